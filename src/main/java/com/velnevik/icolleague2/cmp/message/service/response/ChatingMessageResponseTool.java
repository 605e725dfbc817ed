/*
 * Stores a batch of offline messages from a chating-message response. All records are converted
 * through MessageFactory and inserted with one batchAddMessages call; an empty list writes
 * nothing.
 */
package com.velnevik.icolleague2.cmp.message.service.response;

import android.util.Log;

import com.velnevik.icolleague2.cmp.message.service.entity.MessageEntity;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageFactory;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.util.List;

/**
 * 获取离线消息
 */
public class ChatingMessageResponseTool {

    public static void processChatingMessageRespons(IcolleagueProtocol.Message message) {

        List<IcolleagueProtocol.MessageRecord> messageRecordList = message.getResponse().getChatingMessage().getMessageRecordList();

        if (messageRecordList != null) {
            // An exception from building or inserting is printed and logged with the record count
            // instead of reaching the caller.
            try{
                if (!messageRecordList.isEmpty()){
                    List<MessageEntity> MessageEntityList = MessageFactory.getInstance().buildMessageEntityList(messageRecordList);
                    MessageDBUtil.getInstance().batchAddMessages(MessageEntityList);
                }
            }catch (Exception e){
                e.printStackTrace();
                Log.i("testLog", "数据库写入异常：》 "+e.toString()+"\t/n messageRecordList.size:"+messageRecordList.size()+"\tMessageEntityList.size:"+0);
            }
        }

    }

}
