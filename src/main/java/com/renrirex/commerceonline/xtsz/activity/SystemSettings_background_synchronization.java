/*
 * Shows and stores three message-push settings: a daytime push interval, a night interval and a
 * do-not-disturb time window, each with an on/off toggle that shows or hides its detail row. All
 * values are read and written through SysSetTimeSet_Processing, and intervals are kept as
 * comma-separated strings, "d,h,m" for daytime and "h,m" for night. Tapping a detail row opens a
 * picker activity seeded from the current fields, and onActivityResult stores whatever it returns
 * and refreshes the labels. Parsing the stored strings also refreshes the day, hour and minute
 * fields, which is how the pickers receive the saved values.
 */
package com.renrirex.commerceonline.xtsz.activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;

public class SystemSettings_background_synchronization extends BaseNaviBarActivity implements
		View.OnClickListener {

	private static final String TAG = "后台设置";

	// -消息提示
	private static boolean AUTO_ISCHECK = false;
	TextView tv_daytime, tv_nighttime;
	TextView tv_starttime, tv_endtime;
	RadioButton rb_day, rb_night, rb_mdrms;
	LinearLayout ll_tbjg_day,
		ll_tbjg_night,
		ll_mdrms;
	TextView  titleTextView;
	Button  btn_save;
	int check_id = 1;
	  String  Nighttime_text,Bg_interval_1,Start_time_1,End_time_1;
	  /**===============设置同步时间相关属性=================*/
	String[] days, hours, minutes;
	
	/**
	 * Defaults of 0 days 0 h 30 min, and 0 h 30 min at night, match the "30分钟" label shown when
	 * nothing parsable is stored. The parse methods overwrite them.
	 */
	private int day=0, hour=0, minute=30, hour_night=0, minute_night=30;
  	private static final int SHOW_START_PICK = 1;
	private static final int SHOW_END_PICK = 2;
	private static final int TIME_START_ID = 3;
	private static final int TIME_END_ID = 4;
	/**
	 * mHour and mMinute are shared by both time-picker dialogs and hold the last time set in
	 * either one.
	 */
	private int mHour;
	private int mMinute;
	private String start_hour, end_hour;
	private SharedPreferences sharedPreferences;// 接收userInfo
	SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dereferences views found in findViews, and as a side effect loads the stored intervals
		// into the day/hour/minute fields.
		tv_daytime.setText(getIntervalTimeTag());
		tv_nighttime.setText(getIntervalTimeTag_Night());
	}

	@Override
	protected void getParentParas() {
		
	}

	@Override
	protected void findViews() {
		Log.i(TAG, "初始化视图控件");
		sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		// 消息推送 消息推送
		tv_daytime = (TextView) findViewById(R.id.tv_daytime);
		tv_nighttime = (TextView) findViewById(R.id.tv_nighttime);
		rb_day = (RadioButton) findViewById(R.id.rb_day);
		rb_night = (RadioButton) findViewById(R.id.rb_night);
		rb_mdrms = (RadioButton) findViewById(R.id.rb_mdrms);
		ll_tbjg_day = (LinearLayout) findViewById(R.id.ll_tbjg_day);
		ll_tbjg_night = (LinearLayout) findViewById(R.id.ll_tbjg_night);
		ll_mdrms = (LinearLayout) findViewById(R.id.ll_mdrms);
		// 消息推送 勿打扰模式
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
	}

	@Override
	protected void setViews() {
		rb_day.setOnClickListener(this);
		rb_night.setOnClickListener(this);
		rb_mdrms.setOnClickListener(this);
		ll_tbjg_day.setOnClickListener(this);
		ll_tbjg_night.setOnClickListener(this);
		ll_mdrms.setOnClickListener(this);
	}

	public void DisplayToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();// 提示
	};
	protected void getShowData() {
		
	}

	@Override
	protected void setViewsShow() {
		//初始化消息提示复选框的状态
		if(SysSetTimeSet_Processing.getXXTSFlg(context)){
			rb_day.setChecked(true);
			ll_tbjg_day.setVisibility(View.VISIBLE);
		}else{ 
			rb_day.setChecked(false);
			ll_tbjg_day.setVisibility(View.GONE);
		}
		if(SysSetTimeSet_Processing.getNightFlg(context)){
			rb_night.setChecked(true);
			ll_tbjg_night.setVisibility(View.VISIBLE);
		}else{
			rb_night.setChecked(false);
			ll_tbjg_night.setVisibility(View.GONE);
		}
		if(SysSetTimeSet_Processing.getDontSendMsgFlg(context)){
			rb_mdrms.setChecked(true);
			ll_mdrms.setVisibility(View.VISIBLE);
		}else{
			rb_mdrms.setChecked(false);
			ll_mdrms.setVisibility(View.GONE);
		}
		//初始化消息提示的时间间隔
		tv_daytime.setText(getIntervalTimeTag());
		tv_nighttime.setText(getIntervalTimeTag_Night());
		//初始化勿打扰模式时间
		start_hour = SysSetTimeSet_Processing.getStarttime(context);
	    end_hour   = SysSetTimeSet_Processing.getEndtime(context);
		tv_starttime.setText(start_hour);
		tv_endtime.setText(end_hour);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.xtsz_xxts;
	}

	@Override
	protected void initViewDataMgr() {

	}

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {

	}
	private void start_updateTime() {
		
	}
	private void end_updateTime() {
	}
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			start_updateTime();
		}
	};
	private TimePickerDialog.OnTimeSetListener mTimeSetListener2 = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			end_updateTime();
		}
	};
	/**
	 * Converts SHOW_START_PICK and SHOW_END_PICK messages into showDialog calls with the matching
	 * dialog id.
	 */
	Handler dateandtimeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_START_PICK:
				showDialog(TIME_START_ID);
				break;
			case SHOW_END_PICK:
				showDialog(TIME_END_ID);
				break;
			}
		}
	};
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case TIME_START_ID:
			dialog = new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, true);
			break;
		case TIME_END_ID:
			dialog = new TimePickerDialog(this, mTimeSetListener2, mHour, mMinute, true);
			break;
		}
		return dialog;
	}

	/**
	 * Managed dialogs are created once and reused, so this pushes the current mHour/mMinute into
	 * the picker every time it is shown instead of keeping the time it was first built with.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case TIME_START_ID:
			((TimePickerDialog) dialog).updateTime(mHour, mMinute);
			break;
		case TIME_END_ID:
			((TimePickerDialog) dialog).updateTime(mHour, mMinute);
			break;
		}
	}
	@Override
	public String getWinTitle() {
		return "消息推送";
	}

	@Override
	protected void saveLog() {
		dbHelper.insertOperation("系统设置", "消息推送", "");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not requestCode. A picker closed without setResult returns
		// RESULT_CANCELED, which is also 0, but with null data; this null check keeps such a close
		// from being taken as a daytime result.
		if (data != null) {
			// 消息提醒
			if (resultCode == 0) {
				//消息提示
				day = data.getIntExtra("day", 0);
				hour = data.getIntExtra("hour", 0);
				minute = data.getIntExtra("minute", 0);
				// Zero parts are dropped from the label, e.g. 0,2,15 shows as "2小时15分钟"; the tag
				// keeps the raw "d,h,m" form that is also persisted.
				tv_daytime.setText(getDay(day) + getHour(hour) + getMinute(minute));
				tv_daytime.setTag(day + "," + hour + "," + minute);
				
				SysSetTimeSet_Processing.saveBg_interval(context, 
						day + "," + hour + "," + minute);
				
			} else if (resultCode == 1) {
				//夜间 消息提示
				hour_night = data.getIntExtra("hour", 0);
				minute_night = data.getIntExtra("minute", 0);
				// The night interval has no day part and is stored as "h,m".
				tv_nighttime.setText(getHour(hour_night) + getMinute(minute_night));
				tv_nighttime.setTag(hour_night + "," + minute_night);
				
				SysSetTimeSet_Processing.saveDelayBg_interval(context, 
						hour_night + "," + minute_night );
			} else if (resultCode == 2) {
				//勿打扰模式时间
				start_hour = data.getStringExtra("start_hour");
				end_hour = data.getStringExtra("end_hour");
				tv_starttime.setText(start_hour);
				tv_endtime.setText(end_hour);

				SysSetTimeSet_Processing.saveStarttime(context, start_hour);
				SysSetTimeSet_Processing.saveEndtime(context, end_hour);
			}
		}
	}

	/**
	 * Returns an empty string for 0 so callers can concatenate the three parts without showing
	 * zero units; getHour and getMinute follow the same rule.
	 */
	public String getDay(int day) {
		String result = "";
		if (day != 0)
			result = day + "天";
		return result;
	}

	public String getHour(int hour) {
		String result = "";
		if (hour != 0)
			result = hour + "小时";
		return result;
	}

	public String getMinute(int minute) {
		String result = "";
		if (minute != 0)
			result = minute + "分钟";
		return result;
	}

	public String getIntervalTimeTag() {  
		// A stored value with no comma splits into one element and falls back to "30分钟"; otherwise
		// three integers are expected, e.g. "1,2,0" gives "1天2小时". Parsing also overwrites day,
		// hour and minute.
		String timeInterval = SysSetTimeSet_Processing.getBg_interval(context);
		String[] temp = timeInterval.split(",");
		String intervalTimeTag = "30分钟";
		if(temp.length == 1) return intervalTimeTag;
		day = Integer.parseInt(temp[0]);
		hour = Integer.parseInt(temp[1]);
		minute = Integer.parseInt(temp[2]);
		intervalTimeTag = getDay(day) + getHour(hour) + getMinute(minute);
		return intervalTimeTag;
	}
	public String getIntervalTimeTag_Night() {  
		String timeInterval = SysSetTimeSet_Processing.getDelayBg_interval(context);;
		String[] temp = timeInterval.split(",");
		String intervalTimeTag = "30分钟";
		// Same fallback as the daytime version; "1,30" gives "1小时30分钟" and sets hour_night and
		// minute_night.
		if(temp.length == 1) return intervalTimeTag;
		hour_night = Integer.parseInt(temp[0]);
		minute_night = Integer.parseInt(temp[1]);
		intervalTimeTag = getHour(hour_night) + getMinute(minute_night);
		return intervalTimeTag;
	}
	
	public int getIntervalTimeByTag_Night() {  
		String timeInterval = SysSetTimeSet_Processing.getDelayBg_interval(context);
		String[] temp = timeInterval.split(",");
		int intervalTimeTag = 30;
		if(temp.length == 1) return intervalTimeTag;
		hour_night = Integer.parseInt(temp[0]);
		minute_night = Integer.parseInt(temp[1]);
		// Total in minutes: "1,30" gives 90; the no-comma fallback is 30.
		intervalTimeTag = hour_night * 60 + minute_night;
		return intervalTimeTag;
	}
	
	public int getIntervalTimeByTag() {  
		String timeInterval = SysSetTimeSet_Processing.getBg_interval(context);
		String[] temp = timeInterval.split(",");
		int intervalTimeTag = 30;
		if(temp.length == 1) return intervalTimeTag;
		day = Integer.parseInt(temp[0]);
		hour = Integer.parseInt(temp[1]);
		minute = Integer.parseInt(temp[2]);
		// Total in minutes: "1,2,0" gives 1·1440 + 2·60 + 0 = 1560.
		intervalTimeTag = day * 24 * 60  + hour * 60 + minute;
		return intervalTimeTag;
	}
	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}

	/* 设置只有标题的状态 */
	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public void setLeftButton(TextView leftBtn) {
		// The left navigation button only closes the screen; nothing is saved here, because
		// toggles and picker results are persisted as soon as they happen.
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void setRightButton(TextView rightBtn) {
		
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 消息提示
		case R.id.rb_day:
			// The new state is computed from the stored flag, not from the radio button's own
			// checked state, so each tap inverts the saved value and then writes it back.
			if (SysSetTimeSet_Processing.getXXTSFlg(context)) {
				rb_day.setChecked(false);
				ll_tbjg_day.setVisibility(View.GONE);
			} else {
				rb_day.setChecked(true);
				ll_tbjg_day.setVisibility(View.VISIBLE);
			}
			SysSetTimeSet_Processing.saveXXTSFlg(context, rb_day.isChecked());
			break;
		case R.id.ll_tbjg_day:
			dbHelper.insertOperation("系统设置", "设置同步时间_消息提醒间隔设置", "");
			intent = new Intent(this, SetPushTimeAct.class);
			// Passes the fields last filled by getIntervalTimeTag or by a previous result, so the
			// picker opens on the current interval.
			intent.putExtra("day", day);
			intent.putExtra("hour", hour);
			intent.putExtra("minute", minute);
			// Request code 0 here; the answer is recognised by result code 0 in onActivityResult.
			startActivityForResult(intent, 0);
			break;
			
		case R.id.rb_night:
			if (SysSetTimeSet_Processing.getNightFlg(context)) {
				rb_night.setChecked(false);
				ll_tbjg_night.setVisibility(View.GONE);
			} else {
				rb_night.setChecked(true);
				ll_tbjg_night.setVisibility(View.VISIBLE);
			}
			SysSetTimeSet_Processing.saveNightFlg(context, rb_night.isChecked());
			break;
		case R.id.ll_tbjg_night:
			dbHelper.insertOperation("系统设置", "设置同步时间_夜间消息提醒间隔设置", "");
			intent = new Intent(this, SetNightTimeAct.class);
			intent.putExtra("hour", hour_night);
			intent.putExtra("minute", minute_night);
			// SetNightTimeAct's reply is handled by the resultCode 1 branch.
			startActivityForResult(intent, 1);
			break;
		case R.id.rb_mdrms:	//勿打扰模式
			if (SysSetTimeSet_Processing.getDontSendMsgFlg(context)) {
				rb_mdrms.setChecked(false);
				ll_mdrms.setVisibility(View.GONE);
			} else {
				rb_mdrms.setChecked(true);
				ll_mdrms.setVisibility(View.VISIBLE);
			}
			SysSetTimeSet_Processing.saveDontSendMsgFlg(context,rb_mdrms.isChecked());
			break;
			
		case R.id.ll_mdrms:  //勿打扰模式时间设置
			dbHelper.insertOperation("系统设置", "设置同步时间_勿打扰模式时间设置", "");
			intent = new Intent(this, SetMDRTimeAct.class);
			intent.putExtra("start_hour", start_hour);
			intent.putExtra("end_hour", end_hour);
			// The resultCode 2 branch reads back start_hour and end_hour string extras.
			startActivityForResult(intent, 2);
			break;
		}
	}
}
