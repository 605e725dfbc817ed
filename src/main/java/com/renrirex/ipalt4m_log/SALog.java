/*
 * Gates Android logging behind two static switches: d calls print only when debug is on, while i
 * calls and stack traces print only when enableLog is on. Both levels write through Log.i. Both
 * switches start off; LogAPI.enableLog sets enableLog, and debug changes only through setDebug.
 */
package com.renrirex.ipalt4m_log;

import android.util.Log;

/**
 * 日志 Log 会统一注册在此处
 */
public class SALog {

    private static boolean debug = false;
    private static boolean enableLog = false;

    public static void d(String tag, String msg) {
        if(debug) {
            info(tag, msg, null);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if(debug) {
            info(tag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        if(enableLog) {
            info(tag, msg, null);
        }
    }

    public static void i(String tag, Throwable tr) {
        if(enableLog) {
            info(tag, "", tr);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if(enableLog) {
            info(tag, msg, tr);
        }
    }

    public static void info(String tag, String msg, Throwable tr) {
        try {
            // Any exception from Log.i is caught and passed to printStackTrace, which itself
            // prints only when enableLog is on.
            Log.i(tag, msg, tr);
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    public static void printStackTrace(Exception e) {
        if(enableLog && e != null) {
            e.printStackTrace();
        }
    }

    static void setDebug(boolean isdebug) {
        SALog.debug = isdebug;
    }

    static void setEnableLog(boolean enable) {
        SALog.enableLog = enable;
    }

    static boolean isLogEnabled(){
        return enableLog;
    }
}
