/*
 * Binds one of the current user's own chat messages, shown on the right side, to its row views and
 * handles the actions on it. setmMessageUiVo must run before refresh, which draws the avatar, the
 * time header, the send state and the read receipt. A failed send opens a bottom sheet that hands
 * the message to the ResendListener. The long-press menu copies, deletes, forwards, saves to
 * favourites or rescinds the message. Saving goes out as an HTTP request whose result returns
 * through success or fail on the UI thread, so the Context must be an Activity, and a ChatActivity
 * for forwarding and saving.
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.cmp.message.activity.ChatActivity;
import com.velnevik.icolleague2.cmp.message.activity.MessageStatusDetailActivity;
import com.velnevik.icolleague2.cmp.message.service.core.NetWork;
import com.velnevik.icolleague2.cmp.message.service.request.DeleteMessageRequestTool;
import com.velnevik.icolleague2.cmp.message.service.request.RescindMessageRequestTool;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.cmp.message.service.util.MessageUtil;
import com.velnevik.icolleague2.cmp.message.service.util.TimeUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ClipboardManagerUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.SoftInputUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;
import com.velnevik.icolleague2.utils.cmp.message.MessageStatus;
import com.velnevik.icolleague2.utils.cmp.message.MimeType;
import com.velnevik.icolleague2.utils.cmp.message.SendStatus;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.net.AddCollectionRequest;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.view.ActionItem;
import com.velnevik.icolleague2.view.BaseEditPopuwindow;
import com.velnevik.icolleague2.view.BaseWarnPopuwindow;
import com.velnevik.icolleague2.view.QuickAction;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 聊天界面右侧Item基类
 */
public class ChatRightBaseHolderView implements NetWorkCallback {
    protected static final int UPLOADLISTS = 200;
    protected MessageUiVo mMessageUiVo;
    protected Context mContext;
    /**
     * Receives the delayed what = -1 message posted by listentTimer; while it is null no send
     * timer is started.
     */
    protected Handler mHandler;
    protected TextView date;
    protected ImageView head;
    protected TextView name;
    protected LinearLayout contentLayout;
    /**
     * Send time of the message shown just above this one, compared with this message's send time
     * to decide whether the time header appears.
     */
    protected long mPreMessageTime;
    protected View rootView;
    protected DisplayImageOptions options;
    protected ProgressBar progressBar;
    protected ChatAdapterOperate mChatAdapterOperate;
    protected ImageView errIconIv;
    /**
     * Without a listener, the resend button in the bottom sheet only closes the sheet.
     */
    protected ResendListener mResendListener;
    protected ChatRoomVo mChatRoomVo;
    //私聊
    protected LinearLayout mMessageStateLayout;
    protected ImageView mMessageStateIv;
    protected TextView mMessageStateTv;
    //讨论组或群
    protected ImageView mMessageStateIv2;
    protected TextView mMessageStateTv2;
    protected CheckBox selectCb;

    /**
     * @param mChatAdapterOperate the mChatAdapterOperate to set
     */
    public void setmChatAdapterOperate(ChatAdapterOperate mChatAdapterOperate, Handler handler) {
        this.mChatAdapterOperate = mChatAdapterOperate;
        this.mHandler = handler;
    }

    public void setResendListener(ResendListener l) {
        this.mResendListener = l;
    }

