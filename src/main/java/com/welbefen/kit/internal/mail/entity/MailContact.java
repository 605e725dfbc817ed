/*
 * Carries one mail contact's data in mutable fields with plain getters and setters, without
 * validation or derived values.
 */
package com.welbefen.kit.internal.mail.entity;

import java.io.Serializable;

/**
 * A sender or recipient of a mail (a colleague with user_id, or a plain address).
 */
public class MailContact implements Serializable {

    /**
     * A fixed serial version lets stored or passed instances deserialize while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * Reads 0 when never set, since that is the int default.
     */
    private int user_id;
    private String name;
    private String email;
    private String type;
    private String user_avatar;
    /**
     * Selection is ordinary state on the object and, not being transient, is serialized along with
     * the rest.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
