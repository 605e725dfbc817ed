/*
 * Serializable record of one app-store entry. NetWorkProcesser builds one for each distinct
 * appCode in the server's category list, copying the name, icon, URLs, version and module fields,
 * with moduleId stored in string form.
 */
package com.velnevik.icolleague2.cmp.appstore.service.bean;

import com.velnevik.icolleague.downloadmanager.DownloadTask;

import java.io.Serializable;

public class AppBean implements Serializable {

    public int status;
    public int installAmount;
    public int appType;
    public String name;
    public String icoUrl;
    public String clientAppVersion;
    public String installUrl;
    public String version;
    public String remark;
    public String publishTime;

    public DownloadTask downloadTask;

    /**
     * Copied unchanged from the server entry's size.
     */
    public long size;
    public boolean isReceiveMsg;
    public String moduleCode;
    public String moduleIco;
    public String moduleName;
    public String moduleId;
    public String appCode;
    public String isDefaultAttion;
    public String latestMsgID;
    public boolean needUpdate;
    /**
     * Name of the category the entry was listed under. When an appCode appears in several
     * categories, only the first category's name survives, because later duplicates are dropped
     * before they are stored.
     */
    public String appTypeName;
}
