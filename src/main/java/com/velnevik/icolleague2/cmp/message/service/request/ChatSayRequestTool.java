/*
 * Builds Say_Request messages that send chat content. All three methods fill a SayRequest and wrap
 * it in a Request and a Message with the next sequence number; they differ only in the fields they
 * set. Plain text leaves the record type unset, and the @ variant marks it Chating_AT. The
 * attachment variant sends no content and uses the location argument as the temp ID.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import android.text.TextUtils;

import com.velnevik.icolleague2.cmp.message.service.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

public class ChatSayRequestTool {

    /**
     * 构建发送消息的请求信息
     *
     * @param content
     * @param tempId
     * @param chatId
     * @param attachmentId
     * @return
     */
    public static IcolleagueProtocol.Message buildRequestMessage(String content, String tempId, String chatId, String attachmentId) {
        IcolleagueProtocol.SayRequest.Builder sayRequest = IcolleagueProtocol.SayRequest.newBuilder();
        // content, chatId and tempId go to protobuf setters that reject null with
        // NullPointerException.
        sayRequest.setContent(content);
        sayRequest.setChatId(chatId);
        sayRequest.setTempId(tempId);
        // TextUtils.isEmpty is true for both null and "", so the attachment field stays unset in
        // both cases instead of failing in the setter.
        if (!TextUtils.isEmpty(attachmentId)) {
            sayRequest.setAttachmentId(attachmentId);
        }

        IcolleagueProtocol.Request.Builder request = IcolleagueProtocol.Request.newBuilder();
        request.setSay(sayRequest.build());

        IcolleagueProtocol.Message.Builder msg = IcolleagueProtocol.Message.newBuilder();
        msg.setType(IcolleagueProtocol.MSG.Say_Request);
        msg.setSequence(SequenceContext.getInstance().getNextRequestSequence());
        msg.setRequest(request.build());
        return msg.build();
    }

    /**
     * 构建Chating情况下@请求信息
     *
     * @param content
     * @param tempId
     * @param chatId
     * @param attachmentId
     * @return
     */
    public static IcolleagueProtocol.Message buildChatAtRequestMessage(String content, String tempId, String chatId, String attachmentId) {
        IcolleagueProtocol.SayRequest.Builder sayRequest = IcolleagueProtocol.SayRequest.newBuilder();
        sayRequest.setContent(content);
        sayRequest.setChatId(chatId);
        sayRequest.setTempId(tempId);
        // Setting Chating_AT is the only difference from buildRequestMessage.
        sayRequest.setType(IcolleagueProtocol.MessageRecord.Type.Chating_AT);
        if (!TextUtils.isEmpty(attachmentId)) {
            sayRequest.setAttachmentId(attachmentId);
        }
        IcolleagueProtocol.Request.Builder request = IcolleagueProtocol.Request.newBuilder();
        request.setSay(sayRequest.build());

        IcolleagueProtocol.Message.Builder msg = IcolleagueProtocol.Message.newBuilder();
        msg.setType(IcolleagueProtocol.MSG.Say_Request);
        msg.setSequence(SequenceContext.getInstance().getNextRequestSequence());
        msg.setRequest(request.build());
        return msg.build();
    }

    /**
     * 构造发送附图的请求信息
     *
     * @param chatId
     * @param location
     * @param attachmentId
     * @param attachName   这个参数预留，暂时不用
     * @return
     */
    public static IcolleagueProtocol.Message buildAttachRequestMessage(String chatId, String location, String attachmentId, String attachName) {
        IcolleagueProtocol.SayRequest.Builder sayRequest = IcolleagueProtocol.SayRequest.newBuilder();
        sayRequest.setChatId(chatId);
        // The temp ID field carries location here. attachmentId is set with no empty check, so a
        // null value throws NullPointerException.
        sayRequest.setTempId(location);
        sayRequest.setAttachmentId(attachmentId);


        IcolleagueProtocol.Request.Builder request = IcolleagueProtocol.Request.newBuilder();
        request.setSay(sayRequest.build());

        IcolleagueProtocol.Message.Builder message = IcolleagueProtocol.Message.newBuilder();
        message.setType(IcolleagueProtocol.MSG.Say_Request);
        // The message type is Say_Request, as for text, so the receiving side can tell it apart
        // only by the fields set inside SayRequest.
        message.setSequence(SequenceContext.getInstance().getNextRequestSequence());
        message.setRequest(request.build());
        return message.build();
    }

}
