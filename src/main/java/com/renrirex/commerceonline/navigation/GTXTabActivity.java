/*
 * Hosts four activities as tabs tagged "tab1" to "tab4" and switches between them with four radio
 * buttons. onCreate stores the instance and its TabHost in static fields so other code can reach
 * them. Each radio click checks only its own button, unchecks the other three and selects the
 * matching tab by tag.
 */
package com.renrirex.commerceonline.navigation;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.navigation.activity.BusinessToolsAct;
import com.renrirex.commerceonline.address.contacts.act.ContactsAct;
import com.renrirex.commerceonline.navigation.activity.CustomerAct;
import com.renrirex.iplat4mlibrary.core.uitls.Iplat4mHelper;
import com.welbefen.kit.ui.chat.MXChatActivity;

/**
 * @description 底部导航栏功能类
 * @package com.renrirex.commerceonline.navigation
 * @file GTXTabActivity.java
 *
 */
@SuppressWarnings({ "deprecation" })
public class GTXTabActivity extends TabActivity implements View.OnClickListener{
	// Static handle set in onCreate; it refers to the last created instance and is null before any
	// onCreate.
	public static GTXTabActivity self = null;
	public static Iplat4mHelper st;
	private RadioButton rbtn_kh,rbtn_ywgj,rbtn_zhq,rbtn_txl;
	// Set from getTabHost in onCreate; the click handler switches tabs through it by tag.
	public static TabHost tabHost;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gtx_tab);
		self = this;
		tabHost = getTabHost();      //获取tabhost
	    getIntent(); //获取intent

		// Views must be looked up before listeners are attached, because addOnClickListener uses
		// the buttons found here.
		findView();
		addOnClickListener();

		// The tags added here are the ones onClick passes to setCurrentTabByTag, so renaming a tag
		// means changing both places.
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("待阅")
				.setContent(new Intent(this, CustomerAct.class)));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("未处理")
				.setContent(new Intent(this, BusinessToolsAct.class)));
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("已处理")
				.setContent(new Intent(this, MXChatActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator("已处理")
				.setContent(new Intent(this, ContactsAct.class)));

	}

	public void findView(){
		rbtn_kh = (RadioButton) findViewById(R.id.tab_kh);
		rbtn_ywgj = (RadioButton) findViewById(R.id.tab_ywgj);
		rbtn_zhq = (RadioButton) findViewById(R.id.tab_zhq);
		rbtn_txl = (RadioButton) findViewById(R.id.tab_txl);
	}

	public void addOnClickListener(){
		rbtn_kh.setOnClickListener(this);
		rbtn_ywgj.setOnClickListener(this);
		rbtn_zhq.setOnClickListener(this);
		rbtn_txl.setOnClickListener(this);
	}
	@Override   //导航栏的切换
	public void onClick(View v) {
		// Checked state is set by hand on all four buttons, so exactly one stays checked after any
		// click. For example, tapping tab_zhq checks it alone and shows "tab3".
		switch (v.getId()) {
		case R.id.tab_kh:
			rbtn_kh.setChecked(true);
			rbtn_ywgj.setChecked(false);
			rbtn_zhq.setChecked(false);
			rbtn_txl.setChecked(false);
			tabHost.setCurrentTabByTag("tab1");
			break;
		case R.id.tab_ywgj:
			rbtn_kh.setChecked(false);
			rbtn_ywgj.setChecked(true);
			rbtn_zhq.setChecked(false);
			rbtn_txl.setChecked(false);
			tabHost.setCurrentTabByTag("tab2");
			break;
		case R.id.tab_zhq:
			rbtn_kh.setChecked(false);
			rbtn_ywgj.setChecked(false);
			rbtn_zhq.setChecked(true);
			rbtn_txl.setChecked(false);
			tabHost.setCurrentTabByTag("tab3");
			break;
		case R.id.tab_txl:
			rbtn_kh.setChecked(false);
			rbtn_ywgj.setChecked(false);
			rbtn_zhq.setChecked(false);
			rbtn_txl.setChecked(true);
			tabHost.setCurrentTabByTag("tab4");
			break;
		}
	}

}