    /**
     * Looks up every child view once by id in the row layout. findViewById returns null for an id
     * the layout lacks, and later calls on such a view would throw. The image options show a
     * placeholder while loading and cache avatars in memory and on disk.
     */
    public ChatRightBaseHolderView(Context context, View rootView) {
        this.mContext = context;
        this.rootView = rootView;
        head = (ImageView) rootView.findViewById(R.id.icon);
        mMessageStateIv = (ImageView) rootView.findViewById(R.id.message_status_iv);
        mMessageStateIv2 = (ImageView) rootView.findViewById(R.id.message_status_iv2);
        date = (TextView) rootView.findViewById(R.id.datetime);
        name = (TextView) rootView.findViewById(R.id.name);
        mMessageStateTv = (TextView) rootView.findViewById(R.id.message_state);
        mMessageStateTv2 = (TextView) rootView.findViewById(R.id.message_state2);
        selectCb = (CheckBox) rootView.findViewById(R.id.cb_select);
        progressBar = (ProgressBar) rootView.findViewById(R.id.sendtextprogressbar);
        errIconIv = (ImageView) rootView.findViewById(R.id.erricon);
        mMessageStateLayout = (LinearLayout) rootView.findViewById(R.id.message_status_layout);
        this.contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.list_img_selfish)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }


    /**
     * Only stores the values; refresh reads them, so it must be called after this.
     */
    public void setmMessageUiVo(MessageUiVo messageChatVo, ChatRoomVo chatRoomVo, long preMessageTime) {
        mMessageUiVo = messageChatVo;
        mPreMessageTime = preMessageTime;
        mChatRoomVo = chatRoomVo;
    }

    /**
     * The sender name stays hidden because every message in this row belongs to the current user.
     */
    public void refresh() {
        name.setVisibility(View.GONE);
        // The avatar URL comes from the logged-in user's id, not from the message's sender id.
        String urlString = ConfigUtil.getInst().getDownloadContactHeadUrl(CacheUtil.getInstance().getUserId());
        //加载头像
        ImageLoader.getInstance().displayImage(urlString, head, options);
        contentLayout.setBackgroundResource(R.drawable.aio_user_bg);
        if (mMessageUiVo != null) {
            //设置时间
            String strTime = TimeUtil.getChatTime(mMessageUiVo.getSendTime());
            date.setText(strTime);
            // 300000 ms is five minutes. Example: previous message at 10:00:00 and this one at
            // 10:04:59 gives a 299000 ms gap, so the header is hidden; at 10:05:01 the gap is
            // 301000 ms and the header shows.
            boolean bShow = mMessageUiVo.getSendTime() - mPreMessageTime > 300000L ? true : false;
            date.setVisibility(bShow ? View.VISIBLE : View.GONE);
            SendStatus sStatus = mMessageUiVo.getSendStatus();

            // Each refresh while the message is SENDING posts another delayed timer message.
            if (SendStatus.SENDING.equals(sStatus)) {
                progressBar.setVisibility(View.VISIBLE);
                errIconIv.setVisibility(View.GONE);
                mMessageStateLayout.setVisibility(View.GONE);
                listentTimer();
            } else if (SendStatus.SEND_FAIL.equals(sStatus)) {
                mMessageStateLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                errIconIv.setVisibility(View.VISIBLE);
                // The click sets the status to SENDING before opening the sheet. The sheet's
                // cancel path and its other button set it back to SEND_FAIL.
                errIconIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mMessageUiVo.setSendStatus(SendStatus.SENDING);
                        SoftInputUtil.hideSoftInputMode(mContext, name);
                        showResendDialog(mMessageUiVo);
                    }
                });
            } else {
                // Any status other than SENDING or SEND_FAIL, null included, is drawn as sent and
                // written back to the message as SEND_SUCCESS.
                mMessageUiVo.setSendStatus(SendStatus.SEND_SUCCESS);
                progressBar.setVisibility(View.GONE);
                errIconIv.setVisibility(View.GONE);
                mMessageStateLayout.setVisibility(View.GONE);
                // The receipt row is shown only for non-subscription chats and for messages whose
                // status is not IGNORE. mChatRoomVo and its chat type are checked for null before
                // use.
                if (mMessageStateTv != null && mChatRoomVo != null && mChatRoomVo.getChatType() != null
                        && mChatRoomVo.getChatType().getVlaue() != ChatType.SUBSCRIBE.getVlaue() &&  //不是公众号的消息
                        mMessageUiVo.getMessageStatus() != MessageStatus.IGNORE.getValue()) {
                    mMessageStateLayout.setVisibility(View.VISIBLE);
                    mMessageStateIv2.setVisibility(View.GONE);
                    mMessageStateTv2.setVisibility(View.GONE);
                    String unReadStr = "未读 ";
                    String readStr = "已读 ";
                    //私聊显示未已读、未读，讨论组和群显示已读人数，未读人数
                    if (mChatRoomVo.getChatType().getVlaue() == ChatType.PRIVATE.getVlaue()) {

                        // In a private chat the notice count is the number of recipients who have
                        // not read the message. Zero or less switches the icon to read and the
                        // label to "已读 ".
                        if (mMessageUiVo.getNoticeCount() > 0) { //消息未读
                            mMessageStateIv.setImageResource(R.drawable.chat_room_icon_unread);
                        } else { //消息已读
                            mMessageStateIv.setImageResource(R.drawable.chat_room_icon_read);
                            unReadStr = "已读 ";
                        }
                    } else {//群和讨论组
                        // For groups, the first line shows the unread count and the second shows
                        // total minus unread. Example: total 5 and notice 2 give "未读 2" and "已读
                        // 3". If notice is larger than total, the read count is clamped to 0.
                        mMessageStateIv.setImageResource(R.drawable.chat_room_icon_unread);
                        unReadStr = "未读 " + mMessageUiVo.getNoticeCount();
                        int readUserCount = mMessageUiVo.getTotalCount() - mMessageUiVo.getNoticeCount();
                        if (readUserCount < 0) {
                            readUserCount = 0;
                        }

                        readStr = "已读 " + readUserCount;
                        mMessageStateIv2.setVisibility(View.VISIBLE);
                        mMessageStateTv2.setVisibility(View.VISIBLE);

                    }

                    // The gray span covers characters 0 to 2, the two-character label. Counts
                    // after the space keep the default colour. Every string built above is at
                    // least two characters long.
                    SpannableString unReadSp = new SpannableString(unReadStr);
                    SpannableString readSp = new SpannableString(readStr);
                    unReadSp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.dialog_gray)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    readSp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.dialog_gray)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mMessageStateTv.setText(unReadSp);
                    mMessageStateTv2.setText(readSp);
                }
            }
            // The listener is attached whatever the status, but the layout is only visible in the
            // sent branch. It opens the detail screen with the message id under "msgId".
            mMessageStateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MessageStatusDetailActivity.class);
                    intent.putExtra("msgId", mMessageUiVo.getMessageId());
                    mContext.startActivity(intent);
                }
            });
            // Tapping the avatar works only for colleague, discussion and private chats. It opens
            // the contact screen returned by the contacts controller, with the sender id under
            // "userid".
            final ChatType chatType = this.mMessageUiVo.getChatType();
            if (ChatType.COLLEAGUE.equals(chatType) || ChatType.DISCUSS.equals(chatType) ||
                    ChatType.PRIVATE.equals(chatType)) {
                head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If no contacts controller is registered, the tap does nothing.
                        if (ICContext.getInstance().getMyContactsController() == null) return;
                        Intent intent = ICContext.getInstance().getMyContactsController().
                                getContactActivity((Activity) mContext);
                        intent.putExtra("userid", mMessageUiVo.getSenderId());
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Shows the bottom sheet that offers to resend a failed message. The caller has already marked
     * the message SENDING before this opens, so closing the sheet without resending puts it back
     * to SEND_FAIL.
     */
    private void showResendDialog(final MessageUiVo messageChatVo) {
        //对一个对话框设置它的主题,通过style的定义对对话框主题进行设计。
        final Dialog dlg = new Dialog(mContext, R.style.MMTheme_DataSheet);
        // Inflated with no parent because the dialog's setContentView attaches it later.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.resendrsheet_dialog, null);
        //确保dialog尺寸可以根据窗口大小充分伸展 指定dialog的长度可以填充整个长度
        layout.setMinimumWidth(10000);
        // This field holds the dialog_btn_cancel view. Its click marks the message SEND_FAIL and
        // closes the sheet.
        Button resendBtn = (Button) layout.findViewById(R.id.dialog_btn_cancel);
        // This field holds the dialog_btn_resend view, whose click performs the resend.
        Button cancelBtn = (Button) layout.findViewById(R.id.dialog_btn_resend);
        // The sheet closes first. Only when a listener exists are both references set to SENDING,
        // the message handed over and the row redrawn, which shows the progress bar and starts the
        // timer.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                if (mResendListener != null) {
                    mMessageUiVo.setSendStatus(SendStatus.SENDING);
                    messageChatVo.setSendStatus(SendStatus.SENDING);
                    mResendListener.onResend(messageChatVo);
                    refresh();

                }
            }
        });

        resendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageChatVo.setSendStatus(SendStatus.SEND_FAIL);
                dlg.dismiss();
            }
        });
        // Back press or a touch outside cancels the dialog and reverts the status. A plain
        // dismiss() from the buttons does not reach this listener.
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                messageChatVo.setSendStatus(SendStatus.SEND_FAIL);
            }
        });
        //获取对话框所在的窗体
        Window dialogWindow = dlg.getWindow();
        //获得窗体的属性
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        // With bottom gravity these offsets are applied before the content is set, so the sheet
        // opens at the bottom of the window.
        wl.x = 0;
        wl.y = -1000;
        //设置窗口出现的位置
        wl.gravity = Gravity.BOTTOM;
        //设置属性
        dlg.onWindowAttributesChanged(wl);
        //点击外边可消失
        dlg.setCanceledOnTouchOutside(true);
        //设置对话框的内容视图
        dlg.setContentView(layout);
        dlg.show();
    }

    /**
     * Posts what = -1 after 30 seconds, with the whole row as msg.obj. The row's error icon is
     * first tagged with this message's id, so the receiver gets both the row and the id it held
     * when the timer was posted.
     */
    private void listentTimer() {
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = -1;
            View titleTv = rootView.findViewById(R.id.erricon);
            titleTv.setTag(mMessageUiVo.getMessageId());
            msg.obj = rootView;
            mHandler.sendMessageDelayed(msg, 30 * 1000);
        }
    }

    /**
     * Sizes a voice message bubble from its length in seconds. Empty input leaves the layout
     * unchanged.
     */
    public void setTimeView(String time, TextView length, LinearLayout mRlLayout) {
        if (TextUtils.isEmpty(time)) {
            return;
        }
        // Strips the seconds marks, so "12\"" becomes "12". A value that is not an integer after
        // stripping makes parseInt throw.
        String sTime = time.replaceAll("\"", "");
        if (sTime == null || "".equals(sTime)) {
            return;
        }
        int itime = Integer.parseInt(sTime);
        length.setText(itime + "\"");// 设置秒
        DisplayMetrics metric = new DisplayMetrics();
        float density = mContext.getResources().getDisplayMetrics().density;
        // Width in dp is 66 plus 2 per second, capped at 186. Example: 10 s gives 86 dp, 30 s
        // gives 126 dp, and 60 s or more gives 186 dp.
        int maxWidth = 66 + 2 * itime;
        if (maxWidth >= 186) {
            maxWidth = 186;
        }
        // The dp width times the screen density gives pixels. Example: 86 dp at density 2.0 gives
        // 172 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (maxWidth * density),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mRlLayout.setLayoutParams(params);
    }

    /**
     * Builds the long-press menu from the latest stored copy of the message. If the message is no
     * longer in the database, no menu appears.
     */
    public void showChildQuickActionBar(View view, final String messageType) {
        QuickAction quickAction;
        quickAction = new QuickAction(mContext, 0);

        //获取最新状态的MessageUiVo
        MessageUiVo messageChatVo = MessageDBUtil.getInstance().queryMessageUiById(mMessageUiVo.getMessageId());
        if (messageChatVo != null) {
            final String attachId = messageChatVo.getAttachId();
            // Text gets all five actions. Attachment types need an attach id, otherwise the method
            // returns without showing anything. Location-like types get no favourite action. Any
            // other type adds no items but still shows the menu.
            switch (messageType) {
                case "text":
                    quickAction.addActionItem(new ActionItem(0, "复制"));
                    quickAction.addActionItem(new ActionItem(1, "删除"));
                    quickAction.addActionItem(new ActionItem(2, "转发"));
                    quickAction.addActionItem(new ActionItem(3, "收藏"));
                    quickAction.addActionItem(new ActionItem(4, "撤回"));
                    break;
                case "image":
                case "video":
                case "audio":
                case "application":
                case "expand":   //具备附件的
                    if (TextUtils.isEmpty(attachId)) {
                        return;
                    }
                    quickAction.addActionItem(new ActionItem(1, "删除"));
                    quickAction.addActionItem(new ActionItem(2, "转发"));
                    quickAction.addActionItem(new ActionItem(3, "收藏"));
                    quickAction.addActionItem(new ActionItem(4, "撤回"));
                    break;
                case "location":
                case "xiaoyu":
                case "card":
                case "appstore":
                    if (TextUtils.isEmpty(attachId)) {
                        return;
                    }
                    quickAction.addActionItem(new ActionItem(1, "删除"));
                    quickAction.addActionItem(new ActionItem(2, "转发"));
                    quickAction.addActionItem(new ActionItem(4, "撤回"));
                    break;
            }
            // Action ids match the items added above. Copy, delete, forward and rescind read the
            // bound mMessageUiVo, while favourite uses the freshly loaded copy.
            quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                @Override
                public void onItemClick(QuickAction source, int pos, int actionId) {
                    switch (actionId) {
                        case 0: //复制
                            ClipboardManagerUtil.copy(mMessageUiVo.getContent(), mContext);
                            break;
                        case 1: //删除
                            List<String> messageIds = new ArrayList<String>();
                            messageIds.add(mMessageUiVo.getMessageId());
                            // Delete sends a list holding just this one message id.
                            IcolleagueProtocol.Message deleteMessage = DeleteMessageRequestTool.buildDeleteMessageRequestMessage(mMessageUiVo.getChatId(), messageIds);
                            sendMessageOperate(deleteMessage);
                            break;
                        case 2: //转发
                            if (ICContext.getInstance().getMyContactsController() == null) {
                                break;
                            }
                            // The cast requires the row's Context to be a ChatActivity. The result
                            // comes back with request code 22.
                            Intent intent = ICContext.getInstance().getMyContactsController().
                                    getTransmitActivity((ChatActivity) mContext);
                            intent.putExtra("attachId", attachId);
                            intent.putExtra("content", mMessageUiVo.getContent());
                            ((ChatActivity) mContext).startActivityForResult(intent, 22);
                            break;
                        case 3: //收藏
                            collected(messageChatVo, messageType);
                            break;
                        case 4: //撤回
                            IcolleagueProtocol.Message rescindMessage = RescindMessageRequestTool.buildRescindMessageRequestMessage(mMessageUiVo.getChatId(), mMessageUiVo.getMessageId());
                            sendMessageOperate(rescindMessage);
                            break;
                    }
                }
            });
            quickAction.show(view);
        }
    }

    /**
     * The progress dialog opens only when the network is up, just before the protocol message is
     * sent. Offline, only a toast appears.
     */
    private void sendMessageOperate(IcolleagueProtocol.Message message) {

        if (NetWorkUtil.isNetworkConnected(mContext)) {
            DialogUtil.getInstance().showProgressDialog(mContext);
            NetWork.getInstance().sendMessage(message);
        } else {
            Toast.makeText(mContext, "请检查当前网络", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Voice messages first ask for a remark. A non-empty remark gets the "备注:" prefix, and an
     * empty one stays empty. Every other type saves at once with an empty remark.
     */
    private void collected(final MessageUiVo messageUiVo, final String messageType) {
        if (messageType.equals("audio")) {//先添加备注
            BaseEditPopuwindow baseEditPopuwindow = new BaseEditPopuwindow(mContext, mContext.getResources().getString(R.string.base_audio_remark), mContext.getResources().getString(R.string.base_collected));
            baseEditPopuwindow.setEditCallback(new BaseEditPopuwindow.EditCallback() {
                @Override
                public void setEditText(String text) {
                    String remark = text;
                    if (!TextUtils.isEmpty(remark)) {
                        remark = "备注:" + remark;
                    }
                    collected(messageUiVo, messageType, remark);
                }
            });
            baseEditPopuwindow.show();
        } else {
            collected(messageUiVo, messageType, "");
        }
    }

    /**
     * 收藏消息
     */
    private void collected(final MessageUiVo vo, final String type, String remark) {
        // content is the short display text and jsonContent the stored payload. Each type fills
        // them differently, and the mime-type checks below can override content.
        if (NetWorkUtil.isNetworkConnected(mContext)) {
            DialogUtil.getInstance().showProgressDialog(mContext);
            String subTitle = "";
            String content = vo.getContent();
            String jsonContent = "";
            JSONObject jsonObject = new JSONObject();

            switch (type) {
                case "audio"://语音
                    try {
                        jsonObject.put("attachId", vo.getAttachId());
                        jsonObject.put("voiceTime", vo.getVoiceTime());
                        jsonObject.put("fileName", vo.getFileName());
                        jsonObject.put("remark", remark);
                        jsonContent = jsonObject.toString();
                    } catch (Exception e) {

                    }
                    // For voice, the display text is the remark. It is replaced further down by
                    // "语音" when the remark is empty.
                    content = remark;
                    break;
                case "text":    //文本信息收藏
                case "expand":  //图文收藏，收藏的是整体json字符串
                    // Text and expand messages store their raw content as both payload and display
                    // text.
                    jsonContent = vo.getContent();
                    content = vo.getContent();
                    break;
                case "image":  //图片收藏
                    try {
                        jsonObject.put("attachId", vo.getAttachId());
                        jsonObject.put("type", 0);
                    } catch (Exception e) {
                        e.printStackTrace(); //忽略掉异常。
                    }
                    jsonContent = jsonObject.toString();
                    content = "图片";
                    break;
                case "video":         //视频收藏
                case "application":   //附件收藏
                    try {
                        jsonObject.put("attachId", vo.getAttachId());
                        jsonObject.put("fileSize", vo.getFileSize());
                        jsonObject.put("fileName", vo.getFileName());
                        jsonContent = jsonObject.toString();
                        content = vo.getFileName();
                    } catch (Exception e) {
                    }
                    break;
            }

            // The subtitle names the chat kind plus the ChatActivity's title. Private chats keep
            // an empty subtitle.
            if (vo.getChatType() == ChatType.COLLEAGUE) {
                subTitle = "群-" + ((ChatActivity) mContext).getChatTitle();
            }
            if (vo.getChatType() == ChatType.DISCUSS) {
                subTitle = "多人聊天-" + ((ChatActivity) mContext).getChatTitle();
            }
            if (vo.getChatType() == ChatType.SUBSCRIBE) {
                subTitle = "公众号-" + ((ChatActivity) mContext).getChatTitle();
            }

            // For expand messages the display text is read from the stored JSON by its "type"
            // field. For example, "webShare" takes data.title and "news" takes the summary from
            // the data array. Unknown types keep the raw content.
            if (vo.getMimeType() == MimeType.EXPANDTEXT) {//扩展类型单独进行处理
                String extendtype = MessageUtil.getStringFromJson(jsonContent, "type");
                switch (extendtype) {
                    case "xiaoyu":
                        content = "视频会议";
                        break;
                    case "wcShare":
                        String dataStr = MessageUtil.getStringFromJson(jsonContent, "data");
                        content = MessageUtil.getStringFromJson(dataStr, "content");
                        break;
                    case "news":
                        String dataStrnews = MessageUtil.getStringFromJson(jsonContent, "data");
                        content = MessageUtil.getStringFromJsonArray(dataStrnews, "summary");
                        break;
                    case "webShare":
                        String dataStrurl = MessageUtil.getStringFromJson(jsonContent, "data");
                        content = MessageUtil.getStringFromJson(dataStrurl, "title");
                        break;
                }
            } else if (vo.getMimeType() == MimeType.APPLICATION) {
                content = vo.getFileName();
            } else if (vo.getMimeType() == MimeType.AUDIO) {
                content = (TextUtils.isEmpty(remark)) ? "语音" : remark;
            }
            // The request names the sending module as the app package plus ".message". Its outcome
            // arrives at this object's success or fail.
            final AddCollectionRequest request = new AddCollectionRequest(type, content, jsonContent, vo.getSenderId(), vo.getSenderName(), mContext.getPackageName() + ".message", subTitle);
            com.velnevik.icolleague2.utils.net.NetWork.getInstance().sendRequest(request, this);
        } else {
            Toast.makeText(mContext, "请检查当前网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the result handling on the UI thread because the callback may arrive on a network
     * thread. A context that is not an Activity makes the cast throw.
     */
    @Override
    public void success(final String responseString, Response response, Object... extra) {
        if (mContext != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        String msg = jsonObject.getString("message");
                        if (TextUtils.isEmpty(msg)) {
                            msg = mContext.getString(R.string.base_collected_fail);
                        }
                        String code = jsonObject.getString("code");
                        // Code "1000" shows the success popup. Any other code shows the server
                        // message, or the generic failure text when that message is empty.
                        if (TextUtils.equals(code, "1000")) {
                            BaseWarnPopuwindow baseWarnPopuwindow = new BaseWarnPopuwindow(mContext);
                            baseWarnPopuwindow.show();
                        } else {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, R.string.base_collected_fail, Toast.LENGTH_SHORT).show();
                    }
                    DialogUtil.getInstance().cancelProgressDialog();
                }
            });

        }

    }

    /**
     * Any transport failure shows the same save-failed toast and closes the progress dialog opened
     * by collected.
     */
    @Override
    public void fail(int errorCode, String msg, Object... extra) {
        if (mContext != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, R.string.base_collected_fail, Toast.LENGTH_SHORT).show();
                    DialogUtil.getInstance().cancelProgressDialog();
                }
            });

        }
    }

}
