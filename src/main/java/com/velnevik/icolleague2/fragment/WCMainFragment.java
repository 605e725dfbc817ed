/*
 * Shows a paged feed of work-circle messages in a pull-to-refresh list, filtered by the selected
 * circle id mWCId, where -1 means all circles. The list is first filled from a per-user cached
 * first page, then loaded page by page, with lastCreateTime (the creation time of the last loaded
 * item) as the paging cursor. Every network result comes back through success or fail, which
 * dispatch on the request tag to parse methods; these look up the affected item by msgId, patch
 * the shared mWCMsgDatas list in place and notify the adapter. Item actions from the adapter and
 * the popups arrive as integer codes in wcAdapterItemOperate. A broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, replays the same parse methods for results produced on
 * other screens, and onActivityResult applies edits returned from started activities.
 */
package com.velnevik.icolleague2.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.renrirex.baoxiaodi.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnevik.icolleague2.base.BaoBaseFragment;
import com.velnevik.icolleague2.base.BaseMainFragmentActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCSearchActivity;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCMsgAdapter;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
import com.velnevik.icolleague2.icworkingcircle.view.WCListPopuwindow;
import com.velnevik.icolleague2.icworkingcircle.view.WCMainPopuwindow;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgActiveResultBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgCommentBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgPriaseBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgTaskBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgTaskResultBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCSelectBean;
import com.velnevik.icolleague2.icworkingcircleservice.request.AddPraiseRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.CancelPraiseRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.DeleteCommentRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.DeleteMsgRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.FinishTaskRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.GetMyWCRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.GetWCMsgListRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.SetVoteRequest;
import com.velnevik.icolleague2.icworkingcircleservice.response.BaseResponse;
import com.velnevik.icolleague2.icworkingcircleservice.response.MsgListResponse;
import com.velnevik.icolleague2.icworkingcircleservice.response.WCSelectResponse;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCUtil;
import com.velnevik.icolleague2.utils.BitmapUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.utils.log.LogLevel;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.velnevik.icolleague2.view.ActionSheet;
import com.velnevik.icolleague2.view.CustomDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Response;

/**
 * 工作圈主页
 */
public class WCMainFragment extends BaoBaseFragment implements NetWorkCallback {
    /**
     * Set in initView by casting the host activity, so the fragment must be hosted by a
     * BaseMainFragmentActivity or initView throws ClassCastException.
     */
    private BaseMainFragmentActivity activity;//上下文
    private TextView navi_bar_left_btn;
    private TextView titleTv;
    private TextView rightImageButton;
    private PullToRefreshListView mListView;
    private TextView emptyView;//当列表为空的时候显示
    private WCMsgAdapter mAdapter;
    /**
     * Backing list shared with mAdapter, which is built on this same reference in initData. After
     * that it must only be changed in place (clear, addAll, remove); assigning a new list would
     * leave the adapter showing the old one.
     */
    private List<WCMsgBean> mWCMsgDatas = new ArrayList<>();
    /**
     * Choices for the circle popup. After parseWCList, index 0 is always a synthetic entry with
     * wcId -1 named "所有", followed by the server's circles. Action code 16 reads its position from
     * this list, not from mWCMsgDatas.
     */
    private List<WCSelectBean> mWCDatas = new ArrayList<>();
    /**
     * An empty value means "request the first page", and parseMsgList then replaces the list
     * instead of appending. For example, after a first page of 10 items this holds the 10th item's
     * creatTime, and the next pull-up sends it to fetch items 11 to 20.
     */
    private String lastCreateTime = "";//上一次的创建时间 （item最后一条item数据的时间）
    private int mPageSize = 10;//每次的请求条数
    /**
     * Changed before a request is sent, but only copied into WCCacheUtil once a first page comes
     * back successfully in parseMsgList; onHiddenChanged compares the two to detect a switch made
     * elsewhere.
     */
    private int mWCId = -1;//当前显示的工作圈 -1:所有
    private String mWCName = "所有";//当前工作圈名字
    private MsgRefreshBroadcastReceiver mMsgRefreshBroadcastReceiver;
    private WCListPopuwindow mPopuwindow;
    private EditText searchEt;//搜索
    private RelativeLayout rootView;
    /**
     * Becomes true once the watermark setting has been handled, so onResume builds the watermark
     * drawable at most once per fragment instance.
     */
    private boolean hasWaterOn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered on the host activity here, before any view exists, so its
        // connectivity branch checks mListView for null before using it.
        super.onCreate(savedInstanceState);

