/*
 * Turns chat-room actions into protocol messages with request tool classes and queues each one on
 * the shared IColleagueClient. Every method that sends something passes QueueType.FIRST. The
 * image, voice, video, file and extension sends all use buildAttachRequestMessage, differing only
 * in the value passed third and in whether extend text is supplied. No method returns a result;
 * each one only builds and queues a message.
 */
package com.velnevik.icolleague2.cmp.message.service.impl;

import com.velnevik.icolleague2.cmp.message.service.IChatRoomControlNetService;
import com.velnevik.icolleague2.cmp.message.service.core.IColleagueClient;
import com.velnevik.icolleague2.cmp.message.service.core.QueueType;
import com.velnevik.icolleague2.cmp.message.service.request.ChatSayRequestTool;
import com.velnevik.icolleague2.cmp.message.service.request.SetReadIndicationTool;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

public class ChatRoomControlNetService implements IChatRoomControlNetService {

    /**
     * 请求发送文本信息
     *
     * @param senderId 发送人GUID
     * @param targetId 接收人GUID
     * @param message  文本信息
     */
    @Override
    public void sendTextMessage(String senderId, String targetId, String message) {
        // The builder takes the text first, targetId second and senderId third, so its order
        // differs from this method's parameters. The fourth argument is null.
        IcolleagueProtocol.Message msg = ChatSayRequestTool.buildRequestMessage(message, targetId, senderId, null);
        IColleagueClient.getInstance().sendMessage(msg, QueueType.FIRST);
    }

    /**
     * 添加@功能，支持多人，发送不同人时调用此方法
     *
     * @param senderId
     * @param userId
     * @param messageContent
     */
    @Override
    public void sendChatAtTextMessage(String senderId, String userId, String messageContent) {
        // Uses the @-mention builder, with userId in the position where sendTextMessage passes
        // targetId.
        IcolleagueProtocol.Message msg = ChatSayRequestTool.buildChatAtRequestMessage(messageContent, userId, senderId, null);
        IColleagueClient.getInstance().sendMessage(msg, QueueType.FIRST);
    }

    /**
     * 发送图片
     *
     * @param senderId 发送人GUID
     * @param targetId 接收人GUID
     * @param fileGuid 文件GUID
     */
    @Override
    public void sendImageMessage(String senderId, String targetId, String fileGuid) {
        // The fourth argument is an empty string for plain media sends; only sendAttachMessage
        // supplies real extend text.
        IcolleagueProtocol.Message msg = ChatSayRequestTool.buildAttachRequestMessage(senderId, targetId, fileGuid, "");
        IColleagueClient.getInstance().sendMessage(msg, QueueType.FIRST);
    }

    /**
     * 发送音频
     *
     * @param senderId     发送人GUID
     * @param targetId     接收人GUID
     * @param audioFileDir 音频文件存放绝对路径
     */
    @Override
    public void sendVoiceMessage(String senderId, String targetId, String audioFileDir) {
        // The audio path goes in the same builder position where sendImageMessage passes a file
        // GUID.
        IcolleagueProtocol.Message msg = ChatSayRequestTool.buildAttachRequestMessage(senderId, targetId, audioFileDir, "");
        IColleagueClient.getInstance().sendMessage(msg, QueueType.FIRST);
    }

    /**
     * 发送视频
     *
     * @param senderId     发送人GUID
     * @param targetId     接收人GUID
     * @param vodeoFileDir 视频文件存放绝对路径
     */
    @Override
    public void sendVideoMessage(String senderId, String targetId, String vodeoFileDir) {
        IcolleagueProtocol.Message msg = ChatSayRequestTool.buildAttachRequestMessage(senderId, targetId, vodeoFileDir, "");
        IColleagueClient.getInstance().sendMessage(msg, QueueType.FIRST);
    }

    /**
     * 发送文件
     *
     * @param senderId 发送人GUID
     * @param targetId 接收人GUID
     * @param fileDir  文件存放绝对路径
     */
    @Override
    public void sendFileMessage(String senderId, String targetId, String fileDir) {
        IcolleagueProtocol.Message msg = ChatSayRequestTool.buildAttachRequestMessage(senderId, targetId, fileDir, "");
        IColleagueClient.getInstance().sendMessage(msg, QueueType.FIRST);
    }

    /**
     * 发送扩展应用信息
     *
     * @param senderId 发送人GUID
     * @param targetId 接收人GUID
     * @param fileGuid 文件GUID
     * @param extend   扩展信息
     */
    @Override
    public void sendAttachMessage(String senderId, String targetId, String fileGuid, String extend) {
        // Same builder as the media sends, but with the caller's extend text in place of the empty
        // string.
        IcolleagueProtocol.Message msg = ChatSayRequestTool.buildAttachRequestMessage(senderId, targetId, fileGuid, extend);
        IColleagueClient.getInstance().sendMessage(msg, QueueType.FIRST);
    }


    @Override
    public void requestSetReadIndication(String chatRoomGuid, IcolleagueProtocol.MessageRecord.Type chatRoomTyoe) {
        // Builds a cancel-badge indication for a single room of the given type and queues it with
        // the same priority as the chat sends.
        IcolleagueProtocol.Message msg = SetReadIndicationTool.buildCancelChatBadgeIndicationMessage(chatRoomGuid, chatRoomTyoe);
        IColleagueClient.getInstance().sendMessage(msg, QueueType.FIRST);
    }

    /**
     * 获取聊天信息列表
     *
     * @param chatRoomGuid
     * @param count
     */
    @Override
    public void requestMessageList(String chatRoomGuid, int count) {
        //暂不实现
    }

    @Override
    public void completionMessages(String msgGuid, String chatRoomGuid, String lastTime, String type) {

    }

}
