/*
 * Shows a small popup of actions for one message at a list position: like or cancel like, reply,
 * share, and a "more" sheet. Like, reply, both share targets and the topic items pass the position
 * and an operation code to the WCAdapterItemOperate set through setWCAdapterItemOperate. Where a
 * screen is involved, they also pass an Intent and a request code, and the callback acts on these.
 * Collect and feedback instead call the server through NetWork and move the replies to the UI
 * thread with runOnUiThread, which requires the context to be an Activity.
 */
package com.velnevik.icolleague2.icworkingcircle.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.activity.WCCreateShareToWcActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCCreateTopicActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCDeleteTopicActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCRestoreActivity;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
import com.velnevik.icolleague2.cmp.mine.service.request.FeedBackInfo;
import com.velnevik.icolleague2.cmp.mine.service.request.MineContactInfo;
import com.velnevik.icolleague2.icworkingcircleservice.bean.MineBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgBean;
import com.velnevik.icolleague2.icworkingcircleservice.util.MsgType;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.velnevik.icolleague2.utils.net.AddCollectionRequest;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.view.ActionSheet;
import com.velnevik.icolleague2.view.BaseWarnPopuwindow;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 工作圈评论时操作
 */
public class WCCommentOperatePopuwindow {

    private PopupWindow mPopupWindow;
    private LayoutInflater mInflater;
    private Context mContext;
    private WCMsgBean mWCMsgBean;
    private View view;
    private int position;
    /**
     * Holds the server message from the last feedback reply that was parsed. toast() shows this
     * field, so it must be set before toast is called.
     */
    String msg = "";
    String code = "";
    /**
     * Shared parser for the contact lookup reply in feedBack.
     */
    Gson gson = new Gson();


    /**
     * Receives every action that needs the list or a new screen. When it is null, like, reply,
     * both share items and the topic items do nothing except close their menus.
     */
    private WCAdapterItemOperate wcAdapterItemOperate;

    public void setWCAdapterItemOperate(WCAdapterItemOperate wcAdapterItemOperate) {
        this.wcAdapterItemOperate = wcAdapterItemOperate;
    }

