/*
 * Plain holder for an end-user lookup reply. Status and message sit at the top, with the user's
 * number and name nested in data.
 */
package com.renrirex.commerceonline.complain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of queryFinUserInfoByPackId: the end user of a pack.
 */
public class ComplainCompanyNameBean implements Serializable {
    private String status;
    private String msg;
    /**
     * Null until set; callers reading the fields of getData() must check it first.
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
     * Static, so it can be created without an outer instance, and Serializable, so the outer bean
     * can be serialized whole.
     */
    public static class DataBean implements Serializable {
        /**
         * Held as a string, so the number is kept as the text it was given.
         */
        private String finUserNum;
        private String finUserName;

        public String getFinUserNum() {
            return finUserNum;
        }

        public void setFinUserNum(String finUserNum) {
            this.finUserNum = finUserNum;
        }

        public String getFinUserName() {
            return finUserName;
        }

        public void setFinUserName(String finUserName) {
            this.finUserName = finUserName;
        }
    }
}
