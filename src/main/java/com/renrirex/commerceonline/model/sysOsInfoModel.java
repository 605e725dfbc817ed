/*
 * Carries nine device and app values as strings, each with its own getter and setter and no checks
 * or defaults, so a value that was never set reads back as null.
 */
package com.renrirex.commerceonline.model;

/**
 * Device and app data sent with the platform requests (SysOsInfo).
 */
public class sysOsInfoModel {

    private String os;
    private String osVersion;
    /**
     * resolution1 and resolution2 are stored as separate strings; nothing here ties them together
     * or checks their format.
     */
    private String resolution1;
    private String resolution2;
    /**
     * appcode and ksappcode are independent values, and setting one leaves the other unchanged.
     */
    private String appcode;
    /**
     * Held as the text supplied, with no formatting or validation here.
     */
    private String deviceid;
    private String ip;
    private String ksappcode;
    private String network;

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getResolution1() {
        return resolution1;
    }

    public void setResolution1(String resolution1) {
        this.resolution1 = resolution1;
    }

    public String getResolution2() {
        return resolution2;
    }

    public void setResolution2(String resolution2) {
        this.resolution2 = resolution2;
    }

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getKsappcode() {
        return ksappcode;
    }

    public void setKsappcode(String ksappcode) {
        this.ksappcode = ksappcode;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }
}
