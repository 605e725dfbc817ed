/*
 * Shows the working-circle notice messages stored in the local database, a page of mPageSize at a
 * time. Pull-down reloads from the newest message. Pull-up appends the next page, keyed by the
 * date of the last row loaded. Tapping a row acts on its type: a join notice switches to the
 * circle's main page, an invite notice asks the user to accept or reject and sends the choice to
 * the server, and any other notice opens its detail screen. Leaving the screen marks the messages
 * read and clears the "wc" badge.
 */
package com.velnevik.icolleague2.icworkingcircle.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCMsgNoticeAdapter;
import com.velnevik.icolleague2.icworkingcircleservice.request.WCMemberVerifyRequest;
import com.velnevik.icolleague2.icworkingcircleservice.sqlite.ICWCDbUtil;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.utils.BitmapUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.cmp.workingcircle.WCNoticeMsgVo;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.EMMConfigItem;
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 工作圈的通知消息
 */
public class WCMsgNoticeListActivity extends BaseActivity {

    private PullToRefreshListView mListView;

    private TextView mBackTv;

    private TextView mTitleTv;

    private RelativeLayout mEmptyWarningLayout;

    private WCMsgNoticeAdapter mAdapter;

    /**
     * Number of rows asked of the database per load; a page shorter than this switches off pull-up
     * loading.
     */
    private int mPageSize = 20;
    /**
     * Date of the last loaded row, which the next page query starts from; refreshDataList resets
     * it to 0.
     */
    private long lastCreateTime = 0;
    /**
     * Set by refreshDataList and cleared by getData once the list has been emptied, so only the
     * load after a refresh replaces the rows and later loads append.
     */
    private boolean isFirstPage;

    private List<WCNoticeMsgVo> mWCMsgDatas = new ArrayList<WCNoticeMsgVo>();

