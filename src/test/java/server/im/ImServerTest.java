package server.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.velnevik.icolleague2.netty.protocol.IcolleagueFinalProtocol;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MSG;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/** The IM socket stand-in through its wire protocol: init, login, chats, messages between two users. */
public class ImServerTest {
    private int port;

    @Before
    public void up() throws Exception {
        ImServer.stop();
        port = ImServer.start(0);
    }

    @After
    public void down() {
        ImServer.stop();
    }

    /** A connection speaking varint32-framed ICMessage frames, as the app's ClientInitializer. */
    private class Client {
        final Socket socket;
        final OutputStream out;
        final CodedInputStream in;
        int seq = 1;

        Client() throws Exception {
            socket = new Socket("127.0.0.1", port);
            socket.setSoTimeout(5000);
            out = socket.getOutputStream();
            InputStream raw = socket.getInputStream();
            in = CodedInputStream.newInstance(raw);
        }

        void send(Message.Builder m) throws Exception {
            m.setSequence(seq);
            seq += 2;
            Message message = m.build();
            IcolleagueFinalProtocol.ICMessage frame = IcolleagueFinalProtocol.ICMessage.newBuilder()
                    .setType(message.getType() == MSG.Init_Request ? IcolleagueFinalProtocol.ICMSG.Init_Request
                            : IcolleagueFinalProtocol.ICMSG.Im_Indication)
                    .setMessageData(message.toByteString()).build();
            byte[] body = frame.toByteArray();
            CodedOutputStream coded = CodedOutputStream.newInstance(out);
            coded.writeUInt32NoTag(body.length);
            coded.writeRawBytes(body);
            coded.flush();
            out.flush();
        }

        Message read() throws Exception {
            int length = in.readRawVarint32();
            byte[] body = in.readRawBytes(length);
            return Message.parseFrom(IcolleagueFinalProtocol.ICMessage.parseFrom(body).getMessageData());
        }

        /** The next message of the type (pushes of other types are skipped). */
        Message expect(MSG type) throws Exception {
            while (true) {
                Message m = read();
                if (m.getType() == type) {
                    return m;
                }
            }
        }

        Message request(MSG type, IcolleagueProtocol.Request.Builder request) throws Exception {
            send(Message.newBuilder().setType(type).setRequest(request));
            return expect(MSG.forNumber(type.getNumber() + 1));
        }

        String login(String user, String password) throws Exception {
            Message init = request(MSG.Init_Request, IcolleagueProtocol.Request.newBuilder().setAlgInit(
                    IcolleagueProtocol.InitRequest.newBuilder().addAlg("AES").addAlg("RC4").setNum(7)));
            assertEquals("AES", init.getResponse().getAlgInit().getAlg(0));
            Message login = request(MSG.Login_Request, IcolleagueProtocol.Request.newBuilder().setLogin(
                    IcolleagueProtocol.LoginRequest.newBuilder().setUserCode(user).setPassword(password)));
            assertTrue(login.getResponse().getErrorDescription(), login.getResponse().getResultFlag());
            return login.getResponse().getLogin().getToken();
        }
    }

    @Test
    public void messageReachesTheOtherUserAndOfflineSync() throws Exception {
        Client a = new Client();
        Client b = new Client();
        String tokenA = a.login("100001", "pass1234");
        b.login("100002", "secret88");

        Message created = a.request(MSG.CreateChat_Request, IcolleagueProtocol.Request.newBuilder().setCreateChat(
                IcolleagueProtocol.CreateChatRequest.newBuilder().setChatType(IcolleagueProtocol.ChatType.Private)
                        .addUser("100002").setTempId("t1")));
        IcolleagueProtocol.Chat chat = created.getResponse().getCreateChat().getChat();
        assertEquals("t1", chat.getTempId());
        assertEquals("100002", chat.getCreatorId());
        assertEquals(2, chat.getChatMemberCount());

        Message said = a.request(MSG.Say_Request, IcolleagueProtocol.Request.newBuilder().setSay(
                IcolleagueProtocol.SayRequest.newBuilder().setChatId(chat.getChatId()).setContent("你好").setTempId("m1")));
        assertEquals("m1", said.getResponse().getSay().getTempId());
        assertEquals(a.seq - 1, said.getSequence());

        Message pushed = b.expect(MSG.Message_Indication);
        assertFalse(pushed.getMsgid().isEmpty());
        assertEquals(IcolleagueProtocol.Ring.alert, pushed.getIndication().getRing());
        IcolleagueProtocol.MessageRecord record = pushed.getIndication().getMsg().getMessageRecord(0);
        assertEquals("你好", record.getContent());
        assertEquals(said.getResponse().getSay().getMsgId(), record.getMsgId());
        assertEquals("100001", record.getUserId());

        // the same private chat is found again, and a sync returns it with its message
        Message again = a.request(MSG.CreateChat_Request, IcolleagueProtocol.Request.newBuilder().setCreateChat(
                IcolleagueProtocol.CreateChatRequest.newBuilder().setChatType(IcolleagueProtocol.ChatType.Private).addUser("100002")));
        assertEquals(chat.getChatId(), again.getResponse().getCreateChat().getChat().getChatId());
        Client b2 = new Client();
        b2.login("100002", "secret88");
        Message sync = b2.request(MSG.SynSysMessage_Request, IcolleagueProtocol.Request.newBuilder().setSynSysMessage(
                IcolleagueProtocol.SynSysMessageRequest.newBuilder().setLastAction(0)));
        assertEquals(1, sync.getResponse().getSynSysMessage().getChatCount());
        assertEquals("张伟", sync.getResponse().getSynSysMessage().getChat(0).getTitle());
        assertEquals("你好", sync.getResponse().getSynSysMessage().getMessageRecord(0).getContent());
        assertTrue(tokenA.length() > 0);
    }

