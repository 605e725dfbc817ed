package com.renrirex.commerceonline.fwyz.entity;

/**
 * One checked warranty code: the code and what the check said of it.
 */
public class DataInfo {

    private String qrInfo;
    private String msg;

    public String getQrInfo() {
        return qrInfo;
    }

    public void setQrInfo(String qrInfo) {
        this.qrInfo = qrInfo;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
