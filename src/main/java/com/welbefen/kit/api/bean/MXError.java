/*
 * Carries a kit request's error code and message, plus an optional cause, as a serializable bean.
 */
package com.welbefen.kit.api.bean;

import java.io.Serializable;

/**
 * Error of a kit request: the server's message (or the local cause) and an error code.
 */
public class MXError implements Serializable {

    private static final long serialVersionUID = 1L;

    private int errorCode;
    private String message;
    private Throwable cause;

    /**
     * Leaves the code at 0 and the message null.
     */
    public MXError() {
    }

    public MXError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCause(Throwable cause) {
        this.cause = cause;
    }

    /**
     * When a cause is set, prints its stack trace and ignores the code and message. Otherwise it
     * writes a line such as "MXError 404: Not found" to System.err.
     */
    public void printStackTrace() {
        if (cause != null) {
            cause.printStackTrace();
        } else {
            System.err.println("MXError " + errorCode + ": " + message);
        }
    }
}
