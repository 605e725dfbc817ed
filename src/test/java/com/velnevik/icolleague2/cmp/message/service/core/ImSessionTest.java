/*
 * Runs the app's own IM client end to end against a locally started ImServer on a free port. Setup
 * wires the Android context, cache, device and log utilities, points ServerConfig at the server
 * and resets the database helpers. It then initialises the client, connects and starts it. Each
 * step waits through await, which registers a one-shot observer on MessageSubject for one message
 * type, triggers an action and waits up to ten seconds. login chains the login reply with the sync
 * reply. The tests cover negotiation, the derived session key, a separately made cipher, a refused
 * password, receiving a message and sending a confirmed text.
 */
package com.velnevik.icolleague2.cmp.message.service.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velnevik.icolleague2.cmp.message.service.IMessageObserver;
import com.velnevik.icolleague2.cmp.message.service.request.LoginRequestTool;
import com.velnevik.icolleague2.cmp.message.service.request.SynSysMessageRequestTool;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.BaseDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatEntityType;
import com.velnevik.icolleague2.cmp.message.service.entity.MimeEntityType;
import com.velnevik.icolleague2.cmp.message.service.entity.SendEntityStatus;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.utils.cmp.message.SendStatus;
import com.velnevik.icolleague2.cmp.message.service.util.alg.ALGContext;
import com.velnevik.icolleague2.cmp.message.service.vo.ChatRoomUiVo;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DeviceUtils;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;
import com.velnevik.icolleague2.utils.log.LogConfig;
import com.velnevik.icolleague2.utils.log.LogSwitch;
import com.velnevik.icolleague2.utils.log.LogUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import server.im.ImServer;

import com.velnevik.icolleague2.cmp.ImTestUser;

/**
 * The IM session as the app runs it: the netty client connects to the IM stand-in, negotiates,
 * logs in and synchronises, and a message another user says arrives in the message database.
 */
@RunWith(RobolectricTestRunner.class)
public class ImSessionTest {

    @Before
    public void up() throws Exception {
        ImServer.stop();
        // Stopping first clears any server left running by an earlier test. Port 0 lets the OS
        // choose a free port, which is then written into ServerConfig as a string.
        int port = ImServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        ICContext.getInstance().setAndroidContext(context);
        CacheUtil.getInstance().init(context);
        DeviceUtils.init(context);
        LogUtil.getInstance().init(new LogConfig().setContext(context).setLogSwitch(LogSwitch.CLOSE)
                .setLogPath(context.getCacheDir() + "/log/"));
        ServerConfig.getInstance().imServer = "127.0.0.1";
        ServerConfig.getInstance().imPort = String.valueOf(port);
        // The database helpers are reset here and again after a successful login, once the user id
        // is in the cache.
        BaseDBUtil.reset();
        // the client takes the socket's messages only once init() has run, so it runs first
        IColleagueClient client = IColleagueClient.getInstance().init();
        // The connection is opened before start(), as it is in the app.
        NetWork.getInstance().connect();
        client.start();
    }

    @After
    public void down() throws Exception {
        // Shutdown runs in order: the client closes, the sender thread gets time to end, the
        // observers are cleared, and only then does the server stop.
        IColleagueClient.getInstance().close();
        // the sender thread ends only at its next turn (it sleeps up to 500 ms between turns)
        Thread.sleep(1200);
        // MessageSubject is a singleton, so observers left behind would receive the next test's
        // messages.
        MessageSubject.getInstance().clearAllObserver();
        ImServer.stop();
    }

    /**
     * The observer is registered before the action runs, so a fast reply cannot be missed. The
     * latch releases on the first message of the type. got holds whatever arrived last before
     * removal, and a timeout fails with "no " plus the type.
     */
    private static IcolleagueProtocol.Message await(IcolleagueProtocol.MSG type, Runnable action) throws Exception {
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<IcolleagueProtocol.Message> got = new AtomicReference<IcolleagueProtocol.Message>();
        IMessageObserver observer = new IMessageObserver() {
            @Override
            public void receive(IcolleagueProtocol.Message message) {
                got.set(message);
                latch.countDown();
            }
        };
        MessageSubject.getInstance().addObserver(observer, type);
        action.run();
        assertTrue("no " + type, latch.await(10, TimeUnit.SECONDS));
        MessageSubject.getInstance().removeObserver(observer, type);
        return got.get();
    }

