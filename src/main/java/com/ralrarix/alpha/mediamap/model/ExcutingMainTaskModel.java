/*
 * Describes the main photo of a task. The constructor picks its title and upload position from the
 * task type and, for types 1 and 4, from whether the task has a number. Unlike the child model,
 * its id is just the parent id, so genFileName gives "42_123.jpg" for id 42 and timestamp 123.
 * Callers later attach the bitmap, task info, rendered upload file, EXIF data and the cant-find
 * flag through setters.
 */
package com.ralrarix.alpha.mediamap.model;

import android.graphics.Bitmap;

import com.ralrarix.alpha.mediamap.requestmodel.ExifModel;
import com.ralrarix.alpha.mediamap.requestmodel.TaskFileModel;

import java.io.File;

public class ExcutingMainTaskModel extends ExcutingModel {
    private int parentTaskId;//父任务id
    /**
     * The constructor never changes this default of 1, and genTaskId here does not use it.
     */
    private int childBatchId = 1;//子任务的批次：正面照(0)，反面照(1)
    private String childTaskId = "";//子任务的id
    private int filePosition = 0;//上传批次
    /**
     * Stored from the constructor argument, but no getter exposes it.
     */
    private int taskType = 1;//任务类型
    private String taskTitle = "";//任务名称
    private String fileName = "";//文件名
    private Bitmap bitmap;//上传时候的图片
    private TaskFileModel taskInfo;//上传的taskInfo
    private File uploadFile = null;//渲染后的（有日期或者地址）的文件，实际上传用
    private boolean cantFind = false;//有没有找到这张图

    private ExifModel exifModel = null;


    //构造函数
    public ExcutingMainTaskModel(int taskId,int taskType,boolean hasnumber) {
       this.parentTaskId = taskId;
        this.taskType = taskType;
        // A task type that matches no case leaves the title empty and the position 0.
        switch (taskType) {
            case 1: {
                // Type 1 splits on hasnumber into positions 16 and 1, which surround positions 2
                // to 6 that ExcutingChildTaskModel gives the children of type 1.
                if (hasnumber) {
                    taskTitle = "楼栋号照片";
                    filePosition = 16;
                } else {
                    taskTitle = "单元楼照片";
                    filePosition = 1;
                }
            }
            break;
            // Type 5 takes position 15, after positions 8 and 9 of its child photos.
            case 5:{
                taskTitle = "门口街道照";
                filePosition = 15;
            }
            break;
            case 6:{
                taskTitle = "地铁入口照";
                filePosition = 17;
            }
            break;
            case 7:{
                taskTitle = "地铁隧道方向照";
                filePosition = 19;
            }
            break;
            case 8:{
                taskTitle = "地铁走廊广告编号照";
                filePosition = 21;
            }
            break;
            case 4:{
                // With a number this resolves to 1 + 11 = 12, otherwise to 1 + 22 = 23; the type-4
                // child photos sit at 13 and 14, between the two.
                if (hasnumber) {
                    taskTitle = "公交站台正面";

                    filePosition = 1+11;
                } else {
                    taskTitle = "公交站远景照";
                    filePosition = 1+22;

                }
            }
            break;
            }
        }

    //生成包含时间的任务id
    public String genFileName(long timeStamp) {
        return genTaskId() + "_" + timeStamp + ".jpg";
    }

    //重写的获得taskId
    @Override
    public String genTaskId() {
        // Concatenating with an empty string turns parent 42 into "42". There is no batch suffix,
        // so all main models of one parent share this id.
        return parentTaskId + "";
    }

    public int getParentTaskId() {
        return parentTaskId;
    }

    public void setParentTaskId(int parentTaskId) {
        this.parentTaskId = parentTaskId;
    }

    public int getChildBatchId() {
        return childBatchId;
    }

    public void setChildBatchId(int childBatchId) {
        this.childBatchId = childBatchId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public TaskFileModel getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(TaskFileModel taskInfo) {
        this.taskInfo = taskInfo;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public File getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(File uploadFile) {
        this.uploadFile = uploadFile;
    }

    public boolean isCantFind() {
        return cantFind;
    }

    public void setCantFind(boolean cantFind) {
        this.cantFind = cantFind;
    }

    @Override
    public int getFilePosition() {
        return filePosition;
    }

    public void setFilePosition(int filePosition) {
        this.filePosition = filePosition;
    }

    public ExifModel getExifModel() {
        return exifModel;
    }

    public void setExifModel(ExifModel exifModel) {
        this.exifModel = exifModel;
    }
}
