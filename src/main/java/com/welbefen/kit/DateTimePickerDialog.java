package com.welbefen.kit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date (and, when asked for, a time) and hands it over as "yyyy年M月d日" or
 * "yyyy年M月d日 HH:mm". The five-argument form picks date and time; the six-argument form's flag
 * says whether the time is picked too (the poll deadline and task due date pass false and append
 * the end of the day themselves). The initial value is the given text (in the same form) or now.
 */
public class DateTimePickerDialog {

    private final Context context;
    private final String title;
    private final String initial;
    private final boolean dateOnly;
    private final DateTimeSelectListener listener;

    public DateTimePickerDialog(Context context, int titleRes, String title, String initial, DateTimeSelectListener listener) {
        this(context, titleRes, title, initial, true, listener);
    }

    public DateTimePickerDialog(Context context, int titleRes, String title, String initial, boolean withTime,
                                DateTimeSelectListener listener) {
        this.context = context;
        this.title = title != null ? title : (titleRes != 0 ? safeString(context, titleRes) : null);
        this.initial = initial;
        this.dateOnly = !withTime;
        this.listener = listener;
    }

    private static String safeString(Context c, int res) {
        try {
            return c.getString(res);
        } catch (Exception e) {
            return null;
        }
    }

    public void show() {
        Calendar cal = Calendar.getInstance();
        if (initial != null) {
            for (String p : new String[]{"yyyy年M月d日 HH:mm", "yyyy年M月d日"}) {
                try {
                    cal.setTime(new SimpleDateFormat(p, Locale.getDefault()).parse(initial));
                    break;
                } catch (Exception e) {
                    // next form
                }
            }
        }
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        final DatePicker date = new DatePicker(context);
        date.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
        panel.addView(date);
        final TimePicker time = new TimePicker(context);
        time.setIs24HourView(true);
        time.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
        time.setCurrentMinute(cal.get(Calendar.MINUTE));
        if (!dateOnly) {
            panel.addView(time);
        }
        new AlertDialog.Builder(context).setTitle(title).setView(panel)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = date.getYear() + "年" + (date.getMonth() + 1) + "月" + date.getDayOfMonth() + "日";
                        if (!dateOnly) {
                            text += String.format(Locale.US, " %02d:%02d", time.getCurrentHour(), time.getCurrentMinute());
                        }
                        if (listener != null) {
                            listener.onDateSelected(text);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
