/*
 * Holds a task attached to a circle message: its id, a title and a list of WBTaskItemPO check
 * items, as a plain bean.
 */
package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.internal.common.bean.AbstractPO;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A task attached to a circle message.
 */
public class WBTaskAttachmentPO extends AbstractPO {

    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    /**
     * Null until setCheck_items is called, so it must be checked for null before iterating.
     */
    private ArrayList<WBTaskItemPO> check_items;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<WBTaskItemPO> getCheck_items() {
        return check_items;
    }

    public void setCheck_items(ArrayList<WBTaskItemPO> check_items) {
        this.check_items = check_items;
    }

}
