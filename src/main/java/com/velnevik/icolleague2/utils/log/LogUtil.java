/*
 * Singleton logger that echoes messages to Android logcat and, when the LogConfig switch is OPEN,
 * appends them as time-stamped lines to per-day files. init must store a LogConfig before any call
 * that reaches saveLog or the two custom-save methods, because they read logConfig without a null
 * check. info and infoClient reject empty text, print to logcat, then hand off to saveLog, which
 * prints again through printICLog before writing the file. The static e and showLargeLog pair is
 * separate: it prints only to logcat under its own tag while isDebug is true, splitting long text
 * into 4000-character pieces.
 */
package com.velnevik.icolleague2.utils.log;

import android.text.TextUtils;
import android.util.Log;

import com.velnevik.icolleague2.utils.FileUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

public class LogUtil {
    private static final String TAG = "huy";
    /**
     * Gates only the static e method, and through it showLargeLog; the instance methods never read
     * it.
     */
    public static boolean isDebug = true;
    public static LogUtil instance;

    private LogConfig logConfig;

    /**
     * Lazily creates the single instance; synchronized so two threads calling it first at the same
     * moment cannot each create one.
     */
    public static synchronized LogUtil getInstance() {
        if (instance == null) {
            instance = new LogUtil();
        }

        return instance;
    }

    /**
     * 初始sdk
     *
     * @param logConfig
     */
    public void init(LogConfig logConfig) {
        // Keeps the config by reference, and each write reads its switch, paths and date formats
        // at call time, so later changes to that object apply to the next log.
        this.logConfig = logConfig;
    }

    public LogConfig getLogConfig() {
        return this.logConfig;
    }

    private LogUtil() {

    }

    /**
     * 是否开启日志
     */
    private boolean openLog = true;


    /**
     * Appends one line of the form [time]message to a file named for the level and the day, e.g.
     * level INFO with a date string D gives info_D.log.
     */
    private void saveLog(LogLevel logLevel, String log) {

        // Nothing is printed or written unless the switch is exactly OPEN; a null logConfig throws
        // here, before the try, so init must come first.
        LogSwitch level = logConfig.getLogSwitch();
        if (LogSwitch.OPEN != level) {
            return;
        }

        //控制台输出
        printICLog(logLevel, log);

        // The path is joined to the file name with no separator added, so getLogPath must end with
        // one or the name merges into the directory name.
        String filePath = logConfig.getLogPath(logLevel);
        try {
            File file = new File(filePath);
            // mkdirs also creates missing parents; its result is not checked, so a failure shows
            // up as the FileWriter exception below.
            if (!file.exists()) {
                file.mkdirs();
            }
            // One Date feeds both formats, so the file's day and the line's time cannot fall on
            // either side of midnight.
            Date date = new Date();
            String dateStr = logConfig.getDateSdf().format(date);
            String timeStr = logConfig.getTimeSdf().format(date);

            String fileName = logLevel.name().toLowerCase() + "_" + dateStr + ".log";
            File debugFile = new File(filePath + fileName);
            // true opens in append mode, so each call adds a line to the day's file instead of
            // replacing it; the finally closes the writer even if write throws.
            FileWriter fw = new FileWriter(debugFile, true);
            try {
                fw.write("[" + timeStr + "]" + log + "\n");
            } finally {
                fw.close();
            }
        } catch (Exception e) {
            // Any I/O failure is only reported to logcat and never rethrown, so callers cannot
            // tell that a write failed.
            printICLog(LogLevel.ERROR, e.getMessage());
        }

    }

