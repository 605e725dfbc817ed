/*
 * Converts chat-room data between several forms: the protocol Chat and MessageRecord, server
 * beans, circle-notice and app-message value objects, SQLite column maps, and the UI and storage
 * view objects. The builders produce a ChatRoomEntity, and setContentValues flattens an entity or
 * a message UI object into ContentValues for the chat table. The cursor readers rebuild
 * ChatRoomUiVo or ChatRoomVo from a row by fixed column position. Private and public type lookups
 * translate between the UI ChatType, the protocol ChatType, stored integer codes and
 * ChatEntityType, each with its own fallback. getInstance hands out one lazily created object,
 * which holds no other state, so its methods can be called in any order.
 */
package com.velnevik.icolleague2.cmp.message.service.sqlite3;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.velnevik.icolleague2.cmp.message.service.bean.OfficeAccountChatBean;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatEntityType;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatRoomEntity;
import com.velnevik.icolleague2.cmp.message.service.entity.MessageEntityType;
import com.velnevik.icolleague2.cmp.message.service.entity.MimeEntityType;
import com.velnevik.icolleague2.cmp.message.service.entity.SendEntityStatus;
import com.velnevik.icolleague2.cmp.message.service.vo.ChatRoomUiVo;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.Attachment;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.AttachmmentType;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.Chat;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MessageRecord;
import com.velnevik.icolleague2.utils.BaseUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.cmp.appstore.AppInfoVo;
import com.velnevik.icolleague2.utils.cmp.appstore.AppMsgVo;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;
import com.velnevik.icolleague2.utils.cmp.message.MessageType;
import com.velnevik.icolleague2.utils.cmp.message.MimeType;
import com.velnevik.icolleague2.utils.cmp.message.SendStatus;
import com.velnevik.icolleague2.utils.cmp.workingcircle.WCNoticeMsgVo;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.InitConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method here builds a new object from its argument and keeps nothing between calls.
 */
public class ChatFactory {

    /**
     * Null until the first getInstance call, then shared by every caller.
     */
    private static ChatFactory instance;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ChatFactory() {
    }

    /**
     * The method is synchronized, so two threads calling it at the same time cannot both see null
     * and create two instances; every call takes the class lock, even after creation.
     */
    public synchronized static ChatFactory getInstance() {
        if (instance == null)
            instance = new ChatFactory();
        return instance;
    }

    /**
     * Copies a server Chat into an entity for the chat table. It sets no content, sender or
     * message fields, so setContentValues later skips those columns or writes their empty
     * defaults.
     */
    public ChatRoomEntity buildChatRoomEntity(Chat chat) {
        ChatRoomEntity room = new ChatRoomEntity();
        room.setChatId(chat.getChatId());
        room.setChatType(getChatEntityType(chat.getChatType()));
        room.setCreaterId(chat.getCreatorId());
        // Only status 1 enables the room; 0 or any other status disables it.
        room.setEnabled(chat.getStatus() == 1);
        room.setIntroduction(chat.getDesc());
        room.setLastAction(chat.getLastAction());
        room.setTitle(chat.getTitle());
        room.setVisible(true);
        room.setIsFeedback(chat.getIsFeedback());
        room.setIsUnDisturb(chat.getIsDnd());
        room.setCreateTime(chat.getCreateTime());
        // Only the Visible setting marks the room as visible to outsiders.
        room.setOuterVisible(chat.getSearchable().getNumber() == Chat.Searchable.Visible_VALUE ? true : false);
        // The boolean top flag becomes the int 1 or 0, which is what the entity and the is_top
        // column hold.
        room.setTop(chat.getIsTop() == true ? 1 : 0);
        room.setMember(chat.getChatMemberList());
        room.setMenu(chat.getMenu());
        room.setOrderNumber(chat.getOrderNumber());
        return room;
    }

    /**
     * Builds an office-account room that is always enabled and visible. Create and send times are
     * both set to 1000, which is positive, so setContentValues writes both send_time and
     * create_time for it. It sets no introduction or last action.
     */
    public ChatRoomEntity buildChatRoomEntity(OfficeAccountChatBean bean) {
        ChatRoomEntity room = new ChatRoomEntity();
        room.setChatId(bean.chatId);
        room.setChatType(getChatEntityType(bean.chatType));
        room.setCreaterId(bean.creatorId);
        room.setEnabled(true);
        room.setTitle(bean.title);
        room.setVisible(true);
        room.setCreateTime(1000);
        room.setTop(bean.isTop);
        room.setSendTime(1000);
        room.setMenu(bean.menu);
        room.setOrderNumber(bean.orderNumber);
        return room;
    }

