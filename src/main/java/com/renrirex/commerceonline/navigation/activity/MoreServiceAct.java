/*
 * Shows a "more services" screen whose rows open other activities when tapped. initViewDataMgr
 * sets viewDataMgr to the shared HomePageDataMgr instance. findViews then casts viewDataMgr to
 * that type, so it must run after initViewDataMgr. setViews attaches click handlers, and
 * setViewsShow asks the data manager about several service names and sets a static page flag.
 * onResume and onPause bracket each visit with StatService page timing under the same page name.
 */
package com.renrirex.commerceonline.navigation.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.baosteelintroduce.activity.AboutBaosteelAct;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.customerInfo.activity.BindCountActivity;
import com.renrirex.commerceonline.customerInfo.activity.MycaredCustomerAct2;
import com.renrirex.commerceonline.fwyz.activity.IndexAuthenticityAct;
import com.renrirex.commerceonline.navigation.BottomNavigationFragmentActivity;
import com.renrirex.commerceonline.navigation.dataMgr.HomePageDataMgr;
import com.renrirex.commerceonline.navigation.entity.HomePageItem;

import java.util.List;

/**
 * 功能介绍：更多服务
 */
public class MoreServiceAct extends BaseNaviBarActivity implements View.OnClickListener {

	
	private LinearLayout ll_kskh; // 快速开户
	private LinearLayout ll_gybg; // 关于公司
	private LinearLayout ll_fwyz; // 防伪验证
	
	private RelativeLayout rl_mycaredcustomer; // 我的关注客户
	
	private List<HomePageItem> noAddServiceList; // 未新增服务集合
	private List<HomePageItem> addedServiceList; // 已添加服务集合

	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public void setLeftButton(TextView leftBtn) {
		// Closing the activity returns to whatever screen started it; no result is set.
		leftBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MoreServiceAct.this.finish();
			}
		});
	}

	@Override
	public void setRightButton(TextView rightBtn) {

	}

	@Override
	public String getWinTitle() {
		return "更多服务";
	}

	@Override
	protected void saveLog() {
		// Records the screen title as an operation through dbHelper, leaving the other two fields
		// empty.
		dbHelper.insertOperation("更多服务", "", "");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "栏目_更多服务");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The name must match the one passed to onPageStart so StatService can pair the start and
		// end of the visit.
		StatService.onPageEnd(this, "栏目_更多服务");
	}

	@Override
	protected void getParentParas() {

	}

	@Override
	protected void findViews() {
		// Adds this instance to the static list kept by BindCountActivity; each call to findViews
		// adds another entry.
		BindCountActivity.activityList.add(this);
		rl_mycaredcustomer = (RelativeLayout) findViewById(R.id.rl_mycaredcustomer);
		
		// Both lists come from the shared data manager, so they reflect whatever state that
		// instance holds.
		noAddServiceList = ((HomePageDataMgr) viewDataMgr).getNoAddServiceList();
		addedServiceList = ((HomePageDataMgr) viewDataMgr).getAddedServiceList();
		
		ll_kskh = (LinearLayout) findViewById(R.id.ll_kskh);
		ll_gybg = (LinearLayout) findViewById(R.id.ll_gybg);
		ll_fwyz = (LinearLayout) findViewById(R.id.ll_fwyz);
	}

	@Override
	protected void setViews() {
		
		// These three rows share the onClick method below, which chooses a target by view id.
		ll_kskh.setOnClickListener(this);
		ll_gybg.setOnClickListener(this);
		ll_fwyz.setOnClickListener(this);
		// This row has its own listener and always opens MycaredCustomerAct2 with no extras.
		rl_mycaredcustomer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MycaredCustomerAct2.class);
				
				startActivity(intent);
			}
		});
		
	}

	@Override
	protected void getShowData() {
	}

	@Override
	protected void setViewsShow() {
		((HomePageDataMgr) viewDataMgr).getShowFlag("关于宝钢");
		((HomePageDataMgr) viewDataMgr).getShowFlag("快速开户");
		((HomePageDataMgr) viewDataMgr).getShowFlag("防伪验证");
		((HomePageDataMgr) viewDataMgr).getShowFlag("价格查询");
		((HomePageDataMgr) viewDataMgr).getShowFlag("常见问题");
		
		// This writes a static field of BottomNavigationFragmentActivity, so it stays set for
		// other screens until something else overwrites it.
		BottomNavigationFragmentActivity.PAGEFLAG = 4;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_moreservice;
	}

	@Override
	protected void initViewDataMgr() {
		// The second argument is null; getInstance returns the shared HomePageDataMgr used by the
		// casts in findViews and setViewsShow.
		viewDataMgr = HomePageDataMgr.getInstance(context, null);
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// A tap on ll_gybg builds an intent for AboutBaosteelAct and starts it. ll_kskh and any
		// other id leave intent null, so nothing is started.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ll_kskh:
			
			
			break;
		case R.id.ll_gybg:
			intent = new Intent(context, AboutBaosteelAct.class);
			break;
		case R.id.ll_fwyz:
			intent = new Intent(context, IndexAuthenticityAct.class);
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
		
	}
}
