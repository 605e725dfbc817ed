/*
 * Maps the reply that lists complaint types: status and msg of the call, and a list of entries
 * with a code, a name and a type marker. The marker is a String, so filtering for the second list
 * means comparing it with "1" as text. Nothing here validates or filters the entries.
 */
package com.renrirex.commerceonline.complain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Complaint types of queryComplaintValueSetList; type "1" marks the ones shown on the second list.
 */
public class ComplainTypeBean implements Serializable {
    private String status;
    private String msg;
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
        private String complaintTypeCode;
        private String complaintTypeName;
        /**
         * A null type never equals "1", so such entries fall outside the second list.
         */
        private String type;

        public String getComplaintTypeCode() {
            return complaintTypeCode;
        }

        public void setComplaintTypeCode(String complaintTypeCode) {
            this.complaintTypeCode = complaintTypeCode;
        }

        public String getComplaintTypeName() {
            return complaintTypeName;
        }

        public void setComplaintTypeName(String complaintTypeName) {
            this.complaintTypeName = complaintTypeName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
