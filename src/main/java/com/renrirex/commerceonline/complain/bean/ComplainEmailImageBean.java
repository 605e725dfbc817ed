/*
 * Plain holder for a reply listing e-mail attachment images, with one nested object per image
 * holding its URL.
 */
package com.renrirex.commerceonline.complain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Images found in the complaint e-mails (getEmailImg).
 */
public class ComplainEmailImageBean implements Serializable {
    private String status;
    private String msg;
    /**
     * Null until set; the list is returned as stored, not copied.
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

    /**
     * Static and Serializable, so the outer bean and its list can be serialized together.
     */
    public static class DataBean implements Serializable {
        /**
         * Stored as given; a null value means that entry has no image address.
         */
        private String attachmentUrl;

        public String getAttachmentUrl() {
            return attachmentUrl;
        }

        public void setAttachmentUrl(String attachmentUrl) {
            this.attachmentUrl = attachmentUrl;
        }
    }
}
