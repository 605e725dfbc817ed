/*
 * Plain holder for a save reply: status and msg, with the new complaint and pack identifiers
 * nested in data.
 */
package com.renrirex.commerceonline.complain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of saveComplaintMain: the saved complaint and pack.
 */
public class ComplainDetailSaveBean implements Serializable {
    private String status;
    private String msg;
    /**
     * Null until set. Both identifiers are read through it, so check it before use.
     */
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
     * Static and Serializable, so it can be built alone and serialized with the outer bean.
     */
    public static class DataBean implements Serializable {
        private String complaintUuid;
        /**
         * Kept as a string; no format is checked.
         */
        private String packUuid;

        public String getComplaintUuid() {
            return complaintUuid;
        }

        public void setComplaintUuid(String complaintUuid) {
            this.complaintUuid = complaintUuid;
        }

        public String getPackUuid() {
            return packUuid;
        }

        public void setPackUuid(String packUuid) {
            this.packUuid = packUuid;
        }
    }
}
