/*
 * Same shape as ExcutingGroupModel but holds main-task models, and unlike that class it does not
 * implement Serializable. The list is null until it is set, and both flags start false.
 */
package com.ralrarix.alpha.mediamap.model;

import java.util.List;

public class ExcutingMainGroupModel {
    private List<ExcutingMainTaskModel> childList;

    private boolean isDone = false;//这个基础任务是否处理完成
    private boolean isUnfind = false;

    public List<ExcutingMainTaskModel> getChildList() {
        return childList;
    }

    public void setChildList(List<ExcutingMainTaskModel> childList) {
        this.childList = childList;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public boolean isUnfind() {
        return isUnfind;
    }

    public void setUnfind(boolean unfind) {
        isUnfind = unfind;
    }
}
