/*
 * Lists the history messages of the public account whose id arrives as the "id" extra, in a
 * pull-to-refresh list. initData connects the adapter to mWCMsgDatas, enables pulling both ways
 * and puts the list into its refreshing state. Pulling either way calls getData, which sends one
 * history request with this activity as callback. On the UI thread, success replaces the whole
 * list with the returned items. onDestroy nulls the views and the list, and both callbacks check
 * mListView before touching them.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.message.adapter.PublicAccountHistoryMsgAdapter;
import com.velnevik.icolleague2.cmp.message.service.bean.MessagePublicAccountHistoryMsg;
import com.velnevik.icolleague2.cmp.message.service.bean.PublicAccountHistoryMsgResponse;
import com.velnevik.icolleague2.cmp.message.service.request.SetPublicAccountHistoryMsg;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class OfficeAccountHistoryMsgListActivity extends BaseActivity implements NetWorkCallback {

	/**
	 * Shared with the adapter; success clears and refills this same list, so the adapter sees new
	 * items after notifyDataSetChanged without being rebuilt.
	 */
	private List<MessagePublicAccountHistoryMsg> mWCMsgDatas = new ArrayList<>();
	private PullToRefreshListView mListView;
	private PublicAccountHistoryMsgAdapter mAdapter;
	private TextView mBackTv, mTitleTv;
	
	/**
	 * Account id from the "id" extra; the same id is sent with every history request.
	 */
	private String publicAccountId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_account_history_msg);
		initView();
		initData();
	}

	private void initView() {
		mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
		mTitleTv= (TextView) findViewById(R.id.header_bar_tv_title);
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
	}

	private void initData() {
		publicAccountId = getIntent().getStringExtra("id");
		mBackTv.setVisibility(View.VISIBLE);
		mBackTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		mTitleTv.setText(R.string.message_public_account_history_title);

		mAdapter = new PublicAccountHistoryMsgAdapter(OfficeAccountHistoryMsgListActivity.this, mWCMsgDatas);

		mListView.setAdapter(mAdapter);
		// A transparent selector and zero divider height remove the row highlight and the
		// separators.
		mListView.getRefreshableView().setSelector(new ColorDrawable(0));
		mListView.getRefreshableView().setDividerHeight(0);
		// Both directions send the same request, so pulling up reloads the full list rather than
		// adding a page.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshDataList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}
		});
		// BOTH lets the list be pulled from the top and from the bottom.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.onRefreshComplete();
		mListView.setForeRefresh(true);
		mListView.setRefreshing();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			}
		});
	}

	private void refreshDataList() {
		getData();
	}

	private void getData() {
		if (NetWorkUtil.isNetworkConnected(this)) {// 网络可用
			// The dialog is closed in success or fail.
			DialogUtil.getInstance().showProgressDialog(this);
			NetWork.getInstance().sendRequest(new SetPublicAccountHistoryMsg(publicAccountId), this);
		} else {
			Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
			// Ending the refresh here keeps the indicator from spinning forever when no request
			// was sent.
			mListView.onRefreshComplete();
		}
	}

	// ########## 	上网络拉取数据 Start  ##########
	@Override
	public void success(final String responseString, final Response response, final Object... args) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogUtil.getInstance().cancelProgressDialog();
					// The screen may have been destroyed meanwhile, which clears the list.
					if (mListView == null) {
						return;
					}
					final Request request = response.request();
					if (!TextUtils.isEmpty(responseString) && request != null && request.tag() != null) {
						final String type = request.tag().toString();
						switch (type) {
							case "SetPublicAccountHistoryMsg":
								try {
									PublicAccountHistoryMsgResponse historyResponse = new Gson().fromJson(responseString, PublicAccountHistoryMsgResponse.class);
									// The old items are replaced only for code "1000" with
									// non-null data; an empty data list leaves the screen empty,
									// and any other reply keeps the old items.
									if (historyResponse != null && TextUtils.equals(historyResponse.code, "1000") && historyResponse.data != null) {
										mWCMsgDatas.clear();
										mWCMsgDatas.addAll(historyResponse.data);
										mAdapter.notifyDataSetChanged();
									}
									// The indicator stops after every parsed reply, whether or not
									// the list changed.
									mListView.onRefreshComplete();
								} catch (Exception e) {
									e.printStackTrace();
									mListView.onRefreshComplete();
								}
								break;
							default:
								break;
						}
					}

				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void fail(int errorCode, final String fail, final Object... args) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogUtil.getInstance().cancelProgressDialog();
					// After onDestroy the list is null, so a late failure only closes the dialog.
					if (mListView != null) {
						mListView.onRefreshComplete();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// ########## 	上网络拉取数据 End  ##########

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NetWorkObserver.getInstance().removeObserver(this, OfficeAccountHistoryMsgListActivity.class);
		publicAccountId = null;
		this.mListView = null;
		this.mAdapter = null;
		// Safe only because success returns early once mListView is null.
		this.mWCMsgDatas = null;
		this.mTitleTv = null;
		this.mBackTv = null;
	}
}
