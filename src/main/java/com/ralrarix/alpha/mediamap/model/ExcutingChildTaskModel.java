/*
 * Describes one child photo of a parent task and fixes its title and upload position at
 * construction from the parent's task type and the child's batch number. Its id joins the parent
 * id and the batch with an underscore, so children of one parent differ only by batch. genFileName
 * appends a timestamp to that id. Callers later set the readiness and skip flags, the rendered
 * upload file, the bitmap and the EXIF data through plain setters.
 */
package com.ralrarix.alpha.mediamap.model;

import android.graphics.Bitmap;
import android.util.Log;

import com.ralrarix.alpha.mediamap.requestmodel.ExifModel;
import com.ralrarix.alpha.mediamap.requestmodel.TaskFileModel;

import java.io.File;

public class ExcutingChildTaskModel extends ExcutingModel {
    private int parentTaskId;//父任务id
    /**
     * Defaults to 1, but both constructors overwrite it. It feeds genTaskId, so a later
     * setChildBatchId also changes the generated id and file name.
     */
    private int childBatchId = 1;//子任务的批次：正面照(0)，反面照(1)
    private String childTaskId = "";//子任务的id
    private int filePosition = 0;//上传批次
    private String taskTitle = "";//任务名称
    private String fileName = "";//文件名
    private Bitmap bitmap;//上传时候的图片
    private TaskFileModel taskInfo;//上传的taskInfo
    private boolean isDone = false;//是否准备好了可以上传了
    private File uploadFile = null;//渲染后的（有日期或者地址）的文件，实际上传用
    private boolean isSkipped = false;//是否被提前跳过了

    private ExifModel exifModel = null;
    //构造函数，车辆道闸
    public ExcutingChildTaskModel(int parentTaskId, int childBatchId) {
        this.childBatchId = childBatchId;
        this.parentTaskId = parentTaskId;
        // Only batches 0 and 1 get a title here; any other batch leaves the title as the empty
        // string but still gets a position.
        switch (childBatchId) {
            case 0:
                taskTitle = "车辆道闸正面";
                break;
            case 1:
                taskTitle = "车辆道闸反面";
                break;
        }
        // Batch 0 gives 9 + 0 - 1 = 8 and batch 1 gives 9. These are the same positions the
        // three-argument constructor gives for task type 5, so both constructors place these two
        // children alike.
        filePosition = 9 + childBatchId - 1;
    }
    //建造函数，有任务类型了
    public ExcutingChildTaskModel(int parentTaskId, int childBatchId,int taskType) {
        // The task type only selects the title and position here; this class has no field that
        // keeps it.
        this.childBatchId = childBatchId;
        this.parentTaskId = parentTaskId;
        switch (taskType) {
            case 1:
                switch (childBatchId) {

                        case 4:
                            taskTitle = "电梯内左侧照";
                            break;
                        case 3:
                            taskTitle = "电梯内后面照";
                            break;
                        case 2:
                            taskTitle = "电梯内右侧照";
                            break;
                        case 1:
                            taskTitle = "电梯内正面照";
                            break;
                        case 0:
                            taskTitle = "电梯外正面照";
                            break;
                    }
                // Batches 0 to 4 map to positions 2 to 6; for example, batch 3 gives 1 + 3 + 1 =
                // 5.
                filePosition = 1 + childBatchId + 1;
                break;
            case 100:
                switch (childBatchId) {
                            case 1:
                                taskTitle = "行人门禁反面";
                                break;
                            case 0:
                                taskTitle = "行人门禁正面";
                                break;
                        }
                // Batch 0 gives 10 and batch 1 gives 11; type 4 below likewise gives 13 and 14.
                filePosition = 10 + childBatchId;
                break;
            case 5:
                switch (childBatchId) {
                    case 0:
                        taskTitle = "车辆道闸正面";
                        break;
                    case 1:
                        taskTitle = "车辆道闸反面";
                        break;
                }
                filePosition = 8 + childBatchId;
                break;
            case 4:
                switch (childBatchId) {
                    case 0:
                        taskTitle = "停车亭正面";
                        break;
                    case 1:
                        taskTitle = "停车亭反面";
                        break;
                }
                filePosition = 13 + childBatchId;
                break;
            // Types 6, 7 and 8 use a fixed title and position whatever the batch. Their positions
            // 18, 20 and 22 come right after 17, 19 and 21, which ExcutingMainTaskModel assigns
            // for the same types.
            case 6:
                taskTitle = "地铁入口广告照";
                filePosition = 18;
                break;
            case 7:
                taskTitle = "地铁隧道广告照";
                filePosition = 20;
                break;
            case 8:
                taskTitle = "地铁走廊广告照";
                filePosition = 22;
                break;
        }
        // Logged after the switch, so an unmatched task type shows position 0.
        Log.i("xxx","filePosition:"+filePosition);
    }
    //重写的获得taskId
    @Override
    public String genTaskId() {
        // Parent 42 with batch 1 gives "42_1", and genFileName builds its name on this id.
        return parentTaskId + "_" + childBatchId;
    }

    //生成包含时间的任务id
    public String genFileName(long timeStamp) {
        // With that id and timestamp 123 the result is "42_1_123.jpg"; the timestamp goes in as a
        // raw number, with no formatting.
        return genTaskId() + "_" + timeStamp + ".jpg";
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

    @Override
    public int getFilePosition() {
        return filePosition;
    }

    public void setFilePosition(int filePosition) {
        this.filePosition = filePosition;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public boolean isSkipped() {
        return isSkipped;
    }

    public void setSkipped(boolean skipped) {
        isSkipped = skipped;
    }

    public File getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(File uploadFile) {
        this.uploadFile = uploadFile;
    }

    public ExifModel getExifModel() {
        return exifModel;
    }

    public void setExifModel(ExifModel exifModel) {
        this.exifModel = exifModel;
    }
}