    /** Login as GTXLoginActivity does it: login request, then the sync that ends with online. */
    private IcolleagueProtocol.Message login(final String user, final String password) throws Exception {
        IcolleagueProtocol.Message login = await(IcolleagueProtocol.MSG.Login_Response, new Runnable() {
            @Override
            public void run() {
                NetWork.getInstance().sendMessage(LoginRequestTool.buildLoginRequestMessage(user, password));
            }
        });
        // Only a successful login stores the user id and token, resets the databases for that user
        // and waits for the sync. A refused login is returned at once, with no sync.
        if (login.getResponse().getResultFlag()) {
            CacheUtil.getInstance().setUserId(login.getResponse().getLogin().getUserId());
            CacheUtil.getInstance().setToken(login.getResponse().getLogin().getToken());
            BaseDBUtil.reset();
            await(IcolleagueProtocol.MSG.SynSysMessage_Response, new Runnable() {
                @Override
                public void run() {
                    NetWork.getInstance().sendMessage(SynSysMessageRequestTool.bulidSynSysMessageRequest());
                }
            });
        }
        return login;
    }

    @Test
    public void connectNegotiatesAndLogsIn() throws Exception {
        assertTrue(NetWork.getInstance().isConnected());
        IcolleagueProtocol.Message login = login("100001", "pass1234");
        assertTrue(login.getResponse().getResultFlag());
        assertEquals("100001", login.getResponse().getLogin().getUserId());
        // the Init_Response was taken: the cipher the server chose and the key derived from it
        assertNotNull(ALGContext.getInstance().getAlgPojo().getAlgBase());
        assertNotNull(ALGContext.getInstance().getAlgPojo().getPassword());
    }

    /** The session key is the SHA-1 of the two numbers: their AND in the high 32 bits, their OR in the low ones. */
    @Test
    public void sessionKeyHoldsTheNumbersAndInItsHighWord() throws Exception {
        login("100001", "pass1234");
        com.velnevik.icolleague2.cmp.message.service.util.alg.pojo.ALGPojo pojo = ALGContext.getInstance().getAlgPojo();
        // The AND is computed as an int, widened and shifted into the high word, and the OR is
        // or'd into the low word. For example, client 6 and server 3 give AND 2 and OR 7, so the
        // input is 0x0000000200000007. ByteBuffer writes those 8 bytes big-endian, and the 20-byte
        // SHA-1 digest Base64-encodes to 28 characters.
        long input = (long) (pojo.getClient() & pojo.getServer()) << 32 | (pojo.getClient() | pojo.getServer());
        byte[] sha = java.security.MessageDigest.getInstance("SHA").digest(java.nio.ByteBuffer.allocate(8).putLong(input).array());
        assertEquals(new String(org.apache.commons.codec.binary.Base64.encodeBase64(sha)), new String(pojo.getPassword()));
    }

    /** A cipher made directly, as the ciphers' main methods do, works beside the one the session negotiates with. */
    @Test
    public void cipherMadeDirectlyWorksBesideTheRegisteredOne() throws Exception {
        assertTrue(NetWork.getInstance().isConnected());
        // A fresh AESImpl encrypts and the registered instance decrypts with the same key, so
        // output from one instance must be readable by another.
        byte[] sealed = new com.velnevik.icolleague2.cmp.message.service.util.alg.impl.AESImpl()
                .encrypt("你好".getBytes("UTF-8"), "123".getBytes());
        assertEquals("你好", new String(ALGContext.getAesImpl().decrypt(sealed, "123".getBytes()), "UTF-8"));
        // This is an identity check: the map entry must be the very object returned by getAesImpl.
        assertTrue(ALGContext.getInstance().getALGMap().get("AES") == ALGContext.getAesImpl());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        IcolleagueProtocol.Message login = login("100001", "nope");
        // login hands back the response even when it is refused, so the flag can be checked here.
        assertTrue(!login.getResponse().getResultFlag());
    }

