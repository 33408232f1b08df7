/*
 * Task-level block sent as commAttr in the taskCommit JSON body. fastjson writes it through the
 * getters and, by default, leaves out fields that are still null. CommonTaskActivity.commit fills
 * most fields from the POITaskModel and the device. It never sets authorGps, compoundBuild,
 * compoundUnit, compoundBaiduGps, mobileMac or deviceId, so those fields are not sent.
 */
package com.ralrarix.alpha.mediamap.requestmodel;

// 任务提交的公共信息（taskCommit 的 commAttr）
public class TaskUploadModel {
    /**
     * Milliseconds at the moment commit builds the request, not the shoot time of any photo.
     */
    private long uploadTime;
    private String authorGps;
    /**
     * commit sends the whole task as one batch, with sendBatchCount 0 and currentBatchId 1.
     */
    private int sendBatchCount;
    private int currentBatchId;
    /**
     * Filled from the task's ID, while taskDetailId takes its detail ID.
     */
    private String taskBatchId;
    private String taskDetailId;
    /**
     * Holds the task's component relative ID; superPointType holds its integer component type.
     */
    private String superPointId;
    private int superPointType;
    /**
     * This is a string, although the task model holds an int code; commit converts it with "" +
     * code, so code 6 is sent as "6".
     */
    private String taskChannelCode;
    private String aid;
    private String provinceName;
    private String cityName;
    private String districtName;
    /**
     * The district fields are filled from the task's town name and town ID.
     */
    private String districtId;
    private String cityId;
    private String provinceId;
    /**
     * The compound address and name come from the component address and the component name.
     */
    private String compoundAddress;
    private String compoundBuild;
    private String compoundUnit;
    private String compoundName;
    private String compoundBaiduGps;
    /**
     * commit always sends "0".
     */
    private String collectChannel;
    private String mobileMac;
    /**
     * commit sends Build.VERSION.RELEASE, a release string, whereas the aiCheck attribute carries
     * the numeric SDK level.
     */
    private String mobileOSVersion;
    private String deviceId;
    /**
     * commit fills this with Build.BRAND.
     */
    private String mobileBand;
    private String mobileOS;
    /**
     * Read from the ERP_ID preference, with an empty string when that preference was never saved.
     */
    private String authorId;
    /**
     * Holds the same getGroupIds value that uploadPhoto sends to aiCheck.
     */
    private String photoGroupId;
    /**
     * Copied from the task's isNeedFilm; a value of 1 also makes refreshSubmitState require at
     * least one video.
     */
    private int isMustVideo;

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getAuthorGps() {
        return authorGps;
    }

    public void setAuthorGps(String authorGps) {
        this.authorGps = authorGps;
    }

    public int getSendBatchCount() {
        return sendBatchCount;
    }

    public void setSendBatchCount(int sendBatchCount) {
        this.sendBatchCount = sendBatchCount;
    }

    public int getCurrentBatchId() {
        return currentBatchId;
    }

    public void setCurrentBatchId(int currentBatchId) {
        this.currentBatchId = currentBatchId;
    }

    public String getTaskBatchId() {
        return taskBatchId;
    }

    public void setTaskBatchId(String taskBatchId) {
        this.taskBatchId = taskBatchId;
    }

    public String getTaskDetailId() {
        return taskDetailId;
    }

    public void setTaskDetailId(String taskDetailId) {
        this.taskDetailId = taskDetailId;
    }

    public String getSuperPointId() {
        return superPointId;
    }

    public void setSuperPointId(String superPointId) {
        this.superPointId = superPointId;
    }

    public int getSuperPointType() {
        return superPointType;
    }

    public void setSuperPointType(int superPointType) {
        this.superPointType = superPointType;
    }

    public String getTaskChannelCode() {
        return taskChannelCode;
    }

    public void setTaskChannelCode(String taskChannelCode) {
        this.taskChannelCode = taskChannelCode;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCompoundAddress() {
        return compoundAddress;
    }

    public void setCompoundAddress(String compoundAddress) {
        this.compoundAddress = compoundAddress;
    }

    public String getCompoundBuild() {
        return compoundBuild;
    }

    public void setCompoundBuild(String compoundBuild) {
        this.compoundBuild = compoundBuild;
    }

    public String getCompoundUnit() {
        return compoundUnit;
    }

    public void setCompoundUnit(String compoundUnit) {
        this.compoundUnit = compoundUnit;
    }

    public String getCompoundName() {
        return compoundName;
    }

    public void setCompoundName(String compoundName) {
        this.compoundName = compoundName;
    }

    public String getCompoundBaiduGps() {
        return compoundBaiduGps;
    }

    public void setCompoundBaiduGps(String compoundBaiduGps) {
        this.compoundBaiduGps = compoundBaiduGps;
    }

    public String getCollectChannel() {
        return collectChannel;
    }

    public void setCollectChannel(String collectChannel) {
        this.collectChannel = collectChannel;
    }

    public String getMobileMac() {
        return mobileMac;
    }

    public void setMobileMac(String mobileMac) {
        this.mobileMac = mobileMac;
    }

    public String getMobileOSVersion() {
        return mobileOSVersion;
    }

    public void setMobileOSVersion(String mobileOSVersion) {
        this.mobileOSVersion = mobileOSVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMobileBand() {
        return mobileBand;
    }

    public void setMobileBand(String mobileBand) {
        this.mobileBand = mobileBand;
    }

    public String getMobileOS() {
        return mobileOS;
    }

    public void setMobileOS(String mobileOS) {
        this.mobileOS = mobileOS;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getPhotoGroupId() {
        return photoGroupId;
    }

    public void setPhotoGroupId(String photoGroupId) {
        this.photoGroupId = photoGroupId;
    }

    public int getIsMustVideo() {
        return isMustVideo;
    }

    public void setIsMustVideo(int isMustVideo) {
        this.isMustVideo = isMustVideo;
    }
}
