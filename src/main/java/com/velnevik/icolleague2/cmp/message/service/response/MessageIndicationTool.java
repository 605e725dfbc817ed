/*
 * Applies chat-room change notifications to the local SQLite store, or asks the server for fresh
 * data when the local change is not enough. Most methods build a ContentValues with one or two
 * columns and pass it to ChatDBUtil.updateChatRoom for the given chat id. Member changes go to
 * ChatMemberDBUtil, keyed by user id and chat id. Methods that take a numeric string parse it with
 * Integer.parseInt, so a null or non-numeric value throws NumberFormatException to the caller
 * before anything is written. Methods returning long hand back the database result so the caller
 * can decide whether to refresh the chat list.
 */
package com.velnevik.icolleague2.cmp.message.service.response;

import android.content.ContentValues;

import com.velnevik.icolleague2.cmp.message.service.bean.MessageIndicationBean;
import com.velnevik.icolleague2.cmp.message.service.core.IColleagueClient;
import com.velnevik.icolleague2.cmp.message.service.entity.MemberEntityLevel;
import com.velnevik.icolleague2.cmp.message.service.request.GetChatMemberRequestTool;
import com.velnevik.icolleague2.cmp.message.service.request.GetChatRequestTool;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatMemberDBUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

public class MessageIndicationTool {

    /**
     * 处理增加聊天室的消息
     */
    public static void procerssAddChat(String chatId) {
        // No chat row is written here. The chat is only requested from the server with 0 as the
        // second argument, and the reply is handled elsewhere.
        IcolleagueProtocol.Message msg = GetChatRequestTool.buildGetChatRequestMessage(chatId, 0);
        IColleagueClient.getInstance().sendMessage(msg);
    }

    /**
     * 删除聊天室
     *
     * @param chatId
     * @return 删除成功状态值 返回大于0为成功 反之失败
     */
    public static long processRemoveChat(String chatId) {
        // Members are deleted before the room itself. The returned value comes only from the room
        // deletion, not from the member deletion.
        ChatMemberDBUtil.getInstance().deleteAllChatMember(chatId);
        return ChatDBUtil.getInstance().deleteChatRoom(chatId);
    }

    /**
     * 处理修改聊天室标题
     *
     * @param chatId 聊天id
     * @param title  标题
     * @return 操作成功是否
     */
    public static long processMotifyChatTitle(String chatId, String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        return ChatDBUtil.getInstance().updateChatRoom(chatId, values);
    }

    /**
     * 处理修改聊天室可见性
     *
     * @param chatId
     * @param value
     */
    public static void processModifyChatVisible(String chatId, String value) {
        ContentValues values = new ContentValues();
        // One number selects one of three states: "0" sets is_visible 0 and visible_to_outer 0,
        // "1" sets 1 and 0, and any other number, such as "2", sets both columns to 1.
        int visbleValue = Integer.parseInt(value);
        if (0 == visbleValue) {
            values.put("is_visible", 0);
            values.put("visible_to_outer", 0);
        } else if (1 == visbleValue) {
            values.put("is_visible", 1);
            values.put("visible_to_outer", 0);
        } else {
            values.put("is_visible", 1);
            values.put("visible_to_outer", 1);
        }
        ChatDBUtil.getInstance().updateChatRoom(chatId, values);
    }

    /**
     * 处理修改聊天总置顶
     *
     * @param chatId
     * @param objValue
     */
    public static long processModifyChatTop(String chatId, String objValue) {
        ContentValues values = new ContentValues();
        // The parsed number is stored with no range check, so "1" stores 1 and "5" stores 5.
        values.put("is_top", Integer.parseInt(objValue));
        return ChatDBUtil.getInstance().updateChatRoom(chatId, values);

    }

    /**
     * 处理修改聊天总反馈
     *
     * @param chatId
     * @param objValue
     */
    public static void processModifyChatFeedback(String chatId, String objValue) {
        ContentValues values = new ContentValues();
        values.put("message_feedback", Integer.parseInt(objValue));
        ChatDBUtil.getInstance().updateChatRoom(chatId, values);
    }

    /**
     * 处理修改免打扰的消息
     *
     * @param chatId
     * @param objValue
     */
    public static long processModifyChatDnd(String chatId, String objValue) {
        ContentValues values = new ContentValues();
        values.put("message_undisturb", Integer.parseInt(objValue));
        return ChatDBUtil.getInstance().updateChatRoom(chatId, values);
    }

    /**
     * 处理修改修改聊天室的消息
     *
     * @param chatId
     * @param value
     */
    public static void processModifyChatDesc(String chatId, String value) {
        ContentValues values = new ContentValues();
        values.put("introduction", value);
        ChatDBUtil.getInstance().updateChatRoom(chatId, values);
    }

    /**
     * 管理员变更为普通成员，普通成员升级为管理员，变更群主
     */
    public static void processModifyMemberLevel(MessageIndicationBean bean) {
        String chatId = bean.getChatId();
        String userId = bean.getUserId();
        String value = bean.getValue();
        int typeValue = Integer.parseInt(value);
        ContentValues values = new ContentValues();
        // OWNER and ADMIN values are stored as they are. Any other number, including an unknown
        // one, is stored as LEAGUER.
        if (MemberEntityLevel.OWNER.getValue() == typeValue) {
            values.put("member_level", MemberEntityLevel.OWNER.getValue());
        } else if (MemberEntityLevel.ADMIN.getValue() == typeValue) {
            values.put("member_level", MemberEntityLevel.ADMIN.getValue());
        } else {
            values.put("member_level", MemberEntityLevel.LEAGUER.getValue());
        }
        ChatMemberDBUtil.getInstance().updateChatMember(values, userId, chatId);
    }

    /**
     * 处理修改聊天室成员状态
     */
    public static void processModifyMemberStatus(MessageIndicationBean bean) {
        String chatId = bean.getChatId();
        String userId = bean.getUserId();
        String statu = bean.getValue();
        // Status 0 deletes the member locally. Any other status writes nothing here and instead
        // requests that member's record from the server.
        if (Integer.parseInt(statu) == 0) {
            ChatMemberDBUtil.getInstance().deleteChatMember(chatId, userId);
        } else {
            IcolleagueProtocol.Message msg = GetChatMemberRequestTool.buildGetChatMemberRequestMessage(chatId, userId);
            IColleagueClient.getInstance().sendMessage(msg);
        }
    }
}
