/*
 * Builds the 42 cell labels once in the constructor, tagging each with its month as "day.cur",
 * "day.prev" or "day.next", and records where the shown month starts and ends in the grid. getView
 * strips the tag for display and greys the padding cells. It styles the current month's days by
 * asking SignDataMgr about two-digit day strings and comparing them with today's date.
 */
package com.renrirex.commerceonline.signIn;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrirex.commerceonline.signIn.dataMgr.SignDataMgr;
import com.renrirex.commerceonline.signIn.entity.SignData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Month grid of the sign-in screen (six weeks, Sunday first): the shown month is the given month
 * moved by jumpYear/jumpMonth; days of the neighbouring months pad the rows. A signed day is
 * green, the chosen day blue, today bold.
 */
public class CalendarView extends BaseAdapter {

    /**
     * Six rows of seven days fit any month: at most six leading padding cells plus 31 days make
     * 37.
     */
    private static final int CELLS = 42;

    private final Context context;
    private final Resources res;
    private final int showYear;
    private final int showMonth;
    private final int showDay;
    private final int todayYear;
    private final int todayMonth;
    private final int todayDay;
    private final String[] dayNumber = new String[CELLS];
    private int startPosition;
    private int endPosition;
    private List<SignData> visitData = new ArrayList<SignData>();

    public CalendarView(Context context, Resources res, int jumpMonth, int jumpYear,
                        int year, int month, int day) {
        this.context = context;
        this.res = res;
        Calendar c = Calendar.getInstance();
        // Clears the current time of day so that only the fields set next define the date.
        c.clear();
        // Starting from day 1 lets add(MONTH) roll the year without the day overflowing; month 12
        // with jumpMonth 1 gives January of the next year.
        c.set(year + jumpYear, month - 1, 1);
        c.add(Calendar.MONTH, jumpMonth);
        showYear = c.get(Calendar.YEAR);
        showMonth = c.get(Calendar.MONTH) + 1;
        int daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The given day is capped at the month's length, so day 31 in a 30-day month becomes 30.
        showDay = Math.min(day, daysInMonth);
        Calendar now = Calendar.getInstance();
        todayYear = now.get(Calendar.YEAR);
        todayMonth = now.get(Calendar.MONTH) + 1;
        todayDay = now.get(Calendar.DAY_OF_MONTH);

        // The weekday of the 1st gives the number of leading cells: a month starting on a
        // Wednesday has startPosition 3.
        startPosition = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // The last cell of the month, e.g. 3 + 30 - 1 = 32 for a 30-day month.
        endPosition = startPosition + daysInMonth - 1;
        Calendar prev = (Calendar) c.clone();
        prev.add(Calendar.MONTH, -1);
        int daysInPrev = prev.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < CELLS; i++) {
            if (i < startPosition) {
                // Leading cells count back to the previous month's last day: with startPosition 3
                // and a 31-day previous month, cells 0 to 2 read 29, 30 and 31.
                dayNumber[i] = (daysInPrev - startPosition + 1 + i) + ".prev";
            } else if (i <= endPosition) {
                dayNumber[i] = (i - startPosition + 1) + ".cur";
            } else {
                // Trailing cells start again at 1: with endPosition 32, cell 33 is "1.next".
                dayNumber[i] = (i - endPosition) + ".next";
            }
        }
    }

    public void setVisitData(List<SignData> data) {
        // Null becomes an empty list.
        visitData = data == null ? new ArrayList<SignData>() : data;
    }

    public String getShowYear() {
        return String.valueOf(showYear);
    }

    public String getShowMonth() {
        return String.valueOf(showMonth);
    }

    public String getShowDay() {
        return String.valueOf(showDay);
    }

    public int getStartPositon() {
        return startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    /** "day.cur" for a day of the shown month, "day.prev" / "day.next" for padding. */
    public String getDateByClickItem(int position) {
        return dayNumber[position];
    }

    @Override
    public int getCount() {
        return CELLS;
    }

    @Override
    public Object getItem(int position) {
        return dayNumber[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static String twoDigits(int day) {
        return day < 10 ? "0" + day : String.valueOf(day);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // The cell height of 44 dp is set on every bind, converted with the display density.
        int px = (int) (44 * res.getDisplayMetrics().density);
        tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px));
        tv.setGravity(Gravity.CENTER);
        String day = dayNumber[position].split("\\.")[0];
        tv.setText(day);
        tv.setTypeface(Typeface.DEFAULT);
        tv.setBackgroundColor(Color.TRANSPARENT);
        // Padding cells stop here, so only days of the shown month are checked for sign state.
        if (position < startPosition || position > endPosition) {
            tv.setTextColor(Color.LTGRAY);
            return tv;
        }
        int d = Integer.parseInt(day);
        // SignDataMgr is asked with zero-padded days, e.g. day 7 as "07".
        String dd = twoDigits(d);
        tv.setTextColor(Color.DKGRAY);
        if (SignDataMgr.isSignedByDay(dd)) {
            tv.setBackgroundColor(Color.rgb(0xC8, 0xE6, 0xC9));
        }
        // Checked after the signed colour, so a chosen day shows blue even when it is also signed.
        if (SignDataMgr.isClickedByDay(dd)) {
            tv.setBackgroundColor(Color.rgb(0xBB, 0xDE, 0xFB));
        }
        // Today's date is taken once in the constructor, so a grid kept past midnight still marks
        // the earlier day.
        if (showYear == todayYear && showMonth == todayMonth && d == todayDay) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setTextColor(Color.rgb(0x15, 0x65, 0xC0));
        }
        return tv;
    }
}