    /**
     * Builds the single circle-notice room. The fixed chat id "wc" makes every notice map to the
     * same room, and each newer notice simply replaces the summary. The notice title becomes the
     * preview content, its content becomes the introduction, and its date fills last action,
     * create time and send time alike.
     */
    public ChatRoomEntity buildChatRoomEntityByWc(WCNoticeMsgVo vo) {
        ChatRoomEntity room = new ChatRoomEntity();
        room.setChatType(ChatEntityType.WC);
        room.setTitle("\u5708\u52a8\u6001");
        room.setContent(vo.title);
        room.setMessageType(MessageFactory.getInstance().getMessageEntityType(MessageEntityType.NOTIFY.getValue()));
        room.setMimeType(MimeEntityType.EXPANDTEXT);
        // Concatenating with "" turns the creator and notice ids into the strings the entity
        // stores.
        room.setSenderId(vo.createBy + "");
        room.setSendStatus(SendEntityStatus.SEND_SUCCESS);
        room.setMessageId(vo.id + "");
        room.setNoticeCount(vo.noticeCount);
        room.setChatId("wc");
        room.setCreaterId(vo.createBy + "");
        room.setEnabled(true);
        room.setIntroduction(vo.content);
        room.setLastAction(vo.date);
        room.setVisible(true);
        room.setCreateTime(vo.date);
        room.setSendTime(vo.date);
        room.setOuterVisible(true);
        return room;
    }

    /**
     * Builds the aggregate app-message room. The fixed chat id "APP_MESSAGE" folds all app
     * messages into one room, and the message badge becomes its unread count. The message title is
     * the preview, the body is the introduction, and the send time fills all three time fields.
     */
    public ChatRoomEntity buildChatRoomEntityByAppMsg(AppMsgVo vo) {
        ChatRoomEntity room = new ChatRoomEntity();
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the built-in
        // title.
        if (TextUtils.isEmpty(InitConfig.getInstance().defaultAppMessage)) {
            room.setTitle("\u5e94\u7528\u6d88\u606f");
        } else {
            room.setTitle(InitConfig.getInstance().defaultAppMessage);
        }
        room.setMessageId(vo.getMessageId());
        room.setChatType(ChatEntityType.APP);
        room.setChatId("APP_MESSAGE");
        room.setNoticeCount(vo.getBadge());
        room.setContent(vo.getTitle());
        MessageEntityType entityType = MessageFactory.getInstance().getMessageEntityType(MessageEntityType.NOTIFY.getValue());
        room.setMessageType(entityType);
        room.setMimeType(MimeEntityType.EXPANDTEXT);
        room.setSendStatus(SendEntityStatus.SEND_SUCCESS);
        room.setEnabled(true);
        room.setIntroduction(vo.getBody());
        room.setLastAction(vo.getSendTime());
        room.setVisible(true);
        room.setCreateTime(vo.getSendTime());
        room.setSendTime(vo.getSendTime());
        room.setOuterVisible(true);
        room.setTop(0);
        return room;
    }

    /**
     * Returns one entity per Chat in input order. An empty list gives an empty list, and a null
     * list throws from the for-each loop.
     */
    public List<ChatRoomEntity> buildChatRoomList(List<Chat> list) {
        List<ChatRoomEntity> rooms = new ArrayList<ChatRoomEntity>();
        ChatRoomEntity room = null;
        for (Chat chat : list) {
            room = buildChatRoomEntity(chat);
            rooms.add(room);
        }
        return rooms;
    }

