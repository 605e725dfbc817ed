/*
 * Keeps one process-wide SQLite helper for conversations, messages, mail threads, mails, mail
 * contacts, apps and public-account owners, with every row scoped by current_user_id. Writes turn
 * the bean into JSON for the json column and copy the lookup fields into plain columns. Reads
 * query those columns and rebuild beans from json through list and first, which also close the
 * cursor. Most saves update on a natural key and insert only when no row matched. Many
 * higher-level updates (pinning, unread counts, notify, last message) change a Conversation bean
 * and then go back through insertConversation, so its matching rules decide which row changes.
 */
package com.welbefen.kit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;
import com.welbefen.kit.internal.mail.entity.MailContact;
import com.welbefen.kit.internal.mail.entity.MailEntity;
import com.welbefen.kit.internal.mail.entity.MailThread;

import java.util.ArrayList;
import java.util.List;

/**
 * The kit's local store, SQLite database CONVERSATION.db: conversations, their messages, mail
 * threads and mails, the user's apps and public-account owners. Each row keeps the object as JSON
 * (field by field, so computed getters don't leak into it) beside the columns it is looked up by.
 */
public class ConversationStore extends SQLiteOpenHelper {

    public static final String DB_NAME = "CONVERSATION.db";
    /**
     * Raising this runs onUpgrade, which drops every table and recreates it empty, so all stored
     * data is lost.
     */
    private static final int DB_VERSION = 1;

    /**
     * Shared by toJson and fromJson so that rows are written and read with the same field-based
     * mapping; both are built once and are static.
     */
    private static final SerializeConfig FIELDS_OUT = new SerializeConfig(true);
    private static final ParserConfig FIELDS_IN = new ParserConfig(true);

    /**
     * Created lazily by getInstance and cleared by reset; both are synchronized static methods, so
     * they share the class lock.
     */
    private static ConversationStore instance;