        //注册基本广播
        mMsgRefreshBroadcastReceiver = new MsgRefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.getWcUpdateAction(getActivity()));
        intentFilter.addAction(Constants.getWcUpdateAction2(getActivity()));
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // On API 33 and above the three-argument overload marks the receiver as not exported. The
        // app's own update broadcasts and the system connectivity broadcast can still reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mMsgRefreshBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mMsgRefreshBroadcastReceiver, intentFilter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initView binds the fields, initListViewLabel needs mListView, and
        // initData needs every bound view and ends by starting the first refresh. Because initData
        // runs on each onCreateView, a recreated view also gets a new list and adapter.
        View view = inflater.inflate(R.layout.fragment_main_wc2, null);
        initView(view);
        initListViewLabel();
        initData();
        checkUserName();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the watermark config is off, hasWaterOn stays false and the check repeats on every
        // resume. If it is on but the drawable comes back null, the flag is still set, so no retry
        // happens.
        if (!hasWaterOn && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {//只有系统版本号大于等于16才可以设置背景
            if (InitConfig.getInstance().watermarkOn) {//是否添加水印
                Drawable backGroundDrawable = BitmapUtil.getWaterMarkDrawable(getActivity());
                if (backGroundDrawable != null) {
                    if (rootView != null) {
                        rootView.setBackground(backGroundDrawable);
                    }
                }
                hasWaterOn = true;
            }
        }
    }

    /**
     * The cached Chinese name is written into new praise entries in parseAddPraiseItem and into
     * task finishers in parseTaskResult. When it is empty and a mine controller exists, the user
     * info is fetched so later entries carry a name.
     */
    private void checkUserName() {
        //检测用户名是否为空
        if (TextUtils.isEmpty(CacheUtil.getInstance().getChineseName()) && ICContext.getInstance().getMineController() != null) {
            ICContext.getInstance().getMineController().getUserInfo();
        }
    }

    /**
     * 初始化view
     *
     * @param view
     */
    private void initView(View view) {
        activity = (BaseMainFragmentActivity) getActivity();
        navi_bar_left_btn = view.findViewById(R.id.navi_bar_left_btn);
        // The left navigation button is hidden; the title and the right button are the only
        // interactive header parts wired up in initData.
        navi_bar_left_btn.setVisibility(View.GONE);//左边的按钮隐藏
        titleTv = view.findViewById(R.id.tv_navi_bar_title);
        rightImageButton = view.findViewById(R.id.navi_bar_right_btn);
        mListView = view.findViewById(R.id.listView);

        // Created in code rather than in the layout; initData attaches it to the list's parent and
        // registers it as the list's empty view.
        emptyView = new TextView(getContext());

        searchEt = view.findViewById(R.id.search_et);
        rootView = view.findViewById(R.id.rootLayout);
        // The search field acts as a button. Gaining focus opens WCSearchActivity, and clearing
        // focus straight away lets the next tap fire the listener again.
        searchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Intent intent = new Intent(getActivity(), WCSearchActivity.class);
                    getActivity().startActivity(intent);
                    searchEt.clearFocus();
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        titleTv.setText(R.string.wc_main_title);
        Drawable drawable = getResources().getDrawable(R.drawable.wc_arrow_down2);//下拉图标
        // setCompoundDrawables uses the drawable's current bounds, which are empty for a freshly
        // loaded drawable. The bounds are therefore set to its minimum size first, or the arrow
        // would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleTv.setCompoundDrawables(null, null, drawable, null);
        titleTv.setCompoundDrawablePadding(DisplayUtil.dip2px(getActivity(), 8));
        rightImageButton.setBackgroundResource(R.drawable.btn_sns_new);
        rightImageButton.setVisibility(View.VISIBLE);
        // The right button opens WCMainPopuwindow, whose item callbacks go to the same
        // wcAdapterItemOperate as the list items.
        rightImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出窗
                showMainPopWindow();
            }
        });
        //单击可以选择能看的工作圈
        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap only requests the circle list; the selection popup opens later, in
                // parseWCList, once the response arrives.
                getWCDataList();
            }
        });

        // The empty view is added to the list's parent view so that setEmptyView can toggle it. It
        // starts GONE and covers the parent when shown.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setText(R.string.wc_main_list_empty);//当listView为空的时候显示
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) mListView.getParent()).addView(emptyView);

        // A fresh list is made before the adapter is constructed on it, so the adapter and
        // mWCMsgDatas share the same reference from here on.
        mWCMsgDatas = new ArrayList<>();
        mAdapter = new WCMsgAdapter(getActivity(), mWCMsgDatas);
        mAdapter.setWCAdapterItemOperate(wcAdapterItemOperate);
        mListView.setAdapter(mAdapter);
        //设置数据为空的时候显示的空图
        mListView.setEmptyView(emptyView);
        mListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        mListView.getRefreshableView().setDividerHeight(0);
        // Pulling down resets the cursor and reloads the first page with no progress dialog.
        // Pulling up requests the page after the current cursor.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                refreshDataList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getDataList(false);
            }
        });
        //尝试获取缓存
        parseMsgList(CacheUtil.getInstance().getAppData("icolleague_wc_first_page_data" + CacheUtil.getInstance().getUserId()));

        //请求加载第一页的数据
        lastCreateTime = "";
        // The cached page parsed just above has already moved the cursor, so it is reset to empty
        // first. Here pulls in both directions are enabled, any refresh state is cleared, and a
        // refresh is started programmatically; initData sends no request itself, so the first
        // network load is left to that refresh.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setForeRefresh(true);//上下拉刷新可用
        mListView.onRefreshComplete();//刷新完成
        mListView.setRefreshing();//正在刷新
    }

    /**
     * Only clears the cursor before delegating, which makes parseMsgList treat the reply as a new
     * first page that replaces the whole list; isShow controls the progress dialog.
     */
    private void refreshDataList(boolean isShow) {
        lastCreateTime = "";//获取第一条数据
        getDataList(isShow);
    }

    /**
     * 获取消息列表
     */
    private void getDataList(boolean isShow) {
        // Each request carries the circle id, the cursor and the page size. With mWCId -1 and an
        // empty cursor it asks for the newest page across all circles.
        if (NetWorkUtil.isNetworkConnected(getActivity())) {
            if (isShow) {
                // The progress dialog shown here is cancelled by success or fail, whichever runs.
                DialogUtil.getInstance().showProgressDialog(getActivity());
            }
            //请求数据
            NetWork.getInstance().sendRequest(new GetWCMsgListRequest(mWCId, lastCreateTime, mPageSize), this);
        } else {
            //刷新完成
            new Handler().post(new Runnable() {
                // Posting defers onRefreshComplete to a later pass of the message loop, after the
                // pull-to-refresh callback that may have called this method has returned, so the
                // spinner stops even when this runs inside that callback.
                @Override
                public void run() {
                    mListView.onRefreshComplete();
                }
            });
            //弹出提示
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取能看见的工作圈
     */
    private void getWCDataList() {
        // The choice list is emptied before the request; parseWCList clears it again and rebuilds
        // it from the response.
        if (NetWorkUtil.isNetworkConnected(getActivity())) {
            mWCDatas.clear();
            //请求数据
            NetWork.getInstance().sendRequest(new GetMyWCRequest(), this);
        } else {
            //弹出提示
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 点击回调
     */
    private WCAdapterItemOperate wcAdapterItemOperate = new WCAdapterItemOperate() {
        // objects[0] is the action code; the remaining elements depend on the code. For every code
        // except 16, position indexes mWCMsgDatas, while 16 indexes mWCDatas. Bad casts or
        // out-of-range positions throw and are caught below, so a malformed call only prints a
        // stack trace.
        @Override
        public void operate(int position, Object... objects) {
            // With no action code there is nothing to dispatch.
            if (objects == null || objects.length <= 0) {
                return;
            }
            try {
                switch ((int) objects[0]) {
                    case 11://删除消息
                        comfirToDelete(position, objects);
                        break;
                    case 12://点赞
                        // The extra arguments after the callback (msgId, then true) come back as
                        // obj in success. parseAddPraiseItem uses them to find the message by id
                        // and set isLike, so a list that changed meanwhile does not get the wrong
                        // item updated.
                        DialogUtil.getInstance().showProgressDialog(getActivity());
                        //请求点赞
                        NetWork.getInstance().sendRequest(new AddPraiseRequest(mWCMsgDatas.get(position).msgId), WCMainFragment.this, mWCMsgDatas.get(position).msgId, true);
                        break;
                    case 13://取消点赞
                        // The cancel request sends content.isLikeId, which parseAddPraiseItem sets
                        // from the server's returned id when the user praises in this session. The
                        // false extra becomes the new isLike.
                        DialogUtil.getInstance().showProgressDialog(getActivity());
                        //取消点赞
                        NetWork.getInstance().sendRequest(new CancelPraiseRequest(mWCMsgDatas.get(position).content.isLikeId), WCMainFragment.this, mWCMsgDatas.get(position).msgId, false);
                        break;
                    case 14://删除评论
                        comfirToDelete(position, objects);
                        break;
                    case 15://参加活动
                        joinActive(position, objects);
                        break;
                    case 16://切换工作圈
                        // The new id and name are used by the refresh right away, but they only
                        // reach the title and WCCacheUtil when parseMsgList accepts the first
                        // page.
                        mWCId = mWCDatas.get(position).wcId;
                        mWCName = mWCDatas.get(position).wcName;
                        refreshDataList(true);
                        break;
                    case 17://跳转页面
                        // objects[1] must be an Intent and objects[2] the request code. The result
                        // returns to onActivityResult, which handles codes 501 to 506 when the
                        // data has refresh set.
                        startActivityForResult(((Intent) objects[1]), (Integer) objects[2]);
                        break;
                    case 18://完成任务
                        // objects[1] is the task item id and objects[2] its current status; both
                        // are passed on to the confirm dialog.
                        comfirToOperateTask(position, objects);
                        break;
                    case 19://投票
                        // objects[1] is the vote JSON sent to the server, and objects[2] is the
                        // list that parseVoteResult writes into the message after success.
                        sendVoteRequest(position, objects);
                        break;
                    case 20://adapter要刷新数据
                        // Lets the adapter ask for a redraw without reaching into the list itself.
                        adapterNotifyChange();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 确认删除 11:删除消息 14:删除评论
     *
     * @param position
     * @param objects
     */
    private void comfirToDelete(final int position, final Object... objects) {
        // Nothing is sent unless the user picks the menu item. Code 11 deletes the whole message;
        // code 14 sends the comment id from objects[2] and passes the comment's list index
        // objects[1] on to parseDeleteComment.
        ActionSheet actionSheet = new ActionSheet(getActivity());
        actionSheet.addMenuItem("删除", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.getInstance().showProgressDialog(getActivity());
                // objects[0] is re-read inside the click handler, so the same dialog serves both
                // delete kinds.
                int type = (Integer) objects[0];
                if (type == 11) {
                    NetWork.getInstance().sendRequest(new DeleteMsgRequest(mWCMsgDatas.get(position).msgId), WCMainFragment.this, mWCMsgDatas.get(position).msgId);
                } else if (type == 14) {
                    NetWork.getInstance().sendRequest(new DeleteCommentRequest((Integer) objects[2]), WCMainFragment.this, mWCMsgDatas.get(position).msgId, objects[1]);
                }
            }
        });
        actionSheet.show();
    }

    /**
     * 确认完成或取消完成任务
     *
     * @param position
     * @param objects
     */
    private void comfirToOperateTask(final int position, final Object... objects) {
        // A status of 1 in objects[2] means the task item is already finished, so the prompt asks
        // whether to undo completion; any other value asks whether to complete it.
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        if ((Integer) objects[2] == 1) {//已完成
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
                    // The dialog is dismissed only if building the request does not throw; a
                    // thrown exception leaves the dialog open and is only printed.
                    operateTaskRequest(position, mWCMsgDatas.get(position).msgId, (Integer) objects[1], (Integer) objects[2]);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).create().show();
    }


    /**
     * 投票请求
     *
     * @param position
     * @param objects
     */
    private void sendVoteRequest(int position, Object... objects) {
        // The msgId and objects[2] are sent as extra arguments. parseVoteResult reads them back as
        // objects[0] and objects[1], so objects[2] must be a List.
        if (NetWorkUtil.isNetworkConnected(getActivity())) {
            long msgId = mWCMsgDatas.get(position).msgId;//消息id
            String json = (String) objects[1];//投票json数据
            DialogUtil.getInstance().showProgressDialog(getActivity());
            NetWork.getInstance().sendRequest(new SetVoteRequest(msgId, json), WCMainFragment.this, mWCMsgDatas.get(position).msgId, objects[2]);
        } else {
            //弹出提示
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 任务完成请求
     *
     * @param position
     * @param msgId
     * @param itemId
     * @param nowStatus
     */
    private void operateTaskRequest(int position, long msgId, int itemId, int nowStatus) {
        // Toggles the status: a current status of 1 sends 0, and any other value sends 1; for
        // example, an unfinished item with nowStatus 0 is sent as 1. The extra arguments msgId,
        // itemId and the new status become objects[0..2] in parseTaskResult.
        int status = 0;
        if (nowStatus == 1) {//取消完成
            status = 0;
        } else {
            status = 1;//未完成改为完成
        }
        if (NetWorkUtil.isNetworkConnected(getActivity())) {
            DialogUtil.getInstance().showProgressDialog(getActivity());
            NetWork.getInstance().sendRequest(new FinishTaskRequest(msgId, itemId, status), WCMainFragment.this, mWCMsgDatas.get(position).msgId, itemId, status);
        } else {
            //弹出提示
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * May be called off the UI thread. If the fragment is detached (getActivity returns null),
     * only the progress dialog is cancelled. Otherwise every request type first stops the refresh
     * spinner and cancels the dialog, then dispatches the body.
     */
    @Override
    public void success(final String successInfo, final Response response, final Object... obj) {
        if (getActivity() == null) {
            DialogUtil.getInstance().cancelProgressDialog();
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //刷新view
                mListView.onRefreshComplete();
                DialogUtil.getInstance().cancelProgressDialog();
                // An empty body is ignored after the UI state has been reset.
                if (TextUtils.isEmpty(successInfo)) {
                    return;
                }
                try {
                    if (response == null || response.request() == null) {
                        return;
                    }
                    // The string form of the OkHttp request tag selects the parser; an unmatched
                    // tag is ignored. A null tag throws on toString and is caught below. obj
                    // carries the extra arguments given to sendRequest.
                    switch (response.request().tag().toString()) {
                        case "GetWCMsgListRequest":
                            parseMsgList(successInfo);
                            break;
                        case "DeleteMsgRequest":
                            parseDeleteMsg(successInfo, obj);
                            break;
                        case "DeleteCommentRequest":
                            parseDeleteComment(successInfo, obj);
                            break;
                        case "AddPraiseRequest":
                            parseAddPraiseItem(successInfo, obj);//点赞解析
                            break;
                        case "CancelPraiseRequest":
                            parseCancelPraiseItem(successInfo, obj);//取消点赞解析
                            break;
                        case "FinishTaskRequest":
                            parseTaskResult(successInfo, obj);//任务解析
                            break;
                        case "SetVoteRequest":
                            parseVoteResult(successInfo, obj);//解析投票结果
                            break;
                        case "GetMyWCRequest":
                            parseWCList(successInfo);//解析有哪些工作圈
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void fail(int responseCode, final String msg, Object... obj) {
        // Unlike success, the progress dialog is not cancelled when the fragment is detached,
        // because this returns before reaching the UI-thread block.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
                // Every failure shows the message supplied by the network layer and stops both the
                // spinner and the dialog.
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                DialogUtil.getInstance().cancelProgressDialog();
            }
        });
    }

    /**
     * 解析消息list
     *
     * @param resultData
     */
    private void parseMsgList(String resultData) {
        // Handles both the cached JSON from initData and network replies. A code of "1000" loads
        // data; the code commented as "no permission" clears the list; any other code only shows a
        // toast. Parse errors are caught and printed.
        try {
            if (TextUtils.isEmpty(resultData)) {
                return;
            }
            MsgListResponse msgListResponse = new MsgListResponse(resultData);
            if (TextUtils.equals(msgListResponse.code, "1000")) {
                if (msgListResponse.data != null) {
                    // An empty cursor marks the first page. The raw JSON is then saved under a key
                    // built from the user id, the selected circle is committed to the title and
                    // WCCacheUtil, and the old items are cleared before appending.
                    if (TextUtils.isEmpty(lastCreateTime)) {//如果是第一页
                        CacheUtil.getInstance().saveAppData("icolleague_wc_first_page_data" + CacheUtil.getInstance().getUserId(), resultData);
                        titleTv.setText(mWCName);
                        WCCacheUtil.getInstance().setWCid(mWCId);
                        WCCacheUtil.getInstance().setWCName(mWCName);
                        mWCMsgDatas.clear();
                    }
                    mWCMsgDatas.addAll(msgListResponse.data);
                    // The cursor moves to the last item's creatTime. If a later page returns no
                    // items, the list and cursor stay as they were. If the first page is empty,
                    // only the empty text is reset.
                    if (mWCMsgDatas.size() > 0) {
                        //上一次的创建时间 （item最后一条item数据的时间）
                        lastCreateTime = mWCMsgDatas.get(mWCMsgDatas.size() - 1).creatTime;
                    } else {
                        emptyView.setText(R.string.wc_main_list_empty);
                    }
                    adapterNotifyChange();
                }
            } else if (TextUtils.equals(msgListResponse.code, "6030")) {//没有权限看该工作圈
                // The list and cursor are reset, so the next pull starts from the first page. The
                // title shows mWCName even though WCCacheUtil was not updated, and the empty view
                // switches to the hint for changing circles.
                Toast.makeText(getActivity(), TextUtils.isEmpty(msgListResponse.message) ? "获取数据失败" : msgListResponse.message, Toast.LENGTH_SHORT).show();
                mWCMsgDatas.clear();
                adapterNotifyChange();
                lastCreateTime = "";//获取第一条数据
                titleTv.setText(mWCName);
                emptyView.setText(R.string.wc_main_list_change_wc);

            } else {
                Toast.makeText(getActivity(), TextUtils.isEmpty(msgListResponse.message) ? "获取数据失败" : msgListResponse.message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always posts the notify through runOnUiThread, which runs it at once when already on the UI
     * thread, so the parse methods can call this from any thread.
     */
    private void adapterNotifyChange() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 点赞解析
     */
    private void parseAddPraiseItem(String resultData, Object... objects) {
        // This parser uses fastjson, unlike the Gson-based ones. objects[0] must be a boxed long
        // msgId and objects[1] a boxed boolean; the primitive casts throw otherwise, and the
        // exception is caught and printed. A message no longer in the list is skipped silently.
        try {
            JSONObject resultObject = JSONObject.parseObject(resultData);

            if (TextUtils.equals(resultObject.getString("code"), "1000")) {
                if (objects != null) {
                    boolean isPraise = (boolean) objects[1];
                    long msgId = (long) objects[0];
                    int index = -1;
                    for (int i = 0; i < mWCMsgDatas.size(); i++) {
                        if (mWCMsgDatas.get(i).msgId == msgId) {
                            index = i;
                            break;
                        }
                    }
                    if (index == -1) {
                        return;
                    } else if (index >= mWCMsgDatas.size()) {
                        return;
                    }
                    //更新列表
                    WCMsgPriaseBean wcMsgPriaseBean = new WCMsgPriaseBean();
                    // The new praise entry takes the server's returned id plus the current user's
                    // work-circle id and Chinese name. Storing the id in isLikeId is what lets a
                    // later cancel (code 13) name this praise.
                    wcMsgPriaseBean.commentId = resultObject.getIntValue("id");
                    wcMsgPriaseBean.createBy = WCCacheUtil.getInstance().getWcUserId();
                    wcMsgPriaseBean.creator = CacheUtil.getInstance().getChineseName();
                    mWCMsgDatas.get(index).content.likeList.add(wcMsgPriaseBean);
                    mWCMsgDatas.get(index).content.isLike = isPraise;
                    mWCMsgDatas.get(index).content.isLikeId = wcMsgPriaseBean.commentId;
                    adapterNotifyChange();

                }
            } else {
                Toast.makeText(getActivity(), resultObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消赞解析
     *
     * @param resultData
     * @param objects
     */
    private void parseCancelPraiseItem(String resultData, Object... objects) {
        // Removes at most one praise: the first entry whose createBy equals the current user's
        // work-circle id. Then isLike is set from objects[1], which code 13 passes as false.
        try {
            Gson gson = new Gson();
            BaseResponse response = gson.fromJson(resultData, BaseResponse.class);
            if (TextUtils.equals(response.code, "1000")) {
                if (objects != null) {
                    boolean isPraise = (boolean) objects[1];
                    long msgId = (long) objects[0];
                    int index = -1;
                    for (int i = 0; i < mWCMsgDatas.size(); i++) {
                        if (mWCMsgDatas.get(i).msgId == msgId) {
                            index = i;
                            break;
                        }
                    }
                    if (index == -1) {
                        return;
                    } else if (index >= mWCMsgDatas.size()) {
                        return;
                    }
                    //更新列表
                    for (int i = 0; i < mWCMsgDatas.get(index).content.likeList.size(); i++) {
                        if (mWCMsgDatas.get(index).content.likeList.get(i).createBy == WCCacheUtil.getInstance().getWcUserId()) {
                            mWCMsgDatas.get(index).content.likeList.remove(i);
                            break;
                        }
                    }
                    mWCMsgDatas.get(index).content.isLike = isPraise;
                    adapterNotifyChange();
                }
            } else {
                Toast.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析工作圈
     *
     * @param resultData
     */
    private void parseWCList(String resultData) {
        // This method has no try block of its own; exceptions from it are caught by the try in
        // success. The popup opens only when the response has a data list; otherwise mWCDatas
        // keeps just the "所有" entry.
        Gson gson = new Gson();
        WCSelectResponse wcSelectResponse = gson.fromJson(resultData, WCSelectResponse.class);
        if (wcSelectResponse != null && TextUtils.equals(wcSelectResponse.code, "1000")) {
            mWCDatas.clear();
            WCSelectBean all = new WCSelectBean();
            all.wcId = -1;
            all.wcName = "所有";
            mWCDatas.add(all);
            if (wcSelectResponse.data != null) {
                mWCDatas.addAll(wcSelectResponse.data);
                showWCDialog();
            }
        }
    }

    /**
     * 投票解析
     *
     * @param responseData
     * @param objects
     */
    private void parseVoteResult(String responseData, Object... objects) {
        // objects[1] is the new vote list; it replaces both voteContentList and voteResultList.
        // totalCount goes up only on the user's first vote: for example 5 becomes 6, and a changed
        // vote later leaves it at 6.
        try {
            Gson gson = new Gson();
            BaseResponse baseResponse = gson.fromJson(responseData, BaseResponse.class);
            if (TextUtils.equals(baseResponse.code, "1000")) {
                if (objects != null) {
                    long msgId = (long) objects[0];
                    int index = -1;
                    for (int i = 0; i < mWCMsgDatas.size(); i++) {
                        if (mWCMsgDatas.get(i).msgId == msgId) {
                            index = i;
                            break;
                        }
                    }
                    //-------------------判读数据是否符合---------------------------------------------
                    if (index == -1) {
                        return;
                    } else if (index >= mWCMsgDatas.size()) {
                        return;
                    }
                    List voteContent = (List) objects[1];

                    //更新列表
                    if (!mWCMsgDatas.get(index).content.vote.hasVoted) {//之前没有投票
                        mWCMsgDatas.get(index).content.vote.totalCount++;
                    }
                    mWCMsgDatas.get(index).content.vote.hasVoted = true;

                    mWCMsgDatas.get(index).content.vote.voteContentList.clear();
                    mWCMsgDatas.get(index).content.vote.voteContentList.addAll(voteContent);

                    mWCMsgDatas.get(index).content.vote.voteResultList.clear();
                    mWCMsgDatas.get(index).content.vote.voteResultList.addAll(voteContent);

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
     * 删除自己的消息
     *
     * @param resultData
     * @param objects
     */
    private void parseDeleteMsg(String resultData, Object... objects) {
        // After removal the cursor moves to the new last item, so the next pull-up continues from
        // the tail that is still shown. If the list becomes empty, the cursor keeps its previous
        // value.
        try {
            Gson gson = new Gson();
            BaseResponse baseResponse = gson.fromJson(resultData, BaseResponse.class);
            if (TextUtils.equals(baseResponse.code, "1000")) {
                if (objects != null) {
                    long msgId = (long) objects[0];
                    int index = -1;
                    for (int i = 0; i < mWCMsgDatas.size(); i++) {
                        if (mWCMsgDatas.get(i).msgId == msgId) {
                            index = i;
                            break;
                        }
                    }
                    //-------------------判读数据是否符合---------------------------------------------
                    if (index == -1) {
                        return;
                    } else if (index >= mWCMsgDatas.size()) {
                        return;
                    }
                    mWCMsgDatas.remove(index);
                    adapterNotifyChange();
                    if (mWCMsgDatas.size() > 0) {
                        //上一次的创建时间 （item最后一条item数据的时间）
                        lastCreateTime = mWCMsgDatas.get(mWCMsgDatas.size() - 1).creatTime;
                    }
                }
            } else {
                Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除自己的评论
     *
     * @param resultData
     * @param objects
     */
    private void parseDeleteComment(String resultData, Object... objects) {
        // objects[1] is the comment's position. The (int) cast makes remove use the
        // remove-by-index overload rather than remove(Object).
        try {
            Gson gson = new Gson();
            BaseResponse baseResponse = gson.fromJson(resultData, BaseResponse.class);
            if (TextUtils.equals(baseResponse.code, "1000")) {
                if (objects != null) {
                    long msgId = (long) objects[0];
                    int index = -1;
                    for (int i = 0; i < mWCMsgDatas.size(); i++) {
                        if (mWCMsgDatas.get(i).msgId == msgId) {
                            index = i;
                            break;
                        }
                    }
                    //-------------------判读数据是否符合---------------------------------------------
                    if (index == -1) {
                        return;
                    } else if (index >= mWCMsgDatas.size()) {
                        return;
                    }
                    mWCMsgDatas.get(index).content.commentList.remove((int) objects[1]);
                    adapterNotifyChange();
                }
            } else {
                Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 任务操作解析
     *
     * @param resultData
     * @param objects
     */
    private void parseTaskResult(String resultData, Object... objects) {
        // Updates the item(s) matching itemId: the new status, the current epoch milliseconds as a
        // string, its formatted form and the current user's name. It then rebuilds the finished,
        // unfinished and full lists in their original order and recounts.
        try {
            Gson gson = new Gson();
            BaseResponse baseResponse = gson.fromJson(resultData, BaseResponse.class);
            if (TextUtils.equals(baseResponse.code, "1000")) {
                if (objects != null) {
                    long msgId = (long) objects[0];
                    int index = -1;
                    for (int i = 0; i < mWCMsgDatas.size(); i++) {
                        if (mWCMsgDatas.get(i).msgId == msgId) {
                            index = i;
                            break;
                        }
                    }
                    //-------------------判读数据是否符合---------------------------------------------
                    if (index == -1) {
                        return;
                    } else if (index >= mWCMsgDatas.size()) {
                        return;
                    }
                    final int itemId = (int) objects[1];
                    int status = (int) objects[2];
                    WCMsgTaskBean taskBean = mWCMsgDatas.get(index).content.task;

                    // Example: statuses [1,0,0] with item 2 set to 1 give finished [1,2],
                    // unfinished [3], finishCount 2 and totalCount 3.
                    final ArrayList<WCMsgTaskResultBean> finishTask = new ArrayList<WCMsgTaskResultBean>();
                    final ArrayList<WCMsgTaskResultBean> unFinishTask = new ArrayList<WCMsgTaskResultBean>();
                    ArrayList<WCMsgTaskResultBean> allTask = new ArrayList<WCMsgTaskResultBean>();
                    //先解析出status完成的和未完成的的信息 改变状态
                    for (int i = 0; i < taskBean.taskResultList.size(); i++) {
                        if (taskBean.taskResultList.get(i).itemId == itemId) {
                            taskBean.taskResultList.get(i).status = status;
                            String time = new Date().getTime() + "";
                            //点击后变为当前时间
                            taskBean.taskResultList.get(i).realFinishAt = time;
                            taskBean.taskResultList.get(i).realFinishAtStr = WCUtil.getStringDayFormatResult(time);
                            taskBean.taskResultList.get(i).realFinishor = CacheUtil.getInstance().getChineseName();

                        }
                        if (taskBean.taskResultList.get(i).status == 1) {
                            finishTask.add(taskBean.taskResultList.get(i));
                        } else {
                            unFinishTask.add(taskBean.taskResultList.get(i));
                        }
                        allTask.add(taskBean.taskResultList.get(i));
                    }

                    //再更新状态 在更新数据
                    mWCMsgDatas.get(index).content.task.taskFinishResultList = finishTask;
                    mWCMsgDatas.get(index).content.task.taskUnFinishResultList = unFinishTask;
                    mWCMsgDatas.get(index).content.task.taskResultList = allTask;
                    mWCMsgDatas.get(index).content.task.finishCount = finishTask.size();
                    mWCMsgDatas.get(index).content.task.totalCount = allTask.size();

                    //刷新列表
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
     * 弹出选择工作圈的窗口
     */
    private void showWCDialog() {
        // A single popup instance is reused and only its data is swapped. Its callback is the
        // shared handler, where case 16 reads the clicked position against mWCDatas, the list
        // shown here.
        if (mPopuwindow == null) {
            mPopuwindow = new WCListPopuwindow(getActivity(), mWCDatas);
        } else {
            mPopuwindow.setData(mWCDatas);
        }
        mPopuwindow.setWCAdapterItemOperate(wcAdapterItemOperate);
        mPopuwindow.show(getView().findViewById(com.velnevik.email.R.id.topLayout));
    }

    /**
     * 弹出右上角图标弹出的窗
     */
    private void showMainPopWindow() {
        // A new popup is built on every tap so it always receives the current circle id and name.
        WCMainPopuwindow mainPopuwindow = new WCMainPopuwindow(getActivity(), mWCId, mWCName);
        mainPopuwindow.setWCAdapterItemOperate(wcAdapterItemOperate);
        mainPopuwindow.show(rightImageButton);
    }

    /**
     * Serves two kinds of broadcast. A connectivity change reloads when nothing has been paged
     * yet. An update action applies a result produced on another screen to the matching message,
     * without refetching the whole list.
     */
    class MsgRefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //网络变化
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // A refresh is started only when the network is not reported as lost and the
                // cursor is empty, for example when the first load failed offline.
                if (!intent.getBooleanExtra(
                        ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                    if (TextUtils.isEmpty(lastCreateTime) && mListView != null) {
                        mListView.onRefreshComplete();
                        mListView.setRefreshing();
                    }
                }
            }
            //发消息
            if (TextUtils.equals(Constants.getWcUpdateAction(getActivity()), action) || TextUtils.equals(Constants.getWcUpdateAction2(getActivity()), action)) {
                // The message is found by msgId, which defaults to 0 when absent. requestCode
                // defaults to 500, a value onActivityResult has no case for. Broadcasts about
                // messages not in the list are ignored.
                long msgId = intent.getLongExtra("msgId", 0);
                int requestCode = intent.getIntExtra("requestCode", 500);
                //-------------------判读数据是否符合---------------------------------------------
                int index = -1;
                for (int i = 0; i < mWCMsgDatas.size(); i++) {
                    if (mWCMsgDatas.get(i).msgId == msgId) {
                        index = i;
                        break;
                    }
                }
                if (index > -1) {//该消息存在
                    // Writes msgId back as a long, so onActivityResult's getLongExtra reads the
                    // same value.
                    intent.putExtra("msgId", msgId);
                    String requestTag = intent.getStringExtra("requestTag");
                    if (TextUtils.isEmpty(requestTag)) {
                        // Without a request tag the broadcast is treated as an activity result
                        // with result code -1, the value of Activity.RESULT_OK.
                        WCMainFragment.this.onActivityResult(requestCode, -1, intent);//跳转后回调
                        return;
                    }
                    String resultLast = intent.getStringExtra("responseString");
                    Object[] objectStart = (Object[]) intent.getSerializableExtra("object");
                    // Element 0 is overwritten with the boxed long msgId, which is where each
                    // parser looks for the id. The "ApplyActivityRequest" case instead goes to
                    // joinActive, which reads its msgId from objects[6].
                    if (objectStart != null && objectStart.length > 0) {//必须有参数标注mId
                        objectStart[0] = msgId;
                        switch (requestTag) {
                            case "DeleteMsgRequest"://删除消息
                                parseDeleteMsg(resultLast, objectStart);
                                break;
                            case "DeleteCommentRequest"://删除评论
                                parseDeleteComment(resultLast, objectStart);
                                break;
                            case "AddPraiseRequest"://点赞
                                parseAddPraiseItem(resultLast, objectStart);
                                break;
                            case "CancelPraiseRequest"://取消点赞
                                parseCancelPraiseItem(resultLast, objectStart);
                                break;
                            case "FinishTaskRequest"://任务
                                parseTaskResult(resultLast, objectStart);
                                break;
                            case "SetVoteRequest"://投票
                                parseVoteResult(resultLast, objectStart);
                                break;
                            case "ApplyActivityRequest"://参加活动
                                joinActive(index, objectStart);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 是否可见 网络请求
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment is shown again and WCCacheUtil holds a different circle id (changed on
        // another screen), that circle is adopted and reloaded with a dialog. mAdapter is null
        // before initData, so no request is sent before the view exists.
        super.onHiddenChanged(hidden);
        //刷新页面
        if (!hidden && WCCacheUtil.getInstance().getWCId() != mWCId) {//工作圈发送改变
            mWCId = WCCacheUtil.getInstance().getWCId();
            mWCName = WCCacheUtil.getInstance().getWCName();
            if (mWCMsgDatas != null && mAdapter != null) {
                refreshDataList(true);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deregisters this fragment from NetWorkObserver, and unregisters the receiver from the
        // same activity onCreate registered it on; the two calls must stay paired.
        NetWorkObserver.getInstance().removeObserver(this, WCMainFragment.class);
        getActivity().unregisterReceiver(mMsgRefreshBroadcastReceiver);
        LogUtil.getInstance().info(LogLevel.INFO, " 工作圈fragment onDestroy 】");
    }

    /**
     * 下拉刷新标题设置
     */
    private void initListViewLabel() {
        // The header (start) and footer (end) loading layouts are given empty pull, release and
        // refreshing labels, so neither shows any text.
        ILoadingLayout stratLabels = mListView.getLoadingLayoutProxy(true, false);
        // 下拉刷新
        stratLabels.setPullLabel("");
        // 释放刷新
        stratLabels.setReleaseLabel("");
        // 刷新中
        stratLabels.setRefreshingLabel("");
        //底部文本
        ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("");
        endLabels.setReleaseLabel("");
        endLabels.setRefreshingLabel("");
    }


    /**
     * 跳转回来后
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when the data has refresh set to true. If no message matches msgId, 501
        // reloads the list and 506 may reset the circle. Otherwise 502 adds a comment, 503
        // replaces the task, and 504 and 505 replace the topic list.
        if (data == null) {
            return;
        }
        if (data.getBooleanExtra("refresh", false)) {
            long msgId = data.getLongExtra("msgId", 0);
            //-------------------判读数据是否符合---------------------------------------------
            int index = -1;
            for (int i = 0; i < mWCMsgDatas.size(); i++) {
                if (mWCMsgDatas.get(i).msgId == msgId) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                switch (requestCode) {
                    case 501:
                        mListView.onRefreshComplete();
                        mListView.setRefreshing();
                        break;
                    case 506:
                        int wcId = data.getIntExtra("wcId", -2);
                        // wcId -2 means the extra is absent and is ignored. Example: with mWCId 7,
                        // a returned wcId of 7 switches to -1 "所有" before the refresh, so the
                        // reload uses the all-circles id.
                        if (wcId > -2 && wcId == mWCId) {
                            mWCId = -1;
                            mWCName = "所有";
                            mListView.onRefreshComplete();
                            mListView.setRefreshing();
                        }
                        break;
                }
                return;
            }
            switch (requestCode) {
                case 502://评论参数
                    WCMsgCommentBean wcMsgCommentBean = (WCMsgCommentBean) data.getSerializableExtra("comment");
                    // contentFormat is derived from the raw comment content with WCUtil before the
                    // comment is appended at the end of the list.
                    wcMsgCommentBean.contentFormat = WCUtil.getFormatUserToName(wcMsgCommentBean.content);
                    mWCMsgDatas.get(index).content.commentList.add(wcMsgCommentBean);
                    adapterNotifyChange();
                    break;
                case 503://任务
                    ArrayList<WCMsgTaskResultBean> taskList = (ArrayList<WCMsgTaskResultBean>) data.getSerializableExtra("taskItemList");
                    List<WCMsgTaskResultBean> hasFinishList = new ArrayList<WCMsgTaskResultBean>();
                    List<WCMsgTaskResultBean> unFinishList = new ArrayList<WCMsgTaskResultBean>();
                    String taskFinishTime = "0";
                    // Items are renumbered from "1" in returned order, split by status 1 versus
                    // other, and scanned for endTime. taskFinishTime starts at "0" and is replaced
                    // by any non-empty finishAt for which getCompareTimeResult(current, candidate)
                    // is below 1.
                    for (int i = 0; i < taskList.size(); i++) {
                        taskList.get(i).num = "" + (i + 1);
                        if (taskList.get(i).status == 1) {
                            hasFinishList.add(taskList.get(i));
                        } else {
                            unFinishList.add(taskList.get(i));
                        }
                        if (!TextUtils.isEmpty(taskList.get(i).finishAt) && WCUtil.getCompareTimeResult(taskFinishTime, taskList.get(i).finishAt) < 1) {
                            taskFinishTime = taskList.get(i).finishAt;
                        }
                    }
                    //结束时间修改 选取任务中最大的结束时间
                    if (!TextUtils.isEmpty(taskFinishTime)) {
                        mWCMsgDatas.get(index).content.task.endTime = taskFinishTime;
                        mWCMsgDatas.get(index).content.task.endTimeStr = WCUtil.getStringDayFormatResult(taskFinishTime);
                    }

                    // The existing lists are cleared and refilled in place, so anything holding
                    // these list references sees the new content.
                    mWCMsgDatas.get(index).content.task.taskResultList.clear();
                    mWCMsgDatas.get(index).content.task.taskFinishResultList.clear();
                    mWCMsgDatas.get(index).content.task.taskUnFinishResultList.clear();

                    mWCMsgDatas.get(index).content.task.taskResultList.addAll(taskList);
                    mWCMsgDatas.get(index).content.task.taskFinishResultList.addAll(hasFinishList);
                    mWCMsgDatas.get(index).content.task.taskUnFinishResultList.addAll(unFinishList);

                    mWCMsgDatas.get(index).content.task.finishCount = hasFinishList.size();
                    mWCMsgDatas.get(index).content.task.totalCount = taskList.size();

                    // The message title is replaced by the task_title extra; if that extra is
                    // missing, the title becomes null.
                    mWCMsgDatas.get(index).title = data.getStringExtra("task_title");
                    adapterNotifyChange();
                    break;
                case 504://话题订阅
                    // Cases 504 and 505 are handled the same way: the topic list is replaced
                    // wholesale, and a missing extra leaves it empty.
                    ArrayList topicList = (ArrayList) data.getSerializableExtra("topicList");
                    mWCMsgDatas.get(index).content.topicList.clear();
                    if (topicList != null) {
                        mWCMsgDatas.get(index).content.topicList.addAll(topicList);
                    }

                    adapterNotifyChange();
                    break;
                case 505://话题取消
                    ArrayList topicsList = (ArrayList) data.getSerializableExtra("topicList");

                    mWCMsgDatas.get(index).content.topicList.clear();
                    if (topicsList != null) {
                        mWCMsgDatas.get(index).content.topicList.addAll(topicsList);
                    }

                    adapterNotifyChange();
                    break;

            }
        }

    }


    /**
     * 参加 报名 活动
     */
    private void joinActive(int mWCIndex, Object... objects) {
        // The message is located by the msgId in objects[6], not by mWCIndex. objects[1..3] are
        // added to the join, not-join and unsure counts, for example deltas 1, -1, 0 turn 3, 2, 0
        // into 4, 1, 0. objects[4] supplies the attendee lists and objects[5] the user's state; a
        // bad cast or short array is caught.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    long msgId = (long) objects[6];//消息id
                    int index = -1;
                    for (int i = 0; i < mWCMsgDatas.size(); i++) {
                        if (mWCMsgDatas.get(i).msgId == msgId) {
                            index = i;
                            break;
                        }
                    }
                    if (index == -1) {
                        return;
                    }
                    WCMsgActiveResultBean wcMsgActiveResultBean = (WCMsgActiveResultBean) objects[4];
                    mWCMsgDatas.get(index).content.activity.activityResult.join = wcMsgActiveResultBean.join;
                    mWCMsgDatas.get(index).content.activity.activityResult.notjoin = wcMsgActiveResultBean.notjoin;
                    mWCMsgDatas.get(index).content.activity.activityResult.notsurejoin = wcMsgActiveResultBean.notsurejoin;
                    mWCMsgDatas.get(index).content.activity.joinCount += (int) objects[1];
                    mWCMsgDatas.get(index).content.activity.notjoinCount += (int) objects[2];
                    mWCMsgDatas.get(index).content.activity.notsureCount += (int) objects[3];
                    mWCMsgDatas.get(index).content.activity.isJoin = (int) objects[5];
                    adapterNotifyChange();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Left empty: loading here starts from initData when the view is created, not from this hook.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void unLazyLoad() {

    }
}