    @Test
    public void messageFromAnotherUserIsStoredAndListed() throws Exception {
        login("100001", "pass1234");
        final ImTestUser other = new ImTestUser(ServerConfig.getInstance().imPort);
        other.login("100002", "secret88");
        // The chat is created and the text sent inside the action, so the observer is already
        // registered when the indication comes.
        IcolleagueProtocol.Message indication = await(IcolleagueProtocol.MSG.Message_Indication, new Runnable() {
            @Override
            public void run() {
                try {
                    String chatId = other.createPrivateChat("100001");
                    other.say(chatId, "下午三点开会");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        IcolleagueProtocol.MessageRecord record = indication.getIndication().getMsg().getMessageRecord(0);
        assertEquals("下午三点开会", record.getContent());
        // the record is in the message table, and the private chat is in the conversation list
        assertEquals("100002", MessageDBUtil.getInstance().queryMessageSenderIdByMessageId(record.getMsgId()));
        List<ChatRoomUiVo> rooms = null;
        // The conversation row is written apart from the indication's delivery, so the list is
        // polled up to 50 times at 100 ms, about 5 seconds in all.
        for (int i = 0; i < 50; i++) {
            rooms = ChatDBUtil.getInstance().queryFragmentChatRoomList();
            if (!rooms.isEmpty()) {
                break;
            }
            Thread.sleep(100);
        }
        assertEquals(1, rooms.size());
        assertEquals(record.getChatId(), rooms.get(0).getChatId());
        // The row's title is the sender's display name as the server supplies it, not the user id.
        assertEquals("李娜", rooms.get(0).getTitle());
        other.close();
    }

    @Test
    public void sentTextIsConfirmedAndReachesTheOtherUser() throws Exception {
        login("100001", "pass1234");
        ImTestUser other = new ImTestUser(ServerConfig.getInstance().imPort);
        other.login("100002", "secret88");
        final String chatId = other.createPrivateChat("100001");
        // Polls up to 50 times at 100 ms until the cache reports the network available, and only
        // then sends.
        for (int i = 0; i < 50 && !CacheUtil.getInstance().isNetWorkAvailable(); i++) {
            Thread.sleep(100);
        }
        assertTrue("online", CacheUtil.getInstance().isNetWorkAvailable());
        // as MessageListViewManager.sendTextMessage: stored as sending, then said
        final String tempId = "temp-1";
        final long sendTime = System.currentTimeMillis();
        IcolleagueProtocol.Message confirmed = await(IcolleagueProtocol.MSG.Say_Response, new Runnable() {
            @Override
            public void run() {
                UIControlBizServiceContext services = MessageBizControl.getInstance().getUiControlBizServiceContext();
                services.getChatRoomControlBizService().getChatRoomControlLocalService()
                        .addTextMessage(chatId, ChatEntityType.PRIVATE, "收到", tempId, sendTime, SendEntityStatus.SENDING);
                services.getChatRoomControlBizService().getChatRoomControlLocalService()
                        .updateChatRoom(chatId, "收到", tempId, sendTime, SendEntityStatus.SENDING, MimeEntityType.TEXT);
                services.getChatRoomControlBizService().getChatRoomControlNetService().sendTextMessage(chatId, tempId, "收到");
            }
        });
        String msgId = confirmed.getResponse().getSay().getMsgId();
        MessageUiVo stored = null;
        // The row is looked up by the server's id, which may not be written yet when the observer
        // fires. It is polled up to 50 times at 50 ms.
        for (int i = 0; i < 50 && (stored == null || stored.getMessageId() == null); i++) {
            stored = MessageDBUtil.getInstance().queryMessageUiById(msgId);
            Thread.sleep(50);
        }
        assertEquals(SendStatus.SEND_SUCCESS, stored.getSendStatus());
        assertEquals("收到", stored.getContent());
        IcolleagueProtocol.MessageRecord received = other.nextRecord();
        assertEquals("收到", received.getContent());
        // The other user receives the same msgId that the server returned to the sender.
        assertEquals(msgId, received.getMsgId());
        other.close();
    }
}
