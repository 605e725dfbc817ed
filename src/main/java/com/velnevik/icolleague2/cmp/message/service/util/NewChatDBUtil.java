/*
 * Updates rows of the chat-room table by creator id through a lazily created singleton. The
 * singleton is built under the class lock with a double null check on a volatile field.
 */
package com.velnevik.icolleague2.cmp.message.service.util;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.velnevik.icolleague2.cmp.message.service.sqlite3.BaseDBUtil;

public class NewChatDBUtil  extends BaseDBUtil {
    private static volatile NewChatDBUtil chatInstance;

    private NewChatDBUtil() {

    }

    public static NewChatDBUtil getInstance() {
        if (chatInstance == null) {
            synchronized (NewChatDBUtil.class) {
                if (chatInstance == null) {
                    chatInstance = new NewChatDBUtil();
                }
            }
        }
        return chatInstance;
    }

    /**
     * 根据创建人直接修改关联单号
     * @param creatId 创建人ID
     * @param value 新的值
     * @return 更新的行数，出错时为-1
     */
    public long updateBusinessNoByCreaterId(String creatId, String value){
        long key = -1;
        try {
            SQLiteDatabase database = this.getSQLiteDatabase(0);
            ContentValues values = new ContentValues();
            values.put("title", value);
            // Writes the title column of every chatroomtbl row whose creater_id equals creatId and
            // returns the count, which is 0 when no row matches.
            key = database.update("chatroomtbl", values, "creater_id=?", new String[]{creatId});
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Runs after both success and failure, so the database is closed even when update
            // throws; -1 is then returned.
            this.closeDatabase();
        }
        return key;
    }
}
