/*
 * Turns one POITaskModel into the lists the shooting screen fills. Main tasks are built by
 * component type, then one starting group of child tasks is added, plus, for type 5, one starting
 * driverWayList group. A single counter, nextTaskId, hands out the ids for main tasks and group
 * parents in creation order, and the add methods keep drawing from it after construction. The
 * remove methods drop only the last group and never empty a list. Serializing the model also needs
 * POITaskModel and the list element types to be Serializable.
 */
package com.ralrarix.alpha.mediamap.model;

import android.graphics.Bitmap;

import com.ralrarix.alpha.mediamap.responsemodel.POITaskModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 正在执行的任务：主任务照片、子任务组（电梯/广告牌/行人门禁）和车辆道闸组，由 POITaskModel 生成。
 * For type 5 groupList holds the pedestrian gates and driverWayList the vehicle barriers.
 */
public class ExcutingTaskModel implements Serializable {
    /* 数量选择的上限 */
    private static final int MAX_GROUP_NUM = 20;
    private static final int MAX_PEDESTRIAN_NUM = 10;

    private POITaskModel poiTaskModel;
    private int taskType;//组件类型
    private int taskChannel;//任务通道
    private boolean mainDone = false;//主任务是否完成
    private List<ExcutingMainTaskModel> mainTaskList = new ArrayList<>();
    private List<ExcutingGroupModel> groupList = new ArrayList<>();
    private List<ExcutingGroupModel> driverWayList = new ArrayList<>();
    /* Bitmap is not Serializable */
    private transient ArrayList<Bitmap> bitmapList;
    /* every main task and group gets its own id, so file group ids never repeat */
    private int nextTaskId = 1;

    /**
     * Example, type 1 with isBuildingNeedShoot 1: the main tasks get ids 1 and 2, then
     * addTaskGroup(1) takes id 3 for a group of five children, batches 0 to 4. For type 5 the
     * barrier group takes id 2 and the pedestrian group id 3. A type not listed, such as 2, gets
     * no main task and a group with no children.
     */
    public ExcutingTaskModel(POITaskModel poiTaskModel) {
        this.poiTaskModel = poiTaskModel;
        taskType = poiTaskModel.getComponentType();
        taskChannel = poiTaskModel.getTaskChannelCode();
        switch (taskType) {
            case 1:
                mainTaskList.add(new ExcutingMainTaskModel(nextTaskId++, 1, false));
                if (poiTaskModel.getIsBuildingNeedShoot() == 1) {
                    mainTaskList.add(new ExcutingMainTaskModel(nextTaskId++, 1, true));
                }
                break;
            case 4:
                mainTaskList.add(new ExcutingMainTaskModel(nextTaskId++, 4, true));
                mainTaskList.add(new ExcutingMainTaskModel(nextTaskId++, 4, false));
                break;
            case 5:
                mainTaskList.add(new ExcutingMainTaskModel(nextTaskId++, 5, false));
                addDriverWayTaskGroup();
                break;
            case 6:
            case 7:
            case 8:
                mainTaskList.add(new ExcutingMainTaskModel(nextTaskId++, taskType, false));
                break;
        }
        // Runs last for every type, so each model starts with exactly one entry in groupList.
        addTaskGroup(1);
    }

    /* kind 1：本任务类型的一组，kind 2：行人门禁一组 */
    public void addTaskGroup(int kind) {
        // For type 5 every group is a pedestrian gate group (child type 100), whatever kind is
        // passed.
        int childType = (kind == 2 || taskType == 5) ? 100 : taskType;
        int parentId = nextTaskId++;
        int childNum;
        switch (childType) {
            case 1:
                childNum = 5;
                break;
            case 4:
            case 100:
                childNum = 2;
                break;
            case 6:
            case 7:
            case 8:
                childNum = 1;
                break;
            default:
                childNum = 0;
                break;
        }
        ArrayList<ExcutingChildTaskModel> childList = new ArrayList<>();
        for (int batch = 0; batch < childNum; batch++) {
            childList.add(new ExcutingChildTaskModel(parentId, batch, childType));
        }
        ExcutingGroupModel group = new ExcutingGroupModel();
        group.setChildList(childList);
        groupList.add(group);
    }

    /* 删除最后一组，至少保留一组 */
    public void removeTaskGroup() {
        if (groupList.size() > 1) {
            // nextTaskId is not rolled back, so a group added after a removal gets a new id.
            groupList.remove(groupList.size() - 1);
        }
    }

    /* 车辆道闸一组：正面、反面 */
    public void addDriverWayTaskGroup() {
        // The children use the two-argument constructor with batches 0 and 1 and no child type.
        int parentId = nextTaskId++;
        ArrayList<ExcutingChildTaskModel> childList = new ArrayList<>();
        childList.add(new ExcutingChildTaskModel(parentId, 0));
        childList.add(new ExcutingChildTaskModel(parentId, 1));
        ExcutingGroupModel group = new ExcutingGroupModel();
        group.setChildList(childList);
        driverWayList.add(group);
    }

    public void removeDriverTaskGroup() {
        if (driverWayList.size() > 1) {
            driverWayList.remove(driverWayList.size() - 1);
        }
    }

    /* 数量选择的最大值，type 100 为行人门禁 */
    public int getNumByTaskType(int type) {
        // Returns 10 for type 100 and 20 otherwise; neither add method reads this cap.
        return type == 100 ? MAX_PEDESTRIAN_NUM : MAX_GROUP_NUM;
    }

    public POITaskModel getPoiTaskModel() {
        return poiTaskModel;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getTaskChannel() {
        return taskChannel;
    }

    public boolean isMainDone() {
        return mainDone;
    }

    public void setMainDone(boolean mainDone) {
        this.mainDone = mainDone;
    }

    public List<ExcutingMainTaskModel> getMainTaskList() {
        return mainTaskList;
    }

    public List<ExcutingGroupModel> getGroupList() {
        return groupList;
    }

    public List<ExcutingGroupModel> getDriverWayList() {
        return driverWayList;
    }

    public void setBitmapList(ArrayList<Bitmap> bitmapList) {
        this.bitmapList = bitmapList;
    }
}
