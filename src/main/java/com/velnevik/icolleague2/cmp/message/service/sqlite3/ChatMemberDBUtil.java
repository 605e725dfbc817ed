/*
 * Reads and writes group-chat membership rows in the chatmembertbl SQLite table through a lazily
 * created singleton. Each method gets the database from getSQLiteDatabase and runs one query,
 * insert, update or delete, or a loop of them. It then calls closeDatabase in a finally block.
 * Rows are converted to and from objects by ChatMemberFactory. Its cursor readers take columns by
 * position, so every query that feeds them selects all columns. Exceptions are printed and
 * swallowed, and failure shows only in the return value: -1, 0, null, false or an empty list.
 */
package com.velnevik.icolleague2.cmp.message.service.sqlite3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velnevik.icolleague2.cmp.message.service.entity.ChatMemberEntity;
import com.velnevik.icolleague2.cmp.message.service.entity.MemberEntityLevel;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatMemberVo;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;

import java.util.ArrayList;
import java.util.List;

public class ChatMemberDBUtil extends BaseDBUtil {

    private ChatMemberDBUtil() {

    }

    /**
     * Synchronized so that concurrent first calls create and initialise only one instance; init
     * runs once, right after construction, before the instance is returned to anyone.
     */
    public synchronized static ChatMemberDBUtil getInstance() {
        if (memberInstance == null) {
            memberInstance = new ChatMemberDBUtil();
            memberInstance.init();
        }
        return memberInstance;
    }

