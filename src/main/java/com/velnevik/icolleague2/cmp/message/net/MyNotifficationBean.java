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

        public String getUrl() {
            return url;
        }
    }
}