    /**
     * Ends the pull-to-refresh indicator once getData has rebuilt the list; the null check covers
     * a message handled after onDestroy cleared mListView.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 更新View
            if (mListView != null) {
                mListView.onRefreshComplete();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wc_msg_notice_list);
        initView();
        initData();
    }

    private void initView() {
        mEmptyWarningLayout = ((RelativeLayout) findViewById(R.id.wc_emptey_layout));
        mBackTv = ((TextView) findViewById(R.id.header_bar_tv_back));
        mTitleTv = ((TextView) findViewById(R.id.header_bar_tv_title));
        mListView = (PullToRefreshListView) findViewById(R.id.listView);
        EMMConfigItem emmConfig = InitConfig.getInstance().emmConfig;
        // The watermark is only drawn when there is no EMM config or its open flag is "0", and
        // only on API 16 and up, where View.setBackground exists.
        if (emmConfig == null || "0".equals(emmConfig.open)) {
            // 非EMM配置时显示水印背景
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (InitConfig.getInstance().watermarkOn) {
                    Drawable drawable = BitmapUtil.getWaterMarkDrawable(this);
                    if (drawable != null) {
                        findViewById(R.id.rootLayout).setBackground(drawable);
                    }
                }
            }
        }
    }

    private void initData() {
        mBackTv.setVisibility(View.VISIBLE);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleTv.setText(R.string.wc_notice_list_title);
        mAdapter = new WCMsgNoticeAdapter(this, mWCMsgDatas);
        mListView.setAdapter(mAdapter);
        // A transparent selector and zero divider height remove the default press highlight and
        // row separators.
        mListView.getRefreshableView().setSelector(new ColorDrawable(0));//去掉去阴影
        mListView.getRefreshableView().setDividerHeight(0);//去阴影
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshDataList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
        // BOTH allows pull-down refresh and pull-up paging; getData narrows this to
        // PULL_FROM_START when the last page came back short.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.onRefreshComplete();
        mListView.setForeRefresh(true);
        // Starts a refresh from code, so the first page is loaded through the refresh listener
        // rather than by a direct call.
        mListView.setRefreshing();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is moved down by one before it indexes mWCMsgDatas,
                // matching the one-row offset the pull-to-refresh list reports.
                position--;
                WCNoticeMsgVo wcNoticeMsgVo = mWCMsgDatas.get(position);
                // The type string is first mapped to a code, and the second switch acts on that
                // code; unknown types keep -1 and fall to the default branch.
                int click = -1;
                // 加入工作圈跳转首页，邀请加入需审核，其余跳转详情
                switch (wcNoticeMsgVo.type) {
                    case "addWcMember":
                        click = 0;
                        break;
                    case "inviteWcMember":
                        click = 1;
                        break;
                    case "like":
                        click = 2;
                        break;
                    case "comment":
                        click = 3;
                        break;
                    case "finish":
                        click = 4;
                        break;
                    case "modify":
                        click = 5;
                        break;
                    case "auser":
                        click = 6;
                        break;
                    default:
                        break;
                }
                switch (click) {
                    case 0:// 加入工作圈 跳转工作圈首页
                        // The chosen circle's id and name go into the shared cache before the
                        // broadcast, so the main fragment shown next can read which circle to
                        // display.
                        WCCacheUtil.getInstance().setWCid(wcNoticeMsgVo.wcId);
                        WCCacheUtil.getInstance().setWCName(wcNoticeMsgVo.wcName);
                        Intent intent = new Intent();
                        intent.setAction(Constants.getSetCurrentFragmentAction(WCMsgNoticeListActivity.this));
                        intent.putExtra("fragmentName", "WCMainFragment");
                        sendBroadcast(intent);
                        onBackPressed();
                        break;
                    case 1: //邀请加入工作圈 这时需要提示是否同意加入
                        // Only an invite with verify 0 opens the accept/reject dialog; a handled
                        // invite just shows a toast.
                        if (wcNoticeMsgVo.verify == 0) {
                            applyInWC(position, wcNoticeMsgVo.title, wcNoticeMsgVo.wcId, wcNoticeMsgVo.createBy);
                        } else {
                            Toast.makeText(WCMsgNoticeListActivity.this, "已审核过", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2: //点赞
                    case 3: //评论
                    case 4: //结束
                    case 5: //修改
                    case 6:
                    default:
                        // Like, comment, finish, modify, "auser" and unknown types all open the
                        // detail screen for the notice's msgId.
                        Intent msgIntent = new Intent(WCMsgNoticeListActivity.this, WCMsgDetailActivity.class);
                        msgIntent.putExtra("msgId", wcNoticeMsgVo.msgId);
                        startActivity(msgIntent);
                        break;
                }


            }
        });
    }

    /**
     * Builds the invite dialog with the notice title as its message. Here the negative button is
     * "agree" and sends verify 1, while the positive button is "reject" and sends verify 0. Both
     * then dismiss the dialog.
     */
    private void applyInWC(final int index, final String title, final long wcId, final int userId) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage(title);
        builder.setNegativeButton("同意",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        verifyMember(index, wcId, userId, 1);
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("拒绝",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        verifyMember(index, wcId, userId, 0);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Sends the accept (1) or reject (0) choice for user userId in circle wcId, with a progress
     * dialog shown until either callback runs. position, wcId and userId are passed as extra
     * request arguments and come back in the callback's args, which the success path reads by
     * index.
     */
    private void verifyMember(final int position, final long wcId, final int userId, final int verify) {
        if (NetWorkUtil.isNetworkConnected(this)) {
            DialogUtil.getInstance().showProgressDialog(this);
            NetWork.getInstance().sendRequest(new WCMemberVerifyRequest(wcId, userId, verify),
                    new NetWorkCallback() {

                        @Override
                        public void success(final String responseString, Response response, final Object... args) {
                            // Callbacks may arrive off the main thread, so dialog, list and toast
                            // work is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.getInstance().cancelProgressDialog();
                                    com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(responseString);
                                    if (jsonObject != null) {
                                        // Codes "1000" and "6027" both count as success. Any other
                                        // code shows the server's message field as a toast. A
                                        // response that parses to null is ignored, but the
                                        // progress dialog is still closed.
                                        if (TextUtils.equals(jsonObject.getString("code"), "1000") || TextUtils.equals(jsonObject.getString("code"), "6027")) {//标志着请求成功
                                            // args holds the three values passed after the
                                            // callback: index 0 the list position, 1 the circle
                                            // id, 2 the user id.
                                            if (args != null && args.length > 2) {
                                                int position = (int) args[0];
                                                long wcId = (long) args[1];
                                                int userId = (int) args[2];
                                                // The notice is stored as verified, and in memory
                                                // verify is set to 1 whether the user accepted or
                                                // rejected, so a later tap shows the "already
                                                // handled" toast instead of the dialog.
                                                ICWCDbUtil.getInstance().updateWCMsgVerify(wcId, userId);
                                                if (mWCMsgDatas != null && mAdapter != null) {
                                                    mWCMsgDatas.get(position).verify = 1;
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        } else {
                                            //服务器返回错误信息
                                            Toast.makeText(WCMsgNoticeListActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void fail(int errorCode, String errorMessage, Object... args) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A failed request only closes the progress dialog; the notice
                                    // keeps verify 0 and can be tried again.
                                    DialogUtil.getInstance().cancelProgressDialog();
                                }
                            });
                        }

                    }, position, wcId, userId);
        } else {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets paging so the next getData queries the newest page and replaces the list instead of
     * appending.
     */
    private void refreshDataList() {
        lastCreateTime = 0;
        isFirstPage = true;
        getData();
    }

    private void getData() {
        // The page is read from the database and applied to the list on the UI thread, because the
        // adapter and views may only change there.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                List<WCNoticeMsgVo> datas = null;
                if (isFirstPage) {
                    datas = ICWCDbUtil.getInstance().queryWCNoticeMsgVoFirstPage(mPageSize);
                } else {
                    datas = ICWCDbUtil.getInstance().queryWCNoticeMsgVoByPage(lastCreateTime, mPageSize);
                }
                // The clear happens only after the query, so the old rows stay in place while the
                // first page is read.
                if (isFirstPage) {
                    mWCMsgDatas.clear();
                    isFirstPage = false;
                }
                // An empty page leaves lastCreateTime and the list mode unchanged. For example,
                // with 45 messages, loads return 20, 20 and then 5. The short third page sets
                // PULL_FROM_START and pull-up stops. With exactly 40 messages, the third pull
                // returns 0 rows and the mode stays BOTH.
                if (datas.size() > 0) {
                    //记住最后一条的时间（分页数据）
                    lastCreateTime = datas.get(datas.size() - 1).date;
                    mWCMsgDatas.addAll(datas);
                    //当数量少于一页的数量的时候把上拉禁用掉
                    if (datas.size() < mPageSize) {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The empty-state layout is shown only when no rows are loaded at all, including
                // after a refresh that found nothing.
                if (mWCMsgDatas.size() == 0) {
                    mEmptyWarningLayout.setVisibility(View.VISIBLE);
                } else {
                    mEmptyWarningLayout.setVisibility(View.GONE);
                }
                // Posts message 1 so the handler calls onRefreshComplete and the pull indicator
                // ends.
                mHandler.sendEmptyMessageAtTime(1, 2000);
            }
        });
    }


    /**
     * Before the activity is torn down, the notices are stored as read and the working-circle
     * badge is cleared, if a message controller exists.
     */
    @Override
    protected void onDestroy() {
        //退出页面更新已读状态
        ICWCDbUtil.getInstance().updateWCMsgStatus();
        if (ICContext.getInstance().getMessageController()!=null) {
            ICContext.getInstance().getMessageController().clearChatRoomBadgeNum("wc");
        }
        super.onDestroy();
        // Views, adapter, handler and list are dropped after destruction so the activity no longer
        // holds on to them.
        mBackTv = null;
        mTitleTv = null;
        mEmptyWarningLayout = null;
        mHandler = null;
        mListView = null;
        mAdapter = null;
        mWCMsgDatas = null;
    }
}
