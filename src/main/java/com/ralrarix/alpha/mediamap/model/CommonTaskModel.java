/*
 * Carries the state of one capture task: a task type, cover and main bitmaps, video and image
 * files, a position index, task info and EXIF data. It extends the executing base model but
 * overrides only getFilePosition, so genTaskId keeps the base result, an empty string.
 */
package com.ralrarix.alpha.mediamap.model;

import android.graphics.Bitmap;

import com.ralrarix.alpha.mediamap.requestmodel.ExifModel;
import com.ralrarix.alpha.mediamap.requestmodel.TaskFileModel;


import java.io.File;

public final class CommonTaskModel extends ExcutingModel {
    private int taskType;
    private Bitmap cover;
    private File videoFile;
    private File imageFile;
    private Bitmap bitmap;
    /**
     * Backs both getFilePos and the overridden getFilePosition, so setFilePos changes what code
     * sees when it holds this object as an ExcutingModel.
     */
    private int filePos;
    private TaskFileModel taskInfo;
    private ExifModel exifModel;

    /**
     * Returns the same field as getFilePos, which is 0 until setFilePos is called, matching the
     * base default.
     */
    @Override
    public int getFilePosition() {
        return filePos;
    }

    public final int getTaskType() {
        return taskType;
    }

    public final Bitmap getCover() {
        return cover;
    }

    public final File getVideoFile() {
        return videoFile;
    }

    public final File getImageFile() {
        return imageFile;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final int getFilePos() {
        return filePos;
    }

    public final TaskFileModel getTaskInfo() {
        return taskInfo;
    }

    public final ExifModel getExifModel() {
        return exifModel;
    }

    public final void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public final void setCover(Bitmap cover) {
        this.cover = cover;
    }

    public final void setVideoFile(File videoFile) {
        this.videoFile = videoFile;
    }

    public final void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final void setFilePos(int filePos) {
        this.filePos = filePos;
    }

    public final void setTaskInfo(TaskFileModel taskInfo) {
        this.taskInfo = taskInfo;
    }

    public final void setExifModel(ExifModel exifModel) {
        this.exifModel = exifModel;
    }

}
