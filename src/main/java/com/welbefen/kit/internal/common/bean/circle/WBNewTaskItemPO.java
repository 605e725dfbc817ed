/*
 * Holds one task item while it is composed: its text, due date, the person in charge and a checked
 * flag. It is a plain bean with no logic.
 */
package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.internal.common.bean.AbstractPO;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import java.io.Serializable;

/**
 * A task item being composed (text, due date, person in charge).
 */
public class WBNewTaskItemPO extends AbstractPO {

    private static final long serialVersionUID = 1L;

    /**
     * Named in capitals, so its accessors are getID and setID rather than getId as in the other
     * beans.
     */
    private int ID;
    private String taskItemContent;
    /**
     * The due date is kept as a string and never parsed here.
     */
    private String completeDate;
    /**
     * Holds the whole WBPersonPO, whereas a sent item in WBTaskItemPO carries only assignee_id.
     */
    private WBPersonPO person;
    private boolean checked;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTaskItemContent() {
        return taskItemContent;
    }

    public void setTaskItemContent(String taskItemContent) {
        this.taskItemContent = taskItemContent;
    }

    public String getCompleteDate() {
        return completeDate;
    }

    public void setCompleteDate(String completeDate) {
        this.completeDate = completeDate;
    }

    public WBPersonPO getPerson() {
        return person;
    }

    public void setPerson(WBPersonPO person) {
        this.person = person;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
