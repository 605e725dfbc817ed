/*
 * Formats epoch-millisecond timestamps into display strings, parses "yyyy-MM-dd HH:mm" and
 * "yyyy-MM-dd" strings back to milliseconds, and tests whether date strings fall on today,
 * yesterday or the past week. All of it uses the default time zone and locale. getChatTime picks
 * one of the formatters by how many calendar days back a timestamp lies. Each method builds its
 * own SimpleDateFormat or Calendar per call, so no state is shared between calls.
 */
package com.velnevik.icolleague2.cmp.message.service.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 描述：时间转换工具类
 *
 */
public class TimeUtil {

    /**
     * 日期转换成年月日
     *
     * @param lt
     * @return
     */
    public static String getYearMonDayTime(long lt) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(lt);
        return formatter.format(date);
    }

    /**
     * 日期转换成常用的格式:yyyy-MM-dd HH:mm
     *
     * @param lt
     * @return
     */
    public static String getYearTime(long lt) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(lt);
        return formatter.format(date);
    }

    /**
     * 日期转换成常用的格式MM-dd HH:mm
     *
     * @param lt
     * @return
     */
    public static String getTime(long lt) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date(lt);
        return formatter.format(date);
    }

    /**
     * 获取日期的时分
     *
     * @param lt
     * @return
     */
    public static String getHourAndMin(long lt) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date date = new Date(lt);
        return formatter.format(date);
    }

    /**
     * 根据时间 获取周时
     *
     * @param lt
     * @return
     */
    public static String getWeakHourAndMin(long lt) {
        // EEEE prints the full weekday name in the default locale, so the text follows the device
        // language rather than the Chinese labels used in getChatTime.
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE HH:mm");
        Date date = new Date(lt);
        return formatter.format(date);
    }

    /**
     * 把字符串转为时间戳，解析失败时返回当前时间
     *
     * @param time
     * @return
     */
    public static long getStringToDate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Starts as now, so on a parse failure the stack trace is printed and the current time is
        // returned instead of an exception.
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Same as getStringToDate but for a plain date: "2016-03-28" gives the milliseconds of local
     * midnight that day, and an unparseable string gives the current time.
     */
    public static long getStringToDate2(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 聊天时间格式转化
     *
     * @param lt
     * @return
     */
    public static String getChatTime(long lt) {
        String res;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        SimpleDateFormat format = new SimpleDateFormat("MM");
        SimpleDateFormat formation = new SimpleDateFormat("dd");

        long curTime = System.currentTimeMillis();
        Date curD = new Date(curTime);
        Date d = new Date(lt);
        String curY = formatter.format(curD);
        String y = formatter.format(d);
        String curM = format.format(curD);
        String m = format.format(d);
        int day;
        int dt;
        if (curY.equals(y)) {
            // Within the same month the day-of-month difference is the number of calendar days
            // back; for example, now on the 15th and lt on the 13th gives 2.
            if (curM.equals(m)) {
                day = Integer.parseInt(formation.format(curD));
                dt = Integer.parseInt(formation.format(d));
            } else {
                // Across months, day-of-year is used instead; for example, now on 2 March (day 61
                // in a non-leap year) and lt on 28 February (day 59) gives 2.
                Calendar c = Calendar.getInstance();
                Calendar cd = Calendar.getInstance();
                c.setTimeInMillis(curTime);
                cd.setTimeInMillis(lt);
                day = c.get(Calendar.DAY_OF_YEAR);
                dt = cd.get(Calendar.DAY_OF_YEAR);
            }
            // A timestamp on a later day gives a negative gap and falls to the default branch,
            // like gaps of seven or more days.
            switch (day - dt) {
                case 0:
                    res = "今天 " + getHourAndMin(lt);
                    break;
                case 1:
                    res = "昨天 " + getHourAndMin(lt);
                    break;
                case 2:
                    res = "前天 " + getHourAndMin(lt);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    res = getWeakHourAndMin(lt);
                    break;
                default:
                    res = getTime(lt);
                    break;
            }
        } else {
            // Any other year gets the full date, even when the time was only yesterday across a
            // new year.
            res = getYearTime(lt);
        }
        return res;
    }

    /**
     * 比较时间 是否早于当前时间加上 day 天后的时间
     *
     * @param delTime
     * @param day
     * @return true 早于该时间
     */
    public static boolean compareTime(long delTime, int day) {
        // The cutoff is now plus day days, and a negative day moves it into the past; with day 3,
        // any delTime earlier than three days from now returns true.
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.add(Calendar.DAY_OF_MONTH, day);
        Date currentTime = currentCalendar.getTime();
        Date timeDate = new Date(delTime);
        return currentTime.after(timeDate);
    }

    /**
     * 把时间转化为年月日的字符串如时间为：2016-03-28 09:14 转化为：2016-03-28
     *
     * @return
     */
    public static String dateToymd(String str) {
        // Only the text before the first space is kept; a string with no space is returned whole.
        return str.split(" ")[0];
    }

    /**
     * 判断时间是不是今天
     *
     * @param date
     */
    public static boolean date2Today(String date) {
        // Pure string comparison against today's yyyy-MM-dd, so the input must start with a date
        // in that format.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String newDate = sdf.format(d);
        return dateToymd(date).equals(newDate);
    }

    /**
     * 判断时间是不是昨天
     *
     * @param date
     * @return
     */
    public static boolean date2Yesterday(String date) {
        // Subtracting one DATE rolls over months and years; for example, 1 March gives the last
        // day of February.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);       //日期减一
        Date d = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String newDate = sdf.format(d);
        return dateToymd(date).equals(newDate);
    }

    /**
     * 判断是不是在7天内
     *
     * @param date
     * @return
     */
    public static boolean inOneWeek(String date) throws ParseException {
        // The window is open at both ends: strictly after now minus 8 days and strictly before now
        // minus 1 day, to the minute. With now at the 10th 12:00, it accepts times after the 2nd
        // 12:00 and before the 9th 12:00. An unparseable date throws ParseException.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        Date d = c.getTime();

        Calendar cs = Calendar.getInstance();
        cs.add(Calendar.DATE, -8);
        Date d2 = cs.getTime();
        boolean bl = d.after(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date));
        boolean b2 = d2.before(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date));
        return bl && b2;
    }


}
