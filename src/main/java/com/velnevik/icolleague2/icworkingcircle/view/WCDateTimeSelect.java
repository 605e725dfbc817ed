/*
 * Wraps a TimePickerView that picks a date or time of one chosen type and forwards the pick to the
 * listener given at construction. The constructor builds the picker, and setRange stores and
 * applies a year range, 1900 to 2100 by default. onDateTimeSelectShow reapplies that range, starts
 * at the current time and shows the picker. getTime turns a picked Date into text in a pattern
 * chosen by the same type, and the static getTimestamp turns text back into epoch milliseconds.
 */
package com.velnevik.icolleague2.icworkingcircle.view;

import android.content.Context;

import com.velnevik.icolleague2.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WCDateTimeSelect {

    private Context mContext;
    private TimePickerView.Type mSelectDateTimeType;
    private String tag;
    private TimePickerView.OnTimeSelectListener mListener;
    private TimePickerView pvTime;
    // 起始年份
    private int startYear = 1900;
    // 结束年份
    private int endYear = 2100;

    public WCDateTimeSelect(Context mContext, TimePickerView.Type selectDateTimeType, String tag, TimePickerView.OnTimeSelectListener listener) {
        this.mContext = mContext;
        this.mSelectDateTimeType = selectDateTimeType;
        this.tag = tag;
        this.mListener = listener;
        initTimePickerView();
    }

    /**
     * The wheels are set cyclic and the picker cancelable. The listener receives the confirmed
     * choice.
     */
    private void initTimePickerView() {
        pvTime = new TimePickerView(mContext, mSelectDateTimeType, tag);
        pvTime.setCyclic(true);
        pvTime.setCancelable(true);
        //监听确定选择按钮
        pvTime.setOnTimeSelectListener(mListener);
    }

    /**
     * The range is applied now and also stored, so every later show uses it again.
     */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        pvTime.setRange(startYear, endYear);
    }


    /**
     * 时间转字符串
     */
    public String getTime(Date date) {
        SimpleDateFormat format;
        // The pattern follows the picker type, and any type not listed falls back to the same full
        // pattern as ALL. Each call makes a new formatter in the default time zone.
        switch (mSelectDateTimeType) {
            case ALL:
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                break;
            case YEAR_MONTH_DAY:
                format = new SimpleDateFormat("yyyy-MM-dd");
                break;
            case HOURS_MINS:
                format = new SimpleDateFormat("HH:mm");
                break;
            case MONTH_DAY_HOUR_MIN:
                format = new SimpleDateFormat("MM-dd HH:mm");
                break;
            case YEAR_MONTH:
                format = new SimpleDateFormat("yyyy-MM");
                break;
            default:
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                break;
        }
        return format.format(date);
    }

    /**
     * 显示时间选择
     */
    public void onDateTimeSelectShow() {
        // The range is set again before each show, and the picker starts at the current time
        // rather than at the last pick.
        pvTime.setRange(startYear, endYear);
        pvTime.setTime(new Date());
        pvTime.show();
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the default time zone and returns milliseconds since the epoch
     * as text. Any failure gives an empty string, including a null string or one without seconds
     * such as getTime's output.
     */
    public static String getTimestamp(String time) {
        String timestamp;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(time);
            timestamp = String.valueOf(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            timestamp = "";
        }
        return timestamp;
    }
}
