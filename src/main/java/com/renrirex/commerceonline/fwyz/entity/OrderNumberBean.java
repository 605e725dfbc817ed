/*
 * Holds a status, a message and a list of strings as serializable fields, read and written through
 * accessors that do no checking.
 */
package com.renrirex.commerceonline.fwyz.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The bundle numbers of a contract number.
 */
public class OrderNumberBean implements Serializable {
    private String status;
    private String msg;
    /**
     * setList keeps the caller's list object and getList hands back that same object; it stays
     * null until set.
     */
    private List<String> list;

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

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
