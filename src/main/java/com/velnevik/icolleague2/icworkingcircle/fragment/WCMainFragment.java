/*
 * Shows the working-circle message feed as a pull-to-refresh list backed by mWCMsgDatas. The list
 * is first filled from a per-user cached first page and then paged from the server by a
 * creation-time cursor. Actions raised by the adapter and both popups arrive through the single
 * wcAdapterItemOperate switch, which sends requests through NetWork and passes the message id and
 * other context as trailing arguments. success routes each response by its request tag to a parse
 * method that finds the message again by msgId and patches it in place. Broadcasts and
 * onActivityResult feed the same parse methods, so edits made on other screens update this list
 * without a reload.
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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnevik.icolleague2.base.BaseFragment;
import com.velnevik.icolleague2.icworkingcircle.R;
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
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.velnevik.icolleague2.view.ActionSheet;
import com.velnevik.icolleague2.view.CustomDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Response;

/**
 * 功能描述：工作圈主页
 */
public class WCMainFragment extends BaseFragment implements NetWorkCallback {
    //消息列表
    private PullToRefreshListView mListView;
    /**
     * Built in initData over mWCMsgDatas; item actions from its rows come back through
     * wcAdapterItemOperate.
     */
    private WCMsgAdapter mAdapter;
    /**
     * Messages currently displayed. Every parse method changes this list in place with clear,
     * addAll or remove and then calls adapterNotifyChange to redraw.
     */
    private List<WCMsgBean> mWCMsgDatas = new ArrayList<>();
    /**
     * Circle choices for the picker popup. parseWCList rebuilds it with an all-circles entry (wcId
     * -1) at index 0, so a position from tag 16 indexes straight into it.
     */
    private List<WCSelectBean> mWCDatas = new ArrayList<>();
    //表头
    private TextView titleTv;
    /**
     * Opens the main popup; the popup is also anchored to this button.
     */
    private ImageButton rightImageButton;
    /**
     * Created in code rather than inflated, then added to the list's parent in initData so the
     * list can switch to it when empty.
     */
    private TextView emptyView;
    /**
     * Used only as a tap target that opens the search screen.
     */
    private EditText searchEt;
    /**
     * Anchor view for the circle picker popup.
     */
    private RelativeLayout topLayout;
    /**
     * Receives the watermark background in onResume.
     */
    private RelativeLayout rootView;

    /**
     * Registered with the activity in onCreate and unregistered in onDestroy, so it lives as long
     * as the fragment rather than its view.
     */
    private MsgRefreshBroadcastReceiver mMsgRefreshBroadcastReceiver;
    //请求的lastId
    private String lastCreateTime = "";
    //每页条数
    private int mPageSize = 10;
    /**
     * -1 means all circles. Only in that state is a first page written to the per-user cache, and
     * 506 results fall back to it.
     */
    private int mWCId = -1;
    /**
     * Title text for the current circle; it is copied to the title and WCCacheUtil only when a
     * first page loads successfully.
     */
    private String mWCName = "所有";

    /**
     * 判断data数据是请求返回的数据，还是缓存的数据。只有请求返回的数据才更新lastCreateTime
     */
    private boolean hasRequest;
    /**
     * Makes onResume apply the watermark only on the first resume of this instance.
     */
    private boolean hasWaterOn;

    /**
     * Set when the title is tapped, so the next circle-list response opens the picker instead of
     * only reporting the unread state.
     */
    private boolean titleNeedShow = false;

    /**
     * Created lazily by showWCDialog and later reused with fresh data through setData.
     */
    private WCListPopuwindow mPopuwindow;

