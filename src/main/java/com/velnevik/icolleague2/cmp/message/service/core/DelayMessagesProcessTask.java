/*
 * Runs on a background thread to move messages held under a temporary chat id over to the real
 * chat id and send them again. It renames the chat room, reads the messages stored under the
 * temporary id, updates their chat id, then rebuilds each one as a text or attachment request.
 * Each rebuilt request goes on the high-priority send queue.
 */
package com.velnevik.icolleague2.cmp.message.service.core;

import android.os.AsyncTask;
import android.util.Log;

import com.velnevik.icolleague2.cmp.message.service.request.ChatSayRequestTool;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.cmp.message.MimeType;

import java.util.ArrayList;

/**
 * 将临时聊天室更新为正式聊天室，并重新发送其中滞留的消息
 *
 */
public class DelayMessagesProcessTask extends AsyncTask<String, Integer, Boolean> {

    private String tempChatId;
    private String chatId;

    public DelayMessagesProcessTask(String tempChatId, String chatId) {
        super();
        this.tempChatId = tempChatId;
        this.chatId = chatId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Boolean doInBackground(String... params) {
        //如果有滞留的消息则发送
        Log.i("icolleague2.TAG","更新临时聊天室的结果:"+ ChatDBUtil.getInstance().updateChatRoom(tempChatId,chatId));
        // The list is read under tempChatId before updateMessage runs, so it holds the stored
        // messages as they were under the temporary room.
        ArrayList<MessageUiVo> delayMessages = MessageDBUtil.getInstance().queryMessagesByChatId(tempChatId);
        Log.i("icolleague2.TAG","滞留聊天室的消息条数:"+delayMessages.size());
        Log.i("icolleague2.TAG","更新临时消息的结果:"+MessageDBUtil.getInstance().updateMessage(chatId,tempChatId));
        if(delayMessages == null || delayMessages.isEmpty()){
            return true;
        }
        IcolleagueProtocol.Message message = null;
        // Each message keeps its stored messageId as the request id but is addressed to the real
        // chatId. Every non-text MIME type goes through the attachment builder with the stored
        // attachId.
        for(MessageUiVo msgItem:delayMessages){
            if(msgItem.getMimeType().equals(MimeType.TEXT)){
                message = ChatSayRequestTool.buildRequestMessage(msgItem.getContent(),msgItem.getMessageId(),chatId,null);
            }else {
                String attchId = msgItem.getAttachId();
                message = ChatSayRequestTool.buildAttachRequestMessage(chatId,msgItem.getMessageId(),attchId,msgItem.getContent());
            }
            IColleagueClient.getInstance().sendMessage(message,QueueType.FIRST);
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean SUCCESS) {
        super.onPostExecute(SUCCESS);

    }
}
