/*
 * Identifies one network by an int id and a name, with a flag marking it external;
 * ExternalNetworkPO extends it with an owner name.
 */
package com.welbefen.kit.internal.common.bean;

import java.io.Serializable;

/**
 * A network (company) the user belongs to.
 */
public class WBNetworkPO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    /**
     * False by default, so a network counts as internal unless set.
     */
    private boolean is_external;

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

    public boolean isIs_external() {
        return is_external;
    }

    public void setIs_external(boolean is_external) {
        this.is_external = is_external;
    }

}
