/*
 * Unlike the other reply beans, it holds only the data list, with no status or message. It is not
 * Serializable, so it cannot be put whole into an Intent extra or Bundle as a Serializable.
 */
package com.renrirex.commerceonline.chat;

import java.util.List;

/**
 * Gson bean of the complaint message list (getGTXMessage): one entry per message, with the source
 * flag that chooses the screen it opens and the id/address it opens.
 */
public class ChatListBean {

    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String content;
        private String sendTime;
        private String type;
        /**
         * Address or id to open, read together with sourceFlag; kept as received.
         */
        private String jumpUrl;
        /**
         * Decides which screen opens. Values are plain strings, and this bean holds no list of
         * codes.
         */
        private String sourceFlag;
        /**
         * Message status as raw text, separate from sourceFlag.
         */
        private String status;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getSourceFlag() {
            return sourceFlag;
        }

        public void setSourceFlag(String sourceFlag) {
            this.sourceFlag = sourceFlag;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
