/*
 * Serializable bean for one app message. It holds the message id, title and body, the app and
 * module the message came from, a badge number, visibility and read flags, the send time and a
 * detail id. Its only logic is buildTargetUrl, which appends the detail id as a hash route to the
 * install address the caller passes in.
 */
package com.velnevik.icolleague2.utils.cmp.appstore;

import java.io.Serializable;

/**
 * A message of an app of the app store (a row of the app-message table).
 */
public class AppMsgVo implements Serializable {
    private String messageId;
    private String title;
    private String body;
    private String appCode;
    private String appName;
    private String moduleCode;
    private String moduleName;
    /**
     * badge is a count with no range check here, so a negative value is stored as given.
     */
    private int badge;
    private boolean isVisible;
    private boolean isRead;
    /**
     * sendTime is a long, and the class fixes no unit or epoch for it.
     */
    private long sendTime;
    private String detailId;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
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

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    /**
     * The page of this message in its app: installUrl + "#/detail/" + detailId, or installUrl alone without a detail id.
     */
    public String buildTargetUrl(String installUrl) {
        // A null detail id and an empty one are treated alike; for example, "" returns installUrl
        // unchanged.
        if (detailId == null || detailId.length() == 0) {
            return installUrl;
        }
        // Example: installUrl "index.html" and detailId "42" give "index.html#/detail/42". A null
        // installUrl becomes the text "null#/detail/42" through string concatenation.
        return installUrl + "#/detail/" + detailId;
    }
}
