/*
 * Plain data holder for a response code, a message and nine integer counts. Each field is read and
 * written only through its own getter and setter, with no validation, computation or link between
 * fields. Nothing here relates the counts to one another, so ALLCount is not derived from the
 * others, and any total must be set by whoever fills the bean.
 */
package com.renrirex.commerceonline.bean;

public class NewCountBean {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Like code, message stays null until its setter is called.
     */
    private String message;
    /**
     * The int counts start at 0, so a count that was never set reads the same as one explicitly
     * set to zero.
     */
    private int PPCount;
    private int ALLCount;
    private int MBGCount;
    private int BPCount;
    private int JSXYCount;
    private int YYCLCount;
    private int JCBHCount;
    private int TSSPCount;
    private int ZLYYCount;


    public int getPPCount() {
        return PPCount;
    }

    public void setPPCount(int PPCount) {
        this.PPCount = PPCount;
    }

    public int getALLCount() {
        return ALLCount;
    }

    public void setALLCount(int ALLCount) {
        this.ALLCount = ALLCount;
    }

    public int getBPCount() {
        return BPCount;
    }

    public void setBPCount(int BPCount) {
        this.BPCount = BPCount;
    }

    public int getMBGCount() {
        return MBGCount;
    }

    public void setMBGCount(int MBGCount) {
        this.MBGCount = MBGCount;
    }

    public int getJSXYCount() {
        return JSXYCount;
    }

    public void setJSXYCount(int JSXYCount) {
        this.JSXYCount = JSXYCount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getYYCLCount() {
        return YYCLCount;
    }

    public void setYYCLCount(int YYCLCount) {
        this.YYCLCount = YYCLCount;
    }

    public int getTSSPCount() {
        return TSSPCount;
    }

    public void setTSSPCount(int TSSPCount) {
        this.TSSPCount = TSSPCount;
    }

    public int getJCBHCount() {
        return JCBHCount;
    }

    public void setJCBHCount(int JCBHCount) {
        this.JCBHCount = JCBHCount;
    }

    public int getZLYYCount() {
        return ZLYYCount;
    }

    public void setZLYYCount(int ZLYYCount) {
        this.ZLYYCount = ZLYYCount;
    }
}