    /**
     * Builds a room summary from a message record, so the room shows its latest message, sender,
     * unread count and send time.
     */
    public ChatRoomEntity buildChatRoomEntity(MessageRecord record) {
        ChatRoomEntity room = new ChatRoomEntity();
        room.setChatId(record.getChatId());
        room.setChatType(getChatEntityType(record.getChatType()));
        room.setContent(record.getContent());
        room.setMessageId(record.getMsgId());
        room.setMessageType(MessageFactory.getInstance().getMessageEntityType(record.getMessageType()));
        // chatAtMessageId is set only when the record type is Chating_AT and the user map parsed
        // from its content holds the current user id. Any exception from parsing or from the cache
        // is caught here, which leaves the field unset while the rest of the build continues.
        try {
            // remember the message if it mentions the current user
            if (record.getType().getNumber() == MessageRecord.Type.Chating_AT.getNumber()
                    && BaseUtil.getFormatContentToUserMap(record.getContent()).get(CacheUtil.getInstance().getUserId()) != null) {
                room.setChatAtMessageId(record.getMsgId());
            }
        } catch (Exception ex) {

        }
        // The attachment type decides the mime type through AttachFactory. For RICHTEXT and
        // Location only, the attachment content overwrites the record content set earlier, so this
        // must run after that assignment. Other attachment types keep the record text, and a
        // record with no attachment is plain TEXT.
        if (record.hasAttachment() == true) {
            Attachment attachment = record.getAttachment();
            AttachmmentType attachmentType = attachment.getAttachmentType();
            room.setMimeType(AttachFactory.getInstance().getMimeEntityType(attachmentType));
            if (attachmentType.equals(AttachmmentType.RICHTEXT) || attachmentType.equals(AttachmmentType.Location)) {
                room.setContent(attachment.getContent());
            }
        } else {
            room.setMimeType(MimeEntityType.TEXT);
        }
        room.setNoticeCount(record.getCount());
        room.setSenderId(record.getUserId());
        // Records built here come from the server, so they are marked as sent.
        room.setSendStatus(SendEntityStatus.SEND_SUCCESS);
        room.setSendTime(record.getSendtime());
        room.setTitle(record.getTitle());
        room.setSenderName(record.getUserName());
        room.setVisible(true);
        return room;
    }

