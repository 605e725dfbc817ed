/*
 * Builds month labels and month-boundary dates relative to the current clock and holds shared
 * format patterns. The label methods step a Calendar one month at a time and write each month as
 * the last two year digits, a hyphen and a two-digit month, so the third month ends in -03.
 * Calendar.add rolls the year whenever a step passes either end of the year. The boundary methods
 * shift a Calendar by whole months and then set day 1 to get a first day. To get a last day they
 * set day 1 and step back one day.
 */
package com.renrirex.commerceonline.com;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;

/*日期相关操作*/

public class DateUtils {
    /**
     * 日期格式：yyyy-M-d
     */
    public static final String patten_yyyy_M_d = "yyyy-M-d";
    /**
     * Unpadded month, so the third month prints as 3, not 03.
     */
    public static final String patten_yyyy_M = "yyyy-M";
    /**
     * 日期格式：yyyy_MM
     */
    public static final String patten_yyyy_MM = "yyyy_MM";
    /**
     * Same text as DEFAULT_DATE_PATTERN.
     */
    public static final String patten_yyyy_MM_dd = "yyyy-MM-dd";
    /**
     * 日期格式：yyyyMMdd
     */
    public static final String DATE8_PATTERN = "yyyyMMdd";
    /**
     * 日期格式：yyyyMMddHHmmssSSSS(机器码)
     */
    public static final String DATEMSEL18_PATTERN = "yyyyMMddHHmmssSSSS";
    /**
     * 日期时间格式：yyyyMMddHHmmss
     */
    public static final String DATETIME14_PATTERN = "yyyyMMddHHmmss";
    /**
     * 日期时间格式：yyyy-MM-dd HH:mm:ss
     */
    public static final String DATETIME19_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * 时间格式：HH:mm:ss
     */
    public static final String TIME8_PATTERN = "HH:mm:ss";
    /**
     * 时间格式：HHmmss
     */
    public static final String TIME6_PATTERN = "HHmmss";
    /**
     * 默认日期格式：yyyy-MM-dd
     */
    public static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd";
    /**
     * 日期时间格式：yyyy-MM-dd HH:mm:ss
     */
    public static final String DEFAULT_DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * 日期时间详细格式：yyyy-MM-dd HH:mm:ss SSS
     */
    public static final String DEFAULT_DATEDETAIL_PATTERN = "yyyy-MM-dd HH:mm:ss SSS";

    /**
     * 小于10的加0
     */
    public static String formatDate(int i) {
        String result;
        // Any value up to 9 gets one leading zero, so 7 gives 07 and 12 gives 12; negatives also
        // take this branch.
        if (i <= 9) {
            result = "0" + i;
        } else {
            result = String.valueOf(i);
        }
        return result;
    }

    /**
     * 功能描述:  当前日期获取月份数组
     *
     * @param i（3，则显示的月份往前推算3个月）
     */
    public static String getMonthsArrByCurrentMonth(int i) {

        // Gives i labels that start at the current month and go backwards: in month 1 with i=3 the
        // months are 01, 12 and 11, the last two in the previous year. An i of 0 or less gives [].
        Calendar c = Calendar.getInstance();
        JSONArray montharray = new JSONArray();

        for (int j = 0; j < i; j++) {
            if (j == 0) {

                int month = c.get(Calendar.MONTH);
                int year = c.get(Calendar.YEAR);
                month += 1;
                // substring(2) keeps the last two digits of a four-digit year.
                String years = String.valueOf(year).substring(2);

                String date = years + "-" + formatDate(month);
                montharray.put(date);
            } else {
                //获取c对应月份
                c.add(Calendar.MONTH, -1);
                int month = c.get(Calendar.MONTH);
                int year = c.get(Calendar.YEAR);
                month += 1;

                String years = String.valueOf(year).substring(2);
                String date = years + "-" + formatDate(month);
                montharray.put(date);
            }
        }
        System.out.println("月份：" + montharray.toString());
        // The JSON array is returned as a string and also printed to standard output.
        return montharray.toString();
    }

    /**
     * 功能描述: 下一个月获取月份数组
     *
     * @param i（3，则显示的月份往前推算3个月）
     */
    public static String getMonthsArrByNextMonth(int i) {

        // Same walk as getMonthsArrByCurrentMonth, but the first label is the next month, so i=3
        // covers next, current and previous month in that order.
        Calendar c = Calendar.getInstance();
        //当前月的下一个月份为最后一个月份
        //月份
        c.add(Calendar.MONTH, 1);

        JSONArray montharray = new JSONArray();

        for (int j = 0; j < i; j++) {
            if (j == 0) {

                int month = c.get(Calendar.MONTH);
                int year = c.get(Calendar.YEAR);
                month += 1;
                String years = String.valueOf(year).substring(2);

                String date = years + "-" + formatDate(month);
                montharray.put(date);
            } else {
                //获取c对应月份
                c.add(Calendar.MONTH, -1);
                //月份
                int month = c.get(Calendar.MONTH);

                int year = c.get(Calendar.YEAR);
                month += 1;
                String years = String.valueOf(year).substring(2);
                String date = years + "-" + formatDate(month);
                montharray.put(date);
            }

        }
        System.out.println("月份：" + montharray.toString());
        return montharray.toString();
    }

