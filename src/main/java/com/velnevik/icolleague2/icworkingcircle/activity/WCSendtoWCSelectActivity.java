/*
 * Lets the user pick one of their working circles from a list fetched from the server, and returns
 * that choice to the calling screen. onCreate finds the views, then initData reads the previously
 * chosen bean from the intent, attaches the adapter to an empty list and, if online, shows a
 * progress dialog and sends GetMyWCRequest with this activity as callback. success parses the
 * reply on the UI thread, marks the earlier choice and fills the adapter. A tap caches the
 * circle's id and name and finishes with RESULT_OK, using the same extra key as the input.
 */
package com.velnevik.icolleague2.icworkingcircle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCSelectAdapter;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCSelectBean;
import com.velnevik.icolleague2.icworkingcircleservice.request.GetMyWCRequest;
import com.velnevik.icolleague2.icworkingcircleservice.response.WCSelectResponse;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class WCSendtoWCSelectActivity extends BaseActivity implements NetWorkCallback {

    private TextView mBackTv;
    private TextView mTitleTv;
    private PullToRefreshListView mWorkingCircleSelectLv;

    private List<WCSelectBean> dataList;
    private WCSelectAdapter mAdapter;
    /**
     * Choice passed in by the caller; it may be null, and when the list arrives it replaces its
     * equal entry, flagged as selected.
     */
    private WCSelectBean mSelectBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendto_working_circle_select);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
        mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        mWorkingCircleSelectLv = (PullToRefreshListView) findViewById(R.id.wc_sendto_workingselect_lv);
        // Pull-to-refresh is disabled, so the list is loaded only once, from initData.
        mWorkingCircleSelectLv.setMode(PullToRefreshBase.Mode.DISABLED);
        mWorkingCircleSelectLv.getRefreshableView().setDividerHeight(0);
        // Created here so the adapter built in initData starts on an empty list rather than null.
        dataList = new ArrayList<>();
    }

    private void initData() {
        Intent intent = getIntent();
        mSelectBean = (WCSelectBean) intent.getSerializableExtra("com.velnevik.icolleague2.REQUEST_WORKINGCIRCLE_SELECT_RESULT");
        mBackTv.setVisibility(View.VISIBLE);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WCSendtoWCSelectActivity.this.finish();
            }
        });
        mTitleTv.setText(R.string.wc_sendto_workingselect_title);
        mAdapter = new WCSelectAdapter(this, dataList);
        mWorkingCircleSelectLv.setAdapter(mAdapter);

        // Offline, the request is skipped and no progress dialog is shown, so the list stays
        // empty.
        if (!NetWorkUtil.isNetworkConnected(this)) {
            DialogUtil.showCustomToast(this, getResources().getString(R.string.wc_please_check_network), Gravity.CENTER);
            return;
        }

        // The dialog shown here is dismissed by both success and fail.
        DialogUtil.getInstance().showProgressDialog(this);
        NetWork.getInstance().sendRequest(new GetMyWCRequest(), this);
    }

    private void initListener() {
        mWorkingCircleSelectLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh list counts its header as position 0
                WCSelectBean bean = dataList.get(position - 1);
                for (int i = 0; i < dataList.size(); i++) {
                    WCSelectBean cBean = dataList.get(i);
                    // Marks only the entries whose wcId matches the tapped one, clearing the flag
                    // on all others. set writes back the same object, so the list order is
                    // unchanged.
                    cBean.isSelected = bean.wcId == cBean.wcId;
                    dataList.set(i, cBean);
                }
                mAdapter.notifyDataSetChanged();
                onSelectSuccess(bean);
            }
        });
    }

    /**
     * The caller gets the whole bean, while CacheUtil keeps its id (as a string) and name under
     * the keys "wcId" and "wcName".
     */
    private void onSelectSuccess(WCSelectBean bean) {
        Intent intent = new Intent();
        intent.putExtra("com.velnevik.icolleague2.REQUEST_WORKINGCIRCLE_SELECT_RESULT", bean);
        CacheUtil.getInstance().setValueByKey("wcId", "" + bean.wcId);
        CacheUtil.getInstance().setValueByKey("wcName", bean.wcName);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void success(final String responseString, final Response response, Object... objs) {
        Log.i("response", "获取所有工作圈:" + responseString);
        // Posted to the UI thread because it touches the dialog and the adapter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        if (response != null && response.request() != null) {
                            // Replies are routed by the request's tag: "GetMyWCRequest" maps to
                            // case 0 and any other tag is ignored. A null tag throws here, and the
                            // catch below absorbs the exception after the dialog is already
                            // closed.
                            String tag = response.request().tag().toString();
                            int ptzResult = -1;
                            switch (tag) {
                                case "GetMyWCRequest":
                                    ptzResult = 0;
                                    break;
                            }
                            switch (ptzResult) {
                                case 0:
                                    long start = System.currentTimeMillis();
                                    Gson gson = new Gson();
                                    WCSelectResponse myWorkingCircleResponse =
                                            gson.fromJson(responseString, WCSelectResponse.class);
                                    // Logs how many milliseconds Gson took to parse the reply.
                                    Log.i("info", "time = " + (System.currentTimeMillis() - start));
                                    // Only code "1000" counts as success. For any other code, or a
                                    // reply that parses to null, the list is left as it was.
                                    if (myWorkingCircleResponse != null && TextUtils.equals(myWorkingCircleResponse.code, "1000")) {
                                        if (myWorkingCircleResponse.data == null) {
                                            return;
                                        }

                                        // The adapter's list is replaced, so the click handler
                                        // reads this new list from then on.
                                        dataList = myWorkingCircleResponse.data;
                                        // contains and indexOf find the entry using WCSelectBean's
                                        // equals. The passed-in bean then takes that entry's place
                                        // with isSelected set, so the earlier choice appears
                                        // selected.
                                        if (mSelectBean != null && dataList.contains(mSelectBean)) {
                                            int index = dataList.indexOf(mSelectBean);
                                            mSelectBean.isSelected = true;
                                            dataList.set(index, mSelectBean);
                                        }
                                        mAdapter.setData(dataList);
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
            }
        });

    }

    @Override
    public void fail(final int errorCode, final String errorMsg, Object... objs) {
        // On failure the dialog is only dismissed; the list stays empty and no message is shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from NetWorkObserver under its class, then drops its view and
        // data references.
        NetWorkObserver.getInstance().removeObserver(this, WCSendtoWCSelectActivity.class);
        mSelectBean = null;
        this.dataList = null;
        this.mWorkingCircleSelectLv = null;
        this.mAdapter = null;
        mTitleTv = null;
        mBackTv = null;
    }
}
