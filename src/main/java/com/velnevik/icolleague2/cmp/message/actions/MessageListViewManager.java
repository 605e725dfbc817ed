/*
 * Runs one chat screen's message list. It loads local history pages from the message database and
 * asks the server for the same range. Outgoing text and attachments are shown at once as SENDING
 * rows, written to local tables, then sent or uploaded, and later answers are reconciled into
 * those rows. Protocol callbacks from MessageSubject arrive through receive, which re-posts them
 * to the handler field, so list changes run on that handler's thread. currentMessageList backs the
 * adapter, and messageVector holds the ids already shown so repeated server rows are dropped. Call
 * the constructor, then init, then send or refresh, and finally destoryMessageListViewManager.
 */
package com.velnevik.icolleague2.cmp.message.actions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.cmp.message.activity.ChatActivity;
import com.velnevik.icolleague2.cmp.message.adapter.ChatAdapter;
import com.velnevik.icolleague2.cmp.message.service.IMessageObserver;
import com.velnevik.icolleague2.cmp.message.service.core.DelayMessagesProcessTask;
import com.velnevik.icolleague2.cmp.message.service.core.IColleagueClient;
import com.velnevik.icolleague2.cmp.message.service.core.MessageBizControl;
import com.velnevik.icolleague2.cmp.message.service.core.MessageSubject;
import com.velnevik.icolleague2.cmp.message.service.core.NetWork;
import com.velnevik.icolleague2.cmp.message.service.core.QueueType;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatEntityType;
import com.velnevik.icolleague2.cmp.message.service.entity.CommandEntityType;
import com.velnevik.icolleague2.cmp.message.service.entity.MimeEntityType;
import com.velnevik.icolleague2.cmp.message.service.entity.SendEntityStatus;
import com.velnevik.icolleague2.cmp.message.service.request.ChatingMessageRequestTool;
import com.velnevik.icolleague2.cmp.message.service.request.GetChatRequestTool;
import com.velnevik.icolleague2.cmp.message.service.request.SetMessageReadIndicationTool;
import com.velnevik.icolleague2.cmp.message.service.resource.IResourceObserver;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceMessage;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceMessageSubject;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceTask;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceTaskMethod;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.AttachDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatFactory;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatMemberDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageFactory;
import com.velnevik.icolleague2.cmp.message.service.util.MessageSendUtil;
import com.velnevik.icolleague2.cmp.message.service.util.UUIDBuilder;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.cmp.message.view.MsgListView;
import com.velnevik.icolleague2.cmp.message.view.ResendListener;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.BitmapUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.ListViewUtil;
import com.velnevik.icolleague2.utils.MD5Util;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;
import com.velnevik.icolleague2.utils.cmp.message.MessageStatus;
import com.velnevik.icolleague2.utils.cmp.message.MimeType;
import com.velnevik.icolleague2.utils.cmp.message.SendStatus;
import com.velnevik.icolleague2.utils.log.LogLevel;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.velnevik.icolleague2.view.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * The class is itself a Handler, separate from the handler field: its own queue carries the
 * delayed create-chat request and stopRefreshRunnable, while the field handler carries scroll
 * requests and protocol messages.
 */
