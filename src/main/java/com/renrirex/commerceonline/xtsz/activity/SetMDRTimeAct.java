/*
 * Screen that picks a start and an end hour on two cyclic wheels, both filled from the daytime
 * string array. The caller passes "start_hour" and "end_hour" as strings. setViewsShow runs each
 * through BaseTools.changeTimeUtil, parses the part before the colon as an int, and selects that
 * wheel index. On OK the two indexes must differ; they are converted back through changeTimeUtil
 * and returned under the same extra names with result code 2. Cancel finishes without a result.
 */
package com.renrirex.commerceonline.xtsz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.core.ComBaseActivity;
import com.renrirex.commerceonline.widget.ArrayWheelAdapter;
import com.renrirex.commerceonline.widget.WheelView;

public class SetMDRTimeAct extends ComBaseActivity {
	
	private WheelView wv_time_hour;
	private WheelView wv_time_minute;
	private Button ok_btn;
	private Button cancel_btn;
	
	private String start_hour;
	private String end_hour;

	/**
	 * Loaded separately from the same daytime array, one array per wheel.
	 */
	String[] first_hours;
	String[] second_hours;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both steps come before super.onCreate: the title feature must be requested before any
		// content view is set, and the arrays must exist before findViews hands them to the
		// wheels.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题显示
		first_hours = getResources().getStringArray(R.array.daytime);
		second_hours = getResources().getStringArray(R.array.daytime);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public String getWinTitle() {
		return null;
	}

	@Override
	protected void saveLog() {
		// Records an operation entry through the base class's dbHelper, with a category and this
		// screen's action name.
		dbHelper.insertOperation("系统设置", "设置同步时间_设置勿打扰时间", "");
	}

	@Override
	protected void getParentParas() {
		start_hour=getIntent().getStringExtra("start_hour");
		end_hour=getIntent().getStringExtra("end_hour");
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
		wv_time_hour.setAdapter(new ArrayWheelAdapter<String>(first_hours));
		
		wv_time_minute=(WheelView) findViewById(R.id.wv_time3);
		wv_time_minute.setVisibleItems(5);
		wv_time_minute.setCyclic(true);
		wv_time_minute.setAdapter(new ArrayWheelAdapter<String>(second_hours));
	}

	@Override
	protected void setViews() {

		ok_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Compares wheel indexes, not text; picking the same entry on both wheels is
				// rejected with a toast, and the screen stays open.
				int start_hour=wv_time_hour.getCurrentItem();
				int end_hour=wv_time_minute.getCurrentItem();
				if(start_hour==end_hour){
	    			MyToast.showToast(SetMDRTimeAct.this, "开始时间与结束时间不能一致，请重新设置");
	    		}else{
	    			Intent intent = new Intent();
		    		// Passes the index as text, for example "8", through changeTimeUtil, the same
		    		// helper setViewsShow uses to parse the incoming value.
		    		intent.putExtra("start_hour", BaseTools.changeTimeUtil(String.valueOf(wv_time_hour.getCurrentItem())));
					intent.putExtra("end_hour", BaseTools.changeTimeUtil(String.valueOf(wv_time_minute.getCurrentItem())));
					
					// The caller must check result code 2 to accept these extras; cancel sets no
					// result.
					SetMDRTimeAct.this.setResult(2, intent);
					SetMDRTimeAct.this.finish();
	    		}
			}
		});
		
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SetMDRTimeAct.this.finish();
			}
		});
	}

	@Override
	protected void getShowData() {

	}

	@Override
	protected void setViewsShow() {
		// If changeTimeUtil yields "08:00", the text before the colon is "08" and the wheel moves
		// to index 8; a non-numeric hour part makes parseInt throw NumberFormatException.
		wv_time_minute.setCurrentItem(Integer.parseInt(BaseTools.changeTimeUtil(end_hour).split(":")[0]));
		wv_time_hour.setCurrentItem(Integer.parseInt(BaseTools.changeTimeUtil(start_hour).split(":")[0]));
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.xtsz_layout_setmdrtime;
	}

}
