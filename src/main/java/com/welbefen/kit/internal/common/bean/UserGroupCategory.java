/*
 * Names a category and lists the ids of its groups, stored as strings, whereas GroupPO holds its
 * id as an int.
 */
package com.welbefen.kit.internal.common.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A category of work-circle groups (the ids of its groups).
 */
public class UserGroupCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    /**
     * Starts empty; the getter returns this live list and setGroups swaps the reference.
     */
    private List<String> groups = new ArrayList<String>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getGroups() {
        return groups;
    }

    public void setGroups(List<String> groups) {
        this.groups = groups;
    }

}
