/*
 * Handles the reply to an offline-message sync and replays its queued message records.
 * processSynSysMessageResponse runs only when the result flag is true. In that case it saves the
 * server time, stores chats and their members, requests chats that still have no members, passes
 * the records to process, and then sends an online request. process dispatches each record by type
 * number to MessageIndicationTool, ChatingMessageIndicationTool, SetMessageReadTool or
 * ThirdPartyMessageTool, and sends some broadcasts itself. At the end it sends one chat-list
 * refresh if any counted handler returned a positive value.
 */
package com.velnevik.icolleague2.cmp.message.service.response;

import android.content.Intent;

import com.google.gson.Gson;
import com.velnevik.icolleague2.cmp.message.service.bean.MessageIndicationBean;
import com.velnevik.icolleague2.cmp.message.service.bean.SetMessageReadBean;
import com.velnevik.icolleague2.cmp.message.service.core.IColleagueClient;
import com.velnevik.icolleague2.cmp.message.service.core.NetWork;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatMemberEntity;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatRoomEntity;
import com.velnevik.icolleague2.cmp.message.service.request.GetChatRequestTool;
import com.velnevik.icolleague2.cmp.message.service.request.OnLineRequestTool;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatFactory;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatMemberDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatMemberFactory;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：处理离线消息响应的工具类
 */
public class SynSysMessageResponseTool {

    /**
     * 同步离线消息的返回值
     */
    public static void processSynSysMessageResponse(
            IcolleagueProtocol.Message message) {
        if (message.getResponse().getResultFlag()) {
            // 获取离线消息
            IcolleagueProtocol.SynSysMessageResponse synSysMessageResponse = message
                    .getResponse().getSynSysMessage();
            long serviceTime = synSysMessageResponse.getServerTime();
            // A server time of 0 falls back to the device clock, so the saved value is not 0.
            if (serviceTime == 0) {
                serviceTime = System.currentTimeMillis();
            }
            // The key is the current user id plus a fixed suffix, so each user keeps a separate
            // sync time. The value is saved as a string.
            CacheUtil.getInstance().saveAppData(CacheUtil.getInstance().getUserId() + "synSysMessageResponse_serviceTime", "" + serviceTime);
            // 获取会话列表信息
            List<IcolleagueProtocol.Chat> chatList = synSysMessageResponse
                    .getChatList();
            // A missing or empty chat list skips all chat and member storage and the member check,
            // but record processing and the online request still run below.
            if (chatList != null && !chatList.isEmpty()) {
                // 批量插入会话数据
                List<ChatRoomEntity> chatRoomList = ChatFactory.getInstance()
                        .buildChatRoomList(chatList);
                // All rooms are inserted in one batch call before any members are stored.
                ChatDBUtil.getInstance().batchAddChatRooms(chatRoomList);
                // Members from every chat are gathered into one list and written with a single
                // batch call. Chats without members add nothing to it.
                List<ChatMemberEntity> allMembersList = new ArrayList<>();
                for (IcolleagueProtocol.Chat chat : chatList) {
                    List<IcolleagueProtocol.ChatMember> chatMemberList = chat
                            .getChatMemberList();
                    if (chatMemberList != null && !chatMemberList.isEmpty()) {
                        List<ChatMemberEntity> memberList = ChatMemberFactory
                                .getInstance().buildChatMemberEntityList(
                                        chatMemberList);
                        allMembersList.addAll(memberList);
                    }
                }
                // This call still runs with an empty list when no chat in the reply carries
                // members.
                ChatMemberDBUtil.getInstance().batchAllChatMembers(allMembersList);
                // The whole reply is written to the temporary log under "sys_message" once chats
                // and members are stored.
                LogUtil.getInstance().saveTempLogCoustom("sys_message", message.toString());
                // This check runs after the member batch insert, so only chats that still have no
                // stored members are requested again, each with 0 as the second argument.
                for (IcolleagueProtocol.Chat chat : chatList) {
                    if (!ChatMemberDBUtil.getInstance().hasMemberByChatRoom(chat.getChatId())) {
                        IColleagueClient.getInstance().sendMessage(GetChatRequestTool.buildGetChatRequestMessage(
                                chat.getChatId(), 0));
                    }
                }
            }
            // Records are handled after the chats and members above are stored.
            process(synSysMessageResponse.getMessageRecordList());
            // The online request goes through NetWork rather than IColleagueClient and is sent
            // only after every record is handled. A false result flag skips it along with
            // everything else.
            IcolleagueProtocol.Message onLineMsg = OnLineRequestTool.buildOnLineRequestMessage();
            NetWork.getInstance().sendMessage(onLineMsg);
        }
    }

