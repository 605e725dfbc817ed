/*
 * Shows the topics attached to one message, lets the user delete them one at a time, and reports
 * the remaining list back. The adapter calls operate with a row position. That sends a delete
 * request carrying the topic id, msgId and the position. On a "1000" reply, success removes that
 * row from dataList and refreshes the list. Leaving by system back or the header button returns
 * msgId, a refresh flag and the current list. They go out as a broadcast when the caller asked for
 * one, or otherwise as the activity result.
 */
package com.velnevik.icolleague2.icworkingcircle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCDeleteTopicAdapter;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
import com.velnevik.icolleague2.icworkingcircleservice.bean.TopicBean;
import com.velnevik.icolleague2.icworkingcircleservice.request.WCDeleteTopicRequest;
import com.velnevik.icolleague2.icworkingcircleservice.response.BaseResponse;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * 删除私信界面
 */
public class WCDeleteTopicActivity extends BaseActivity implements NetWorkCallback, WCAdapterItemOperate {

    //返回上一级
    private TextView mBackTv;
    //标题
    private TextView mTitleTv;
    //可删除私信的列表
    private ListView mDeleteTopicLv;
    //数据源
    private ArrayList<TopicBean> dataList;
    //消息ID
    private long msgId;
    //适配器
    private WCDeleteTopicAdapter mAdapter;

    //是否以广播方式返回结果
    private boolean WC_INTENT_ACTION;
    //请求界面的标识
    private int fromRequestCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wc_delete_topic);
        initView();
        initData();
    }

    private void initView() {
        mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
        mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        mDeleteTopicLv = (ListView) findViewById(R.id.wc_delete_topics_lv);
        // An empty list is created here so the adapter still has a list when no msgId is passed.
        dataList = new ArrayList<>();
    }

    private void initData() {
        WC_INTENT_ACTION = getIntent().getBooleanExtra("WC_INTENT_ACTION", false);
        // A value of -1 means no request code was passed; the value is only sent back in broadcast
        // mode.
        fromRequestCode = getIntent().getIntExtra("WC_INTENT_REQUEST_CODE", -1);

        //获取传递的数据
        msgId = getIntent().getLongExtra("msgId", -1L);
        // The topic list is read only when a msgId was passed; with the default -1 the screen
        // shows an empty list.
        if (msgId != -1L) {
            dataList = (ArrayList<TopicBean>) getIntent().getSerializableExtra("topicList");
        }
        mBackTv.setVisibility(View.VISIBLE);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onResult();
            }
        });

        mTitleTv.setText(R.string.wc_delete_topics_delete_title);
        //显示列表
        mAdapter = new WCDeleteTopicAdapter(this, dataList, this);
        mDeleteTopicLv.setAdapter(mAdapter);
    }

    @Override
    public void success(final String response, final Response r, final Object... obj) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    if (null != r && r.request() != null) {
                        //获取请求的标签进行不同的回调处理
                        String tag = r.request().tag().toString();
                        switch (tag) {
                            //删除私信
                            case "WCDeleteTopicRequest":
                                long start = System.currentTimeMillis();
                                BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                                Log.i("info", "time = " + (System.currentTimeMillis() - start));
                                if (baseResponse != null) {
                                    DialogUtil.showCustomToast(WCDeleteTopicActivity.this, baseResponse.message, Gravity.CENTER);
                                    if (TextUtils.equals(baseResponse.code, "1000")) {
                                        // obj[0] is read as the row position that onDeleteTopic
                                        // passes to sendRequest. For example, deleting the third
                                        // row removes index 2, and every row below it moves up by
                                        // one.
                                        if (obj != null && obj.length > 0) {
                                            int deletePosition = (int) obj[0];
                                            dataList.remove(deletePosition);
                                            mAdapter.notifyDataSetChanged();
                                        }

                                    }
                                }
                                break;

                            default:
                                break;

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 点击返回
     */
    private void onResult() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("msgId", msgId);
        resultIntent.putExtra("refresh", true);
        // The list is returned as it is after any deletions, so the caller always gets the
        // remaining topics; refresh is sent as true every time.
        resultIntent.putExtra("topicList", dataList);
        //发送广播
        if (WC_INTENT_ACTION) {
            resultIntent.putExtra("WC_INTENT_REQUEST_CODE", fromRequestCode);
            // In broadcast mode no activity result is set; the request code received at start goes
            // back with the broadcast instead.
            resultIntent.setAction(Constants.getWcIntentAction(this));
            sendBroadcast(resultIntent);
        } else {
            setResult(RESULT_OK, resultIntent);
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so both the system back and the header back go through
        // onResult, and the result is sent on either exit.
        onResult();
    }

    @Override
    public void fail(int code, String response, Object... obj) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed request only dismisses the progress dialog; the row stays in the list
                // and no message is shown.
                DialogUtil.getInstance().cancelProgressDialog();
            }
        });
    }

    @Override
    public void operate(int position, Object... obj) {
        //私信删除操作
        TopicBean topicBean = dataList.get(position);
        onDeleteTopic(position, topicBean);
    }

    /**
     * 删除私信
     * @param position 位置
     * @param topicBean 私信bean
     */
    private void onDeleteTopic(int position, TopicBean topicBean) {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            DialogUtil.showCustomToast(this, getResources().getString(R.string.wc_please_check_network), Gravity.CENTER);
            return;
        }

        // The progress dialog is dismissed in either success or fail once the reply arrives.
        DialogUtil.getInstance().showProgressDialog(this);
        //请求删除私信
        WCDeleteTopicRequest request = new WCDeleteTopicRequest(topicBean.topicId, msgId);
        NetWork.getInstance().sendRequest(request, this, position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除订阅的接口
        NetWorkObserver.getInstance().removeObserver(this, WCDeleteTopicActivity.class);
        mBackTv = null;
        mTitleTv = null;
        mDeleteTopicLv = null;
        mAdapter = null;
        dataList = null;
    }

}
