package com.velnevik.icolleague2.cmp.message.service.sqlite3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velnevik.icolleague2.cmp.message.service.entity.ChatEntityType;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatRoomEntity;
import com.velnevik.icolleague2.cmp.message.service.entity.MimeEntityType;
import com.velnevik.icolleague2.cmp.message.service.entity.SendEntityStatus;
import com.velnevik.icolleague2.cmp.message.service.vo.ChatRoomUiVo;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.cmp.message.service.vo.SynChatMessageVo;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat rooms (chatroomtbl) of the user's message database. Rows are read with "select *", so the
 * cursor columns are in the table's order, which ChatFactory's cursor readers expect.
 */
public class ChatDBUtil extends BaseDBUtil {

    private static final String TABLE = "chatroomtbl";

    private ChatDBUtil() {
    }

    public static synchronized ChatDBUtil getInstance() {
        if (chatInstance == null) {
            chatInstance = new ChatDBUtil();
            chatInstance.init();
        }
        return chatInstance;
    }

    public ChatRoomVo queryChatRoomById(String chatId) {
        List<ChatRoomVo> list = queryChatRoomVoList(" chat_id = ? ", new String[]{"" + chatId}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public ChatRoomUiVo queryChatRoomUiVoById(String chatId) {
        Cursor cursor = null;
        ChatRoomUiVo roomUiVo = null;
        try {
            SQLiteDatabase db = getSQLiteDatabase(1);
            cursor = db.query(TABLE, null, " chat_id = ? ", new String[]{"" + chatId}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                roomUiVo = ChatFactory.getInstance().setChatRoomUiVo(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return roomUiVo;
    }

    /**
     * The private chat whose creator id is the given user (in a private chat the creator id is
     * the other party); without one an empty room (no chat id), which sendPrivateChat reads as none yet.
     */
    public ChatRoomVo queryChatRoomByCreaterId(String createrId) {
        ChatRoomVo room = queryChatRoomByCreaterId(createrId, ChatEntityType.PRIVATE.getValue());
        return room == null ? new ChatRoomVo() : room;
    }

    public ChatRoomVo queryChatRoomByCreaterId(String createrId, int chatType) {
        List<ChatRoomVo> list = queryChatRoomVoList(" creater_id = ? and chat_type = ? ",
                new String[]{"" + createrId, "" + chatType}, " last_action desc ");
        return list.isEmpty() ? null : list.get(0);
    }

    public ArrayList<ChatRoomVo> queryListByChatType(int chatType) {
        return queryChatRoomVoList(" chat_type = ? and enabled = 1 ", new String[]{"" + chatType}, " last_action desc ");
    }

    /**
     * Rooms of the type in which the user is a member.
     */
    public ArrayList<ChatRoomVo> queryListByChatTypeLikeManager(int chatType, String userId) {
        return queryChatRoomVoList(" chat_type = ? and enabled = 1 and chat_id in (select chat_id from chatmembertbl where contact_id = ? and active_status = 1) ",
                new String[]{"" + chatType, "" + userId}, " last_action desc ");
    }

    /**
     * Rooms of the type whose title holds the key.
     */
    public ArrayList<ChatRoomVo> likeQueryListByChatType(int chatType, String key) {
        return queryChatRoomVoList(" chat_type = ? and enabled = 1 and title like ? ",
                new String[]{"" + chatType, "%" + key + "%"}, " last_action desc ");
    }

    /**
     * Rooms of the type whose title does not hold the key.
     */
    public ArrayList<ChatRoomVo> notLikeQueryListByChatType(int chatType, String key) {
        return queryChatRoomVoList(" chat_type = ? and enabled = 1 and (title is null or title not like ?) ",
                new String[]{"" + chatType, "%" + key + "%"}, " last_action desc ");
    }

    /**
     * The visible rooms of the conversation list, the ones set on top first, then the latest.
     */
    public List<ChatRoomUiVo> queryFragmentChatRoomList() {
        List<ChatRoomUiVo> list = new ArrayList<ChatRoomUiVo>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getSQLiteDatabase(1);
            cursor = db.query(TABLE, null, " is_visible = 1 ", null, null, null, " is_top desc, last_action desc ");
            while (cursor != null && cursor.moveToNext()) {
                list.add(ChatFactory.getInstance().setChatRoomUiVo(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    public ArrayList<SynChatMessageVo> querySynChatMessageList() {
        ArrayList<SynChatMessageVo> list = new ArrayList<SynChatMessageVo>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getSQLiteDatabase(1);
            cursor = db.query(TABLE, new String[]{"chat_id", "last_action"}, " enabled = 1 ", null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                SynChatMessageVo vo = new SynChatMessageVo();
                vo.setChatId(cursor.getString(0));
                vo.setMessageLastAction(cursor.getLong(1));
                list.add(vo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * Unread messages of the visible chat rooms.
     */
    public int queryTotalChatNoticeCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            SQLiteDatabase db = getSQLiteDatabase(1);
            cursor = db.query(TABLE, new String[]{"sum(notice_count)"}, " is_visible = 1 ", null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return count;
    }

    /**
     * Unread messages of the chat rooms plus the unread system messages.
     */
    public int queryTotalChatAndSysNoticeCount() {
        return queryTotalChatNoticeCount() + MessageDBUtil.getInstance().queryTotalChatNoticeCount();
    }

    public long addChatRoom(ChatRoomEntity entity) {
        return addOrUpdateChatRoom(entity);
    }

    /**
     * Inserts the room, or updates the stored one with the values the entity has.
     */
    public long addOrUpdateChatRoom(ChatRoomEntity entity) {
        long result = -1;
        try {
            SQLiteDatabase db = getSQLiteDatabase(0);
            result = addOrUpdate(db, entity);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return result;
    }

    public long batchAddChatRooms(List<ChatRoomEntity> entities) {
        long count = 0;
        if (entities == null || entities.isEmpty()) {
            return count;
        }
        SQLiteDatabase db = null;
        try {
            db = getSQLiteDatabase(0);
            db.beginTransaction();
            for (ChatRoomEntity entity : entities) {
                if (addOrUpdate(db, entity) >= 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            count = 0;
            e.printStackTrace();
        } finally {
            try {
                if (db != null) {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeDatabase();
        }
        return count;
    }

    /**
     * Updates the room with the values the entity has; a room not stored yet is added.
     */
    public long updateChatRoom(ChatRoomEntity entity) {
        return addOrUpdateChatRoom(entity);
    }

    public long updateChatRoom(String chatId, ContentValues values) {
        return update(values, " chat_id = ? ", new String[]{"" + chatId});
    }

    /**
     * The room's last message after the user sent or read one in the chat.
     */
    public long updateChatRoom(String chatId, MessageUiVo messageUiVo) {
        return updateChatRoom(chatId, ChatFactory.getInstance().setContentValues(messageUiVo));
    }

    /**
     * The chat opened from a message tip: the room's @ mark for that message is cleared.
     */
    public long updateChatRoom(String messageId) {
        ContentValues values = new ContentValues();
        values.putNull("message_id_chat_at");
        return update(values, " message_id_chat_at = ? ", new String[]{"" + messageId});
    }

    /**
     * The temporary room of a private chat gets the id the server gave the chat.
     */
    public long updateChatRoom(String tempChatId, String chatId) {
        ContentValues values = new ContentValues();
        values.put("chat_id", chatId);
        return update(values, " chat_id = ? ", new String[]{"" + tempChatId});
    }

    public long updateChatRoom(String chatId, String summary, String messageId, long sendTime,
                               SendEntityStatus sendStatus, MimeEntityType mimeType) {
        ContentValues values = new ContentValues();
        values.put("content", summary);
        values.put("message_id", messageId);
        values.put("send_time", sendTime);
        values.put("last_action", sendTime);
        values.put("is_visible", 1);
        if (sendStatus != null) {
            values.put("send_status", sendStatus.getValue());
        }
        if (mimeType != null) {
            values.put("mime_type", mimeType.getValue());
        }
        return updateChatRoom(chatId, values);
    }

    /**
     * The server confirmed a sent message: the room's last message takes the server's id and time.
     */
    public long updateChatRoomSendMsg(String tempMessageId, String messageId, long sendTime, SendEntityStatus sendStatus) {
        ContentValues values = new ContentValues();
        values.put("message_id", messageId);
        if (sendTime > 0) {
            values.put("send_time", sendTime);
        }
        values.put("send_status", sendStatus.getValue());
        return update(values, " message_id = ? ", new String[]{"" + tempMessageId});
    }

    /**
     * Reading the chat: the unread count and the @ mark are cleared; a non-null draft is kept.
     */
    public long clearChatRoomBadgeNum(String chatId, String draft) {
        ContentValues values = new ContentValues();
        values.put("notice_count", 0);
        values.putNull("message_id_chat_at");
        if (draft != null) {
            values.put("draft", draft);
        }
        return updateChatRoom(chatId, values);
    }

    /**
     * Removed from the conversation list; the room stays stored and comes back with its next
     * message.
     */
    public long updateChatRoomDisabled(String chatId) {
        ContentValues values = new ContentValues();
        values.put("is_visible", 0);
        values.put("notice_count", 0);
        return updateChatRoom(chatId, values);
    }

    public long deleteChatRoom(String chatId) {
        long result = -1;
        try {
            SQLiteDatabase db = getSQLiteDatabase(0);
            result = db.delete(TABLE, " chat_id = ? ", new String[]{"" + chatId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return result;
    }

    private long addOrUpdate(SQLiteDatabase db, ChatRoomEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getChatId())) {
            return -1;
        }
        ContentValues values = ChatFactory.getInstance().setContentValues(entity);
        int updated = db.update(TABLE, values, " chat_id = ? ", new String[]{entity.getChatId()});
        if (updated > 0) {
            return updated;
        }
        return db.insert(TABLE, null, values);
    }

    private long update(ContentValues values, String where, String[] args) {
        long result = -1;
        try {
            SQLiteDatabase db = getSQLiteDatabase(0);
            result = db.update(TABLE, values, where, args);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return result;
    }

    private ArrayList<ChatRoomVo> queryChatRoomVoList(String where, String[] args, String orderBy) {
        ArrayList<ChatRoomVo> list = new ArrayList<ChatRoomVo>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getSQLiteDatabase(1);
            cursor = db.query(TABLE, null, where, args, null, null, orderBy);
            while (cursor != null && cursor.moveToNext()) {
                list.add(ChatFactory.getInstance().setChatRoomVo(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    private void closeCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDatabase();
    }
}
