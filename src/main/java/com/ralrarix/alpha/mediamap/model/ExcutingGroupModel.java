/*
 * Groups the child photo tasks of one base task and carries a done flag for the whole group plus a
 * separate unfound flag. The list stays null until setChildList is called.
 */
package com.ralrarix.alpha.mediamap.model;

import java.io.Serializable;
import java.util.List;

//正在执行的基础任务，它有好几个正/反面的时候
public class ExcutingGroupModel implements Serializable {
    //基础任务下面的正/反面子任务
    private List<ExcutingChildTaskModel> childList;

    private boolean isDone = false;//这个基础任务是否处理完成
    private boolean isUnfind = false;

    public List<ExcutingChildTaskModel> getChildList() {
        return childList;
    }

    public void setChildList(List<ExcutingChildTaskModel> childList) {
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
