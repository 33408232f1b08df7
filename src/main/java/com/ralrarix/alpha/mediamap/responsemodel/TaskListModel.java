/*
 * Carries a task-list result: seven lists of POITaskModel, a count, and a tip message with a
 * numeric tip status, each read and written through plain accessors with no logic. Because it
 * implements Serializable, writing it with Java serialization also needs the stored lists and
 * their POITaskModel elements to be serializable, or a NotSerializableException is thrown.
 */
package com.ralrarix.alpha.mediamap.responsemodel;

import java.io.Serializable;
import java.util.List;

public class TaskListModel implements Serializable {

    /**
     * No list field is initialised, so each list getter returns null until its setter runs.
     */
    private List<POITaskModel> componentTaskByNameDTOList;
    private List<POITaskModel> componentTaskHandlerDTOList;
    private List<POITaskModel> componentTaskHandlerExhibitAmountDTO;
    private List<POITaskModel> componentTaskHandlerExhibitDTO;
    private List<POITaskModel> componentTaskHandlerSubmitAmountDTO;
    private List<POITaskModel> componentTaskHandlerSubmitDTO;
    /**
     * count is stored on its own and is not computed from any list's size; it and tipStatus read 0
     * until set.
     */
    private int count;
    private List<POITaskModel> incorrectPOISubmitDTO;
    private String tipMessage;
    private int tipStatus;

    /**
     * Getters hand out the stored list itself, so changes made through a returned list also change
     * this object.
     */
    public List<POITaskModel> getComponentTaskByNameDTOList() {
        return this.componentTaskByNameDTOList;
    }

    public List<POITaskModel> getComponentTaskHandlerDTOList() {
        return this.componentTaskHandlerDTOList;
    }

    public List<POITaskModel> getComponentTaskHandlerExhibitAmountDTO() {
        return this.componentTaskHandlerExhibitAmountDTO;
    }

    public List<POITaskModel> getComponentTaskHandlerExhibitDTO() {
        return this.componentTaskHandlerExhibitDTO;
    }

    public List<POITaskModel> getComponentTaskHandlerSubmitAmountDTO() {
        return this.componentTaskHandlerSubmitAmountDTO;
    }

    public List<POITaskModel> getComponentTaskHandlerSubmitDTO() {
        return this.componentTaskHandlerSubmitDTO;
    }

    public int getCount() {
        return this.count;
    }

    public List<POITaskModel> getIncorrectPOISubmitDTO() {
        return this.incorrectPOISubmitDTO;
    }

    public String getTipMessage() {
        return this.tipMessage;
    }

    public int getTipStatus() {
        return this.tipStatus;
    }

    /**
     * Setters keep the caller's list reference without copying or checking it, so null is accepted
     * and later edits to that list show up here.
     */
    public void setComponentTaskByNameDTOList(List<POITaskModel> list) {
        this.componentTaskByNameDTOList = list;
    }

    public void setComponentTaskHandlerDTOList(List<POITaskModel> list) {
        this.componentTaskHandlerDTOList = list;
    }

    public void setComponentTaskHandlerExhibitAmountDTO(List<POITaskModel> list) {
        this.componentTaskHandlerExhibitAmountDTO = list;
    }

    public void setComponentTaskHandlerExhibitDTO(List<POITaskModel> list) {
        this.componentTaskHandlerExhibitDTO = list;
    }

    public void setComponentTaskHandlerSubmitAmountDTO(List<POITaskModel> list) {
        this.componentTaskHandlerSubmitAmountDTO = list;
    }

    public void setComponentTaskHandlerSubmitDTO(List<POITaskModel> list) {
        this.componentTaskHandlerSubmitDTO = list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIncorrectPOISubmitDTO(List<POITaskModel> list) {
        this.incorrectPOISubmitDTO = list;
    }

    public void setTipMessage(String tipMessage) {
        this.tipMessage = tipMessage;
    }

    public void setTipStatus(int tipStatus) {
        this.tipStatus = tipStatus;
    }
}
