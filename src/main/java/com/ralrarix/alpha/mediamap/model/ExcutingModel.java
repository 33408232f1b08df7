/*
 * Base for the executing task models. It holds a validation state that starts at 0 and a check
 * message that starts empty, and it supplies default results, an empty id and position 0, that
 * subclasses override.
 */
package com.ralrarix.alpha.mediamap.model;

import java.io.Serializable;

public class ExcutingModel implements Serializable {
    private int valiState ;
    private String checkMessage ;
    //生成taskId
    public String genTaskId() {
        return "";
    }

    public int getFilePosition() {
        return 0;
    }

    public int getValiState() {
        return valiState;
    }

    public void setValiState(int valiState) {
        this.valiState = valiState;
    }

    public ExcutingModel(){
        valiState = 0;
        checkMessage = "";
    }

    public String getCheckMessage() {
        return checkMessage;
    }

    public void setCheckMessage(String checkMessage) {
        this.checkMessage = checkMessage;
    }
}
