package com.renrirex.commerceonline.check;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrirex.commerceonline.check.bean.DateCheckBean;
import com.renrirex.commerceonline.utils.PreferencesUtil;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * One month as a grid of days (Sunday first). The shown month is reported through changeDate when
 * the card is made and after leftSlide / rightSlide; a tap on a day reports it through clickDate.
 * Days are marked from the data the screen keeps under a preference key (spot checks with a
 * problem for this card).
 */
public class CalendarCard extends LinearLayout {

    public interface OnCellClickListener {
        void clickDate(CustomDate date);

        void changeDate(CustomDate date);
    }

    protected final OnCellClickListener listener;
    protected CustomDate showDate;

    public CalendarCard(Context context, OnCellClickListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        showDate = new CustomDate();
        update();
    }

    /** The marked days (yyyyMMdd) of the shown month. */
    protected Set<String> markedDays() {
        Set<String> days = new HashSet<>();
        try {
            DateCheckBean bean = new Gson().fromJson(PreferencesUtil.getStringPreferences(getContext(), "HcCheck"), DateCheckBean.class);
            if (bean != null && bean.getData() != null && bean.getData().getListMain() != null) {
                for (DateCheckBean.DataBean.ListMainBean m : bean.getData().getListMain()) {
                    if (m.getCheckDate() != null && m.getCheckProblem() != null && m.getCheckProblem().trim().length() > 1) {
                        days.add(m.getCheckDate().trim());
                    }
                }
            }
        } catch (RuntimeException e) {
            // no or unreadable data: nothing is marked
        }
        return days;
    }

    /** The chosen day (yyyyMMdd) to highlight, or null. */
    protected String chosenDay() {
        return null;
    }

    public CustomDate getShowDate() {
        return showDate;
    }

    public void leftSlide() {
        showDate = new CustomDate(showDate.year, showDate.month - 1, 1);
        update();
    }

    public void rightSlide() {
        showDate = new CustomDate(showDate.year, showDate.month + 1, 1);
        update();
    }

    /** Redraws the shown month with the current marks and reports it. */
    public void update() {
        fill();
        if (listener != null) {
            listener.changeDate(showDate);
        }
    }

    protected void fill() {
        removeAllViews();
        Set<String> marked = markedDays();
        String chosen = chosenDay();
        CustomDate today = new CustomDate();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(showDate.year, showDate.month - 1, 1);
        int offset = c.get(Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        int cells = ((offset + days + 6) / 7) * 7;
        for (int i = 0; i < cells; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            int d = i - offset + 1;
            if (d >= 1 && d <= days) {
                final CustomDate date = new CustomDate(showDate.year, showDate.month, d);
                cell.setText(String.valueOf(d));
                cell.setTextColor(Color.DKGRAY);
                if (marked.contains(date.toKey())) {
                    cell.setTextColor(Color.WHITE);
                    cell.setBackgroundColor(0xFFE57373);
                }
                if (date.toKey().equals(chosen)) {
                    cell.setTextColor(Color.WHITE);
                    cell.setBackgroundColor(0xFF1E88E5);
                } else if (date.toKey().equals(today.toKey()) && !marked.contains(date.toKey())) {
                    cell.setTextColor(0xFF1E88E5);
                }
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.clickDate(date);
                        }
                    }
                });
            }
            row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
