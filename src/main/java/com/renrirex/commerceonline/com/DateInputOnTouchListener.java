/*
 * Turns an EditText into a date field. Keyboard input is disabled, and touching the field opens a
 * DatePickerDialog whose chosen date is written back as year-month-day without zero padding.
 */
package com.renrirex.commerceonline.com;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Locale;

/**
 * 模拟日历控件
 */
public class DateInputOnTouchListener implements View.OnTouchListener {
    private EditText dateView;
    /**
     * Read only when the listener is created, so the picker always opens on that day, not on the
     * last date chosen.
     */
    Calendar CurDate = Calendar.getInstance(Locale.CHINA);
    private Context parentAct;

    /**
     * 构造函数
     *
     * @param dateView
     */
    public DateInputOnTouchListener(Context appCompatActivity, EditText dateView) {
        parentAct = appCompatActivity;
        this.dateView = dateView;
        this.dateView.setInputType(InputType.TYPE_NULL);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            new DatePickerDialog(parentAct, new DateSetListener(),
                    CurDate.get(Calendar.YEAR), CurDate.get(Calendar.MONTH),
                    CurDate.get(Calendar.DAY_OF_MONTH)).show();
        }
        // Returning false lets the touch continue to the view's own handling.
        return false;
    }

    /**
     * 时间选定监听
     */
    class DateSetListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month,
                              int day) {
            // The picker's month is zero-based, hence the +1, and nothing is padded: month 0 and
            // day 7 end the text in -1-7.
            String dateValue = year + "-" + (month + 1) + "-" + day;
            dateView.setText(dateValue);
        }
    }

}
