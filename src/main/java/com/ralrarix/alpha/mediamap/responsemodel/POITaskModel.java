/*
 * Holds one task record as a serializable bean: component and compound location, region ids and
 * names, payment amounts at several stages, audit and reconsider results and times,
 * shoot-requirement flags and audit counts. Each private field is read and written only through a
 * getter and setter that copy the value without checks, so no amount, flag or count is derived
 * from another, and setters may be called in any order. Several Strings start as "",
 * isBuildingNeedShoot and isUnitNeedShoot start at 1, and incorrectTaskPerAmount starts at 1.0f,
 * so a fresh object is not all nulls and zeros. componentType and validateResult are public as
 * well, so they can also be written directly. No serialVersionUID is declared, so changing the
 * field list alters the derived id and older serialized instances no longer deserialize.
 */
package com.ralrarix.alpha.mediamap.responsemodel;

import java.io.Serializable;

/**
 * poi任务
 */
public class POITaskModel implements Serializable{
    /**
     * Same name and String type as AITaskModel's aid, so it copies across directly.
     */
    private String aid;
    /**
     * 当前任务的付款总金额
     */
    private float amount;

    /**
     * 不通过原因
     */
    private String applyReason;

    /**
     * This and the other time fields here (auditTime, submitTime, reviewSubmitTime, reviewTime and
     * the reconsider times) are Strings, unlike the long timestamps in VideoModel and AITaskModel;
     * nothing here parses, formats or orders them.
     */
    private String applyUploadTime;
    /**
     * 审核结果
     */
    private String auditStatus;

    private String auditTime;

    private String cityId;

    private String cityName;

    private String collectChannel;
    /**
     * 组件地址
     */
    private String componentAddr;
    /**
     * 组件楼号
     */
    private String componentBuilding;
    /***
     * 组件纬度
     */
    private double componentGPSLat;
    /***
     * 组件经度
     */
    private double componentGPSLng;
    /***
     * 组件ID
     */
    private String componentID;
    private String componentName;

    private String componentRelativeID;
    /**
     * 组件位置
     */
    private String componentSite;
    /**
     * 组件类型
     */
    public int componentType;

    /**
     * Component and compound fields form separate pairs (componentAddr and compoundAddress,
     * componentBuilding and compoundBuild, componentUnit and compoundUnit); setting one never
     * updates the other.
     */
    private String componentUnit;

    private String compoundAddress;

    /**
     * Coordinates as text, while componentGPSLat and componentGPSLng are numeric doubles; the
     * class keeps no link between the two forms.
     */
    private String compoundBaiduGps;

    private String compoundBuild;

    private String compoundName;

    private String compoundUnit;

    private String currentBatchId;
    /**
     * 当前距离
     */
    private double distance;

    private String districtId;

    private String districtName;

    private String erpID;

    /**
     * A single String that starts null, while the separate groupIds field starts as "".
     */
    private String ids;

    /**
     * This and the other amount fields are independent floats: nothing here recomputes amount or
     * predictAmount from initAmount, mediaNum, mediaPerAmount or taskPerAmount. Float stores a
     * decimal like 0.1 only as its nearest binary value, so sums of several amounts can differ
     * from exact decimal arithmetic in the last digits.
     */
    private float initAmount;
    /**
     * 是否为广告独享组件
     */
    private int isOnlyAdv;

    /**
     * Starts at 0 and is not tied to auditVideoSuccessNum or auditVideoFailedNum; a total or
     * remainder across these counts has to be worked out by the caller.
     */
    private int mediaNum;

    private float mediaPerAmount;

    private String mediaResources;

    private String orderAddr;

    private String orderRemark;

    private String poiAddress;

    private String poiName;
    /**
     * 当前的预计付款金额
     */
    private float predictAmount;

    private String provinceId;

    private String provinceName;

    private float reconsiderAmount;

    private String reconsiderApplyTime;

    private String reconsiderSubmitTime;

    private String reconsiderTime;

    private float reviewAmount;

    private String reviewSubmitTime;

    private String reviewTime;

    private String streetName;

    private String submitTime;

