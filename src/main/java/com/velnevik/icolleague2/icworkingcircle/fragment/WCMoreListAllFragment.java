/*
 * Loads the full list of working circles from the server into a ListView and lets the user join or
 * quit each one from its row. Loading starts in onCreateView and runs again in changeRefreshData.
 * The adapter reports row taps back through operate, which sends either a quit request or an
 * add-member request built in onAddMemberRequest. Every reply lands in success, which moves to the
 * UI thread, dispatches on the request's tag string, and either replaces dataList or edits the
 * tapped entry in place before notifying the adapter. A progress dialog is shown before each
 * request and cancelled in success or fail.
 */
package com.velnevik.icolleague2.icworkingcircle.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.velnevik.icolleague2.base.BaseFragment;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCMoreListAllOrMineAdapter;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMemberBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCSelectBean;
import com.velnevik.icolleague2.icworkingcircleservice.request.AddWCMembersRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.GetAllWCRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.QuitWCRequest;
import com.velnevik.icolleague2.icworkingcircleservice.response.BaseResponse;
import com.velnevik.icolleague2.icworkingcircleservice.response.WCSelectResponse;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 说明：工作圈 -> 全部工作圈
 */
public class WCMoreListAllFragment extends BaseFragment implements NetWorkCallback, WCAdapterItemOperate {
    private ListView mAllWcLv;
    /**
     * Shared between the adapter and the response handlers: a successful load replaces it
     * wholesale via setData, while quit and join replies change a single entry and then call
     * notifyDataSetChanged.
     */
    private List<WCSelectBean> dataList;
    private WCMoreListAllOrMineAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; initView must run before initData so that mAdapter already
        // exists when the reply reaches success.
        View rootView = inflater.inflate(R.layout.wc_more_list_all, null);
        initView(rootView);
        initData();
        return rootView;
    }

    private void initView(View view) {
        mAllWcLv = (ListView) view.findViewById(R.id.wc_more_list_all_lv);
        // Starts empty; the adapter is built over this list and gets this fragment as its
        // row-operation callback, which is how taps come back to operate.
        dataList = new ArrayList<>();
        // 适配器
        mAdapter = new WCMoreListAllOrMineAdapter(getActivity(), dataList, this);
        mAllWcLv.setAdapter(mAdapter);
    }

    /**
     * 供刷新使用的方法
     */
    @Override
    public void changeRefreshData(){
        // A refresh simply repeats the initial load, including the network check and the progress
        // dialog.
        initData();
    }

    private void initData() {
        // With no network, only a toast is shown and no request is made, so the list keeps
        // whatever it showed before.
        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
            DialogUtil.showCustomToast(getActivity(), getResources().getString(R.string.wc_please_check_network), Gravity.CENTER);
            return;
        }
        // The dialog opened here is closed in success or in fail, whichever the network layer
        // calls.
        DialogUtil.getInstance().showProgressDialog(getActivity());
        // 请求全部工作圈数据
        GetAllWCRequest request = new GetAllWCRequest();
        NetWork.getInstance().sendRequest(request, this);
    }

    @Override
    public void success(final String responseString, final Response response, final Object... params) {
        // Posting to the UI thread keeps all adapter and list changes on the main thread,
        // whichever thread invokes this callback.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is cancelled first, so it closes even when the body is empty or
                // parsing throws.
                DialogUtil.getInstance().cancelProgressDialog();
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        if (response != null && response.request() != null) {
                            // The request's tag string picks the branch. A tag that matches no
                            // case does nothing, and a null tag throws, which the catch below
                            // absorbs.
                            String tag = response.request().tag().toString();
                            switch (tag) {
                                case "GetAllWCRequest":// 全部工作圈
                                    WCSelectResponse wcSelectResponse = new Gson().fromJson(responseString, WCSelectResponse.class);
                                    if (wcSelectResponse != null) {
                                        // Only a code equal to "1000" with a non-null data list
                                        // counts as success; any other reply leaves the current
                                        // list on screen.
                                        if (TextUtils.equals(wcSelectResponse.code, "1000") && wcSelectResponse.data != null) {
                                            // The parsed list becomes the shared dataList, so
                                            // later quit and join replies edit the same objects
                                            // the adapter shows.
                                            dataList = wcSelectResponse.data;
                                            mAdapter.setData(dataList);
                                        }
                                    }
                                    break;
                                case "WCMemberVerifyRequest":// 设置验证方式
                                    // This branch only logs the body; nothing on screen changes.
                                    Log.i("info","response = " + responseString);
                                    break;
                                case "QuitWCRequest":// 退出工作圈
                                    BaseResponse baseResponse = new Gson().fromJson(responseString, BaseResponse.class);
                                    if (baseResponse != null) {
                                        // The server's message is toasted whatever the code, so
                                        // failures are reported to the user too.
                                        DialogUtil.showCustomToast(getActivity(), baseResponse.message, Gravity.CENTER);
                                        if (TextUtils.equals(baseResponse.code, "1000")) {
                                            if (params != null && params.length > 0) {
                                                // 在适配器中做调用做的更新操作
                                                int itemPosition = (int) params[0];
                                                // params[0] is the int that operate forwarded as
                                                // operateType, read here as the row index; setting
                                                // isJoin to 0 returns that row to a join state.
                                                // Without extra params, the whole list is reloaded
                                                // instead.
                                                dataList.get(itemPosition).isJoin = 0;// 表示申请加入
                                                mAdapter.notifyDataSetChanged();
                                            } else {
                                                // 更新列表
                                                initData();
                                            }
                                        }
                                    }
                                    break;
                                case "AddWCMembersRequest":// 加入工作圈
                                    BaseResponse baseResponse1 = new Gson().fromJson(responseString, BaseResponse.class);
                                    if (baseResponse1 != null) {
                                        DialogUtil.showCustomToast(getActivity(), baseResponse1.message, Gravity.CENTER);
                                        if (TextUtils.equals(baseResponse1.code, "1000")) {
                                            if (params != null && params.length > 0) {
                                                // 在适配器中做调用做的更新操作
                                                WCSelectBean wcSelectBean = (WCSelectBean) params[0];
                                                // Worked example: a circle with permissionType 1
                                                // gets isJoin 1, so the next tap on it takes the
                                                // quit branch of operate. Any other permissionType
                                                // gets isJoin 2, which operate still treats as not
                                                // joined.
                                                if (wcSelectBean.permissionType == 1) {// 直接入圈
                                                    wcSelectBean.isJoin = 1;
                                                } else {// 申请入圈
                                                    wcSelectBean.isJoin = 2;
                                                }
                                                // The bean was changed in place above; set writes it
                                                // back at its own index. If the bean is no longer in
                                                // dataList, indexOf returns -1 and set throws, which
                                                // the catch below absorbs.
                                                int index = dataList.indexOf(wcSelectBean);
                                                dataList.set(index, wcSelectBean);
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        // Parse, cast and index errors are only printed; the dialog has already
                        // been cancelled.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void fail(int errorNo, final String strMsg, final Object... params) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure only the dialog is closed; no message is shown and the list is
                // unchanged.
                DialogUtil.getInstance().cancelProgressDialog();
            }
        });
    }

    @Override
    public void operate(int operateType, Object... params) {
        // A call without params does nothing.
        if (params != null && params.length > 0) {
            // 加入或退出工作圈
            final WCSelectBean wcSelectBean = (WCSelectBean) params[0];
            // Only isJoin equal to 1 leads to quitting; 0, 2 or any other value sends a join
            // request instead.
            if (wcSelectBean.isJoin == 1) {// 已经加入工作圈
                if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                    DialogUtil.showCustomToast(getActivity(), getResources().getString(R.string.wc_please_check_network), Gravity.CENTER);
                    return;
                }
                DialogUtil.getInstance().showProgressDialog(getActivity());
                // 退出工作圈
                QuitWCRequest request = new QuitWCRequest(((WCSelectBean) params[0]).wcId);
                // operateType is passed along as the extra param and is read back in success as
                // the index of the row to update.
                NetWork.getInstance().sendRequest(request, this, operateType);
            } else {// 未加入工作圈
                //加入工作圈
                WCMemberBean mWCMemberBean = new WCMemberBean();
                // The member entry describes the current user: the cached user id as a string,
                // plus the cached Chinese name.
                mWCMemberBean.memberId = String.valueOf(WCCacheUtil.getInstance().getWcUserId());
                mWCMemberBean.memberName = CacheUtil.getInstance().getChineseName();
                onAddMemberRequest(mWCMemberBean, wcSelectBean);
            }
        }
    }

    private void onAddMemberRequest(WCMemberBean selectData, WCSelectBean wcSelectBean) {
        JSONArray addMemberArray = new JSONArray();
        // A null member returns before any request is made.
        if (selectData == null)
            return;
        try {
            JSONObject addMemember = new JSONObject();
            // memberId is parsed back to an int. A non-numeric id throws NumberFormatException,
            // and the catch turns that into a silent no-op with no dialog shown.
            addMemember.put("memberId", Integer.valueOf(selectData.memberId));
            addMemember.put("memberName", selectData.memberName);
            addMemberArray.put(addMemember);
            if (addMemberArray.toString().length() > 0) {// 有成员，调用加入工作圈成员接口
                if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                    DialogUtil.showCustomToast(getActivity(), getResources().getString(R.string.wc_please_check_network), Gravity.CENTER);
                    return;
                }
                DialogUtil.getInstance().showProgressDialog(getActivity());
                // 加入指定工作圈中
                AddWCMembersRequest request = new AddWCMembersRequest(wcSelectBean.wcId, addMemberArray, 2);
                // The bean itself is passed as the extra param, so success can set its isJoin from
                // permissionType once the server answers.
                NetWork.getInstance().sendRequest(request, this, wcSelectBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters this fragment from NetWorkObserver under its class, then drops the view,
        // adapter and list references before the base teardown.
        NetWorkObserver.getInstance().removeObserver(this,WCMoreListAllFragment.class);
        mAllWcLv = null;
        mAdapter = null;
        dataList = null;
        super.onDestroy();
    }
}