public class MessageListViewManager extends Handler implements MsgListView.IXListViewListener, ResendListener,
        IMessageObserver, IResourceObserver {
    private static final String TAG = "MessageListViewManager";
    private MsgListView messageListView;
    private ChatAdapter chatAdapter;
    private MessageTipManager messageTipManager;
    private Context context;
    private String chatId;
    /**
     * Ids of messages already in the list, including temp ids of sends still in flight.
     * Say_Response removes the temp id and adds the server id. Server pages, indications and
     * loadSqlteData check it so the same message is never appended twice.
     */
    private Vector<String> messageVector = new Vector<>();
    /**
     * Texts typed before the room had its server id ({temp message id, text, send time}); they are
     * sent once the create-chat answer gives the id.
     */
    private final List<String[]> pendingTexts = new ArrayList<>();

    /**
     * Held in display order, with index 0 the oldest loaded row; onRefresh reads that row's send
     * time as the cursor for the next older page. destoryMessageListViewManager sets it to null.
     */
    private List<MessageUiVo> currentMessageList = new ArrayList<>(); //当前聊天记录

    /**
     * Send-time cursor handed to queryPageMessages: the newest local time for a first page, or the
     * oldest shown row's time for an older page.
     */
    private long lastSendTime;
    /**
     * True from the room constructor, or once CreateChat_Response maps the temp id. While false,
     * text goes into pendingTexts and attachments skip the message and attach tables, but
     * chat-room rows, UI rows and uploads still happen.
     */
    private boolean isChatRoomExist;
    private ChatRoomVo chatRoomVo;
    private String contactId;
    private boolean isOfficeAccount;
    private String contactName;

    /**
     * Last response kept by the response handlers; it is only read again inside the method that
     * set it.
     */
    private IcolleagueProtocol.Response response; //发送消息是返回的Response

    /**
     * Rows asked of the database and of the server per page. loadSqlteData then keeps at most the
     * newest 10 rows of a database page, and responsePageMessages keeps at most 10 server records.
     */
    private static final int PRE_LOAD_PAGE_SIZE = 20;

    /**
     * One timestamp shared by the UI row, the message row and the chat-room row of a text send, so
     * all three carry the same time.
     */
    private long tempSendTime;
    private TextView centerTitle;
    /**
     * Set when onRefresh finds an empty list; clearChatRoomBadgeNum then copies the newest loaded
     * message into the chat-room row.
     */
    private boolean needUpdateMessageToChatRoom;

    /**
     * Posted 3000 ms after a server-only page request so the refresh spinner stops even if no page
     * answer comes. The null check is needed because destroy clears messageListView.
     */
    Runnable stopRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (messageListView != null) {
                messageListView.stopRefresh();
            }
        }
    };

    /**
     * Opens an existing room. chatRoomVo must be non-null, since its creator id becomes contactId.
     */
    public MessageListViewManager(Context context, String chatId, ChatRoomVo chatRoomVo, boolean isOfficeAccount) {
        this.context = context;
        this.chatId = chatId;
        this.isChatRoomExist = true;
        this.chatRoomVo = chatRoomVo;
        this.contactId = chatRoomVo.getCreaterId();
        this.isOfficeAccount = isOfficeAccount;
    }

    /**
     * Opens a screen from a contact alone. chatId and chatRoomVo stay null and isChatRoomExist
     * stays false, so initCenterTitle will make a temporary room and ask the server to create it.
     */
    public MessageListViewManager(Context context, String contactId, String contactName) {
        this.context = context;
        this.contactId = contactId;
        this.contactName = contactName;
    }

    /**
     * Returns the temporary UUID until MessageResponse replaces it with the server's id.
     */
    public String getChatId() {
        return chatId;
    }

    /**
     * Re-runs initCenterTitle, so init must already have found centerTitle. Passing null takes the
     * temp-room branch there: a new UUID room is made and a create request is scheduled.
     */
    public void setChatRoomVo(ChatRoomVo chatRoomVo) {
        this.chatRoomVo = chatRoomVo;
        initCenterTitle();
        if (chatAdapter != null) {
            chatAdapter.setChatRoomVo(chatRoomVo, currentMessageList);
        }
    }

    /**
     * Views must be found before initData, which uses messageListView and centerTitle. The refresh
     * listener is attached last, so pull-to-refresh cannot fire during the initial load. With a
     * target message id, older local pages are loaded through onRefresh until that id appears in
     * the list, and it is then selected, or until the local history is used up.
     */
    public void init(String messageId) {
        initView((Activity) this.context);
        initData();
        if (!TextUtils.isEmpty(messageId)) {
            Boolean isSelected = false;

            isSelected = getMessageInfo(messageId);
            // 继续加载历史消息，直到找到指定消息
            // or until a page adds no local rows: server pages reach this thread only after init returns
            int loaded = -1;
            // Worked example: 10 rows loaded, and onRefresh adds 10 more, so loaded is 10 and the
            // size is 20, and the loop goes on. If the next pass adds none, loaded is 20, which is
            // not less than 20, so the loop stops.
            while (!isSelected && loaded < currentMessageList.size()) {
                loaded = currentMessageList.size();
                onRefresh();
                isSelected = getMessageInfo(messageId);
            }

        }
        initListeners();
    }

    /**
     * Scans oldest to newest and selects the first row whose id matches. It returns false when the
     * id is not loaded, and then leaves the selection unchanged.
     */
    private Boolean getMessageInfo(String messageId) {
        Boolean isSelected = false;

        for (int i = 0; i < currentMessageList.size(); i++) {
            if (messageId.equals(currentMessageList.get(i).getMessageId())) {
                messageListView.setSelection(i);
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * context must be the Activity whose layout holds these ids; the cast fails otherwise.
     */
    private void initView(Activity activity) {
        messageListView = (MsgListView) activity.findViewById(R.id.msg_listView);
        centerTitle = (TextView) activity.findViewById(R.id.header_bar_tv_title);
    }

    /**
     * Observers are added first so that answers to the requests sent below are delivered.
     * initCenterTitle must run before the adapter and the page query, because for a contact-only
     * screen it creates the chatId and chatRoomVo they use. The adapter starts with no data, and
     * loadSqlteData or responsePageMessages fill it.
     */
    private void initData() {
        addObservers();
        addMessageTipManager();
        initCenterTitle();

        if (isChatRoomExist) {
            clearChatRoomBadgeNum(chatId);
        }

        ListViewUtil.setOverScrollMode(messageListView);
        //adapter
        chatAdapter = new ChatAdapter(context, null, chatRoomVo, isOfficeAccount);
        chatAdapter.setResendListener(this);
        messageListView.setPullLoadEnable(false);
        messageListView.setAdapter(chatAdapter);
        if (!chatAdapter.isEmpty()) {
            scrollBottom();
        }
        // The newest local send time for this chat is the upper bound of the first page.
        lastSendTime = MessageDBUtil.getInstance().queryLastChatRoomTime(chatId);
        // Caches the last operate time; queryPageMessages uses it as the request time when there
        // are no local rows.
        CacheUtil.getInstance().setLastChatRoomOperateTime(chatId, MessageDBUtil.getInstance().getMessageOperateime(chatId));
        queryPageMessages(chatId, PRE_LOAD_PAGE_SIZE, lastSendTime, true);

    }

    /**
     * For colleague and discuss rooms the member count from the local table is appended, e.g.
     * title "Team" with 5 members shows "Team(5)". With no members stored, it asks the server for
     * chat details and shows the bare title. An empty title leaves the header as it was.
     */
    private void initCenterTitle() {
        if (chatRoomVo != null) {
            String title = chatRoomVo.getTitle();
            if (!TextUtils.isEmpty(title)) {
                List chatRoomMemberList = ChatMemberDBUtil.getInstance().queryChatMemberList(chatId);
                String countString = "";
                if (ChatType.COLLEAGUE.equals(chatRoomVo.getChatType())
                        || ChatType.DISCUSS.equals(chatRoomVo.getChatType())) {
                    if (chatRoomMemberList != null && chatRoomMemberList.size() > 0) {
                        countString = "(" + chatRoomMemberList.size() + ")";
                    } else {
                        IcolleagueProtocol.Message messageRequest = GetChatRequestTool.buildGetChatRequestMessage(chatId, 0l);
                        NetWork.getInstance().sendMessage(messageRequest);
                    }
                }
                centerTitle.setText(title + countString);
            }
        } else {
            createLocalTempChatRoom();
            // The create request goes onto this object's own queue 500 ms later. destroy removes
            // it if the screen closes first.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendCreatePrivateChatRequest();

                }
            }, 500);
        }
    }

    /**
     * A random UUID becomes both chatId and the room's id, and the row is stored locally so that
     * later chat-room updates keyed by chatId have a room. The contact is recorded as creator,
     * which is what sendCreatePrivateChatRequest sends.
     */
    private void createLocalTempChatRoom() {
        chatRoomVo = new ChatRoomVo();

        // 未创建会话临时ID
        this.chatId = UUIDBuilder.getInstance().getRandomUUID();
        chatRoomVo.setChatId(chatId);
        chatRoomVo.setChatType(ChatType.PRIVATE);
        chatRoomVo.setCreaterId(contactId);
        chatRoomVo.setEnabled(true);
        chatRoomVo.setLastAction(System.currentTimeMillis());
        chatRoomVo.setNoticeCount(0);
        chatRoomVo.setTitle(contactName);
        this.centerTitle.setText(this.contactName);
        chatRoomVo.setTop(0);
        chatRoomVo.setVisible(true);

        ChatDBUtil.getInstance().addChatRoom(ChatFactory.getInstance().setChatRoomEntity(chatRoomVo));
    }

    /**
     * Sends the temp chat id with the contact id; the server's answer carries the temp id back,
     * and MessageResponse matches on it.
     */
    private void sendCreatePrivateChatRequest() {
        // 发送创建私聊会话，请求
        MessageBizControl
                .getInstance()
                .getUiControlBizServiceContext()
                .getChatControlBizService()
                .getPrivateChatControlNetService()
                .sendPrivateChatRequest(chatRoomVo.getChatId(), chatRoomVo.getCreaterId());
    }

    /**
     * The tip manager is created and initialised once per init; destroy drops the reference.
     */
    private void addMessageTipManager() {
        messageTipManager = new MessageTipManager(context);
        messageTipManager.init();
    }

    /**
     * Attached only after init's target-message loop, so user pull-to-refresh cannot interleave
     * with it.
     */
    private void initListeners() {
        messageListView.setXListViewListener(this);
    }


    /**
     * Observers are removed first so no further callbacks arrive. The badge clear runs before
     * context and chatId-related state are dropped, because it casts context to ChatActivity.
     * After this call, handler is null, so receive and scrollBottom do nothing; other public
     * methods are not meant to be called. Messages still queued on either handler, such as the
     * delayed create-chat request, are dropped with it.
     */
    public synchronized void destoryMessageListViewManager() {
        removeObservers();
        messageVector.clear();
        if (isChatRoomExist) {
            clearChatRoomBadgeNum(chatId);
        }
        chatAdapter.clearHandler();

        // Both queues are emptied: the field handler holds scroll and protocol messages, and this
        // object holds the create request and stopRefreshRunnable.
        handler.removeCallbacksAndMessages(null);
        removeCallbacksAndMessages(null);
        handler = null;
        chatAdapter = null;
        requestMessageList = null;
        currentMessageList = null;
        messageTipManager = null;
        messageListView = null;
        chatRoomVo = null;
        response = null;
        stopRefreshRunnable = null;
        context = null;
    }

    /**
     * 清除会话未读数
     *
     * @param chatId
     */
    private void clearChatRoomBadgeNum(String chatId) {
        if (TextUtils.isEmpty(chatId)) {
            LogUtil.getInstance().info(LogLevel.DEBUG, " clearChatRoomBadgeNum chatId is null");
            return;
        }
        if(needUpdateMessageToChatRoom){
            // The last element is the newest loaded message, because rows are kept oldest first.
            if (currentMessageList != null && currentMessageList.size() > 0) {
                MessageUiVo messageUiVo = currentMessageList.get(currentMessageList.size() - 1);
                ChatDBUtil.getInstance().updateChatRoom(chatId,messageUiVo);
            }
        }

        ChatDBUtil.getInstance().clearChatRoomBadgeNum(chatId, ((ChatActivity)context).getInputEditTextContent());
        MessageBizControl
                .getInstance()
                .getUiControlBizServiceContext()
                .getChatRoomControlBizService()
                .getChatRoomControlNetService()
                .requestSetReadIndication(chatId, IcolleagueProtocol.MessageRecord.Type.SetChatingRead);


    }


    /**
     * 添加指定消息观察者.
     */
    private void addObservers() {
        MessageSubject.getInstance().addObserver(this, IcolleagueProtocol.MSG.Message_Indication);
        MessageSubject.getInstance().addObserver(this, IcolleagueProtocol.MSG.Say_Response);
        MessageSubject.getInstance().addObserver(this, IcolleagueProtocol.MSG.CreateChat_Response);
        MessageSubject.getInstance().addObserver(this, IcolleagueProtocol.MSG.RescindMessage_Response);
        MessageSubject.getInstance().addObserver(this, IcolleagueProtocol.MSG.DeleteMessage_Response);
    }

    private void removeObservers() {
        MessageSubject.getInstance().removeObserver(this, IcolleagueProtocol.MSG.Message_Indication);
        MessageSubject.getInstance().removeObserver(this, IcolleagueProtocol.MSG.Say_Response);
        MessageSubject.getInstance().removeObserver(this, IcolleagueProtocol.MSG.CreateChat_Response);
        MessageSubject.getInstance().removeObserver(this, IcolleagueProtocol.MSG.RescindMessage_Response);
        MessageSubject.getInstance().removeObserver(this, IcolleagueProtocol.MSG.DeleteMessage_Response);
    }

    //网络未连接提醒

    private void OpenDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("提示").setMessage("您的网络已断开，请检查网络设置?").setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = null;
                //判读版本是否在2.3以上
                if (Build.VERSION.SDK_INT > 10) {
                    //3.0以上打开设置界面
                    intent = new Intent(Settings.ACTION_SETTINGS);
                } else {
                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 组装文本消息发送
     *
     * @param chatId,message
     */
    public boolean sendTextMessage(String chatId, String message, String uuid) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            OpenDialog();
            return false;
        }

        String tempMessageId = uuid;
        if (TextUtils.isEmpty(uuid)) {
            // A fresh UUID is the temp message id; Say_Response later swaps it for the server id
            // in the matching row.
            tempMessageId = UUIDBuilder.getInstance().getRandomUUID();
        }

        tempSendTime = System.currentTimeMillis();
        if (TextUtils.equals(chatId, this.chatId)) {
            messageVector.add(tempMessageId);

            //UI处理
            MessageUiVo messageUiVo = MessageSendUtil.getInstance().buildTextMessageUiVo(chatId, message,
                    tempMessageId, tempSendTime, SendStatus.SENDING);
            if(chatRoomVo != null){
                // UNREAD when the room asks for read feedback, otherwise IGNORE. With no room
                // object the builder's default status stays.
                messageUiVo.setMessageStatus((chatRoomVo.isFeedback()?MessageStatus.UNREAD :MessageStatus.IGNORE).getValue());
            }
            currentMessageList.add(messageUiVo);
            chatAdapter.setData(currentMessageList);
            scrollBottom();
        }

        if (isChatRoomExist) {

            // Connectivity is checked again here; the network send and the message-table row are
            // made only while still connected, and the UI row shows SENDING either way.
            if (NetWorkUtil.isNetworkConnected(context)) {
                //服务层数据

                MessageBizControl
                        .getInstance()
                        .getUiControlBizServiceContext()
                        .getChatRoomControlBizService()
                        .getChatRoomControlNetService()
                        .sendTextMessage(chatId, tempMessageId, message);


                MessageBizControl
                        .getInstance()
                        .getUiControlBizServiceContext()
                        .getChatRoomControlBizService()
                        .getChatRoomControlLocalService()
                        .addTextMessage(chatId, ChatEntityType.COLLEAGUE, message,
                                tempMessageId, tempSendTime, SendEntityStatus.SENDING);
            }

        } else {
            // Entry layout is {temp message id, text, send time as decimal string};
            // MessageResponse parses the third item back with Long.parseLong.
            pendingTexts.add(new String[]{tempMessageId, message, String.valueOf(tempSendTime)});
        }
        //会话写本地DB
        MessageBizControl
                .getInstance()
                .getUiControlBizServiceContext()
                .getChatRoomControlBizService()
                .getChatRoomControlLocalService()
                .updateChatRoom(chatId, message,
                        tempMessageId, tempSendTime, SendEntityStatus.SENDING, MimeEntityType.TEXT);
        return true;

    }

    /**
     * 组装艾特文本消息发送
     *
     * @param chatId,message
     */
    public boolean sendChatAtTextMessage(String chatId, String message, String uuid) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            OpenDialog();
            return false;
        }
        String tempMessageId = uuid;
        if (TextUtils.isEmpty(uuid)) {
            tempMessageId = UUIDBuilder.getInstance().getRandomUUID();
        }
        tempSendTime = System.currentTimeMillis();
        if (TextUtils.equals(chatId, this.chatId)) {
            messageVector.add(tempMessageId);

            //UI处理
            MessageUiVo messageUiVo = MessageSendUtil.getInstance().buildChatAtTextMessageUiVo(chatId, message,
                    tempMessageId, tempSendTime, SendStatus.SENDING);
            if(chatRoomVo != null){
                messageUiVo.setMessageStatus((chatRoomVo.isFeedback()?MessageStatus.UNREAD :MessageStatus.IGNORE).getValue());
            }
            currentMessageList.add(messageUiVo);
            chatAdapter.setData(currentMessageList);
            scrollBottom();
        }

        if (isChatRoomExist) {

            if (NetWorkUtil.isNetworkConnected(context)) {
                //服务层数据
                MessageBizControl
                        .getInstance()
                        .getUiControlBizServiceContext()
                        .getChatRoomControlBizService()
                        .getChatRoomControlNetService()
                        .sendChatAtTextMessage(chatId, tempMessageId, message);

                MessageBizControl
                        .getInstance()
                        .getUiControlBizServiceContext()
                        .getChatRoomControlBizService()
                        .getChatRoomControlLocalService()
                        .addChatAtTextMessage(chatId, ChatEntityType.COLLEAGUE, message,
                                tempMessageId, tempSendTime, SendEntityStatus.SENDING);
            }
        }
        //会话写本地DB
        MessageBizControl
                .getInstance()
                .getUiControlBizServiceContext()
                .getChatRoomControlBizService()
                .getChatRoomControlLocalService()
                .updateChatRoom(chatId, message,
                        tempMessageId, tempSendTime, SendEntityStatus.SENDING, MimeEntityType.TEXT);
        return true;

    }

    /**
     * 组装图片消息发送
     *
     * @param fileName,filePath,tempMessageId
     */
    public void sendImageMessage(String fileName, String filePath, String tempMessageId, boolean isRetry) {
        String tempAttachId = UUIDBuilder.getInstance().getRandomUUID();
        String messageId = tempMessageId;
        if (TextUtils.isEmpty(tempMessageId)) {
            messageId = UUIDBuilder.getInstance().getRandomUUID();
        }
        long sendTime = System.currentTimeMillis();

        String compressFilePath = filePath;
        if (!isRetry) {
            compressFilePath = BitmapUtil.getCompressImageByScaleSize(filePath);// 压缩
        }

        if (!TextUtils.isEmpty(compressFilePath)) {
            //网络数据
            String fileMD5 = MD5Util.getFileMD5(compressFilePath);

            //本地数据
            if (isChatRoomExist) {
                //消息表
                MessageBizControl
                        .getInstance()
                        .getUiControlBizServiceContext()
                        .getChatRoomControlBizService()
                        .getChatRoomControlLocalService()
                        .addImageMessage(chatId, ChatEntityType.COLLEAGUE, tempAttachId, fileName, compressFilePath, fileMD5,
                                messageId, sendTime, SendEntityStatus.SENDING);
                //附件表
                MessageBizControl
                        .getInstance()
                        .getUiControlBizServiceContext()
                        .getChatRoomControlBizService()
                        .getChatRoomControlLocalService()
                        .addImageAttach(tempAttachId, fileName, compressFilePath, fileMD5);
            }

            //会话表
            MessageBizControl
                    .getInstance()
                    .getUiControlBizServiceContext()
                    .getChatRoomControlBizService()
                    .getChatRoomControlLocalService()
                    .updateChatRoom(chatId, null,
                            messageId, sendTime, SendEntityStatus.SENDING, MimeEntityType.IMAGE);


            //UI
            MessageUiVo messageUiVo = MessageSendUtil
                    .getInstance()
                    .buildImageMessageUiVo(chatId, messageId, sendTime, SendStatus.SENDING, tempAttachId, fileName, compressFilePath, fileMD5);
            if(chatRoomVo != null){
                messageUiVo.setMessageStatus((chatRoomVo.isFeedback()?MessageStatus.UNREAD :MessageStatus.IGNORE).getValue());
            }
            currentMessageList.add(messageUiVo);
            chatAdapter.setData(currentMessageList);
            scrollBottom();

            //上传
            ResourceMessageSubject.getInstance().addObserver(this, tempAttachId, messageId);
            ResourceTask resourceTask = new ResourceTask();
            resourceTask.setAdded(new Date());
            resourceTask.setMessageId(messageId);
            resourceTask.setChatId(chatId);
            resourceTask.setTempAttachId(tempAttachId);
            resourceTask.setSourceFilePath(compressFilePath);
            resourceTask.setMethod(ResourceTaskMethod.UPLOAD);
            resourceTask.setUrl(ConfigUtil.getInst().getFileUploadUrl());
            // Images upload with a 2 KB buffer, and files with 1 KB.
            resourceTask.setBufferSize(2 * 1024);
            resourceTask.setMimeType(IcolleagueProtocol.AttachmmentType.IMAGE);
            MessageBizControl.getInstance().getIcResourceControl().upload(chatId, resourceTask);

        }

    }

    /**
     * 组装文件消息发送
     *
     * @param fileName,filePath,tempMessageId
     */
    public void sendFileMessage(String fileName, String filePath, String tempMessageId) {
        String tempAttachId = UUIDBuilder.getInstance().getRandomUUID();
        String messageId = tempMessageId;
        if (TextUtils.isEmpty(tempMessageId)) {
            messageId = UUIDBuilder.getInstance().getRandomUUID();
        }
        long sendTime = System.currentTimeMillis();

        //网络数据
        String fileMD5 = MD5Util.getFileMD5(filePath);

        //本地数据
        if (isChatRoomExist) {

            if (NetWorkUtil.isNetworkConnected(context)) {
                //消息表
                MessageBizControl
                        .getInstance()
                        .getUiControlBizServiceContext()
                        .getChatRoomControlBizService()
                        .getChatRoomControlLocalService()
                        .addFileMessage(chatId, ChatEntityType.COLLEAGUE, tempAttachId,
                                fileName, filePath, fileMD5, messageId, sendTime, SendEntityStatus.SENDING);
                //附件表
                MessageBizControl
                        .getInstance()
                        .getUiControlBizServiceContext()
                        .getChatRoomControlBizService()
                        .getChatRoomControlLocalService()
                        .addFileAttach(tempAttachId, fileName, filePath, fileMD5);
            }
        }
        //会话表
        MessageBizControl
                .getInstance()
                .getUiControlBizServiceContext()
                .getChatRoomControlBizService()
                .getChatRoomControlLocalService()
                .updateChatRoom(chatId, null,
                        messageId, sendTime, SendEntityStatus.SENDING, MimeEntityType.APPLICATION);


        //UI
        MessageUiVo messageUiVo = MessageSendUtil
                .getInstance()
                .buildFileMessageUiVo(chatId, messageId, sendTime, SendStatus.SENDING, tempAttachId, fileName, filePath, fileMD5);
        if(chatRoomVo != null){
            messageUiVo.setMessageStatus((chatRoomVo.isFeedback()?MessageStatus.UNREAD :MessageStatus.IGNORE).getValue());
        }
        currentMessageList.add(messageUiVo);
        chatAdapter.setData(currentMessageList);
        scrollBottom();

        //上传
        ResourceMessageSubject.getInstance().addObserver(this, tempAttachId, messageId);
        ResourceTask resourceTask = new ResourceTask();
        resourceTask.setAdded(new Date());
        resourceTask.setMessageId(messageId);
        resourceTask.setChatId(chatId);
        resourceTask.setTempAttachId(tempAttachId);
        resourceTask.setSourceFilePath(filePath);
        resourceTask.setMethod(ResourceTaskMethod.UPLOAD);
        resourceTask.setUrl(ConfigUtil.getInst().getFileUploadUrl());
        resourceTask.setBufferSize(1024);
        resourceTask.setMimeType(IcolleagueProtocol.AttachmmentType.APPLICATION);
        MessageBizControl.getInstance().getIcResourceControl().upload(chatId, resourceTask);

    }

    /**
     * 组装音频消息发送
     *
     * @param fileName,filePath,tempMessageId
     */
    public void sendAudioMessage(String fileName, String filePath, String voiceTime, String tempMessageId) {
        String tempAttachId = UUIDBuilder.getInstance().getRandomUUID();
        String messageId = tempMessageId;
        if (TextUtils.isEmpty(tempMessageId)) {
            messageId = UUIDBuilder.getInstance().getRandomUUID();
        }
        long sendTime = System.currentTimeMillis();

        //网络数据
        String fileMD5 = MD5Util.getFileMD5(filePath);

        //本地数据
        if (isChatRoomExist) {

            if (NetWorkUtil.isNetworkConnected(context)) {
                //消息表
                MessageBizControl
                        .getInstance()
                        .getUiControlBizServiceContext()
                        .getChatRoomControlBizService()
                        .getChatRoomControlLocalService()
                        .addAudioMessage(chatId, ChatEntityType.COLLEAGUE, tempAttachId,
                                fileName, filePath, fileMD5, voiceTime, messageId, sendTime, SendEntityStatus.SENDING);
                //附件表
                MessageBizControl
                        .getInstance()
                        .getUiControlBizServiceContext()
                        .getChatRoomControlBizService()
                        .getChatRoomControlLocalService()
                        .addAudioAttach(tempAttachId, fileName, filePath, fileMD5, voiceTime);
            }
        }

        //会话表
        MessageBizControl
                .getInstance()
                .getUiControlBizServiceContext()
                .getChatRoomControlBizService()
                .getChatRoomControlLocalService()
                .updateChatRoom(chatId, null,
                        messageId, sendTime, SendEntityStatus.SENDING, MimeEntityType.AUDIO);


        //UI
        MessageUiVo messageUiVo = MessageSendUtil
                .getInstance()
                .buildAudioMessageUiVo(chatId, messageId, sendTime, SendStatus.SENDING, tempAttachId, fileName, filePath, fileMD5, voiceTime);
        if(chatRoomVo != null){
            messageUiVo.setMessageStatus((chatRoomVo.isFeedback()?MessageStatus.UNREAD :MessageStatus.IGNORE).getValue());
        }
        currentMessageList.add(messageUiVo);
        chatAdapter.setData(currentMessageList);
        scrollBottom();

        //上传
        ResourceMessageSubject.getInstance().addObserver(this, tempAttachId, messageId);
        ResourceTask resourceTask = new ResourceTask();
        resourceTask.setAdded(new Date());
        resourceTask.setMessageId(messageId);
        resourceTask.setChatId(chatId);
        resourceTask.setTempAttachId(tempAttachId);
        resourceTask.setSourceFilePath(filePath);
        resourceTask.setMethod(ResourceTaskMethod.UPLOAD);
        resourceTask.setUrl(ConfigUtil.getInst().getFileUploadUrl());
        resourceTask.setMimeType(IcolleagueProtocol.AttachmmentType.AUDIO);
        resourceTask.setAudioLenght(voiceTime);
        LogUtil.getInstance().saveLogCoustom("send_audio", "send_audio uploadbegin 1111111111");
        MessageBizControl.getInstance().getIcResourceControl().upload(chatId, resourceTask);

    }


    /**
     * 组装视频消息发送
     *
     * @param fileName,filePath,tempMessageId
     */
    public void sendVideoMessage(String fileName, String filePath, String tempMessageId) {
        String tempAttachId = UUIDBuilder.getInstance().getRandomUUID();
        String messageId = tempMessageId;
        if (TextUtils.isEmpty(tempMessageId)) {
            messageId = UUIDBuilder.getInstance().getRandomUUID();
        }
        long sendTime = System.currentTimeMillis();

        //网络数据
        String fileMD5 = MD5Util.getFileMD5(filePath);

        //本地数据
        if (isChatRoomExist) {
            if (NetWorkUtil.isNetworkConnected(context)) {
                //消息表
                MessageBizControl
                        .getInstance()
                        .getUiControlBizServiceContext()
                        .getChatRoomControlBizService()
                        .getChatRoomControlLocalService()
                        .addVideoMessage(chatId, ChatEntityType.COLLEAGUE, tempAttachId,
                                fileName, filePath, fileMD5, messageId, sendTime, SendEntityStatus.SENDING);
                //附件表
                MessageBizControl
                        .getInstance()
                        .getUiControlBizServiceContext()
                        .getChatRoomControlBizService()
                        .getChatRoomControlLocalService()
                        .addVideoAttach(tempAttachId, fileName, filePath, fileMD5);
            }
        }
        //会话表
        MessageBizControl
                .getInstance()
                .getUiControlBizServiceContext()
                .getChatRoomControlBizService()
                .getChatRoomControlLocalService()
                .updateChatRoom(chatId, null,
                        messageId, sendTime, SendEntityStatus.SENDING, MimeEntityType.VIDEO);
        //监听服务层消息
        ResourceMessageSubject.getInstance().addObserver(this, tempAttachId, messageId);
        //UI
        MessageUiVo messageUiVo = MessageSendUtil
                .getInstance()
                .buildVideoMessageUiVo(chatId, messageId, sendTime, SendStatus.SENDING, tempAttachId, fileName, filePath, fileMD5);
        if(chatRoomVo != null){
            messageUiVo.setMessageStatus((chatRoomVo.isFeedback()?MessageStatus.UNREAD :MessageStatus.IGNORE).getValue());
        }
        currentMessageList.add(messageUiVo);
        chatAdapter.setData(currentMessageList);
        scrollBottom();

        //上传
        ResourceTask resourceTask = new ResourceTask();
        resourceTask.setAdded(new Date());
        resourceTask.setMessageId(messageId);
        resourceTask.setChatId(chatId);
        resourceTask.setTempAttachId(tempAttachId);
        resourceTask.setSourceFilePath(filePath);
        resourceTask.setMethod(ResourceTaskMethod.UPLOAD);
        resourceTask.setUrl(ConfigUtil.getInst().getFileUploadUrl());
        resourceTask.setMimeType(IcolleagueProtocol.AttachmmentType.VIDEO);
        MessageBizControl.getInstance().getIcResourceControl().upload(chatId, resourceTask);

    }


    /**
     * 组装位置消息发送
     *
     * @param content,tempMessageId
     */
    public void sendLocationMessage(String content, String tempMessageId) {
        String tempAttachId = UUIDBuilder.getInstance().getRandomUUID();
        String messageId = tempMessageId;
        if (TextUtils.isEmpty(tempMessageId)) {
            messageId = UUIDBuilder.getInstance().getRandomUUID();
        }
        long sendTime = System.currentTimeMillis();
        //本地数据
        if (isChatRoomExist) {
            if (NetWorkUtil.isNetworkConnected(context)) {

                //消息表
                MessageBizControl
                        .getInstance()
                        .getUiControlBizServiceContext()
                        .getChatRoomControlBizService()
                        .getChatRoomControlLocalService()
                        .addLocationMessage(chatId, ChatEntityType.COLLEAGUE, tempAttachId,
                                messageId, sendTime, SendEntityStatus.SENDING, content);
                //附件表
                MessageBizControl
                        .getInstance()
                        .getUiControlBizServiceContext()
                        .getChatRoomControlBizService()
                        .getChatRoomControlLocalService()
                        .addLocationAttach(chatId);
            }
        }
        //会话表
        MessageBizControl
                .getInstance()
                .getUiControlBizServiceContext()
                .getChatRoomControlBizService()
                .getChatRoomControlLocalService()
                .updateChatRoom(chatId, content,
                        messageId, sendTime, SendEntityStatus.SENDING, MimeEntityType.LOCATION);
        //监听服务层消息
        ResourceMessageSubject.getInstance().addObserver(this, tempAttachId, messageId);

        //UI
        MessageUiVo messageUiVo = MessageSendUtil
                .getInstance()
                .buildLocationMessageUiVo(chatId, content, messageId, sendTime, SendStatus.SENDING);
        if(chatRoomVo != null){
            messageUiVo.setMessageStatus((chatRoomVo.isFeedback()?MessageStatus.UNREAD :MessageStatus.IGNORE).getValue());
        }
        currentMessageList.add(messageUiVo);
        chatAdapter.setData(currentMessageList);
        scrollBottom();

        //上传
        ResourceTask resourceTask = new ResourceTask();
        resourceTask.setAdded(new Date());
        resourceTask.setMessageId(messageId);
        resourceTask.setChatId(chatId);
        resourceTask.setTempAttachId(tempAttachId);
        // No source file; the location content travels in setCont instead.
        resourceTask.setSourceFilePath("");
        resourceTask.setMethod(ResourceTaskMethod.UPLOAD);
        resourceTask.setUrl(ConfigUtil.getInst().getFileUploadUrl());
        resourceTask.setMimeType(IcolleagueProtocol.AttachmmentType.Location);
        resourceTask.setCont(content);
        MessageBizControl.getInstance().getIcResourceControl().upload(chatId, resourceTask);

    }


    /**
     * 组装扩展消息发送
     *
     * @param content,tempMessageId
     */
    public void sendExpandMessage(String content, String tempMessageId) {
        String tempAttachId = UUIDBuilder.getInstance().getRandomUUID();
        String messageId = tempMessageId;
        if (TextUtils.isEmpty(tempMessageId)) {
            messageId = UUIDBuilder.getInstance().getRandomUUID();
        }
        long sendTime = System.currentTimeMillis();

        //本地数据
        if (isChatRoomExist) {
            if (NetWorkUtil.isNetworkConnected(context)) {

                //消息表
                MessageBizControl
                        .getInstance()
                        .getUiControlBizServiceContext()
                        .getChatRoomControlBizService()
                        .getChatRoomControlLocalService()
                        .addExpandMessage(chatId, ChatEntityType.COLLEAGUE, tempAttachId,
                                messageId, sendTime, SendEntityStatus.SENDING, content);
                //附件表
                MessageBizControl
                        .getInstance()
                        .getUiControlBizServiceContext()
                        .getChatRoomControlBizService()
                        .getChatRoomControlLocalService()
                        .addExpandAttach(chatId);
            }
        }

        //会话表
        MessageBizControl
                .getInstance()
                .getUiControlBizServiceContext()
                .getChatRoomControlBizService()
                .getChatRoomControlLocalService()
                .updateChatRoom(chatId, content,
                        messageId, sendTime, SendEntityStatus.SENDING, MimeEntityType.EXPANDTEXT);
        //监听服务层消息
        ResourceMessageSubject.getInstance().addObserver(this, tempAttachId, messageId);

        //UI
        MessageUiVo messageUiVo = MessageSendUtil
                .getInstance()
                .buildExpandMessageUiVo(chatId, content, messageId, sendTime, SendStatus.SENDING);
        if(chatRoomVo != null){
            messageUiVo.setMessageStatus((chatRoomVo.isFeedback()?MessageStatus.UNREAD :MessageStatus.IGNORE).getValue());
        }
        currentMessageList.add(messageUiVo);
        chatAdapter.setData(currentMessageList);
        scrollBottom();

        //上传
        ResourceTask resourceTask = new ResourceTask();
        resourceTask.setAdded(new Date());
        resourceTask.setMessageId(messageId);
        resourceTask.setChatId(chatId);
        resourceTask.setTempAttachId(tempAttachId);
        resourceTask.setSourceFilePath("");
        resourceTask.setMethod(ResourceTaskMethod.UPLOAD);
        resourceTask.setUrl(ConfigUtil.getInst().getFileUploadUrl());
        resourceTask.setMimeType(IcolleagueProtocol.AttachmmentType.RICHTEXT);
        resourceTask.setCont(content);
        MessageBizControl.getInstance().getIcResourceControl().upload(chatId, resourceTask);

    }


    /**
     * The last database page fetched by queryPageMessages. loadSqlteData trims this same list in
     * place.
     */
    private ArrayList<MessageUiVo> requestMessageList;

    /**
     * Takes at most the first 10 records of the server page. Each record not yet in messageVector
     * is inserted at index 0, so record order is reversed ahead of existing rows: new records A,
     * B, C end up as C, B, A, then the old rows. It then selects the list end and stops the
     * spinner.
     */
    public void responsePageMessages(IcolleagueProtocol.Message messageResponse) {
        //接收响应消息列表
        Log.i("testLog", "responsePageMessages():>> " + messageResponse.toString());
        List<IcolleagueProtocol.MessageRecord> msgList = messageResponse.getResponse().getChatingMessage().getMessageRecordList();
        if (msgList != null && !msgList.isEmpty()) {
            int count = msgList.size();
            int limit = 10;
            if (count > limit) {
                count = limit;
            }
            for (int i = 0; i < count; i++) {
                IcolleagueProtocol.MessageRecord record = msgList.get(i);
                MessageUiVo messageUiVo = MessageFactory.getInstance().buildMessageUiVo(record);
                String messageId = messageUiVo.getMessageId();
                if (!messageVector.contains(messageId) && i < limit) {
                    currentMessageList.add(0, messageUiVo);
                    messageVector.add(messageId);
                }
            }
        }
        chatAdapter.setData(currentMessageList);
        if (messageListView != null) {
            if (!currentMessageList.isEmpty()) {
                messageListView.setSelection(currentMessageList.size());
            }
            //停止加载
            messageListView.stopRefresh();
        }

    }


    /**
     * The list is reversed after the query, and the request is built from its ends: the last row's
     * send time, the first row's, and with more than 10 rows the row at index 9's, else 0.
     * Example: 15 rows send times of index 14, 0 and 9, with page size 20 and count 15. With local
     * rows, the server request and the local load both run; offline, only the local load.
     */
    public void queryPageMessages(String chatId, int pageSize, long sendTime, boolean isFirstQuery) {
        requestMessageList = new ArrayList<>();
        if (isFirstQuery) {
            requestMessageList = MessageDBUtil.getInstance().queryFirstPageMessagesByChatId(chatId, sendTime, pageSize);
        } else {
            requestMessageList = MessageDBUtil.getInstance().queryPageMessagesByChatId(chatId, sendTime, pageSize);
        }
        Collections.reverse(requestMessageList);
        int count = requestMessageList.size();
        if (count > 0)
        //本地拿到数据进行请求操作
        {
            if (NetWorkUtil.isNetworkConnected(context)) {
                IcolleagueProtocol.Message msg = ChatingMessageRequestTool.buildChatingMessageRequest(
                        requestMessageList.get(count - 1).getSendTime(), requestMessageList.get(0).getSendTime(),
                        count > 10 ? requestMessageList.get(9).getSendTime() : 0L, PRE_LOAD_PAGE_SIZE, count, chatId);
                IColleagueClient.getInstance().sendMessage(msg, QueueType.FIRST);
                loadSqlteData(count, requestMessageList, chatId, isFirstQuery);
            } else {
                //离线状态
                loadSqlteData(count, requestMessageList, chatId, isFirstQuery);


            }

        } else
        //本地没有聊天记录
        {
            // No local rows: ask the server directly from the cached operate time if there is one,
            // otherwise from sendTime. Nothing loads locally, so stopRefreshRunnable ends the
            // spinner after 3000 ms. Offline, nothing is sent.
            if (count == 0) {
                if (NetWorkUtil.isNetworkConnected(context)) {
                    long lastOperateTime = CacheUtil.getInstance().getLastChatRoomOperateTime(chatId);
                    if (lastOperateTime > 0) {
                        IcolleagueProtocol.Message msg = ChatingMessageRequestTool.buildChatingMessageRequest(lastOperateTime,
                                lastOperateTime, lastOperateTime, PRE_LOAD_PAGE_SIZE, 0, chatId);
                        //接收数据
                        IColleagueClient.getInstance().sendMessage(msg, QueueType.FIRST);
                        this.postDelayed(stopRefreshRunnable, 3000);

                    } else {

                        IcolleagueProtocol.Message msg = ChatingMessageRequestTool.buildChatingMessageRequest(sendTime,
                                0, 0, PRE_LOAD_PAGE_SIZE, 0, chatId);
                        //接收数据
                        IColleagueClient.getInstance().sendMessage(msg, QueueType.FIRST);
                        this.postDelayed(stopRefreshRunnable, 3000);
                    }

                }
            }

        }
    }

    /**
     * Keeps only the last 10 rows of the given list, mutating it, then prepends them to the
     * current rows. For each row it records the id, collects ids that need read feedback, and
     * hides the @-banner if the row is the room's @-message. chatRoomVo must be non-null here.
     */
    public void loadSqlteData(int count, ArrayList<MessageUiVo> requestMessageList, String chatId,
                              boolean isFirstQuery) {
        if (currentMessageList == null) {
            currentMessageList = new ArrayList<>();
        }
        int count1 = requestMessageList.size();
        int limit = 10;
        if (count1 > limit) {
            // Example: 20 rows gives removeRange(list, 0, 10), which drops indices 0 to 9 and
            // keeps the last 10.
            removeRange(requestMessageList, 0, requestMessageList.size() - limit);
        }
        currentMessageList.addAll(0, requestMessageList);
        if (chatAdapter == null) {
            chatAdapter = new ChatAdapter(context, currentMessageList, chatRoomVo, isOfficeAccount);
        } else {
            chatAdapter.setData(currentMessageList);
        }
        List<String> messageFeedbackIdList = new ArrayList<>();
        for (MessageUiVo record : requestMessageList) {
            String messageId = record.getMessageId();
            if (!messageVector.contains(messageId)) {
                messageVector.add(messageId);
            }
            MimeType type = record.getMimeType();
            // Audio rows are left out of the read-feedback list.
            if (type != null && type.equals(MimeType.AUDIO)) {
                continue;
            }
            // Feedback is collected only for rows sent by someone else, of chatting or chatting-at
            // command type, whose status is still NONE.
            if (!TextUtils.equals(CacheUtil.getInstance().getUserId(), record.getSenderId())
                    && (record.getCommandType().getVlaue() == CommandEntityType.CHATING.getValue()
                    || record.getCommandType().getVlaue() == CommandEntityType.CHATING_AT.getValue())
                    && record.getMessageStatus() == MessageStatus.NONE.getValue()) {
                messageFeedbackIdList.add(messageId);
            }
            if(TextUtils.equals(chatRoomVo.getChatAtMessageId(),messageId))
            {
                ((ChatActivity)context).hideChatAtLayout();
            }


        }
        //发送反馈
        sendMessageFeedack(messageFeedbackIdList);

        if (messageListView != null) {
            if (isFirstQuery) {
                // A first query selects position count, which is the size passed in before
                // trimming.
                messageListView.setSelection(count);
            } else {
                int nextAmount = 0;
                if (requestMessageList != null) {
                    nextAmount = requestMessageList.size();
                }
                // An older page selects its newest prepended row, the one just above the rows
                // already shown. An empty page selects 0.
                messageListView.setSelection(nextAmount > 0 ? nextAmount - 1 : 0);
            }
            messageListView.stopRefresh();
        }
    }


    /**
     * One read-indication request carries every id. A null or empty list sends nothing.
     */
    private void sendMessageFeedack(List<String> messageFeedbackIdList) {
        if (messageFeedbackIdList != null && messageFeedbackIdList.size() > 0) {
            IcolleagueProtocol.Message  messageRequest = SetMessageReadIndicationTool.buildMessageReadIndicationMessage(messageFeedbackIdList);
            NetWork.getInstance().sendMessage(messageRequest);
        }
    }

    /**
     * Single-row form used for live indications, with the same filter as loadSqlteData: audio is
     * skipped, and only others' chatting or chatting-at rows with status NONE are reported.
     */
    private void sendMessageFeedack(MessageUiVo record) {
        MimeType type = record.getMimeType();
        if (type != null && type.equals(MimeType.AUDIO)) {
            return;
        }
        List<String> messageFeedbackIdList = new ArrayList<>();
        if (!TextUtils.equals(CacheUtil.getInstance().getUserId(), record.getSenderId())
                && (record.getCommandType().getVlaue() == CommandEntityType.CHATING.getValue()
                || record.getCommandType().getVlaue() == CommandEntityType.CHATING_AT.getValue())
                && record.getMessageStatus() == MessageStatus.NONE.getValue()) {
            messageFeedbackIdList.add(record.getMessageId());
        }

        if (messageFeedbackIdList.size() > 0) {
            IcolleagueProtocol.Message messageRequest = SetMessageReadIndicationTool.buildMessageReadIndicationMessage(messageFeedbackIdList);
            NetWork.getInstance().sendMessage(messageRequest);
        }
    }

    /**
     * Removes end minus start elements, all at index start, because each removal shifts the rest
     * left. Example: [a,b,c,d,e] with start 0 and end 3 becomes [d,e]. end minus start must not
     * exceed size minus start.
     */
    public void removeRange(List<MessageUiVo> list, int start, int end) {
        int tempStart = start;
        for (int i = start; i < end; i++) {
            list.remove(tempStart);
        }
    }

    /**
     * Re-keys rows stored under the temp chat id to newChatId. Database objects are changed only
     * in memory here, while loaded UI rows with the same ids get newChatId too. The room's id is
     * updated, and the adapter refreshed, only when at least one stored row exists and an adapter
     * is present.
     */
    public void updateTempMessages(String chatId, String newChatId) {
        ArrayList<MessageUiVo> requestMessageList = MessageDBUtil.getInstance().queryMessagesByChatId(chatId);

        if (!requestMessageList.isEmpty()) {
            for (MessageUiVo message : requestMessageList) {
                String messageId = message.getMessageId();
                message.setChatId(newChatId);
                if (!currentMessageList.isEmpty()) {
                    for (int i = 0; i < currentMessageList.size(); i++) {
                        if (messageId.equals(currentMessageList.get(i).getMessageId())) {
                            currentMessageList.get(i).setChatId(newChatId);
                        }
                    }
                }

            }
            if (chatAdapter != null) {
                if (chatRoomVo != null) {
                    chatRoomVo.setChatId(newChatId);
                }
                chatAdapter.setChatRoomVo(chatRoomVo, currentMessageList);
            }
        }
    }


    /**
     * 延迟滚动到列表底部.
     */
    public void scrollBottom() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, 200);
        }
    }

    /**
     * Non-empty list: the cursor is the oldest shown row's send time, for an older page. Empty
     * list: the flag that copies the newest message into the chat room is set, and the first page
     * is read from the newest local time.
     */
    @Override
    public void onRefresh() {
        if (currentMessageList == null) {
            currentMessageList = new ArrayList<MessageUiVo>();
        }
        //当前消息为空
        if (!currentMessageList.isEmpty()) {
            lastSendTime = currentMessageList.get(0).getSendTime();
            queryPageMessages(chatId, PRE_LOAD_PAGE_SIZE, lastSendTime, false);
        } else {
            needUpdateMessageToChatRoom = true;
            lastSendTime = MessageDBUtil.getInstance().queryLastChatRoomTime(chatId);
            queryPageMessages(chatId, PRE_LOAD_PAGE_SIZE, lastSendTime, true);
        }


    }

    /**
     * No action: pull-to-load-more was turned off in initData.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Rows carrying the failed message's id are removed, then the message is sent again under the
     * same id, so the new SENDING row takes its place. Text, video, file and expand go through
     * their send methods. Image and audio are rebuilt here, reusing the old attach id and file.
     * Location and any other type are only removed.
     */
    @Override
    public void onResend(MessageUiVo resendMessage) {
        //自己记录列表删除数据
        if (resendMessage != null) {

            if (!currentMessageList.isEmpty()) {
                for (int i = 0; i < currentMessageList.size(); i++) {
                    if (currentMessageList.get(i) != null) {
                        if (currentMessageList.get(i).getMessageId() != null) {
                            if (currentMessageList.get(i).getMessageId().equals(resendMessage.getMessageId())) {
                                currentMessageList.remove(currentMessageList.get(i));
                            }
                        }
                    }
                }
            }
        }


        long sendTime = System.currentTimeMillis();
        String sourceFilePath = resendMessage.getFilePath();
        String messageId = resendMessage.getMessageId();
        String attachId = resendMessage.getAttachId();
        String fileName = resendMessage.getFileName();
        String fileMD5 = MD5Util.getFileMD5(sourceFilePath);
        switch (resendMessage.getMimeType()) {
            case TEXT:
                if (resendMessage.getCommandType() != null) {
                    if (resendMessage.getCommandType().getVlaue() == CommandEntityType.CHATING_AT.getValue()) {
                        // @-messages return at once, so they are not sent again as plain text.
                        sendChatAtTextMessage(chatId, resendMessage.getContent(), messageId);
                        return;
                    }
                }
                sendTextMessage(chatId, resendMessage.getContent(), messageId);
                break;
            case IMAGE:
                //本地数据
                if (!TextUtils.isEmpty(sourceFilePath)) {
                    if (isChatRoomExist) {
                        //消息表
                        MessageBizControl
                                .getInstance()
                                .getUiControlBizServiceContext()
                                .getChatRoomControlBizService()
                                .getChatRoomControlLocalService()
                                .addImageMessage(chatId, ChatEntityType.COLLEAGUE, resendMessage.getAttachId(), resendMessage.getFileName(), sourceFilePath, fileMD5,
                                        messageId, sendTime, SendEntityStatus.SENDING);
                        //附件表
                        MessageBizControl
                                .getInstance()
                                .getUiControlBizServiceContext()
                                .getChatRoomControlBizService()
                                .getChatRoomControlLocalService()
                                .addImageAttach(attachId, fileName, sourceFilePath, fileMD5);
                        //会话表
                        MessageBizControl
                                .getInstance()
                                .getUiControlBizServiceContext()
                                .getChatRoomControlBizService()
                                .getChatRoomControlLocalService()
                                .updateChatRoom(chatId, null,
                                        messageId, sendTime, SendEntityStatus.SENDING, MimeEntityType.IMAGE);


                        //UI
                        MessageUiVo messageUiVo = MessageSendUtil
                                .getInstance()
                                .buildImageMessageUiVo(chatId, messageId, sendTime, SendStatus.SENDING, attachId, fileName, sourceFilePath, fileMD5);
                        if(chatRoomVo != null){
                            messageUiVo.setMessageStatus((chatRoomVo.isFeedback()?MessageStatus.UNREAD :MessageStatus.IGNORE).getValue());
                        }
                        currentMessageList.add(messageUiVo);
                        chatAdapter.setData(currentMessageList);
                        scrollBottom();
                        ResourceMessageSubject.getInstance().addObserver(this, attachId, messageId);
                        ResourceTask resourceTask = new ResourceTask();
                        resourceTask.setAdded(new Date());
                        resourceTask.setMessageId(messageId);
                        resourceTask.setChatId(chatId);
                        // Marked as retry. In notifyMessage, a result reporting isRetry runs
                        // DelayMessagesProcessTask instead of sending a new attach message.
                        resourceTask.setIsRetry(true);
                        resourceTask.setTempAttachId(attachId);
                        resourceTask.setSourceFilePath(sourceFilePath);
                        resourceTask.setMethod(ResourceTaskMethod.UPLOAD);
                        resourceTask.setUrl(ConfigUtil.getInst().getFileUploadUrl());
                        resourceTask.setBufferSize(2 * 1024);
                        resourceTask.setMimeType(IcolleagueProtocol.AttachmmentType.IMAGE);
                        MessageBizControl.getInstance().getIcResourceControl().upload(chatId, resourceTask);
                    }

                }

                break;
            case VIDEO:
                sendVideoMessage(resendMessage.getFileName(),
                        resendMessage.getFilePath(), messageId);
                break;
            case APPLICATION:
                sendFileMessage(resendMessage.getFileName(), resendMessage.getFilePath(), messageId);
                break;
            case AUDIO:
                //本地数据
                if (isChatRoomExist) {
                    //消息表
                    MessageBizControl
                            .getInstance()
                            .getUiControlBizServiceContext()
                            .getChatRoomControlBizService()
                            .getChatRoomControlLocalService()
                            .addAudioMessage(chatId, ChatEntityType.COLLEAGUE, attachId,
                                    fileName, sourceFilePath, fileMD5, resendMessage.getVoiceTime(), messageId, sendTime, SendEntityStatus.SENDING);
                    //附件表
                    MessageBizControl
                            .getInstance()
                            .getUiControlBizServiceContext()
                            .getChatRoomControlBizService()
                            .getChatRoomControlLocalService()
                            .addAudioAttach(attachId, fileName, sourceFilePath, fileMD5, resendMessage.getVoiceTime());
                    //会话表
                    MessageBizControl
                            .getInstance()
                            .getUiControlBizServiceContext()
                            .getChatRoomControlBizService()
                            .getChatRoomControlLocalService()
                            .updateChatRoom(chatId, null,
                                    messageId, sendTime, SendEntityStatus.SENDING, MimeEntityType.AUDIO);
                    //UI
                    currentMessageList.add(resendMessage);
                    chatAdapter.setData(currentMessageList);
                    scrollBottom();
                    //上传
                    ResourceTask resourceTask = new ResourceTask();
                    resourceTask.setAdded(new Date());
                    resourceTask.setMessageId(messageId);
                    resourceTask.setChatId(chatId);
                    resourceTask.setTempAttachId(attachId);
                    resourceTask.setSourceFilePath(sourceFilePath);
                    resourceTask.setMethod(ResourceTaskMethod.UPLOAD);
                    resourceTask.setUrl(ConfigUtil.getInst().getFileUploadUrl());
                    resourceTask.setMimeType(IcolleagueProtocol.AttachmmentType.AUDIO);
                    resourceTask.setAudioLenght(resendMessage.getVoiceTime());
                    MessageBizControl.getInstance().getIcResourceControl().upload(chatId, resourceTask);
                }

                break;
            case EXPANDTEXT:
                sendExpandMessage(resendMessage.getContent(), messageId);
                break;
            default:
                break;
        }


    }

    public MsgListView getMessageListView() {
        return messageListView;
    }

    /**
     * what 1 comes from scrollBottom; any other what is taken as a protocol message in obj, which
     * receive posts with what left at 0.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //解决移位极小值偏差
                    if (currentMessageList != null) {
                        // Scrolling is attempted only with more than one row.
                        if (currentMessageList.size() > 1) {
                            messageListView.setSelection(currentMessageList.size() - 2);
                            messageListView.setSelection(messageListView.getBottom());
                            messageListView.setSelection(130);
                        }
                    }

                    break;

                default:
                    IcolleagueProtocol.Message protocolMessage = (IcolleagueProtocol.Message) msg.obj;
                    // Routes by the numeric protocol type to the handler for each listed response
                    // below.
                    switch (protocolMessage.getType().getNumber()) {
                        case IcolleagueProtocol.MSG.Message_Indication_VALUE:
                            // 新消息通知
                            List<IcolleagueProtocol.MessageRecord> messageRecordList = protocolMessage.getIndication().getMsg().getMessageRecordList();
                            if (messageRecordList != null && !messageRecordList.isEmpty()) {
                                IcolleagueProtocol.MessageRecord messageRecord = messageRecordList.get(0);
                                switch (messageRecord.getType().getNumber()) {
                                    case IcolleagueProtocol.MessageRecord.Type.Chating_VALUE:
                                    case IcolleagueProtocol.MessageRecord.Type.Chating_AT_VALUE:
                                        //直接更新ListView
                                        String receiveChatId = "" + messageRecord.getChatId();
                                        MessageUiVo messageUiVo = MessageFactory.getInstance().buildMessageUiVo(messageRecord);
                                        if (chatId.equals(receiveChatId)) {
                                            if (currentMessageList == null) {
                                                currentMessageList = new ArrayList<MessageUiVo>();
                                            }
                                            String messageId = messageUiVo.getMessageId();
                                            // Dedupe by id: a message already shown, or just sent
                                            // and confirmed, is not appended twice.
                                            if (!messageVector.contains(messageId)) {
                                                currentMessageList.add(messageUiVo);
                                                messageVector.add(messageId);
                                                chatAdapter.setData(currentMessageList);
                                                sendMessageFeedack(messageUiVo);
                                                scrollBottom();

                                            }

                                        }
                                        break;
                                    case IcolleagueProtocol.MessageRecord.Type.Notify_VALUE:
                                        // Notify records replace the matching row in place through
                                        // updateMessageToUi.
                                        updateMessageToUi(messageRecord);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case IcolleagueProtocol.MSG.Say_Response_VALUE:
                            Say_Response(protocolMessage);
                            break;
                        case IcolleagueProtocol.MSG.CreateChat_Response_VALUE:
                            MessageResponse(protocolMessage);
                            break;
                        case IcolleagueProtocol.MSG.ChatingMessage_Response_VALUE:
                            responsePageMessages(protocolMessage);
                            break;
                        case IcolleagueProtocol.MSG.RescindMessage_Response_VALUE:
                            // 撤回消息响应
                            DialogUtil.getInstance().cancelProgressDialog();
                            RescindMessageResponse(protocolMessage);
                            break;
                        case IcolleagueProtocol.MSG.DeleteMessage_Response_VALUE:
                            // 删除消息响应
                            DialogUtil.getInstance().cancelProgressDialog();
                            DeleteMessageResponse(protocolMessage);
                            break;
                        default:
                            break;
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Only failure shows a toast; on success the list is left unchanged here.
     */
    private void RescindMessageResponse(IcolleagueProtocol.Message messageResponse) {
        response = messageResponse.getResponse();
        if (!response.getResultFlag()) {
            Toast.makeText(context, "撤回失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only failure shows a toast; the rows themselves are removed through removeMsgs.
     */
    private void DeleteMessageResponse(IcolleagueProtocol.Message messageResponse) {
        response = messageResponse.getResponse();
        if (!response.getResultFlag()) {
            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The temp id always leaves messageVector. On success the server id is added, and the row
     * still carrying the temp id gets the server id, SEND_SUCCESS, and this user as sender. If the
     * stored server row exists, its sender name, status, counts, command type and non-empty attach
     * id override. On failure, the server's error text is shown, and the row stays SENDING.
     */
    private void Say_Response(IcolleagueProtocol.Message messageResponse) {
        response = messageResponse.getResponse();

        IcolleagueProtocol.SayResponse sayResponse = messageResponse.getResponse().getSay();
        boolean resultFlag = response.getResultFlag();

        String messageId = sayResponse.getMsgId();
        String tempMessageId = sayResponse.getTempId();
        messageVector.remove(tempMessageId);
        long sendTime = sayResponse.getSendTime();
        if (resultFlag) {
            if (!isExist(messageId)) {
                messageVector.add(messageId);
            }

            MessageUiVo messageUiVo = MessageDBUtil.getInstance().queryMessageUiById(messageId);
            if (currentMessageList != null && !currentMessageList.isEmpty()) {
                for (int i = 0; i < currentMessageList.size(); i++) {
                    if (currentMessageList.get(i) != null) {
                        if (TextUtils.equals(currentMessageList.get(i).getMessageId(), tempMessageId)) {
                            currentMessageList.get(i).currentTime = System.currentTimeMillis();
                            currentMessageList.get(i).setMessageId(messageId);
                            currentMessageList.get(i).setTempMessageId(tempMessageId);
                            currentMessageList.get(i).setSendStatus(SendStatus.SEND_SUCCESS);
                            currentMessageList.get(i).setSenderId(CacheUtil.getInstance().getUserId());
                            // The cached name is a fallback; the stored row's sender name replaces
                            // it when that row is found.
                            currentMessageList.get(i).setSenderName(CacheUtil.getInstance().getChineseName());
                            if(messageUiVo != null){
                                currentMessageList.get(i).setSenderName(messageUiVo.getSenderName());
                                currentMessageList.get(i).setMessageStatus(messageUiVo.getMessageStatus());
                                currentMessageList.get(i).setNoticeCount(messageUiVo.getNoticeCount());
                                currentMessageList.get(i).setTotalCount(messageUiVo.getTotalCount());
                                currentMessageList.get(i).setCommandType(messageUiVo.getCommandType());

                                if(!TextUtils.isEmpty(messageUiVo.getAttachId())){
                                    currentMessageList.get(i).setAttachId(messageUiVo.getAttachId());
                                }

                            }

                            break;
                        }

                    }

                }
                chatAdapter.setData(currentMessageList);
                scrollBottom();
                // Redraws visible rows, since the matched row was changed in place.
                messageListView.invalidateViews();
            }
        } else {
            String errorMsg = "" + response.getErrorDescription();
            DialogUtil.showCustomToast(context, errorMsg, Gravity.CENTER_HORIZONTAL
                    | Gravity.CENTER);
        }

    }

    /**
     * Acts only on a success whose temp id equals this screen's current chatId; answers for other
     * screens are ignored. It marks the room as existing, adopts the server id, tells the
     * activity, and re-keys temp rows. Then each queued text is sent in queue order with its
     * original temp id and time, and the queue is cleared. Failure is only logged.
     */
    private void MessageResponse(IcolleagueProtocol.Message messageResponse) {
        response = messageResponse.getResponse();
        if (response.getResultFlag()) {
            //成功之后--->添加记录
            IcolleagueProtocol.Chat chatResponse = response.getCreateChat().getChat();
            String tempChatId = chatResponse.getTempId();
            //如果是请求返回
            if (tempChatId.equals(chatId)) {
                // 设置为true
                isChatRoomExist = true;
                chatId = chatResponse.getChatId();
                // If context is not a ChatActivity the cast throws and is ignored; the rest still
                // runs.
                try {
                    ((ChatActivity) context).setChatId(chatId);
                } catch (Exception e) {
                    // 非ChatActivity时忽略
                }


                updateTempMessages(tempChatId, chatId);
                for (String[] text : pendingTexts) {
                    MessageBizControl.getInstance().getUiControlBizServiceContext().getChatRoomControlBizService()
                            .getChatRoomControlNetService().sendTextMessage(chatId, text[0], text[1]);
                    MessageBizControl.getInstance().getUiControlBizServiceContext().getChatRoomControlBizService()
                            .getChatRoomControlLocalService().addTextMessage(chatId, ChatEntityType.COLLEAGUE, text[1],
                                    text[0], Long.parseLong(text[2]), SendEntityStatus.SENDING);
                }
                pendingTexts.clear();

            }

        } else {
            LogUtil.getInstance().info(LogLevel.WARN, response.getErrorDescription());
        }
    }

    /**
     * Hands the message to the field handler with what 0, so it is handled on that handler's
     * thread. After destroy the handler is null and the message is dropped.
     */
    @Override
    public void receive(IcolleagueProtocol.Message msg) {
        Log.i("testLog", "receive() message:>> " + msg.toString());
        if (handler != null) {
            Message message = new Message();
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    /**
     * Only successful uploads are handled. The message id is added to messageVector so a later
     * indication with that id is not appended again. A first upload sends the attach message with
     * the server attach id; a retry runs DelayMessagesProcessTask. Then the message row and attach
     * row are moved from the temp attach id to the server attach id.
     */
    @Override
    public void notifyMessage(ResourceMessage resourceMessage) {
        if (resourceMessage.isSuccess()) {
            if (resourceMessage.getMethod().equals(ResourceTaskMethod.UPLOAD)) {
                String chatId = resourceMessage.getChatId();
                String messageId = resourceMessage.getMessageId();
                String attachId = resourceMessage.getAttachId();
                String tempAttachId = resourceMessage.getTempAttachId();
                messageVector.add(messageId);
                if (!resourceMessage.isRetry()) {
                    //发送附件消息
                    MessageBizControl
                            .getInstance()
                            .getUiControlBizServiceContext()
                            .getChatRoomControlBizService()
                            .getChatRoomControlNetService()
                            .sendAttachMessage(chatId, messageId, attachId, resourceMessage.getContent());
                } else {
                    new DelayMessagesProcessTask(messageId, chatId).execute();
                }
                MessageDBUtil.getInstance().updateAttachMessage(messageId, attachId);
                AttachDBUtil.getInstance().updateAttach(tempAttachId, attachId);

            }
        }
    }

    /**
     * Linear scan with the same result as messageVector.contains; a null id never matches.
     */
    public Boolean isExist(String messageId) {
        Boolean isChanged = false;
        for (int i = 0; i < messageVector.size(); i++) {
            if (messageVector.get(i).equals(messageId)) {
                isChanged = true;
                break;
            }
        }
        return isChanged;
    }

    /**
     * Rebuilds the row from the record and replaces the newest row with the same id, in place.
     * With a non-empty list and no match nothing is added; an empty list gets the row as its only
     * entry. Example: rows [a,b,c] with a new b give [a,b',c].
     */
    public void updateMessageToUi(IcolleagueProtocol.MessageRecord messageRecord) {

        //把消息映射都UI
        MessageUiVo messageUiVo = MessageFactory.getInstance().buildMessageUiVo(messageRecord);

        if (currentMessageList == null) {
            currentMessageList = new ArrayList<>();
        }
        if (currentMessageList.size() > 0) {
            for (int i = currentMessageList.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(currentMessageList.get(i).getMessageId(), messageUiVo.getMessageId())) {
                    currentMessageList.remove(i);
                    currentMessageList.add(i, messageUiVo);
                    break;
                }
            }
        } else {
            currentMessageList.add(0, messageUiVo);
        }

        chatAdapter.setData(currentMessageList);

    }

    /**
     * Walks from the end so that removals do not shift indices not yet checked. Every matching row
     * is removed, duplicates included. The adapter is refreshed only if the id list is non-null
     * and rows existed.
     */
    public void removeMsgs(List<String> removeMsgIds) {
        if (removeMsgIds != null && currentMessageList.size() > 0) {
            for (int i = currentMessageList.size() - 1; i >= 0; i--) {
                if (removeMsgIds.contains(currentMessageList.get(i).getMessageId())) {
                    currentMessageList.remove(i);
                }
            }
            chatAdapter.setData(currentMessageList);
        }
    }

    /**
     * Searches newest to oldest, so the latest row with the id is selected. An empty id or an
     * empty list does nothing.
     */
    public void selectedItemByMessageId(String messageId) {
        if (!TextUtils.isEmpty(messageId) && currentMessageList.size() > 0) {
            for (int i = currentMessageList.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(currentMessageList.get(i).getMessageId(), messageId)) {
                    messageListView.setSelection(i);
                    break;
                }
            }
        }
    }


    /**
     * 更新消息未读数
     */
    public void updateMessageUnReadNum(String messageId, int unReadCount) {

        if (messageId == null || currentMessageList == null) {
            return;
        }
        for (int i = currentMessageList.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(messageId, currentMessageList.get(i).getMessageId())) {
                currentMessageList.get(i).setNoticeCount(unReadCount);
                break;
            }
        }
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * 更新消息状态
     */
    public void updateMessageStatus(String messageIds, int status) {

        if (messageIds == null || currentMessageList == null) {
            return;
        }
        for (int i = currentMessageList.size() - 1; i >= 0; i--) {
            if (messageIds.contains(currentMessageList.get(i).getMessageId())) {
                currentMessageList.get(i).setMessageStatus(status);
                currentMessageList.get(i).setIsAudioRead(true);
                break;
            }
        }
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * 清空聊天数据
     */
    public void clearData() {

        if (currentMessageList != null) {
            currentMessageList.clear();
        }
        chatAdapter.notifyDataSetChanged();
    }
}