    /**
     * An int, as in AITaskModel, while taskSourceChannelCode further down is a String.
     */
    private int taskChannelCode;
    /**
     * 任务类型
     */
    private String taskType;

    /**
     * The capital-ID spelling gives the bean property taskDetailID, which differs from
     * taskDetailId in VideoModel and AITaskModel, so name-based copying does not pair them.
     */
    private String taskDetailID;

    private String taskID;

    private float taskPerAmount;

    private String townId;

    private String townName;

    /**
     * Public, like componentType, and also reached through getValidateResult and
     * setValidateResult; a direct assignment skips the setter but writes the same field.
     */
    public int validateResult;


    /**
     * A primitive int that starts at 0; nothing here counts it down, so it changes only through
     * setRemainingTime.
     */
    private int remainingTime;
    /**
     * These Strings start as "", so their getters return an empty string on a fresh object rather
     * than null; passing null to a setter still stores null.
     */
    private String taskSourceChannelCode = "";
    private String activeId = "";
    private String advId = "";
    /**
     * 点位拍摄类型
     */

    private String pointSiteType;

    private String strageyId = "";
    private String groupIds = "";
    /**
     * 楼栋是否需要拍摄
     */
    private int isBuildingNeedShoot = 1;

    /**
     * Starting values differ across the int flags: isBuildingNeedShoot and isUnitNeedShoot start
     * at 1 and the rest at 0. Every setter accepts any int, so readers cannot rely on seeing only
     * 0 or 1.
     */
    private int isCommercialTask = 0;

    private int isNeedFilm = 0;

    private int isNeedShoot = 0;

    private int isUnitNeedShoot = 1;

    /**
     * 当前任务审核通过几条视频
     */
    private int auditVideoSuccessNum = 0;



    /**
     * 当前任务审核不通过几条
     */
    private int auditVideoFailedNum = 0;


    /**
     * 平均每条拍摄单元对应的拍摄价格
     */
    private float photographyPerAmount = 0;
    /**
     * 不符合条件的拍摄的付款价格
     */
    private  float incorrectTaskPerAmount = 1.0f;

    /**
     * 是否越线
     */
    private int isBeyondSight = 0;
    private String trackUrl = "";

    /**
     * Starts as "" while auditStatus starts null, so a check for "no status yet" has to test each
     * field its own way.
     */
    private String reconsiderAuditStatus = "";

    public String getActiveId() {
        return activeId;
    }

    public String getAdvId() {
        return advId;
    }

    public String getAid() {
        return aid;
    }

