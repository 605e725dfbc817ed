/*
 * Handles the server's reply to a sent message. The reply carries the client's temporary id, the
 * message id the server assigned and the send time. The rows for the temporary id in both the
 * message table and the chat table are updated with these values and marked SEND_SUCCESS.
 */
package com.velnevik.icolleague2.cmp.message.service.response;

import com.velnevik.icolleague2.cmp.message.service.entity.SendEntityStatus;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

public class ChatSayResponseTool {

    public static void processChatInfoIndication(IcolleagueProtocol.Message message) {
        IcolleagueProtocol.SayResponse response = message.getResponse().getSay();
        String tempId = response.getTempId();        //临时id
        String msgId = response.getMsgId();        //消息ID
        long sendTimestamp = response.getSendTime();    //消息发送时间

        //更新msg表以及chat表
        MessageDBUtil.getInstance().updateSendMessage(tempId, msgId, sendTimestamp, SendEntityStatus.SEND_SUCCESS);
        // The chat table gets the same ids, time and status as the message table, so its
        // last-message fields agree with the stored message.
        ChatDBUtil.getInstance().updateChatRoomSendMsg(tempId, msgId, sendTimestamp, SendEntityStatus.SEND_SUCCESS);
    }


}
