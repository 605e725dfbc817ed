/*
 * Builds a day either from today or from year, month and day, and works out its weekday with
 * Calendar. toKey renders the day as a key for matching server data.
 */
package com.renrirex.commerceonline.check;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A day of the month calendars: year, month (1-12), day and day of the week (0 = Sunday).
 */
public class CustomDate implements Serializable {

    public int year;
    public int month;
    public int day;
    public int week;

    public CustomDate() {
        Calendar c = Calendar.getInstance();
        this.year = c.get(Calendar.YEAR);
        this.month = c.get(Calendar.MONTH) + 1;
        this.day = c.get(Calendar.DAY_OF_MONTH);
        this.week = c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public CustomDate(int year, int month, int day) {
        // Wraps by only one step, as a month slide needs: month 13 gives January of the next year,
        // and month 0 gives December of the year before.
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }
        this.year = year;
        this.month = month;
        this.day = day;
        Calendar c = Calendar.getInstance();
        // clear drops the current time fields first. Calendar months run 0-11, hence month - 1.
        c.clear();
        c.set(year, month - 1, day);
        this.week = c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static CustomDate modifiDayForObject(CustomDate date, int day) {
        return new CustomDate(date.year, date.month, day);
    }

    /** yyyyMMdd, as the servers write days. */
    public String toKey() {
        // Month and day under 10 get a leading zero, so month 3, day 5 gives the year followed by
        // 0305.
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
