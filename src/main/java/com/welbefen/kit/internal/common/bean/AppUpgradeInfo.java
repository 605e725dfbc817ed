/*
 * Holds an upgrade offer for one app-center app as a serializable bean with plain accessors.
 * WebAppUpgradeDownloader reads only getDownload_url, to fetch the zip.
 */
package com.welbefen.kit.internal.common.bean;

import java.io.Serializable;

/**
 * Upgrade offer of an app-center app.
 */
public class AppUpgradeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String app_id;
    /**
     * version is a String and version_code an int. Both are stored as given, and nothing in this
     * class compares them.
     */
    private String version;
    private int version_code;
    private String description;
    /**
     * size and smart_size are separate long values; this class sets no unit or relation between
     * them.
     */
    private long size;
    private long smart_size;
    /**
     * Both flags stay false until set.
     */
    private boolean mandatoryUpgrade;
    private boolean smartUpgrade;
    /**
     * WebAppUpgradeDownloader passes this unchanged to DownloadManager, so a null here reaches the
     * download call as is.
     */
    private String download_url;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSmart_size() {
        return smart_size;
    }

    public void setSmart_size(long smart_size) {
        this.smart_size = smart_size;
    }

    public boolean isMandatoryUpgrade() {
        return mandatoryUpgrade;
    }

    public void setMandatoryUpgrade(boolean mandatoryUpgrade) {
        this.mandatoryUpgrade = mandatoryUpgrade;
    }

    public boolean isSmartUpgrade() {
        return smartUpgrade;
    }

    public void setSmartUpgrade(boolean smartUpgrade) {
        this.smartUpgrade = smartUpgrade;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

}
