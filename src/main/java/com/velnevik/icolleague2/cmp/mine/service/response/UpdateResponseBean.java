package com.velnevik.icolleague2.cmp.mine.service.response;

/**
 * Reply of the update-check service: message "success" and whether a newer version can be
 * installed, where from, whether it must be, and what it brings.
 */
public class UpdateResponseBean {
    public String message;
    public UpdateData data;

    public static class UpdateData {
        public boolean updatable;
        public boolean forceUpdate;
        public String appVersion;
        public String url;
        public String updateInfo;
    }
}
