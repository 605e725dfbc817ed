package com.welbefen.kit;

/** Told the date (and time) picked, in the picker's pattern. */
public abstract class DateTimeSelectListener {

    public void onDateSelected(String date) {
        onSelected(date);
    }

    public void onSelected(String date) {
    }
}
