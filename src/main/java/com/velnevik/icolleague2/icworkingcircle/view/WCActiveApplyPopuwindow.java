/*
 * Shows a centred popup where the current user can answer an activity invitation (join, not join,
 * not sure) and see who gave each answer. The constructor takes the activity's three user lists
 * from the result bean and builds the whole view at once. Each checkbox tap sends an
 * ApplyActivityRequest, and this object is the network callback. On success it moves the user into
 * the chosen list, writes the lists back into the bean and reports per-list count changes to an
 * optional item-operate listener. On failure it restores the checkboxes.
 */
package com.velnevik.icolleague2.icworkingcircle.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCUserAdapter;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
import com.velnevik.icolleague2.icworkingcircleservice.bean.UserBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgActiveResultBean;
import com.velnevik.icolleague2.icworkingcircleservice.request.ApplyActivityRequest;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * The network callbacks need mContext to be an Activity, because they cast it to post work with
 * runOnUiThread.
 */
public class WCActiveApplyPopuwindow implements NetWorkCallback {

    private PopupWindow mPopupWindow;
    private Context mContext;

    private HorizontalListView mJoinListView, mUnJoinListView, mNotsureJoinListView;
    /**
     * These fields point at the same list objects as the bean's join, notjoin and notsurejoin
     * fields. When the bean held null, they point at fresh empty lists instead.
     */
    private List<UserBean> mJoinlist, mUnJoinlist, mNotsureJoinlist;
    private WCUserAdapter mJoinAdapter, mUnJoinAdapter, mNotsureJoinAdapter;
    private TextView mJoinTv, mUnJoinTv, mNotsureJoinTv, mTitleTv;

    private LinearLayout mOperateLayout;
    private WCMsgActiveResultBean wcMsgActiveResultBean;
    /**
     * The message id is sent in every ApplyActivityRequest and passed back to the item-operate
     * listener.
     */
    private long msgId;

    /**
     * This listener is optional. When it is null, a successful answer updates the lists and bean
     * but notifies nothing.
     */
    private WCAdapterItemOperate wcAdapterItemOperate;
    /**
     * The list position given by the caller, handed back unchanged to the item-operate listener.
     */
    private int position;

    public void setWCAdapterItemOperate(WCAdapterItemOperate wcAdapterItemOperate) {
        this.wcAdapterItemOperate = wcAdapterItemOperate;
    }

    /**
     * The answer the user had when the popup opened: 0 none, 1 join, 2 not join, 3 not sure. These
     * are the same codes the checkboxes send. It is the state that fail() restores the checkboxes
     * to.
     */
    private int isJoin;//活动的参加状态
    /**
     * When true, the activity is closed: the answer buttons are hidden and the title shows the
     * results heading.
     */
    private boolean isClose;

    /**
     * 参加和确定参加各按钮的布局初始化
     *
     * @param mContext                上下文对象
     * @param msgId                   消息id
     * @param wcMsgActiveResultAipBean 活动人员实体类
     * @param isJoin                  活动是否参与
     * @param isClose                 活动是否结束
     */
    public WCActiveApplyPopuwindow(Context mContext, int position, long msgId, WCMsgActiveResultBean wcMsgActiveResultAipBean, int isJoin, boolean isClose) {
        this.mContext = mContext;
        this.wcMsgActiveResultBean = wcMsgActiveResultAipBean;
        // These lines copy references, not lists, so the changes success() makes also change the
        // caller's bean before the explicit write-back.
        this.mJoinlist = wcMsgActiveResultAipBean.join;
        this.mNotsureJoinlist = wcMsgActiveResultAipBean.notsurejoin;
        this.mUnJoinlist = wcMsgActiveResultAipBean.notjoin;

        this.isJoin = isJoin;
        this.msgId = msgId;
        this.isClose = isClose;
        this.position = position;
        // Replacing null lists here lets the adapters, loops and counts below treat a missing list
        // as empty.
        if(mJoinlist == null) {
            this.mJoinlist = new ArrayList<>();
        }
        if(mUnJoinlist == null) {
            this.mUnJoinlist = new ArrayList<>();
        }
        if(mNotsureJoinlist == null) {
            this.mNotsureJoinlist = new ArrayList<>();
        }
        // The view is built inside the constructor, so show() can be called as soon as the object
        // exists.
        initPopuwindow();
    }

