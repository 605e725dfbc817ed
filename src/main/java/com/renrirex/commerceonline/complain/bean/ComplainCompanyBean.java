/*
 * Plain holder for a company-name search reply: status, message and a flat list of names.
 */
package com.renrirex.commerceonline.complain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Company names of searchCompanyName, cached as JSON under the preference key "company".
 */
public class ComplainCompanyBean implements Serializable {
    private String status;
    private String msg;
    private List<String> data;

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

    public List<String> getData() {
        return data;
    }

    /**
     * Keeps the list passed in, not a copy. For the bean to serialize, that list must itself be
     * serializable.
     */
    public void setData(List<String> data) {
        this.data = data;
    }
}
