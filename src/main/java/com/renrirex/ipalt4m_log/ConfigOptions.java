/*
 * Holds the settings that LogAPI.startWithConfigOptions reads: server URL, routing key, names,
 * index, user ID and two switches. Each setter returns this same object, so calls can be chained.
 * LogAPI keeps the object in a static field and reads its fields directly at setup and on every
 * event.
 */
package com.renrirex.ipalt4m_log;

public class ConfigOptions {
    String mServerUrl;
    /**
     * Default routing key, sent as routingKey in every upload unless it is replaced.
     */
    String mRoutingKey="R_BE_OM_02";//路由键
    String mAppEName="";//应用名称
    String mProjectName="";//项目名称
    String mIndexNme;//索引名称
    /**
     * Default user ID; LogAPI.setUserInfo sends it as x_ui only when it is non-empty.
     */
    String mUserID="nameless";//用户ID
    boolean mLogEnabled;//是否开启日志
    boolean mEnableTrackAppCrash;//是否采集崩溃日志
    public ConfigOptions() {
    }
    public ConfigOptions(String url) {
        this.mServerUrl = url;
    }
    public ConfigOptions enableRoutingKey(String str) {
        this.mRoutingKey = str;
        return this;
    }
    public ConfigOptions enbleAppEName(String str) {
        this.mAppEName = str;
        return this;
    }
    public ConfigOptions enablePrjectName(String str) {
        this.mProjectName = str;
        return this;
    }
    public ConfigOptions enableIndexName(String str) {
        this.mIndexNme = str;
        return this;
    }
    public ConfigOptions enableUserId(String str) {
        this.mUserID = str;
        return this;
    }
    public ConfigOptions enableLog(boolean log) {
        this.mLogEnabled = log;return this;
    }
    public ConfigOptions enableTrackAppCrash(boolean trackAppCrash) {
        this.mEnableTrackAppCrash = trackAppCrash;return this;
    }
    public ConfigOptions enableSetUrl(String url) {
        this.mServerUrl = url;return this;
    }
}