    /**
     * 初始化弹窗控件
     */
    public void initPopuwindow() {

        // Inflating with a null parent is fine here, because the popup sets its own width and
        // height below.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.wc_active_apply_dialog, null);

        mTitleTv = (TextView) mView.findViewById(R.id.wc_active_apply_title_tv);
        mJoinTv = (TextView) mView.findViewById(R.id.wc_active_join_tv);
        mUnJoinTv = (TextView) mView.findViewById(R.id.wc_active_unjoin_tv);
        mNotsureJoinTv = (TextView) mView.findViewById(R.id.wc_active_notsure_join_tv);

        mOperateLayout = (LinearLayout) mView.findViewById(R.id.wc_active_apply_layout);
        if(isClose) {
            mOperateLayout.setVisibility(View.GONE);
            mTitleTv.setText(R.string.wc_active_apply_result_title_tv);
        } else {
            mTitleTv.setText(R.string.wc_active_apply_title_tv);
            mOperateLayout.setVisibility(View.VISIBLE);
        }
        // A tap on the background area outside the content card closes the popup.
        mView.findViewById(R.id.bgTagView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        //屏蔽点击区域
        mView.findViewById(R.id.wc_active_content_layout).setOnClickListener(new View.OnClickListener() {
            // This empty listener consumes taps on the content card, so they do not fall through
            // to the background view that dismisses the popup.
            @Override
            public void onClick(View view) {

            }
        });

        CheckBox mJoinCb = (CheckBox) mView.findViewById(R.id.wc_active_join_cb);
        CheckBox mUnJoinCb = (CheckBox) mView.findViewById(R.id.wc_active_unjoin_cb);
        CheckBox mNotSureJoinCb = (CheckBox) mView.findViewById(R.id.wc_active_notsure_join_cb);

        // Codes other than 0 to 3 also leave every box unchecked.
        switch (isJoin) {
            case 0:
                break;
            case 1:
                mJoinCb.setChecked(true);
                break;
            case 2:
                mUnJoinCb.setChecked(true);
                break;
            case 3:
                mNotSureJoinCb.setChecked(true);
                break;
        }
        // A CheckBox flips its own checked state before this listener runs. The box therefore
        // looks selected while the request is pending, and fail() has to undo that. The third
        // argument comes back to success() as type[0].
        mJoinCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.getInstance().showProgressDialog(mContext);
                NetWork.getInstance().sendRequest(new ApplyActivityRequest(msgId, 1), WCActiveApplyPopuwindow.this, 1);
            }
        });
        mNotSureJoinCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.getInstance().showProgressDialog(mContext);
                NetWork.getInstance().sendRequest(new ApplyActivityRequest(msgId, 3), WCActiveApplyPopuwindow.this, 3);
            }
        });
        mUnJoinCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.getInstance().showProgressDialog(mContext);
                NetWork.getInstance().sendRequest(new ApplyActivityRequest(msgId, 2), WCActiveApplyPopuwindow.this, 2);
            }
        });

        // The three groups behave like an accordion: opening one hides the other two, and tapping
        // the open one closes it. Empty groups ignore taps. These listeners read the adapters and
        // list views assigned further down, which is safe only because no tap can arrive before
        // this method returns.
        mView.findViewById(R.id.wc_active_apply_join_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mJoinAdapter.getCount() > 0) {
                    mNotsureJoinListView.setVisibility(View.GONE);
                    mUnJoinListView.setVisibility(View.GONE);
                    if (mJoinListView.getVisibility() == View.VISIBLE) {
                        mJoinListView.setVisibility(View.GONE);
                    } else {
                        mJoinListView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mView.findViewById(R.id.wc_active_apply_notsure_join_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mNotsureJoinAdapter.getCount() > 0) {
                    mJoinListView.setVisibility(View.GONE);
                    mUnJoinListView.setVisibility(View.GONE);

                    if (mNotsureJoinListView.getVisibility() == View.VISIBLE) {
                        mNotsureJoinListView.setVisibility(View.GONE);
                    } else {
                        mNotsureJoinListView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mView.findViewById(R.id.wc_active_apply_unjoin_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mUnJoinAdapter.getCount() > 0) {
                    mNotsureJoinListView.setVisibility(View.GONE);
                    mJoinListView.setVisibility(View.GONE);
                    if (mUnJoinListView.getVisibility() == View.VISIBLE) {
                        mUnJoinListView.setVisibility(View.GONE);
                    } else {
                        mUnJoinListView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The list views are looked up after the listeners above are registered. The listeners
        // reach them only through the fields, at tap time.
        mJoinListView = (HorizontalListView) mView.findViewById(R.id.wc_active_join_list);
        mNotsureJoinListView = (HorizontalListView) mView.findViewById(R.id.wc_active_notsure_join_list);
        mUnJoinListView = (HorizontalListView) mView.findViewById(R.id.wc_active_unjoin_list);

        mJoinAdapter = new WCUserAdapter(mContext, mJoinlist);
        mNotsureJoinAdapter = new WCUserAdapter(mContext, mNotsureJoinlist);
        mUnJoinAdapter = new WCUserAdapter(mContext, mUnJoinlist);
        mJoinListView.setAdapter(mJoinAdapter);
        mNotsureJoinListView.setAdapter(mNotsureJoinAdapter);
        mUnJoinListView.setAdapter(mUnJoinAdapter);

        // At open, the first non-empty group in the order join, not join, not sure is expanded.
        // When every list is empty, no group is expanded.
        if(mJoinAdapter.getCount() > 0) {
            mJoinListView.setVisibility(View.VISIBLE);
        } else if(mUnJoinAdapter.getCount() > 0) {
            mUnJoinListView.setVisibility(View.VISIBLE);
        } else if(mNotsureJoinAdapter.getCount() > 0) {
            mNotsureJoinListView.setVisibility(View.VISIBLE);
        }
        // Each header reads label, space, then the count in brackets. For example, three joiners
        // give the join label followed by " (3)".
        mJoinTv.setText(mContext.getResources().getString(R.string.wc_active_result_join_tv) + " " +
                "(" + mJoinAdapter.getCount() + ")");
        mUnJoinTv.setText(mContext.getResources().getString(R.string.wc_active_result_unjoin_tv) + " " +
                "(" + mUnJoinAdapter.getCount() + ")");
        mNotsureJoinTv.setText(mContext.getResources().getString(R.string.wc_active_result_notsure_join_tv) + " " +
                "(" + mNotsureJoinAdapter.getCount() + ")");
        // A popup needs a background drawable to handle outside touches. The transparent
        // ColorDrawable(0) gives it one without painting anything. Outside-touchable plus
        // focusable lets taps outside and the back key dismiss it.
        mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_fade_style);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

    }

    /**
     * 弹窗方法
     */
    public void show() {

        // The popup is centred over the Activity's decor view, so it can only be shown once that
        // window exists.
        mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Called by NetWork with the request code passed in sendRequest as type[0]. The work is posted
     * to the UI thread because it touches views and adapter-backed lists.
     */
    @Override
    public void success(String response, final Response responses, final Object... type) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
                String tag = "";
                try {
                    // The request is recognised by its tag string. Any other tag skips straight to
                    // dismissing. Exceptions, including a null tag, are caught below, and the
                    // popup still closes.
                    tag = responses.request().tag().toString();
                    switch (tag) {
                        case "ApplyActivityRequest":
                            if (type != null) {
                                int joinType = (int) type[0];

                                // These are net changes, not totals. Each removal subtracts one
                                // and the new entry adds one. Example: a user moving from join to
                                // not sure gives countJoin -1, countUnJoin 0 and countNotSureJoin
                                // +1.
                                int countJoin = 0;
                                int countUnJoin = 0;
                                int countNotSureJoin = 0;
                                // Users are matched by comparing userId with the cached
                                // working-circle user id, so any existing entries for the current
                                // user are dropped before the new one is added.
                                for (int i = 0; i < mJoinlist.size(); i++) {
                                    if(mJoinlist.get(i).userId == WCCacheUtil.getInstance().getWcUserId()) {
                                        mJoinlist.remove(i);
                                        countJoin --;
                                    }
                                }
                                for (int i = 0; i < mUnJoinlist.size(); i++) {
                                    if(mUnJoinlist.get(i).userId == WCCacheUtil.getInstance().getWcUserId()) {
                                        mUnJoinlist.remove(i);
                                        countUnJoin --;
                                    }
                                }
                                for (int i = 0; i < mNotsureJoinlist.size(); i++) {
                                    if(mNotsureJoinlist.get(i).userId == WCCacheUtil.getInstance().getWcUserId()) {
                                        mNotsureJoinlist.remove(i);
                                        countNotSureJoin --;
                                    }
                                }
                                // The new entry carries only the user id and the cached Chinese
                                // name, so any other UserBean fields stay at their defaults.
                                UserBean user = new UserBean();
                                user.userId = WCCacheUtil.getInstance().getWcUserId();
                                user.userName = CacheUtil.getInstance().getChineseName();

                                // A joinType outside 1 to 3 adds no entry, so the user ends up
                                // removed from every list.
                                switch (joinType) {
                                    case 1:
                                        mJoinlist.add(user);
                                        countJoin ++;
                                        break;
                                    case 2:
                                        mUnJoinlist.add(user);
                                        countUnJoin ++;
                                        break;
                                    case 3:
                                        mNotsureJoinlist.add(user);
                                        countNotSureJoin ++;
                                        break;
                                }
                                // Writing the lists back matters when the bean's list was null and
                                // a fresh list was made in the constructor. Otherwise these are
                                // the same objects already.
                                wcMsgActiveResultBean.join = mJoinlist;
                                wcMsgActiveResultBean.notjoin = mUnJoinlist;
                                wcMsgActiveResultBean.notsurejoin = mNotsureJoinlist;
                                if (wcAdapterItemOperate != null) {
                                    // The listener receives position, operation code 15, the three
                                    // net count changes, the updated bean, the chosen answer and
                                    // the message id.
                                    wcAdapterItemOperate.operate(position, 15, countJoin, countUnJoin, countNotSureJoin, wcMsgActiveResultBean, joinType, msgId);
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The popup closes after every successful response, whether or not it was handled.
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * On failure, the user sees a short "操作失败" toast and the progress dialog closes.
     */
    @Override
    public void fail(int code, String msg, Object... type) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                DialogUtil.getInstance().cancelProgressDialog();
                // The checkboxes are reset to match isJoin, the answer from when the popup opened.
                // This undoes the check the failed tap applied and keeps at most one box checked.
                View contentView = mPopupWindow.getContentView();
                ((CheckBox) contentView.findViewById(R.id.wc_active_join_cb)).setChecked(isJoin == 1);
                ((CheckBox) contentView.findViewById(R.id.wc_active_unjoin_cb)).setChecked(isJoin == 2);
                ((CheckBox) contentView.findViewById(R.id.wc_active_notsure_join_cb)).setChecked(isJoin == 3);
            }
        });
    }
}
