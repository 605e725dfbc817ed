/*
 * Screen that picks an interval as hours and minutes on two cyclic wheels, filled from the hours
 * and minutes string arrays. The caller passes "hour" and "minute" as ints, which are used
 * directly as wheel indexes. On OK, a choice of zero on both wheels is refused; otherwise both
 * indexes are returned under the same names with result code 1. Cancel finishes without a result.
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

public class SetNightTimeAct extends ComBaseActivity {
	
	private WheelView wv_time_hour;
	private WheelView wv_time_minute;
	private Button ok_btn;
	private Button cancel_btn;
	
	private int hour;
	private int minute;
	
	String[] hours;
	String[] minutes;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before any content view is set, and the arrays must
		// be loaded before findViews gives them to the wheels.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题显示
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
		dbHelper.insertOperation("系统设置", "设置同步时间_设置夜间间隔", "");
	}

	@Override
	protected void getParentParas() {
		// Missing extras default to 0, which selects the first entry on each wheel.
		hour=getIntent().getIntExtra("hour", 0);
		minute=getIntent().getIntExtra("minute", 0);
	}

	@Override
	protected void initViewDataMgr() {

	}

	@Override
	protected void findViews() {
		ok_btn = (Button) findViewById(R.id.ok_btn);
		cancel_btn = (Button) findViewById(R.id.cancel_btn);
		
		wv_time_hour=(WheelView) findViewById(R.id.wv_time2);
		wv_time_hour.setVisibleItems(5);
		wv_time_hour.setCyclic(true);
		wv_time_hour.setAdapter(new ArrayWheelAdapter<String>(hours));
		
		wv_time_minute=(WheelView) findViewById(R.id.wv_time3);
		wv_time_minute.setVisibleItems(5);
		wv_time_minute.setCyclic(true);
		wv_time_minute.setAdapter(new ArrayWheelAdapter<String>(minutes));
	}

	@Override
	protected void setViews() {

		ok_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int hour=wv_time_hour.getCurrentItem();
				int minute=wv_time_minute.getCurrentItem();
				// Only index 0 on both wheels is rejected; hour index 0 with minute index 1, for
				// example, passes.
				if(hour == 0&&minute==0){
	    			MyToast.showToast(SetNightTimeAct.this, "时间间隔不能设为0，请重新设置");
	    		}else{
	    			Intent intent = new Intent();
		    		// Returns indexes, not the arrays' text, so the caller must read them against
		    		// the same hours and minutes arrays.
		    		intent.putExtra("hour", wv_time_hour.getCurrentItem());
					intent.putExtra("minute", wv_time_minute.getCurrentItem());
					
					// The caller must check result code 1 to accept these extras; cancel sets no
					// result.
					SetNightTimeAct.this.setResult(1, intent);
					SetNightTimeAct.this.finish();
	    		}
			}
		});
		
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SetNightTimeAct.this.finish();
			}
		});
	}

	@Override
	protected void getShowData() {

	}

	@Override
	protected void setViewsShow() {
		// Restores the caller's indexes directly, with no parsing, unlike SetMDRTimeAct.
		wv_time_minute.setCurrentItem(minute);
		wv_time_hour.setCurrentItem(hour);
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.xtsz_layout_setnighttime;
	}

}
