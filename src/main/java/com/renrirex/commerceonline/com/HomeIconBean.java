/*
 * Holds the home page reply: status, message and a list of entries, each carrying its payload as a
 * JSON string rather than as nested objects.
 */
package com.renrirex.commerceonline.com;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getHomePageNewInfo: jsonData of the first entry holds the function list (shown / hidden) as JSON text.
 */
public class HomeIconBean implements Serializable {
    private String status;
    private String msg;
    /**
     * Stays null until set; callers must check it, and that it is not empty, before reading the
     * first entry.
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
        /**
         * This is raw text, so the function list needs a second parse after this bean has been
         * filled.
         */
        private String jsonData;

        public String getJsonData() {
            return jsonData;
        }

        public void setJsonData(String jsonData) {
            this.jsonData = jsonData;
        }
    }
}
