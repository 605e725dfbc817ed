/*
 * Acts as a second IM user over a raw TCP socket, so tests have someone to talk to through the
 * local server. Each outgoing message is a protobuf Message wrapped in an ICMessage and written as
 * a varint length followed by the bytes. Incoming frames are read the same way from one shared
 * CodedInputStream. The private request helper sends a frame, then blocks until a frame of the
 * answering type arrives, dropping every other frame on the way. nextRecord drops frames until it
 * reaches a pushed message indication. Every use shown calls login first and close last.
 */
package com.velnevik.icolleague2.cmp;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.velnevik.icolleague2.netty.protocol.IcolleagueFinalProtocol;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MSG;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.Message;

import java.io.OutputStream;
import java.net.Socket;

/** Another IM user on a plain socket, for the tests that need someone to talk to. */
public class ImTestUser {
    private final Socket socket;
    private final OutputStream out;
    private final CodedInputStream in;
    private int seq = 1;

    public ImTestUser(String port) throws Exception {
        socket = new Socket("127.0.0.1", Integer.parseInt(port));
        // Reads give up after 15 s. A wait for a frame that never comes therefore ends in a
        // SocketTimeoutException instead of hanging the test.
        socket.setSoTimeout(15000);
        out = socket.getOutputStream();
        in = CodedInputStream.newInstance(socket.getInputStream());
    }

    /**
     * Sends one request and returns the server's answer to it. The Message carries the current
     * sequence number and is then wrapped in an ICMessage. The whole exchange is synchronous, so
     * every public method that calls it returns only after the server has answered.
     */
    private Message request(MSG type, IcolleagueProtocol.Request.Builder request) throws Exception {
        Message message = Message.newBuilder().setType(type).setSequence(seq).setRequest(request).build();
        // Sequence numbers start at 1 and grow by 2, so successive requests carry 1, 3, 5 and so
        // on. The read indication sent by read carries no sequence and does not advance this
        // counter.
        seq += 2;
        // Only the init request is wrapped with the outer type Init_Request; every other request
        // goes out as Im_Indication.
        byte[] body = IcolleagueFinalProtocol.ICMessage.newBuilder()
                .setType(type == MSG.Init_Request ? IcolleagueFinalProtocol.ICMSG.Init_Request : IcolleagueFinalProtocol.ICMSG.Im_Indication)
                .setMessageData(message.toByteString()).build().toByteArray();
        // A fresh CodedOutputStream over the socket stream is made per frame. The flush matters
        // because CodedOutputStream buffers, and without it the frame could stay unsent while the
        // loop below waits for an answer.
        CodedOutputStream coded = CodedOutputStream.newInstance(out);
        coded.writeUInt32NoTag(body.length);
        coded.writeRawBytes(body);
        coded.flush();
        // The answer's type is taken to be the request's enum number plus one; for example, a
        // request numbered 10 waits for type 11. If no type has that number, forNumber gives null,
        // nothing matches, and the loop ends only with the read timeout.
        MSG answer = MSG.forNumber(type.getNumber() + 1);
        while (true) {
            // Each frame is a varint length and then that many bytes. Frames of any other type are
            // discarded here, including records pushed to this user, so a record that arrives
            // while a request waits is never seen by nextRecord.
            byte[] frame = in.readRawBytes(in.readRawVarint32());
            Message m = Message.parseFrom(IcolleagueFinalProtocol.ICMessage.parseFrom(frame).getMessageData());
            if (m.getType() == answer) {
                return m;
            }
        }
    }

    /** Negotiates and logs in; the IM token of the session. */
    public String login(String user, String password) throws Exception {
        // The init (offering only the AES algorithm) is answered before the login is written,
        // because each request blocks for its answer. The returned token is read from the login
        // response.
        request(MSG.Init_Request, IcolleagueProtocol.Request.newBuilder().setAlgInit(
                IcolleagueProtocol.InitRequest.newBuilder().addAlg("AES")));
        return request(MSG.Login_Request, IcolleagueProtocol.Request.newBuilder().setLogin(
                IcolleagueProtocol.LoginRequest.newBuilder().setUserCode(user).setPassword(password)))
                .getResponse().getLogin().getToken();
    }

