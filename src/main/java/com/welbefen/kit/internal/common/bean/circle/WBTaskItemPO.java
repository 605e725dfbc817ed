/*
 * Describes one check item of a task with its id, position number, text, assignee, due date and
 * checked flag. It is a plain bean with no logic.
 */
package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.internal.common.bean.AbstractPO;
import java.io.Serializable;

/**
 * One check item of a task.
 */
public class WBTaskItemPO extends AbstractPO {

    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * Separate from id; nothing here keeps numbers unique or in order within a task's check_items.
     */
    private int number;
    private String content;
    /**
     * Only the assignee's numeric id is stored, 0 when unset, unlike the WBPersonPO held by
     * WBNewTaskItemPO.
     */
    private int assignee_id;
    /**
     * The due date is kept as a string and not parsed.
     */
    private String due_date;
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAssignee_id() {
        return assignee_id;
    }

    public void setAssignee_id(int assignee_id) {
        this.assignee_id = assignee_id;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
