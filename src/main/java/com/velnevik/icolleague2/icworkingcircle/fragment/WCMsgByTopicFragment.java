/*
 * Shows a paged, pull-to-refresh list of work-circle messages for one topic and applies the user's
 * actions on them: praise, vote, task completion, activity sign-up and deleting messages or
 * comments. Adapter item events arrive in the operate callback. That callback shows a confirmation
 * or progress dialog and sends a request whose extra callback params start with the item's list
 * index. success() runs on the UI thread, routes on the request tag to a parse method that edits
 * mWCMsgDatas in place, and then broadcasts the same response. The broadcast receiver and
 * onActivityResult take changes made on other screens, find the item by msgId, put the local index
 * into the params and replay them through the same parse and update code. mWCMsgDatas and page are
 * the state shared by all of these paths.
 */
package com.velnevik.icolleague2.icworkingcircle.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnevik.icolleague2.base.BaseFragment;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCMsgAdapter;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
import com.velnevik.icolleague2.icworkingcircleservice.bean.TopicBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgActiveResultBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgCommentBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgPriaseBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgTaskBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgTaskResultBean;
import com.velnevik.icolleague2.icworkingcircleservice.request.AddPraiseRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.CancelPraiseRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.DeleteCommentRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.DeleteMsgRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.FinishTaskRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.GetWCMsgListByTopicRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.SetVoteRequest;
import com.velnevik.icolleague2.icworkingcircleservice.response.BaseResponse;
import com.velnevik.icolleague2.icworkingcircleservice.response.MsgListResponse;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCUtil;
import com.velnevik.icolleague2.utils.BitmapUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.velnevik.icolleague2.view.ActionSheet;
import com.velnevik.icolleague2.view.CustomDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Response;

public class WCMsgByTopicFragment extends BaseFragment implements NetWorkCallback {
    private PullToRefreshListView mListView;
    private WCMsgAdapter mAdapter;
    /**
     * List shared with the adapter; initData replaces it with a fresh list before building the
     * adapter, so every later change must mutate this same instance for notifyDataSetChanged to
     * show it.
     */
    private List<WCMsgBean> mWCMsgDatas = new ArrayList<>();
    private TextView emptyView;
    private TopicBean mTopicBean;

    /**
     * Next page to request. parseMsgList increments it after each successful load and clears the
     * list first when it is 1; refreshDataList resets it to 1.
     */
    private int page = 1;
    private int mPageSize = 10;
    /**
     * Topic id sent with each list request; it stays 0 when the fragment has no "topic" argument.
     */
    private int mTopicId = 0;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole fragment
     * lifetime, not just while the view exists.
     */
    private MsgRefreshBroadcastReceiver mMsgRefreshBroadcastReceiver;