    /**
     * 添加群成员
     *
     * @param entity
     * @return
     */
    public long addChatMember(ChatMemberEntity entity) {
        // -1 is also the value SQLiteDatabase.insert returns when it rejects a row, so a caught
        // exception and a rejected insert look the same to the caller.
        long rowIndex = -1;

        // 获取ContentValues添加数据
        ContentValues values = ChatMemberFactory.getInstance().setMemberContentValues(entity);
        try {
            SQLiteDatabase db = getSQLiteDatabase(0);
            // insert成功则返回行号，否则返回-1
            rowIndex = db.insert("chatmembertbl", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return rowIndex;
    }

    /**
     * 批量插入信息
     * 若本地之前存在即为更新，反之为插入
     * @param list
     * @return
     */
    public long batchAllChatMembers(List<ChatMemberEntity> list) {
        // Holds only the outcome of the last entity processed: a row id from insert or an
        // affected-row count from update. An empty list leaves it at -1. For example, if the first
        // of two entities is updated and the second is inserted, the second's new row id is
        // returned.
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = getSQLiteDatabase(0);
            String chatId;
            String contactId;
            ContentValues values;
            // One cursor variable is reused across iterations; the previous cursor is closed at
            // the top of each pass before the next existence check opens a new one.
            Cursor cursor = null;
            for (ChatMemberEntity entity : list) {
                chatId = entity.getChatId();
                contactId = entity.getContactId();
                values = ChatMemberFactory.getInstance().setMemberContentValues(entity);
                if (cursor != null) {
                    cursor.close();
                }
                // Existence is keyed on the chat_id and contact_id pair; only whether any row
                // comes back matters, so a single column is selected.
                cursor = db.query("chatmembertbl", new String[]{"last_action"}, " chat_id = ? and contact_id = ? ", new String[]{chatId, contactId}, null, null, null, null);
                // A match is overwritten in place with all the columns from
                // setMemberContentValues, so a member already stored is refreshed rather than
                // duplicated.
                if (cursor != null && cursor.getCount() > 0) {
                    // 如果以前存在则更新
                    result = db.update("chatmembertbl", values, " chat_id = ? and contact_id = ? ", new String[]{chatId, contactId});
                } else {
                    // 不存在则插入
                    result = db.insert("chatmembertbl", null, values);
                }
            }
            // Closes the cursor left open by the final iteration.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    closeDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 通过chatId查询最后一条更新信息的时间
     *
     * @param chatId
     * @return
     */
    public long queryLastActionByChatId(String chatId) {
        // Stays 0 when the chat has no member rows or the query throws.
        long result = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getSQLiteDatabase(1);
            // Sorting by last_action descending with a limit of 1 yields the largest last_action
            // among all the chat's rows, active or not. For example, rows with 100, 250 and 180
            // give 250.
            cursor = db.query("chatmembertbl", new String[]{"last_action"}, "chat_id = ?", new String[]{chatId},
                    null, null, "last_action desc", "1");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    result = cursor.getLong(0);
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
        return result;
    }


    /**
     * 通过chat_id查询活跃群成员列表
     *
     * @param chatId
     * @return
     */
    public ArrayList<ChatMemberEntity> queryChatMemberList(String chatId) {
        ArrayList<ChatMemberEntity> chatMembers = new ArrayList<ChatMemberEntity>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getSQLiteDatabase(1);
            // active_status 1 is the code the factory maps to NORMAL. All columns are selected
            // because buildChatMemberEntity reads positions 0 to 6.
            cursor = db.query("chatmembertbl", null, " chat_id = ? and active_status = ?", new String[]{chatId,
                    "1"}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ChatMemberEntity entity = ChatMemberFactory.getInstance().buildChatMemberEntity(cursor);
                    chatMembers.add(entity);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    // The cursor is closed before closeDatabase so that it is released while its
                    // database is still open.
                    cursor.close();
                }
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return chatMembers;
    }

    public boolean hasMemberByChatRoom(String chatId) {
        boolean flag = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getSQLiteDatabase(1);
            cursor = db.query("chatmembertbl", null, " chat_id = ? and active_status = ?", new String[]{chatId,
                    "1"}, null, null, null);
            if (cursor != null) {
                // moveToNext is true only when a first row exists, so the flag means the chat has
                // at least one active member.
                flag = cursor.moveToNext();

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

        return flag;
    }


    /**
     * 通过chat_id查询活跃群成员数量
     *
     * @param chatId
     * @return
     */
    public int queryChatMemberCount(String chatId) {
        int count = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getSQLiteDatabase(1);
            cursor = db.query("chatmembertbl", null, " chat_id = ? and active_status = ?", new String[]{chatId,
                    "1"}, null, null, null);

            // Counts active rows by fetching them. No rows, or a query that throws, leaves 0.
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
     * 通过userId查询chatId列表
     *
     * @param userId
     * @return
     */
    public ArrayList<String> queryChatIdByMemberId(String userId) {
        ArrayList<String> chatIds = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getSQLiteDatabase(1);
            // No active_status filter is applied, so chats whose row for this user is not active
            // are returned as well. A chat with several rows for the user appears once per row.
            cursor = db.query("chatmembertbl", null, " contact_id = ?", new String[]{userId}, null, null,
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Column 0 is read as the chat id, the same position the factory reads it from
                    // when all columns are selected.
                    String chatId = cursor.getString(0);
                    chatIds.add(chatId);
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
        return chatIds;

    }


    /**
     * 通过chatId获取管理员信息
     *
     * @param chatId
     * @return
     */
    public ChatMemberEntity queryChatMemberManager(String chatId) {
        Cursor cursor = null;
        ChatMemberEntity entity = null;
        try {
            SQLiteDatabase db = getSQLiteDatabase(1);

            // Matches active rows whose member_level is 3. If several rows match, the loop keeps
            // the last one read. Null is returned when none match or the query throws.
            cursor = db.query("chatmembertbl", null, " chat_id = ? and active_status = ? and member_level = ?",
                    new String[]{chatId, "1", "3"}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    entity = ChatMemberFactory.getInstance().buildChatMemberEntity(cursor);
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

        return entity;
    }

    /**
     * 通过chat_id 查询 ChatMemberVO 列表
     *
     * @param chatId
     * @return
     */
    public ArrayList<ChatMemberVo> queryChatMemberVoList(String chatId) {
        ArrayList<ChatMemberVo> chatMemberVos = new ArrayList<ChatMemberVo>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getSQLiteDatabase(1);
            cursor = db.query("chatmembertbl", null, " chat_id = ? and active_status = ?", new String[]{chatId,
                    "1"}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ChatMemberVo entity = ChatMemberFactory.getInstance().buildChatMemberVo(cursor);
                    chatMemberVos.add(entity);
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

        return chatMemberVos;
    }
    /**
     * 通过chat_id 查询 ChatMemberVO 列表
     * 单聊时排除自己
     * @param chatId
     * @param chatType
     * @return
     */
    public ArrayList<ChatMemberVo> queryChatMemberVoList(String chatId, int chatType) {
        ArrayList<ChatMemberVo> chatMemberVos = new ArrayList<ChatMemberVo>();
        // For a private chat, the current user's own row is dropped so only the other members
        // remain. Every other chat type gets the same list as the one-argument overload.
        if(ChatType.PRIVATE.getVlaue() == chatType){//单聊走这里
            Cursor cursor = null;
            try {
                SQLiteDatabase db = getSQLiteDatabase(1);
                cursor = db.query("chatmembertbl", null, " chat_id = ? and active_status = ?", new String[]{chatId,
                        "1"}, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        // Position 1 holds the contact id in the factory's layout. It is compared
                        // with the cached user id from CacheUtil.
                        String userId = cursor.getString(1);
                        if(!TextUtils.equals(CacheUtil.getInstance().getUserId(), userId)){
                            ChatMemberVo entity = ChatMemberFactory.getInstance().buildChatMemberVo(cursor);
                            chatMemberVos.add(entity);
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
            } }
        else{//非单聊走这里
            chatMemberVos = queryChatMemberVoList(chatId);
        }

        return chatMemberVos;
    }

    public List<ChatMemberEntity> queryTransferChatMemberList(String chatId, String owner) {
        List<ChatMemberEntity> chatMemberVos = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getSQLiteDatabase(1);
            // Selects the chat's rows whose active_status is 0, the code the factory maps to OUT,
            // and excludes the contact passed as owner.
            cursor = db.query("chatmembertbl", null, " chat_id = ? and active_status = ? and contact_id != ?",
                    new String[]{chatId,
                            "0", owner}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ChatMemberEntity entity = ChatMemberFactory.getInstance().buildChatMemberEntity(cursor);
                    chatMemberVos.add(entity);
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

        return chatMemberVos;
    }

    /**
     * 更新群成员信息
     *
     * @param memberEntity
     * @param chatId
     * @return
     */
    public long updateChatMember(ChatMemberEntity memberEntity, String chatId) {
        // The entity's chat_id and contact_id are written too, so the matched row takes on the
        // entity's values for those columns.
        ContentValues values = ChatMemberFactory.getInstance().setMemberContentValues(memberEntity);
        long result = 0;
        // Rows are matched by member_id and the chatId argument, not by contact_id as in the other
        // update methods. The method returns the number of rows changed, or 0 if the update
        // throws.
        String memberId = memberEntity.getMemberId();
        try {
            SQLiteDatabase db = getSQLiteDatabase(0);
            // 可根据多个条件更新
            result = db.update("chatmembertbl", values, "member_id=? and chat_id=?",
                    new String[]{memberId, chatId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();

        }
        return result;
    }

    public long updateChatMember(ContentValues values, String contactId, String chatId) {
        long result = 0;
        try {
            SQLiteDatabase db = getSQLiteDatabase(0);
            // Changes only the columns the caller put into values, for one contact in one chat.
            // Returns the number of rows changed, or 0 if the update throws.
            result = db.update("chatmembertbl", values, " contact_id = ? and chat_id = ? ",
                    new String[]{contactId,
                            chatId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();

        }
        return result;
    }


    public long updateTransferChatMember(String chatId, String contactId, boolean owner) {

        ContentValues values = new ContentValues();

        // Only promotion to owner sets a column. With owner false the values stay empty, and
        // SQLiteDatabase.update throws on empty values. The exception is caught, so the call
        // returns 0 and nothing changes.
        if (owner) {
            values.put("member_level", MemberEntityLevel.OWNER.getValue());
        }

        long result = 0;
        try {
            SQLiteDatabase db = getSQLiteDatabase(0);
            result = db.update("chatmembertbl", values, " chat_id = ? and contact_id = ? ",
                    new String[]{chatId, contactId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();

        }
        return result;
    }


    /**
     * 通过chat_id删除用户
     *
     * @param itemID
     */
    public int deleteAllChatMember(String itemID) {
        int result;
        try {
            SQLiteDatabase db = getSQLiteDatabase(0);
            // Removes every member row of the chat, whatever its status. Returns the number of
            // rows deleted, or -1 if the delete throws.
            result = db.delete("chatmembertbl", "chat_id=?", new String[]{itemID});
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        } finally {
            closeDatabase();

        }
        return result;
    }



    /**
     * 通过chat_id与contactId删除用户
     * @param chatID
     * @param contactId
     * @return
     */
    public int deleteChatMember(String chatID, String contactId) {
        int result;
        try {
            SQLiteDatabase db = getSQLiteDatabase(0);
            // Returns the number of rows deleted for the chat and contact pair: 0 when none
            // matched, -1 when the delete throws.
            result = db.delete("chatmembertbl", " chat_id = ? and contact_id = ? ", new String[]{chatID, contactId});
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        } finally {
            closeDatabase();

        }
        return result;
    }

}
