/*
 * Stores, updates and queries chat messages in a local SQLite database, and keeps the chat room
 * summary and per-chat history rows in step with message changes. Each public method opens the
 * database through the base class, works on messagetbl and sometimes chatroomtbl, chatmembertbl or
 * message_history_tbl, and calls closeDatabase in a finally block, so no cursor or handle outlives
 * a call. Rows read back are turned into view or entity objects by MessageFactory, and rows to
 * write are built by it from a MessageEntity. Errors are printed and turned into a default result
 * such as -1, 0, null, "" or an empty list instead of being thrown.
 */
package com.velnevik.icolleague2.cmp.message.service.sqlite3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatEntityType;
import com.velnevik.icolleague2.cmp.message.service.entity.MessageEntity;
import com.velnevik.icolleague2.cmp.message.service.entity.MessageStatus;
import com.velnevik.icolleague2.cmp.message.service.entity.SendEntityStatus;
import com.velnevik.icolleague2.cmp.message.service.util.MessageUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.cmp.message.service.vo.SearchFliterVo;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;
import com.velnevik.icolleague2.utils.cmp.message.CommandType;
import com.velnevik.icolleague2.utils.cmp.message.SendStatus;
import com.velnevik.icolleague2.utils.cmp.message.SysInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data-access class reached only through getInstance, since its constructor is private; all reads
 * and writes go through the database handle supplied by the base class.
 */
public class MessageDBUtil extends BaseDBUtil {

    private MessageDBUtil() {

    }

    /**
     * Lazily creates the single shared instance and runs init on it once; the method is
     * synchronized so two threads calling it together cannot both see null and build two
     * instances.
     */
    public static synchronized MessageDBUtil getInstance() {
        if (msgInstance == null) {
            msgInstance = new MessageDBUtil();
            msgInstance.init();
        }
        return msgInstance;
    }