    /**
     * Single dispatcher for actions from the adapter and both popups. args[0] is an int tag that
     * picks the action, and the remaining args carry its parameters. position indexes mWCMsgDatas
     * except for tag 16, where it indexes mWCDatas. Any cast or index error is caught and printed,
     * so a malformed call does nothing.
     */
    private WCAdapterItemOperate wcAdapterItemOperate = new WCAdapterItemOperate() {
        @Override
        public void operate(int position, Object... args) {
            // With no args there is no tag to switch on.
            if (args == null || args.length <= 0) {
                return;
            }
            try {
                // The cast unboxes an Integer; any other type throws and lands in the catch below.
                int tag = (int) args[0];
                switch (tag) {
                    // Tags 11 (delete message) and 14 (delete comment) both go through the same
                    // action sheet, which rereads args[0] when the item is clicked.
                    case 11:
                        comfirToDelete(position, args);
                        break;
                    case 12:
                        //点赞
                        DialogUtil.getInstance().showProgressDialog(getActivity());
                        // The msgId after the callback comes back to success as object[0], and
                        // true as object[1]. parseAddPraiseItem uses them to find the message by
                        // id and to set isLike.
                        NetWork.getInstance().sendRequest(new AddPraiseRequest(mWCMsgDatas.get(position).msgId), WCMainFragment.this, mWCMsgDatas.get(position).msgId, true);
                        break;
                    case 13:
                        //取消赞
                        DialogUtil.getInstance().showProgressDialog(getActivity());
                        // Cancelling sends the praise record id kept in isLikeId, which
                        // parseAddPraiseItem sets after a successful like; false comes back as
                        // object[1] and becomes the new isLike.
                        NetWork.getInstance().sendRequest(new CancelPraiseRequest(mWCMsgDatas.get(position).content.isLikeId), WCMainFragment.this, mWCMsgDatas.get(position).msgId, false);
                        break;
                    case 14:
                        comfirToDelete(position, args);
                        break;
                    // joinActive reads args[1] to args[3] as count deltas, args[4] as the result
                    // bean, args[5] as the new isJoin and args[6] as the msgId.
                    case 15:
                        //活动参与or取消参与or待定操作
                        joinActive(position, args);
                        break;
                    // Picking a circle changes mWCId and mWCName, then reloads the first page with
                    // a progress dialog. The title and WCCacheUtil follow only when that page
                    // parses with code 1000.
                    case 16:
                        //点击选中某个圈
                        int wcId = mWCDatas.get(position).wcId;
                        mWCId = wcId;
                        String wcName = mWCDatas.get(position).wcName;
                        mWCName = wcName;
                        refreshDataList(true);
                        break;
                    // args[1] is the Intent and args[2] the request code. The code is also stored
                    // as WC_INTENT_REQUEST_CODE, the same extra the receiver reads when it
                    // forwards a WC intent-action broadcast to onActivityResult.
                    case 17:
                        //跳转，args[1]为intent
                        Intent intent = (Intent) args[1];
                        int requestCode = (int) args[2];
                        intent.putExtra("WC_INTENT_ACTION", true);
                        intent.putExtra("WC_INTENT_REQUEST_CODE", requestCode);
                        startActivityForResult(intent, requestCode);
                        break;
                    // position is the message index here; args[1] is the task item id and args[2]
                    // its current status.
                    case 18:
                        //完成/取消完成任务操作
                        comfirToOperateTask(position, args);
                        break;
                    // args[1] is the chosen vote result id; args[2] is the list that
                    // parseVoteResult writes into the vote on success.
                    case 19:
                        //点击投票选项
                        sendVoteRequest(position, args);
                        break;
                    case 20:
                        // Lets a row or popup force a redraw after changing shared data itself.
                        adapterNotifyChange();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Failures are only printed; no toast or dialog is closed here.
                e.printStackTrace();
            }
        }
    };

    //弹出删除提示框
    private void comfirToDelete(final int position, final Object... args) {
        // Shows an action sheet with a single delete item. Nothing is sent until that item is
        // clicked, and the tag is read from args[0] at click time.
        ActionSheet mSheet = new ActionSheet(getActivity());
        mSheet.addMenuItem("删除", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.getInstance().showProgressDialog(getActivity());
                int tag = (int) args[0];
                switch (tag) {
                    case 11://删除某条消息
                        // msgId rides back as object[0] so parseDeleteMsg can find the message by
                        // id even if the list has changed since.
                        NetWork.getInstance().sendRequest(new DeleteMsgRequest(mWCMsgDatas.get(position).msgId), WCMainFragment.this, mWCMsgDatas.get(position).msgId);
                        break;
                    case 14://删除某条评论
                        // args[2] is the server comment id. args[1], the comment's index in
                        // commentList, rides back as object[1] so parseDeleteComment knows which
                        // entry to remove.
                        int commentId = (int) args[2];
                        NetWork.getInstance().sendRequest(new DeleteCommentRequest(commentId), WCMainFragment.this, mWCMsgDatas.get(position).msgId, args[1]);
                        break;
                }
            }
        });
        mSheet.show();
    }

    //弹出任务完成/取消完成确认框
    private void comfirToOperateTask(final int commentIndex, final Object... args) {
        // args[2] is the task item's current status. A status of 1 asks to undo the completion;
        // any other value asks to complete the item. The request goes out only from the positive
        // button.
        CustomDialog dialog;
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        // The cast needs an Integer in args[2]; anything else throws here, before the dialog is
        // built.
        if ((int) args[2] == 1) {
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
                    // commentIndex is the message position and args[1] is the task item id. If
                    // this throws, dismiss is skipped and the dialog stays open.
                    operateTaskRequest(commentIndex, mWCMsgDatas.get(commentIndex).msgId, (int) args[1], (int) args[2]);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    //参与or不参与活动
    private void joinActive(final int tag, final Object... args) {
        // Posts the update to the UI thread. The message is found by the msgId in args[6], not by
        // the first parameter. The three result flags are copied from the bean in args[4], the
        // deltas in args[1] to args[3] are added to the join, not-join and undecided counters, and
        // args[5] becomes isJoin.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cast needs a boxed Long; an Integer would throw and be printed by the
                    // catch below.
                    final long msgId = (long) args[6];
                    int position = -1;
                    for (int i = 0; i < mWCMsgDatas.size(); i++) {
                        if (mWCMsgDatas.get(i).msgId == msgId) {
                            position = i;
                            break;
                        }
                    }
                    // A message that is no longer loaded, for example after a refresh or delete,
                    // is silently ignored.
                    if (position == -1) {
                        return;
                    }
                    WCMsgActiveResultBean bean = (WCMsgActiveResultBean) args[4];
                    mWCMsgDatas.get(position).content.activity.activityResult.join = bean.join;
                    mWCMsgDatas.get(position).content.activity.activityResult.notjoin = bean.notjoin;
                    mWCMsgDatas.get(position).content.activity.activityResult.notsurejoin = bean.notsurejoin;
                    // Example: deltas 1, 0 and -1 with counts 3, 2 and 1 give 4, 2 and 0, which
                    // moves one user from undecided to joining.
                    mWCMsgDatas.get(position).content.activity.joinCount += (int) args[1];
                    mWCMsgDatas.get(position).content.activity.notjoinCount += (int) args[2];
                    mWCMsgDatas.get(position).content.activity.notsureCount += (int) args[3];
                    mWCMsgDatas.get(position).content.activity.isJoin = (int) args[5];
                    adapterNotifyChange();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //初始化广播
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listens for two update actions, the intent action, connectivity changes and a
        // list-refresh action; onReceive handles each.
        super.onCreate(savedInstanceState);
        //消息列表更新广播
        mMsgRefreshBroadcastReceiver = new MsgRefreshBroadcastReceiver();
        // The action strings come from Constants using the activity, so each must be built the
        // same way wherever it is broadcast.
        IntentFilter filfter = new IntentFilter();
        //消息更新的广播
        filfter.addAction(Constants.getWcUpdateAction(getActivity()));
        // Both update actions are handled by the same branch in onReceive.
        filfter.addAction(Constants.getWcUpdateAction2(getActivity()));
        //前往详情等页面对应的广播
        filfter.addAction(Constants.getWcIntentAction(getActivity()));
        //网络链接状态变化的广播
        filfter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filfter.addAction("wc_shenpi_reflush_list");
        // From API 33 the receiver is registered as not exported, so only the system and this app
        // can deliver to it; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mMsgRefreshBroadcastReceiver, filfter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mMsgRefreshBroadcastReceiver, filfter);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initView binds the fields that initListViewLabel and initData use,
        // and initData ends by starting the first network refresh.
        View convertView = inflater.inflate(R.layout.fragment_main_wc, null);
        //初始化view
        initView(convertView);
        //初始化listview文本
        initListViewLabel();
        //初始化数据
        initData();
        // The cached name is later stamped on new likes and completed tasks, so a missing one is
        // requested early.
        checkUserName();
        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The watermark is applied once; hasWaterOn is set even when watermarking is off or no
        // drawable comes back, so watermarkOn is checked only on the first resume.
        super.onResume();
        if (!hasWaterOn) {
            // View.setBackground exists only from API 16, which is why the version check is here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (InitConfig.getInstance().watermarkOn) {
                    Drawable drawables = BitmapUtil.getWaterMarkDrawable(getActivity());
                    if (drawables != null && rootView != null) {
                        rootView.setBackground(drawables);
                    }
                }
            }
            hasWaterOn = true;
        }
    }

    /**
     * Only asks the mine controller to fetch user info when no name is cached; the result is not
     * awaited.
     */
    private void checkUserName() {
        //姓名检测
        if (TextUtils.isEmpty(CacheUtil.getInstance().getChineseName())) {
            if (ICContext.getInstance().getMineController() != null) {
                // If no mine controller is registered, nothing happens and the name stays empty.
                ICContext.getInstance().getMineController().getUserInfo();
            }
        }
    }

    //初始化控件view
    private void initView(View convertView) {
        //初始化表头
        titleTv = (TextView) convertView.findViewById(R.id.header_bar_tv_title);
        // The same header button is later given the circle selector background and the popup
        // listener.
        rightImageButton = (ImageButton) convertView.findViewById(R.id.header_bar_btn_more);
        //初始化消息列表
        mListView = (PullToRefreshListView) convertView.findViewById(R.id.listView);
        // Built with the fragment context and given its layout params and text in initData.
        emptyView = new TextView(getContext());
        searchEt = (EditText) convertView.findViewById(R.id.search_et);
        rootView = (RelativeLayout) convertView.findViewById(R.id.rootLayout);
        topLayout = (RelativeLayout) convertView.findViewById(R.id.topLayout);
        // The search box works like a button: gaining focus opens WCSearchActivity, and focus is
        // cleared at once so the next tap fires again.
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
        // Universal Image Loader pauses loading while the list scrolls and flings, then resumes
        // when it stops.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    }

    //初始化数据和事件
    private void initData() {
        //初始化表头
        titleTv.setText(R.string.wc_main_title);
        //设置中间标题图片
        Drawable drawable = getResources().getDrawable(R.drawable.wc_arrow_down);
        //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The arrow sits to the right of the title to show that tapping it opens the circle
        // picker.
        titleTv.setCompoundDrawables(null, null, drawable, null);
        // 8dp is converted to pixels for the current screen density.
        titleTv.setCompoundDrawablePadding(DisplayUtil.dip2px(getActivity(), 8));

        // Tapping the button builds a new WCMainPopuwindow each time, carrying the current circle
        // id and name.
        rightImageButton.setBackgroundResource(R.drawable.header_bar_wc_seletor);
        rightImageButton.setVisibility(View.VISIBLE);
        rightImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMainPopWindow();
            }
        });
        // The title tap fetches the circle list with titleNeedShow set, so parseWCList opens the
        // picker instead of only updating the unread state.
        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleNeedShow = true;
                getWCDataList();
            }
        });
        // Match-parent params let the empty text fill the list's area and center there.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setText(R.string.wc_main_list_empty);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        // The empty view must share the list's parent so setEmptyView can show it in place of the
        // list.
        ViewGroup viewGroup = (ViewGroup) mListView.getParent();
        viewGroup.addView(emptyView);
        // A fresh list is handed to the adapter here; all later changes go through this same
        // instance.
        mWCMsgDatas = new ArrayList<>();
        mAdapter = new WCMsgAdapter(getActivity(), mWCMsgDatas);
        mAdapter.setWCAdapterItemOperate(wcAdapterItemOperate);

        //设置消息列表详细属性
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(emptyView);
        // A transparent selector and zero divider height leave row visuals to the adapter.
        mListView.getRefreshableView().setSelector(new ColorDrawable(0));
        mListView.getRefreshableView().setDividerHeight(0);
        // Pulling down restarts from the first page with an empty cursor; pulling up asks for the
        // page after lastCreateTime. Neither shows the progress dialog.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                refreshDataList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getDataList(false, lastCreateTime);
            }
        });
        //先显示缓存的第一页数据
        String json = CacheUtil.getInstance().getAppData("icolleague_wc_first_page_data" + CacheUtil.getInstance().getUserId());
        // An empty modNo makes parseMsgList treat the cache as a first page and clear the list
        // first. hasRequest is still false, so cached data does not move the cursor.
        parseMsgList(json, "");
        // Keeps the cursor empty so the first network load is also handled as a first page.
        lastCreateTime = "";
        // BOTH enables pull-down and pull-up. onRefreshComplete clears any refresh state first, so
        // setRefreshing can start a new one; the library then calls onPullDownToRefresh, which
        // sends the first request.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setForeRefresh(true);
        mListView.onRefreshComplete();
        mListView.setRefreshing();

    }

    //刷新列表（当切换圈或者需要强制刷新的时候调用）
    private void refreshDataList(boolean showProgress) {
        // An empty cursor means a first page, so parseMsgList will clear the list, cache it when
        // all circles are shown, and update the title.
        lastCreateTime = "";
        getDataList(showProgress, lastCreateTime);
    }

    //消息列表请求
    private void getDataList(boolean showProgress, String modNo) {
        // modNo is the cursor: the creatTime of the last loaded message, or empty for the first
        // page. It is also passed back so parseMsgList can decide whether to clear the list.
        if (NetWorkUtil.isNetworkConnected(getActivity())) {
            if (showProgress) {
                DialogUtil.getInstance().showProgressDialog(getActivity());
            }
            // Requests mPageSize (10) messages for mWCId after the cursor; modNo comes back to
            // success as object[0].
            NetWork.getInstance().sendRequest(new GetWCMsgListRequest(mWCId, modNo, mPageSize), this, modNo);
        } else {

            // Offline, the refresh indicator is closed from a posted Runnable, so it runs after
            // the current pull callback returns.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mListView.onRefreshComplete();
                }
            });
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    //所有圈的请求
    private void getWCDataList() {
        // Skipped offline with a toast, leaving the old circle list untouched.
        if (NetWorkUtil.isNetworkConnected(getActivity())) {
            // Cleared before the request so an old list is not reused; parseWCList clears it again
            // on success.
            mWCDatas.clear();
            DialogUtil.getInstance().showProgressDialog(getActivity());
            NetWork.getInstance().sendRequest(new GetMyWCRequest(), this);
        } else {
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    //发送投票请求
    private void sendVoteRequest(final int position, final Object... args) {
        // The vote list in args[2] rides back as object[1] for parseVoteResult.
        if (NetWorkUtil.isNetworkConnected(getActivity())) {
            long msgId = mWCMsgDatas.get(position).msgId;
            String voteResultId = (String) args[1];
            DialogUtil.getInstance().showProgressDialog(getActivity());
            NetWork.getInstance().sendRequest(new SetVoteRequest(msgId, voteResultId), this, mWCMsgDatas.get(position).msgId, args[2]);
        } else {
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    //完成/取消完成任务请求（status为1时取消完成，否则完成）
    private void operateTaskRequest(int commentIndex, long msgId, int taskItemId, int status) {
        // Inverts the item's status: 1 becomes 0 (undo completion) and anything else becomes 1.
        int resultStatus = status == 1 ? 0 : 1;
        if (NetWorkUtil.isNetworkConnected(getActivity())) {
            DialogUtil.getInstance().showProgressDialog(getActivity());
            // The task item id and new status ride back as object[1] and object[2], which
            // parseTaskResult applies to the found message.
            NetWork.getInstance().sendRequest(new FinishTaskRequest(msgId, taskItemId, resultStatus), this, mWCMsgDatas.get(commentIndex).msgId, taskItemId, resultStatus);
        } else {
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /*网络请求Callback区域→BEGIN------------------------->*/
    @Override
    public void success(final String responseString, final Response response, final Object... object) {
        // Without an activity the fragment is detached, so only the progress dialog is closed and
        // the response is dropped.
        if (getActivity() == null) {
            DialogUtil.getInstance().cancelProgressDialog();
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Every response, including an empty one, closes the refresh indicator and the
                // progress dialog on the UI thread before any parsing.
                mListView.onRefreshComplete();
                DialogUtil.getInstance().cancelProgressDialog();
                if (TextUtils.isEmpty(responseString)) {
                    return;
                }
                try {
                    if (null != response && null != response.request()) {
                        // Dispatches on the string form of the okhttp request tag; the case labels
                        // must match it exactly, and an unmatched tag is ignored.
                        switch (response.request().tag().toString()) {
                            case "GetWCMsgListRequest":
                                // Set on the first network list response and never cleared, so
                                // from then on parseMsgList moves the cursor.
                                hasRequest = true;
                                // object[0] is the modNo given to sendRequest; empty means a first
                                // page.
                                String modNo = (String) object[0];
                                parseMsgList(responseString, modNo);
                                break;
                            case "DeleteMsgRequest":
                                parseDeleteMsg(responseString, object);
                                break;
                            case "DeleteCommentRequest":
                                parseDeleteComment(responseString, object);//解析评论删除请求
                                break;
                            case "AddPraiseRequest":
                                parseAddPraiseItem(responseString, object);
                                break;
                            case "CancelPraiseRequest":
                                parseCancelPraiseItem(responseString, object);
                                break;
                            case "FinishTaskRequest":
                                parseTaskResult(responseString, object);
                                break;
                            case "SetVoteRequest":
                                parseVoteResult(responseString, object);
                                break;
                            case "GetMyWCRequest":
                                parseWCList(responseString);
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

    @Override
    public void fail(int error, String msg, Object... object) {
        // A failure only closes the indicators; no toast is shown and the list is left as it was.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without this the pull header would keep spinning after a failed load.
                mListView.onRefreshComplete();
                DialogUtil.getInstance().cancelProgressDialog();
            }
        });
    }
    /*↑<--------------------------网络请求Callback区域→END*/

    /*Json解析区域→BEGIN------------------------------->*/
    private void parseMsgList(String json, String modNo) {
        // Handles both cached and network JSON. Any exception, such as malformed JSON, is printed
        // and leaves the list unchanged.
        try {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            MsgListResponse response = new MsgListResponse(json);
            // Code 1000 is treated as success; 6030 and any other code are handled in the branches
            // below.
            if (TextUtils.equals(response.code, "1000")) {
                if (response.data == null) {
                    return;
                }
                //如果为第一页数据刷新，需要先清空mDatas列表，因为有可能之前存在缓存或者网络请求导致的数据被加载进了mDatas中。
                if (TextUtils.isEmpty(modNo)) {
                    //必须是所有圈的时候才缓存
                    if (mWCId == -1) {
                        // Only an all-circles first page is cached, so the startup cache in
                        // initData always shows the all-circles feed.
                        CacheUtil.getInstance().saveAppData("icolleague_wc_first_page_data" + CacheUtil.getInstance().getUserId(), json);
                    }
                    // The title and the circle saved in WCCacheUtil change only after the new
                    // circle's first page has loaded.
                    titleTv.setText(mWCName);
                    WCCacheUtil.getInstance().setWCid(mWCId);
                    WCCacheUtil.getInstance().setWCName(mWCName);
                    // Clearing here drops cached or earlier pages, so the new first page is not
                    // shown after old rows.
                    mWCMsgDatas.clear();
                }
                //加载数据
                mWCMsgDatas.addAll(response.data);
                //根据加载的数据是否有数据刷新lastId
                if (mWCMsgDatas.size() > 0) {
                    // Cached data never moves the cursor. Example: after ten network messages the
                    // cursor becomes the tenth message's creatTime, which the next pull-up sends
                    // as modNo.
                    if (hasRequest) {
                        lastCreateTime = mWCMsgDatas.get(mWCMsgDatas.size() - 1).creatTime;
                    }
                } else {
                    // The default empty text is restored in case a 6030 response had swapped it.
                    emptyView.setText(R.string.wc_main_list_empty);
                }
                //通知更新页面
                adapterNotifyChange();

            } else if (TextUtils.equals(response.code, "6030")) {
                // For 6030 the list is emptied, the cursor reset and the empty text switched to
                // the change-circle message, while the title keeps mWCName.
                Toast.makeText(getActivity(), !TextUtils.isEmpty(response.message) ? response.message : "获取数据失败", Toast.LENGTH_SHORT).show();
                mWCMsgDatas.clear();
                adapterNotifyChange();
                lastCreateTime = "";
                titleTv.setText(mWCName);
                emptyView.setText(R.string.wc_main_list_change_wc);
            } else {
                Toast.makeText(getActivity(), !TextUtils.isEmpty(response.message) ? response.message : "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers may run on any thread, so notifyDataSetChanged is posted through runOnUiThread,
     * which runs it at once when already on the UI thread.
     */
    private synchronized void adapterNotifyChange() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    //解析点赞请求
    private void parseAddPraiseItem(String json, Object... object) {
        try {
            // Parsed with fastjson so the new praise record id can be read straight from the
            // response's id field.
            JSONObject jsonObject = JSONObject.parseObject(json);
            boolean isSuccess = TextUtils.equals(jsonObject.getString("code"), "1000");
            if (isSuccess) {
                if (null != object) {
                    // object[0] is the message id and object[1] the new isLike; the receiver path
                    // writes the id into object[0] as a Long.
                    boolean isLike = (boolean) object[1];
                    long msgId = (long) object[0];
                    int position = -1;
                    for (int i = 0; i < mWCMsgDatas.size(); i++) {
                        if (mWCMsgDatas.get(i).msgId == msgId) {
                            position = i;
                            break;
                        }
                    }
                    if (position == -1) {
                        return;
                    }
                    if (position >= mWCMsgDatas.size()) {
                        return;
                    }
                    WCMsgPriaseBean priaseBean = new WCMsgPriaseBean();
                    // The server's id is stored as isLikeId, so a later cancel can send it.
                    priaseBean.commentId = jsonObject.getIntValue("id");
                    priaseBean.createBy = WCCacheUtil.getInstance().getWcUserId();
                    priaseBean.creator = CacheUtil.getInstance().getChineseName();
                    mWCMsgDatas.get(position).content.likeList.add(priaseBean);
                    mWCMsgDatas.get(position).content.isLike = isLike;
                    mWCMsgDatas.get(position).content.isLikeId = priaseBean.commentId;
                    adapterNotifyChange();
                }
            } else {
                String message = jsonObject.getString("message");
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //解析取消赞请求
    private void parseCancelPraiseItem(String json, Object... object) {
        try {
            // Unlike the add path, this response is parsed with Gson into BaseResponse; only code
            // and message are read.
            BaseResponse jsonObject = new Gson().fromJson(json, BaseResponse.class);
            boolean isSuccess = TextUtils.equals(jsonObject.code, "1000");
            if (isSuccess) {
                if (null != object) {
                    boolean isLike = (boolean) object[1];
                    long msgId = (long) object[0];
                    int position = -1;
                    for (int i = 0; i < mWCMsgDatas.size(); i++) {
                        if (mWCMsgDatas.get(i).msgId == msgId) {
                            position = i;
                            break;
                        }
                    }
                    if (position == -1) {
                        return;
                    }
                    if (position >= mWCMsgDatas.size()) {
                        return;
                    }
                    // Only the first like whose createBy equals the current wc user id is removed;
                    // isLikeId is left unchanged.
                    for (int i = 0; i < mWCMsgDatas.get(position).content.likeList.size(); i++) {
                        if (mWCMsgDatas.get(position).content.likeList.get(i).createBy == WCCacheUtil.getInstance().getWcUserId()) {
                            mWCMsgDatas.get(position).content.likeList.remove(i);
                            break;
                        }
                    }
                    // object[1] is false when this comes from the cancel action.
                    mWCMsgDatas.get(position).content.isLike = isLike;
                    adapterNotifyChange();
                }
            } else {
                String message = jsonObject.message;
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //解析所有圈
    private void parseWCList(String json) {
        // Rebuilds mWCDatas with an all-circles entry first and then the server list. A null data
        // leaves just that entry and returns before the picker or unread update runs.
        WCSelectResponse response = new Gson().fromJson(json, WCSelectResponse.class);
        if (response == null || !TextUtils.equals(response.code, "1000")) {
            return;
        }
        mWCDatas.clear();
        //给圈头部添加所有两个字,若有未读消息，显示圆点在 所有 字体上。
        WCSelectBean selectBean = new WCSelectBean();
        // -1 matches mWCId's all-circles value, so picking this entry reloads every circle.
        selectBean.wcId = -1;
        selectBean.wcName = "所有";
        mWCDatas.add(selectBean);
        if (response.data == null) {
            return;
        }
        mWCDatas.addAll(response.data);
        //计算所有圈中未读消息的数量。有一项不为0，所有都显示一个小圆点
        int count = 0;
        // The sum includes index 0 as well as the server entries.
        for (WCSelectBean bean : mWCDatas) {
            count += bean.unReadCount;
        }
        // Example: unread counts 0, 2 and 3 sum to 5, so entry 0 gets 1 and the all-circles entry
        // shows a dot.
        if (count > 0) {
            mWCDatas.get(0).unReadCount = 1;
        }
        // A title tap opens the picker; any other caller only passes the unread state to the WC
        // controller.
        if (titleNeedShow) {
            showWCDialog();
        } else {
            sendBoradCast();
        }
    }

    //设置外面圈的更新
    public void sendBoradCast() {
        // Sums unread counts again, including the 1 that parseWCList may have set on entry 0. It
        // calls refreshMessageList(true) when the sum is positive and false otherwise, but only if
        // a WC controller is registered.
        int count = 0;
        for (WCSelectBean bean : mWCDatas) {
            count += bean.unReadCount;
        }
        if (count > 0) {
            if (ICContext.getInstance().getWCController() != null) {
                ICContext.getInstance().getWCController().refreshMessageList(true);
            }
        } else {
            if (ICContext.getInstance().getWCController() != null) {
                ICContext.getInstance().getWCController().refreshMessageList(false);
            }
        }
    }

    //投票结果
    private void parseVoteResult(String json, Object... object) {
        try {
            // A non-1000 code shows a fixed failure toast rather than the server message.
            BaseResponse response = new Gson().fromJson(json, BaseResponse.class);
            boolean isSuccess = TextUtils.equals(response.code, "1000");
            if (isSuccess) {
                if (null != object) {
                    long msgId = (long) object[0];
                    int position = -1;
                    for (int i = 0; i < mWCMsgDatas.size(); i++) {
                        if (mWCMsgDatas.get(i).msgId == msgId) {
                            position = i;
                            break;
                        }
                    }
                    if (position == -1) {
                        return;
                    }
                    if (position >= mWCMsgDatas.size()) {
                        return;
                    }
                    // object[1] is the list from the vote action, or from the broadcast's
                    // serialized object array.
                    List resultList = (List) object[1];
                    // The total grows only on a first vote, so changing a vote keeps it. Example:
                    // totalCount 4 with hasVoted false becomes 5, and voting again leaves 5.
                    if (!mWCMsgDatas.get(position).content.vote.hasVoted) {
                        mWCMsgDatas.get(position).content.vote.totalCount++;
                    }
                    mWCMsgDatas.get(position).content.vote.hasVoted = true;
                    // voteContentList and voteResultList are both replaced by the same returned
                    // list.
                    mWCMsgDatas.get(position).content.vote.voteContentList.clear();
                    mWCMsgDatas.get(position).content.vote.voteContentList.addAll(resultList);
                    mWCMsgDatas.get(position).content.vote.voteResultList.clear();
                    mWCMsgDatas.get(position).content.vote.voteResultList.addAll(resultList);
                    adapterNotifyChange();
                }
            } else {
                Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //解析删除消息返回
    private void parseDeleteMsg(String json, Object... object) {
        try {
            // On success the message is removed by id; a failure shows a toast and leaves the list
            // as it is.
            BaseResponse response = new Gson().fromJson(json, BaseResponse.class);
            boolean isSuccess = TextUtils.equals(response.code, "1000");
            if (isSuccess) {
                if (null != object) {
                    long msgId = (long) object[0];
                    int position = -1;
                    for (int i = 0; i < mWCMsgDatas.size(); i++) {
                        if (mWCMsgDatas.get(i).msgId == msgId) {
                            position = i;
                            break;
                        }
                    }
                    if (position == -1) {
                        return;
                    }
                    if (position >= mWCMsgDatas.size()) {
                        return;
                    }
                    // Found by id rather than by the tapped position, because the list can change
                    // while the request is pending.
                    mWCMsgDatas.remove(position);
                    adapterNotifyChange();
                    // The cursor moves to the new last message so the next pull-up continues from
                    // the end of what is still shown; an emptied list keeps the old cursor.
                    if (mWCMsgDatas.size() > 0) {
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

    //解析删除评论
    private void parseDeleteComment(String json, Object... object) {
        try {
            // Success removes one comment from the message found by object[0].
            BaseResponse response = new Gson().fromJson(json, BaseResponse.class);
            boolean isSuccess = TextUtils.equals(response.code, "1000");
            if (isSuccess) {
                if (null != object) {
                    final long msgId = (long) object[0];
                    int position = -1;
                    for (int i = 0; i < mWCMsgDatas.size(); i++) {
                        if (mWCMsgDatas.get(i).msgId == msgId) {
                            position = i;
                            break;
                        }
                    }
                    if (position == -1) {
                        return;
                    }
                    if (position >= mWCMsgDatas.size()) {
                        return;
                    }
                    // object[1] is the comment's index in commentList as captured when the delete
                    // was requested.
                    int commentIndex = (int) object[1];
                    // Because commentIndex is a primitive int, remove deletes by position rather
                    // than by matching an object.
                    mWCMsgDatas.get(position).content.commentList.remove(commentIndex);
                    adapterNotifyChange();
                }
            } else {
                Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //操作任务结果
    private void parseTaskResult(String json, Object... object) {
        try {
            // Success rebuilds the task's item lists from taskResultList; a failure shows a toast.
            BaseResponse response = new Gson().fromJson(json, BaseResponse.class);
            boolean isSuccess = TextUtils.equals(response.code, "1000");
            if (isSuccess) {
                if (null != object) {

                    long msgId = (long) object[0];
                    int position = -1;
                    for (int i = 0; i < mWCMsgDatas.size(); i++) {
                        if (mWCMsgDatas.get(i).msgId == msgId) {
                            position = i;
                            break;
                        }
                    }
                    if (position == -1) {
                        return;
                    }
                    if (position >= mWCMsgDatas.size()) {
                        return;
                    }
                    // object[1] is the task item id and object[2] the new status, 1 for completed.
                    int taskItemId = (int) object[1];
                    int status = (int) object[2];
                    WCMsgTaskBean task = mWCMsgDatas.get(position).content.task;
                    // The lists are rebuilt from scratch on each response, so stale entries cannot
                    // survive.
                    ArrayList<WCMsgTaskResultBean> finishItems = new ArrayList<>();
                    ArrayList<WCMsgTaskResultBean> unfinishItems = new ArrayList<>();
                    //全部数据，将需要更新的项更新
                    ArrayList<WCMsgTaskResultBean> allItems = new ArrayList<>();
                    // The matching item gets the new status and is stamped with the current time
                    // and user name whether it was completed or undone. Then every item is sorted
                    // by status. Example: statuses 1, 0 and 0 with item two completed give
                    // finishCount 2 and totalCount 3.
                    for (int i = 0; i < task.taskResultList.size(); i++) {
                        if (task.taskResultList.get(i).itemId == taskItemId) {
                            task.taskResultList.get(i).status = status;
                            //更新完成者信息
                            String finishAt = String.valueOf(new Date().getTime());
                            // The finish time is the current time in milliseconds as a string; its
                            // display form comes from WCUtil.
                            task.taskResultList.get(i).realFinishAt = finishAt;
                            task.taskResultList.get(i).realFinishAtStr = WCUtil.getStringDayFormatResult(finishAt);
                            task.taskResultList.get(i).realFinishor = CacheUtil.getInstance().getChineseName();
                        }
                        // Only status 1 counts as finished; any other value goes to the unfinished
                        // list.
                        if (task.taskResultList.get(i).status == 1) {
                            finishItems.add(task.taskResultList.get(i));
                        } else {
                            unfinishItems.add(task.taskResultList.get(i));
                        }
                        allItems.add(task.taskResultList.get(i));
                    }
                    // New list objects replace the old ones, while the item beans themselves are
                    // the same, now updated, instances.
                    mWCMsgDatas.get(position).content.task.taskFinishResultList = finishItems;
                    mWCMsgDatas.get(position).content.task.taskUnFinishResultList = unfinishItems;
                    mWCMsgDatas.get(position).content.task.taskResultList = allItems;
                    mWCMsgDatas.get(position).content.task.finishCount = finishItems.size();
                    mWCMsgDatas.get(position).content.task.totalCount = allItems.size();
                    adapterNotifyChange();
                }
            } else {
                Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*↑<--------------------------Json解析区域→END*/

    //显示所有标记框
    private void showWCDialog() {
        // The popup is built once and then refreshed with setData. The handler is attached again
        // each time, so tag 16 picks from the current mWCDatas.
        if (mPopuwindow == null) {
            mPopuwindow = new WCListPopuwindow(getActivity(), mWCDatas);
        } else {
            mPopuwindow.setData(mWCDatas);
        }
        mPopuwindow.setWCAdapterItemOperate(wcAdapterItemOperate);
        mPopuwindow.show(topLayout);
    }

    //显示右上角PopWindow
    private void showMainPopWindow() {
        // A new popup is built on each tap with the current circle id and name; its actions come
        // back through wcAdapterItemOperate.
        WCMainPopuwindow p = new WCMainPopuwindow(getActivity(), mWCId, mWCName);
        p.setWCAdapterItemOperate(wcAdapterItemOperate);
        p.show(rightImageButton);
    }

    //════════════════════════════广播区域→BEGIN════════════════════════════
    class MsgRefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // One intent can pass several checks below; only the intent-action and update-action
            // branches return early.
            String action = intent.getAction();
            // getAction is called again here; an intent with no action would throw at this point.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // When connectivity returns, the list reloads only while the cursor is still
                // empty, meaning no network page with messages has set it yet.
                boolean noConnectionStatus = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                if (!noConnectionStatus) {
                    if (TextUtils.isEmpty(lastCreateTime) && mListView != null) {
                        mListView.onRefreshComplete();
                        mListView.setRefreshing();
                    }
                }
            }
            // This action always forces a full pull-down refresh when the list view exists.
            if (TextUtils.equals("wc_shenpi_reflush_list", action)) {
                if (null != mListView) {
                    mListView.onRefreshComplete();
                    mListView.setRefreshing();
                }
            }
            // Forwards the intent to onActivityResult as RESULT_OK, so a screen can report back
            // through a broadcast instead of a result.
            if (TextUtils.equals(Constants.getWcIntentAction(getActivity()), action)) {
                // The default 500 matches no case in onActivityResult, so a missing code leaves
                // the list unchanged.
                int requestCode = intent.getIntExtra("WC_INTENT_REQUEST_CODE", 500);
                onActivityResult(requestCode, Activity.RESULT_OK, intent);
                return;
            }
            // Edits made on another screen are replayed here, and a msgId that is not loaded is
            // ignored.
            if (TextUtils.equals(Constants.getWcUpdateAction(getActivity()), action) || TextUtils.equals(Constants.getWcUpdateAction2(getActivity()), action)) {
                // A missing msgId defaults to 0, which finds a message only if one has id 0.
                long msgId = intent.getLongExtra("msgId", 0);
                int requestCode = intent.getIntExtra("requestCode", 500);
                int position = -1;
                for (int i = 0; i < mWCMsgDatas.size(); i++) {
                    if (mWCMsgDatas.get(i).msgId == msgId) {
                        position = i;
                        break;
                    }
                }
                // The msgId is put back on the intent so onActivityResult reads the same value.
                if (position > -1) {
                    intent.putExtra("msgId", msgId);
                    // Without a requestTag the intent goes to onActivityResult as if that screen
                    // had returned a result; with one, the other screen's response JSON and
                    // callback arguments go to the matching parse method.
                    String updateMsgType = intent.getStringExtra("requestTag");
                    //	1）	不需要网络请求 调用onActivityResult方法
                    if (TextUtils.isEmpty(updateMsgType)) {
                        // onActivityResult still requires the refresh extra on this intent.
                        onActivityResult(requestCode, Activity.RESULT_OK, intent);
                        return;
                    }
                    //	2）	需要网络请求 缓存网络请求返回json，在当前页面找到指定需要更新的那条信息，调用更新方法
                    //用于解析的json挪过来复用。
                    String json = intent.getStringExtra("responseString");
                    // The array must have the same layout the matching parse method expects from
                    // success.
                    Object[] object = (Object[]) intent.getSerializableExtra("object");
                    if (object == null || object.length <= 0) {
                        return;
                    }
                    // The msgId extra overwrites object[0] because every parse method reads the
                    // message id from there.
                    object[0] = msgId;
                    // An unknown requestTag matches no case and is dropped.
                    switch (updateMsgType) {
                        case "DeleteMsgRequest":
                            //解析删除消息返回
                            parseDeleteMsg(json, object);
                            break;
                        case "AddPraiseRequest":
                            //解析点赞
                            parseAddPraiseItem(json, object);
                            break;
                        case "CancelPraiseRequest":
                            //解析取消赞
                            parseCancelPraiseItem(json, object);
                            break;
                        case "DeleteCommentRequest":
                            //解析评论删除请求
                            parseDeleteComment(json, object);
                            break;
                        case "FinishTaskRequest":
                            //解析任务提交结果请求
                            parseTaskResult(json, object);
                            break;
                        case "SetVoteRequest":
                            //解析投票结果请求
                            parseVoteResult(json, object);
                            break;
                        case "ApplyActivityRequest":
                            // joinActive ignores the position passed here and finds the message
                            // from object[6].
                            joinActive(position, object);
                            break;
                    }
                }
            }
        }
    }
    //════════════════════════════广播区域→END═══════════════════════════

    //从其他页面返回后更新消息列表
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //data为null的话不处理
        if (data == null || !data.getBooleanExtra("refresh", false)) {
            // Results are handled only when the intent carries refresh=true, whether they come
            // from a started activity or from the receiver.
            return;
        }
        //发布消息，处理消息列表更新
        if (requestCode == 501) {
            // 501 reloads the whole list through a pull-down refresh.
            mListView.onRefreshComplete();
            mListView.setRefreshing();
            return;
        }
        // Every other code needs the message id; a missing extra defaults to 0.
        final long msgId = data.getLongExtra("msgId", 0);
        int position = -1;
        for (int i = 0; i < mWCMsgDatas.size(); i++) {
            if (mWCMsgDatas.get(i).msgId == msgId) {
                position = i;
                break;
            }
        }
        // When the message is not loaded, only 506 is handled; all other codes are dropped.
        if (position == -1) {
            //删除了当前所在的圈，刷新至所有圈
            if (requestCode == 506) {
                // -2 is the missing-extra default, so any value of -2 or below is ignored and -1
                // still counts as a real id.
                int wcId = data.getIntExtra("wcId", -2);
                if (wcId <= -2) {
                    return;
                }
                if (wcId == mWCId) {
                    // When the removed circle is the one shown, the view falls back to all
                    // circles; the title changes when the new first page arrives.
                    mWCId = -1;
                    mWCName = "所有";
                    mListView.onRefreshComplete();
                    mListView.setRefreshing();
                }
            }
            return;
        }
        // Codes 502 to 505 patch the found message in place; any other code does nothing.
        switch (requestCode) {
            case 502:
                //添加评论，更新评论列表
                WCMsgCommentBean comment = (WCMsgCommentBean) data.getSerializableExtra("comment");
                // The comment must be in the extras; a null one would throw here.
                comment.contentFormat = WCUtil.getFormatUserToName(comment.content);
                mWCMsgDatas.get(position).content.commentList.add(comment);
                adapterNotifyChange();
                break;
            case 503:
                //添加、取消任务完成，更新列表
                ArrayList<WCMsgTaskResultBean> taskItems = (ArrayList<WCMsgTaskResultBean>) data.getSerializableExtra("taskItemList");
                // Items are renumbered from 1 in list order and split by status 1.
                // latestFinishDateTime starts at "0" and is replaced only by non-empty finishAt
                // values, as decided by WCUtil.getCompareTimeResult.
                List<WCMsgTaskResultBean> finishItem = new ArrayList<>();
                List<WCMsgTaskResultBean> unFinishItem = new ArrayList<>();
                // Since this never becomes empty, the end time below is always written, and it
                // stays "0" when no item has a finishAt.
                String latestFinishDateTime = "0";
                // The taskItemList extra must be present; a null list would throw here.
                for (int i = 0; i < taskItems.size(); i++) {
                    taskItems.get(i).num = "" + (i + 1);
                    if (taskItems.get(i).status == 1) {
                        finishItem.add(taskItems.get(i));
                    } else {
                        unFinishItem.add(taskItems.get(i));
                    }
                    // Items with an empty finishAt never affect the end time.
                    if (!TextUtils.isEmpty(taskItems.get(i).finishAt)
                            && WCUtil.getCompareTimeResult(latestFinishDateTime, taskItems.get(i).finishAt) < 1) {
                        latestFinishDateTime = taskItems.get(i).finishAt;
                    }
                }
                //修改截止时间
                if (!TextUtils.isEmpty(latestFinishDateTime)) {
                    // Both the raw end time and its display string are updated together.
                    mWCMsgDatas.get(position).content.task.endTime = latestFinishDateTime;
                    mWCMsgDatas.get(position).content.task.endTimeStr = WCUtil.getStringDayFormatResult(latestFinishDateTime);
                }
                //先清空，再重新加入数据进去，否则导致重复展示数据
                mWCMsgDatas.get(position).content.task.taskResultList.clear();
                // Each list is cleared and refilled in place rather than replaced, so the other
                // lists of the message stay the same objects.
                mWCMsgDatas.get(position).content.task.taskFinishResultList.clear();
                mWCMsgDatas.get(position).content.task.taskUnFinishResultList.clear();
                mWCMsgDatas.get(position).content.task.taskResultList.addAll(taskItems);
                //已完成
                mWCMsgDatas.get(position).content.task.taskFinishResultList.addAll(finishItem);
                //未完成
                mWCMsgDatas.get(position).content.task.taskUnFinishResultList.addAll(unFinishItem);
                //完成任务
                mWCMsgDatas.get(position).content.task.finishCount = finishItem.size();
                // Example: five returned items with two at status 1 give finishCount 2 and
                // totalCount 5.
                mWCMsgDatas.get(position).content.task.totalCount = taskItems.size();
                //工作圈修改任务项，主题需要跟随更新
                mWCMsgDatas.get(position).title = data.getStringExtra("task_title");
                // The task title extra overwrites the message title; a missing extra sets it to
                // null.
                adapterNotifyChange();
                break;
            case 504:
                //添加话题后，刷新工作圈
                ArrayList addTopiclist = (ArrayList) data.getSerializableExtra("topicList");
                // 504 and 505 both replace topicList with the returned list; a missing list leaves
                // it empty.
                mWCMsgDatas.get(position).content.topicList.clear();
                if (addTopiclist != null) {
                    mWCMsgDatas.get(position).content.topicList.addAll(addTopiclist);
                }
                adapterNotifyChange();
                break;
            case 505:
                //删除话题后，刷新工作圈
                ArrayList delTopiclist = (ArrayList) data.getSerializableExtra("topicList");
                // Same replacement as 504, done after a topic is removed.
                mWCMsgDatas.get(position).content.topicList.clear();
                if (delTopiclist != null) {
                    mWCMsgDatas.get(position).content.topicList.addAll(delTopiclist);
                }
                adapterNotifyChange();
                break;
            default:
                break;
        }
    }

    /**
     * 只有fragment被隐藏跟显示的时候才会调用。
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment is shown again, it reloads if another screen changed the circle in
        // WCCacheUtil or set the refresh flag.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The flag is cleared before reloading, so one request triggers only one reload.
            if (WCCacheUtil.getInstance().getWCId() != mWCId || WCCacheUtil.getInstance().getNeedRefreshData()) {
                WCCacheUtil.getInstance().setNeedRefreshData(false);
                mWCId = WCCacheUtil.getInstance().getWCId();
                mWCName = WCCacheUtil.getInstance().getWCName();
                titleTv.setText(mWCName);
                refreshDataList(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment is removed as a NetWork observer and the receiver is unregistered from the
        // same activity it was registered with, then the fields holding views, data and listeners
        // are nulled.
        NetWorkObserver.getInstance().removeObserver(this, WCMainFragment.class);
        getActivity().unregisterReceiver(mMsgRefreshBroadcastReceiver);
        wcAdapterItemOperate = null;
        mMsgRefreshBroadcastReceiver = null;
        mListView = null;
        mAdapter = null;
        mWCDatas = null;
        mWCMsgDatas = null;
        titleTv = null;
        rightImageButton = null;
        emptyView = null;
        searchEt = null;
        topLayout = null;
        rootView = null;
        lastCreateTime = null;
        mWCName = null;
        mPopuwindow = null;
    }

    private void initListViewLabel() {
        // The first call targets only the pull-down header and the second only the pull-up footer;
        // blank labels leave just the loading indicator.
        ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("");// 刚下拉时，显示的提示
        startLabels.setReleaseLabel("");// 下拉达到一定距离时，显示的提示
        startLabels.setRefreshingLabel("");// 刷新时
        // 设置上拉刷新文本
        ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
        // Footer labels are blanked the same way, so paging also shows no text.
        endLabels.setPullLabel("");// 刚上拉时，显示的提示
        endLabels.setReleaseLabel("");// 上拉达到一定距离时，显示的提示
        endLabels.setRefreshingLabel("");// 刷新时
    }
}
