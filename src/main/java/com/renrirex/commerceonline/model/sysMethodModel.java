package com.renrirex.commerceonline.model;

/**
 * Method name of a platform request (SysConfig).
 */
public class sysMethodModel {

    private String methodName;

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
}
