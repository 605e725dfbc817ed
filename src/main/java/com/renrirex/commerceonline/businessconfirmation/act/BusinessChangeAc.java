/*
 * Lets the user move home-page function entries between a shown grid and a hidden grid, then save
 * the layout. setViews parses the JSON extra "list" into listBean and feeds its shown and hidden
 * lists to two grid adapters. Tapping an entry in either grid moves it to the end of the other
 * list and refreshes both adapters. The "完成" button posts the whole listBean as JSON; on success
 * it records "saveIndex2" = "1" in preferences, and either outcome closes the screen.
 */
package com.renrirex.commerceonline.businessconfirmation.act;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.businessconfirmation.adapter.ProcessAddAdapter;
import com.renrirex.commerceonline.businessconfirmation.adapter.ProcessReduceAdapter;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.HomeShowListBean;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.renrirex.commerceonline.widget.MyGridView;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class BusinessChangeAc extends BaseNaviBarActivity {
	Gson gson = new Gson();
	/**
	 * Assigned by ButterKnife.bind in findViews, which also wires its item clicks to reduce and
	 * addIron.
	 */
	MyGridView gv_approve;
	MyGridView gv_approve_more;
	ProcessAddAdapter addAdapter;
	ProcessReduceAdapter reduceAdapter;
	ProcessAddAdapter secondAdapter;
	ProcessReduceAdapter adapter;
	String data;
	HomeShowListBean listBean;
	HomeShowListBean.ListFunctionListShowBean showBean;
	HomeShowListBean.ListFunctionListHideBean hideBean;
	@Override
	public boolean onlyLeftNaviButton() {
		return false;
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

	@Override
	protected void getParentParas() {
	}

	@Override
	protected void saveLog() {
	}

	@Override
	protected void setViewsShow() {

	}

	@Override
	protected void initViewDataMgr() {
	}
	@Override
	public void setLeftButton(TextView mLeftBtn) {
		// Closes without posting, so moves made on this screen are discarded.
		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void setRightButton(TextView mRightBtn) {
		mRightBtn.setBackground(null);
		mRightBtn.setTextColor(Color.WHITE);
		mRightBtn.setText("完成");
		mRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveNetIndex();
			}
		});
	}
	/**
	 * The query carries token, staff id and type=2; the body has a single form field, jsonData,
	 * with the current listBean.
	 */
	private void saveNetIndex(){
		String urlString= ConstantData.WEBURL_DYNAMIC+"/baosteelOnlineMobile/homePage/homePage!saveHomePageNewInfo.action?token="+ Utils.getToken()+"&staffId="+ Utils.getUserId(context)+"&type="+"2";
		AsyncHttpClient myClient=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("jsonData",gson.toJson(listBean));
		LogUtil.showLargeLog("showListBean="+gson.toJson(listBean));
		myClient.post(urlString,params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] responseBody) {
				String data = new String(responseBody);
				LogUtil.showLargeLog("网络首页列表存储="+data);
				// Marks that a layout has been saved before closing.
				PreferencesUtil.setPreferences(context,"saveIndex2","1");
				finish();
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable
					error) {
				error.printStackTrace();
				toast("保存失败");
				// Closing on failure too means edits not saved are lost.
				finish();
			}
		});
	}
	@Override
	protected void findViews() {
		// Until this runs gv_approve and gv_approve_more are null, so setViews depends on it
		// having run first.
		ButterKnife.bind(this);
	}

	@Override
	protected void setViews() {
		data = getIntent().getStringExtra("list");
		// listBean holds the only working copy; every move edits its lists in place and
		// saveNetIndex sends it.
		listBean = gson.fromJson(data,HomeShowListBean.class);
		LogUtil.showLargeLog("list="+gson.toJson(listBean));
		addAdapter = new ProcessAddAdapter(context);
		reduceAdapter = new ProcessReduceAdapter(context);
		gv_approve.setAdapter(addAdapter);
		gv_approve_more.setAdapter(reduceAdapter);
		addAdapter.setList(listBean.getListFunctionListShow());
		reduceAdapter.setList(listBean.getListFunctionListHide());
	}

	void reduce(int position){
	}
	void addIron(int position){
		// Gson serialises the shown bean and reads it back as a hidden bean, copying fields with
		// matching JSON names; fields the hidden type lacks are dropped.
		hideBean = gson.fromJson(gson.toJson(listBean.getListFunctionListShow().get(position)),HomeShowListBean.ListFunctionListHideBean.class);
		LogUtil.showLargeLog("at now hide bean="+gson.toJson(hideBean));
		// Example: tapping position 2 removes the third shown entry and appends it at the end of
		// the hidden list.
		listBean.getListFunctionListShow().remove(position);
		listBean.getListFunctionListHide().add(hideBean);
		// Both adapters are reset because both lists changed.
		addAdapter.setList(listBean.getListFunctionListShow());
		reduceAdapter.setList(listBean.getListFunctionListHide());
	}

	void add(int position){
	}
	void reduceIron(int position){
		// The same round trip, from the hidden type to the shown type.
		showBean = gson.fromJson(gson.toJson(listBean.getListFunctionListHide().get(position)),HomeShowListBean.ListFunctionListShowBean.class);
		LogUtil.showLargeLog("at now show bean="+gson.toJson(showBean));
		listBean.getListFunctionListHide().remove(position);
		listBean.getListFunctionListShow().add(showBean);
		addAdapter.setList(listBean.getListFunctionListShow());
		reduceAdapter.setList(listBean.getListFunctionListHide());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ac_business_change;
	}

	@Override
	public String getWinTitle() {
		return "业务审批设置";
	}
}