    /**
     * Maps an entity onto chat table columns. Empty strings and null enums are left out, so a
     * ContentValues used for an update keeps what is already stored in those columns. Flags and
     * counters are always written. For example, an entity with a title but no content changes
     * title and leaves content as it is.
     */
    public ContentValues setContentValues(ChatRoomEntity roomEntity) {
        ContentValues cv = new ContentValues();
        String chatId = roomEntity.getChatId();
        String createrId = roomEntity.getCreaterId();
        String title = roomEntity.getTitle();
        ChatEntityType chatType = roomEntity.getChatType();
        long lastAction = roomEntity.getLastAction();
        boolean enabled = roomEntity.isEnabled();
        String headPicPath = roomEntity.getHeadPicPath();
        int noticeCount = roomEntity.getNoticeCount();
        String senderId = roomEntity.getSenderId();
        String senderName = roomEntity.getSenderName();
        String content = roomEntity.getContent();
        long sendTime = roomEntity.getSendTime();
        String messageId = roomEntity.getMessageId();
        MessageEntityType messageType = roomEntity.getMessageType();
        String introduction = roomEntity.getIntroduction();
        boolean outerVisible = roomEntity.isOuterVisible();
        int isTop = roomEntity.isTop();
        long createTime = roomEntity.getCreateTime();
        MimeEntityType mimeType = roomEntity.getMimeType();
        SendEntityStatus sendStatus = roomEntity.getSendStatus();
        boolean visible = roomEntity.isVisible();
        boolean isFeedBack = roomEntity.isFeedback();
        boolean isUnDisturb = roomEntity.isUnDisturb();

        // The chat id is put only when non-empty, so an entity without one produces values with no
        // chat_id key.
        if (!TextUtils.isEmpty(chatId))
            cv.put("chat_id", chatId);
        if (!TextUtils.isEmpty(createrId))
            cv.put("creater_id", createrId);
        if (!TextUtils.isEmpty(title))
            cv.put("title", title);
        if (chatType != null)
            cv.put("chat_type", chatType.getValue());
        // Booleans are stored as 1 or 0 integers.
        cv.put("message_feedback", isFeedBack ? 1 : 0);
        cv.put("last_action", lastAction);
        cv.put("enabled", enabled ? 1 : 0);
        if (!TextUtils.isEmpty(headPicPath)) {
            cv.put("head_pic_path", headPicPath);
        }
        // The notice count is written even when it is 0, so a stored unread count is replaced
        // rather than kept.
        cv.put("notice_count", noticeCount);
        // A null sender name or id becomes "", so these two columns are always present, unlike
        // content, which is skipped when empty.
        if (senderName == null)
            senderName = "";
        cv.put("sender_name", senderName);
        if (senderId == null)
            senderId = "";
        cv.put("sender_id", senderId);

        if (!TextUtils.isEmpty(content))
            cv.put("content", content);

        // fall back to the creation time when no send time is known
        if (sendTime == 0)
            sendTime = createTime;
        // Example: a send time of 0 with a create time of 1500 stores send_time 1500. If both are
        // 0, or the result is negative, the send_time column is left out.
        if (sendTime > 0)
            cv.put("send_time", sendTime);

        if (!TextUtils.isEmpty(messageId))
            cv.put("message_id", messageId);
        // A missing message type is stored as INFO's value instead of being skipped.
        if (messageType == null)
            messageType = MessageEntityType.INFO;
        cv.put("message_type", messageType.getValue());

        if (!TextUtils.isEmpty(introduction))
            cv.put("introduction", introduction);

        cv.put("visible_to_outer", outerVisible ? 1 : 0);

        cv.put("is_top", isTop);

        // Only a positive create time is written.
        if (createTime > 0)
            cv.put("create_time", createTime);

        if (mimeType != null)
            cv.put("mime_type", mimeType.getValue());

        // A null send status is stored as the literal code 2.
        cv.put("send_status", sendStatus == null ? 2 : sendStatus.getValue());

        cv.put("is_visible", visible ? 1 : 0);


        // A menu is written only when non-empty, and an order number only when it is greater than
        // 0, so 0 never overwrites a stored order.
        if (!TextUtils.isEmpty(roomEntity.getMenu()))
            cv.put("menu", roomEntity.getMenu());
        if (roomEntity.getOrderNumber() > 0)
            cv.put("order_num", roomEntity.getOrderNumber());
        cv.put("message_feedback", isFeedBack ? 1 : 0);
        cv.put("message_undisturb", isUnDisturb ? 1 : 0);
        // The mention id is written only when set, so a room without a new mention keeps any
        // stored id when these values are used for an update.
        if (!TextUtils.isEmpty(roomEntity.getChatAtMessageId())) {
            cv.put("message_id_chat_at", roomEntity.getChatAtMessageId());
        }
        return cv;
    }

    /**
     * Builds the room-row update for a newly shown message. Last action and send time both come
     * from the message time, and the row is marked enabled, visible, unread count 0 and send
     * status 1. Sender, content and message id are skipped when empty.
     */
    public ContentValues setContentValues(MessageUiVo messageUiVo) {
        ContentValues cv = new ContentValues();
        String chatId = messageUiVo.getChatId();
        long lastAction = messageUiVo.getSendTime();
        String senderId = messageUiVo.getSenderId();
        String senderName = messageUiVo.getSenderName();
        String content = messageUiVo.getContent();
        long sendTime = messageUiVo.getSendTime();
        String messageId = messageUiVo.getMessageId();
        // The UI message type is converted through MessageFactory by its numeric value; a null
        // message type on the object would throw here.
        MessageEntityType messageType = MessageFactory.getInstance().getMessageEntityType(messageUiVo.getMessageType().getVlaue());

        if (!TextUtils.isEmpty(chatId))
            cv.put("chat_id", chatId);
        cv.put("last_action", lastAction);
        cv.put("enabled", 1);
        // The unread count is reset to 0 on every call.
        cv.put("notice_count", 0);
        if (!TextUtils.isEmpty(senderName))
            cv.put("sender_name", senderName);
        if (!TextUtils.isEmpty(senderId))
            cv.put("sender_id", senderId);

        if (!TextUtils.isEmpty(content))
            cv.put("content", content);

        if (sendTime > 0)
            cv.put("send_time", sendTime);

        if (!TextUtils.isEmpty(messageId))
            cv.put("message_id", messageId);

        if (messageType == null)
            messageType = MessageEntityType.INFO;
        cv.put("message_type", messageType.getValue());
        // The mime type is read unconditionally, so the object must carry one.
        cv.put("mime_type", messageUiVo.getMimeType().getVlaue());
        cv.put("send_status", 1);

        cv.put("is_visible", 1);
        return cv;
    }