    /**
     * Builds the popup at once, so the context must be an Activity and wcMsgBean.content must be
     * non-null. initPopuwindow casts the context and reads isLike from the content. The position
     * is passed back unchanged with every operation.
     */
    public WCCommentOperatePopuwindow(Context context, WCMsgBean wcMsgBean, View view, int position) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mWCMsgBean = wcMsgBean;
        this.view = view;
        this.position = position;
        initPopuwindow();
    }

    public void initPopuwindow() {
        View contentView = mInflater.inflate(R.layout.popuwindow_wc_msg_operate, null);
        LinearLayout priaseLayout = (LinearLayout) contentView.findViewById(R.id.priase_layout);
        TextView priaseText = (TextView) contentView.findViewById(R.id.wc_priase_tv);
        // The label shows the like state at creation time. The click handler reads isLike again,
        // so the code it sends matches the bean at the moment of the tap.
        if(mWCMsgBean.content.isLike) {
            priaseText.setText(R.string.wc_comment_cancel_tv);
        } else {
            priaseText.setText(R.string.wc_comment_priase_tv);
        }
        priaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(wcAdapterItemOperate != null) {
                    if(mWCMsgBean.content.isLike) {
                        // Sends 13 when the message is already liked and 12 when it is not,
                        // matching the cancel and praise labels chosen above.
                        wcAdapterItemOperate.operate(position, 13);
                    } else {
                        wcAdapterItemOperate.operate(position, 12);
                    }
                }
                // Dismissed on every tap, whether or not a callback is set.
                mPopupWindow.dismiss();
            }
        });
        LinearLayout replyLayout = (LinearLayout) contentView.findViewById(R.id.reply_layout);
        replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(wcAdapterItemOperate != null) {
                    // The reply intent carries the position, type 1, the message id and the circle
                    // id and name. It is handed to the callback with request code 502 and is not
                    // started here.
                    Intent intent = new Intent(mContext, WCRestoreActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("type", 1);
                    intent.putExtra("msgId",mWCMsgBean.msgId);

                    intent.putExtra("wcId",mWCMsgBean.wcId);
                    intent.putExtra("wcName",mWCMsgBean.wcName);

                    wcAdapterItemOperate.operate(position, 17,intent,502);
                }
                mPopupWindow.dismiss();
            }
        });
        LinearLayout shareLayout = (LinearLayout) contentView.findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share sheet is a separate dialog, so it stays up after this popup closes.
                showShareDialog();
                mPopupWindow.dismiss();
            }
        });
        LinearLayout moreLayout = (LinearLayout) contentView.findViewById(R.id.more_layout);
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
                mPopupWindow.dismiss();
            }
        });
        // Screen width in pixels. The cast throws ClassCastException if the context is not an
        // Activity.
        int width = DisplayUtil.getWidthPixel((Activity)mContext);
        View anchor = view; // 定位点View
        if (anchor != null) {
            // Sets the width to twice the anchor's left x minus the screen width. With a 1080 px
            // screen and the anchor at x 900, width is 1080 - (1080 - 900) * 2 = 720. The result
            // is positive only when the anchor lies right of the screen centre.
            int[] arrayOfInt = new int[2];
            anchor.getLocationOnScreen(arrayOfInt);
            // 宽度随定位点横坐标调整
            width = width - (width - arrayOfInt[0])*2;
        }
        // Height is fixed at 40 dp converted to pixels.
        mPopupWindow = new PopupWindow(contentView, width, DisplayUtil.dip2px(mContext, 40));
        mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_fade_style);
        // Outside-touchable and focusable let a tap outside the popup close it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
    }

    /**
     * Drops the popup below location, shifted by x and y pixels.
     */
    public void show(View location, int x, int y) {
        if(mPopupWindow != null) {
            mPopupWindow.showAsDropDown(location, x, y);
        }
    }

    /**
     * Places the popup by screen coordinates: x is the screen width minus the anchor's left edge,
     * and y is the anchor's top minus half its height. For a 1080 px screen and a 100 px tall
     * anchor at (200, 500), the popup goes to (880, 450).
     */
    public void show(View location) {
        int[] location_int = new int[2];
        location.getLocationOnScreen(location_int);
        int x = DisplayUtil.getWidthPixel((Activity)mContext)-location_int[0];
        int y = location_int[1]-location.getHeight()/2;
        mPopupWindow.showAtLocation(location, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Offers two share targets. Both pick the text by the bean's type: the title for text, task
     * and activity messages, the vote title for votes, and the share or web-share content for
     * those types. Any other type gets an empty string.
     */
    private void showShareDialog() {
        final ActionSheet shareMenuDialog = new ActionSheet(mContext);
        shareMenuDialog.addMenuItem(R.string.wc_share_msg_to_colleague_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes on only when a contacts controller is registered; otherwise the item does
                // nothing.
                if (!ICContext.getInstance().isMyContactsControllerEmpty()) {

                    // The intent for the transmit screen comes from the contacts controller and is
                    // given mode 37 and a JSON payload.
                    Intent intent = ICContext.getInstance().getMyContactsController().getTransmitActivity((Activity) mContext);
                    intent.putExtra("Mode", 37);
                    JSONObject jsonObject = new JSONObject();
                    String content = "";
                    // The type name in the title defaults to 消息, so text, share and web-share
                    // messages all read as messages.
                    String firstTypeName = "消息";
                    if(TextUtils.equals(mWCMsgBean.type, MsgType.Text.getValue())) {
                        content = mWCMsgBean.title;
                    }
                    if(TextUtils.equals(mWCMsgBean.type, MsgType.Task.getValue())) {
                        firstTypeName = "任务";
                        content = mWCMsgBean.title;
                    }
                    if(TextUtils.equals(mWCMsgBean.type, MsgType.Active.getValue())) {
                        firstTypeName = "活动";
                        content = mWCMsgBean.title;
                    }
                    if(TextUtils.equals(mWCMsgBean.type, MsgType.Vote.getValue())) {
                        firstTypeName = "投票";
                        content = mWCMsgBean.content.vote.title;
                    }
                    if(TextUtils.equals(mWCMsgBean.type, MsgType.Share.getValue())) {
                        content = mWCMsgBean.content.share.content;
                    }
                    if(TextUtils.equals(mWCMsgBean.type, MsgType.ShareWeb.getValue())) {
                        content = mWCMsgBean.content.shareWeb.content;
                    }
                    String title = "分享了工作圈的一个"+firstTypeName;
                    try {
                        // HTML is stripped and user markup is turned into names before the length
                        // is measured, so the cut applies to the visible text.
                        content = WCUtil.getDeleteHtmlFromContent(content);
                        content = WCUtil.getFormatUserToName(content);
                        // Text longer than 22 characters is cut to its first 20 plus an ellipsis.
                        // A 30-character text becomes 23 characters, while 21 or 22 characters are
                        // kept whole.
                        if(!TextUtils.isEmpty(content) && content.length() > 22) {
                            content = content.substring(0, 20) + "...";
                        }
                        JSONObject jsonObjectData = new JSONObject();
                        jsonObjectData.put("msgId", mWCMsgBean.msgId);
                        jsonObjectData.put("title", title);
                        jsonObjectData.put("type", mWCMsgBean.type);
                        jsonObjectData.put("content", content);
                        // The payload shape is {type: wcShare, data: {msgId, title, type,
                        // content}}. If any step above throws, the exception is only printed, and
                        // the intent gets whatever had been put so far.
                        jsonObject.put("type", "wcShare");
                        jsonObject.put("data", jsonObjectData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("content", jsonObject.toString());
                    intent.putExtra("warnText", "分享成功");
                    intent.putExtra("warnErrorText", "分享失败");
                    // The callback gets the intent with request code 500, along with success and
                    // failure texts for the target screen.
                    if(wcAdapterItemOperate != null) {
                        wcAdapterItemOperate.operate(position, 17,intent,500);
                    }
                }
            }
        });
        shareMenuDialog.addMenuItem(R.string.wc_share_msg_to_wc_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the colleague share, this passes the raw text with no HTML stripping or
                // cutting. It also passes the source type, the message id and the auserList, under
                // request code 501.
                Intent intent = new Intent(mContext, WCCreateShareToWcActivity.class);
                String content = "";
                if(TextUtils.equals(mWCMsgBean.type, MsgType.Text.getValue())
                        || TextUtils.equals(mWCMsgBean.type, MsgType.Task.getValue())
                        || TextUtils.equals(mWCMsgBean.type, MsgType.Active.getValue())) {
                    content = mWCMsgBean.title;
                }
                if(TextUtils.equals(mWCMsgBean.type, MsgType.Vote.getValue())) {
                    content = mWCMsgBean.content.vote.title;
                }
                if(TextUtils.equals(mWCMsgBean.type, MsgType.Share.getValue())) {
                    content = mWCMsgBean.content.share.content;
                }
                if(TextUtils.equals(mWCMsgBean.type, MsgType.ShareWeb.getValue())) {
                    content = mWCMsgBean.content.shareWeb.content;
                }
                intent.putExtra("content", content);
                intent.putExtra("msgId",mWCMsgBean.msgId);
                intent.putExtra("from", mWCMsgBean.type);
                intent.putExtra("type", "wcShare");
                intent.putExtra("auserList", mWCMsgBean.content.auserList);
                if (wcAdapterItemOperate != null) {
                    wcAdapterItemOperate.operate(position, 17, intent, 501);
                }
            }
        });
        shareMenuDialog.show();
    }

    /**
     * Shows the msg field, so the text reflects the latest parsed feedback reply.
     */
    private void toast(){
        Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts to the UI thread, so it can be called from network callbacks as well as from the UI
     * thread.
     */
    private void toastFeedbackFail() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, "反馈失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the more sheet. Collect, feedback and add topic are always added; delete topic is
     * added only when the message already has topics. The two topic screens get request codes 504
     * and 505.
     */
    private void showMoreDialog() {
        final ActionSheet shareMenuDialog = new ActionSheet(mContext);
        shareMenuDialog.addMenuItem(R.string.wc_more_collected_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collected();

            }
        });
        shareMenuDialog.addMenuItem(R.string.wc_more_feedback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1.获取mycontactinfo
                //调用反馈借口
                feedBack();
            }
        });
        shareMenuDialog.addMenuItem(R.string.wc_more_add_topic_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WCCreateTopicActivity.class);
                intent.putExtra("msgId", mWCMsgBean.msgId);
                intent.putExtra("topicList", mWCMsgBean.content.topicList);
                if(wcAdapterItemOperate != null) {
                    wcAdapterItemOperate.operate(position, 17,intent,504);
                }
            }
        });
        // A null or empty topic list leaves out the delete entry, so the delete screen never gets
        // an empty list.
        if(mWCMsgBean.content.topicList != null && mWCMsgBean.content.topicList.size() > 0) {
            shareMenuDialog.addMenuItem(R.string.wc_more_delete_topic_tv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WCDeleteTopicActivity.class);
                    intent.putExtra("msgId", mWCMsgBean.msgId);
                    intent.putExtra("topicList", mWCMsgBean.content.topicList);
                    if(wcAdapterItemOperate != null) {
                        wcAdapterItemOperate.operate(position, 17,intent,505);
                    }
                }
            });
        }
        shareMenuDialog.show();
    }

    /**
     * Two-step feedback: a contact lookup comes first, and its user code becomes the report key
     * passed to feedback. A null bean or null data ends with a failure toast and no second
     * request.
     */
    private void feedBack(){
        //1.获取mycontactinfo联系人；2.调用反馈接口
        String primary = "";
        if (TextUtils.equals(mWCMsgBean.type, MsgType.ShareWeb.getValue())) {

            primary = mWCMsgBean.content.shareWeb.originatorId;
        }

        // The id sent in the lookup is the cached current user's id.
        primary = CacheUtil.getInstance().getUserId();

        MineContactInfo mineContact = new MineContactInfo(primary);

        NetWork.getInstance().sendRequest(mineContact, new NetWorkCallback() {
            @Override
            public void success(final String json, Response response, Object... paras) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.showLargeLog("json="+json);
                        //mineBean成功返回对象
                        MineBean mineBean = gson.fromJson(json,MineBean.class);
                        if (mineBean == null || mineBean.getData() == null) {
                            toastFeedbackFail();
                            return;
                        }
                        //reportkey
                        String reportkey = mineBean.getData().getUserCode();
                        // The second request is sent with the looked-up user code.
                        feedback(reportkey);
                    }
                });
            }

            @Override
            public void fail(int code, final String error, Object... paras) {
                toastFeedbackFail();
            }
        });

    }

    /**
     * Sends the report key with the message id as a string. A reply code of 200 shows nothing, and
     * any other code toasts the server's msg. An unparsable reply or a network failure toasts
     * 反馈失败.
     */
    private void feedback(String reportKey){
        FeedBackInfo feedBackInfo = new FeedBackInfo(reportKey, String.valueOf(mWCMsgBean.msgId));

        NetWork.getInstance().sendRequest(feedBackInfo, new NetWorkCallback() {
            @Override
            public void success(final String json, Response response, Object... paras) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closes any progress dialog shown through DialogUtil before reading the
                        // reply.
                        DialogUtil.getInstance().cancelProgressDialog();
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(json);
                            msg = jsonObject.getString("msg");
                            code = jsonObject.getString("code");
                            if (!code.equals("200")) {
                                LogUtil.showLargeLog("msg=" + msg);
                                toast();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastFeedbackFail();
                        }
                    }
                });
            }

            @Override
            public void fail(int code, final String error, Object... paras) {
                toastFeedbackFail();
            }
        });
    }

    /**
     * Collects the message. It checks the network first and shows a progress dialog. It then
     * builds the same cut text as the colleague share and sends it with createBy, creator and a
     * source made from the package name plus .wc.
     */
    private void collected() {

        if (NetWorkUtil.isNetworkConnected(mContext)) {
            DialogUtil.getInstance().showProgressDialog(mContext);
        } else {
            // Without a network it only toasts and returns, so no progress dialog is left open.
            Toast.makeText(mContext, "请检查当前网络", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        String content = "";

        if (TextUtils.equals(mWCMsgBean.type, MsgType.Text.getValue())) {
            content = mWCMsgBean.title;
        }
        if (TextUtils.equals(mWCMsgBean.type, MsgType.Task.getValue())) {
            content = mWCMsgBean.title;
        }
        if (TextUtils.equals(mWCMsgBean.type, MsgType.Active.getValue())) {
            content = mWCMsgBean.title;
        }
        if (TextUtils.equals(mWCMsgBean.type, MsgType.Vote.getValue())) {
            content = mWCMsgBean.content.vote.title;
        }
        if (TextUtils.equals(mWCMsgBean.type, MsgType.Share.getValue())) {
            content = mWCMsgBean.content.share.content;
        }

        // Only web shares carry an originator id; every other type sends an empty string.
        String originatorId = "";
        if (TextUtils.equals(mWCMsgBean.type, MsgType.ShareWeb.getValue())) {
            content = mWCMsgBean.content.shareWeb.content;
            originatorId = mWCMsgBean.content.shareWeb.originatorId;
        }

        try {
            content = WCUtil.getDeleteHtmlFromContent(content);
            content = WCUtil.getFormatUserToName(content);
            if (!TextUtils.isEmpty(content) && content.length() > 22) {
                content = content.substring(0, 20) + "...";
            }
            // The stored data always uses type share and sends the cut text as both title and
            // content.
            jsonObject.put("type", "wcShare");
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("msgId", mWCMsgBean.msgId);
            jsonObjectData.put("title", content);
            jsonObjectData.put("type", "share");
            jsonObjectData.put("originatorId", originatorId);
            jsonObjectData.put("content", content);
            jsonObject.put("data", jsonObjectData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String contentJson = jsonObject.toString();

        // Request arguments, in order: kind wcShare, the cut text, the JSON payload, createBy as a
        // string, creator, the package-derived source and the label 工作圈.
        NetWork.getInstance().sendRequest(new AddCollectionRequest("wcShare", content, contentJson, mWCMsgBean.createBy + "", mWCMsgBean.creator, mContext.getPackageName() + ".wc", "工作圈"), new NetWorkCallback() {
            @Override
            public void success(final String json, Response response, Object... paras) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress dialog is closed first on every reply path.
                        DialogUtil.getInstance().cancelProgressDialog();
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(json);
                            String message = jsonObject.getString("message");
                            // An empty server message falls back to the collect-failed string for
                            // the toast below.
                            if (TextUtils.isEmpty(message)) {
                                message = mContext.getString(R.string.base_collected_fail);
                            }
                            String code = jsonObject.getString("code");
                            // Code 1000 shows the warn popup, and any other code toasts the
                            // message. A reply without a message or code key throws and toasts
                            // collect-failed instead.
                            if (TextUtils.equals(code, "1000")) {

                                BaseWarnPopuwindow baseWarnPopuwindow = new BaseWarnPopuwindow(mContext);
                                baseWarnPopuwindow.show();

                            } else {

                                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, R.string.base_collected_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void fail(final int code, final String error, Object... paras) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On network failure the dialog is closed and no toast is shown.
                        DialogUtil.getInstance().cancelProgressDialog();
                    }
                });
            }
        });
    }
}
