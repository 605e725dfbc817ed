/*
 * Holds a work-circle group's id, name and main flag as a serializable bean with plain accessors.
 * The fields stay 0, null and false until set.
 */
package com.welbefen.kit.api.bean;

import java.io.Serializable;

/**
 * A work-circle group as the public kit API hands it out.
 */
public class MXCircleGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private int groupId;
    private String name;
    /**
     * Read through isMain, following the boolean getter naming.
     */
    private boolean main;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMain() {
        return main;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

}
