/*
 * Loads the current user's own working circles into a ListView and lets the user quit any of them
 * from its row. The first load from onCreateView runs without a progress dialog, while
 * changeRefreshData reloads with one. Row taps reach operate through the adapter and always send a
 * quit request. Its reply in success removes the row from the shared dataList or, when no row
 * index came back, reloads the whole list. Every network reply is handled on the UI thread and
 * dispatched on the request's tag string.
 */
package com.velnevik.icolleague2.icworkingcircle.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCSelectBean;
import com.velnevik.icolleague2.icworkingcircleservice.request.GetMyWCRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.QuitWCRequest;
import com.velnevik.icolleague2.icworkingcircleservice.response.BaseResponse;
import com.velnevik.icolleague2.icworkingcircleservice.response.WCSelectResponse;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 说明：工作圈 -> 我的工作圈
 */
public class WCMoreListMineFragment extends BaseFragment implements NetWorkCallback, WCAdapterItemOperate {
    private ListView mAllWcLv;
    /**
     * Handed to the adapter; it is replaced by a successful load and shortened in place when a
     * quit succeeds.
     */
    private List<WCSelectBean> dataList;
    private WCMoreListAllOrMineAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wc_more_list_mine, null);
        initView(rootView);
        // false means the first load shows no progress dialog.
        initData(false);
        return rootView;
    }

    private void initView(View view) {
        mAllWcLv = (ListView) view.findViewById(R.id.wc_more_list_mine_lv);
        dataList = new ArrayList<>();
        // 适配器
        mAdapter = new WCMoreListAllOrMineAdapter(getActivity(), dataList, this);
        mAllWcLv.setAdapter(mAdapter);
    }

    /**
     * 供刷新使用的方法
     */
    @Override
    public void changeRefreshData() {
        // Passing true makes the reload show a progress dialog.
        initData(true);
    }

    private void initData(boolean isRefresh) {
        // Without a network, only a toast is shown and the list is left as it was.
        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
            DialogUtil.showCustomToast(getActivity(), getResources().getString(R.string.wc_please_check_network), Gravity.CENTER);
            return;
        }
        if (isRefresh) {// 供刷新使用，默认不需要进度条
            DialogUtil.getInstance().showProgressDialog(getActivity());
        }
        GetMyWCRequest request = new GetMyWCRequest();
        NetWork.getInstance().sendRequest(request, this);
    }

    @Override
    public void success(final String responseString, final Response response, final Object... params) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancelled unconditionally, so replies to the first load, which opened no dialog,
                // go through the same call.
                DialogUtil.getInstance().cancelProgressDialog();
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        if (response != null && response.request() != null) {
                            // The tag string selects the branch; unmatched tags are ignored, and a
                            // null tag throws into the catch below.
                            String tag = response.request().tag().toString();
                            switch (tag) {
                                case "GetMyWCRequest":// 我的工作圈
                                    WCSelectResponse wcSelectResponse = new Gson().fromJson(responseString, WCSelectResponse.class);
                                    if (wcSelectResponse != null) {
                                        // Only code "1000" with non-null data replaces the list;
                                        // otherwise the old rows stay.
                                        if (TextUtils.equals(wcSelectResponse.code, "1000") && wcSelectResponse.data != null) {
                                            dataList = wcSelectResponse.data;
                                            mAdapter.setData(dataList);
                                        }
                                    }
                                    break;
                                case "QuitWCRequest":// 退出工作圈
                                    BaseResponse baseResponse = new Gson().fromJson(responseString, BaseResponse.class);
                                    if (baseResponse != null) {
                                        // The server message is toasted for every parsed reply,
                                        // success or not.
                                        DialogUtil.showCustomToast(getActivity(), baseResponse.message, Gravity.CENTER);
                                        if (TextUtils.equals(baseResponse.code, "1000")) {
                                            if (params != null && params.length > 0) {
                                                // params[0] is the operateType forwarded by operate,
                                                // used here as the row index. Worked example: with
                                                // three rows and index 1, the second circle is
                                                // removed and two remain. An index outside the list
                                                // throws and is caught below.
                                                int position = (int) params[0];
                                                dataList.remove(position);
                                                mAdapter.notifyDataSetChanged();
                                            } else {
                                                // 更新列表
                                                initData(true);
                                            }
                                        }
                                    }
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
    public void fail(int errorNo, final String strMsg, final Object... params) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Failure only closes the dialog; nothing is shown to the user and the list stays
                // as it was.
                DialogUtil.getInstance().cancelProgressDialog();
            }
        });
    }

    @Override
    public void operate(int operateType, Object... params) {
        // Without params nothing happens. No isJoin check is made, so every tap with a bean sends
        // a quit request.
        if (params != null && params.length > 0) {
            // 退出工作圈
            if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                DialogUtil.showCustomToast(getActivity(), getResources().getString(R.string.wc_please_check_network), Gravity.CENTER);
                return;
            }
            DialogUtil.getInstance().showProgressDialog(getActivity());
            QuitWCRequest request = new QuitWCRequest(((WCSelectBean) params[0]).wcId);
            // operateType travels as the extra param and comes back in success as the index of the
            // row to remove.
            NetWork.getInstance().sendRequest(request, this, operateType);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from NetWorkObserver under this class, then clears the view, adapter and
        // list references before the base teardown.
        NetWorkObserver.getInstance().removeObserver(this,WCMoreListMineFragment.class);
        mAllWcLv = null;
        mAdapter = null;
        dataList = null;
        super.onDestroy();
    }
}
