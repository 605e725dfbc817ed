package com.renrirex.commerceonline.more.activity;

import android.view.View;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;

public class BqsmActivity extends BaseNaviBarActivity {

	@Override
	public String getWinTitle() {
		return "版权声明与免责条款";
	}

	@Override
	public void setRightButton(TextView rightButton) {
	}

	@Override
	public void setLeftButton(TextView leftButton) {
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing this screen returns to whichever screen started it.
				finish();
			}
		});
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bpsm;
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
	protected void getParentParas() {

	}

	@Override
	protected void initViewDataMgr() {

	}

	@Override
	protected void findViews() {
	}

	@Override
	protected void setViewsShow() {

	}

	@Override
	protected void setViews() {
	}

	@Override
	protected void getShowData() {
	}

	@Override
	protected void saveLog() {

	}
}
