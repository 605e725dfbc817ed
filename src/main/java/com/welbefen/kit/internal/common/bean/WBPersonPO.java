/*
 * Carries a person as list screens use it: ids, login and email, pinyin forms, department and
 * parent department codes, name variants, role, a conversation id, the current user's id, a notify
 * string and a video flag. Avatar reads prefix relative paths with the server host.
 * getAvatar_urlForDB returns the stored value. Every other accessor is a plain store and return.
 */
package com.welbefen.kit.internal.common.bean;

import com.welbefen.kit.MXKit;
import java.io.File;
import java.io.Serializable;

/**
 * A person (user) as the contacts and circle screens show it.
 */
public class WBPersonPO extends AbstractPO {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String login_name;
    private String email;
    /**
     * Read through getAvatar_url for display, or through getAvatar_urlForDB for the value as
     * stored.
     */
    private String avatar_url;
    private String pinyin;
    private String short_pinyin;
    private int dept_id;
    private String dept_code;
    private String dept_name;
    /**
     * An int id held apart from the parent_dept_code string; nothing here keeps the two
     * consistent.
     */
    private int parentDeptID;
    private String parent_dept_code;
    private String full_name;
    private String short_name;
    private int role_code;
    /**
     * 0 until set.
     */
    private int conversation_id;
    /**
     * Stored per instance like any other field; 0 until set.
     */
    private int current_user_id;
    private String notify;
    /**
     * False by default.
     */
    private boolean video;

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

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    public String getAvatar_url() {
        // Only non-null, non-empty values not starting with "http" are rewritten; stored "p/2.png"
        // with host H yields H + File.separator + "p/2.png", while "/p/2.png" yields H +
        // "/p/2.png".
        if (avatar_url != null && !"".equals(avatar_url) && !avatar_url.startsWith("http")) {
            if (!avatar_url.startsWith(File.separator)) {
                return MXKit.getInstance().getKitConfiguration().getServerHost() + File.separator + avatar_url;
            }
            return MXKit.getInstance().getKitConfiguration().getServerHost() + avatar_url;
        }
        return avatar_url;
    }

    /**
     * Raw stored value, without the host prefix.
     */
    public String getAvatar_urlForDB() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getShort_pinyin() {
        return short_pinyin;
    }

    public void setShort_pinyin(String short_pinyin) {
        this.short_pinyin = short_pinyin;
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

    public int getParentDeptID() {
        return parentDeptID;
    }

    public void setParentDeptID(int parentDeptID) {
        this.parentDeptID = parentDeptID;
    }

    public String getParent_dept_code() {
        return parent_dept_code;
    }

    public void setParent_dept_code(String parent_dept_code) {
        this.parent_dept_code = parent_dept_code;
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

    public int getRole_code() {
        return role_code;
    }

    public void setRole_code(int role_code) {
        this.role_code = role_code;
    }

    public int getConversation_id() {
        return conversation_id;
    }

    public void setConversation_id(int conversation_id) {
        this.conversation_id = conversation_id;
    }

    public int getCurrent_user_id() {
        return current_user_id;
    }

    public void setCurrent_user_id(int current_user_id) {
        this.current_user_id = current_user_id;
    }

    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

}
