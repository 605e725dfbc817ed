/*
 * Keyword search screen for a list of items, loaded one page at a time. Typing a keyword updates
 * the hint, empty-warning and clear-button views, but sends nothing until the keyboard's search
 * action or a pull-down starts a search from the first page; a pull-up fetches the next page.
 * Paging uses lastCreateTime as a cursor: an empty value asks for the first page, and each
 * successful response sets it to the creation time of the last loaded item. Network replies come
 * back through the NetWorkCallback methods, are moved onto the UI thread, routed by request tag
 * and merged into mWCMsgDatas, the list the adapter displays.
 */
package com.velnevik.icolleague2.icworkingcircle.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCMsgSearchAdapter;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgBean;
import com.velnevik.icolleague2.icworkingcircleservice.request.GetWCMsgListRequest;
import com.velnevik.icolleague2.icworkingcircleservice.response.MsgListResponse;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.SoftInputUtil;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class WCMsgListActivity extends BaseActivity implements NetWorkCallback {
	private TextView mBackTv;
	private TextView mTitleTv;
	private TextView mCancelSearchTv;
	private EditText mSearchEt;
	private ImageView mClearIv;
	private RelativeLayout mHintLayout;
	private RelativeLayout mEmptyWarningLayout;
	private PullToRefreshListView mListView;
	private WCMsgSearchAdapter mAdapter;

	/**
	 * Mirrors the search field's text; sent with every request and handed to the adapter after
	 * each successful response.
	 */
	private String mKeyWord = "";
	/**
	 * Private and never reassigned here, so every request is built with 0.
	 */
	private int mWCId = 0;//微群id
	private int mPageSize = 10;//每页加载条目个数
	/**
	 * Paging cursor, reset to empty by every text edit and every pull-down.
	 */
	private String lastCreateTime = "";
	/**
	 * Handed to the adapter at construction; parseMsgList clears or extends this same list and
	 * then calls notifyDataSetChanged.
	 */
	private List<WCMsgBean> mWCMsgDatas = new ArrayList<WCMsgBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wc_search);
		initView();
	}

	private void initView() {
		mEmptyWarningLayout = (RelativeLayout)findViewById(R.id.wc_emptey_layout);
		mHintLayout = (RelativeLayout)findViewById(R.id.wc_hint_layout);
		mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
		mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
		mCancelSearchTv = (TextView) findViewById(R.id.cancel_tv);
		mClearIv = (ImageView)findViewById(R.id.search_clear_iv);
		mSearchEt = (EditText) findViewById(R.id.search_et);
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		initData();
	}

	private void initData() {
		mBackTv.setVisibility(View.VISIBLE);
		mBackTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleTv.setText(R.string.wc_search_title);

		mCancelSearchTv.setVisibility(View.VISIBLE);
		mCancelSearchTv.setTextColor(getResources().getColor(R.color.wc_btn_text_color));
		mCancelSearchTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mClearIv.setBackgroundResource(R.drawable.wc_clear_selector);
		mClearIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSearchEt.setText("");
			}
		});
		mSearchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit restarts paging from the first page, but the search itself waits for
				// the search action or a pull.
				mKeyWord = mSearchEt.getText().toString();
				lastCreateTime = "";
				// Empty text shows the hint and hides the clear button; non-empty text hides both
				// hint and empty warning until a result decides which to show.
				if (TextUtils.isEmpty(mKeyWord)) {
					mClearIv.setVisibility(View.GONE);
					mHintLayout.setVisibility(View.VISIBLE);
					mEmptyWarningLayout.setVisibility(View.GONE);
				} else {
					mHintLayout.setVisibility(View.GONE);
					mEmptyWarningLayout.setVisibility(View.GONE);
					mClearIv.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH){
					SoftInputUtil.hideSoftInputMode(WCMsgListActivity.this, mSearchEt);
					refreshDataList();
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});

		mAdapter = new WCMsgSearchAdapter(WCMsgListActivity.this,mWCMsgDatas);
		mListView.setAdapter(mAdapter);
		mListView.getRefreshableView().setSelector(new ColorDrawable(0));
		mListView.getRefreshableView().setDividerHeight(0);
		// Pull-down resets the cursor and reloads; pull-up requests the next page with the current
		// cursor and keyword.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				refreshDataList();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				getSearchData();
			}
		});
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setForeRefresh(true);
		mListView.onRefreshComplete();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(WCMsgListActivity.this, WCMsgDetailActivity.class);
				// Subtracts one for the header row the pull-to-refresh list adds, so clicked
				// position 1 reads index 0.
				intent.putExtra("msgId", mWCMsgDatas.get(position - 1).msgId);
				startActivity(intent);
			}
		});

		// Pauses image loading while the list scrolls or flings.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),true,true));
		// After a 50 ms delay, focuses the search field and opens the soft keyboard on it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mSearchEt.setFocusable(true);
				mSearchEt.setFocusableInTouchMode(true);
				mSearchEt.requestFocus();
				mSearchEt.findFocus();
				InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mSearchEt, 0);
			}
		}, 50);
	}

	private void refreshDataList() {
		lastCreateTime = "";
		getSearchData();
	}

	/**
	 * The progress dialog shown here is dismissed by success or fail; each request carries the
	 * cursor, page size 10 and the keyword.
	 */
	private void getSearchData(){
		DialogUtil.getInstance().showProgressDialog(this);
		GetWCMsgListRequest request = new GetWCMsgListRequest(mWCId, lastCreateTime, mPageSize, mKeyWord);
		NetWork.getInstance().sendRequest(request,this);

	}

	private void parseMsgList(String responseString) {
		try {
			MsgListResponse msgListResponse = new MsgListResponse(responseString);
			// Only code "1000" counts as success. An empty cursor marks a first-page load, so the
			// old results are cleared; with a cursor set, the new page is appended.
			if(TextUtils.equals(msgListResponse.code,"1000")){
				if(TextUtils.isEmpty(lastCreateTime)){
					mWCMsgDatas.clear();
				}
				if(msgListResponse.data != null) {
					mWCMsgDatas.addAll(msgListResponse.data);
				}
				mAdapter.setmKeyWord(mKeyWord);
				mAdapter.notifyDataSetChanged();
				// After a first page of 10 items, the cursor becomes the creatTime of index 9. A
				// later page with no items leaves it unchanged.
				if (mWCMsgDatas.size()>0){
					lastCreateTime = mWCMsgDatas.get(mWCMsgDatas.size()-1).creatTime;
				}
				// The empty warning shows only when the merged list has no items at all, not
				// merely when the latest page was empty.
				if (mWCMsgDatas.size() == 0){
					mHintLayout.setVisibility(View.GONE);
					mEmptyWarningLayout.setVisibility(View.VISIBLE);
				} else {
					mHintLayout.setVisibility(View.GONE);
					mEmptyWarningLayout.setVisibility(View.GONE);
				}
			}else {
				Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void success(final String responseString, final Response response, Object... args) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogUtil.getInstance().cancelProgressDialog();
				if (mListView == null) {
					return;
				}
				mListView.onRefreshComplete();
				if (TextUtils.isEmpty(responseString)){
					return;
				}
				try {
					if (response == null || response.request() == null){
						return;
					}
					// Routes on the request's tag; only "GetWCMsgListRequest" is handled, and any
					// exception here is caught and printed.
					String requestTag = response.request().tag().toString();
					switch (requestTag) {
						case "GetWCMsgListRequest":
							parseMsgList(responseString);
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void fail(int code, final String msg, Object... args) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogUtil.getInstance().cancelProgressDialog();
				if (mListView != null) {
					mListView.onRefreshComplete();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBackTv = null;
		mTitleTv = null;
		mCancelSearchTv = null;
		mSearchEt = null;
		mClearIv = null;
		mHintLayout = null;
		mEmptyWarningLayout = null;
		mListView = null;
		mAdapter = null;
		mWCMsgDatas = null;
	}
}
