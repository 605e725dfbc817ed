/*
 * Builds a three-row date badge in code: a month line, the day number and a status description,
 * stacked vertically. setStatus must run before setDate is given a non-empty date, because setDate
 * reads the status description and setStatus sets the top and bottom backgrounds. Both setters
 * return this, so they can be chained.
 */
package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.internal.circle.plugin.ScheduleStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ScheduleStatusIcon extends LinearLayout {

	TextView yearText;
	TextView dayText;
	TextView descText;

	private Context context;

	ScheduleStatus status;

	public ScheduleStatusIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		this.context = context;
		// The month and description rows are white text and the day row is black; all three are 12
		// dip.
		int white = context.getResources().getColor(R.color.mx_white);
		int black = context.getResources().getColor(R.color.mx_black);
		yearText = new TextView(context);
		yearText.setGravity(Gravity.CENTER);
		yearText.setTextColor(white);
		yearText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

		descText = new TextView(context);
		descText.setGravity(Gravity.CENTER);
		descText.setTextColor(white);
		descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

		dayText = new TextView(context);
		dayText.setGravity(Gravity.CENTER);
		dayText.setTextColor(black);
		dayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		this.addView(yearText);
		this.addView(dayText);
		this.addView(descText);

	}

	public ScheduleStatusIcon setDate(String calendar) {
		// Calendar.MONTH is zero-based, so the code adds 1; e.g. MONTH 2 is shown as 3.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
		try {
			// Null or empty input only sets the day row to the unknown string. Text that fails to
			// parse is printed, and the rows keep their previous text.
			if (calendar != null && (!calendar.equals(""))) {
				Date date = format.parse(calendar);

				Calendar c = Calendar.getInstance();
				c.setTime(date);
				int month = c.get(Calendar.MONTH) + 1;
				int day = c.get(Calendar.DAY_OF_MONTH);
				yearText.setText(month + context.getResources().getString(R.string.mx_calendar_year));
				dayText.setText(String.valueOf(day));
				descText.setText(status.getDesc());
			} else {
				dayText.setText(R.string.mx_unknow);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return this;
	}

	public ScheduleStatusIcon setStatus(ScheduleStatus status) {
		this.status = status;
		int topbg = this.status.getTopbg();
		int bottombg = this.status.getBottombg();
		yearText.setBackgroundResource(topbg);
		descText.setBackgroundResource(bottombg);
		dayText.setBackgroundResource(R.drawable.mx_scheduel_status_content);
		return this;
	}
}
