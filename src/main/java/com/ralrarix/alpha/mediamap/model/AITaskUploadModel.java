/*
 * Holds one upload entry as plain state: a file, a name string, an AI task model, the executing
 * model it belongs to, and a main-task flag. Each field stays null or false until its setter runs.
 */
package com.ralrarix.alpha.mediamap.model;

import com.ralrarix.alpha.mediamap.responsemodel.AITaskModel;

import java.io.File;
import java.io.Serializable;

public class AITaskUploadModel implements Serializable {
    private boolean isMainTask;
    private String lastName;
    private File file;
    private AITaskModel aiTaskModel;
    /**
     * Typed as the base class, so it can hold a main-task, child-task or common-task model, and
     * calls such as getFilePosition run the subclass override.
     */
    private ExcutingModel excutingModel;

    public AITaskModel getAiTaskModel() {
        return aiTaskModel;
    }


    public ExcutingModel getExcutingModel() {
        return excutingModel;
    }


    public File getFile() {
        return file;
    }

    public String getLastName() {
        return lastName;
    }

    public boolean isMainTask() {
        return isMainTask;
    }

    public void setAiTaskModel(AITaskModel aiTaskModel) {
        this.aiTaskModel = aiTaskModel;
    }

    public void setExcutingModel(ExcutingModel excutingModel) {
        this.excutingModel = excutingModel;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMainTask(boolean mainTask) {
        isMainTask = mainTask;
    }
}
