/*
 * Carries the detail of one person: identity and login fields, pinyin forms, department, role,
 * several phone fields, activation and follow flags, and the rows of the detail page. The small
 * avatar getter rewrites a relative stored path into a full one using the server host from MXKit's
 * kit configuration. getAvatar_urlForDB and getLargeAvatar_url return what was stored. Every other
 * accessor stores and returns its field unchanged.
 */
package com.welbefen.kit.internal.common.bean;

import com.welbefen.kit.MXKit;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail of a person (phones, department, the fields of the detail page).
 */
public class WBPersonExtension extends AbstractPO {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String login_name;
    private String email;
    /**
     * Read through getAvatar_url for display, or through getAvatar_urlForDB for the raw value.
     */
    private String avatar_url;
    /**
     * Unlike avatar_url, no host is prepended when this is read.
     */
    private String largeAvatar_url;
    private String pinyin;
    private String short_pinyin;
    private int dept_id;
    private String dept_code;
    private String department;
    /**
     * An int code, 0 until set; nothing here gives meaning to its values.
     */
    private int role_code;
    /**
     * A single String; this class does not split or parse it into separate numbers.
     */
    private String call_phones;
    private String cellvoice1;
    private String workvoice;
    private String preferred_mobile;
    /**
     * False by default.
     */
    private boolean actived;
    /**
     * False by default.
     */
    private boolean is_followed_by;
    /**
     * Starts empty, and the getter returns the live list, so rows added by a caller become part of
     * this object.
     */
    private List<UserDetailShow> userShow = new ArrayList<UserDetailShow>();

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
        // Only non-null, non-empty values not starting with "http" are rewritten; stored "u/1.png"
        // with host H yields H + File.separator + "u/1.png", while "/u/1.png" yields H +
        // "/u/1.png".
        if (avatar_url != null && !"".equals(avatar_url) && !avatar_url.startsWith("http")) {
            if (!avatar_url.startsWith(File.separator)) {
                return MXKit.getInstance().getKitConfiguration().getServerHost() + File.separator + avatar_url;
            }
            return MXKit.getInstance().getKitConfiguration().getServerHost() + avatar_url;
        }
        return avatar_url;
    }

    /**
     * Raw stored value, returned without the host prefix.
     */
    public String getAvatar_urlForDB() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    /**
     * Returned exactly as stored, with no host prefix.
     */
    public String getLargeAvatar_url() {
        return largeAvatar_url;
    }

    public void setLargeAvatar_url(String largeAvatar_url) {
        this.largeAvatar_url = largeAvatar_url;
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

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public int getRole_code() {
        return role_code;
    }

    public void setRole_code(int role_code) {
        this.role_code = role_code;
    }

    public String getCall_phones() {
        return call_phones;
    }

    public void setCall_phones(String call_phones) {
        this.call_phones = call_phones;
    }

    public String getCellvoice1() {
        return cellvoice1;
    }

    public void setCellvoice1(String cellvoice1) {
        this.cellvoice1 = cellvoice1;
    }

    public String getWorkvoice() {
        return workvoice;
    }

    public void setWorkvoice(String workvoice) {
        this.workvoice = workvoice;
    }

    public String getPreferred_mobile() {
        return preferred_mobile;
    }

    public void setPreferred_mobile(String preferred_mobile) {
        this.preferred_mobile = preferred_mobile;
    }

    public boolean isActived() {
        return actived;
    }

    public void setActived(boolean actived) {
        this.actived = actived;
    }

    public boolean isIs_followed_by() {
        return is_followed_by;
    }

    public void setIs_followed_by(boolean is_followed_by) {
        this.is_followed_by = is_followed_by;
    }

    public List<UserDetailShow> getUserShow() {
        return userShow;
    }

    public void setUserShow(List<UserDetailShow> userShow) {
        this.userShow = userShow;
    }

}
