/*
 * Holds one bound device's four values as strings; the getters return what the setters or the
 * parser stored, or null if a value is absent.
 */
package com.renrirex.commerceonline.phonebind.entity;

/**
 * A device bound to the user (getAllUserBingDeviceInfo answer): id, model, system and bind time.
 */
public class PhoneInfo {

    private String deviceId;
    private String modelNumber;
    private String os;
    /**
     * Kept as the text received, without parsing into a date.
     */
    private String createTime;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
