/*
 * Searches work-circle messages by keyword and shows them in a pull-to-refresh list that pages by
 * creation time. Typing only updates mKeyWord and the hint and empty layouts. A request is sent
 * only when the keyboard's search action fires or the list is pulled. refreshDataList empties the
 * lastCreateTime cursor, then getSearchData sends a GetWCMsgListRequest; success or fail runs on
 * the UI thread, and success passes the body to parseMsgList. parseMsgList replaces the list on a
 * first page and appends otherwise, then moves the cursor to the last item's creation time.
 */
package com.velnevik.icolleague2.icworkingcircle.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.velnevik.icolleague2.utils.net.NetWorkObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 工作圈搜索界面
 */
public class WCSearchActivity extends BaseActivity implements NetWorkCallback {
    private TextView mBackTv;
    private TextView mTitleTv;
    private PullToRefreshListView mListView;
    private WCMsgSearchAdapter mAdapter;
    private List<WCMsgBean> mWCMsgDatas;
    private RelativeLayout mHintLayout;
    private RelativeLayout mEmptyWarningLayout;
    private EditText mSearchEt;
    private ImageView mClearIv;
    private TextView mCancelSearchTv;
    /**
     * Current search text, kept in step with the edit box by the text watcher and sent with every
     * request; after each successful load it is also handed to the adapter.
     */
    private String mKeyWord = "";
    /**
     * Sent unchanged as the first argument of every GetWCMsgListRequest; nothing here assigns it
     * again.
     */
    private int mWCId =-1;
    private int mPageSize = 10;//一页的条目数
    /**
     * Paging cursor: empty means fetch the first page, otherwise it holds the creatTime of the
     * last loaded message. For example, if a first page's tenth item has creatTime T, the next
     * pull-up sends T and the new rows are appended.
     */
    private String lastCreateTime = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wc_search);
        // The list must exist before initData, because the adapter is built around this same list
        // object and later clear and addAll calls show through it.
        mWCMsgDatas = new ArrayList<>();
        initView();
        initData();

    }

    private void initView() {
        mEmptyWarningLayout = (RelativeLayout) findViewById(R.id.wc_emptey_layout);
        mHintLayout = (RelativeLayout) findViewById(R.id.wc_hint_layout);
        mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
        mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        mCancelSearchTv = (TextView) findViewById(R.id.cancel_tv);
        mClearIv = (ImageView) findViewById(R.id.search_clear_iv);
        mSearchEt = (EditText) findViewById(R.id.search_et);
        mListView = (PullToRefreshListView) findViewById(R.id.listView);
    }


    private void initData() {
        mBackTv.setVisibility(View.VISIBLE);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleTv.setText(R.string.wc_search_title);
        mCancelSearchTv.setVisibility(View.VISIBLE);
        mCancelSearchTv.setTextColor(getResources().getColor(R.color.wc_btn_text_color));
        mCancelSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mClearIv.setBackgroundResource(R.drawable.wc_clear_selector);
        mClearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearchEt.setText("");
            }
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                mKeyWord = mSearchEt.getText().toString();
                if (TextUtils.isEmpty(mKeyWord)) {
                    mClearIv.setVisibility(View.GONE);
                    mHintLayout.setVisibility(View.VISIBLE);
                    mEmptyWarningLayout.setVisibility(View.GONE);
                    // Emptying the box drops old results at once and brings back the hint; the
                    // cursor is reset only when a search goes through refreshDataList.
                    mWCMsgDatas.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Non-empty text only hides both layouts and shows the clear icon; no request
                    // is made until the search action or a pull.
                    mHintLayout.setVisibility(View.GONE);
                    mEmptyWarningLayout.setVisibility(View.GONE);
                    mClearIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key starts a search, and always from the first page;
                // returning false lets the editor go on with its default handling of the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏虚拟键盘
                    SoftInputUtil.hideSoftInputMode(WCSearchActivity.this, mSearchEt);
                    // 搜索，先重置页码，然后直接执行搜索
                    refreshDataList();
                }
                return false;
            }
        });

        //设置mAdapter
        mAdapter = new WCMsgSearchAdapter(this, mWCMsgDatas);
        mListView.setAdapter(mAdapter);
        // The transparent selector and zero divider height remove the list's press highlight and
        // row separators.
        mListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        mListView.getRefreshableView().setDividerHeight(0);

        //下拉刷新上拉加载
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down restarts from the first page by resetting the cursor.
                refreshDataList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up keeps lastCreateTime, so it asks for the page that continues from the
                // last message shown.
                getSearchData();
            }
        });
        // BOTH enables pull-down and pull-up; onRefreshComplete right after leaves the list idle,
        // so no spinner shows before the first search.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setForeRefresh(true);
        mListView.onRefreshComplete();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(WCSearchActivity.this, WCMsgDetailActivity.class);
                // The click position is one ahead of the data index, so i - 1 picks the message;
                // the detail screen gets its msgId under the key "msgId".
                intent.putExtra("msgId", mWCMsgDatas.get(i - 1).msgId);
                startActivity(intent);
            }
        });

        // Focus and the soft keyboard are requested 50 ms later, after onCreate has returned, so
        // the search box is ready for typing when the screen opens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSearchEt.setFocusable(true);
                mSearchEt.setFocusableInTouchMode(true);
                mSearchEt.requestFocus();
                mSearchEt.findFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mSearchEt, 0);
            }
        }, 50);
    }

    /**
     * 刷新第一页,下拉操作
     */
    private void refreshDataList() {
        // Clearing the cursor is what makes parseMsgList treat the reply as a first page and
        // replace the list instead of appending.
        lastCreateTime = "";
        getSearchData();
    }
    /**
     * 获取搜索结果
     *
     */
    private void getSearchData() {
        DialogUtil.getInstance().showProgressDialog(this);
        // Each request shows a progress dialog first, and both success and fail cancel it. The
        // request carries the id, cursor, page size and keyword, with this activity as the
        // callback.
        NetWork.getInstance().sendRequest(new GetWCMsgListRequest( mWCId, lastCreateTime, mPageSize, mKeyWord), this);

    }
    private void parseMsgList(String resp) {
        try {
            MsgListResponse response = new MsgListResponse(resp);
            // Only code "1000" counts as success; any other code shows a toast and leaves the list
            // and cursor unchanged. A parse exception is printed and also changes nothing.
            if (TextUtils.equals(response.code, "1000")) {
                if (TextUtils.isEmpty(lastCreateTime)) {//lastCreateTime为空表示下拉刷新，先清除原有的列表
                    mWCMsgDatas.clear();
                }
                if (response.data != null) {
                    mWCMsgDatas.addAll(response.data);
                }
                // The adapter gets the keyword for this result set before it redraws.
                mAdapter.setmKeyWord(mKeyWord);
                mAdapter.notifyDataSetChanged();
                if (mWCMsgDatas.size() > 0) {
                    // The cursor moves only when the list holds items; if a later page comes back
                    // empty, the last item is unchanged, so another pull-up sends the same cursor
                    // again.
                    lastCreateTime = mWCMsgDatas.get(mWCMsgDatas.size() - 1).creatTime;
                }

                // The empty warning shows only when the whole list is empty after the load, not
                // when only a later page returned nothing.
                if (mWCMsgDatas.size() == 0) {
                    mHintLayout.setVisibility(View.GONE);
                    mEmptyWarningLayout.setVisibility(View.VISIBLE);
                } else {
                    mHintLayout.setVisibility(View.GONE);
                    mEmptyWarningLayout.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public void success(final String s, final Response response, Object... object) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
                // mListView is set to null in onDestroy, so a reply that arrives after the
                // activity is destroyed returns here without touching views.
                if (mListView == null) {
                    return;
                }
                mListView.onRefreshComplete();
                if (!TextUtils.isEmpty(s)) {
                    try {
                        if (response != null && response.request() != null) {
                            // The reply is routed by the request's tag string; only
                            // "GetWCMsgListRequest" is handled and other tags are ignored. Errors
                            // while routing or parsing are printed and swallowed.
                            String tag = response.request().tag().toString();
                            switch (tag) {
                                case "GetWCMsgListRequest":
                                    parseMsgList(s);
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    @Override
    public void fail(int i, String errorMsg, Object... object) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure the list and cursor stay as they were; only the dialog and pull spinner are closed.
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
        NetWorkObserver.getInstance().removeObserver(this, WCRestoreActivity.class);
        // View and data references are cleared here, which is why both callbacks check mListView
        // before using the list.
        mBackTv = null;
        mTitleTv = null;
        mListView = null;
        mAdapter = null;
        mWCMsgDatas = null;
        mHintLayout = null;
        mEmptyWarningLayout = null;
        mSearchEt = null;
        mClearIv = null;
        mCancelSearchTv = null;
    }
}