    /*adapter 中的操作事件*/
    private WCAdapterItemOperate wcAdapterItemOperate = new WCAdapterItemOperate() {
        // params[0] is the operation type and the remaining params are passed unchanged to each
        // handler. A wrong cast or an out-of-range index throws, and the exception is caught and
        // only printed. Unlisted types do nothing.
        @Override
        public void operate(final int index, Object... params) {
            // Without a type in params[0] there is nothing to dispatch.
            if (params == null || params.length <= 0) return;
            try {
                final int operateType = (int) params[0];
                switch (operateType) {
                    case 19:
                        sendVoteRequest(index, params);
                        break;
                    case 18:
                        comfirToOperateTask(index, params);
                        break;
                    case 15:
                        joinActive(index, params);
                        break;
                    case 11:
                    case 14:
                        comfirToDelete(index, params);
                        break;
                    case 12:
                        DialogUtil.getInstance().showProgressDialog(getActivity());
                        // The trailing sendRequest arguments come back as the callback params:
                        // index becomes params[0] and true becomes params[1], which
                        // parseAddPraiseItem stores as the new isLike value.
                        NetWork.getInstance().sendRequest(new AddPraiseRequest(mWCMsgDatas.get(index).msgId), WCMsgByTopicFragment.this, index, true);
                        break;
                    case 13:
                        DialogUtil.getInstance().showProgressDialog(getActivity());
                        // Cancelling uses content.isLikeId, which came with the loaded data or was
                        // set by parseAddPraiseItem from the id the server returned. The false is
                        // passed back as the new isLike value.
                        NetWork.getInstance().sendRequest(new CancelPraiseRequest(mWCMsgDatas.get(index).content.isLikeId), WCMsgByTopicFragment.this, index, false);
                        break;
                    case 20:
                        // Only redraws; the adapter has already changed the item itself.
                        adapterNotifyChange();
                        break;
                    case 17:
                        // params[1] is the Intent and params[2] the request code; the returned
                        // request codes are handled in onActivityResult.
                        startActivityForResult((Intent) params[1], (Integer) params[2]);
                        if ((Integer) params[2] == 507) {/*请求码为507时关闭当前页面*/
                            getActivity().finish();
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /*提交投票结果*/
    private void sendVoteRequest(final int index, Object... params) {
        // The network check comes before the progress dialog, so no dialog is left open when
        // offline.
        if (NetWorkUtil.isNetworkConnected(getActivity())) {
            long msgId = mWCMsgDatas.get(index).msgId;
            String voteResult = (String) params[1];
            DialogUtil.getInstance().showProgressDialog(getActivity());
            // The callback params become [index, params[2]]. parseVoteResult reads the second one
            // as a List of vote results, so the adapter must put that list in params[2] and the
            // vote string in params[1].
            NetWork.getInstance().sendRequest(new SetVoteRequest(msgId, voteResult), this, index, params[2]);
        } else {
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /*确认任务完成操作*/
    private void comfirToOperateTask(final int index, final Object... params) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        // params[2] is the task item's current status. With 1 the dialog asks to undo completion;
        // any other value asks to complete.
        if ((Integer) params[2] == 1) {
            builder.setMessage("是否确认取消完成此项任务");
        } else {
            builder.setMessage("是否确认完成此项任务");
        }
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // params[1] is the task item id and params[2] its current status. If this
                    // throws, the exception is printed and the dialog stays open.
                    operateTaskRequest(index, mWCMsgDatas.get(index).msgId, (Integer) params[1], (Integer) params[2]);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.create().show();
    }

    /*确认删除广播或评论操作*/
    private void comfirToDelete(final int index, final Object... params) {
        // One-item action sheet; the request is sent only when the user taps it, and params[0] (11
        // or 14) decides which request.
        ActionSheet actionSheet = new ActionSheet(getActivity());
        actionSheet.addMenuItem("删除", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().showProgressDialog(getActivity());
                switch ((int) params[0]) {
                    case 11:
                        // The callback params hold only the index, which parseDeleteMsg removes
                        // from the list.
                        NetWork.getInstance().sendRequest(new DeleteMsgRequest(mWCMsgDatas.get(index).msgId), WCMsgByTopicFragment.this, index);
                        break;
                    case 14:
                        // params[2] is the comment id sent to the server. params[1] is passed back
                        // as the comment's index in commentList, so parseDeleteComment can remove
                        // it by position.
                        NetWork.getInstance().sendRequest(new DeleteCommentRequest((int) params[2]), WCMsgByTopicFragment.this, index, params[1]);
                        break;

                }
            }
        });
        actionSheet.show();
    }

    /*报名参加活动*/
    private void joinActive(final int index, final Object... params) {
        // No request is sent here; the caller already has the result. params[1] to params[3] are
        // deltas added to the join, not-join and not-sure counts, params[4] holds the new result
        // lists and params[5] the new isJoin. The receiver also calls this after putting the local
        // position in params[0].
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    WCMsgActiveResultBean activeBean = (WCMsgActiveResultBean) params[4];
                    mWCMsgDatas.get(index).content.activity.activityResult.join = activeBean.join;
                    mWCMsgDatas.get(index).content.activity.activityResult.notjoin = activeBean.notjoin;
                    mWCMsgDatas.get(index).content.activity.activityResult.notsurejoin = activeBean.notsurejoin;
                    // Counts are adjusted by deltas instead of being replaced. For example
                    // joinCount 3 with params[1] = 1 and params[2] = -1 gives joinCount 4 and
                    // lowers notjoinCount by one.
                    mWCMsgDatas.get(index).content.activity.joinCount += (int) params[1];
                    mWCMsgDatas.get(index).content.activity.notjoinCount += (int) params[2];
                    mWCMsgDatas.get(index).content.activity.notsureCount += (int) params[3];
                    mWCMsgDatas.get(index).content.activity.isJoin = (int) params[5];
                    adapterNotifyChange();
                    Intent intent = new Intent();
                    intent.putExtra("refresh", true);
                    intent.putExtra("msgId", mWCMsgDatas.get(index).msgId);
                    // The whole params array travels as a Serializable so another list can replay
                    // it through the receiver's "ApplyActivityRequest" branch.
                    intent.putExtra("object", (Serializable) params);
                    intent.putExtra("requestTag", "ApplyActivityRequest");
                    intent.setAction(Constants.getWcUpdateAction2(getActivity()));
                    getActivity().sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /*操作任务接收*/
    private void operateTaskRequest(final int index, long msgId, int itemId, int operateStatus) {
        // operateStatus is the current state and statusResult the target: 1 becomes 0, and any
        // other value becomes 1. For example, an unfinished item with status 0 sends 1.
        final int statusResult;
        if (operateStatus == 1) {
            statusResult = 0; /*0-取消完成, 1-完成*/
        } else {
            statusResult = 1; /*0-取消完成, 1-完成*/
        }
        if (NetWorkUtil.isNetworkConnected(getActivity())) {
            DialogUtil.getInstance().showProgressDialog(getActivity());
            // Callback params are [index, itemId, statusResult], matching the params[1] and
            // params[2] that parseTaskResult reads.
            NetWork.getInstance().sendRequest(new FinishTaskRequest(msgId, itemId, statusResult), this, index, itemId, statusResult);
        } else {
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registers on the activity. On API 33 and later, registerReceiver requires an export flag,
     * and RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMsgRefreshBroadcastReceiver = new MsgRefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.getWcUpdateAction(getActivity()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mMsgRefreshBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mMsgRefreshBroadcastReceiver, intentFilter);
        }
    }

    /**
     * Order matters: initView creates mListView and emptyView, initListViewLabel needs mListView,
     * and initData needs both and starts the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; initData later attaches the empty view to the list's real
        // parent.
        View view = inflater.inflate(R.layout.fragment_wc_by_topic, null);
        initView(view);
        initListViewLabel();
        initData();
        return view;
    }

    private void initView(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        // Only created here; initData configures it and adds it to the layout.
        emptyView = new TextView(getContext());
        /*开启水印时设置背景*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && InitConfig.getInstance().watermarkOn) {
            Drawable drawable = BitmapUtil.getWaterMarkDrawable(getActivity());
            if (drawable != null) {
                view.findViewById(R.id.rootLayout).setBackground(drawable);
            }
        }
    }

    private void initData() {
        // The "topic" argument is optional; without it mTopicId stays 0.
        if (getArguments() != null) {
            mTopicBean = (TopicBean) getArguments().getSerializable("topic");
            if (mTopicBean != null) {
                mTopicId = mTopicBean.topicId;
            }
        }

        // The empty view is added as a sibling of the list so setEmptyView can show it while the
        // adapter has no items.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setText(R.string.wc_main_list_empty);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) mListView.getParent()).addView(emptyView);

        // A new list and adapter each time the view is created; the adapter gets
        // wcAdapterItemOperate so item events reach this fragment.
        mWCMsgDatas = new ArrayList<>();
        mAdapter = new WCMsgAdapter(getActivity(), mWCMsgDatas);
        mAdapter.setWCAdapterItemOperate(wcAdapterItemOperate);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(emptyView);
        mListView.getRefreshableView().setSelector(new ColorDrawable(0));/*去掉item选中的背景颜色*/
        mListView.getRefreshableView().setDividerHeight(0);/*去掉分割线*/
        // Pull-down reloads from page 1; pull-up requests whatever page is stored next and appends
        // it.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                refreshDataList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getDataList();
            }
        });
        // Image loading is paused while the list scrolls and flings.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setForeRefresh(true);
        mListView.onRefreshComplete();
        // Shows the refreshing header and fires the pull-down listener, which makes the first
        // load.
        mListView.setRefreshing(true);
    }

    /*下拉刷新工作广播等数据*/
    private void refreshDataList() {
        // Page 1 makes parseMsgList clear the current items before adding the new ones.
        page = 1;
        getDataList();
    }

    /*获取消息列表*/
    private void getDataList() {
        DialogUtil.getInstance().showProgressDialog(getActivity());
        // No extra params are passed, so success() builds no broadcast intent for list loads.
        NetWork.getInstance().sendRequest(new GetWCMsgListByTopicRequest(mTopicId, page, mPageSize), this);
    }

    @Override
    public void success(final String responseString, final Response response, final Object... params) {
        if (getActivity() == null) {
            DialogUtil.getInstance().cancelProgressDialog();
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mListView is null after onDestroy; the response is dropped.
                if (mListView == null) {
                    DialogUtil.getInstance().cancelProgressDialog();
                    return;
                }
                mListView.onRefreshComplete();
                DialogUtil.getInstance().cancelProgressDialog();
                // The refresh and dialog are always stopped first, so an empty body still ends the
                // loading state.
                if (TextUtils.isEmpty(responseString)) return;
                try {
                    if (response != null && response.request() != null) {
                        Intent intent = null;
                        // The request tag is compared with request names to choose the parse
                        // method below.
                        String requestTag = response.request().tag().toString();
                        // The intent is built before parsing because parseDeleteMsg removes the
                        // item, after which its msgId could no longer be read. It carries the raw
                        // response and params so another list can replay the same parse with its
                        // own position.
                        if (params != null && params.length > 0) {
                            try {
                                int position = (int) params[0];
                                intent = new Intent();
                                intent.putExtra("msgId", mWCMsgDatas.get(position).msgId);
                                intent.putExtra("refresh", true);
                                intent.putExtra("responseString", responseString);
                                intent.putExtra("object", (Serializable) params);
                                intent.putExtra("requestTag", requestTag);
                                intent.setAction(Constants.getWcUpdateAction2(getActivity()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Tags not listed here are ignored; each broadcast goes out only after the
                        // local list has been updated.
                        switch (requestTag) {
                            case "GetWCMsgListByTopicRequest":
                                parseMsgList(responseString);
                                break;
                            case "DeleteMsgRequest":
                                parseDeleteMsg(responseString, params);
                                if (intent != null)
                                    getActivity().sendBroadcast(intent);
                                break;
                            case "AddPraiseRequest":
                                parseAddPraiseItem(responseString, params);
                                if (intent != null)
                                    getActivity().sendBroadcast(intent);
                                break;
                            case "CancelPraiseRequest":
                                parseCancelPraiseItem(responseString, params);
                                if (intent != null)
                                    getActivity().sendBroadcast(intent);
                                break;
                            case "FinishTaskRequest":
                                parseTaskResult(responseString, params);
                                if (intent != null)
                                    getActivity().sendBroadcast(intent);
                                break;
                            case "DeleteCommentRequest":
                                parseDeleteComment(responseString, params);
                                if (intent != null)
                                    getActivity().sendBroadcast(intent);
                                break;
                            case "SetVoteRequest":
                                parseVoteResult(responseString, params);
                                if (intent != null)
                                    getActivity().sendBroadcast(intent);
                                break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void fail(int errorCode, String errorMessage, Object... params) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListView != null) {
                    mListView.onRefreshComplete();
                }
                DialogUtil.getInstance().cancelProgressDialog();
            }
        });
    }

    /**
     * Code "1000" means success. Example: page 1 returns 10 items, so the list is cleared, 10 are
     * added and page becomes 2; a pull-up then requests page 2 and appends to them. Null data
     * leaves page unchanged, so the same page is requested again.
     */
    private void parseMsgList(String responseString) {
        try {
            long time = System.currentTimeMillis();
            MsgListResponse msgListResponse = new MsgListResponse(responseString);
            Log.i("info", "time = " + (System.currentTimeMillis() - time));
            if (TextUtils.equals(msgListResponse.code, "1000")) {
                if (msgListResponse.data != null) {
                    if (page == 1) {
                        mWCMsgDatas.clear();
                    }
                    mWCMsgDatas.addAll(msgListResponse.data);
                    page++;
                    adapterNotifyChange();
                }
            } else {
                // The server's message is shown when present; otherwise a fixed text is shown.
                String msgContent = "获取数据失败";
                if (!TextUtils.isEmpty(msgListResponse.message)) {
                    msgContent = msgListResponse.message;
                }
                Toast.makeText(getActivity(), msgContent, Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the UI thread because it is also called from adapter callbacks and parse methods.
     */
    private void adapterNotifyChange() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /*解析点赞接口返回信息:AddPraiseRequest*/
    private void parseAddPraiseItem(String responseString, Object... params) {
        // params[0] is the list position and params[1] the new isLike value. The server's "id"
        // becomes the new praise entry's commentId and the item's isLikeId, which a later cancel
        // sends back.
        try {
            JSONObject jsonObject = JSONObject.parseObject(responseString);
            if (TextUtils.equals(jsonObject.getString("code"), "1000")) {
                if (params != null) {
                    boolean result = (boolean) params[1];
                    int position = (int) params[0];
                    // Only the upper bound is checked, which matters for the receiver path and for
                    // items removed after the request was sent.
                    if (position >= mWCMsgDatas.size()) return;
                    WCMsgPriaseBean msg = new WCMsgPriaseBean();
                    msg.commentId = jsonObject.getIntValue("id");
                    msg.createBy = WCCacheUtil.getInstance().getWcUserId();
                    msg.creator = CacheUtil.getInstance().getChineseName();
                    mWCMsgDatas.get(position).content.likeList.add(msg);
                    mWCMsgDatas.get(position).content.isLike = result;
                    mWCMsgDatas.get(position).content.isLikeId = msg.commentId;
                    adapterNotifyChange();
                }
            } else {
                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*解析取消点赞接口返回信息:CancelPraiseRequest*/
    private void parseCancelPraiseItem(String responseString, Object... params) {
        // Removes the current user's first entry from likeList, then sets isLike from params[1].
        try {
            BaseResponse baseResponse = new Gson().fromJson(responseString, BaseResponse.class);
            if (TextUtils.equals(baseResponse.code, "1000")) {
                if (params != null) {
                    boolean result = (boolean) params[1];
                    int position = (int) params[0];
                    if (position >= mWCMsgDatas.size()) return;
                    for (int i = 0; i < mWCMsgDatas.get(position).content.likeList.size(); i++) {/*去除自己的点赞信息*/
                        if (mWCMsgDatas.get(position).content.likeList.get(i).createBy == WCCacheUtil.getInstance().getWcUserId()) {
                            mWCMsgDatas.get(position).content.likeList.remove(i);
                            break;
                        }
                    }
                    mWCMsgDatas.get((int) params[0]).content.isLike = result;
                    adapterNotifyChange();
                }
            } else {
                Toast.makeText(getActivity(), baseResponse.message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*解析投票接口返回信息:SetVoteRequest*/
    private void parseVoteResult(String responseString, Object... params) {
        // params[1] is the result list and replaces both voteResultList and voteContentList.
        // totalCount grows only on a first vote: hasVoted false with totalCount 4 gives 5, and
        // voting again keeps 5.
        try {
            Gson gson = new Gson();
            BaseResponse baseResponse = gson.fromJson(responseString, BaseResponse.class);
            if (TextUtils.equals(baseResponse.code, "1000")) {
                if (params != null) {
                    int position = (int) params[0];
                    if (position >= mWCMsgDatas.size()) return;
                    WCMsgBean data = mWCMsgDatas.get(position);
                    List wcMsgVoteResultBeen = (List) params[1];
                    if (!data.content.vote.hasVoted) {/*首次投票，总数加一*/
                        mWCMsgDatas.get(position).content.vote.totalCount++;
                    }
                    mWCMsgDatas.get(position).content.vote.hasVoted = true;
                    mWCMsgDatas.get(position).content.vote.voteResultList.clear();
                    mWCMsgDatas.get(position).content.vote.voteResultList.addAll(wcMsgVoteResultBeen);
                    mWCMsgDatas.get(position).content.vote.voteContentList.clear();
                    mWCMsgDatas.get(position).content.vote.voteContentList.addAll(wcMsgVoteResultBeen);
                    adapterNotifyChange();
                }
            } else {
                Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*处理删除广播信息:DeleteMsgRequest*/
    private void parseDeleteMsg(String responseString, Object... params) {
        // Removes by index. On the receiver path this is the local position found by msgId, not
        // the sender's index.
        try {
            Gson gson = new Gson();
            BaseResponse baseResponse = gson.fromJson(responseString, BaseResponse.class);
            if (TextUtils.equals(baseResponse.code, "1000")) {
                if (params != null) {
                    int position = (int) params[0];
                    if (position >= mWCMsgDatas.size()) return;
                    mWCMsgDatas.remove(position);
                    adapterNotifyChange();
                }
            } else {
                Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*处理删除评论信息:DeleteCommentRequest*/
    private void parseDeleteComment(String responseString, Object... params) {
        // params[1] is cast to int so List.remove(int) removes by index instead of by object.
        try {
            Gson gson = new Gson();
            BaseResponse baseResponse = gson.fromJson(responseString, BaseResponse.class);
            if (TextUtils.equals(baseResponse.code, "1000")) {
                if (params != null) {
                    int position = (int) params[0];
                    if (position >= mWCMsgDatas.size()) return;
                    mWCMsgDatas.get(position).content.commentList.remove((int) params[1]);
                    adapterNotifyChange();
                }
            } else {
                Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*解析任务操作接口返回信息:FinishTaskRequest*/
    private void parseTaskResult(String responseString, Object... params) {
        // params[1] is the item id and params[2] its new status. The matching item gets that
        // status and the current user as finisher, then all items are split by status 1. Example:
        // statuses 1,0,0 with the second item set to 1 gives two finished, one unfinished,
        // finishCount 2 and totalCount 3.
        try {
            Gson gson = new Gson();
            BaseResponse baseResponse = gson.fromJson(responseString, BaseResponse.class);
            if (TextUtils.equals(baseResponse.code, "1000")) {
                if (params != null) {
                    int position = (int) params[0];
                    if (position >= mWCMsgDatas.size()) return;
                    int itemId = (int) params[1];
                    int completeStatus = (int) params[2];
                    WCMsgTaskBean wcTaskBean = mWCMsgDatas.get(position).content.task;
                    List<WCMsgTaskResultBean> unfinlist = new ArrayList<>();
                    List<WCMsgTaskResultBean> finlist = new ArrayList<>();
                    // A temporary copy is needed because taskResultList is cleared below and
                    // refilled from this list.
                    List<WCMsgTaskResultBean> taskResultList = new ArrayList<>();
                    for (int i = 0; i < wcTaskBean.taskResultList.size(); i++) {
                        if (wcTaskBean.taskResultList.get(i).itemId == itemId) {
                            wcTaskBean.taskResultList.get(i).status = completeStatus;
                            /*处理完成信息*/
                            String currentTime = new Date().getTime() + "";
                            wcTaskBean.taskResultList.get(i).realFinishAt = currentTime;
                            wcTaskBean.taskResultList.get(i).realFinishAtStr = WCUtil.getStringDayFormatResult(currentTime);
                            wcTaskBean.taskResultList.get(i).realFinishor = CacheUtil.getInstance().getChineseName();
                        }
                        if (wcTaskBean.taskResultList.get(i).status == 1) {/*完成的列表*/
                            finlist.add(wcTaskBean.taskResultList.get(i));
                        } else {
                            unfinlist.add(wcTaskBean.taskResultList.get(i));
                        }
                        taskResultList.add(wcTaskBean.taskResultList.get(i));
                    }

                    mWCMsgDatas.get(position).content.task.taskFinishResultList.clear();
                    mWCMsgDatas.get(position).content.task.taskUnFinishResultList.clear();
                    mWCMsgDatas.get(position).content.task.taskResultList.clear();

                    mWCMsgDatas.get(position).content.task.taskFinishResultList.addAll(finlist);
                    mWCMsgDatas.get(position).content.task.taskUnFinishResultList.addAll(unfinlist);
                    mWCMsgDatas.get(position).content.task.taskResultList.addAll(taskResultList);
                    mWCMsgDatas.get(position).content.task.finishCount = finlist.size();
                    mWCMsgDatas.get(position).content.task.totalCount = taskResultList.size();
                    adapterNotifyChange();
                }
            } else {
                Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the network observer and the receiver, then clears fields so late callbacks hit the
     * null checks in success() and fail().
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NetWorkObserver.getInstance().removeObserver(this, WCMsgByTopicFragment.class);
        getActivity().unregisterReceiver(mMsgRefreshBroadcastReceiver);
        mMsgRefreshBroadcastReceiver = null;
        wcAdapterItemOperate = null;
        mListView = null;
        mAdapter = null;
        mWCMsgDatas = null;
        mTopicBean = null;
        emptyView = null;
    }

    /**
     * 初始化ListView上下拉加载的状态标签
     */
    private void initListViewLabel() {

        ILoadingLayout startLabels = mListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("");// 刚下拉时，显示的提示
        startLabels.setReleaseLabel("");// 释放时的提示
        startLabels.setRefreshingLabel("");// 刷新时
        ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("");
        endLabels.setReleaseLabel("");
        endLabels.setRefreshingLabel("");
    }

    /**
     * Works only when "refresh" is true. "position" defaults to 0, and the receiver path passes
     * the local index. The intent is re-broadcast with msgId and requestCode before this list
     * updates itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && data.getBooleanExtra("refresh", false)) {
            int position = data.getIntExtra("position", 0);
            /*发送广播，通知其他列表同步更新*/
            data.putExtra("msgId", mWCMsgDatas.get(position).msgId);
            data.putExtra("requestCode", requestCode);
            data.setAction(Constants.getWcUpdateAction2(getActivity()));
            getActivity().sendBroadcast(data);
            switch (requestCode) {
                // setRefreshing fires the pull-down listener, which reloads from page 1.
                case 501:/** 刷新列表*/
                    mListView.onRefreshComplete();
                    mListView.setRefreshing();
                    break;
                case 502:/*评论返回的评论信息*/
                    // The comment's content is formatted for display before the comment is
                    // appended to the item's commentList.
                    WCMsgCommentBean wcMsgCommentBean = (WCMsgCommentBean) data.getSerializableExtra("comment");
                    wcMsgCommentBean.contentFormat = WCUtil.getFormatUserToName(wcMsgCommentBean.content);
                    mWCMsgDatas.get(position).content.commentList.add(wcMsgCommentBean);
                    adapterNotifyChange();
                    break;
                case 503:/** 任务操作成功, 刷新列表*/
                    // Items are renumbered from "1", split by status 1, and maxFinestTime takes an
                    // item's finishAt whenever WCUtil.getCompareTimeResult of the current maximum
                    // and that value is below 1.
                    List<WCMsgTaskResultBean> taskItemList = (List<WCMsgTaskResultBean>) data.getSerializableExtra("taskItemList");
                    List<WCMsgTaskResultBean> unfinlist = new ArrayList<>();
                    List<WCMsgTaskResultBean> finlist = new ArrayList<>();
                    String maxFinestTime = "0";
                    for (int i = 0; i < taskItemList.size(); i++) {
                        ((WCMsgTaskResultBean) taskItemList.get(i)).num = (i + 1) + "";
                        if (taskItemList.get(i).status == 1) {/*完成的列表*/
                            finlist.add(taskItemList.get(i));
                        } else {
                            unfinlist.add(taskItemList.get(i));
                        }
                        if (!TextUtils.isEmpty(taskItemList.get(i).finishAt) && (WCUtil.getCompareTimeResult(maxFinestTime, taskItemList.get(i).finishAt) < 1)) {
                            maxFinestTime = taskItemList.get(i).finishAt;
                        }
                    }
                    if (!TextUtils.isEmpty(maxFinestTime)) {
                        mWCMsgDatas.get(position).content.task.endTime = maxFinestTime;
                        mWCMsgDatas.get(position).content.task.endTimeStr = WCUtil.getStringDayFormatResult(maxFinestTime);
                    }
                    mWCMsgDatas.get(position).content.task.taskResultList.clear();
                    mWCMsgDatas.get(position).content.task.taskFinishResultList.clear();
                    mWCMsgDatas.get(position).content.task.taskUnFinishResultList.clear();

                    mWCMsgDatas.get(position).content.task.taskResultList.addAll(taskItemList);
                    mWCMsgDatas.get(position).content.task.taskFinishResultList.addAll(finlist);
                    mWCMsgDatas.get(position).content.task.taskUnFinishResultList.addAll(unfinlist);
                    mWCMsgDatas.get(position).content.task.finishCount = finlist.size();
                    mWCMsgDatas.get(position).content.task.totalCount = taskItemList.size();
                    // The task title from the result replaces the item's title.
                    mWCMsgDatas.get(position).title = data.getStringExtra("task_title");
                    adapterNotifyChange();
                    break;
                case 504:/*更新话题列表*/
                    // A missing list clears the item's topics; codes 504 and 505 are handled the
                    // same way.
                    List selectedTopics = (List) data.getSerializableExtra("topicList");
                    mWCMsgDatas.get(position).content.topicList.clear();
                    if (selectedTopics != null)
                        mWCMsgDatas.get(position).content.topicList.addAll(selectedTopics);
                    adapterNotifyChange();
                    break;
                case 505:/*更新话题列表*/
                    List selectedTopicsWeb = (List) data.getSerializableExtra("topicList");
                    mWCMsgDatas.get(position).content.topicList.clear();
                    if (selectedTopicsWeb != null)
                        mWCMsgDatas.get(position).content.topicList.addAll(selectedTopicsWeb);
                    adapterNotifyChange();
                    break;
            }
        }
    }

    /*接收广播,Receive*/
    class MsgRefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(Constants.getWcUpdateAction(getActivity()), action)) {
                int msgId = intent.getIntExtra("msgId", 0);
                int requestCode = intent.getIntExtra("requestCode", 500);
                int position = -1;
                for (int i = 0; i < mWCMsgDatas.size(); i++) {
                    if (mWCMsgDatas.get(i).msgId == msgId) {
                        position = i;
                        break;
                    }
                }
                // Messages not in this list are ignored.
                if (position > -1) {/*只处理本列表里的item的数据操作*/
                    // onActivityResult reads "position", so the local index is stored in the
                    // intent here.
                    intent.putExtra("position", position);
                    String requestTag = intent.getStringExtra("requestTag");
                    // Without a requestTag the intent is handled as an activity result with
                    // RESULT_OK.
                    if (TextUtils.isEmpty(requestTag)) {
                        onActivityResult(requestCode, Activity.RESULT_OK, intent);
                    } else {
                        String responseString = intent.getStringExtra("responseString");
                        // The sender's params[0] is its own list index, so it is replaced with the
                        // local position before the params are replayed through the same parse
                        // methods.
                        Object dataId[] = (Object[]) intent.getSerializableExtra("object");
                        if (dataId == null || dataId.length <= 0) return;
                        dataId[0] = position;
                        switch (requestTag) {
                            case "ApplyActivityRequest":
                                joinActive(position, dataId);
                                break;
                            case "CancelPraiseRequest":/*取消点赞*/
                                parseCancelPraiseItem(responseString, dataId);
                                break;
                            case "AddPraiseRequest":/*添加点赞*/
                                parseAddPraiseItem(responseString, dataId);
                                break;
                            case "DeleteMsgRequest":/*删除返回*/
                                parseDeleteMsg(responseString, dataId);
                                break;
                            case "FinishTaskRequest":/*任务操作返回*/
                                parseTaskResult(responseString, dataId);
                                break;
                            case "DeleteCommentRequest":/*删除评论返回*/
                                parseDeleteComment(responseString, dataId);
                                break;
                            case "SetVoteRequest":/*投票结果返回*/
                                parseVoteResult(responseString, dataId);
                                break;
                        }
                    }
                }
            }
        }
    }
}
