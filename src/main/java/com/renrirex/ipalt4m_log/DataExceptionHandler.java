package com.renrirex.ipalt4m_log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Uncaught-exception hook of the log SDK: once crash tracking is on, the stack trace of a crash is
 * appended to the crash log file (sent by upLoadCrashLog), then the previous handler runs.
 */
public class DataExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static DataExceptionHandler instance;
    private static boolean trackCrash = false;
    private final Thread.UncaughtExceptionHandler previous;

    private DataExceptionHandler() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static synchronized void init() {
        if (instance == null) {
            instance = new DataExceptionHandler();
        }
    }

    public static void enableAppCrash() {
        trackCrash = true;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (trackCrash) {
            try {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                LogAPI.sharedInstance().writeCrashFile(sw.toString());
            } catch (Exception ignored) {
                // nothing more can be done while crashing
            }
        }
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
