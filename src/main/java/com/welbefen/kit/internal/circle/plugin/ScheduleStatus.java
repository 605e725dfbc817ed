/*
 * Lists schedule states, each pairing a display label with top and bottom background drawable
 * resources. getActionStatus chooses between the two action states by comparing the current time
 * to a parsed date.
 */
package com.welbefen.kit.internal.circle.plugin;

import com.welbefen.kit.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public enum ScheduleStatus {
	ONGOING("进行中", R.drawable.mx_scheduel_status_ongoing_top, R.drawable.mx_scheduel_status_ongoing_bottom),
	/**
	 * ACTION_ONGOING and ACTION_OVERDUE reuse the ONGOING and OVERDUE drawables and share one
	 * label.
	 */
	ACTION_ONGOING("开始日期",R.drawable.mx_scheduel_status_ongoing_top, R.drawable.mx_scheduel_status_ongoing_bottom),
	ENDING("即将到期", R.drawable.mx_scheduel_status_ending_top, R.drawable.mx_scheduel_status_ending_bottom),
	OVERDUE("已过期", R.drawable.mx_scheduel_status_overdue_top, R.drawable.mx_scheduel_status_overdue_bottom),
	UNSETTING("未设置", R.drawable.mx_scheduel_status_unsetting_top, R.drawable.mx_scheduel_status_unsetting_bottom),
	COMPLETED("已完成", R.drawable.mx_scheduel_status_completed_top, R.drawable.mx_scheduel_status_completed_bottom),
	ACTION_OVERDUE("开始日期",R.drawable.mx_scheduel_status_overdue_top, R.drawable.mx_scheduel_status_overdue_bottom);

	String desc;
	int top;
	int bottom;

	private ScheduleStatus(String description, int topBG, int bottomBG) {
		this.desc = description;
		this.top = topBG;
		this.bottom = bottomBG;
	}

	public int getTopbg() {
		return top;
	}

	public int getBottombg() {
		return bottom;
	}

	public String getDesc() {
		return desc;
	}
	
	/**
	 * The date must match "yyyy-M-d HH:mm:ss"; if parsing fails, UNSETTING is returned instead of
	 * an action state.
	 */
	public static ScheduleStatus getActionStatus(String targetActionDateStr){
		DateFormat sdf = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
		Calendar nowCal = Calendar.getInstance();
		Calendar targetActionCal = Calendar.getInstance();
		
		try {
			nowCal.setTime(nowCal.getTime());
			targetActionCal.setTime(sdf.parse(targetActionDateStr));
		} catch (ParseException e) {
			return UNSETTING;
		}
		
		// A negative result means now is before the target, giving ACTION_ONGOING; an equal or
		// later time gives ACTION_OVERDUE.
		int result = nowCal.compareTo(targetActionCal);
		if(result < 0)
			return ACTION_ONGOING;
		else
			return ACTION_OVERDUE;
	}
}
