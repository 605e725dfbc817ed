/*
 * Stand-in for the open-source CalendarView library's month view (com.haibin.calendarview.CalendarView):
 * a month grid of day cells with previous/next buttons, marked days (setSchemeDate), a year picker,
 * and the select / year-change listeners. Setting the select listener reports the selected day once
 * (isClick false), as does scrollToCurrent(); a tap on a day reports it with isClick true.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        /**
         * This stub has no minimum or maximum date, so nothing here ever calls
         * onCalendarOutOfRange, whereas the library calls it when a day outside its configured
         * range is picked.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private final Calendar current;
    private Calendar selected;
    private int shownYear;
    private int shownMonth;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;
    private final TextView title;
    private final LinearLayout body;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        current = day(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        selected = current;
        shownYear = current.getYear();
        shownMonth = current.getMonth();

        // The library's CalendarView draws no title row and no previous or next buttons; this stub
        // adds its own header, with the title showing year-month and buttons that step the shown
        // month by one.
        LinearLayout head = new LinearLayout(context);
        Button prev = new Button(context);
        prev.setText("<");
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(-1);
            }
        });
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(1);
            }
        });
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        head.addView(prev);
        head.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        head.addView(next);
        addView(head);
        body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        addView(body);
        showMonth();
    }

    private static Calendar day(int y, int m, int d) {
        Calendar c = new Calendar();
        c.setYear(y);
        c.setMonth(m);
        c.setDay(d);
        return c;
    }

    public int getCurYear() {
        return current.getYear();
    }

    public int getCurMonth() {
        return current.getMonth();
    }

    public int getCurDay() {
        return current.getDay();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
        if (listener != null) {
            listener.onCalendarSelect(selected, false);
        }
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    public void setSchemeDate(Map<String, Calendar> map) {
        schemes = map == null ? new HashMap<String, Calendar>() : map;
        showMonth();
    }

    public void scrollToCurrent() {
        selected = current;
        shownYear = current.getYear();
        shownMonth = current.getMonth();
        showMonth();
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, false);
        }
    }

    /** Shows the years around the given one; a tap picks the year and shows its months. */
    public void showYearSelectLayout(int year) {
        body.removeAllViews();
        title.setText(String.valueOf(year));
        LinearLayout row = null;
        for (int i = 0; i < 9; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                body.addView(row);
            }
            final int y = year - 4 + i;
            TextView cell = cell(String.valueOf(y));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shownYear = y;
                    showMonth();
                    if (yearListener != null) {
                        yearListener.onYearChange(y);
                    }
                }
            });
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void moveMonth(int delta) {
        int m = shownMonth + delta;
        int y = shownYear;
        if (m < 1) {
            m = 12;
            y--;
        } else if (m > 12) {
            m = 1;
            y++;
        }
        boolean yearChanged = y != shownYear;
        shownYear = y;
        shownMonth = m;
        showMonth();
        if (yearChanged && yearListener != null) {
            yearListener.onYearChange(y);
        }
    }

    private TextView cell(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 12, 0, 12);
        return tv;
    }

    private void showMonth() {
        body.removeAllViews();
        title.setText(shownYear + "-" + shownMonth);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        int offset = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int i = 0; i < offset + days; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                body.addView(row);
            }
            // Cells before the first of the month stay blank, and the last row is later padded
            // with blank cells, whereas the library by default fills those places with days of the
            // neighbouring months.
            if (i < offset) {
                row.addView(cell(""), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                continue;
            }
            final Calendar d = day(shownYear, shownMonth, i - offset + 1);
            Calendar mark = schemes.get(d.toString());
            TextView tv = cell(mark != null && mark.getScheme() != null
                    ? d.getDay() + "\n" + mark.getScheme() : String.valueOf(d.getDay()));
            if (mark != null && mark.getSchemeColor() != 0) {
                tv.setTextColor(mark.getSchemeColor());
            }
            if (d.equals(selected)) {
                tv.setBackgroundColor(Color.LTGRAY);
            }
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar mark = schemes.get(d.toString());
                    if (mark != null) {
                        d.setScheme(mark.getScheme());
                        d.setSchemeColor(mark.getSchemeColor());
                    }
                    selected = d;
                    showMonth();
                    if (selectListener != null) {
                        selectListener.onCalendarSelect(d, true);
                    }
                }
            });
            row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        while (row != null && row.getChildCount() < 7) {
            row.addView(cell(""), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
