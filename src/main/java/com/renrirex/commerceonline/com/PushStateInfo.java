package com.renrirex.commerceonline.com;

/**
 * Push switch of one function (getMessageFollow answer): funCode and status "1" on / "0" off.
 */
public class PushStateInfo {

    private String funCode;
    private String status;

    public String getFunCode() {
        return funCode;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
