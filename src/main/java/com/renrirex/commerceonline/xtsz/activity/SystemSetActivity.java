/*
 * Settings screen with two switches, system notifications and sound, which are loaded from and
 * saved through SysSetTimeSet_Processing, plus a row that opens gesture-password creation.
 * findViews binds the views that setViews wires to click handlers and that setViewsShow fills from
 * stored values, so both of those need findViews to have run first. Page start and end are
 * reported to Baidu StatService.
 */
package com.renrirex.commerceonline.xtsz.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.gesturepwd.act.CreateGesturePasswordActivity;

/**
 * 系统设置
 */
public class SystemSetActivity extends BaseNaviBarActivity {

	private LinearLayout ll_xxts;
	private RadioButton rb_xttz;
	private RadioButton rb_voice;
	private LinearLayout ll_ssmm;
	
	private SharedPreferences sp;
	
	@Override
	protected int getLayoutId() {
		return R.layout.xtsz_sys_set;
	}

	@Override
	protected void saveLog() {
		dbHelper.insertOperation("助手", "更多", "系统设置");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart and onPageEnd use the same label, which is how the two calls are paired into
		// one page visit.
		StatService.onPageStart(this, "更多_系统设置");
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "更多_系统设置");
	}

	@Override
	protected void getParentParas() {
		
	}

	@Override
	protected void initViewDataMgr() {
		
	}

	@Override
	protected void findViews() {
		ll_xxts = (LinearLayout) findViewById(R.id.ll_xxts);
		rb_xttz = (RadioButton) findViewById(R.id.rb_xttz);
		ll_ssmm = (LinearLayout) findViewById(R.id.ll_ssmm);
		rb_voice = (RadioButton) findViewById(R.id.rb_voice);
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		
	}

	@Override
	protected void setViews() {
		ll_xxts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
        //系统通知
		rb_xttz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Flips the stored flag rather than trusting the click, because a RadioButton
				// never unchecks itself when tapped. The button is set to the opposite of the
				// saved value and that new state is saved: stored true gives unchecked and saves
				// false, and stored false gives checked and saves true.
				if(SysSetTimeSet_Processing.getXTTZFlg(context)){
					rb_xttz.setChecked(false);
				}else{
					rb_xttz.setChecked(true);
				}
				//保存参数
				SysSetTimeSet_Processing.saveXTTZFlg(context, rb_xttz.isChecked());
			}
		});
		//声音
		rb_voice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Same toggle as above, for the sound flag.
				if(SysSetTimeSet_Processing.getVoiceFlg(context)){
					rb_voice.setChecked(false);
				}else{
					rb_voice.setChecked(true);
				}
				//保存参数
				SysSetTimeSet_Processing.saveVoiceFlg(context, rb_voice.isChecked());
			}
		});
		//手势密码
		ll_ssmm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts gesture-password creation with no extras. This screen is not finished, so
				// it stays on the back stack.
				Intent intent1=new Intent(SystemSetActivity.this,CreateGesturePasswordActivity.class);
				startActivity(intent1);
			}
		});

	}

	@Override
	protected void setViewsShow() {
		//系统通知
		boolean flag = SysSetTimeSet_Processing.getXTTZFlg(context);
		// Both flags default to true, so on first launch both buttons show as checked.
		if(flag){
			rb_xttz.setChecked(true);
		}else{
			rb_xttz.setChecked(false);
		}
		//声音
		boolean flag_voice = SysSetTimeSet_Processing.getVoiceFlg(context);
		if(flag_voice){
			rb_voice.setChecked(true);
		}else{
			rb_voice.setChecked(false);
		}
		
	}

	@Override
	public String getWinTitle() {
		return "系统设置";
	}

	@Override
	public void setLeftButton(TextView leftButton) {
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void setRightButton(TextView rightButton) {
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected void getShowData() {
		
	}

	/**
	 * 保存flag标记
	 * @param context
	 * @param flag
	 */
	public void saveKeyaFlg(Context context, boolean flag){
		// Writes to a separate preferences file named "flag", not to the settings file used above,
		// and commits synchronously.
		SharedPreferences sp = context.getSharedPreferences("flag", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("flag", flag);
		edit.commit();
	}

}