    /**
     * 根据消息的类型，进行处理
     */
    public static void process(List<IcolleagueProtocol.MessageRecord> messageRecords) {
        // A null list does nothing, not even the final refresh. An empty list loops zero times and
        // leaves result at 0.
        if (messageRecords != null) {
            // result keeps the largest value from the records that set it (Chating, Chating_AT,
            // InterActive_Handle, Notify, SetChatingRead, Transfer_Chat, AddFriends, Invit, Apply,
            // ChangeTitle, ChangeTop and ChangeDnd), so the final refresh is sent if any of them
            // returned a positive value. Other types send their own broadcasts or none.
            long result = 0;
            for (IcolleagueProtocol.MessageRecord msgRecord : messageRecords) {
                // 按消息类型编号分发处理
                int type = msgRecord.getType().getNumber();
                // Records are matched by their integer type number, so each case uses the
                // generated _VALUE constant.
                switch (type) {
                    case IcolleagueProtocol.MessageRecord.Type.SetMessageRead_VALUE: {
                        // The content is JSON parsed into SetMessageReadBean. The null check skips
                        // records that yield no bean, and this type never changes result.
                        SetMessageReadBean bean = new Gson().fromJson(msgRecord.getContent(), SetMessageReadBean.class);
                        if(bean != null) {
                            SetMessageReadTool.setMessageRead(bean);
                        }
                    }
                    break;
                    case IcolleagueProtocol.MessageRecord.Type.Chating_VALUE:
                    case IcolleagueProtocol.MessageRecord.Type.Chating_AT_VALUE:
                    case IcolleagueProtocol.MessageRecord.Type.InterActive_Handle_VALUE:
                    case IcolleagueProtocol.MessageRecord.Type.Notify_VALUE:
                    case IcolleagueProtocol.MessageRecord.Type.SetChatingRead_VALUE:
                    case IcolleagueProtocol.MessageRecord.Type.Transfer_Chat_VALUE:
                    case IcolleagueProtocol.MessageRecord.Type.AddFriends_VALUE:
                        // Only the largest return value is kept. For example, returns of 0, 2 and
                        // 1 leave result at 2, which is enough to trigger the single refresh at
                        // the end.
                        result = Math.max(result, ChatingMessageIndicationTool.processChatingMessageIndication(msgRecord));
                        break;
                    case IcolleagueProtocol.MessageRecord.Type.ThirdPartyMessage_VALUE: {
                        // The record is first written to the message table, and then its content
                        // and msgId go to the third-party handler. This type does not affect
                        // result.
                        ChatingMessageIndicationTool.addMsgToMsgTable(msgRecord);
                        ThirdPartyMessageTool.processThirdPartyMessage(msgRecord.getContent(), msgRecord.getMsgId());
                        break;
                    }
                    case IcolleagueProtocol.MessageRecord.Type.JoinChat_VALUE: {  //添加会话
                        MessageIndicationBean bean = new Gson().fromJson(msgRecord.getContent(), MessageIndicationBean.class);
                        if(bean != null) {
                            // Only a request for the chat is sent; no broadcast goes out here.
                            MessageIndicationTool.procerssAddChat(bean.getChatId());
                        }
                    }
                    break;
                    case IcolleagueProtocol.MessageRecord.Type.QuitChat_VALUE: {
                        MessageIndicationBean bean = new Gson().fromJson(msgRecord.getContent(), MessageIndicationBean.class);
                        if(bean != null) {
                            String addChatId= bean.getChatId();
                            // The chat and its members are removed locally, and then the chat-list
                            // update is broadcast with the chat id. There is no close broadcast,
                            // unlike KickChat and Dissolve_Chat.
                            MessageIndicationTool.processRemoveChat(addChatId);
                            Intent intent = new Intent(Constants.getUpdateChatlistReceiverAction(ICContext.getInstance().getAndroidContext()));
                            intent.putExtra("chatId", addChatId);
                            ICContext.getInstance().getAndroidContext().sendBroadcast(intent);
                        }
                    }
                    break;
                    case IcolleagueProtocol.MessageRecord.Type.ChangeTitle_VALUE: {
                        MessageIndicationBean bean = new Gson().fromJson(msgRecord.getContent(), MessageIndicationBean.class);
                        if(bean != null) {
                            String chatId = bean.getChatId();
                            // Of the chat changes, only title, top and do-not-disturb return a
                            // database result that counts toward the refresh. Description,
                            // searchable, feedback and both member changes return nothing and
                            // trigger no refresh.
                            result=Math.max(result, MessageIndicationTool.processMotifyChatTitle(chatId,bean.getValue()));
                        }
                    }
                    break;
                    case IcolleagueProtocol.MessageRecord.Type.ChangeDesc_VALUE: {
                        MessageIndicationBean bean = new Gson().fromJson(msgRecord.getContent(), MessageIndicationBean.class);
                        if(bean != null) {
                            String chatId = bean.getChatId();
                            MessageIndicationTool.processModifyChatDesc(chatId,bean.getValue());
                        }
                    }
                    break;
                    case IcolleagueProtocol.MessageRecord.Type.ChangeSearchable_VALUE: {
                        MessageIndicationBean bean = new Gson().fromJson(msgRecord.getContent(), MessageIndicationBean.class);
                        if(bean != null) {
                            String chatId = bean.getChatId();
                            MessageIndicationTool.processModifyChatVisible(chatId,bean.getValue());
                        }
                    }
                    break;
                    case IcolleagueProtocol.MessageRecord.Type.ChangeTop_VALUE: {
                        MessageIndicationBean bean = new Gson().fromJson(msgRecord.getContent(), MessageIndicationBean.class);
                        if(bean != null) {
                            String chatId = bean.getChatId();
                            result=Math.max(result, MessageIndicationTool.processModifyChatTop(chatId,bean.getValue()));
                        }
                    }
                    break;
                    case IcolleagueProtocol.MessageRecord.Type.ChangeFeedback_VALUE: {
                        MessageIndicationBean bean = new Gson().fromJson(msgRecord.getContent(), MessageIndicationBean.class);
                        if(bean != null) {
                            String  chatId= bean.getChatId();
                            MessageIndicationTool.processModifyChatFeedback(chatId,bean.getValue());
                        }
                    }
                    break;
                    case IcolleagueProtocol.MessageRecord.Type.ChangeDnd_VALUE: {  //免打扰
                        MessageIndicationBean bean = new Gson().fromJson(msgRecord.getContent(), MessageIndicationBean.class);
                        if(bean != null) {
                            String chatId = bean.getChatId();
                            result=Math.max(result, MessageIndicationTool.processModifyChatDnd(chatId,bean.getValue()));
                        }
                    }
                    break;
                    case IcolleagueProtocol.MessageRecord.Type.ChangeMemberStatus_VALUE: {
                        MessageIndicationBean bean = new Gson().fromJson(msgRecord.getContent(), MessageIndicationBean.class);
                        if(bean != null) {
                            MessageIndicationTool.processModifyMemberStatus(bean);
                        }
                    }
                    break;
                    case IcolleagueProtocol.MessageRecord.Type.ChangeManagerLevel_VALUE: {
                        MessageIndicationBean bean = new Gson().fromJson(msgRecord.getContent(), MessageIndicationBean.class);
                        if(bean != null) {
                            MessageIndicationTool.processModifyMemberLevel(bean);
                        }
                    }
                    break;
                    case IcolleagueProtocol.MessageRecord.Type.KickChat_VALUE: {// 关闭会话，同删除会话一致
                        MessageIndicationBean bean = new Gson().fromJson(msgRecord.getContent(), MessageIndicationBean.class);
                        if(bean != null) {
                            String closeChatId = bean.getChatId();
                            // Removes the chat as QuitChat does, and also broadcasts the close action
                            // with the chat id.
                            MessageIndicationTool.processRemoveChat(closeChatId);
                            // The chat-list update goes out before the close action, and both
                            // carry the chat id.
                            Intent intent = new Intent(Constants.getUpdateChatlistReceiverAction(ICContext.getInstance().getAndroidContext()));
                            intent.putExtra("chatId", closeChatId);
                            ICContext.getInstance().getAndroidContext().sendBroadcast(intent);
                            Intent closeIntent = new Intent(Constants.getCloseChatReceiverAction(ICContext.getInstance().getAndroidContext()));
                            closeIntent.putExtra("chatId", closeChatId);
                            ICContext.getInstance().getAndroidContext().sendBroadcast(closeIntent);
                        }
                    }
                    break;
                    case IcolleagueProtocol.MessageRecord.Type.Dissolve_Chat_VALUE: {  // 删除会话
                        MessageIndicationBean bean = new Gson().fromJson(msgRecord.getContent(), MessageIndicationBean.class);
                        if(bean != null) {
                            String removeChatId = bean.getChatId();
                            // The chat is removed as with QuitChat, but only the close action is
                            // broadcast, not the chat-list update, and result is left unchanged.
                            MessageIndicationTool.processRemoveChat(removeChatId);
                            Intent intent = new Intent(Constants.getCloseChatReceiverAction(ICContext.getInstance().getAndroidContext()));
                            intent.putExtra("chatId", removeChatId);
                            ICContext.getInstance().getAndroidContext().sendBroadcast(intent);
                        }
                    }
                    break;
                    case IcolleagueProtocol.MessageRecord.Type.Invit_VALUE:
                    case IcolleagueProtocol.MessageRecord.Type.Apply_VALUE:
                        // Invit and Apply use the same chat message handler as Chating, Chating_AT,
                        // InterActive_Handle and the others above.
                        result = Math.max(result, ChatingMessageIndicationTool.processChatingMessageIndication(msgRecord));
                        break;
                    // Type numbers not listed above are ignored without any log.
                    default:
                        break;
                }
            }
            // The refresh is sent at most once per call, however many records raised result.
            if (result > 0) {
                // 刷新会话列表
                Intent intent = new Intent(Constants.getUpdateChatlistReceiverAction(ICContext.getInstance().getAndroidContext()));
                ICContext.getInstance().getAndroidContext().sendBroadcast(intent);
            }
        }
    }

}