    /**
     * Copies a stored ChatRoomVo back into an entity. Strings are copied only when non-empty, so
     * empty ones stay at the entity's defaults, while times, counts and flags are copied as they
     * are. Sender, content and message fields are not carried over.
     */
    public ChatRoomEntity setChatRoomEntity(ChatRoomVo chatRoomVo) {
        String chatId = chatRoomVo.getChatId();
        ChatType chatType = chatRoomVo.getChatType();
        String createrId = chatRoomVo.getCreaterId();
        long createTime = chatRoomVo.getCreateTime();
        String headPicPath = chatRoomVo.getHeadPicPath();
        String introduction = chatRoomVo.getIntroduction();
        long lastAction = chatRoomVo.getLastAction();
        int noticeCount = chatRoomVo.getNoticeCount();
        String title = chatRoomVo.getTitle();
        boolean enabled = chatRoomVo.isEnabled();
        boolean isOuterVisible = chatRoomVo.isOuterVisible();
        int isTop = chatRoomVo.isTop();
        boolean isVisible = chatRoomVo.isVisible();
        ChatRoomEntity entity = new ChatRoomEntity();
        if (!TextUtils.isEmpty(chatId))
            entity.setChatId(chatId);
        // Through the ChatType overload, a null or unlisted type becomes SYS.
        entity.setChatType(getChatEntityType(chatType));
        if (!TextUtils.isEmpty(createrId))
            entity.setCreaterId(createrId);
        entity.setCreateTime(createTime);
        if (!TextUtils.isEmpty(headPicPath))
            entity.setHeadPicPath(headPicPath);
        if (!TextUtils.isEmpty(introduction))
            entity.setIntroduction(introduction);
        entity.setLastAction(lastAction);
        entity.setNoticeCount(noticeCount);
        if (!TextUtils.isEmpty(title))
            entity.setTitle(title);
        entity.setEnabled(enabled);
        entity.setOuterVisible(isOuterVisible);
        entity.setTop(isTop);
        entity.setVisible(isVisible);
        entity.setMenu(chatRoomVo.getMenu());
        entity.setOrderNumber(chatRoomVo.getOrderNumber());
        return entity;
    }

    /**
     * Builds a chat room from a chat table row; the columns are read by position
     * in the order selected by the chat query.
     */
    public ChatRoomUiVo setChatRoomUiVo(Cursor cursor) {
        // Each column is read by fixed index, so changing the query's column order breaks this
        // mapping without any error.
        ChatRoomUiVo roomUiVo = new ChatRoomUiVo();
        roomUiVo.setChatId(cursor.getString(0));
        roomUiVo.setCreaterId(cursor.getString(1));
        roomUiVo.setTitle(cursor.getString(2));
        // The stored type code goes through getChatType, where any unknown code becomes DEPART.
        roomUiVo.setChatType(getChatType(cursor.getInt(3)));
        roomUiVo.setLastAction(cursor.getLong(4));
        // Only the stored value 1 is true; 0 or any other value reads as false. The same rule
        // applies to every flag column below.
        roomUiVo.setEnabled((cursor.getInt(5) == 1));
        roomUiVo.setHeadPicPath(cursor.getString(6));
        roomUiVo.setNoticeCount(cursor.getInt(7));
        roomUiVo.setSenderId(cursor.getString(8));
        roomUiVo.setSenderName(cursor.getString(9));
        roomUiVo.setContent(cursor.getString(10));
        roomUiVo.setSendTime(cursor.getLong(11));
        roomUiVo.setMessageId(cursor.getString(12));
        // Message type, mime type and send status codes are each decoded by MessageFactory.
        roomUiVo.setMessageType(MessageFactory.getInstance().getMessageType(cursor.getInt(13)));
        roomUiVo.setIntroduction(cursor.getString(14));
        roomUiVo.setOuterVisible((cursor.getInt(15) == 1));
        roomUiVo.setTop(cursor.getInt(16));
        roomUiVo.setCreateTime(cursor.getLong(17));
        roomUiVo.setMimeType(MessageFactory.getInstance().getMimeType(cursor.getInt(18)));
        roomUiVo.setSendStatus(MessageFactory.getInstance().getSendStatus(cursor.getInt(19)));
        roomUiVo.setVisible((cursor.getInt(20) == 1));
        roomUiVo.setMenu(cursor.getString(21));
        roomUiVo.setOrderNumber(cursor.getInt(22));
        roomUiVo.setDraftContent(cursor.getString(23));
        roomUiVo.setIsFeedback(cursor.getInt(24) == 1);
        roomUiVo.setIsUnDisturb(cursor.getInt(25) == 1);
        roomUiVo.setChatAtMessageId(cursor.getString(26));
        return roomUiVo;
    }

