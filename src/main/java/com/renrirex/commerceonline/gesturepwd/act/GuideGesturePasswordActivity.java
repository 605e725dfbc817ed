/*
 * Shows the gesture password guide layout, whose single button opens CreateGesturePasswordActivity
 * and closes this screen. The layout is set directly in onCreate, and saveLog records the visit in
 * the local operation log. StatService page timing begins in onResume and ends in onPause under
 * the same page name.
 */
package com.renrirex.commerceonline.gesturepwd.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.ComBaseActivity;

/**
 * 手势密码引导页
 */
public class GuideGesturePasswordActivity extends ComBaseActivity {

	@Override
	protected int getLayoutId() {
		// Returns 0 because onCreate sets the layout itself with setContentView.
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepwd_guide);

		findViewById(R.id.gesturepwd_guide_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent setGestureIntent = new Intent(GuideGesturePasswordActivity.this,
						CreateGesturePasswordActivity.class);
				startActivity(setGestureIntent);
				// Finishing here removes the guide from the back stack, so Back on the creation
				// screen does not return to it.
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "手势密码_手势密码引导页");
	};

	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this,"手势密码_手势密码引导页");
	};
	@Override
	protected void getParentParas() {

	}

	@Override
	protected void getShowData() {

	}

	@Override
	protected void initViewDataMgr() {

	}

	@Override
	protected void saveLog() {
		dbHelper.insertOperation("手势密码", "手势密码引导页", "");
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected void setViewsShow() {

	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void setViews() {

	}

	@Override
	public String getWinTitle() {
		// Returns null because this screen sets no window title.
		return null;
	}

}
