/*
 * Holds the outcome of one resource task: a success flag plus optional info and exception text.
 * ResourceTask creates an empty one in its constructor.
 */
package com.velnevik.icolleague2.utils.core;

public class ResourceTaskResult {

    private String exceptionInfo;
    private String info;
    // true-success;false-failure
    private boolean result;

    /**
     * Leaves both strings null and result false, so a result that was never filled in reads as a
     * failure.
     */
    public ResourceTaskResult() {

    }

    public ResourceTaskResult(String exceptionInfo, String info, boolean result) {
        this.exceptionInfo = exceptionInfo;
        this.info = info;
        this.result = result;
    }

    public String getExceptionInfo() {
        return exceptionInfo;
    }

    public String getInfo() {
        return info;
    }

    public boolean isResult() {
        return result;
    }

    public void setExceptionInfo(String exceptionInfo) {
        this.exceptionInfo = exceptionInfo;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void finalize() throws Throwable {

    }
}
