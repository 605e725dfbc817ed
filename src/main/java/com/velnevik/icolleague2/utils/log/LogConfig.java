/*
 * Holds the logging switch, the root folder and two date formats shared by LogUtil; each setter
 * returns this so the settings can be chained. The switch starts as CLOSE.
 */
package com.velnevik.icolleague2.utils.log;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Settings of LogUtil: switch and folders. Level logs go to logPath, custom logs to logPath + "debug/".
 */
public class LogConfig {

    private Context context;
    private LogSwitch logSwitch = LogSwitch.CLOSE;
    private String logPath;
    /**
     * Eight-digit year-month-day stamp with no separators; timeSdf adds the time of day.
     */
    private final SimpleDateFormat dateSdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private final SimpleDateFormat timeSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public LogConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public LogConfig setLogSwitch(LogSwitch logSwitch) {
        this.logSwitch = logSwitch;
        return this;
    }

    public LogSwitch getLogSwitch() {
        return logSwitch;
    }

    /**
     * The folder of the logs; a trailing "/" is added when missing.
     */
    public LogConfig setLogPath(String logPath) {
        // A null path throws here; "/data/logs" becomes "/data/logs/", so getDebugLogPath then
        // gives "/data/logs/debug/".
        this.logPath = logPath.endsWith("/") ? logPath : logPath + "/";
        return this;
    }

    /**
     * Same value as getLogPath(); both are null until setLogPath runs.
     */
    public String getRootLogPath() {
        return logPath;
    }

    public String getLogPath() {
        return logPath;
    }

    /**
     * The level is ignored: every level maps to the same folder as getLogPath().
     */
    public String getLogPath(LogLevel logLevel) {
        return logPath;
    }

    public String getDebugLogPath() {
        return logPath + "debug/";
    }

    public SimpleDateFormat getDateSdf() {
        return dateSdf;
    }

    public SimpleDateFormat getTimeSdf() {
        return timeSdf;
    }
}
