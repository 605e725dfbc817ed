/*
 * Lets the user pick a push interval on three cyclic wheels for days, hours and minutes, starting
 * from the values passed in the launching intent, and returns the chosen wheel positions as the
 * day, hour and minute extras with result code 0. The intent extras are read into the fields, the
 * wheels are built from string-array resources, and the fields are then applied as wheel
 * positions. An all-zero interval, or 7 days with any extra hours or minutes, is rejected with a
 * toast.
 */
package com.renrirex.commerceonline.xtsz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.core.ComBaseActivity;
import com.renrirex.commerceonline.widget.ArrayWheelAdapter;
import com.renrirex.commerceonline.widget.WheelView;

/**
 * 消息推送时间间隔设置。
 * <p>
 * 其中天最大值限定为7天。如果时间设置为0，则不允许提交
 */
public class SetPushTimeAct extends ComBaseActivity {

	private Button ok_btn, cancel_btn;
	private WheelView wv_time_day, wv_time_hour, wv_time_minute;
	private int day, hour, minute;
	String[] days, hours, minutes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The arrays must exist before findViews, which wraps each one in a wheel adapter.
		days = getResources().getStringArray(R.array.days);
		hours = getResources().getStringArray(R.array.hours);
		minutes = getResources().getStringArray(R.array.minutes);
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getWinTitle() {
		return null;
	}

	@Override
	protected void saveLog() {
		dbHelper.insertOperation("系统设置", "设置同步时间_选择时间间隔", "");
	}

	@Override
	protected void getParentParas() {
		day = getIntent().getIntExtra("day", 0);
		hour = getIntent().getIntExtra("hour", 0);
		minute = getIntent().getIntExtra("minute", 0);
	}

	@Override
	protected void findViews() {
		ok_btn = (Button) findViewById(R.id.ok_btn);
		cancel_btn = (Button) findViewById(R.id.cancel_btn);
		wv_time_day = (WheelView) findViewById(R.id.wv_time);
		wv_time_day.setVisibleItems(5);
		wv_time_day.setCyclic(true);
		wv_time_day.setAdapter(new ArrayWheelAdapter<String>(days));
		wv_time_hour = (WheelView) findViewById(R.id.wv_time2);
		wv_time_hour.setVisibleItems(5);
		wv_time_hour.setCyclic(true);
		wv_time_hour.setAdapter(new ArrayWheelAdapter<String>(hours));
		wv_time_minute = (WheelView) findViewById(R.id.wv_time3);
		wv_time_minute.setVisibleItems(5);
		wv_time_minute.setCyclic(true);
		wv_time_minute.setAdapter(new ArrayWheelAdapter<String>(minutes));
	}

	@Override
	protected void setViews() {
		ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selected index itself is used as the amount, so position 0 on each wheel
				// means zero units.
				int day = wv_time_day.getCurrentItem();
				int hour = wv_time_hour.getCurrentItem();
				int minute = wv_time_minute.getCurrentItem();
				if (day == 0 && hour == 0 && minute == 0) {
					MyToast.showToast(SetPushTimeAct.this,
							"时间间隔不能设为0，请重新设置");
					return;
				}

				// Seven days is the ceiling: 7 days 0 h 0 min passes, but 7 days 1 h 0 min is
				// refused.
				if (day == 7 && (hour != 0 || minute != 0)) {
					MyToast.showToast(SetPushTimeAct.this,
							"时间间隔允许设置的最大值为7天，请重新设置");
					return;
				}

				Intent intent = new Intent();
				intent.putExtra("day", wv_time_day.getCurrentItem());
				intent.putExtra("hour", wv_time_hour.getCurrentItem());
				intent.putExtra("minute", wv_time_minute.getCurrentItem());
				// Result code 0 is the value the settings screen reads as a daytime-interval
				// result.
				setResult(0, intent);
				finish();
			}
		});
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void getShowData() {

	}

	@Override
	protected void setViewsShow() {
		// Extras missing from the launching intent default to 0, so each wheel then opens on its
		// first item.
		wv_time_day.setCurrentItem(day);
		wv_time_minute.setCurrentItem(minute);
		wv_time_hour.setCurrentItem(hour);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.xtsz_layout_setpushtime;
	}

	@Override
	protected void initViewDataMgr() {

	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}
}
