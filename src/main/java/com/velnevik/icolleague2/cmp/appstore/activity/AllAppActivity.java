/*
 * Shows the full list of store apps fetched from the server for the cached user name and lets the
 * user filter it from a search box. onCreate looks up the views, sets the header, wires listeners
 * and calls sendRequest. sendRequest shows a progress dialog and posts an AppListRequest; its
 * callback parses the JSON on the main thread into a new AllAppAdapter. The search listener and
 * onDestroy both use that adapter, which stays null until the first successful parse, so both
 * check for null. Every exit goes through the overridden finish, which first sends an
 * AttentionAppListRequest.
 */
package com.velnevik.icolleague2.cmp.appstore.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.appstore.R;
import com.velnevik.icolleague2.cmp.appstore.adapter.AllAppAdapter;
import com.velnevik.icolleague2.cmp.appstore.service.bean.AllAppListBean;
import com.velnevik.icolleague2.cmp.appstore.service.core.AppStoreNetWork;
import com.velnevik.icolleague2.cmp.appstore.service.request.AppListRequest;
import com.velnevik.icolleague2.cmp.appstore.service.request.AttentionAppListRequest;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;

import okhttp3.Response;

public class AllAppActivity extends BaseActivity {
    private TextView mTitleTv;
    private TextView mBackTv;
    private TextView mRightTv;
    private ListView mListView;
    private EditText searchEt;

    /**
     * Null until a response parses; each successful response replaces it with a new instance.
     */
    private AllAppAdapter allAppAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_app);
        findView();
        initView();
        initListeners();
        sendRequest();
        // The result code is set up front, so the caller gets 1 however the screen is closed,
        // including by the back key.
        setResult(1);
    }


    /**
     * Takes a View so it can serve as a click handler; it repeats the same list request, and each
     * success builds a fresh adapter.
     */
    public void doClick(View view) {
        sendRequest();
    }

    private void sendRequest() {
        DialogUtil.getInstance().showProgressDialog(this);
        //请求应用列表
        AppStoreNetWork.getInstance().sendRequest(new AppListRequest(CacheUtil.getInstance().getUserName(), "android_phone", ""), new NetWorkCallback() {
            @Override
            public void success(final String responseString, final Response response, Object... args) {
                // The list and the dialog are touched only inside runOnUiThread, so this work runs
                // on the main thread whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty body keeps the previous adapter, and a JSON parse failure is
                        // only printed; in both cases the dialog is still cancelled below.
                        if (!TextUtils.isEmpty(responseString)) {
                            Gson gson = new Gson();
                            try {
                                AllAppListBean bean = gson.fromJson(responseString, AllAppListBean.class);
                                allAppAdapter = new AllAppAdapter(AllAppActivity.this, bean);
                                mListView.setAdapter(allAppAdapter);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        DialogUtil.getInstance().cancelProgressDialog();
                    }
                });
            }

            @Override
            public void fail(int errorCode, String message, Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure only the dialog is hidden; any list already shown stays as it
                        // was.
                        DialogUtil.getInstance().cancelProgressDialog();
                    }
                });
            }
        });
    }

    private void initListeners() {
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The "完成" button closes the screen exactly like back, so it also triggers the request in
        // finish.
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findView() {

        mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
        mRightTv = (TextView) findViewById(R.id.header_bar_tv_more);
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText("完成");
        mListView = (ListView) findViewById(R.id.all_app_listview);
        searchEt = (EditText) findViewById(R.id.search_et);
        // Filtering runs only on an editor action such as the keyboard's search key, not on every
        // keystroke; returning false leaves the action unconsumed so the default handling still
        // runs.
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String  value= searchEt.getText().toString();
                // 列表尚未加载时无法搜索
                if (allAppAdapter != null) {
                    allAppAdapter.searchApp(value
                    );
                }
                return false;
            }
        });
    }

    private void initView() {
        mTitleTv.setText(R.string.appstore_all_app_title);
        mBackTv.setVisibility(View.VISIBLE);
    }

    /**
     * Every close path comes through here, so the followed-app list request is always sent; no
     * callback is passed, so its result is not handled in this class.
     */
    @Override
    public void finish() {
        //返回时刷新应用列表
        AppStoreNetWork.getInstance().sendRequest(new AttentionAppListRequest());
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The adapter is null if no response was ever parsed, so it is cleaned up only when it
        // exists.
        if (allAppAdapter != null) {
            allAppAdapter.onDestroy();
        }
        super.onDestroy();
    }
}
