/*
 * Holds a network's id, name and external flag as a serializable bean. MXCurrentUser and MXUser
 * keep lists of it.
 */
package com.welbefen.kit.api.bean;

import java.io.Serializable;

/**
 * A network as the public kit API hands it out.
 */
public class MXNetwork implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    /**
     * False until set; read through isExternal.
     */
    private boolean external;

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

    public boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

}
