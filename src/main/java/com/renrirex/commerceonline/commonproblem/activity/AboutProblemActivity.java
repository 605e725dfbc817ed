/*
 * Shows a detail screen for one common problem, titled "常见问题", with only a back button in the
 * navigation bar. It overrides the BaseNaviBarActivity hooks: the layout id, the view lookups, a
 * back handler and an operation-log entry. Baidu analytics page start and end events are sent from
 * onResume and onPause. The two text views are found but no hook fills them, so the screen shows
 * whatever the layout holds.
 */
package com.renrirex.commerceonline.commonproblem.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;

/**
 *常见问题的其他问题的内容介绍
 */
public class AboutProblemActivity extends BaseNaviBarActivity{
	private TextView tv_aboutPro ;//具体问题
	private TextView tv_proContent ;//具体问题的内容
	
	@Override
	protected int getLayoutId() {
		return R.layout.item_aboutproblem ;
	}

	@Override
	protected void initViewDataMgr() {
	}

	@Override
	protected void getParentParas() {
	}

	@Override
	protected void findViews() {
		// Only looks the views up; no hook in this class sets their text.
		tv_aboutPro = (TextView) findViewById(R.id.tv_aboutpro) ;
		tv_proContent = (TextView) findViewById(R.id.tv_proContent) ;
	}

	@Override
	protected void setViews() {
	}

	@Override
	protected void getShowData() {
	}

	@Override
	protected void setViewsShow() {
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}

	@Override
	public void setLeftButton(TextView btNavibarLeft) {
		btNavibarLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Closing the screen returns to whichever activity started it, such as
				// ProblemListActivity.
				finish();
			}
		});
	}

	@Override
	public void setRightButton(TextView btNavibarLeft) {
	}

	@Override
	public String getWinTitle() {
		return "常见问题";
	}

	@Override
	protected void saveLog() {
		//操作记录入库
		dbHelper.insertOperation("常见问题", "", "");
	}

	@Override
	protected void onResume() {
		// The same page name is passed to onPageStart and onPageEnd so the analytics service can
		// pair the two calls into one visit.
		super.onResume();
		//百度分析
		StatService.onPageStart(this, "栏目_常见问题");	
	}

	@Override
	protected void onPause() {
		super.onPause();
		//百度分析
		StatService.onPageEnd(this, "栏目_常见问题");	
	}
}
