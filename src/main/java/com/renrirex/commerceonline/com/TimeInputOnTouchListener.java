/*
 * Turns an EditText into a time field. The constructor blocks keyboard input, each touch-down
 * opens a 24-hour TimePickerDialog, and the chosen time is written back into the field as text.
 */
package com.renrirex.commerceonline.com;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

public class TimeInputOnTouchListener implements OnTouchListener {
	private Context parentAct; // 上下文
	private EditText timeView; // 时间控件
	/**
	 * Captured once when the listener is built, so the dialog always opens at that time and not at
	 * the time of the touch.
	 */
	Calendar CurDate = Calendar.getInstance(Locale.CHINA); // 当前时间


	// 构造函数
	public TimeInputOnTouchListener(Context parentAct, EditText timeView) {
		this.parentAct = parentAct;
		this.timeView = timeView;
		// TYPE_NULL keeps the soft keyboard from opening, so the dialog is the only way to enter a
		// time.
		timeView.setInputType(InputType.TYPE_NULL);
	}

	/**
	 * onTouch按下事件，弹出时间选择对话框
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A new dialog is built on each touch-down, so repeated taps open more than one dialog.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 初始化时间对话框，传入上下文，TimeSetListener对象做参数，24小时制
			TimePickerDialog timeDlg = new TimePickerDialog(parentAct,
					new TimeSetListener(), CurDate.get(Calendar.HOUR_OF_DAY),
					CurDate.get(Calendar.MINUTE), true);

			timeDlg.show(); // 展示出对话框

		}
		// Returning false lets the touch continue to the view's own handling, such as taking
		// focus.
		return false;
	}


	/**
	 * 对话框事件监听，得到选中的时间
	 * 用户点完成，触发
	 */
	class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
		/**
		 * 参数说明：
		 * view：       当前设置时间的对话框
		 * hourOfDay：  小时
		 * minute：     分钟
		 */
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Numbers are not zero-padded, so 9 and 5 give "9:5".
			String time = hourOfDay + ":" + minute;
			timeView.setText(time);
		}
	}
}
