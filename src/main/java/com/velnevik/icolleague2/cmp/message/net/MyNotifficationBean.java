package com.velnevik.icolleague2.cmp.message.net;

/**
 * A business notification carried in an app message (type "499"): where it comes from, what to
 * show and the hidden part with the page to open.
 */
public class MyNotifficationBean {
    private String sourceFlag;
    private String title;
    private String content;
    private Hidden hidden;
    /** Id of the app message that carried it (set by the receiver, not in the JSON). */
    private String msgId;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSourceFlag() {
        return sourceFlag;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Hidden getHidden() {
        return hidden;
    }

    public static class Hidden {
        private String url;
        private String sourceFlag;

        public String getSourceFlag() {
            return sourceFlag;
        }

        public String getUrl() {
            return url;
        }
    }
}
