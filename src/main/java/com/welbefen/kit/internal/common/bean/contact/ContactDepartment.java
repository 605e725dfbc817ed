/*
 * Represents a contacts-tree department that implements IContact. Its contact type is fixed at
 * construction and defaults to DEPARTMENT. Most members are plain accessors, but two getters
 * derive their value: getName falls back to dept_name, and getAvatar_url turns a relative avatar
 * path into a full URL using the server host from the MXKit configuration.
 */
package com.welbefen.kit.internal.common.bean.contact;

import com.welbefen.kit.MXKit;

import java.io.File;
import java.io.Serializable;

/** A department in the contacts tree (or a department-like entry such as a group's member list). */
public class ContactDepartment implements IContact, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Set only by a constructor and given no setter, so an entry's contact type can't change after
     * creation.
     */
    private ContactType mContactType;
    private int id;
    private int dept_id;
    private String dept_code;
    private String dept_name;
    private String name;
    private String full_name;
    private String short_name;
    private int parentDeptID;
    private String parent_dept_code;
    private String email;
    private String login_name;
    private String avatar_url;
    private int members_count;

    public ContactDepartment() {
        this(ContactType.DEPARTMENT);
    }

    public ContactDepartment(ContactType contactType) {
        mContactType = contactType;
    }

    @Override
    public ContactType getContactType() {
        return mContactType;
    }

    @Override
    public int getParentDeptID() {
        return parentDeptID;
    }

    public void setParentDeptID(int parentDeptID) {
        this.parentDeptID = parentDeptID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDept_id() {
        return dept_id;
    }

    public void setDept_id(int dept_id) {
        this.dept_id = dept_id;
    }

    public String getDept_code() {
        return dept_code;
    }

    public void setDept_code(String dept_code) {
        this.dept_code = dept_code;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    /**
     * Falls back to dept_name only when name is null, so an empty name is still returned: name ""
     * with dept_name "Sales" gives "".
     */
    public String getName() {
        return name != null ? name : dept_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getParent_dept_code() {
        return parent_dept_code;
    }

    public void setParent_dept_code(String parent_dept_code) {
        this.parent_dept_code = parent_dept_code;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    /**
     * Only a non-empty value that does not start with "http" is rewritten; null, empty and http or
     * https URLs come back unchanged. The host is read from the MXKit singleton on every call, and
     * the stored field stays relative.
     */
    public String getAvatar_url() {
        if (avatar_url != null && !"".equals(avatar_url) && !avatar_url.startsWith("http")) {
            // Inserts a separator only when the path lacks one. With host H, "img/a.png" gives H +
            // "/" + "img/a.png", and "/img/a.png" gives H + "/img/a.png", since File.separator is
            // "/" on Android.
            if (!avatar_url.startsWith(File.separator)) {
                return MXKit.getInstance().getKitConfiguration().getServerHost() + File.separator + avatar_url;
            }
            return MXKit.getInstance().getKitConfiguration().getServerHost() + avatar_url;
        }
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getMembers_count() {
        return members_count;
    }

    public void setMembers_count(int members_count) {
        this.members_count = members_count;
    }
}
