/*
 * Shows the work-circle "new messages" list and applies the user's actions on its items: deleting
 * a message or comment, liking and unliking, voting, finishing tasks and joining activities. Views
 * are bound first, then the list is loaded from the server, and adapter taps arrive in
 * wcAdapterItemOperate with an operate code in obj[0]. Most actions send a request whose extras
 * (usually the message id first) come back in success, which picks a parser by request tag; the
 * parser patches the matching item in mWCMsgDatas and refreshes the adapter. Each change except
 * the list load is also broadcast on the work-circle update action, so other screens holding the
 * same message can apply it.
 */
package com.velnevik.icolleague2.icworkingcircle.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCMsgAdapter;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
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
import com.velnevik.icolleague2.icworkingcircleservice.request.GetWCNewMsgRequest;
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
import com.velnevik.icolleague2.utils.initdata.EMMConfigItem;
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.velnevik.icolleague2.view.ActionSheet;
import com.velnevik.icolleague2.view.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Response;

/**
 * 工作圈新消息列表
 */

public class WCNewMsgListActivity extends BaseActivity implements NetWorkCallback {
    private TextView mBackTv;
    private TextView mTitleTv;
    private ListView mListView;
    private WCMsgAdapter mAdapter;
    /**
     * Backing list shared with the adapter. parseMsgList replaces its contents wholesale, the
     * other parsers, joinActive and onActivityResult patch single items in place, and onDestroy
     * sets it to null.
     */
    private List<WCMsgBean> mWCMsgDatas = new ArrayList<>();
    /**
     * Never changed in the shown code, so every load asks GetWCNewMsgRequest for page 1.
     */
    private int page=1;
    /**
     * Id of the last item the user acted on, set in wcAdapterItemOperate before any dispatch. It
     * is sent as "msgId" in success broadcasts and in forwarded activity results, so it names the
     * last tapped message rather than the one a given response belongs to.
     */
    private long msgId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initData because initData dereferences the bound views, and the
        // adapter must be attached before getMsgDetailData so the loaded data has a list to show
        // in.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wc_msg_detail);
        initView();
        initData();
        getMsgDetailData();
    }

    private void initView() {
        mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
        mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        mListView = (ListView) findViewById(R.id.listView);
    }

    private void initData() {
        // The back label is made visible here and simply closes the screen, since the shared
        // header layout is reused.
        mBackTv.setVisibility(View.VISIBLE);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleTv.setText("新消息");
        // The adapter wraps the same list instance, so later in-place edits to mWCMsgDatas only
        // need notifyDataSetChanged rather than a new adapter.
        mAdapter =new WCMsgAdapter(this, mWCMsgDatas);
        mAdapter.setWCAdapterItemOperate(wcAdapterItemOperate);
        mListView.setAdapter(mAdapter);
        EMMConfigItem emmConfig = InitConfig.getInstance().emmConfig;
        // The watermark is applied only when there is no EMM config or its open flag is "0", and
        // then only if the global watermark flag is set.
        if (emmConfig == null || "0".equals(emmConfig.open)) {
            //开启水印
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && InitConfig.getInstance().watermarkOn) {
                Drawable waterMarkDrawable = BitmapUtil.getWaterMarkDrawable(this);
                if (null != waterMarkDrawable) {
                    View viewById = findViewById(R.id.rootLayout);
                    viewById.setBackground(waterMarkDrawable);
                }
            }
        }
    }


    private void getMsgDetailData(){
        if (NetWorkUtil.isNetworkConnected(this)) {
            // The progress dialog shown here is dismissed in both success and fail, so every
            // request path that shows it relies on one of those callbacks arriving.
            DialogUtil.getInstance().showProgressDialog(this);
            NetWork.getInstance().sendRequest(new GetWCNewMsgRequest(page), this);
        }else {
            // Without a connection nothing is sent and the list stays as it was, empty on first
            // open.
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 投票操作请求
     *
     * @param position
     */
    private void sendVoteRequest(final int position, Object... args) {
        if (NetWorkUtil.isNetworkConnected(this)) {
            long msgId = mWCMsgDatas.get(position).msgId;
            String voteIds= (String) args[1];
            DialogUtil.getInstance().showProgressDialog(this);
            // Extras are the message id and args[2]; their order must match how parseVoteResult
            // reads obj[0] and obj[1].
            NetWork.getInstance().sendRequest(new SetVoteRequest(msgId, voteIds), this, mWCMsgDatas.get(position).msgId, args[2]);
        } else {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 操作任务请求
     */
    private void operateTaskRequest(int position, long msgId, int itemId, int status) {
        int operateTaskType;
        if (status == 1) {
            operateTaskType = 0;
        } else {
            operateTaskType = 1;
        }
        if (NetWorkUtil.isNetworkConnected(this)) {
            DialogUtil.getInstance().showProgressDialog(this);
            // Extras are message id, item id and operation, read back by parseTaskResult as
            // obj[0], obj[1] and obj[2].
            NetWork.getInstance().sendRequest(new FinishTaskRequest(msgId, itemId, operateTaskType), this,
                    msgId, itemId, operateTaskType);
        } else {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void success(final String responseString, final Response response, final Object... obj) {
        // All work is posted to the UI thread because it touches dialogs, toasts and the adapter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed before any checks, so even an empty or untagged response
                // clears it.
                DialogUtil.getInstance().cancelProgressDialog();
                // An empty body ends handling without any toast or broadcast.
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        // The request tag is what routes the response, so a response without its
                        // request cannot be handled.
                        if (response == null || response.request() == null) {
                            return;
                        }
                        String requestTag = response.request().tag().toString();
                        // The broadcast intent is built for every tag but only sent for the
                        // mutating cases below; it carries the raw response and the request extras
                        // so receivers can repeat the same parsing on their own lists.
                        Intent intent = new Intent();
                        intent.putExtra("refresh", true);
                        intent.putExtra("msgId", msgId);
                        intent.putExtra("responseString", responseString);
                        intent.putExtra("object", (Serializable) obj);
                        intent.putExtra("requestTag", requestTag);
                        intent.setAction(Constants.getWcUpdateAction(WCNewMsgListActivity.this));
                        // Maps the tag string to a case number; for example a tag of
                        // "AddPraiseRequest" gives 3, and any tag not listed gives -1, which falls
                        // to default and is ignored.
                        int codeType =
                            "GetWCNewMsgRequest".equals(requestTag) ? 0
                                :
                                "DeleteMsgRequest".equals(requestTag) ? 1
                                    :
                                    "DeleteCommentRequest".equals(requestTag) ? 2
                                        :
                                        "AddPraiseRequest".equals(requestTag) ? 3
                                            :
                                            "CancelPraiseRequest".equals(requestTag) ? 4
                                                : "FinishTaskRequest".equals(requestTag) ? 5
                                                    : "SetVoteRequest"
                                                    .equals(requestTag) ? 6 : -1;
                        switch (codeType) {
                            case 0:
                                // The list load refreshes only this screen, so no broadcast is
                                // sent for it.
                                parseMsgList(responseString);
                                break;
                            case 1:
                                parseDeleteMsg(responseString, obj);
                                // Each parser catches its own exceptions and shows its own failure
                                // toast, so the broadcast is sent after it whatever response code
                                // the parser saw.
                                sendBroadcast(intent);
                                break;
                            case 2:
                                parseDeleteComment(responseString, obj);
                                sendBroadcast(intent);
                                break;
                            case 5:
                                parseTaskResult(responseString, obj);
                                sendBroadcast(intent);
                                break;
                            case 6:
                                parseVoteResult(responseString, obj);
                                sendBroadcast(intent);
                                break;
                            case 3:
                                parseAddPraiseItem(responseString, obj);
                                sendBroadcast(intent);
                                break;
                            case 4:
                                parseCancelPraiseItem(responseString, obj);
                                sendBroadcast(intent);
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @Override
    public void fail(int errno, String responseStr, Object... obj) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
            }
        });
    }

    /**
     * runOnUiThread runs at once when already on the UI thread and posts otherwise, so this can be
     * called from any parser regardless of thread.
     */
    private void adapterNotifyChange() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void parseMsgList(String msgListStr) {
        try {
            MsgListResponse response= new MsgListResponse(msgListStr);
            // "1000" is treated as the success code by every parser in this screen.
            if (TextUtils.equals(response.code, "1000")) {
                // A success with null data keeps the previous items rather than clearing them.
                if (response.data != null) {
                    mWCMsgDatas.clear();
                    mWCMsgDatas.addAll(response.data);
                    adapterNotifyChange();
                }
                // An empty list after a successful load shows the server message, or a default
                // "message deleted" text when the message is empty.
                if (mWCMsgDatas.size()==0){
                    Toast.makeText(this, TextUtils.isEmpty(response.message)?"此消息已被删除" :response.message, Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                // Non-success codes show the server message, falling back to a generic "failed to
                // load" text.
                Toast.makeText(this, TextUtils.isEmpty(response.message)?"获取数据失败" : response.message, Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the current user's like to the liked item. obj[0] is the message id and obj[1] is true,
     * both supplied by operate case 12.
     */
    private void parseAddPraiseItem(String status, Object... obj) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(status);
            if (TextUtils.equals(jsonObject.getString("code"), "1000")) {
                if (obj != null) {
                    boolean isLike = (boolean) obj[1];
                    long msgId = (long) obj[0];
                    int position = -1;
                    // The item is found again by message id, because the list may have changed
                    // between sending and the response; if it is gone the response is dropped.
                    for (int i = 0; i < mWCMsgDatas.size(); i++) {
                        if (mWCMsgDatas.get(i).msgId == msgId) {
                            position = i;
                            break;
                        }
                    }
                    if (position == -1) {
                        return;
                    }
                    WCMsgPriaseBean wcMsgLikeBean = new WCMsgPriaseBean();
                    // The server's "id" becomes the like entry's commentId and is stored as
                    // isLikeId, which operate case 13 later sends to cancel this like.
                    wcMsgLikeBean.commentId = jsonObject.getIntValue("id");
                    wcMsgLikeBean.createBy = WCCacheUtil.getInstance().getWcUserId();
                    wcMsgLikeBean.creator = CacheUtil.getInstance().getChineseName();
                    // The like entry is appended to likeList with the current user's id and name
                    // so the liker list updates without a reload.
                    mWCMsgDatas.get(position).content.likeList.add(wcMsgLikeBean);
                    mWCMsgDatas.get(position).content.isLike = isLike;
                    mWCMsgDatas.get(position).content.isLikeId = wcMsgLikeBean.commentId;
                    adapterNotifyChange();
                }
            } else {
                Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the current user's like. obj[1] is false from operate case 13 and becomes the new
     * isLike value.
     */
    private void parseCancelPraiseItem(String status, Object... obj) {
        try {
            BaseResponse baseResponse = new Gson().fromJson(status, BaseResponse.class);
            if (TextUtils.equals(baseResponse.code, "1000")) {
                if (obj != null) {
                    boolean isLike = (boolean) obj[1];
                    long msgId = (long) obj[0];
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
                    // Only the first entry whose creator id equals the current user's id is
                    // removed; if none matches, likeList is unchanged but isLike is still updated.
                    for (int j = 0; j < mWCMsgDatas.get(position).content.likeList.size(); j++) {
                        if (mWCMsgDatas.get(position).content.likeList.get(j).createBy
                                ==
                                WCCacheUtil.getInstance().getWcUserId()) {
                            mWCMsgDatas.get(position).content.likeList.remove(j);
                            break;
                        }
                    }
                    mWCMsgDatas.get(position).content.isLike = isLike;
                    adapterNotifyChange();
                }
            } else {
                // Unlike the other parsers, a failure here shows the server message directly with
                // no fallback text.
                Toast.makeText(this, baseResponse.message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a successful vote using the result list the adapter supplied, which arrives as
     * obj[1].
     */
    private void parseVoteResult(String status, Object... obj) {
        try {
            BaseResponse response = new Gson().fromJson(status, BaseResponse.class);
            if (TextUtils.equals(response.code, "1000")) {
                if (obj != null) {
                    long msgId = (long) obj[0];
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

                    List voteList = (List) obj[1];
                    // totalCount grows only on the first vote by this user, so changing an
                    // existing vote does not count the voter twice; hasVoted is then forced true.
                    if (!mWCMsgDatas.get(position).content.vote.hasVoted) {
                        mWCMsgDatas.get(position).content.vote.totalCount++;
                    }
                    mWCMsgDatas.get(position).content.vote.hasVoted = true;
                    // The result list and the content list are both replaced by the same supplied
                    // list.
                    mWCMsgDatas.get(position).content.vote.voteResultList.clear();
                    mWCMsgDatas.get(position).content.vote.voteResultList.addAll(voteList);
                    mWCMsgDatas.get(position).content.vote.voteContentList.clear();
                    mWCMsgDatas.get(position).content.vote.voteContentList.addAll(voteList);
                    adapterNotifyChange();

                }
            } else {
                Toast.makeText(this, "投票失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a deleted message from this screen's list, found by the message id in obj[0].
     */
    private void parseDeleteMsg(String status, Object... obj) {
        try {
            BaseResponse response = new Gson().fromJson(status, BaseResponse.class);
            if (TextUtils.equals(response.code, "1000")) {
                if (obj != null) {
                    long msgId = (long) obj[0];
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
                    // Removing the row shifts later positions, which is why every parser looks
                    // items up by message id rather than reusing an adapter position.
                    mWCMsgDatas.remove(position);
                    adapterNotifyChange();
                }
            } else {
                Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a deleted comment. obj[0] is the message id and obj[1] is the comment's index in
     * commentList, forwarded from comfirToDelete.
     */
    private void parseDeleteComment(String status, Object... obj) {
        try {
            BaseResponse response = new Gson().fromJson(status, BaseResponse.class);
            if (TextUtils.equals(response.code, "1000")) {
                if (obj != null) {
                    long msgId = (long) obj[0];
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
                    // Casting obj[1] to int selects List.remove(int), so the comment is removed by
                    // index rather than by object equality.
                    mWCMsgDatas.get(position).content.commentList.remove(((int) obj[1]));
                    adapterNotifyChange();
                }
            } else {
                Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a task toggle locally. obj[1] is the task item id and obj[2] is the new status
     * computed in operateTaskRequest.
     */
    private void parseTaskResult(String taskFinishResult, Object... obj) {
        try {
            BaseResponse response = new Gson().fromJson(taskFinishResult, BaseResponse.class);
            if (TextUtils.equals(response.code, "1000")) {
                if (obj != null) {
                    long msgId = (long) obj[0];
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
                    int itemId = (int) obj[1];
                    int finishFlag = (int) obj[2];

                    WCMsgTaskBean wcMsgTaskBean = mWCMsgDatas.get(position).content.task;
                    List<WCMsgTaskResultBean> finishTaskList = new ArrayList<>();
                    List<WCMsgTaskResultBean> unfinishTaskList = new ArrayList<>();
                    List<WCMsgTaskResultBean> taskList = new ArrayList<>();
                    // One pass updates the matching item and sorts every item into the finished
                    // list (status 1) or the unfinished list, with all items also copied to
                    // taskList.
                    for (int i = 0; i < wcMsgTaskBean.taskResultList.size(); i++) {
                        if (wcMsgTaskBean.taskResultList.get(i).itemId == itemId) {
                            wcMsgTaskBean.taskResultList.get(i).status = finishFlag;
                            // The finish time is the current epoch milliseconds as a string,
                            // formatted for display, with the current user's name as finisher. The
                            // stamp is written for either new status, including un-finishing.
                            String finishTime = "" + new Date().getTime();
                            wcMsgTaskBean.taskResultList.get(i).realFinishAt = finishTime;
                            wcMsgTaskBean.taskResultList.get(i).realFinishAtStr = WCUtil
                                .getStringDayFormatResult(finishTime);
                            wcMsgTaskBean.taskResultList.get(i).realFinishor = CacheUtil.getInstance().getChineseName();
                        }
                        if (wcMsgTaskBean.taskResultList.get(i).status == 1) {
                            finishTaskList.add(wcMsgTaskBean.taskResultList.get(i));
                        } else {
                            unfinishTaskList.add(wcMsgTaskBean.taskResultList.get(i));
                        }
                        taskList.add(wcMsgTaskBean.taskResultList.get(i));
                    }
                    // The new lists are built as copies first because taskResultList itself is
                    // cleared and refilled here; clearing it before copying would lose every item.
                    mWCMsgDatas.get(position).content.task.taskFinishResultList.clear();
                    mWCMsgDatas.get(position).content.task.taskUnFinishResultList.clear();
                    mWCMsgDatas.get(position).content.task.taskResultList.clear();
                    mWCMsgDatas.get(position).content.task.taskFinishResultList.addAll(finishTaskList);
                    mWCMsgDatas.get(position).content.task.taskUnFinishResultList.addAll(unfinishTaskList);
                    mWCMsgDatas.get(position).content.task.taskResultList.addAll(taskList);
                    // Counts come from the rebuilt lists. For example three items with statuses 1,
                    // 0 and 0, where the second is set to 1, give finishCount 2 and totalCount 3.
                    mWCMsgDatas.get(position).content.task.finishCount = finishTaskList.size();
                    mWCMsgDatas.get(position).content.task.totalCount = taskList.size();

                    adapterNotifyChange();
                }
            } else {
                Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Receives adapter taps. obj[0] is the operate code and the remaining entries depend on it.
     * Any bad cast or out-of-range position is caught and the tap is dropped.
     */
    private WCAdapterItemOperate wcAdapterItemOperate = new WCAdapterItemOperate() {
        @Override
        public void operate(int position, Object... obj) {
            if (obj != null && obj.length > 0) {
                try {
                    // Recorded before the switch so success and onActivityResult know which
                    // message the latest action came from.
                    msgId=mWCMsgDatas.get(position).msgId;
                    int operateType = (int) obj[0];
                    switch (operateType) {
                        // Codes 11 (message) and 14 (comment) both go through the same
                        // confirmation sheet, which then chooses the request by code.
                        case 11:
                            comfirToDelete(position, obj);
                            break;
                        case 14:
                            comfirToDelete(position, obj);
                            break;
                        case 15:
                            joinActive(position, obj);
                            break;
                        case 12:
                            DialogUtil.getInstance().showProgressDialog(WCNewMsgListActivity.this);
                            // Liking sends the message id and true as extras, which
                            // parseAddPraiseItem reads as obj[0] and obj[1].
                            NetWork.getInstance()
                                    .sendRequest(new AddPraiseRequest(mWCMsgDatas.get(position).msgId),
                                            WCNewMsgListActivity.this
                                            , mWCMsgDatas.get(position).msgId, true);
                            break;
                        case 13:
                            DialogUtil.getInstance().showProgressDialog(WCNewMsgListActivity.this);
                            // Unliking sends the stored isLikeId from the earlier like, with the
                            // message id and false as extras for parseCancelPraiseItem.
                            NetWork.getInstance().sendRequest(
                                    new CancelPraiseRequest(mWCMsgDatas.get(position).content.isLikeId),
                                    WCNewMsgListActivity.this, mWCMsgDatas.get(position).msgId, false);
                            break;
                        case 17:
                            // Code 17 launches the adapter's intent with obj[2] as request code;
                            // the result comes back to onActivityResult, which handles codes 502
                            // to 505.
                            startActivityForResult((Intent) obj[1], (int) obj[2]);
                            break;
                        case 18:
                            comfirToOperateTask(position, obj);
                            break;
                        case 19:
                            sendVoteRequest(position, obj);
                            break;
                        case 20:
                            // Code 20 only redraws, for changes the adapter has already made to
                            // the shared items.
                            adapterNotifyChange();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Asks for confirmation before toggling a task. obj[1] is the task item id and obj[2] its
     * current status, which chooses between the "cancel completion" and "complete" prompts.
     */
    private void comfirToOperateTask(final int position, final Object... obj) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        int status = (int) obj[2];
        if (status == 1) {
            builder.setMessage("是否确认取消完成此项任务");
        } else {
            builder.setMessage("是否确认完成此项任务");
        }

        builder.setNegativeButton("取消",
            new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        builder.setPositiveButton("确认",
            new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The request is sent only on confirm, and the position is resolved to a
                    // message id at that moment.
                    try {
                        operateTaskRequest(position, mWCMsgDatas.get(position).msgId, (int) obj[1],
                            (int) obj[2]);
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        builder.create().show();
    }

    /**
     * Shows a one-item action sheet and sends the delete only when it is tapped. The progress
     * dialog is shown before the switch.
     */
    private void comfirToDelete(final int position, final Object... obj) {
        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.addMenuItem("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().showProgressDialog(WCNewMsgListActivity.this);
                int operateType = (int) obj[0];
                switch (operateType) {
                    case 11:
                        // The message id is both the request argument and the only extra, as
                        // parseDeleteMsg reads obj[0].
                        NetWork.getInstance().sendRequest(new DeleteMsgRequest(mWCMsgDatas.get(position).msgId),
                            WCNewMsgListActivity.this,
                            mWCMsgDatas.get(position).msgId);
                        break;
                    case 14:
                        // For comments obj[2] is the comment id sent to the server, while obj[1]
                        // travels as the extra that parseDeleteComment uses as the list index.
                        NetWork.getInstance().sendRequest(new DeleteCommentRequest((int) obj[2]),
                            WCNewMsgListActivity.this,
                            mWCMsgDatas.get(position).msgId, obj[1]);
                        break;
                }
            }
        });
        actionSheet.show();
    }

    /**
     * Applies an activity reply entirely on the client, with no request: obj[6] is the message id,
     * obj[4] the new result bean, obj[1] to obj[3] the count deltas and obj[5] the new join state.
     */
    private void joinActive(final int position, final Object... obj) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    long msgId = (long) obj[6];
                    List<WCMsgBean> msgDatas = mWCMsgDatas;
                    int msgPosition = -1;
                    for (int i = 0; i < msgDatas.size(); i++) {
                        if (msgDatas.get(i).msgId == msgId) {
                            msgPosition = i;
                            break;
                        }
                    }
                    if (msgPosition == -1) {
                        return;
                    }
                    WCMsgActiveResultBean wcMsgActiveResultBean = (WCMsgActiveResultBean) obj[4];
                    mWCMsgDatas.get(msgPosition).content.activity.activityResult.join =
                        wcMsgActiveResultBean.join;
                    mWCMsgDatas.get(msgPosition).content.activity.activityResult.notjoin =
                        wcMsgActiveResultBean.notjoin;
                    mWCMsgDatas.get(msgPosition).content.activity.activityResult.notsurejoin =
                        wcMsgActiveResultBean.notsurejoin;
                    // The deltas are added to the existing counts; for example joinCount 4 with
                    // obj[1] of 1 becomes 5, and a negative delta lowers it.
                    mWCMsgDatas.get(msgPosition).content.activity.joinCount += (int) obj[1];
                    mWCMsgDatas.get(msgPosition).content.activity.notjoinCount += (int) obj[2];
                    mWCMsgDatas.get(msgPosition).content.activity.notsureCount += (int) obj[3];
                    mWCMsgDatas.get(msgPosition).content.activity.isJoin = (int) obj[5];
                    adapterNotifyChange();
                    // This mirrors the broadcast sent in success, using the fixed tag
                    // "ApplyActivityRequest" so receivers can treat it like a server reply.
                    Intent intent = new Intent();
                    intent.putExtra("refresh", true);
                    intent.putExtra("msgId", msgId);
                    intent.putExtra("object", (Serializable) obj);
                    intent.putExtra("requestTag", "ApplyActivityRequest");
                    intent.setAction(Constants.getWcUpdateAction(WCNewMsgListActivity.this));
                    sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that carry refresh set to true are handled; cancelled or plain results are
        // ignored.
        if (data == null) {
            return;
        }
        boolean refresh = data.getBooleanExtra("refresh", false);
        if (!refresh) {
            return;
        }
        // The result is forwarded as a broadcast tagged with the last tapped message id and the
        // request code before this screen updates its own copy.
        data.putExtra("msgId",msgId);
        data.putExtra("requestCode", requestCode);
        data.setAction(Constants.getWcUpdateAction(WCNewMsgListActivity.this));
        sendBroadcast(data);
        // Reads back the field value just written, so the row is found by the last tapped message.
        long msgId=data.getLongExtra("msgId",0);
        List<WCMsgBean> msgDatas = mWCMsgDatas;
        int msgPosition = -1;
        for (int i = 0; i < msgDatas.size(); i++) {
            if (msgDatas.get(i).msgId == msgId) {
                msgPosition = i;
                break;
            }
        }
        if (msgPosition == -1) {
            return;
        }
        switch (requestCode) {
            case 502:
                WCMsgCommentBean commentBean = (WCMsgCommentBean) data.getSerializableExtra("comment");
                // A comment added on another screen is formatted here before being appended, so it
                // shows like the loaded comments.
                commentBean.contentFormat = WCUtil.getFormatUserToName(commentBean.content);
                mWCMsgDatas.get(msgPosition).content.commentList.add(commentBean);
                adapterNotifyChange();
                break;
            case 503:
                ArrayList<WCMsgTaskResultBean> taskList = (ArrayList<WCMsgTaskResultBean>) data.getSerializableExtra
                    ("taskItemList");

                ArrayList<WCMsgTaskResultBean> finishTaskList = new ArrayList<>();
                ArrayList<WCMsgTaskResultBean> unfinishTaskList = new ArrayList<>();
                String taskEndTime="0";
                for (int i = 0; i < taskList.size(); i++) {
                    // Items are renumbered 1 to n in the order returned, replacing any earlier
                    // numbering.
                    taskList.get(i).num =""+(i+1);
                    if (taskList.get(i).status == 1) {
                        finishTaskList.add(taskList.get(i));
                    } else {
                        unfinishTaskList.add(taskList.get(i));
                    }
                    // taskEndTime starts at "0" and is replaced by an item's finishAt whenever
                    // WCUtil.getCompareTimeResult of the current candidate against it returns less
                    // than 1; items without a finishAt are skipped.
                    if(!TextUtils.isEmpty(taskList.get(i).finishAt)&&WCUtil.getCompareTimeResult(taskEndTime,taskList.get(i).finishAt)<1){
                        taskEndTime=taskList.get(i).finishAt;
                    }
                }
                // taskEndTime is never empty at this point, so the end time is always written,
                // staying "0" when no item had a finishAt.
                if(!TextUtils.isEmpty(taskEndTime)){
                    mWCMsgDatas.get(msgPosition).content.task.endTime = taskEndTime;
                    mWCMsgDatas.get(msgPosition).content.task.endTimeStr = WCUtil.getStringDayFormatResult(taskEndTime);
                }
                mWCMsgDatas.get(msgPosition).content.task.taskResultList.clear();
                mWCMsgDatas.get(msgPosition).content.task.taskFinishResultList.clear();
                mWCMsgDatas.get(msgPosition).content.task.taskUnFinishResultList.clear();
                mWCMsgDatas.get(msgPosition).content.task.taskResultList.addAll(taskList);
                mWCMsgDatas.get(msgPosition).content.task.taskFinishResultList.addAll(finishTaskList);
                mWCMsgDatas.get(msgPosition).content.task.taskUnFinishResultList.addAll(unfinishTaskList);
                mWCMsgDatas.get(msgPosition).content.task.finishCount = finishTaskList.size();
                mWCMsgDatas.get(msgPosition).content.task.totalCount = taskList.size();
                // The edited task title replaces the message title as well.
                mWCMsgDatas.get(msgPosition).title = data.getStringExtra("task_title");
                adapterNotifyChange();
                break;

            case 504:
                // Codes 504 and 505 both replace the message's topic list with the returned one; a
                // missing list leaves it empty.
                ArrayList shaixuanList = (ArrayList) data.getSerializableExtra("topicList");
                mWCMsgDatas.get(msgPosition).content.topicList.clear();
                if (shaixuanList != null) {
                    mWCMsgDatas.get(msgPosition).content.topicList.addAll(shaixuanList);
                }
                adapterNotifyChange();
                break;
            case 505:
                ArrayList activityList = (ArrayList) data.getSerializableExtra("topicList");
                mWCMsgDatas.get(msgPosition).content.topicList.clear();
                if (activityList != null) {
                    mWCMsgDatas.get(msgPosition).content.topicList.addAll(activityList);
                }
                adapterNotifyChange();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the network observer, then drops the references to the
        // item callback, views, adapter and data list.
        NetWorkObserver.getInstance().removeObserver(this, WCNewMsgListActivity.class);
        wcAdapterItemOperate = null;
        mBackTv = null;
        mTitleTv = null;
        mListView = null;
        mAdapter = null;
        mWCMsgDatas = null;
    }
}