    public float getAmount() {
        return amount;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public String getApplyUploadTime() {
        return applyUploadTime;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public int getAuditVideoFailedNum() {
        return auditVideoFailedNum;
    }

    public int getAuditVideoSuccessNum() {
        return auditVideoSuccessNum;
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

    public String getComponentAddr() {
        return componentAddr;
    }

    public String getComponentBuilding() {
        return componentBuilding;
    }

    public double getComponentGPSLat() {
        return componentGPSLat;
    }

    public double getComponentGPSLng() {
        return componentGPSLng;
    }

    public String getComponentID() {
        return componentID;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getComponentRelativeID() {
        return componentRelativeID;
    }

    public String getComponentSite() {
        return componentSite;
    }

    public int getComponentType() {
        return componentType;
    }

    public String getComponentUnit() {
        return componentUnit;
    }

    public String getCompoundAddress() {
        return compoundAddress;
    }

    public String getCompoundBaiduGps() {
        return compoundBaiduGps;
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

    public String getCurrentBatchId() {
        return currentBatchId;
    }

    public double getDistance() {
        return distance;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getErpID() {
        return erpID;
    }

    public String getGroupIds() {
        return groupIds;
    }

    public String getIds() {
        return ids;
    }

    public float getIncorrectTaskPerAmount() {
        return incorrectTaskPerAmount;
    }

    public float getInitAmount() {
        return initAmount;
    }

    public int getIsBeyondSight() {
        return isBeyondSight;
    }

    public int getIsBuildingNeedShoot() {
        return isBuildingNeedShoot;
    }

    public int getIsCommercialTask() {
        return isCommercialTask;
    }

    public int getIsNeedFilm() {
        return isNeedFilm;
    }

    public int getIsNeedShoot() {
        return isNeedShoot;
    }

    public int getIsOnlyAdv() {
        return isOnlyAdv;
    }

    public int getIsUnitNeedShoot() {
        return isUnitNeedShoot;
    }

    public int getMediaNum() {
        return mediaNum;
    }

    public float getMediaPerAmount() {
        return mediaPerAmount;
    }

    public String getMediaResources() {
        return mediaResources;
    }

    public String getOrderAddr() {
        return orderAddr;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public float getPhotographyPerAmount() {
        return photographyPerAmount;
    }

    public String getPoiAddress() {
        return poiAddress;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getPointSiteType() {
        return pointSiteType;
    }

    public float getPredictAmount() {
        return predictAmount;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public float getReconsiderAmount() {
        return reconsiderAmount;
    }

    public String getReconsiderApplyTime() {
        return reconsiderApplyTime;
    }

    public String getReconsiderAuditStatus() {
        return reconsiderAuditStatus;
    }

    public String getReconsiderSubmitTime() {
        return reconsiderSubmitTime;
    }

    public String getReconsiderTime() {
        return reconsiderTime;
    }

    public float getReviewAmount() {
        return reviewAmount;
    }

    public String getReviewSubmitTime() {
        return reviewSubmitTime;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public String getStrageyId() {
        return strageyId;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public int getTaskChannelCode() {
        return taskChannelCode;
    }

    public String getTaskDetailID() {
        return taskDetailID;
    }

    public String getTaskID() {
        return taskID;
    }

    public float getTaskPerAmount() {
        return taskPerAmount;
    }

    public String getTaskSourceChannelCode() {
        return taskSourceChannelCode;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTownId() {
        return townId;
    }

    public String getTownName() {
        return townName;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public int getValidateResult() {
        return validateResult;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    /**
     * Reads the same field as getIsNeedShoot and returns an int, not a boolean, despite the is
     * prefix; both readers change only through setIsNeedShoot.
     */
    public int isNeedShoot() {
        return isNeedShoot;
    }

    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public void setApplyUploadTime(String applyUploadTime) {
        this.applyUploadTime = applyUploadTime;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public void setAuditVideoFailedNum(int auditVideoFailedNum) {
        this.auditVideoFailedNum = auditVideoFailedNum;
    }

    public void setAuditVideoSuccessNum(int auditVideoSuccessNum) {
        this.auditVideoSuccessNum = auditVideoSuccessNum;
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

    public void setComponentAddr(String componentAddr) {
        this.componentAddr = componentAddr;
    }

    public void setComponentBuilding(String componentBuilding) {
        this.componentBuilding = componentBuilding;
    }

    /**
     * Primitive double, so an unset latitude reads 0.0, which is also a valid coordinate; the
     * class has no separate unset marker.
     */
    public void setComponentGPSLat(double componentGPSLat) {
        this.componentGPSLat = componentGPSLat;
    }

    public void setComponentGPSLng(double componentGPSLng) {
        this.componentGPSLng = componentGPSLng;
    }

    public void setComponentID(String componentID) {
        this.componentID = componentID;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setComponentRelativeID(String componentRelativeID) {
        this.componentRelativeID = componentRelativeID;
    }

    public void setComponentSite(String componentSite) {
        this.componentSite = componentSite;
    }

    /**
     * Writes the public componentType field, which other code can also assign directly, so this is
     * not the only way the value changes.
     */
    public void setComponentType(int componentType) {
        this.componentType = componentType;
    }

    public void setComponentUnit(String componentUnit) {
        this.componentUnit = componentUnit;
    }

    public void setCompoundAddress(String compoundAddress) {
        this.compoundAddress = compoundAddress;
    }

    public void setCompoundBaiduGps(String compoundBaiduGps) {
        this.compoundBaiduGps = compoundBaiduGps;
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

    public void setCurrentBatchId(String currentBatchId) {
        this.currentBatchId = currentBatchId;
    }

    /**
     * Stores the double as given; the class does not compute distance from componentGPSLat and
     * componentGPSLng.
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setErpID(String erpID) {
        this.erpID = erpID;
    }

    public void setGroupIds(String groupIds) {
        this.groupIds = groupIds;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    /**
     * Overwrites the 1.0f starting value; as a float, a value like 0.1 is kept only approximately.
     */
    public void setIncorrectTaskPerAmount(float incorrectTaskPerAmount) {
        this.incorrectTaskPerAmount = incorrectTaskPerAmount;
    }

    public void setInitAmount(float initAmount) {
        this.initAmount = initAmount;
    }

    public void setIsBeyondSight(int isBeyondSight) {
        this.isBeyondSight = isBeyondSight;
    }

    public void setIsBuildingNeedShoot(int isBuildingNeedShoot) {
        this.isBuildingNeedShoot = isBuildingNeedShoot;
    }

    public void setIsCommercialTask(int isCommercialTask) {
        this.isCommercialTask = isCommercialTask;
    }

    public void setIsNeedFilm(int isNeedFilm) {
        this.isNeedFilm = isNeedFilm;
    }

    public void setIsNeedShoot(int isNeedShoot) {
        this.isNeedShoot = isNeedShoot;
    }

    public void setIsOnlyAdv(int isOnlyAdv) {
        this.isOnlyAdv = isOnlyAdv;
    }

    public void setIsUnitNeedShoot(int isUnitNeedShoot) {
        this.isUnitNeedShoot = isUnitNeedShoot;
    }

    public void setMediaNum(int mediaNum) {
        this.mediaNum = mediaNum;
    }

    public void setMediaPerAmount(float mediaPerAmount) {
        this.mediaPerAmount = mediaPerAmount;
    }

    public void setMediaResources(String mediaResources) {
        this.mediaResources = mediaResources;
    }

    public void setOrderAddr(String orderAddr) {
        this.orderAddr = orderAddr;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public void setPhotographyPerAmount(float photographyPerAmount) {
        this.photographyPerAmount = photographyPerAmount;
    }

    public void setPoiAddress(String poiAddress) {
        this.poiAddress = poiAddress;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setPointSiteType(String pointSiteType) {
        this.pointSiteType = pointSiteType;
    }

    public void setPredictAmount(float predictAmount) {
        this.predictAmount = predictAmount;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setReconsiderAmount(float reconsiderAmount) {
        this.reconsiderAmount = reconsiderAmount;
    }

    public void setReconsiderApplyTime(String reconsiderApplyTime) {
        this.reconsiderApplyTime = reconsiderApplyTime;
    }

    public void setReconsiderAuditStatus(String reconsiderAuditStatus) {
        this.reconsiderAuditStatus = reconsiderAuditStatus;
    }

    public void setReconsiderSubmitTime(String reconsiderSubmitTime) {
        this.reconsiderSubmitTime = reconsiderSubmitTime;
    }

    public void setReconsiderTime(String reconsiderTime) {
        this.reconsiderTime = reconsiderTime;
    }

    /**
     * Stores the count as given; nothing else in the class reads or decreases it.
     */
    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setReviewAmount(float reviewAmount) {
        this.reviewAmount = reviewAmount;
    }

    public void setReviewSubmitTime(String reviewSubmitTime) {
        this.reviewSubmitTime = reviewSubmitTime;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public void setStrageyId(String strageyId) {
        this.strageyId = strageyId;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public void setTaskChannelCode(int taskChannelCode) {
        this.taskChannelCode = taskChannelCode;
    }

    public void setTaskDetailID(String taskDetailID) {
        this.taskDetailID = taskDetailID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setTaskPerAmount(float taskPerAmount) {
        this.taskPerAmount = taskPerAmount;
    }

    public void setTaskSourceChannelCode(String taskSourceChannelCode) {
        this.taskSourceChannelCode = taskSourceChannelCode;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setTownId(String townId) {
        this.townId = townId;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    /**
     * Passing null here replaces the "" starting value with null.
     */
    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }

    /**
     * Has the same effect as assigning the public validateResult field directly.
     */
    public void setValidateResult(int validateResult) {
        this.validateResult = validateResult;
    }
}
