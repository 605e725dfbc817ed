/*
 * Logs an uncaught exception with the device model, SDK level and thread name, then passes it on
 * to whatever default handler was installed before init. getInstance gives one shared object, and
 * init must run before a crash for anything to be caught.
 */
package com.velnevik.icolleague2.utils.log;

import android.content.Context;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes an uncaught exception into the "crash" log, then hands it to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping itself keeps a second init from recording this object as its own predecessor,
        // which would make uncaughtException call itself without end.
        if (current != this) {
            defaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
            LogUtil.getInstance().saveLogCoustom("crash", "model=" + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT
                    + " thread=" + thread.getName() + "\n" + writer);
        } catch (Exception e) {
            // the log must not hide the crash
        }
        // With no earlier handler, the exception stops here after logging.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
