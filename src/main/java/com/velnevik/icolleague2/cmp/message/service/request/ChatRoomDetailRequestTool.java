/*
 * Builds chat-detail and chat-modification messages. buildReqMessage wraps a GetChatRequest for
 * one chat and its lastAction value. Each field helper produces one ModifyChat pair: a chat field
 * plus its value as a string. buildModifyReqMessage wraps one such pair in a ModifyChatRequest for
 * the given chat, so a caller first builds a ModifyChat and then passes it, with the chat ID, to
 * buildModifyReqMessage.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.cmp.message.service.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * 聊天详情相关请求构建
 */
public class ChatRoomDetailRequestTool {
    /**
     * 构造获取聊天详情的请求
     *
     * @param chatId
     * @param lastAction
     * @return
     */
    public static IcolleagueProtocol.Message buildReqMessage(String chatId, long lastAction) {
        IcolleagueProtocol.GetChatRequest.Builder getChatRequest = IcolleagueProtocol.GetChatRequest.newBuilder();
        getChatRequest.setChatId(chatId);
        // lastAction is copied as given, with no range check.
        getChatRequest.setLastAction(lastAction);

        IcolleagueProtocol.Request.Builder request = IcolleagueProtocol.Request.newBuilder();
        request.setGetChat(getChatRequest.build());

        IcolleagueProtocol.Message.Builder message = IcolleagueProtocol.Message.newBuilder();
        message.setType(IcolleagueProtocol.MSG.GetChat_Request);
        // The sequence is fetched when the message is built, not when it is sent.
        message.setSequence(SequenceContext.getInstance().getNextRequestSequence());
        message.setRequest(request.build());
        return message.build();
    }

    /**
     * 构造构造静音群组
     *
     * @param b
     * @return
     */
    public static IcolleagueProtocol.ModifyChat unDisturbBuilder(String b) {
        IcolleagueProtocol.ModifyChat.Builder modifyChat = IcolleagueProtocol.ModifyChat.newBuilder();
        // The dnd field is paired with b unchanged, so the caller picks the text form of the flag.
        modifyChat.setChatField(IcolleagueProtocol.ModifyChat.ChatField.dnd);
        modifyChat.setValue(b);
        return modifyChat.build();
    }

    /**
     * 构造构造群主投递
     *
     * @param b
     * @return
     */
    public static IcolleagueProtocol.ModifyChat feedbackBuilder(String b) {
        IcolleagueProtocol.ModifyChat.Builder modifyChat = IcolleagueProtocol.ModifyChat.newBuilder();
        // Same pattern as unDisturbBuilder, but for the feedback field; a null b throws
        // NullPointerException from the setter.
        modifyChat.setChatField(IcolleagueProtocol.ModifyChat.ChatField.feedback);
        modifyChat.setValue(b);
        return modifyChat.build();
    }

    /**
     * 构造构造群描述
     *
     * @param desc
     * @return
     */
    public static IcolleagueProtocol.ModifyChat descBuilder(String desc) {
        IcolleagueProtocol.ModifyChat.Builder modifyChat = IcolleagueProtocol.ModifyChat.newBuilder();
        // The description text is sent as given; an empty string is allowed, but null throws
        // NullPointerException.
        modifyChat.setChatField(IcolleagueProtocol.ModifyChat.ChatField.desc);
        modifyChat.setValue(desc);
        return modifyChat.build();
    }

    /**
     * 构造群主修改群名称
     *
     * @param chatName
     * @return
     */
    public static IcolleagueProtocol.ModifyChat titleBuilder(String chatName) {
        IcolleagueProtocol.ModifyChat.Builder modifyChat = IcolleagueProtocol.ModifyChat.newBuilder();
        // The title goes into the same generic value slot as every other field change.
        modifyChat.setChatField(IcolleagueProtocol.ModifyChat.ChatField.title);
        modifyChat.setValue(chatName);
        return modifyChat.build();
    }

    /**
     * 构造群消息置顶状态修改
     *
     * @param topFlag
     * @return
     */
    public static IcolleagueProtocol.ModifyChat topBuilder(int topFlag) {
        IcolleagueProtocol.ModifyChat.Builder modifyChat = IcolleagueProtocol.ModifyChat.newBuilder();
        modifyChat.setChatField(IcolleagueProtocol.ModifyChat.ChatField.top);
        // The flag is sent as its decimal text: topFlag 1 gives value "1" and -1 gives "-1". No
        // range check is made.
        modifyChat.setValue(String.valueOf(topFlag));
        return modifyChat.build();
    }

    /**
     * 构造修改群可搜索状态
     *
     * @return
     */
    public static IcolleagueProtocol.ModifyChat searchableBuilder(int searchFlag) {
        IcolleagueProtocol.ModifyChat.Builder modifyChat = IcolleagueProtocol.ModifyChat.newBuilder();
        modifyChat.setChatField(IcolleagueProtocol.ModifyChat.ChatField.searchable);
        // Same text form as topBuilder: searchFlag 0 becomes "0".
        modifyChat.setValue(String.valueOf(searchFlag));
        return modifyChat.build();
    }

    /**
     * 构造修改群聊请求
     *
     * @param chatId
     * @param modifyChat
     * @return
     */
    public static IcolleagueProtocol.Message buildModifyReqMessage(String chatId, IcolleagueProtocol.ModifyChat modifyChat) {
        IcolleagueProtocol.ModifyChatRequest.Builder modifyChatRequest = IcolleagueProtocol.ModifyChatRequest.newBuilder();
        modifyChatRequest.setChatId(chatId);
        // Exactly one ModifyChat is added, so changing two fields through this method takes two
        // messages, each with its own sequence. A null modifyChat throws NullPointerException.
        modifyChatRequest.addModifyCaht(modifyChat);

        IcolleagueProtocol.Request.Builder request = IcolleagueProtocol.Request.newBuilder();
        request.setModifyChat(modifyChatRequest.build());

        IcolleagueProtocol.Message.Builder message = IcolleagueProtocol.Message.newBuilder();
        message.setType(IcolleagueProtocol.MSG.ModifyChat_Request);
        message.setSequence(SequenceContext.getInstance().getNextRequestSequence());
        message.setRequest(request.build());
        return message.build();
    }
}
