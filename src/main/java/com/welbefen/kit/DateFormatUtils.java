package com.welbefen.kit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the kit. Server dates come as milliseconds or as "yyyy-MM-dd HH:mm:ss" (ISO
 * forms with 'T' too); timestamps handed to the server are milliseconds as strings.
 */
public final class DateFormatUtils {

    private static final String[] SERVER_PATTERNS = {"yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm", "yyyy-M-d HH:mm:ss", "yyyy-MM-dd"};

    private DateFormatUtils() {
    }

    /** A server date as milliseconds; null when it can't be read. */
    public static Long toMillis(String date) {
        if (date == null || date.trim().length() == 0) {
            return null;
        }
        String d = date.trim();
        if (d.matches("\\d+")) {
            return Long.parseLong(d);
        }
        for (String p : SERVER_PATTERNS) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
                f.setLenient(false);
                return f.parse(d.replace("Z", "+0000")).getTime();
            } catch (Exception e) {
                // next pattern
            }
        }
        return null;
    }

    /** A date as a millisecond string (pattern null = the server's forms). */
    public static String toTimeMillis(String date, String pattern) {
        if (pattern != null) {
            try {
                return String.valueOf(new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime());
            } catch (Exception e) {
                return null;
            }
        }
        Long ms = toMillis(date);
        return ms == null ? null : String.valueOf(ms);
    }

    public static String parseTimeMillis(String date, String pattern) {
        return toTimeMillis(date, pattern);
    }

    public static long parseToMillis(String date) {
        Long ms = toMillis(date);
        return ms == null ? 0 : ms;
    }

    /** A date (server form) in the given pattern; empty when it can't be read. */
    public static String formatDate(String date, String pattern) {
        Long ms = toMillis(date);
        return ms == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }

    public static String formatDateString(String date, String pattern) {
        return formatDate(date, pattern);
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** A date typed in the pattern as a millisecond string; null when it doesn't match. */
    public static String parseToTimestamp(String pattern, String date) {
        return toTimeMillis(date, pattern);
    }

    public static String convertToTimestamp(String pattern, String date) {
        return toTimeMillis(date, pattern);
    }

    public static String parseDateString(String pattern, String date) {
        return toTimeMillis(date, pattern);
    }

    /** Whole days from `from` to `to` (negative when `to` is earlier). */
    public static int daysBetween(long to, long from) {
        return (int) ((to - from) / (24L * 60 * 60 * 1000));
    }

    public static String currentTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