    /** Reads the messages, as a reader's chat does (read indication; the server answers none). */
    public void read(String... msgIds) throws Exception {
        // Builds a read indication naming the given message ids and writes it directly, without
        // waiting. The server sends no answer to it, so routing it through request would block
        // until the read timeout.
        Message message = Message.newBuilder().setType(MSG.SetMessageRead_Indication).setIndication(
                IcolleagueProtocol.Indication.newBuilder().setSetMessageRead(IcolleagueProtocol.SetMessageReadIndication
                        .newBuilder().addAllMessageIdList(java.util.Arrays.asList(msgIds)))).build();
        byte[] body = IcolleagueFinalProtocol.ICMessage.newBuilder().setType(IcolleagueFinalProtocol.ICMSG.Im_Indication)
                .setMessageData(message.toByteString()).build().toByteArray();
        CodedOutputStream coded = CodedOutputStream.newInstance(out);
        coded.writeUInt32NoTag(body.length);
        coded.writeRawBytes(body);
        coded.flush();
    }

    public String createPrivateChat(String with) throws Exception {
        // A private chat listing only the other user; the chat id is read from the chat in the
        // create response.
        return request(MSG.CreateChat_Request, IcolleagueProtocol.Request.newBuilder().setCreateChat(
                IcolleagueProtocol.CreateChatRequest.newBuilder().setChatType(IcolleagueProtocol.ChatType.Private).addUser(with)))
                .getResponse().getCreateChat().getChat().getChatId();
    }

    public void say(String chatId, String text) throws Exception {
        // Same as sayForId, with the server's message id dropped.
        sayForId(chatId, text);
    }

    /** Says the text; the message id the server gave it. */
    public String sayForId(String chatId, String text) throws Exception {
        // Every text sent this way uses the same fixed temp id "t". The result is the msgId from
        // the say response.
        return request(MSG.Say_Request, IcolleagueProtocol.Request.newBuilder().setSay(
                IcolleagueProtocol.SayRequest.newBuilder().setChatId(chatId).setContent(text).setTempId("t")))
                .getResponse().getSay().getMsgId();
    }

    /** A picture in the chat: its attachment id, the content naming its file. */
    public void sayPicture(String chatId, String attachId) throws Exception {
        // A say with an attachment id plus a JSON content naming the file, sent with its own fixed
        // temp id "i".
        request(MSG.Say_Request, IcolleagueProtocol.Request.newBuilder().setSay(IcolleagueProtocol.SayRequest.newBuilder()
                .setChatId(chatId).setAttachmentId(attachId).setContent("{\"fileName\":\"报价.png\"}").setTempId("i")));
    }

    /** A notice record (type Notify, rung as an alert) in the chat. */
    public void notice(String chatId, String text) throws Exception {
        request(MSG.Say_Request, IcolleagueProtocol.Request.newBuilder().setSay(
                IcolleagueProtocol.SayRequest.newBuilder().setChatId(chatId).setContent(text).setTempId("n")
                        .setType(IcolleagueProtocol.MessageRecord.Type.Notify)));
    }

    /** A record of the given type in the chat (the server rings it as an alert). */
    public void sayTyped(String chatId, String text, IcolleagueProtocol.MessageRecord.Type type) throws Exception {
        request(MSG.Say_Request, IcolleagueProtocol.Request.newBuilder().setSay(
                IcolleagueProtocol.SayRequest.newBuilder().setChatId(chatId).setContent(text).setTempId("p")
                        .setType(type)));
    }

    /** The next message record pushed to this user. */
    public IcolleagueProtocol.MessageRecord nextRecord() throws Exception {
        // Skips frames until a Message_Indication and returns only its first record, so further
        // records in the same indication are lost. An indication with no records makes
        // getMessageRecord(0) throw IndexOutOfBoundsException. Like request, this blocks up to the
        // 15 s read timeout per frame.
        while (true) {
            byte[] frame = in.readRawBytes(in.readRawVarint32());
            Message m = Message.parseFrom(IcolleagueFinalProtocol.ICMessage.parseFrom(frame).getMessageData());
            if (m.getType() == MSG.Message_Indication) {
                return m.getIndication().getMsg().getMessageRecord(0);
            }
        }
    }

