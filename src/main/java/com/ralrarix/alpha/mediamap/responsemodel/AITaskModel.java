/*
 * Carries one task record as a mutable bean: location names, building and unit numbers, file
 * group, position and last file name, phone and wifi details, POI and shoot coordinates, shoot
 * time, step, and task and channel identifiers. Each field has a plain getter and setter, with
 * nothing validated or derived and no call order required. Unlike the two other model classes
 * here, it does not implement Serializable. Only photoGroupId starts non-null, as an empty string.
 * Every other String starts null and every numeric field starts at 0.
 */
package com.ralrarix.alpha.mediamap.responsemodel;

/**
 * alpha任务
 */
public class AITaskModel {
    /**
     * AID
     */
    private String aid;
    /**
     * 楼号
     */
    private String buildNo;
    /**
     * 城市名
     */
    private String cityName;
    /**
     * 小区名
     */
    private String compoundName;
    /**
     * 区县名
     */
    private String districtName;
    /***
     * 文件所在组
     */
    private String fileGroup;
    /**
     * 文件所在位置
     */
    private String filePosition;

    /**
     * Kept apart from fileGroup and filePosition; no method builds one of them from the others.
     */
    private String lastFileName;
    /**
     * 定位方式
     */
    private String locType;

    private String mobileBand;

    private String mobileMac;
    /***
     * 手机OS类型
     */
    private String mobileOS;

    private String mobileOSVersion;

    /**
     * Starts as "", so getPhotoGroupId on a fresh object returns an empty string rather than null;
     * setPhotoGroupId(null) still stores null.
     */
    private String photoGroupId = "";
    /**
     * 百度POI地图坐标
     */
    private String poiGps;
    /**
     * 省名
     */
    private String provinceName;
    /**
     * 百度地图经纬度
     */
    private String shootBaiduGps;
    /***
     * 拍摄时间戳
     */
    private long shootTime;
    /**
     * A primitive long, so it reads 0 until setStep is called; no method here changes it in any
     * other way.
     */
    private long step;

    private String superPointId;
    /**
     * 超级点类型
     */
    private int superPointType;

    /**
     * The explicit 0 equals Java's default for int, so it changes nothing at runtime; POITaskModel
     * has a field with the same name and type, so the value copies across directly.
     */
    private int taskChannelCode = 0;

    /**
     * Spelled like VideoModel's taskDetailId, not like POITaskModel's taskDetailID, which matters
     * for any copy that pairs properties by name.
     */
    private String taskDetailId;

    private String unitNo;

    /**
     * One String rather than a collection; the class does no splitting or parsing of its contents.
     */
    private String wifiList;



    public String getAid() {
        return aid;
    }

    public String getBuildNo() {
        return buildNo;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCompoundName() {
        return compoundName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getFileGroup() {
        return fileGroup;
    }

    public String getFilePosition() {
        return filePosition;
    }

    public String getLastFileName() {
        return lastFileName;
    }

    public String getLocType() {
        return locType;
    }

    public String getMobileBand() {
        return mobileBand;
    }

    public String getMobileMac() {
        return mobileMac;
    }

    public String getMobileOS() {
        return mobileOS;
    }

    public String getMobileOSVersion() {
        return mobileOSVersion;
    }

    public String getPhotoGroupId() {
        return photoGroupId;
    }

    public String getPoiGps() {
        return poiGps;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getShootBaiduGps() {
        return shootBaiduGps;
    }

    /**
     * A long like VideoModel's fileShootTime, so the two copy across without conversion; it reads
     * 0 when never set.
     */
    public long getShootTime() {
        return shootTime;
    }

    public long getStep() {
        return step;
    }

    public String getSuperPointId() {
        return superPointId;
    }

    /**
     * Returns 0 when never set, since the field is a primitive int; VideoModel keeps a field of
     * the same name as a String.
     */
    public int getSuperPointType() {
        return superPointType;
    }

    public int getTaskChannelCode() {
        return taskChannelCode;
    }

    public String getTaskDetailId() {
        return taskDetailId;
    }

    public String getUnitNo() {
        return unitNo;
    }

    public String getWifiList() {
        return wifiList;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setBuildNo(String buildNo) {
        this.buildNo = buildNo;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCompoundName(String compoundName) {
        this.compoundName = compoundName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setFileGroup(String fileGroup) {
        this.fileGroup = fileGroup;
    }

    public void setFilePosition(String filePosition) {
        this.filePosition = filePosition;
    }

    public void setLastFileName(String lastFileName) {
        this.lastFileName = lastFileName;
    }

    public void setLocType(String locType) {
        this.locType = locType;
    }

    public void setMobileBand(String mobileBand) {
        this.mobileBand = mobileBand;
    }

    public void setMobileMac(String mobileMac) {
        this.mobileMac = mobileMac;
    }

    public void setMobileOS(String mobileOS) {
        this.mobileOS = mobileOS;
    }

    public void setMobileOSVersion(String mobileOSVersion) {
        this.mobileOSVersion = mobileOSVersion;
    }

    public void setPhotoGroupId(String photoGroupId) {
        this.photoGroupId = photoGroupId;
    }

    public void setPoiGps(String poiGps) {
        this.poiGps = poiGps;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setShootBaiduGps(String shootBaiduGps) {
        this.shootBaiduGps = shootBaiduGps;
    }

    public void setShootTime(long shootTime) {
        this.shootTime = shootTime;
    }

    public void setStep(long step) {
        this.step = step;
    }

    public void setSuperPointId(String superPointId) {
        this.superPointId = superPointId;
    }

    public void setSuperPointType(int superPointType) {
        this.superPointType = superPointType;
    }

    public void setTaskChannelCode(int taskChannelCode) {
        this.taskChannelCode = taskChannelCode;
    }

    public void setTaskDetailId(String taskDetailId) {
        this.taskDetailId = taskDetailId;
    }

    public void setUnitNo(String unitNo) {
        this.unitNo = unitNo;
    }

    /**
     * Replaces the whole wifi text at once; there is no way to add or remove a single entry.
     */
    public void setWifiList(String wifiList) {
        this.wifiList = wifiList;
    }
}
