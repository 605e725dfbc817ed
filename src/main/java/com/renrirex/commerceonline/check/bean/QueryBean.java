/*
 * Carries a server reply of status, message and a list of DataBean entries, each holding two right
 * flags as strings; it has no logic, so callers read the flags and compare them.
 */
package com.renrirex.commerceonline.check.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Spot-check rights of the user (queryHcdjAuth): operationAuth "1" may check, priceAuth "1" may switch the price refresh.
 */
public class QueryBean implements Serializable {
    private String status;
    private String msg;
    /**
     * Stays null until set, for example when the reply has no data entries, so callers must check
     * it before reading the first DataBean.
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
     * The flags are strings, so a check written as "1".equals(getOperationAuth()) also gives false
     * for a missing flag.
     */
    public static class DataBean implements Serializable {
        private String operationAuth;
        private String priceAuth;

        public String getOperationAuth() {
            return operationAuth;
        }

        public void setOperationAuth(String operationAuth) {
            this.operationAuth = operationAuth;
        }

        public String getPriceAuth() {
            return priceAuth;
        }

        public void setPriceAuth(String priceAuth) {
            this.priceAuth = priceAuth;
        }
    }
}