    /**
     * Builds the system-message room for the UI. It is fixed as pinned, visible, plain text and
     * sent, with the caller's unread count. With a null message, only these fixed fields and the
     * count are set. Otherwise the chat id, times and preview come from the message, and its send
     * time serves as last action, send time and create time.
     */
    public ChatRoomUiVo setSysChatRoomUiVo(MessageUiVo messageUiVo, int noticeCount) {
        ChatRoomUiVo roomUiVo = new ChatRoomUiVo();
        roomUiVo.setTitle("\u7cfb\u7edf\u6d88\u606f");
        roomUiVo.setChatType(ChatType.SYS);
        roomUiVo.setHeadPicPath("");
        roomUiVo.setNoticeCount(noticeCount);
        roomUiVo.setIntroduction("");
        roomUiVo.setOuterVisible(true);
        roomUiVo.setTop(1);
        roomUiVo.setMimeType(MimeType.TEXT);
        roomUiVo.setSendStatus(SendStatus.SEND_SUCCESS);
        roomUiVo.setVisible(true);
        if (messageUiVo != null) {
            roomUiVo.setChatId(messageUiVo.getChatId());
            roomUiVo.setCreaterId(messageUiVo.getSenderName());
            roomUiVo.setLastAction(messageUiVo.getSendTime());
            roomUiVo.setEnabled(true);
            roomUiVo.setSenderId(messageUiVo.getSenderId());
            roomUiVo.setContent(messageUiVo.getContent());
            roomUiVo.setSendTime(messageUiVo.getSendTime());
            roomUiVo.setMessageId(messageUiVo.getMessageId());
            roomUiVo.setMessageType(messageUiVo.getMessageType());
            roomUiVo.setCreateTime(messageUiVo.getSendTime());
        }
        return roomUiVo;
    }

    /**
     * Builds the aggregate app-message room for the UI, titled like buildChatRoomEntityByAppMsg
     * but pinned (top 1) and with the caller's unread count. A non-null message supplies its title
     * as preview and its send time as last action, send time and create time.
     */
    public ChatRoomUiVo setAppMsgChatRoomUiVo(AppMsgVo vo, int noticeCount) {
        ChatRoomUiVo roomUiVo = new ChatRoomUiVo();
        if (TextUtils.isEmpty(InitConfig.getInstance().defaultAppMessage)) {
            roomUiVo.setTitle("\u5e94\u7528\u6d88\u606f");
        } else {
            roomUiVo.setTitle(InitConfig.getInstance().defaultAppMessage);
        }
        roomUiVo.setChatType(ChatType.APP);
        roomUiVo.setNoticeCount(noticeCount);
        roomUiVo.setMessageType(MessageType.NOTIFY);
        roomUiVo.setOuterVisible(true);
        roomUiVo.setTop(1);
        roomUiVo.setMimeType(MimeType.TEXT);
        roomUiVo.setSendStatus(SendStatus.SEND_SUCCESS);
        if (vo != null) {
            roomUiVo.setChatId("");
            roomUiVo.setCreaterId("");
            roomUiVo.setSenderId("");
            roomUiVo.setHeadPicPath("");
            roomUiVo.setIntroduction("");
            roomUiVo.setLastAction(vo.getSendTime());
            roomUiVo.setEnabled(true);
            roomUiVo.setContent(vo.getTitle());
            roomUiVo.setSendTime(vo.getSendTime());
            roomUiVo.setMessageId(vo.getMessageId());
            roomUiVo.setCreateTime(vo.getSendTime());
        } else {
            roomUiVo.setContent("");
            roomUiVo.setChatId("");
            roomUiVo.setCreaterId("");
            roomUiVo.setSenderId("");
            roomUiVo.setHeadPicPath("");
            roomUiVo.setIntroduction("");
            roomUiVo.setSendTime(0);
        }

        roomUiVo.setVisible(true);
        return roomUiVo;
    }

