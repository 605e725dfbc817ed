/*
 * Stand-in for the open-source CalendarView library's day bean (com.haibin.calendarview.Calendar):
 * one day (year, month 1-12, day) with its mark (scheme text, colour, extra schemes).
 */
package com.haibin.calendarview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Calendar implements Serializable {
    private int year;
    private int month;
    private int day;
    private String scheme;
    private int schemeColor;
    private String lunar = "";
    private List<Scheme> schemes;

    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public String getScheme() { return scheme; }
    public void setScheme(String scheme) { this.scheme = scheme; }
    public int getSchemeColor() { return schemeColor; }
    public void setSchemeColor(int schemeColor) { this.schemeColor = schemeColor; }
    public String getLunar() { return lunar; }
    public void setLunar(String lunar) { this.lunar = lunar; }
    public List<Scheme> getSchemes() { return schemes; }

    public void addScheme(Scheme scheme) {
        if (schemes == null) {
            schemes = new ArrayList<>();
        }
        schemes.add(scheme);
    }

    public boolean hasScheme() {
        return (scheme != null && scheme.length() > 0) || (schemes != null && !schemes.isEmpty());
    }

    /** Day of the week, 0 = Sunday. */
    public int getWeek() {
        // Computed on each call from the year, month and day in the default time zone, whereas the
        // library's day bean keeps the weekday in a field that the view fills in, so on a bean the
        // app built itself the library returns the field's value.
        return toJava().get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    public long getTimeInMillis() {
        return toJava().getTimeInMillis();
    }

    private java.util.Calendar toJava() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Calendar)) {
            return false;
        }
        Calendar c = (Calendar) o;
        return c.year == year && c.month == month && c.day == day;
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /** yyyyMMdd: the key under which setSchemeDate finds a day's mark. */
    @Override
    public String toString() {
        return year + (month < 10 ? "0" + month : String.valueOf(month)) + (day < 10 ? "0" + day : String.valueOf(day));
    }

    public static class Scheme implements Serializable {
        private int type;
        private int shcemeColor;
        private String scheme;

        public Scheme() {
        }

        public Scheme(int type, int color, String scheme) {
            this.type = type;
            this.shcemeColor = color;
            this.scheme = scheme;
        }

        public int getType() { return type; }
        public int getShcemeColor() { return shcemeColor; }
        public String getScheme() { return scheme; }
    }
}
