/*
 * Push-setting screen that lists apps through AppMsgPushSetListAdapter and reloads it whenever any
 * of three request types completes. In onCreate the activity registers itself with NetWorkObserver
 * for the followed-app list, refuse and receive requests, and onDestroy unregisters all three. Any
 * observed success hides the progress dialog and reloads the adapter; any failure only hides the
 * dialog. The activity itself sends only the followed-app list request, and only when the network
 * is connected.
 */
package com.velnevik.icolleague2.cmp.appstore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.appstore.R;
import com.velnevik.icolleague2.cmp.appstore.adapter.AppMsgPushSetListAdapter;
import com.velnevik.icolleague2.cmp.appstore.service.core.AppStoreNetWork;
import com.velnevik.icolleague2.cmp.appstore.service.request.AttentionAppListRequest;
import com.velnevik.icolleague2.cmp.appstore.service.request.ReceiveLightAppMessageRequest;
import com.velnevik.icolleague2.cmp.appstore.service.request.RefuseLightAppMessageRequest;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;

import okhttp3.Response;

/**
 * 应用消息推送设置
 */
public class AppMsgPushSetActivity extends BaseActivity implements NetWorkCallback {

    private TextView mTitleTv;
    private TextView mBackTv;
    private AppMsgPushSetListAdapter mAdapter;

    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_msg_push_setting);
        // Registration happens before iniView issues the first request, so the activity is already
        // listening when that request completes.
        NetWorkObserver.getInstance().addObserver(this, AttentionAppListRequest.class);
        NetWorkObserver.getInstance().addObserver(this, RefuseLightAppMessageRequest.class);
        NetWorkObserver.getInstance().addObserver(this, ReceiveLightAppMessageRequest.class);
        iniView();
    }

    //初始化界面
    private void iniView() {

        mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
        mBackTv.setVisibility(View.VISIBLE);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        mTitleTv.setText(R.string.appstore_app_push_setting_title);

        mListView = (ListView) findViewById(R.id.list);
        // The adapter is attached before any response arrives and is filled later by loadData in
        // success.
        mAdapter = new AppMsgPushSetListAdapter(this);
        mListView.setAdapter(mAdapter);
        // When offline, only a toast is shown: no dialog is opened and no request is sent.
        if (NetWorkUtil.isNetworkConnected(this)) {
            DialogUtil.getInstance().showProgressDialog(this);
            AppStoreNetWork.getInstance().sendRequest(new AttentionAppListRequest());
        } else {
            Toast.makeText(this, "网络连接有问题", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void success(final String responseString, Response response, final Object... args) {
        // 操作完成之后，刷新数据
        try {
            // Any exception from posting the runnable is silently swallowed.
            AppMsgPushSetActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().cancelProgressDialog();
                    mAdapter.loadData();
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void fail(int errorCode, String message, Object... args) {
        // Failure only closes the dialog, so the list keeps its current contents.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The three removals mirror the three registrations in onCreate, so no callbacks reach
        // this activity after it is destroyed.
        super.onDestroy();
        NetWorkObserver.getInstance().removeObserver(this, AttentionAppListRequest.class);
        NetWorkObserver.getInstance().removeObserver(this, RefuseLightAppMessageRequest.class);
        NetWorkObserver.getInstance().removeObserver(this, ReceiveLightAppMessageRequest.class);
    }
}