    public static synchronized ConversationStore getInstance(Context context) {
        if (instance == null) {
            // The application context is preferred so the singleton does not keep an Activity
            // alive; the given context is the fallback when getApplicationContext returns null.
            instance = new ConversationStore(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public static ConversationStore get(Context context) {
        return getInstance(context);
    }

    /** Drops the open store (tests, sign-out). */
    public static synchronized void reset() {
        // The helper is closed before the field is cleared, so the next getInstance builds a new
        // helper and opens the database again.
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private ConversationStore(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table has an AUTOINCREMENT _id, a current_user_id that keeps signed-in users
        // apart, and a json column with the whole object; the other columns serve only where and
        // order clauses. No unique constraints are declared, so one row per key depends on each
        // save method updating before it inserts.
        db.execSQL("CREATE TABLE conversations (_id INTEGER PRIMARY KEY AUTOINCREMENT, conversation_id INTEGER, "
                + "current_user_id INTEGER, interlocutor_user_ids TEXT, multi_user TEXT, ocu_id INTEGER, category_id TEXT, "
                + "top_at TEXT, update_at TEXT, unread INTEGER, json TEXT)");
        db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER, conversation_id INTEGER, "
                + "current_user_id INTEGER, message_type TEXT, body_text TEXT, created_at TEXT, json TEXT)");
        db.execSQL("CREATE TABLE mail_threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, current_user_id INTEGER, "
                + "unread INTEGER, json TEXT)");
        db.execSQL("CREATE TABLE mails (_id INTEGER PRIMARY KEY AUTOINCREMENT, mail_id INTEGER, thread_id INTEGER, "
                + "current_user_id INTEGER, is_draft INTEGER, json TEXT)");
        db.execSQL("CREATE TABLE mail_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, current_user_id INTEGER, email TEXT, "
                + "name TEXT, json TEXT)");
        db.execSQL("CREATE TABLE apps (_id INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT, current_user_id INTEGER, "
                + "app_order INTEGER, json TEXT)");
        db.execSQL("CREATE TABLE ocu_owners (_id INTEGER PRIMARY KEY AUTOINCREMENT, public_person_id INTEGER, "
                + "current_user_id INTEGER, ocu_type TEXT, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All seven tables are dropped whatever the old and new versions are, and then recreated;
        // no data is migrated.
        for (String t : new String[]{"conversations", "messages", "mail_threads", "mails", "mail_contacts", "apps", "ocu_owners"}) {
            db.execSQL("DROP TABLE IF EXISTS " + t);
        }
        onCreate(db);
    }

    static String toJson(Object o) {
        return JSON.toJSONString(o, FIELDS_OUT);
    }

    /**
     * Turns a json column back into a bean of the given type with the field-based parser.
     */
    static <T> T fromJson(String json, Class<T> type) {
        return JSON.parseObject(json, type, FIELDS_IN);
    }

    private static String s(int i) {
        return String.valueOf(i);
    }

    /**
     * Reads every remaining row of the cursor into beans and closes the cursor in finally, even
     * when parsing throws. ConversationMessage is the only type that gets its local _id copied
     * back with setId. The message methods key on that id, and the JSON stored at first insert is
     * built before the row has an id.
     */
    private <T> List<T> list(Cursor c, Class<T> type) {
        List<T> result = new ArrayList<T>();
        try {
            // getColumnIndex gives -1 for a column the query did not select; every caller in this
            // class passes null columns, which selects them all.
            int col = c.getColumnIndex("json");
            int idCol = c.getColumnIndex("_id");
            while (c.moveToNext()) {
                T o = fromJson(c.getString(col), type);
                if (o instanceof ConversationMessage) {
                    ((ConversationMessage) o).setId(c.getInt(idCol));
                }
                result.add(o);
            }
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * Parses all matching rows and keeps the first, or returns null; callers rely on the query's
     * order or on the key matching only one row.
     */
    private <T> T first(Cursor c, Class<T> type) {
        List<T> l = list(c, type);
        return l.isEmpty() ? null : l.get(0);
    }

    // ================================================================ conversations

    private ContentValues values(Conversation c) {
        // unread mirrors getUnread_messages_count so that getUnreadCount can SUM it in SQL without
        // parsing any JSON.
        ContentValues v = new ContentValues();
        v.put("conversation_id", c.getConversation_id());
        v.put("current_user_id", c.getCurrent_user_id());
        v.put("interlocutor_user_ids", c.getInterlocutor_user_ids());
        v.put("multi_user", c.getMulti_user());
        v.put("ocu_id", c.getOcu_id());
        v.put("category_id", c.getCategory_id());
        v.put("top_at", c.getTop_at());
        v.put("update_at", c.getUpdate_at());
        v.put("unread", c.getUnread_messages_count());
        v.put("json", toJson(c));
        return v;
    }

    /** Inserts the conversation, or replaces the stored one with the same id; returns the row id. */
    public synchronized int insertConversation(Conversation c) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues v = values(c);
        // A conversation is matched by conversation_id within the user. Rows with id 0, which have
        // no server id yet, would all match each other, so interlocutor_user_ids is added to the
        // key, with NULL and empty treated as equal through IFNULL. Example: drafts with id 0 for
        // user 5 to "7" and to "9" land in two rows, and saving the "7" draft again updates its
        // own row.
        String where = "conversation_id=? AND current_user_id=?";
        String[] args = new String[]{s(c.getConversation_id()), s(c.getCurrent_user_id())};
        if (c.getConversation_id() == 0) {
            String others = v.getAsString("interlocutor_user_ids");
            where += " AND IFNULL(interlocutor_user_ids,'')=?";
            args = new String[]{args[0], args[1], others == null ? "" : others};
        }
        // Update first. If rows matched, the same where clause reads back an _id; when several
        // rows match, all are updated and one of their ids is returned. -1 means no row was found
        // on that read.
        int n = db.update("conversations", v, where, args);
        if (n > 0) {
            Cursor cur = db.query("conversations", new String[]{"_id"}, where, args, null, null, null);
            try {
                return cur.moveToFirst() ? cur.getInt(0) : -1;
            } finally {
                cur.close();
            }
        }
        // No row matched, so a new row is inserted; SQLiteDatabase.insert returns -1 on failure,
        // and the long row id is narrowed to int.
        return (int) db.insert("conversations", null, v);
    }

    public void updateConversation(Conversation c) {
        insertConversation(c);
    }

    public void saveConversation(Conversation c, boolean replace) {
        // Without replace, an existing row with the same ids is left as it is. For conversation id
        // 0, findConversationById matches any id-0 row of the user whatever its interlocutor, so
        // this call writes nothing whenever such a row exists and replace is false.
        if (replace || findConversationById(c.getConversation_id(), c.getCurrent_user_id()) == null) {
            insertConversation(c);
        }
    }

    /** Saves a conversation that has no server id yet (a draft with text typed in). */
    public void saveDraft(Conversation c) {
        // Goes through insertConversation, whose id-0 branch keeps drafts to different
        // interlocutors in separate rows.
        insertConversation(c);
    }

    public Conversation findConversationById(int conversationId, int currentUserId) {
        // No order is given, so if several rows match, the first one SQLite returns wins.
        return first(getReadableDatabase().query("conversations", null, "conversation_id=? AND current_user_id=?",
                new String[]{s(conversationId), s(currentUserId)}, null, null, null), Conversation.class);
    }

    /** The one-to-one conversation with a user (category restricts it when given). */
    public Conversation findConversation(int userId, int currentUserId, String category) {
        // Rows whose multi_user is the text 'true' are left out, so group chats never match.
        // interlocutor_user_ids must equal the single id as text, e.g. "7", not a list that holds
        // it. When several rows match, the latest update_at wins.
        String where = "current_user_id=? AND (multi_user IS NULL OR multi_user<>'true') AND interlocutor_user_ids=?";
        List<String> args = new ArrayList<String>();
        args.add(s(currentUserId));
        args.add(s(userId));
        // A null category matches any category_id, NULL included.
        if (category != null) {
            where += " AND category_id=?";
            args.add(category);
        }
        return first(getReadableDatabase().query("conversations", null, where, args.toArray(new String[0]),
                null, null, "update_at DESC"), Conversation.class);
    }

    public Conversation findPrivateConversation(int userId, int currentUserId, String category) {
        return findConversation(userId, currentUserId, category);
    }

    /** The conversation with a public account (its person id). */
    public Conversation findOcuConversation(int ocuPersonId, int currentUserId, String category) {
        // Looks up by ocu_id first. When no row has it, falls back to a one-to-one conversation
        // whose interlocutor is the public account's person id.
        Conversation c = first(getReadableDatabase().query("conversations", null, "current_user_id=? AND ocu_id=?",
                new String[]{s(currentUserId), s(ocuPersonId)}, null, null, null), Conversation.class);
        return c != null ? c : findConversation(ocuPersonId, currentUserId, category);
    }

    /** The user's conversations, pinned ones first, then the latest first. */
    public List<Conversation> queryConversations(int currentUserId) {
        // top_at holds the pin time as text (see toggleTop). Rows with a non-empty top_at sort
        // first, newest pin first, and every row then sorts by update_at descending.
        return list(getReadableDatabase().query("conversations", null, "current_user_id=?", new String[]{s(currentUserId)},
                null, null, "(CASE WHEN top_at IS NULL OR top_at='' THEN 0 ELSE 1 END) DESC, top_at DESC, update_at DESC"),
                Conversation.class);
    }

    /** Conversations whose name or members' names hold the keyword, at most limit of them. */
    public List<Conversation> queryConversations(int currentUserId, String keyword, int limit) {
        List<Conversation> result = new ArrayList<Conversation>();
        // Filtering runs in Java over the sorted list from queryConversations, since the names
        // live only in the JSON. The matched name is the conversation name, or else the
        // interlocutor name, and a null keyword matches every conversation.
        for (Conversation c : queryConversations(currentUserId)) {
            String name = c.getConversation_name() != null ? c.getConversation_name() : c.getInterlocutor_user_name();
            if (keyword == null || (name != null && name.contains(keyword))
                    || (c.getInterlocutor_user_name() != null && c.getInterlocutor_user_name().contains(keyword))) {
                // The search flags are set only on the returned beans and are not written back to
                // the table.
                c.setSearchResult(true);
                c.setSearchHitName(name);
                result.add(c);
                // Checked only after an add, so a limit of 0 or less still returns one hit when
                // anything matches.
                if (result.size() >= limit) {
                    break;
                }
            }
        }
        return result;
    }

    public List<Conversation> queryConversationsByCatalog(int currentUserId, String catalog) {
        if (catalog == null) {
            // a catalog screen opened without its catalog_id: nothing is in it
            return new ArrayList<Conversation>();
        }
        return list(getReadableDatabase().query("conversations", null, "current_user_id=? AND category_id=?",
                new String[]{s(currentUserId), catalog}, null, null, "update_at DESC"), Conversation.class);
    }

    /**
     * Deletes the conversation row and every message with the same conversation_id for the same
     * user, as two separate statements.
     */
    public void deleteConversation(Conversation c) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("conversations", "conversation_id=? AND current_user_id=?",
                new String[]{s(c.getConversation_id()), s(c.getCurrent_user_id())});
        db.delete("messages", "conversation_id=? AND current_user_id=?",
                new String[]{s(c.getConversation_id()), s(c.getCurrent_user_id())});
    }

    public void removeConversation(Conversation c) {
        deleteConversation(c);
    }

    public void toggleTop(Conversation c) {
        // Which branch runs depends on the bean's own isTop. Pinning stores the current time in
        // millis; unpinning stores the empty string, which queryConversations sorts like NULL.
        if (c.isTop()) {
            c.setTop_at("");
        } else {
            c.setTop_at(String.valueOf(System.currentTimeMillis()));
        }
        insertConversation(c);
    }

    /** Only the notify flag of the stored conversation changes (c may carry just the ids and the flag). */
    public void updateNotify(Conversation c) {
        // Loads the stored copy so that fields c does not carry are not overwritten; when nothing
        // is stored, the call writes nothing.
        Conversation stored = findConversationById(c.getConversation_id(), c.getCurrent_user_id());
        if (stored != null) {
            stored.setNotify(c.getNotify());
            insertConversation(stored);
        }
    }

    /** Only the state of the stored conversation changes. */
    public void updateState(Conversation c) {
        // Same pattern as updateNotify: only state is copied onto the stored bean before it is
        // saved.
        Conversation stored = findConversationById(c.getConversation_id(), c.getCurrent_user_id());
        if (stored != null) {
            stored.setState(c.getState());
            insertConversation(stored);
        }
    }

    public void updateUnreadCount(Conversation c, int count) {
        // Changes the caller's bean and writes the whole bean back, so any other field changed on
        // c is saved too.
        c.setUnread_messages_count(count);
        insertConversation(c);
    }

    public void updateConversationUnreadCount(Conversation c, int count) {
        updateUnreadCount(c, count);
    }

    public void updateConversationRead(Conversation c, boolean unread) {
        // Marking unread keeps a positive count and raises 0 to 1 (3 stays 3, 0 becomes 1);
        // marking read sets it to 0.
        updateUnreadCount(c, unread ? Math.max(1, c.getUnread_messages_count()) : 0);
    }

    public void markConversationRead(Conversation c) {
        updateUnreadCount(c, 0);
    }

    /** Sum of unread messages over the user's conversations. */
    public int getUnreadCount(int currentUserId) {
        // Sums the unread column that values(Conversation) copies out of each bean.
        Cursor c = getReadableDatabase().rawQuery("SELECT SUM(unread) FROM conversations WHERE current_user_id=?",
                new String[]{s(currentUserId)});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Sum of unread messages over the conversations of the given users ("1,2,3"). */
    public int getUnreadCount(String currentUserIds) {
        int sum = 0;
        // Blank entries are skipped and each entry is trimmed, so "1,,2 " sums users 1 and 2; an
        // entry that is not a number throws NumberFormatException.
        for (String id : currentUserIds.split(",")) {
            if (id.trim().length() > 0) {
                sum += getUnreadCount(Integer.parseInt(id.trim()));
            }
        }
        return sum;
    }

    public int getConversationUnreadCount(int conversationId, int currentUserId) {
        Conversation c = findConversationById(conversationId, currentUserId);
        return c == null ? 0 : c.getUnread_messages_count();
    }

    /** The conversation's last-message fields follow the message. */
    public void updateLastMessage(ConversationMessage m, int conversationId, int currentUserId) {
        Conversation c = findConversationById(conversationId, currentUserId);
        // Nothing is written when either the conversation or the message is missing.
        if (c == null || m == null) {
            return;
        }
        c.setLast_msg_id(m.getMessage_id());
        c.setLast_msg_text(m.getBody_text());
        c.setLast_msg_type(m.getMessage_type());
        c.setLast_msg_sender_id(m.getSender_id());
        c.setLast_msg_state(m.getMessageSendState());
        // update_at follows the message time, or the current millis when the message has none,
        // which moves the conversation up in queryConversations.
        c.setUpdate_at(m.getCreated_at() != null ? m.getCreated_at() : String.valueOf(System.currentTimeMillis()));
        insertConversation(c);
    }

    /** Ids of the conversation's messages, in order, for the conversation's last-message update. */
    public String[] getUpdateIds(int conversationId, int currentUserId) {
        ConversationMessage last = queryLastMessage(conversationId, currentUserId);
        // Returns at most one id, that of the message queryLastMessage picks, which may be a local
        // message whose id is 0 or below; the array is empty when the conversation has no
        // messages.
        return last == null ? new String[0] : new String[]{s(last.getMessage_id())};
    }

    /** Sets the conversation's last message to the message named by the ids (or clears it). */
    public void updateConversation(String[] ids, int conversationId, int currentUserId) {
        Conversation c = findConversationById(conversationId, currentUserId);
        if (c == null) {
            return;
        }
        // The last message is looked up again from the table. With none left, the last-message
        // fields are blanked and saved; otherwise updateLastMessage copies the newest one, its
        // time included.
        ConversationMessage last = queryLastMessage(conversationId, currentUserId);
        if (last == null) {
            c.setLast_msg_id(0);
            c.setLast_msg_text("");
            c.setLast_msg_type("");
            insertConversation(c);
        } else {
            updateLastMessage(last, conversationId, currentUserId);
        }
    }

    /** Drops the conversations of special kinds (graph groups) the server lists again on each load. */
    public void clearSpecialConversationMessages(int currentUserId) {
        // Removes the user's rows with a negative conversation_id; rows in the messages table are
        // not touched.
        getWritableDatabase().delete("conversations", "current_user_id=? AND conversation_id<0",
                new String[]{s(currentUserId)});
    }

    // ================================================================ messages

    private ContentValues values(ConversationMessage m) {
        // body_text and created_at are copied out for the LIKE search; the local _id is not put in
        // the values, so an update keeps the row's own _id.
        ContentValues v = new ContentValues();
        v.put("message_id", m.getMessage_id());
        v.put("conversation_id", m.getConversation_id());
        v.put("current_user_id", m.getCurrent_user_id());
        v.put("message_type", m.getMessage_type());
        v.put("body_text", m.getBody_text());
        v.put("created_at", m.getCreated_at());
        v.put("json", toJson(m));
        return v;
    }

    /** Inserts a message (or replaces the one with the same server id); returns its local id. */
    public synchronized int insertMessage(ConversationMessage m) {
        SQLiteDatabase db = getWritableDatabase();
        // Server messages (positive message_id) are matched by that id within the user, so a
        // message received twice keeps one row.
        if (m.getMessage_id() > 0) {
            Cursor c = db.query("messages", new String[]{"_id"}, "message_id=? AND current_user_id=?",
                    new String[]{s(m.getMessage_id()), s(m.getCurrent_user_id())}, null, null, null);
            try {
                if (c.moveToFirst()) {
                    int id = c.getInt(0);
                    // Returns the existing row's id; the bean's own id is not changed here.
                    db.update("messages", values(m), "_id=?", new String[]{s(id)});
                    return id;
                }
            } finally {
                c.close();
            }
        }
        // When no server match exists, a positive local id rewrites that row; this is how a
        // locally sent message gets its server id into the same row. A new row is inserted only
        // when both lookups fail.
        if (m.getId() > 0) {
            if (db.update("messages", values(m), "_id=?", new String[]{s(m.getId())}) > 0) {
                return m.getId();
            }
        }
        // SQLiteDatabase.insert returns -1 on failure, and the long row id is narrowed to int.
        return (int) db.insert("messages", null, values(m));
    }

    public void updateMessage(ConversationMessage m) {
        // With a local id the row is rewritten directly, and nothing is written if that row no
        // longer exists. Without one, insertMessage chooses the row and the bean takes the
        // resulting id.
        if (m.getId() > 0) {
            getWritableDatabase().update("messages", values(m), "_id=?", new String[]{s(m.getId())});
        } else {
            m.setId(insertMessage(m));
        }
    }

    /** A message sent before its conversation existed moves into the new conversation. */
    public void bindMessageToConversation(ConversationMessage m, int conversationId, int currentUserId) {
        // Both ids are rewritten before saving, so the whole row moves; the conversation's
        // last-message fields are not updated here.
        m.setConversation_id(conversationId);
        m.setCurrent_user_id(currentUserId);
        updateMessage(m);
    }

    /** The newest server message id stored for the user (0: none); the push channel polls from it. */
    public int queryLastMessageId(int currentUserId) {
        // Local messages with message_id 0 or below never raise the maximum.
        Cursor c = getReadableDatabase().rawQuery("SELECT MAX(message_id) FROM messages WHERE current_user_id=?",
                new String[]{s(currentUserId)});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public ConversationMessage getMessage(String messageId, int currentUserId) {
        // messageId is passed as text and compared with the INTEGER column, which SQLite's type
        // affinity converts.
        return first(getReadableDatabase().query("messages", null, "message_id=? AND current_user_id=?",
                new String[]{messageId, s(currentUserId)}, null, null, null), ConversationMessage.class);
    }

    public void deleteMessages(List<ConversationMessage> messages, int currentUserId) {
        SQLiteDatabase db = getWritableDatabase();
        // A message with a local id is deleted by it; otherwise it is deleted by server id within
        // currentUserId.
        for (ConversationMessage m : messages) {
            if (m.getId() > 0) {
                db.delete("messages", "_id=?", new String[]{s(m.getId())});
            } else {
                db.delete("messages", "message_id=? AND current_user_id=?", new String[]{s(m.getMessage_id()), s(currentUserId)});
            }
        }
    }

    /**
     * Server messages sort by ascending id. Local ones (message_id 0 or below) are mapped to
     * Integer.MAX_VALUE so they come after every server message, in insertion order by _id.
     * Example: rows with ids 5, 0 and 3 come out 3, 5, then the local one.
     */
    private static final String ORDER = "CASE WHEN message_id>0 THEN message_id ELSE 2147483647 END, _id";

    /** The latest count messages of a conversation, oldest first. */
    public List<ConversationMessage> queryLatestMessages(int conversationId, int currentUserId, int count) {
        // The ORDER keys are reversed so that LIMIT takes the newest count rows, and the list is
        // reversed back in Java to oldest first. Example: count 2 over ids 1, 2, 3 plus one local
        // message returns 3 and then the local one.
        List<ConversationMessage> l = list(getReadableDatabase().query("messages", null,
                "conversation_id=? AND current_user_id=?", new String[]{s(conversationId), s(currentUserId)}, null, null,
                "CASE WHEN message_id>0 THEN message_id ELSE 2147483647 END DESC, _id DESC", s(count)),
                ConversationMessage.class);
        java.util.Collections.reverse(l);
        return l;
    }

    /** Up to count messages older than the given server message id, oldest first. */
    public List<ConversationMessage> queryMessagesBefore(int conversationId, int currentUserId, int messageId, int count) {
        // Only server messages qualify, so unsent local messages never appear in older pages.
        // Example: ids 1 to 10, messageId 8 and count 3 give 5, 6, 7.
        List<ConversationMessage> l = list(getReadableDatabase().query("messages", null,
                "conversation_id=? AND current_user_id=? AND message_id>0 AND message_id<?",
                new String[]{s(conversationId), s(currentUserId), s(messageId)}, null, null, "message_id DESC", s(count)),
                ConversationMessage.class);
        java.util.Collections.reverse(l);
        return l;
    }

    /** The messages from the given server message id on, oldest first. */
    public List<ConversationMessage> queryMessagesFrom(int conversationId, int currentUserId, int messageId) {
        // Local messages (message_id 0 or below) are always included and sort last through ORDER.
        return list(getReadableDatabase().query("messages", null,
                "conversation_id=? AND current_user_id=? AND (message_id>=? OR message_id<=0)",
                new String[]{s(conversationId), s(currentUserId), s(messageId)}, null, null, ORDER),
                ConversationMessage.class);
    }

    public List<ConversationMessage> queryMessagesByType(int conversationId, int currentUserId, String type) {
        return list(getReadableDatabase().query("messages", null,
                "conversation_id=? AND current_user_id=? AND message_type=?",
                new String[]{s(conversationId), s(currentUserId), type}, null, null, ORDER), ConversationMessage.class);
    }

    public ConversationMessage queryLastMessage(int conversationId, int currentUserId) {
        // Uses the newest row by ORDER, so a local unsent message counts as the last one whenever
        // one exists.
        List<ConversationMessage> l = queryLatestMessages(conversationId, currentUserId, 1);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Messages whose text holds the keyword, at most limit of them. */
    public List<ConversationMessage> queryMessages(int currentUserId, String keyword, int limit) {
        // The keyword is wrapped in % for a substring match; any % or _ in it also acts as a
        // wildcard, and SQLite's LIKE ignores case for ASCII letters. The most recently inserted
        // rows come first.
        return list(getReadableDatabase().query("messages", null, "current_user_id=? AND body_text LIKE ?",
                new String[]{s(currentUserId), "%" + keyword + "%"}, null, null, "_id DESC", s(limit)),
                ConversationMessage.class);
    }

    public void markVoiceRead(ConversationMessage m) {
        // new_flag is stored as the string "false", not as a boolean.
        m.setNew_flag("false");
        updateMessage(m);
    }

    public void markMessagesRead(List<ConversationMessage> messages, int currentUserId) {
        for (ConversationMessage m : messages) {
            // Only messages flagged "true" are written. Voice messages are skipped; markVoiceRead
            // is what clears their flag.
            if ("true".equals(m.getNew_flag()) && !"voice_file".equals(m.getMessage_type())) {
                m.setNew_flag("false");
                updateMessage(m);
            }
        }
    }

    // ================================================================ mail

    public void saveMailThread(MailThread t) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("thread_id", t.getId());
        v.put("current_user_id", t.getCurrent_user_id());
        v.put("unread", t.getUnread_mail_count());
        v.put("json", toJson(t));
        // Keyed by thread id within the user: update first, and insert only when no row changed.
        if (db.update("mail_threads", v, "thread_id=? AND current_user_id=?",
                new String[]{s(t.getId()), s(t.getCurrent_user_id())}) == 0) {
            db.insert("mail_threads", null, v);
        }
    }

    public List<MailThread> queryMailThreads(int currentUserId) {
        // Ordered by insertion id, newest first; an updated thread keeps its original _id and so
        // keeps its place.
        return list(getReadableDatabase().query("mail_threads", null, "current_user_id=?", new String[]{s(currentUserId)},
                null, null, "_id DESC"), MailThread.class);
    }

    /** The user's newest mail thread, or null. */
    public MailThread queryNewestMailThread(int currentUserId) {
        // LIMIT 1 on insertion order gives the most recently inserted thread.
        return first(getReadableDatabase().query("mail_threads", null, "current_user_id=?", new String[]{s(currentUserId)},
                null, null, "_id DESC", "1"), MailThread.class);
    }

    public void deleteMailThread(int threadId) {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes by thread id for every user, together with the thread's mails.
        db.delete("mail_threads", "thread_id=?", new String[]{s(threadId)});
        db.delete("mails", "thread_id=?", new String[]{s(threadId)});
    }

    public void updateThreadUnreadCount(int threadId, int count) {
        // Matches the thread for every user and rewrites each copy through saveMailThread, which
        // keys on that copy's own current_user_id.
        List<MailThread> l = list(getReadableDatabase().query("mail_threads", null, "thread_id=?", new String[]{s(threadId)},
                null, null, null), MailThread.class);
        for (MailThread t : l) {
            t.setUnread_mail_count(count);
            saveMailThread(t);
        }
    }

    public void saveMail(MailEntity m, int currentUserId, boolean draft) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("mail_id", m.getMail_id());
        v.put("thread_id", m.getThread_id());
        v.put("current_user_id", currentUserId);
        v.put("is_draft", draft ? 1 : 0);
        v.put("json", toJson(m));
        // A mail with no server id (0 or below) is always inserted, so each save of it adds a row.
        // Other mails are updated by mail id within the user and inserted when none matched.
        if (m.getMail_id() <= 0 || db.update("mails", v, "mail_id=? AND current_user_id=?",
                new String[]{s(m.getMail_id()), s(currentUserId)}) == 0) {
            db.insert("mails", null, v);
        }
    }

    /** Mails of a thread; draft 1 gives the drafts, 0 the sent / received mails. */
    public List<MailEntity> queryMails(int threadId, int currentUserId, int draft) {
        // Sorted by ascending mail_id.
        return list(getReadableDatabase().query("mails", null, "thread_id=? AND current_user_id=? AND is_draft=?",
                new String[]{s(threadId), s(currentUserId), s(draft)}, null, null, "mail_id"), MailEntity.class);
    }

    public List<MailEntity> queryLatestMails(int threadId, int currentUserId, int count) {
        // Non-draft mails only; the newest count by mail_id, reversed to oldest first.
        List<MailEntity> l = list(getReadableDatabase().query("mails", null, "thread_id=? AND current_user_id=? AND is_draft=0",
                new String[]{s(threadId), s(currentUserId)}, null, null, "mail_id DESC", s(count)), MailEntity.class);
        java.util.Collections.reverse(l);
        return l;
    }

    public List<MailEntity> queryMailsBefore(int threadId, int currentUserId, int mailId, int count) {
        // For paging: pass the oldest mail_id already shown to get the count mails just before it,
        // oldest first.
        List<MailEntity> l = list(getReadableDatabase().query("mails", null,
                "thread_id=? AND current_user_id=? AND is_draft=0 AND mail_id<?",
                new String[]{s(threadId), s(currentUserId), s(mailId)}, null, null, "mail_id DESC", s(count)), MailEntity.class);
        java.util.Collections.reverse(l);
        return l;
    }

    public void saveMailContact(MailContact contact, int currentUserId) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("current_user_id", currentUserId);
        v.put("email", contact.getEmail());
        v.put("name", contact.getName());
        v.put("json", toJson(contact));
        // Keyed by address within the user, so saving the same email again rewrites its name and
        // json.
        if (db.update("mail_contacts", v, "current_user_id=? AND email=?", new String[]{s(currentUserId), contact.getEmail()}) == 0) {
            db.insert("mail_contacts", null, v);
        }
    }

    /** Mail contacts of the user whose name or address starts with the prefix (all for null). */
    public List<MailContact> getMailContacts(int currentUserId, String prefix) {
        // A null prefix lists every contact; otherwise the name or address must start with the
        // prefix, ignoring case for ASCII letters. Both are sorted by name.
        if (prefix == null) {
            return list(getReadableDatabase().query("mail_contacts", null, "current_user_id=?", new String[]{s(currentUserId)},
                    null, null, "name"), MailContact.class);
        }
        return list(getReadableDatabase().query("mail_contacts", null, "current_user_id=? AND (email LIKE ? OR name LIKE ?)",
                new String[]{s(currentUserId), prefix + "%", prefix + "%"}, null, null, "name"), MailContact.class);
    }

    // ================================================================ apps

    public void saveApps(List<AppInfo> apps) {
        SQLiteDatabase db = getWritableDatabase();
        for (AppInfo a : apps) {
            ContentValues v = new ContentValues();
            v.put("app_id", a.getApp_id());
            v.put("current_user_id", a.getCurrent_user_id());
            v.put("app_order", a.getApp_order());
            v.put("json", toJson(a));
            // Each app is keyed by app_id within its own current_user_id; stored apps that are not
            // in the list stay.
            if (db.update("apps", v, "app_id=? AND current_user_id=?", new String[]{a.getApp_id(), s(a.getCurrent_user_id())}) == 0) {
                db.insert("apps", null, v);
            }
        }
    }

    public List<AppInfo> queryApps(int currentUserId) {
        // Sorted by ascending app_order, as saveAppOrder sets it.
        return list(getReadableDatabase().query("apps", null, "current_user_id=?", new String[]{s(currentUserId)},
                null, null, "app_order"), AppInfo.class);
    }

    public AppInfo findAppInfo(int currentUserId, String appId) {
        return first(getReadableDatabase().query("apps", null, "current_user_id=? AND app_id=?",
                new String[]{s(currentUserId), appId}, null, null, null), AppInfo.class);
    }

    public AppInfo getAppInfo(int currentUserId, String appId) {
        return findAppInfo(currentUserId, appId);
    }

    public AppInfo getApp(int currentUserId, String appId) {
        return findAppInfo(currentUserId, appId);
    }

    public void deleteApp(String appId, int currentUserId) {
        getWritableDatabase().delete("apps", "app_id=? AND current_user_id=?", new String[]{appId, s(currentUserId)});
    }

    public void deleteApps(List<AppInfo> apps) {
        for (AppInfo a : apps) {
            deleteApp(a.getApp_id(), a.getCurrent_user_id());
        }
    }

    /** The apps take the order of the ids. */
    public void saveAppOrder(List<String> appIds, int currentUserId) {
        SQLiteDatabase db = getWritableDatabase();
        // The list position becomes app_order, so ["b","a"] gives b 0 and a 1. Both the column and
        // the JSON copy change, so beans read back agree with the sort. Ids with no stored app are
        // skipped but still use up their index.
        for (int i = 0; i < appIds.size(); i++) {
            AppInfo a = findAppInfo(currentUserId, appIds.get(i));
            if (a != null) {
                a.setApp_order(i);
                ContentValues v = new ContentValues();
                v.put("app_order", i);
                v.put("json", toJson(a));
                db.update("apps", v, "app_id=? AND current_user_id=?", new String[]{appIds.get(i), s(currentUserId)});
            }
        }
    }

    // ================================================================ public accounts

    public void save(ConversationOCUOwner owner) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("public_person_id", owner.getPublic_person_id());
        v.put("current_user_id", owner.getCurrent_user_id());
        v.put("ocu_type", owner.getOcuType());
        v.put("json", toJson(owner));
        // Keyed by public person id within the user: update first, insert when no row changed.
        if (db.update("ocu_owners", v, "public_person_id=? AND current_user_id=?",
                new String[]{s(owner.getPublic_person_id()), s(owner.getCurrent_user_id())}) == 0) {
            db.insert("ocu_owners", null, v);
        }
    }

    public ConversationOCUOwner queryOcuOwner(int publicPersonId, int currentUserId) {
        return first(getReadableDatabase().query("ocu_owners", null, "public_person_id=? AND current_user_id=?",
                new String[]{s(publicPersonId), s(currentUserId)}, null, null, null), ConversationOCUOwner.class);
    }

    public List<ConversationOCUOwner> queryOcuOwners(int currentUserId, String ocuType) {
        // A null ocuType lists every owner of the user; both branches sort by insertion order.
        if (ocuType == null) {
            return list(getReadableDatabase().query("ocu_owners", null, "current_user_id=?", new String[]{s(currentUserId)},
                    null, null, "_id"), ConversationOCUOwner.class);
        }
        return list(getReadableDatabase().query("ocu_owners", null, "current_user_id=? AND ocu_type=?",
                new String[]{s(currentUserId), ocuType}, null, null, "_id"), ConversationOCUOwner.class);
    }

    public void deleteOcuOwner(int currentUserId, int publicPersonId) {
        // Removes only the owner row; any conversation with that public account stays.
        getWritableDatabase().delete("ocu_owners", "public_person_id=? AND current_user_id=?",
                new String[]{s(publicPersonId), s(currentUserId)});
    }
}