    @Test
    public void loginFailsWithAWrongPasswordAndRequestsNeedALogin() throws Exception {
        Client a = new Client();
        Message login = a.request(MSG.Login_Request, IcolleagueProtocol.Request.newBuilder().setLogin(
                IcolleagueProtocol.LoginRequest.newBuilder().setUserCode("100001").setPassword("wrong")));
        assertFalse(login.getResponse().getResultFlag());
        Message say = a.request(MSG.Say_Request, IcolleagueProtocol.Request.newBuilder().setSay(
                IcolleagueProtocol.SayRequest.newBuilder().setChatId("x").setContent("hi")));
        assertFalse(say.getResponse().getResultFlag());
    }

    @Test
    public void groupInvitationIsAnsweredAndHistoryPages() throws Exception {
        Client a = new Client();
        Client c = new Client();
        a.login("100001", "pass1234");
        c.login("100003", "leader01");
        IcolleagueProtocol.Chat group = a.request(MSG.CreateChat_Request, IcolleagueProtocol.Request.newBuilder().setCreateChat(
                IcolleagueProtocol.CreateChatRequest.newBuilder().setChatType(IcolleagueProtocol.ChatType.Colleague)
                        .setTitle("项目组").addUser("100002"))).getResponse().getCreateChat().getChat();
        assertEquals("项目组", group.getTitle());
        assertEquals(IcolleagueProtocol.ChatMember.MemberLevel.Owner, group.getChatMember(0).getMemberLevel());

        a.request(MSG.AddMember_Request, IcolleagueProtocol.Request.newBuilder().setAddMember(
                IcolleagueProtocol.AddMemberRequest.newBuilder().setChatId(group.getChatId()).addUserId("100003")));
        IcolleagueProtocol.MessageRecord invitation = c.expect(MSG.Message_Indication).getIndication().getMsg().getMessageRecord(0);
        assertEquals(IcolleagueProtocol.MessageRecord.Type.Invit, invitation.getType());
        String id = com.google.gson.JsonParser.parseString(invitation.getContent()).getAsJsonObject().get("id").getAsString();
        Message accepted = c.request(MSG.InterActive_Request, IcolleagueProtocol.Request.newBuilder().setInterActive(
                IcolleagueProtocol.InterActiveRequest.newBuilder().setInterActiveId(id)
                        .setMessageStatus(IcolleagueProtocol.MessageRecord.MessageStatus.Accept)));
        assertTrue(accepted.getResponse().getResultFlag());
        assertEquals(3, ImServer.store().chat(group.getChatId()).members.size());

        for (int i = 0; i < 3; i++) {
            a.request(MSG.Say_Request, IcolleagueProtocol.Request.newBuilder().setSay(
                    IcolleagueProtocol.SayRequest.newBuilder().setChatId(group.getChatId()).setContent("m" + i)));
        }
        Message page = c.request(MSG.ChatingMessage_Request, IcolleagueProtocol.Request.newBuilder().setChatingMessage(
                IcolleagueProtocol.ChatingMessageRequest.newBuilder().setChatId(group.getChatId()).setCount(2)));
        assertEquals(2, page.getResponse().getChatingMessage().getMessageRecordCount());
        assertEquals("m1", page.getResponse().getChatingMessage().getMessageRecord(0).getContent());
        assertEquals("m2", page.getResponse().getChatingMessage().getMessageRecord(1).getContent());
    }
}
