/*
 * Plain data holder for an image-upload reply. Status and msg sit at the top, and the URL is
 * nested one level down in data.
 */
package com.renrirex.commerceonline.complain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of savePicToFastdfs: status "200" with the stored image URL, or "500" with msg.
 */
public class CompalinImgeBean implements Serializable {
    private String status;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Must also be Serializable, because serializing the outer bean serializes this field too.
     */
    public static class DataBean implements Serializable {
        /**
         * Null until set. It is read through getData().getImgUrl(), which fails if data itself is
         * null.
         */
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
