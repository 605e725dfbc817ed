/*
 * Pairs a group's member list with two flags about the current user's rights in that group: admin
 * rights and freedom to leave.
 */
package com.welbefen.kit.internal.common.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The members of a group and the current user's rights in it.
 */
public class GroupMember implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean admin;
    private boolean freeLeave;
    /**
     * Starts as an empty list, so getMemberData is non-null unless setMemberData is passed null;
     * the getter returns this very list, so callers that add to it change the object.
     */
    private List<com.welbefen.kit.internal.common.bean.contact.IContact> memberData = new ArrayList<com.welbefen.kit.internal.common.bean.contact.IContact>();

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isFreeLeave() {
        return freeLeave;
    }

    public void setFreeLeave(boolean freeLeave) {
        this.freeLeave = freeLeave;
    }

    public List<com.welbefen.kit.internal.common.bean.contact.IContact> getMemberData() {
        return memberData;
    }

    public void setMemberData(List<com.welbefen.kit.internal.common.bean.contact.IContact> memberData) {
        this.memberData = memberData;
    }

}
