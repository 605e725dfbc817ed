/*
 * Maps a push-message reply: status and msg describe the call, and data is a list of messages.
 * Each message holds a title, content, creation time and two routing fields, sourceFlag and
 * jumpUrl. The fields are only stored and returned, so the choice of screen is made by whoever
 * reads them.
 */
package com.renrirex.commerceonline.complain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Push messages of getGTXMessage: sourceFlag tells the screen to open, jumpUrl the complaint it is about.
 */
public class ComplainPushMessageBean implements Serializable {
    private String status;
    private String msg;
    /**
     * data may be null or empty; messages keep the order in which the list was filled.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String title;
        private String content;
        /**
         * createTime is text, so sorting by it is right only when its text format orders the same
         * way as time.
         */
        private String createTime;
        /**
         * sourceFlag is a String code, so routing on it must compare text.
         */
        private String sourceFlag;
        private String jumpUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getSourceFlag() {
            return sourceFlag;
        }

        public void setSourceFlag(String sourceFlag) {
            this.sourceFlag = sourceFlag;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
