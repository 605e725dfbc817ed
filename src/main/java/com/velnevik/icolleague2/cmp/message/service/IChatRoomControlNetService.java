package com.velnevik.icolleague2.cmp.message.service;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * Description :
 * ChatRmoteService 对外接口
 *
 * @Package : com.velnevik.icolleague2.cmp.message.service
 * @ClassName: IChatRoomControlNetService
 */
public interface IChatRoomControlNetService {

    /**
     * @Method: sendTextMessage
     * @Description: 发送文本
     * @param: conversationId 当前已存在的会话ID
     * @param: tempUUID 本地临时生成的id
     * @param: content 文本的内容
     */
    void sendTextMessage(String conversationId, String tempUUID, String content);

    /**
     * @Method: sendImageMessage
     * @Description: 发送图片
     * @param: conversationId 当前已存在的会话ID
     * @param: tempUUID 本地临时生成的id
     * @param: imageRemoteLink 前端文件路径（例如：sdcard/.../xxx.jpg）
     */
    void sendImageMessage(String conversationId, String tempUUID, String imageRemoteLink);


     /**
      * Sends a video into an existing conversation; tempUUID is the locally generated id, as in
      * the other send methods.
      */
     void sendVideoMessage(String conversationId, String tempUUID, String videoRemoteLink);

    /**
     * @Method: sendVoiceMessage
     * @Description: 发送语音
     * @param: conversationId 当前已存在的会话ID
     * @param: tempUUID 本地临时生成的id
     * @param: voiceRemoteLink 前端文件路径（URI形式）
     */
    void sendVoiceMessage(String conversationId, String tempUUID, String voiceRemoteLink);


     /**
      * Sends a file into an existing conversation; tempUUID is the locally generated id, as in the
      * other send methods.
      */
     void sendFileMessage(String conversationId, String tempUUID, String fileRemoteLink);

     /**
      * Sends a text that mentions members. Unlike the other send methods, it takes no tempUUID.
      */
     void sendChatAtTextMessage(String conversationId, String content, String recievers);

    /**
     * @Method: requestMessageList
     * @Description: 获取云发消息列表信息
     * @param: chatId 聊天室Id
     * @param: number 获取最新消息数目
     */
    void requestMessageList(String chatId, int number);

    /**
     * @Method: completionMessages
     * @Description: 查询消息发送结果
     * @param: messageId 消息唯一标识
     * @param: content 消息的内容
     * @param: mimeType 消息类型
     */
     void completionMessages(String chatId, String messageId, String content, String mimeType);

    /**
     * @Method: sendAttachMessage
     * @Description: 发送附件消息
     * @param: tempUUID 消息唯一标识
     * @param: content 虚拟路径
     */
     void sendAttachMessage(String chatId, String tempUUID, String attachId, String content);

    /**
     * @Method: requestSetReadIndication
     * @Description: 设置已读
     */
    void requestSetReadIndication(String chatId, IcolleagueProtocol.MessageRecord.Type type);

}
