/*
 * Serializable bean for one app-store module. It holds the module's id, code and name, its icon
 * and install addresses, several flags kept as strings, an app list and an update marker. Nothing
 * is parsed or checked; callers must read the string flags and the app list text themselves.
 */
package com.velnevik.icolleague2.utils.cmp.appstore;

import java.io.Serializable;

/**
 * A module of the app store (a row of the module table).
 */
public class ModuleVo implements Serializable {
    private String id;
    private String code;
    private String name;
    private String iconUrl;
    /**
     * status, isReceiveMsg and isDefaultAttion are Strings, not booleans. Tests on them must match
     * the exact stored text, and each is null until set.
     */
    private String status;
    private String isReceiveMsg;
    private String appCode;
    private String installUrl;
    private String isDefaultAttion;
    private String type;
    /**
     * version is text, so comparing two versions as strings is lexical: "10" sorts before "9".
     */
    private String version;
    /**
     * appList is a single String, not a collection; whatever format it carries is left to the
     * caller.
     */
    private String appList;
    /**
     * update is the only real boolean here, and it defaults to false.
     */
    private boolean update;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsReceiveMsg() {
        return isReceiveMsg;
    }

    public void setIsReceiveMsg(String isReceiveMsg) {
        this.isReceiveMsg = isReceiveMsg;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }

    public String getIsDefaultAttion() {
        return isDefaultAttion;
    }

    public void setIsDefaultAttion(String isDefaultAttion) {
        this.isDefaultAttion = isDefaultAttion;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppList() {
        return appList;
    }

    public void setAppList(String appList) {
        this.appList = appList;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