    /**
     * Builds a per-app room from app store info. The latest message is fetched by id through the
     * app store controller, and the chat id is the app code.
     */
    public ChatRoomUiVo setAppMsgChatRoomUiVo(AppInfoVo vo) {
        AppMsgVo msgVo = ICContext.getInstance().getAppStoreController().getAppMsg(vo.getLatestMsgID());
        ChatRoomUiVo roomUiVo = new ChatRoomUiVo();

        roomUiVo.setChatId(vo.getAppCode());
        roomUiVo.setCreaterId("");
        roomUiVo.setTitle(vo.getAppName());
        roomUiVo.setChatType(ChatType.APP);
        roomUiVo.setLastAction(1);
        roomUiVo.setEnabled(true);
        roomUiVo.setHeadPicPath(vo.getIconUrl());
        // The red-dot flag gives an unread count of 1 or 0, never a larger number.
        roomUiVo.setNoticeCount(vo.isHasRedDot() ? 1 : 0);
        roomUiVo.setSenderId("");
        // When no message is found, the preview is "" and the send and create times stay at their
        // defaults.
        if (msgVo != null) {
            roomUiVo.setContent(msgVo.getTitle());
            roomUiVo.setSendTime(msgVo.getSendTime());
        } else {
            roomUiVo.setContent("");
        }
        roomUiVo.setMessageId("");
        roomUiVo.setMessageType(MessageType.NOTIFY);

        roomUiVo.setIntroduction("");
        roomUiVo.setOuterVisible(true);
        roomUiVo.setTop(0);
        if (msgVo != null) {
            roomUiVo.setCreateTime(msgVo.getSendTime());
        }
        roomUiVo.setMimeType(MimeType.TEXT);
        roomUiVo.setSendStatus(SendStatus.SEND_SUCCESS);
        roomUiVo.setVisible(true);

        return roomUiVo;

    }


    /**
     * Reads the same column positions as setChatRoomUiVo but never reads indices 13, 19 or 20.
     * Because each field reads its own fixed index, the out-of-order assignments below do not
     * change the result.
     */
    public ChatRoomVo setChatRoomVo(Cursor cursor) {
        ChatRoomVo roomVo = new ChatRoomVo();

        roomVo.setChatId(cursor.getString(0));
        roomVo.setCreaterId(cursor.getString(1));
        roomVo.setTitle(cursor.getString(2));
        roomVo.setChatType(getChatType(cursor.getInt(3)));
        roomVo.setLastAction(cursor.getLong(4));
        roomVo.setEnabled((cursor.getInt(5) == 1));
        roomVo.setHeadPicPath(cursor.getString(6));
        roomVo.setNoticeCount(cursor.getInt(7));
        roomVo.setSender_id(cursor.getString(8));
        roomVo.setSenderName(cursor.getString(9));
        roomVo.content = cursor.getString(10);
        roomVo.sendTime = cursor.getLong(11);
        roomVo.messageId = cursor.getString(12);
        roomVo.setTop(cursor.getInt(16));
        roomVo.setOuterVisible((cursor.getInt(15) == 1));
        roomVo.mimeType = MessageFactory.getInstance().getMimeType(cursor.getInt(18));
        roomVo.setIntroduction(cursor.getString(14));
        roomVo.setCreateTime(cursor.getLong(17));
        roomVo.setMenu(cursor.getString(21));
        roomVo.setOrderNumber(cursor.getInt(22));
        roomVo.setDraft(cursor.getString(23));
        roomVo.setIsFeedback(cursor.getInt(24) == 1 ? true : false);
        roomVo.setIsUnDisturb(cursor.getInt(25) == 1 ? true : false);
        roomVo.setChatAtMessageId(cursor.getString(26));
        return roomVo;
    }


    /**
     * Maps 0 to 3 onto INFO, NOTIFY, COMMAND and INTERACTIVE; any other value, negative ones
     * included, gives INFO.
     */
    private MessageEntityType getMessageEntityType(int vlaue) {
        switch (vlaue) {
            case 0:
                return MessageEntityType.INFO;
            case 1:
                return MessageEntityType.NOTIFY;
            case 2:
                return MessageEntityType.COMMAND;
            case 3:
                return MessageEntityType.INTERACTIVE;
            default:
                return MessageEntityType.INFO;
        }
    }