    /** A group (Colleague) or discussion with the given members; its chat id. */
    public String createChat(IcolleagueProtocol.ChatType type, String title, String... users) throws Exception {
        IcolleagueProtocol.CreateChatRequest.Builder create = IcolleagueProtocol.CreateChatRequest.newBuilder()
                .setChatType(type).setTitle(title);
        // Users are added in the order given; with none, the request carries only the type and
        // title.
        for (String u : users) {
            create.addUser(u);
        }
        return request(MSG.CreateChat_Request, IcolleagueProtocol.Request.newBuilder().setCreateChat(create))
                .getResponse().getCreateChat().getChat().getChatId();
    }

    public void addMember(String chatId, String user) throws Exception {
        request(MSG.AddMember_Request, IcolleagueProtocol.Request.newBuilder().setAddMember(
                IcolleagueProtocol.AddMemberRequest.newBuilder().setChatId(chatId).addUserId(user)));
    }

    /** Renames a group or discussion (one ModifyChat change, field title). */
    public void rename(String chatId, String title) throws Exception {
        // The ModifyChat value is always passed as text, here the new title; makeSearchable and
        // askReceipts below send their field codes the same way.
        request(MSG.ModifyChat_Request, IcolleagueProtocol.Request.newBuilder().setModifyChat(
                IcolleagueProtocol.ModifyChatRequest.newBuilder().setChatId(chatId).addModifyCaht(
                        IcolleagueProtocol.ModifyChat.newBuilder()
                                .setChatField(IcolleagueProtocol.ModifyChat.ChatField.title).setValue(title))));
    }

    /** Lets others find the group in the chat search (field searchable = 2). */
    public void makeSearchable(String chatId) throws Exception {
        request(MSG.ModifyChat_Request, IcolleagueProtocol.Request.newBuilder().setModifyChat(
                IcolleagueProtocol.ModifyChatRequest.newBuilder().setChatId(chatId).addModifyCaht(
                        IcolleagueProtocol.ModifyChat.newBuilder()
                                .setChatField(IcolleagueProtocol.ModifyChat.ChatField.searchable).setValue("2"))));
    }

    /** Turns on the read receipt (field feedback = 1) of the user's messages in the chat. */
    public void askReceipts(String chatId) throws Exception {
        request(MSG.ModifyChat_Request, IcolleagueProtocol.Request.newBuilder().setModifyChat(
                IcolleagueProtocol.ModifyChatRequest.newBuilder().setChatId(chatId).addModifyCaht(
                        IcolleagueProtocol.ModifyChat.newBuilder()
                                .setChatField(IcolleagueProtocol.ModifyChat.ChatField.feedback).setValue("1"))));
    }

    /** Offers the group to a member (TransferChat; the member answers the notice). */
    public void transfer(String chatId, String user) throws Exception {
        request(MSG.TransferChat_Request, IcolleagueProtocol.Request.newBuilder().setTransferChat(
                IcolleagueProtocol.TransferChatRequest.newBuilder().setChatId(chatId).setUserId(user)));
    }

    /** Accepts a notice (InterActive with the id in the notice's content). */
    public void accept(String noticeId) throws Exception {
        // Answers the notice with the Accept status and waits for the server's interactive answer.
        request(MSG.InterActive_Request, IcolleagueProtocol.Request.newBuilder().setInterActive(
                IcolleagueProtocol.InterActiveRequest.newBuilder().setInterActiveId(noticeId)
                        .setMessageStatus(IcolleagueProtocol.MessageRecord.MessageStatus.Accept)));
    }

    /** Recalls the user's own message. */
    public void rescind(String chatId, String msgId) throws Exception {
        request(MSG.RescindMessage_Request, IcolleagueProtocol.Request.newBuilder().setRescindMessage(
                IcolleagueProtocol.RescindMessageRequest.newBuilder().setChatId(chatId).setMsgId(msgId)));
    }

    public void dissolve(String chatId) throws Exception {
        request(MSG.DissolveChat_Request, IcolleagueProtocol.Request.newBuilder().setDissolveChat(
                IcolleagueProtocol.DissolveChatRequest.newBuilder().setChatId(chatId)));
    }

    public void close() throws Exception {
        // Closing the socket also ends the stream the reads use, so no method may be called
        // afterwards.
        socket.close();
    }
}
