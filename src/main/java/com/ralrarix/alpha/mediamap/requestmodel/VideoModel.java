/*
 * Holds the fields of one video upload request as a mutable bean: coordinate text, province, city
 * and district ids and names, compound address with building and unit, device and phone details,
 * collect and task-source channels, the shoot time and the task batch and detail ids. Each field
 * is reached only through its own getter and setter, with no checks, no derived values and no
 * required call order. Every String starts null and fileShootTime starts at 0. It implements
 * Serializable without a serialVersionUID, so the JVM derives one from the class shape, and
 * adding, removing or retyping a field stops older serialized instances from being read back.
 */
package com.ralrarix.alpha.mediamap.requestmodel;

import java.io.Serializable;

/**
 * 视频素材上传model
 */
public class VideoModel implements Serializable{
    /**
     * 百度坐标
     */
    private String baiduGps;
    /**
     * 城市id
     */
    private String cityId;
    /**
     * 城市
     */
    private String cityName;
    /**
     * 采集渠道
     */
    private String collectChannel;
    /**
     * 小区地址
     */
    private String compoundAddress;
    /**
     * 楼号
     */
    private String compoundBuild;
    /**
     * 小区名称
     */
    private String compoundName;
    /**
     * 单元号
     */
    private String compoundUnit;
    /**
     * 设备id
     */
    private String deviceId;
    /**
     * 区县id
     */
    private String districtId;
    /**
     * 区县
     */
    private String districtName;
    /**
     * 文件拍摄时间
     */
    private long fileShootTime;

    /**
     * The four phone fields mobileBand, mobileMac, mobileOS and mobileOSVersion also exist with
     * the same names and String type in AITaskModel, so they copy across one to one with no
     * conversion.
     */
    private String mobileBand;

    private String mobileMac;
    /**
     * 手机OS类型
     */
    private String mobileOS;
    /**
     * 手机OS版本
     */
    private String mobileOSVersion;

    /**
     * Ids and names are separate fields here, as for city and district; nothing checks that an id
     * and its name belong together.
     */
    private String provinceId;

    private String provinceName;

    private String superPointId;
    /**
     * A String here but an int in AITaskModel, so moving the value between the two needs an
     * explicit parse, and Integer.parseInt throws NumberFormatException on null or non-digit text.
     */
    private String superPointType;
    /**
     * 任务批次id
     */
    private String taskBatchId;
    /**
     * 任务明细id
     */
    private String taskDetailId;

    /**
     * POITaskModel uses the name taskSourceChannelCode instead, and its field starts as an empty
     * string, while this one starts null.
     */
    private String taskSourceChannel;



    public String getBaiduGps() {
        return baiduGps;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCollectChannel() {
        return collectChannel;
    }

    public String getCompoundAddress() {
        return compoundAddress;
    }

    public String getCompoundBuild() {
        return compoundBuild;
    }

    public String getCompoundName() {
        return compoundName;
    }

    public String getCompoundUnit() {
        return compoundUnit;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    /**
     * Returns 0 if setFileShootTime was never called, because the field is a primitive long; an
     * unset time cannot be told apart from an explicit 0.
     */
    public long getFileShootTime() {
        return fileShootTime;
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

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getSuperPointId() {
        return superPointId;
    }

    public String getSuperPointType() {
        return superPointType;
    }

    public String getTaskBatchId() {
        return taskBatchId;
    }

    /**
     * Spelled taskDetailId here, while POITaskModel uses getTaskDetailID, so a copy that matches
     * bean properties by exact name treats them as different properties.
     */
    public String getTaskDetailId() {
        return taskDetailId;
    }

    public String getTaskSourceChannel() {
        return taskSourceChannel;
    }

    /**
     * Stores the coordinate text as given; nothing here parses or checks its format, so a
     * malformed value passes through unchanged.
     */
    public void setBaiduGps(String baiduGps) {
        this.baiduGps = baiduGps;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCollectChannel(String collectChannel) {
        this.collectChannel = collectChannel;
    }

    public void setCompoundAddress(String compoundAddress) {
        this.compoundAddress = compoundAddress;
    }

    public void setCompoundBuild(String compoundBuild) {
        this.compoundBuild = compoundBuild;
    }

    public void setCompoundName(String compoundName) {
        this.compoundName = compoundName;
    }

    public void setCompoundUnit(String compoundUnit) {
        this.compoundUnit = compoundUnit;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setFileShootTime(long fileShootTime) {
        this.fileShootTime = fileShootTime;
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

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setSuperPointId(String superPointId) {
        this.superPointId = superPointId;
    }

    public void setSuperPointType(String superPointType) {
        this.superPointType = superPointType;
    }

    public void setTaskBatchId(String taskBatchId) {
        this.taskBatchId = taskBatchId;
    }

    public void setTaskDetailId(String taskDetailId) {
        this.taskDetailId = taskDetailId;
    }

    public void setTaskSourceChannel(String taskSourceChannel) {
        this.taskSourceChannel = taskSourceChannel;
    }
}
