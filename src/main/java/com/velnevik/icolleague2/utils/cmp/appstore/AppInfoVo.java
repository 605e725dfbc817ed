/*
 * Serializable bean for one app-store entry. It holds the app's identity and version, where to
 * install it and its icon, and the module it belongs to. It also holds flags for push, a red dot,
 * the latest message and whether the app is followed. It neither checks nor computes anything:
 * each getter returns the field as last set, or null, 0 or false if it was never set. The boolean
 * setters are named setIsPushEnable and setIsConcerned, while the matching getters are
 * isPushEnable and isConcerned.
 */
package com.velnevik.icolleague2.utils.cmp.appstore;

import java.io.Serializable;

/**
 * An app of the app store (a row of the app table).
 */
public class AppInfoVo implements Serializable {
    private String appCode;
    private String appName;
    private String appTypeName;
    /**
     * versionCode is an int and versionName is free text; nothing here ties the two together or
     * compares them.
     */
    private int versionCode;
    private String versionName;
    private String installUrl;
    private String iconUrl;
    private String moduleId;
    private String moduleCode;
    private String moduleName;
    private String moduleIco;
    /**
     * size is a long with no unit fixed by this class, and it defaults to 0.
     */
    private long size;
    /**
     * publishTime is stored as text and is never parsed here.
     */
    private String publishTime;
    /**
     * type holds the enum constant, not its code. getValue gives the stored number, for example
     * APP_OFF_LINE gives 3.
     */
    private AppType type;
    private boolean isPushEnable;
    private boolean hasRedDot;
    private String latestMsgID;
    /**
     * isConcerned, like isPushEnable and hasRedDot, is a primitive boolean that reads false until
     * it is set.
     */
    private boolean isConcerned;

    /**
     * The numbers are the app-store database's type codes (appinfotbl.type).
     */
    public enum AppType {
        /**
         * The constants are listed out of code order, so ordinal() and getValue() disagree.
         * APP_INNER has ordinal 1 but value 5, and APP_ON_LINE has ordinal 3 but value 2. Only
         * getValue gives the stored code.
         */
        APP_APK(1), APP_INNER(5), APP_OFF_LINE(3), APP_ON_LINE(2), APP_THIRT(4);

        /**
         * To map a stored code back to a constant, scan values() for a matching getValue. Indexing
         * values() by the code fails: code 5 is past the last index, 4.
         */
        private final int value;

        AppType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }


    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppTypeName() {
        return appTypeName;
    }

    public void setAppTypeName(String appTypeName) {
        this.appTypeName = appTypeName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleIco() {
        return moduleIco;
    }

    public void setModuleIco(String moduleIco) {
        this.moduleIco = moduleIco;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public AppType getType() {
        return type;
    }

    public void setType(AppType type) {
        this.type = type;
    }

    public boolean isPushEnable() {
        return isPushEnable;
    }

    public void setIsPushEnable(boolean isPushEnable) {
        this.isPushEnable = isPushEnable;
    }

    public boolean isHasRedDot() {
        return hasRedDot;
    }

    public void setHasRedDot(boolean hasRedDot) {
        this.hasRedDot = hasRedDot;
    }

    public String getLatestMsgID() {
        return latestMsgID;
    }

    public void setLatestMsgID(String latestMsgID) {
        this.latestMsgID = latestMsgID;
    }

    public boolean isConcerned() {
        return isConcerned;
    }

    public void setIsConcerned(boolean isConcerned) {
        this.isConcerned = isConcerned;
    }
}
