/*
 * Plain data holder with one private String field per value and a getter and setter for each. No
 * method checks, converts or links fields, so whatever a caller or a deserializer stores is
 * returned unchanged.
 */
package com.renrirex.commerceonline.signIn.entity;

/**
 * One sign-in (签到) record: day, customer, place with coordinates, kind and note; also the request of a new sign-in.
 */
public class SignData {

    private String address;
    private String cusName;
    private String cusCode;
    /**
     * Kept as free text; this class sets no date format and never checks one.
     */
    private String getDataTime;
    /**
     * The only field with a starting value: a new record reads "0" until setIsClicked replaces it,
     * while every other field starts as null.
     */
    private String isClicked = "0";
    private String signInfo;
    private String signType;
    private String applyType;
    /**
     * Latitude and longitude are kept as text and never parsed or range-checked here, so a caller
     * that needs numbers must convert them itself and handle null or malformed text.
     */
    private String gprsLat;
    private String gprsLong;
    /**
     * sysType and systemType, like workNo and workNumber below, are separate fields: setting one
     * never fills the other, so each must be set on its own.
     */
    private String sysType;
    private String systemType;
    private String token;
    private String workNo;
    private String workNumber;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCusName() {
        return cusName;
    }

    public void setCusName(String cusName) {
        this.cusName = cusName;
    }

    public String getCusCode() {
        return cusCode;
    }

    public void setCusCode(String cusCode) {
        this.cusCode = cusCode;
    }

    public String getGetDataTime() {
        return getDataTime;
    }

    public void setGetDataTime(String getDataTime) {
        this.getDataTime = getDataTime;
    }

    public String getIsClicked() {
        return isClicked;
    }

    /**
     * Any value is accepted, including null, which also replaces the "0" default.
     */
    public void setIsClicked(String isClicked) {
        this.isClicked = isClicked;
    }

    public String getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public String getGprsLat() {
        return gprsLat;
    }

    public void setGprsLat(String gprsLat) {
        this.gprsLat = gprsLat;
    }

    public String getGprsLong() {
        return gprsLong;
    }

    public void setGprsLong(String gprsLong) {
        this.gprsLong = gprsLong;
    }

    public String getSysType() {
        return sysType;
    }

    public void setSysType(String sysType) {
        this.sysType = sysType;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }

    public String getWorkNumber() {
        return workNumber;
    }

    public void setWorkNumber(String workNumber) {
        this.workNumber = workNumber;
    }
}
