/*
 * Builds a fixed grid of day cells for an adapter-backed view. The constructor works out the shown
 * year and month, fill() computes each cell's day label and the index range of that month, and
 * getView turns a cell into a TextView, looking up the day's warning level in SupplyChainDataMgr
 * by a yyyyMMdd key. startPosition and endPosition are set once during construction and then read
 * by getView and the public getters, so a clicked position can be mapped to a day of the shown
 * month.
 */
package com.renrirex.commerceonline.supplychain.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrirex.commerceonline.supplychain.dataMgr.SupplyChainDataMgr;

import java.util.Calendar;

/**
 * Six weeks (Sunday first) around one month of the inventory calendar. The month is the current one
 * moved by jumpMonth months; cells from startPosition to endPosition are its days, the others the
 * ends of the months before and after. A day of the month with an inventory warning is coloured by
 * the warning level.
 */
public class InventoryCalendarViewAdapter extends BaseAdapter {

    /**
     * Six rows of seven; the largest possible lead-in (6) plus the longest month (31) fills 37
     * cells, so every month fits.
     */
    private static final int CELLS = 42;

    private final Context context;
    private final String[] dayNumber = new String[CELLS];
    private final int showYear;
    private final int showMonth;
    private int startPosition;
    private int endPosition;
    private final int curYear;
    private final int curMonth;
    private final int curDay;

    public InventoryCalendarViewAdapter(Context context, Resources rs, int jumpMonth, int jumpYear,
                                        int year_c, int month_c, int day_c) {
        this.context = context;
        this.curYear = year_c;
        this.curMonth = month_c;
        this.curDay = day_c;
        Calendar c = Calendar.getInstance();
        // clear() drops the time-of-day fields so only the date set next counts; month_c is
        // 1-based and Calendar months are 0-based, hence the -1.
        c.clear();
        c.set(year_c + jumpYear, month_c - 1, 1);
        // add() handles the rollover: month_c 12 with jumpMonth 1 becomes month 1 of the following
        // year, and a negative jumpMonth can move back across a year.
        c.add(Calendar.MONTH, jumpMonth);
        showYear = c.get(Calendar.YEAR);
        showMonth = c.get(Calendar.MONTH) + 1;
        fill(c);
    }

    private void fill(Calendar first) {
        // DAY_OF_WEEK counts Sunday as 1, so offset is the number of leading cells from the
        // previous month: a first day on Wednesday (4) gives offset 3.
        int offset = first.get(Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar prev = (Calendar) first.clone();
        prev.add(Calendar.MONTH, -1);
        int prevDays = prev.getActualMaximum(Calendar.DAY_OF_MONTH);
        startPosition = offset;
        endPosition = offset + days - 1;
        for (int i = 0; i < CELLS; i++) {
            int day;
            if (i < offset) {
                // Fills the lead-in with the previous month's last days: prevDays 30 and offset 3
                // put 28, 29 and 30 in cells 0 to 2.
                day = prevDays - offset + i + 1;
            } else if (i <= endPosition) {
                day = i - offset + 1;
            } else {
                // After the month ends, counting restarts at 1: a 31-day month with offset 3 ends
                // at cell 33, so cell 34 shows 1.
                day = i - endPosition;
            }
            // Each label is stored with a trailing dot; getView splits on the dot to get the
            // number back.
            dayNumber[i] = day + ".";
        }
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

    private static String two(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Reuses the recycled view when it is already a TextView, otherwise creates one.
        TextView tv = view instanceof TextView ? (TextView) view : new TextView(context);
        tv.setGravity(Gravity.CENTER);
        // 8 dp of vertical padding converted to pixels with the screen density.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        String day = dayNumber[position].split("\\.")[0];
        tv.setText(day);
        tv.setBackgroundColor(Color.WHITE);
        // Cells outside the shown month are greyed and never looked up for warnings.
        if (position < startPosition || position > endPosition) {
            tv.setTextColor(Color.LTGRAY);
            return tv;
        }
        tv.setTextColor(Color.DKGRAY);
        int d = Integer.parseInt(day);
        // Today's cell is coloured blue, but a warning found below overrides that colour with
        // white.
        if (showYear == curYear && showMonth == curMonth && d == curDay) {
            tv.setTextColor(0xFF1E88E5);
        }
        // Key is year plus zero-padded month and day, e.g. month 3 and day 7 give year + "0307".
        String level = SupplyChainDataMgr.getWarningLevelByTime(showYear + two(showMonth) + two(d));
        if (level != null && level.length() > 0) {
            tv.setTextColor(Color.WHITE);
            // Level "1" gets the lightest background, "2" a darker one, and any other non-empty
            // level the red one.
            if ("1".equals(level)) {
                tv.setBackgroundColor(0xFFFFB74D);
            } else if ("2".equals(level)) {
                tv.setBackgroundColor(0xFFF57C00);
            } else {
                tv.setBackgroundColor(0xFFD32F2F);
            }
        }
        return tv;
    }

    /** "day." of the cell. */
    public String getDateByClickItem(int position) {
        // Cells outside startPosition to endPosition return days of the neighbouring months, so
        // callers must check the position against the range.
        return dayNumber[position];
    }

    public int getStartPositon() {
        return startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public String getShowYear() {
        return String.valueOf(showYear);
    }

    public String getShowMonth() {
        return String.valueOf(showMonth);
    }
}