    /**
     * 功能描述: 下一个月获取月份数组 月份升序排列
     *
     * @param i（3，则显示的月份往前推算3个月）
     */
    public static JSONArray getMonthsArrByNextMonth_ASC(int i) {

        Calendar c = Calendar.getInstance();
        //当前月的下一个月份为最后一个月份
        //月份
        c.add(Calendar.MONTH, 1);

        // Goes back i-1 months from next month to the oldest one, then walks forward. The list
        // therefore runs oldest first and ends on next month: in month 6 with i=3 the months are
        // 05, 06 and 07.
        c.add(Calendar.MONTH, -i + 1);

        JSONArray montharray = new JSONArray();

        for (int j = 0; j < i; j++) {
            // Each label sits in its own one-element array inside the result.
            JSONArray array = new JSONArray();
            if (j == 0) {
                int month = c.get(Calendar.MONTH);
                int year = c.get(Calendar.YEAR);
                month += 1;
                String years = String.valueOf(year).substring(2);

                String date = years + "-" + formatDate(month);
                array.put(date);
            } else {
                //获取c对应月份
                c.add(Calendar.MONTH, 1);
                //月份
                int month = c.get(Calendar.MONTH);

                int year = c.get(Calendar.YEAR);
                month += 1;
                String years = String.valueOf(year).substring(2);
                // Only the else branch adds the month suffix, and only to the last label, so with
                // i=1 the single label has no suffix.
                if ((j == i - 1)) {
                    String date = years + "-" + formatDate(month) + " 月";
                    array.put(date);
                } else {
                    String date = years + "-" + formatDate(month);
                    array.put(date);
                }
            }
            montharray.put(array);
        }
        System.out.println("月份：" + montharray.toString());
        return montharray;
    }

    /**
     * 功能描述: 根据所在月份，前推个月，获得该月份的第一天
     *
     * @param num（3，则当前显示的月份往前推算3个月）
     */
    public static String getStartDayInMonthByCurrentMonth(int num, String pattern) {
        Calendar c = Calendar.getInstance();
        //向前推num个月
        c.add(Calendar.MONTH, -num);

        //第一天
        c.set(Calendar.DAY_OF_MONTH, 1);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(c.getTime());
    }

    /**
     * 功能描述: 根据下个月份，前推月份，获得该月份的第一天
     *
     * @param num（3，则当前显示的月份往前推算3个月）
     */
    public static String getStartDayInMonthByNextMonth(int num, String pattern) {
        Calendar c = Calendar.getInstance();
        //当前月的下一个月份为最后一个月份
        c.add(Calendar.MONTH, 1);

        c.add(Calendar.MONTH, -num);

        //第一天
        c.set(Calendar.DAY_OF_MONTH, 1);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(c.getTime());
    }
    /**
     * 功能描述: 根据所在月份，前推个月，获得该月份的最后一天
     *
     * @param num（3，则当前显示的月份往前推算3个月）
     */
    public static String getEndDayInMonthByCurrentMonth(int num, String pattern) {
        Calendar c = Calendar.getInstance();
        //向前推num-1个月
        c.add(Calendar.MONTH, -num + 1);

        //第一天
        c.set(Calendar.DAY_OF_MONTH, 1);
        //-1天
        c.add(Calendar.DAY_OF_MONTH, -1);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(c.getTime());
    }

    /**
     * 功能描述: 根据下月份，前推月份，获得该月份的最后一天
     *
     * @param num（3，则当前显示的月份往前推算3个月）
     */
    public static String getEndDayInMonthByNextMonth(int num, String pattern) {
        Calendar c = Calendar.getInstance();
        //从下个月向前推num-1个月
        c.add(Calendar.MONTH, 1);
        c.add(Calendar.MONTH, -num + 1);

        //第一天
        c.set(Calendar.DAY_OF_MONTH, 1);
        //-1天
        c.add(Calendar.DAY_OF_MONTH, -1);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(c.getTime());
    }

    /**
     * 功能描述: 根据所在月份，往后推月份，获得该月份的最后一天
     *
     * @param num（3，则当前显示的月份往后推算3个月）
     */
    public static String getEndDayInCurrentMonthByNMonth(int num, String pattern) {
        Calendar c = Calendar.getInstance();
        //向后推num+1个月
        c.add(Calendar.MONTH, num + 1);

        //第一天
        c.set(Calendar.DAY_OF_MONTH, 1);
        //-1天
        c.add(Calendar.DAY_OF_MONTH, -1);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(c.getTime());
    }
    /**
     * 获取当前时间字符串
     *
     * @param templete 格式模板
     * @return
     */
    public static String getCurrentDateStr(String templete) {
        Date date = new Date();
        // A new formatter on each call, using the default locale and time zone; an invalid pattern
        // throws IllegalArgumentException.
        SimpleDateFormat dateFormat = new SimpleDateFormat(templete);
        return dateFormat.format(date);
    }


    /**
     * 取得系统当前时间，格式：yyyyMMdd 即8位
     *
     * @return
     */
    public static String curDateStr8() {
        Date currentTime = new Date();
        // Eight digits: a four-digit year, then a zero-padded month and day.
        SimpleDateFormat formatter = DateUtils.getDateParser(DATE8_PATTERN);
        return formatter.format(currentTime);
    }

    /**
     * SimpleDateFormat的对象
     */
    private static SimpleDateFormat getDateParser(String datePattern) {
        // Each call returns its own instance, so no formatter is shared between callers.
        return new SimpleDateFormat(datePattern);
    }



}