    /**
     * Each comparison calls equals on the constant, so a null chatType falls through every branch
     * and, like SYS or any unlisted type, returns SYS.
     */
    public ChatEntityType getChatEntityType(ChatType chatType) {
        if (ChatType.COLLEAGUE.equals(chatType))
            return ChatEntityType.COLLEAGUE;
        else if (ChatType.DEPART.equals(chatType))
            return ChatEntityType.DEPART;
        else if (ChatType.DISCUSS.equals(chatType))
            return ChatEntityType.DISCUSS;
        else if (ChatType.PRIVATE.equals(chatType))
            return ChatEntityType.PRIVATE;
        else if (ChatType.SUBSCRIBE.equals(chatType))
            return ChatEntityType.SUBSCRIBE;
        else if (ChatType.Biz.equals(chatType))
            return ChatEntityType.Biz;
        else if (ChatType.WC.equals(chatType))
            return ChatEntityType.WC;
        else if (ChatType.TOP.equals(chatType))
            return ChatEntityType.TOP;
        else if (ChatType.APP.equals(chatType))
            return ChatEntityType.APP;
        else
            return ChatEntityType.SYS;
    }

    /**
     * Maps the protocol chat type. Any value not listed here, null included, becomes WC. No
     * protocol value maps to APP or TOP.
     */
    public ChatEntityType getChatEntityType(IcolleagueProtocol.ChatType chatType) {
        if (IcolleagueProtocol.ChatType.Depart.equals(chatType))
            return ChatEntityType.DEPART;
        else if (IcolleagueProtocol.ChatType.Private == chatType)
            return ChatEntityType.PRIVATE;
        else if (IcolleagueProtocol.ChatType.Colleague == chatType)
            return ChatEntityType.COLLEAGUE;
        else if (IcolleagueProtocol.ChatType.Discuss == chatType)
            return ChatEntityType.DISCUSS;
        else if (IcolleagueProtocol.ChatType.Subscribe == chatType)
            return ChatEntityType.SUBSCRIBE;
        else if (IcolleagueProtocol.ChatType.Sys == chatType)
            return ChatEntityType.SYS;
        else if (IcolleagueProtocol.ChatType.Biz == chatType)
            return ChatEntityType.Biz;
        else
            return ChatEntityType.WC;
    }

    /**
     * Decodes a stored type code. 1 to 7 are the server chat kinds and 101 to 103 are APP, TOP and
     * WC. Every other code gives DEPART, so for example 102 gives TOP and 8 gives DEPART.
     */
    private ChatEntityType getChatEntityType(int vlaue) {
        switch (vlaue) {
            case 1:
                return ChatEntityType.PRIVATE;
            case 2:
                return ChatEntityType.DEPART;
            case 3:
                return ChatEntityType.COLLEAGUE;
            case 4:
                return ChatEntityType.DISCUSS;
            case 5:
                return ChatEntityType.SYS;
            case 6:
                return ChatEntityType.SUBSCRIBE;
            case 7:
                return ChatEntityType.Biz;
            case 101:
                return ChatEntityType.APP;
            case 102:
                return ChatEntityType.TOP;
            case 103:
                return ChatEntityType.WC;
            default:
                return ChatEntityType.DEPART;
        }
    }

    /**
     * Uses the same code table as the int-to-entity lookup above, so the UI type read back from
     * the chat_type column agrees with the entity type; the two switches must be kept in step.
     */
    private ChatType getChatType(int vlaue) {
        switch (vlaue) {
            case 1:
                return ChatType.PRIVATE;
            case 2:
                return ChatType.DEPART;
            case 3:
                return ChatType.COLLEAGUE;
            case 4:
                return ChatType.DISCUSS;
            case 5:
                return ChatType.SYS;
            case 6:
                return ChatType.SUBSCRIBE;
            case 7:
                return ChatType.Biz;
            case 101:
                return ChatType.APP;
            case 102:
                return ChatType.TOP;
            case 103:
                return ChatType.WC;
            default:
                return ChatType.DEPART;
        }
    }
}
