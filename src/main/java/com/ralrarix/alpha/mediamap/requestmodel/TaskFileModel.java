/*
 * Per-photo record that fastjson serializes through its getters into the indentAttrs list of the
 * commit request. CommonTaskActivity.addShotPhoto sets only the shoot time, file position, file
 * group id, direct check, picture metadata and file name. The remaining fields stay null, 0 or
 * false.
 */
package com.ralrarix.alpha.mediamap.requestmodel;

import java.io.Serializable;

// 每张照片上传时附带的信息（taskCommit 的 indentAttrs）
public class TaskFileModel implements Serializable {
    /**
     * Milliseconds from System.currentTimeMillis at the moment addShotPhoto saved the photo; the
     * same value names the JPEG.
     */
    private long fileShootTime;
    private float directoryAngle;
    /**
     * One of the TaskDisplay position keys, taken from the grid the photo was shot for.
     */
    private int filePosition;
    private String geomagnetics;
    private String speedAcceleration;
    private String fileGyroCoordinate;
    /**
     * addShotPhoto always sets this to true.
     */
    private boolean directCheck;
    private String locType;
    private String sysGps;
    private String baiduGps;
    /**
     * Set to the task's detail id, so every photo of a task shares one group id.
     */
    private String fileGroupId;
    private String wifiResources;
    private long step;
    /**
     * JSON text of the ExifModel read back from the saved file, not the object itself.
     */
    private String pictureMetaData;
    /**
     * Bare file name, the shoot time followed by .jpg, which matches the filename of the uploaded
     * multipart part.
     */
    private String fileName;

    public long getFileShootTime() {
        return fileShootTime;
    }

    public void setFileShootTime(long fileShootTime) {
        this.fileShootTime = fileShootTime;
    }

    public float getDirectoryAngle() {
        return directoryAngle;
    }

    public void setDirectoryAngle(float directoryAngle) {
        this.directoryAngle = directoryAngle;
    }

    public int getFilePosition() {
        return filePosition;
    }

    public void setFilePosition(int filePosition) {
        this.filePosition = filePosition;
    }

    public String getGeomagnetics() {
        return geomagnetics;
    }

    public void setGeomagnetics(String geomagnetics) {
        this.geomagnetics = geomagnetics;
    }

    public String getSpeedAcceleration() {
        return speedAcceleration;
    }

    public void setSpeedAcceleration(String speedAcceleration) {
        this.speedAcceleration = speedAcceleration;
    }

    public String getFileGyroCoordinate() {
        return fileGyroCoordinate;
    }

    public void setFileGyroCoordinate(String fileGyroCoordinate) {
        this.fileGyroCoordinate = fileGyroCoordinate;
    }

    public boolean isDirectCheck() {
        return directCheck;
    }

    public void setDirectCheck(boolean directCheck) {
        this.directCheck = directCheck;
    }

    public String getLocType() {
        return locType;
    }

    public void setLocType(String locType) {
        this.locType = locType;
    }

    public String getSysGps() {
        return sysGps;
    }

    public void setSysGps(String sysGps) {
        this.sysGps = sysGps;
    }

    public String getBaiduGps() {
        return baiduGps;
    }

    public void setBaiduGps(String baiduGps) {
        this.baiduGps = baiduGps;
    }

    public String getFileGroupId() {
        return fileGroupId;
    }

    public void setFileGroupId(String fileGroupId) {
        this.fileGroupId = fileGroupId;
    }

    public String getWifiResources() {
        return wifiResources;
    }

    public void setWifiResources(String wifiResources) {
        this.wifiResources = wifiResources;
    }

    public long getStep() {
        return step;
    }

    public void setStep(long step) {
        this.step = step;
    }

    public String getPictureMetaData() {
        return pictureMetaData;
    }

    public void setPictureMetaData(String pictureMetaData) {
        this.pictureMetaData = pictureMetaData;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