    /**
     * 删除消息
     *
     * @param ids
     * @return
     */
    public synchronized long deleteMessages(ArrayList<String> ids) {
        // Nothing to delete: returns -1 without touching the database.
        if (ids == null || ids.size() == 0) {
            return -1;
        }
        // Builds one "?" per id and then drops the trailing comma, so three ids give "?,?,?",
        // which matches the length of the bound array passed to execSQL.
        StringBuffer sbparams = new StringBuffer();
        for (int i = 0; i < ids.size(); i++) {
            sbparams.append("?,");
        }
        sbparams.deleteCharAt(sbparams.length() - 1);

        long result = -1;
        String chatId = "";
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(0);
            // The chat id is read before the delete, from the first id only, because once the rows
            // are gone their chat_id can no longer be found; all ids are thus taken to belong to
            // that one chat.
            cursor = sqLiteDatabase.query("messagetbl", null, " message_id = ? ", new String[]{ids.get(0)}, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                chatId = cursor.getString(cursor.getColumnIndex("chat_id"));
            }

            // Deletes every listed id in one statement; ids that are not present are simply not
            // matched.
            sqLiteDatabase.execSQL("delete from messagetbl where message_id in (" + sbparams.toString() + " )", ids.toArray());

            // The delete has already run here; -1 only means the first id had no row, so no chat
            // room summary is refreshed.
            if (TextUtils.isEmpty(chatId)) {
                return -1;
            }

            if (cursor != null) {
                cursor.close();
            }
            // Fetches the newest message still left in the chat (limit 1, send_time descending) so
            // the chat room row can show it as its latest message.
            cursor = sqLiteDatabase.query("messagetbl", null, "chat_id = ? ", new String[]{chatId}, null, null, " send_time desc ", "1");
            MessageUiVo messageUiVo = null;
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    messageUiVo = MessageFactory.getInstance().bulidMessageUiVo(cursor);
                }
            }

            // Defaults used when the chat has no messages left: the chat room row is then reset to
            // empty text, zero types and zero time.
            String content = "";
            long sendTime = 0;
            String messageId = "";
            String senderId = "";
            String senderName = "";
            int mimeType = 0;
            int messageType = 0;

            if (messageUiVo != null) {
                content = messageUiVo.getContent();
                sendTime = messageUiVo.getSendTime();
                messageId = messageUiVo.getMessageId();
                senderId = messageUiVo.getSenderId();
                senderName = messageUiVo.getSenderName();

                if (messageUiVo.getMessageType() != null) {
                    messageType = messageUiVo.getMessageType().getVlaue();
                }

                if (messageUiVo.getMimeType() != null) {
                    mimeType = messageUiVo.getMimeType().getVlaue();
                }
            }

            // 更新聊天室数据
            ContentValues values2 = new ContentValues();
            values2.put("content", content);
            values2.put("mime_type", mimeType);
            values2.put("message_type", messageType);
            values2.put("send_status", SendStatus.SEND_SUCCESS.getVlaue());
            values2.put("message_id", messageId);
            values2.put("send_time", sendTime);
            values2.put("sender_id", senderId);
            values2.put("sender_name", senderName);

            // The returned value is the number of chat room rows updated, not the number of
            // messages deleted.
            result = sqLiteDatabase.update("chatroomtbl", values2, " chat_id = ? ", new String[]{chatId});

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure after the delete (for example in the chat room update) still reports -1,
            // even though messages may already be removed.
            result = -1;
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * 添加消息
     *
     * @param messageEntity
     * @return
     */
    public long addMessage(MessageEntity messageEntity) {

        // Inserts the message, or overwrites the existing row when the same message_id is already
        // stored, so repeated delivery of one message leaves a single row.
        ContentValues values = MessageFactory.getInstance().buildContentValues(messageEntity);
        Cursor cursor = null;
        long result = 0;
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(0);
            cursor = sqLiteDatabase.query("messagetbl", null, " message_id = ? ", new String[]{messageEntity.getMessageId()}, null, null, null, null);
            // A count above zero means the id exists; the update result is the number of rows
            // changed, while insert returns the new row id or -1.
            if (cursor != null && cursor.getCount() > 0) {
                result = sqLiteDatabase.update("messagetbl", values, " message_id = ? ", new String[]{messageEntity.getMessageId()});
            } else {
                result = sqLiteDatabase.insert("messagetbl", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 添加消息并根据聊天室类型设置未读数和消息状态
     *
     * @param messageEntity
     * @return
     */
    public long addMessageAndInitStatus(MessageEntity messageEntity) {
        // Like addMessage, but first sets notice_count, total_count and message_status from the
        // chat room the message belongs to.
        ContentValues values = MessageFactory.getInstance().buildContentValues(messageEntity);
        Cursor cursor = null;
        long result = 0;
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(0);

            cursor = sqLiteDatabase.query("chatroomtbl", null, " chat_id = ? ", new String[]{messageEntity.getChatId()}, null, null, null, null);

            int chatType = 0;
            int readFlag = 0;
            // Columns are read by fixed position, so this relies on the column order of
            // chatroomtbl; if the chat room is not found both values stay 0.
            while (cursor.moveToNext()) {
                chatType = cursor.getInt(3);
                readFlag = cursor.getInt(24);
            }

            // A private chat gets a notice count of 1.
            if (chatType == ChatType.PRIVATE.getVlaue()) {
                values.put("notice_count", 1);
            } else if (chatType == ChatType.DISCUSS.getVlaue() || chatType == ChatType.COLLEAGUE.getVlaue()) {
                cursor.close();
                // For group-style chats the count is the number of active members minus one; for
                // example 5 active members give 4, while 0 members stays 0 rather than becoming
                // -1.
                cursor = sqLiteDatabase.query("chatmembertbl", null, " chat_id = ? and active_status = ?", new String[]{messageEntity.getChatId(), "1"}, null, null, null);
                if (cursor != null) {
                    int count = cursor.getCount();
                    if (count > 0) {
                        count = count - 1;
                    }
                    values.put("notice_count", count);
                    values.put("total_count", count);
                }
            }

            // The chat room's flag at position 24 decides the status: 1 marks the message unread,
            // any other value marks it ignored.
            values.put("message_status", readFlag == 1 ? MessageStatus.UNREAD.getValue() : MessageStatus.IGNORE.getValue());
            if (cursor != null) {
                cursor.close();
            }
            // Same insert-or-update rule as addMessage, keyed on message_id.
            cursor = sqLiteDatabase.query("messagetbl", null, " message_id = ? ", new String[]{messageEntity.getMessageId()}, null, null, null, null);
            if (cursor != null && cursor.getCount() <= 0) {
                result = sqLiteDatabase.insert("messagetbl", null, values);
            } else {
                result = sqLiteDatabase.update("messagetbl", values, " message_id = ? ", new String[]{messageEntity.getMessageId()});
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * 通过消息ID查询消息是否存在
     *
     * @param messageId
     * @return
     */
    public boolean queryMessageById(String messageId) {
        Cursor cursor = null;
        boolean flag = false;
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            cursor = sqLiteDatabase.query("messagetbl", null, " message_id = ? ", new String[]{messageId}, null, null, null, null);
            // True as soon as one row with the id exists; on any error the result stays false.
            if (cursor.moveToNext()) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
            }
        }
        return flag;
    }

    /**
     * 通过消息ID查询发送者ID
     *
     * @param messageId
     * @return
     */
    public String queryMessageSenderIdByMessageId(String messageId) {
        Cursor cursor = null;
        String senderId = "";
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            cursor = sqLiteDatabase.query("messagetbl", null, " message_id = ? ", new String[]{messageId}, null, null, null, null);
            if (cursor.moveToNext()) {
                // Sender id is read by column position 8, so it depends on the column order of
                // messagetbl; an absent message gives "".
                senderId = cursor.getString(8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
            }
        }
        return senderId;
    }

    /**
     * 批量添加消息
     *
     * @param messageEntityList
     * @return
     */
    public long batchAddMessages(List<MessageEntity> messageEntityList) {
        // Upserts each entity in turn on one open handle; the same cursor variable is reused, so
        // the previous cursor is closed before each new lookup.
        Cursor cursor = null;
        long result = -1;
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(0);

            for (MessageEntity messageEntity : messageEntityList) {
                ContentValues values = MessageFactory.getInstance().buildContentValues(messageEntity);
                String messageId = messageEntity.getMessageId();
                if (cursor != null) {
                    cursor.close();
                }

                cursor = sqLiteDatabase.query("messagetbl", null, " message_id = ? ", new String[]{messageId}, null, null, null, null);

                // A count of zero means the id is new and is inserted; otherwise the existing row
                // is overwritten.
                if (cursor != null && cursor.getCount() <= 0) {
                    result = sqLiteDatabase.insert("messagetbl", null, values);
                } else {
                    result = sqLiteDatabase.update("messagetbl", values, " message_id = ? ", new String[]{messageId});
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
            }
        }
        // Returns only the result of the last insert or update; an empty list leaves it at -1, and
        // a null list raises an exception inside the try that also leaves -1.
        return result;
    }

    /**
     * 更新消息的聊天室ID
     *
     * @param newChatId
     * @param oldChatId
     * @return
     */
    public int updateMessage(String newChatId, String oldChatId) {
        // Moves every message of oldChatId to newChatId and returns the number of rows changed, or
        // -1 on error.
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(0);

            ContentValues values = new ContentValues();
            values.put("chat_id", newChatId);

            return sqLiteDatabase.update("messagetbl", values, " chat_id = ? ", new String[]{oldChatId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return -1;
    }

    /**
     * 更新消息为已读
     *
     * @param messageId
     * @return
     */
    public int updateMessageReadState(String messageId) {
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(0);
            ContentValues values = new ContentValues();
            // Marks a single message as read by setting is_read to 1.
            values.put("is_read", 1);

            return sqLiteDatabase.update("messagetbl", values, " message_id = ? ", new String[]{messageId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return -1;
    }

    // 批量更新消息状态，messageIds 为已拼接好的消息ID列表
    public long updateMessageState(String messageIds, int state) {
        // The ids arrive as one comma-joined string and are split back into single values so each
        // can be bound as a parameter.
        List<String> idList = splitMessageIds(messageIds);
        if (idList.isEmpty()) {
            return -1;
        }
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(0);
            List<String> bindArgs = new ArrayList<>();
            // The state is the first bound value because its placeholder comes first in the
            // statement; the ids follow in the same order as the "?" list.
            bindArgs.add("" + state);
            bindArgs.addAll(idList);
            // One placeholder per id, for example three ids give "?,?,?".
            String placeholders = TextUtils.join(",", Collections.nCopies(idList.size(), "?"));
            sqLiteDatabase.execSQL("update messagetbl set message_status=? where message_id in (" + placeholders + " )", bindArgs.toArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                closeDatabase();
            } catch (Exception e) {
            }
        }
        return -1;
    }

    /**
     * Splits on every comma, trims each part, strips one matching pair of single or double quotes
     * and turns doubled quotes back into one, then drops empty parts. For example "'a', 'b''c',
     * ,\"d\"" yields a, b'c and d; a null input yields an empty list.
     */
    private static List<String> splitMessageIds(String joined) {
        List<String> ids = new ArrayList<>();
        if (joined == null) {
            return ids;
        }
        for (String part : joined.split(",")) {
            String id = part.trim();
            // Quotes are removed only when the same kind opens and closes the part and the part is
            // at least two characters long, so a lone quote is kept as it is.
            if (id.length() >= 2 && ((id.startsWith("'") && id.endsWith("'")) || (id.startsWith("\"") && id.endsWith("\"")))) {
                String quote = id.substring(0, 1);
                id = id.substring(1, id.length() - 1).replace(quote + quote, quote);
            }
            if (id.length() > 0) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * 更新语音消息为已读
     *
     * @param messageId
     * @return
     */
    public long updateMessageAudioRead(String messageId) {
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(0);
            ContentValues values = new ContentValues();
            // Sets audio_read to 1 for the given message and returns the number of rows changed.
            values.put("audio_read", 1);
            return sqLiteDatabase.update("messagetbl", values, " message_id = ? ", new String[]{messageId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                closeDatabase();
            } catch (Exception e) {
            }
        }
        return -1;
    }

    /**
     * 更新消息未读数
     *
     * @param messageId
     * @return
     */
    public int updateMessageUnRead(String messageId, int noticeCount) {
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(0);
            ContentValues values = new ContentValues();
            // Overwrites notice_count on one message with the given value.
            values.put("notice_count", noticeCount);
            return sqLiteDatabase.update("messagetbl", values, " message_id = ? ", new String[]{messageId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return -1;
    }

    /**
     * 更新消息Attach ID
     *
     * @param messageId
     * @return
     */
    public int updateAttachMessage(String messageId, String attachId) {
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(0);
            ContentValues values = new ContentValues();
            // Stores the attachment id on the message and returns the number of rows changed.
            values.put("attach_id", attachId);

            return sqLiteDatabase.update("messagetbl", values, " message_id = ? ", new String[]{messageId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return -1;
    }

    /**
     * 更新发送消息
     *
     * @param oldMessageId
     * @param newMessageId
     * @param sendTime
     * @param entityStatus
     * @return
     */
    public int updateSendMessage(String oldMessageId, String newMessageId, long sendTime, SendEntityStatus
            entityStatus) {
        // Rewrites the row found by the old id with the new id, time and status in one update, so
        // after this call the message is found only by newMessageId.
        ContentValues values = new ContentValues();
        values.put("message_id", newMessageId);
        values.put("send_time", sendTime);
        values.put("send_status", entityStatus.getValue());
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(0);
            return sqLiteDatabase.update("messagetbl", values, "message_id = ? ", new String[]{oldMessageId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return -1;
    }

    /**
     * 更新消息状态
     *
     * @param messageId
     * @param sendTime
     * @param entityStatus
     * @return
     */
    public int updateSendMessage(String messageId, long sendTime, SendEntityStatus entityStatus) {
        ContentValues values = new ContentValues();
        // A send time of zero or less leaves the stored send_time untouched, so only the status
        // changes.
        if (sendTime > 0) {
            values.put("send_time", sendTime);
        }
        values.put("send_status", entityStatus.getValue());
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(0);
            return sqLiteDatabase.update("messagetbl", values, "message_id = ? ", new String[]{messageId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return -1;
    }

    /**
     * Applies the new send time and status, then reads the same row back and builds its view
     * object; null if the message does not exist or an error occurs.
     */
    public MessageUiVo getUpdateSendMessage(String messageId, long sendTime, SendEntityStatus entityStatus) {
        MessageUiVo messageUiVo = null;
        ContentValues values = new ContentValues();
        values.put("send_time", sendTime);
        values.put("send_status", entityStatus.getValue());
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(0);
            sqLiteDatabase.update("messagetbl", values, "message_id = ? ", new String[]{messageId});
            Cursor cursor = sqLiteDatabase.query("messagetbl", null, " message_id = ? ", new String[]{messageId}, null, null, null, null);
            // Only one row can match the id; the loop keeps the last row built.
            while (cursor.moveToNext()) {
                messageUiVo = MessageFactory.getInstance().bulidMessageUiVo(cursor);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return messageUiVo;
    }

    /**
     * 更新系统消息
     *
     * @param linkId
     * @param state
     * @return
     */
    public int updateSysMsgByChatId(String linkId, MessageStatus state) {
        ContentValues values = new ContentValues();
        // Matches messages stored with chat id "0" whose created column equals linkId, sets their
        // invite status and marks them read.
        values.put("invite_status", state.getValue());
        values.put("is_read", "1");
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(0);
            return sqLiteDatabase.update("messagetbl", values, "chat_id = ?  and created = ?", new String[]{"0", linkId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return -1;
    }

    /**
     * 通过消息ID查询UI实体
     *
     * @param messageId
     * @return
     */
    public MessageUiVo queryMessageUiById(String messageId) {
        Cursor cursor = null;
        MessageUiVo messageUiVo = null;
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            // Builds the view object for the message with this id; null when it is not stored.
            cursor = sqLiteDatabase.query("messagetbl", null, " message_id = ? ", new String[]{messageId}, null, null, null, null);
            while (cursor.moveToNext()) {
                messageUiVo = MessageFactory.getInstance().bulidMessageUiVo(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return messageUiVo;
    }

    /**
     * 查询对应id聊天室最新一条消息的时间
     *
     * @param chatId
     * @return
     */
    public long queryLastChatRoomTime(String chatId) {
        Cursor cursor = null;
        long time = 0;
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            // Newest message of the chat by send_time, limited to one row; returns 0 when the chat
            // has no messages.
            cursor = sqLiteDatabase.query("messagetbl", null, " chat_id = ? ", new String[]{chatId}, null, null, " send_time desc ", "1");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    time = cursor.getLong(cursor.getColumnIndex("send_time"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return time;
    }

    /**
     * 查询最新的聊天的时间
     *
     * @return
     */
    public long queryLastChatTime() {
        Cursor cursor = null;
        long time = 0;
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            // Same as the chat-level lookup but across all stored messages.
            cursor = sqLiteDatabase.query("messagetbl", null, null, null, null, null, " send_time desc ", "1");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    time = cursor.getLong(cursor.getColumnIndex("send_time"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return time;
    }

    /**
     * 查询聊天室的最近一条消息
     *
     * @param chatId
     * @return
     */
    public MessageUiVo queryLastMessageUiVo(String chatId) {
        Cursor cursor = null;
        MessageUiVo messageUiVo = null;
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            // Returns the newest message of the chat as a view object, or null when the chat is
            // empty.
            cursor = sqLiteDatabase.query("messagetbl", null, "chat_id = ? ", new String[]{chatId}, null, null, " send_time desc ", "1");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    messageUiVo = MessageFactory.getInstance().bulidMessageUiVo(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return messageUiVo;
    }

    /**
     * Looks for a message of the given chat and mime type whose content contains the keyword,
     * parsing the JSON content of each match to check its type.
     */
    public MessageUiVo queryExpandMessageUiVoByChatIdAndKeyword(String chatId, int mimeType, String keyword) {
        Cursor cursor = null;
        MessageUiVo messageUiVo = null;
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            // Matches are checked newest first, and the first whose JSON "type" is "xiaoyu" is
            // returned, or null when none is. Because the
            // keyword sits inside a LIKE pattern, % and _ in it act as wildcards.
            cursor = sqLiteDatabase.query("messagetbl", null, "chat_id = ? and mime_type = ? and content like ? ", new String[]{chatId, "" + mimeType, "%" + keyword + "%"}, null, null, " send_time desc ", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    messageUiVo = MessageFactory.getInstance().bulidMessageUiVo(cursor);
                    String type = MessageUtil.getStringFromJson(messageUiVo.getContent(), "type");
                    if (TextUtils.equals("xiaoyu", type)) {
                        break;
                    } else {
                        messageUiVo = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return messageUiVo;
    }

    /**
     * 查询系统消息的最新一条消息的时间
     *
     * @return
     */
    public long querySysMsgLastTime() {
        // Newest send time among messages whose chat_type is the system type; only that column is
        // fetched, hence getLong(0).
        String sysType = String.valueOf(ChatEntityType.SYS.getValue());
        Cursor cursor = null;
        long time = 0;
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            cursor = sqLiteDatabase.query("messagetbl", new String[]{"send_time"}, " chat_type = ?", new String[]{sysType}, null, null, " send_time desc ", "1");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    time = cursor.getLong(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return time;
    }

    /**
     * 将发送时间早于指定时间五分钟以上、仍在发送中的消息置为失败
     *
     * @param cut
     * @return
     */
    public long updateSendingMessage(long cut) {
        ContentValues values = new ContentValues();
        // Cutoff is five minutes before cut; for example cut = 1,000,000 ms gives 1,000,000 -
        // 300,000 = 700,000, so only messages still sending and sent before 700,000 become failed.
        long time = cut - 1000 * 60 * 5;
        values.put("send_status", SendEntityStatus.SEND_FAIL.getValue());
        long result = 0;
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(0);
            result = sqLiteDatabase.update("messagetbl", values, "  send_status = ? and send_time < ? ", new String[]{"" + SendEntityStatus.SENDING.getValue(), "" + time});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * Marks every message still in the sending state as failed, whatever its send time, and
     * returns the number of rows changed.
     */
    public long updateSendingMessage() {
        ContentValues values = new ContentValues();
        values.put("send_status", SendEntityStatus.SEND_FAIL.getValue());
        long result = 0;
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(0);
            result = sqLiteDatabase.update("messagetbl", values, "  send_status = ? ", new String[]{
                    ""
                            + SendEntityStatus.SENDING.getValue()});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * 查询通知消息
     *
     * @return
     */
    public ArrayList<MessageEntity> querySysMsgByUserId() {
        Cursor cursor = null;
        ArrayList<MessageEntity> messageEntityArrayList = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            // Lists all messages stored under chat id "0", newest first, as entities.
            cursor = sqLiteDatabase.query("messagetbl", null, "  chat_id = ?", new String[]{"0"}, null, null, " send_time desc ");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    messageEntityArrayList.add(MessageFactory.getInstance().bulidMessageEntity(cursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return messageEntityArrayList;
    }

    /**
     * 查询联络人聊天信息
     *
     * @param relationId
     */
    public String queryChatMessageByContact(String relationId) {
        Cursor cursor = null;
        // "-1" is returned when no private chat with this contact exists.
        String chatId = "-1";
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            // Only private-type messages with the given contact id are checked, and only one row
            // is read.
            cursor = sqLiteDatabase.query("messagetbl", new String[]{"chat_id"}, " chat_type = ? and contact_id = ?", new String[]{"" + ChatEntityType.PRIVATE.getValue(), relationId}, null, null, null, "1");
            while (cursor.moveToNext()) {
                chatId = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chatId;
    }

    /**
     * 通过聊天Id分页查询第一个界面消息
     *
     * @param chatId
     * @param timeStamp
     * @param size
     * @return
     */
    public ArrayList<MessageUiVo> queryFirstPageMessagesByChatId(String chatId, long timeStamp, int size) {
        Cursor cursor = null;
        ArrayList<MessageUiVo> list = new ArrayList<MessageUiVo>();
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            // Page window: at or before timeStamp, after the chat's last operate time held by
            // CacheUtil, newest first and at most size rows; messages older than that operate time
            // are never shown.
            cursor = sqLiteDatabase.query("messagetbl", null, " chat_id = ? and send_time <= ? and send_time > ? ", new String[]{chatId, "" + timeStamp, "" + CacheUtil.getInstance().getLastChatRoomOperateTime(chatId)}, null, null, " send_time desc", "" + size);
            MessageUiVo messageUiVo = null;
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    messageUiVo = MessageFactory.getInstance().bulidMessageUiVo(cursor);
                    list.add(messageUiVo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 通过聊天Id分页查询界面消息
     *
     * @param chatId
     * @param timeStamp
     * @param size
     * @return
     */
    public ArrayList<MessageUiVo> queryPageMessagesByChatId(String chatId, long timeStamp, int size) {
        Cursor cursor = null;
        ArrayList<MessageUiVo> list = new ArrayList<MessageUiVo>();
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            // Uses a strict "<" so that passing the send time of the oldest message already shown
            // does not return that message again on the next page.
            cursor = sqLiteDatabase.query("messagetbl", null, " chat_id = ? and send_time < ? and send_time > ? ", new String[]{chatId, "" + timeStamp, "" + CacheUtil.getInstance().getLastChatRoomOperateTime(chatId)}, null, null, " send_time desc", "" + size);
            MessageUiVo messageUiVo = null;
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    messageUiVo = MessageFactory.getInstance().bulidMessageUiVo(cursor);
                    list.add(messageUiVo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Returns up to 15 messages of the chat newer than timeStamp, newest first, as entities.
     */
    public ArrayList<MessageEntity> queryRufushMessagesByChatId(String chatId, long timeStamp) {
        Cursor cursor = null;
        ArrayList<MessageEntity> list = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            cursor = sqLiteDatabase.query("messagetbl", null, " chat_id = ? and send_time > ? ", new String[]{chatId, "" + timeStamp}, null, null, " send_time desc", "15");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    MessageEntity messageEntity = MessageFactory.getInstance().bulidMessageEntity(cursor);
                    list.add(messageEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 通过ID查询消息
     *
     * @param chatId
     * @return
     */
    public ArrayList<MessageUiVo> queryMessagesByChatId(String chatId) {
        Cursor cursor = null;
        ArrayList<MessageUiVo> list = new ArrayList<MessageUiVo>();
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            // All messages of one chat, newest first, with no row limit.
            cursor = sqLiteDatabase.query("messagetbl", null, " chat_id = ?", new String[]{chatId}, null, null, " send_time desc", null);
            MessageUiVo messageUiVo = null;
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    messageUiVo = MessageFactory.getInstance().bulidMessageUiVo(cursor);
                    list.add(messageUiVo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 查询最近一条系统消息
     */
    public MessageUiVo queryRcentSysMessage() {
        String sysType = String.valueOf(ChatEntityType.SYS.getValue());
        Cursor cursor = null;
        MessageUiVo messageUiVo = null;

        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            // Newest system-type message, skipping rows whose message_type is 2.
            cursor = sqLiteDatabase.query("messagetbl", null, " chat_type = ? and message_type!=2", new String[]{sysType}, null, null, " send_time desc", "1");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    messageUiVo = MessageFactory.getInstance().bulidMessageUiVo(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return messageUiVo;
    }

    /**
     * 更新系统消息为已读
     */
    public long updateSysMessageBadgeNum() {
        long result = -1;
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(0);
            ContentValues values = new ContentValues();
            values.put("is_read", 1);
            // Marks read every message whose chat_type equals ChatType.SYS.
            result = sqLiteDatabase.update("messagetbl", values, " chat_type = ? ", new String[]{"" + ChatType.SYS.getVlaue()});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * 查询所有聊天未阅读总数据
     *
     * @return
     */
    public synchronized int queryTotalChatNoticeCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            // Sums notice_count over rows of the ChatType.SYS chat type whose message_type is not
            // 2; the query yields one aggregate row, read at position 0.
            cursor = sqLiteDatabase.query("messagetbl", new String[]{" sum(notice_count) "}, " chat_type = ? and message_type!=2 ", new String[]{"" + ChatType.SYS.getVlaue()}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * 设置消息状态
     *
     * @param linkId
     */
    public void updateSysMessageList(String linkId, String messageStatus) {
        Gson gson = new Gson();
        // The list is loaded first, by a call that opens and closes the database on its own,
        // before the handle for the updates is taken.
        List<MessageUiVo> linkApplyList = querySysMessageList();
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(0);

            for (int i = 0; i < linkApplyList.size(); i++) {
                MessageUiVo entity = linkApplyList.get(i);
                // Each message's content is parsed as JSON; an unparsable or empty content throws
                // and ends the loop, leaving later matches unchanged.
                SysInfoBean sysInfoBean = gson.fromJson(entity.getContent(), SysInfoBean.class);
                // Only messages whose parsed id equals linkId get the new status, one update per
                // matching row.
                if (sysInfoBean.id != null && sysInfoBean.id.equals(linkId)) {
                    ContentValues values = new ContentValues();
                    values.put("message_status", messageStatus);
                    sqLiteDatabase.update("messagetbl", values, "message_id=?", new String[]{entity.getMessageId()});
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }

    }

    /**
     * 删除系统消息列表
     */
    public void delSysMessageList() {
        String sysType = String.valueOf(ChatEntityType.SYS.getValue());
        StringBuilder builder = new StringBuilder();
        // Command type values are written straight into the IN list, while chat_type is bound;
        // this is the same set that querySysMessageList reads.
        builder.append(CommandType.NOTIFY.getVlaue()).append(",").append(CommandType.TRANSFER_CHAT.getVlaue()).append(",").append(CommandType.INVIT.getVlaue()).append(",").append(CommandType.APPLY.getVlaue()).append(",").append(CommandType.ADD_FRIENDS.getVlaue());
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(0);
            sqLiteDatabase.delete("messagetbl", " chat_type = ? AND " + String.format(" command_type IN (%s)", builder.toString()), new String[]{sysType});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 查询系统消息列表
     */
    public ArrayList<MessageUiVo> querySysMessageList() {
        String sysType = String.valueOf(ChatEntityType.SYS.getValue());
        StringBuilder builder = new StringBuilder();
        builder.append(CommandType.NOTIFY.getVlaue()).append(",").append(CommandType.TRANSFER_CHAT.getVlaue()).append(",").append(CommandType.INVIT.getVlaue()).append(",").append(CommandType.APPLY.getVlaue()).append(",").append(CommandType.ADD_FRIENDS.getVlaue());

        Cursor cursor = null;
        ArrayList<MessageUiVo> list = new ArrayList<MessageUiVo>();
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            // Lists system-type messages of the five command types, newest first, with no row
            // limit.
            cursor = sqLiteDatabase.query("messagetbl", null, " chat_type = ? AND " + String.format(" command_type IN (%s)", builder.toString()), new String[]{sysType}, null, null, " send_time desc", null);
            TextUtils.join(",", Collections.nCopies(5, "?"));
            MessageUiVo messageUiVo = null;
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    messageUiVo = MessageFactory.getInstance().bulidMessageUiVo(cursor);
                    list.add(messageUiVo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 查询系统消息未处理数
     */
    public int queryUnreadSysMessageNum() {
        String sysType = String.valueOf(ChatEntityType.SYS.getValue());
        Cursor cursor = null;
        int count = 0;
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            // Counts unread system-type messages other than message_type 2 by the number of rows
            // the cursor holds.
            cursor = sqLiteDatabase.query("messagetbl", null, " is_read = ? and chat_type = ? and message_type!=2", new String[]{"0", sysType}, null, null, " send_time desc", null);
            if (cursor != null && cursor.getCount() > 0) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * @param keyword
     * @return
     */
    public ArrayList<MessageEntity> querySearchMessages(String keyword) {

        Cursor cursor = null;
        ArrayList<MessageEntity> messageArrayList = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            // Matches contact name or title containing the keyword and groups by chat_id, so the
            // result has one row per chat.
            cursor = sqLiteDatabase.query("messagetbl", null, "  contact_name like ? or title like ? ", new String[]{"%" + keyword + "%", "%" + keyword + "%"}, " chat_id ", null, " send_time desc", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    messageArrayList.add(MessageFactory.getInstance().bulidMessageEntity(cursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return messageArrayList;
    }

    /**
     * @param keyword
     * @return
     */
    public ArrayList<MessageUiVo> queryMessagesByKeyWord(String keyword) {

        Cursor cursor = null;
        ArrayList<MessageUiVo> messageArrayList = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            ArrayList<String> selectionList = new ArrayList<>();

            // The keyword is placed inside a LIKE pattern, so % and _ in it act as wildcards;
            // results are ordered by chat_id descending.
            selectionList.add("%" + keyword + "%");
            String[] selectionArgs = selectionList.toArray(new String[]{});

            cursor = sqLiteDatabase.query("messagetbl", null, " content like ? ", selectionArgs, null, null, " chat_id desc", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    messageArrayList.add(MessageFactory.getInstance().bulidMessageUiVo(cursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return messageArrayList;
    }

    /**
     * @param keyword
     * @param searchFliterVo
     * @return
     */
    public ArrayList<MessageUiVo> queryMessagesByKeyWord(String keyword, SearchFliterVo searchFliterVo) {

        Cursor cursor = null;
        ArrayList<MessageUiVo> messageArrayList = new ArrayList<>();
        ArrayList<String> selectionList = new ArrayList<>();

        selectionList.add("%" + keyword + "%");
        selectionList.add("%" + keyword + "%");
        // The filter's arguments are appended after the two keyword arguments, so they must line
        // up with the placeholders in the text from toSelection, which is appended after the
        // bracketed keyword clause.
        selectionList.addAll(searchFliterVo.toSelectionArg());
        String[] selectionArgs = selectionList.toArray(new String[]{});
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);

            cursor = sqLiteDatabase.query("messagetbl", null, " (sender_name like ? or content like ? ) " + searchFliterVo.toSelection(), selectionArgs, null, null, " chat_id desc", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    messageArrayList.add(MessageFactory.getInstance().bulidMessageUiVo(cursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return messageArrayList;
    }

    /**
     * Searches one chat for the keyword in content or sender name, newest first.
     */
    public ArrayList<MessageUiVo> queryMessagesByKeyWord(String keyword, String chatId) {

        Cursor cursor = null;
        ArrayList<MessageUiVo> messageArrayList = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            ArrayList<String> selectionList = new ArrayList<>();

            // Argument order follows the placeholders: chat id first, then the content pattern,
            // then the sender name pattern.
            selectionList.add(chatId);
            selectionList.add("%" + keyword + "%");
            selectionList.add("%" + keyword + "%");
            String[] selectionArgs = selectionList
                    .toArray(new String[]{});

            cursor = sqLiteDatabase.query("messagetbl", null, " chat_id =? and ( content like ? or sender_name like ? ) ", selectionArgs, null, null, " send_time desc", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    messageArrayList.add(MessageFactory.getInstance().bulidMessageUiVo(cursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return messageArrayList;
    }

    /**
     * 根据聊天室ID删除消息
     *
     * @return
     */
    public long deleteMessageByChatRoom(String chatId) {
        Cursor cursor = null;
        long result = -1;
        long time = 0;
        try {
            // Records when the chat was cleared and the time of its newest message in
            // message_history_tbl, resets the chat room preview and then deletes the chat's
            // messages.
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            ContentValues values = new ContentValues();

            // The current time is used for the operate time, and also stays as last_message_time
            // when the chat has no messages.
            time = System.currentTimeMillis();

            values.put("last_operate_time", time);

            cursor = sqLiteDatabase.query("messagetbl", null, " chat_id = ? ", new String[]{chatId}, null, null, " send_time desc ", "1");

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    time = cursor.getLong(cursor.getColumnIndex("send_time"));
                }
            }
            values.put("last_message_time", time);
            if (cursor != null) {
                cursor.close();
            }

            cursor = sqLiteDatabase.query("message_history_tbl", null, " chat_id =?", new String[]{chatId}, null, null, null, null);
            // Updates the existing history row for the chat or inserts one, so each chat keeps a
            // single history row.
            if (cursor != null && cursor.getCount() > 0) {
                sqLiteDatabase.update("message_history_tbl", values, "chat_id=?", new String[]{chatId});
            } else {
                values.put("chat_id", chatId);
                sqLiteDatabase.insert("message_history_tbl", null, values);
            }

            ContentValues values2 = new ContentValues();
            // Clears the preview text, notice count and mime type of the chat room by storing
            // empty strings.
            values2.put("content", "");
            values2.put("notice_count", "");
            values2.put("mime_type", "");
            result = sqLiteDatabase.update("chatroomtbl", values2, " chat_id = ? ", new String[]{chatId});
            // The result is the number of deleted messages, replacing the chat room update count.
            result = sqLiteDatabase.delete("messagetbl", "chat_id = ? ", new String[]{chatId});
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 查询对应id聊天室的操作时间
     *
     * @param chatId
     * @return
     */
    public long getMessageOperateime(String chatId) {
        Cursor cursor = null;
        // Returns the last_message_time stored when the chat was cleared, or -1 when the chat has
        // no history row.
        long time = -1;
        try {
            SQLiteDatabase sqLiteDatabase = getSQLiteDatabase(1);
            cursor = sqLiteDatabase.query("message_history_tbl", new String[]{"last_message_time"}, " chat_id =?", new String[]{chatId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    time = cursor.getLong(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return time;
    }

    /**
     * 删除消息数据
     */
    public void clearData() {

        try {
            SQLiteDatabase db = getSQLiteDatabase(0);
            // Empties the message, chat room and chat member tables; message_history_tbl is left
            // as it is.
            db.execSQL("delete from messagetbl");
            db.execSQL("delete from chatroomtbl");
            db.execSQL("delete from chatmembertbl");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }
}