    /**
     * 自定义日志保存，保存在例如bugly_20180314.log中，其中bugly是文件名fileNamePrefix
     * @param fileNamePrefix
     * @param log
     */
    public void saveLogCoustom(String fileNamePrefix, String log) {

        // Same steps as saveLog except that the file name uses the caller's prefix in lower case
        // (e.g. Crash gives crash_D.log), the file always goes in the debug log directory, and
        // nothing reaches logcat unless the write fails.
        LogSwitch level = logConfig.getLogSwitch();
        if (LogSwitch.OPEN != level) {
            return;
        }


        String filePath = logConfig.getDebugLogPath();
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            Date date = new Date();
            String dateStr = logConfig.getDateSdf().format(date);
            String timeStr = logConfig.getTimeSdf().format(date);

            // A null prefix throws here inside the try, so it is reported to logcat instead of
            // reaching the caller.
            String fileName = fileNamePrefix.toLowerCase() + "_" + dateStr + ".log";
            File debugFile = new File(filePath + fileName);
            FileWriter fw = new FileWriter(debugFile, true);
            try {
                fw.write("[" + timeStr + "]" + log + "\n");
            } finally {
                fw.close();
            }
        } catch (Exception e) {
            printLog("icolleague2.TAG", LogLevel.ERROR, e.getMessage());
        }

    }

    /**
     * 客户端输出日志
     *
     * @param logLevel
     * @param tag
     * @param log
     */

    public void infoClient(LogLevel logLevel, String tag, String log) {
        // Only this entry point honours openLog.
        if (!openLog) return;
        // TextUtils.isEmpty is true for null as well as an empty string, so both are replaced by a
        // fixed ERROR message; that message is non-empty, so the call through info recurses only
        // once.
        if (TextUtils.isEmpty(log)) {
            getInstance().info(LogLevel.ERROR, "输出的log为空");
            return;
        }

        // With the switch OPEN the message reaches logcat twice: once here and once from
        // printICLog inside saveLog.
        printLog(tag, logLevel, log);
        saveLog(logLevel, log);
    }

    /**
     * 保存临时日志（1M以下），例如保存200K的bugly_20180314.log日志
     * @param fileNamePrefix
     * @param log
     */
    public void saveTempLogCoustom(String fileNamePrefix, String log) {

        // Like saveLogCoustom, but caps the day's file: once FileUtil.getFileSize reports more
        // than 1024 * 1024 (1,048,576), the file is deleted and the new line starts a fresh one.
        LogSwitch level = logConfig.getLogSwitch();
        if (LogSwitch.OPEN != level) {
            return;
        }


        String filePath = logConfig.getDebugLogPath();
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            Date date = new Date();
            String dateStr = logConfig.getDateSdf().format(date);
            String timeStr = logConfig.getTimeSdf().format(date);

            String fileName = fileNamePrefix.toLowerCase() + "_" + dateStr + ".log";
            File debugFile = new File(filePath + fileName);
            // The check runs before the write, so a file can end up over the limit by its last
            // line; e.g. at 1,048,570 the check fails and the line is appended, and only a later
            // call clears the file.
            if (FileUtil.getFileSize(debugFile) > 1024 * 1024) {
                debugFile.delete();
            }
            FileWriter fw = new FileWriter(debugFile, true);
            try {
                fw.write("[" + timeStr + "]" + log + "\n");
            } finally {
                fw.close();
            }
        } catch (Exception e) {
            printLog("icolleague2.TAG", LogLevel.ERROR, e.getMessage());
        }

    }

    /**
     * 客户端输出日志
     *
     * @param log
     */
    public void info(LogLevel logLevel, String log) {
        // Same empty-text handling as infoClient, but without the openLog check and always under
        // the fixed tag.
        if (TextUtils.isEmpty(log)) {
            getInstance().info(LogLevel.ERROR, "输出的log为空");
            return;
        }


        printLog("icolleague2.TAG", logLevel, log);
        saveLog(logLevel, log);
    }


    /**
     * Maps DEBUG, INFO and WARN to the matching Log call; any other level, ERROR included, goes to
     * Log.e.
     */
    private void printLog(String tag, LogLevel logLevel, String message) {
        if (LogLevel.DEBUG == logLevel) {
            Log.d("icolleague2.TAG", message);
        } else if (LogLevel.INFO == logLevel) {
            Log.i("icolleague2.TAG", message);
        } else if (LogLevel.WARN == logLevel) {
            Log.w("icolleague2.TAG", message);
        } else {
            Log.e("icolleague2.TAG", message);
        }
    }


    /**
     * infoLog, errorLog and debugLog skip the empty check and go straight to saveLog, so they
     * print and write only when the switch is OPEN.
     */
    public void infoLog(String message) {
        saveLog(LogLevel.INFO, message);
    }

    public void errorLog(String message) {
        saveLog(LogLevel.ERROR, message);
    }

    public void debugLog(String message) {
        saveLog(LogLevel.DEBUG, message);
    }


    /**
     * Public form of the same level-to-Log mapping as printLog; saveLog uses it for its console
     * echo and its error report.
     */
    public void printICLog(LogLevel logLevel, String log) {
        if (LogLevel.DEBUG == logLevel) {
            printDebugLog(log);
        } else if (LogLevel.INFO == logLevel) {
            printInfoLog(log);
        } else if (LogLevel.WARN == logLevel) {
            printWarnLog(log);
        } else {
            printErrorLog(log);
        }

    }

    private void printInfoLog(String log) {
        Log.i("icolleague2.TAG", log);
    }

    private void printDebugLog(String log) {
        Log.d("icolleague2.TAG", log);
    }

    private void printWarnLog(String log) {
        Log.w("icolleague2.TAG", log);
    }

    private void printErrorLog(String log) {
        Log.e("icolleague2.TAG", log);
    }


    /**
     * Uses the class TAG rather than the tag the instance methods use, and prints nothing while
     * isDebug is false.
     */
    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }

    }

    // 解决android中日志打印不全问题
    public static void showLargeLog(String content) {
        // Text over 4000 characters is split, e.g. 9500 prints 4000 and then recurses on the
        // remaining 5500, printing 4000 and 1500; exactly 8000 prints two 4000 pieces without
        // recursing. A null content throws NullPointerException.
        if (content.length() > 4 * 1000) {
            e(content.substring(0, 4 * 1000));
            if ((content.length() - 4 * 1000) > 4 * 1000) {
                showLargeLog(content.substring(4 * 1000, content.length()));
            } else {
                e(content.substring(4 * 1000, content.length()));
            }
        } else {
            e(content);
        }
    }

}
