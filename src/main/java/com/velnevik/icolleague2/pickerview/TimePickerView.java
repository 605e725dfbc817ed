/*
 * Builds a title-less dialog with five NumberPicker wheels and two buttons, then hides the wheels
 * its Type leaves out. The day wheel's upper bound is recomputed from the year and month wheels
 * whenever those change or setTime runs. getTime reads all five wheels, visible or not. The
 * confirm button calls the listener with the date and tag and then closes the dialog; any close of
 * the dialog reaches the OnDismissListener.
 */
package com.velnevik.icolleague2.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.velnevik.icolleague2.pickerview.listener.OnDismissListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Date / time picker: wheels for the fields of its Type (year, month, day, hour, minute); "确定" hands the chosen
 * date and the picker's tag to the OnTimeSelectListener.
 */
public class TimePickerView {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, String tag);
    }

    private final Dialog dialog;
    private final Type type;
    private final String tag;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private OnTimeSelectListener timeSelectListener;
    private OnDismissListener onDismissListener;
    /**
     * This is the default span of the year wheel. setRange replaces it, and setTime widens the
     * wheel itself when a date falls outside.
     */
    private int startYear = 1900;
    private int endYear = 2100;

    public TimePickerView(Context context, Type type, String tag) {
        this.type = type;
        this.tag = tag;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        yearPicker = addWheel(context, wheels, startYear, endYear);
        monthPicker = addWheel(context, wheels, 1, 12);
        dayPicker = addWheel(context, wheels, 1, 31);
        hourPicker = addWheel(context, wheels, 0, 23);
        minutePicker = addWheel(context, wheels, 0, 59);
        // Wheels shown per Type: ALL shows all five. YEAR_MONTH_DAY shows year, month and day.
        // HOURS_MINS shows hour and minute. MONTH_DAY_HOUR_MIN shows month, day, hour and minute.
        // YEAR_MONTH shows year and month.
        boolean hasYear = type == Type.ALL || type == Type.YEAR_MONTH_DAY || type == Type.YEAR_MONTH;
        boolean hasMonth = type != Type.HOURS_MINS;
        boolean hasDay = type == Type.ALL || type == Type.YEAR_MONTH_DAY || type == Type.MONTH_DAY_HOUR_MIN;
        boolean hasTime = type == Type.ALL || type == Type.HOURS_MINS || type == Type.MONTH_DAY_HOUR_MIN;
        yearPicker.setVisibility(hasYear ? View.VISIBLE : View.GONE);
        monthPicker.setVisibility(hasMonth ? View.VISIBLE : View.GONE);
        dayPicker.setVisibility(hasDay ? View.VISIBLE : View.GONE);
        hourPicker.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        minutePicker.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        // Only year and month changes can change a month's length, so only those two wheels get
        // this listener. For example, a day of 31 is clamped when March turns into February.
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearPicker.setOnValueChangedListener(monthLength);
        monthPicker.setOnValueChangedListener(monthLength);
        root.addView(wheels);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so onTimeSelect always comes before onDismiss.
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelect(getTime(), TimePickerView.this.tag);
                }
                dismiss();
            }
        });
        buttons.addView(cancel);
        buttons.addView(submit);
        root.addView(buttons);
        dialog.setContentView(root);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(TimePickerView.this);
                }
            }
        });
        // Starts on the current time, which also sets the day wheel's range.
        setTime(new Date());
    }

    private static NumberPicker addWheel(Context context, LinearLayout parent, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Blocks focus on the wheel's text field, so values are chosen by scrolling rather than
        // typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Each wheel gets an equal share of the row's width. GONE wheels take none, so the visible
        // ones split the row between them.
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Finds the month's length from a calendar set to day 1 of the shown year and month. For
     * example, 2024 with month 2 gives 29, and 2023 with month 2 gives 28. A shown day of 31 then
     * drops to that length.
     */
    private void updateDayRange() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // The month wheel runs 1..12 while Calendar months run 0..11, hence the - 1.
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (dayPicker.getValue() > days) {
            dayPicker.setValue(days);
        }
        dayPicker.setMaxValue(days);
    }

    /**
     * Years the year wheel offers.
     */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        int year = yearPicker.getValue();
        yearPicker.setMinValue(startYear);
        yearPicker.setMaxValue(endYear);
        // Keeps the shown year inside the new span. With 2030 shown, setRange(2000, 2025) moves
        // the wheel to 2025. The day wheel is not recomputed here.
        yearPicker.setValue(Math.max(startYear, Math.min(endYear, year)));
    }

    /**
     * Whether the wheels wrap around from the last value to the first.
     */
    public void setCyclic(boolean cyclic) {
        yearPicker.setWrapSelectorWheel(cyclic);
        monthPicker.setWrapSelectorWheel(cyclic);
        dayPicker.setWrapSelectorWheel(cyclic);
        hourPicker.setWrapSelectorWheel(cyclic);
        minutePicker.setWrapSelectorWheel(cyclic);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        // The same flag covers both the back key and taps outside the dialog.
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    /**
     * The date the wheels show (the current time when null).
     */
    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        int year = c.get(Calendar.YEAR);
        // A date outside the wheel's span widens the span instead of being clamped; for example, a
        // year of 1850 lowers the minimum to 1850.
        if (year < yearPicker.getMinValue()) {
            yearPicker.setMinValue(year);
        }
        if (year > yearPicker.getMaxValue()) {
            yearPicker.setMaxValue(year);
        }
        yearPicker.setValue(year);
        monthPicker.setValue(c.get(Calendar.MONTH) + 1);
        // Setting values in code does not fire the value listener, so the day range is updated by
        // hand. It runs before the day is set, so a 31 is not cut to the old month's length.
        updateDayRange();
        dayPicker.setValue(c.get(Calendar.DAY_OF_MONTH));
        hourPicker.setValue(c.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(c.get(Calendar.MINUTE));
    }

    /**
     * The date the wheels show; fields the Type hides keep their value from setTime, seconds are 0.
     */
    public Date getTime() {
        Calendar c = Calendar.getInstance();
        // clear() drops the milliseconds and other fields of the current time, so two reads of
        // unchanged wheels give equal Dates.
        c.clear();
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue(),
                hourPicker.getValue(), minutePicker.getValue(), 0);
        return c.getTime();
    }

    public Type getType() {
        return type;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        // Dismissing only a showing dialog makes repeated calls do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
