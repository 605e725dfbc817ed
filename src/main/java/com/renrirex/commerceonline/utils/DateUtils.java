package com.renrirex.commerceonline.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The Monday and Sunday of a date's week (weeks run Monday to Sunday), formatted with a pattern.
 */
public class DateUtils {

    private static String dayOfWeek(Date date, String pattern, int offsetFromMonday) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int dow = c.get(Calendar.DAY_OF_WEEK);
        int back = dow == Calendar.SUNDAY ? 6 : dow - Calendar.MONDAY;
        c.add(Calendar.DAY_OF_MONTH, -back + offsetFromMonday);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    public static String getWeekMonday(Date date, String pattern) {
        return dayOfWeek(date, pattern, 0);
    }

    public static String getWeekSunday(Date date, String pattern) {
        return dayOfWeek(date, pattern, 6);
    }
}
