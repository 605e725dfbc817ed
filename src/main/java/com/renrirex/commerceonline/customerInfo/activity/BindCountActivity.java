/*
 * Lists customer groups with their bound-account counts. getParentParas reads the customer type
 * and registers the screen, initViewDataMgr takes the shared CustomerCareDataMgr, setViews
 * installs the adapter, and setViewsShow starts the query that matches the type. The data manager
 * answers through the public query* and netConnectErr methods. These either copy its name and
 * count lists into this screen's own lists and refresh the adapter, or show a failure text.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerCareDataMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * Bound customer accounts per group ("去关注"): CustomerCareDataMgr loads the groups and their
 * counts for the "customerType" extra ("订货用户", "最终用户", or all groups when it is missing or
 * empty) and reports back through the query* callbacks. Tapping a group opens AddCustomerActivity
 * to follow customers of that group. The screens of this chain register in activityList, so
 * AddCustomerActivity can close them all when it is done.
 */
public class BindCountActivity extends BaseNaviBarActivity {

	/**
	 * Each instance adds itself in getParentParas and removes itself in onDestroy, so the list
	 * holds only the screens still alive.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();

	/**
	 * Compared exactly in setViewsShow; any other value, including the empty string, queries all
	 * groups.
	 */
	private static final String TYPE_DHYH = "订货用户";
	private static final String TYPE_ZZYH = "最终用户";

	private ListView lv_bindCount;
	private TextView tv_bindCount_empty;
	private CustomerCareDataMgr dataMgr;
	private String customerType;
	/**
	 * The adapter reads only these copies, and showCounts replaces both together before
	 * notifyDataSetChanged.
	 */
	private final List<String> nameList = new ArrayList<String>();
	private final List<String> countList = new ArrayList<String>();
	private CountAdapter adapter;

	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public void setLeftButton(TextView btn_back) {
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void setRightButton(TextView btn_right) {
	}

	@Override
	public String getWinTitle() {
		return "关注客户";
	}

	@Override
	protected void saveLog() {
		dbHelper.insertOperation("客户", "去关注", "");
	}

	@Override
	protected void getParentParas() {
		customerType = getIntent().getStringExtra("customerType");
		// A missing extra becomes "", so neither the type checks nor the extra passed on to
		// AddCustomerActivity ever carry null.
		if (customerType == null) {
			customerType = "";
		}
		activityList.add(this);
	}

	@Override
	protected void findViews() {
		lv_bindCount = (ListView) findViewById(R.id.lv_bindCount);
		tv_bindCount_empty = (TextView) findViewById(R.id.tv_bindCount_empty);
	}

	@Override
	protected void setViews() {
		adapter = new CountAdapter();
		lv_bindCount.setAdapter(adapter);
		lv_bindCount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BindCountActivity.this, AddCustomerActivity.class);
				// Passes on the tapped group's name and the same customerType, so the next screen
				// works on that group and type.
				intent.putExtra("name", nameList.get(position));
				intent.putExtra("customerType", customerType);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void getShowData() {
	}

	@Override
	protected void setViewsShow() {
		if (TYPE_DHYH.equals(customerType)) {
			dataMgr.queryCustomerBindByGroupThread_dhyh();
		} else if (TYPE_ZZYH.equals(customerType)) {
			dataMgr.queryCustomerBindByGroupThread_zzyh();
		} else {
			dataMgr.queryCustomerBindByGroupThread();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bind_count;
	}

	@Override
	protected void initViewDataMgr() {
		dataMgr = CustomerCareDataMgr.getInstance(this);
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
	}

	@Override
	protected void onDestroy() {
		activityList.remove(this);
		super.onDestroy();
	}

	/** Shows the groups and counts the data manager holds now. */
	private void showCounts() {
		nameList.clear();
		countList.clear();
		// Clearing and refilling keeps the same list objects the adapter reads, so
		// notifyDataSetChanged is enough to redraw.
		nameList.addAll(dataMgr.getNameList());
		countList.addAll(dataMgr.getCountList());
		adapter.notifyDataSetChanged();
		tv_bindCount_empty.setVisibility(nameList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void showFail(String text) {
		// The failure text replaces the empty hint and is also shown as a toast; the list keeps
		// whatever rows it showed before.
		tv_bindCount_empty.setText(text);
		tv_bindCount_empty.setVisibility(View.VISIBLE);
		toast(text);
	}

	public void queryDHYHSuccess() {
		showCounts();
	}

	public void queryDHYHFail() {
		showFail("查询订货用户失败");
	}

	public void queryZZYHSuccess() {
		showCounts();
	}

	public void queryZZYHFail() {
		showFail("查询最终用户失败");
	}

	public void queryAllSucess() {
		showCounts();
	}

	public void queryAllFail() {
		showFail("查询失败");
	}

	public void netConnectErr() {
		showFail("网络连接失败，请检查网络");
	}

	private class CountAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return nameList.size();
		}

		@Override
		public Object getItem(int position) {
			return nameList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row;
			TextView tv_name;
			TextView tv_count;
			if (convertView == null) {
				// Rows are built in code. 15dp of padding becomes 45 px at density 3.0, the name
				// takes the remaining width through weight 1, and the right-aligned count follows
				// it.
				int pad = (int) (15 * getResources().getDisplayMetrics().density);
				row = new LinearLayout(BindCountActivity.this);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setPadding(pad, pad, pad, pad);
				tv_name = new TextView(BindCountActivity.this);
				tv_name.setTextColor(Color.parseColor("#333333"));
				row.addView(tv_name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				tv_count = new TextView(BindCountActivity.this);
				tv_count.setTextColor(Color.parseColor("#1E6FD9"));
				tv_count.setGravity(Gravity.RIGHT);
				row.addView(tv_count);
				convertView = row;
			} else {
				// A recycled row was built by this adapter, so its children are the name at index
				// 0 and the count at index 1.
				row = (LinearLayout) convertView;
				tv_name = (TextView) row.getChildAt(0);
				tv_count = (TextView) row.getChildAt(1);
			}
			tv_name.setText(nameList.get(position));
			// Shows an empty count when the count list is shorter than the name list, instead of
			// reading past its end.
			tv_count.setText(position < countList.size() ? countList.get(position) : "");
			return convertView;
		}
	}
}
