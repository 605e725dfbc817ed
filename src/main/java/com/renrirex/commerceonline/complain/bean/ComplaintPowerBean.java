/*
 * Wraps the reply of an authorisation check: status and msg of the call, plus data holding a
 * single authFlag string. The flag is never interpreted here, so the caller decides which values
 * allow the action and must handle a null data or flag.
 */
package com.renrirex.commerceonline.complain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getComplaintOtherAuthFlag: whether the user may act on the report.
 */
public class ComplaintPowerBean implements Serializable {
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

    public static class DataBean implements Serializable {
        private String authFlag;

        public String getAuthFlag() {
            return authFlag;
        }

        public void setAuthFlag(String authFlag) {
            this.authFlag = authFlag;
        }
    }
}
