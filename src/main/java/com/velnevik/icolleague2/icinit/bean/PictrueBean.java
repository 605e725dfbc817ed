package com.velnevik.icolleague2.icinit.bean;

/**
 * Reply of the festival picture request: the picture's url and whether it is hidden.
 */
public class PictrueBean {
    private String code;
    private String message;
    private Data data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String festivalUrl;
        private boolean hidden;

        public String getFestivalUrl() {
            return festivalUrl;
        }

        public boolean isHidden() {
            return hidden;
        }
    }
}
