/*
 * Feeds message records through a second client and checks what the app writes to its conversation
 * table. The first test sends a text, rescinds it, and polls the chat's row until its content
 * becomes the recall notice. The second lets a live push create the chat and its members. It then
 * calls SynSysMessageResponseTool.process directly with a later text built from the pushed record
 * and a ChangeTop record for a chat that is not stored. It checks that a list-wide refresh
 * broadcast was sent and that the row shows the new text.
 */
package com.velnevik.icolleague2.cmp.message.service.response;

import static org.junit.Assert.assertTrue;

import com.velnevik.icolleague2.cmp.ImTestSupport;
import com.velnevik.icolleague2.cmp.ImTestUser;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pushed messages: a colleague's recalled last text leaves the user's conversation row for the recall notice. */
@RunWith(RobolectricTestRunner.class)
public class ChatingMessageIndicationToolTest {

    private ImTestUser other;

    @Before
    public void up() throws Exception {
        ImTestSupport.start();
        ImTestSupport.login("100001", "pass1234");
        other = new ImTestUser(ServerConfig.getInstance().imPort);
        other.login("100002", "secret88");
    }

    @After
    public void down() throws Exception {
        other.close();
        ImTestSupport.stop();
    }

    @Test
    public void recalledLastTextLeavesTheRow() throws Exception {
        final String chatId = other.createPrivateChat("100001");
        String msgId = other.sayForId(chatId, "这条要撤回");
        // The row is written after the indication is handled, so its content is polled.
        assertTrue("text on the row", ImTestSupport.eventually(() -> content(chatId).equals("这条要撤回")));

        // The id returned by sayForId picks out the exact message to recall.
        other.rescind(chatId, msgId);
        assertTrue("recall notice on the row", ImTestSupport.eventually(() -> content(chatId).equals("李娜撤回了一条消息")));
    }

    private static String content(String chatId) {
        ChatRoomVo room = ChatDBUtil.getInstance().queryChatRoomById(chatId);
        // A missing row gives an empty string, so a poll keeps waiting instead of throwing. A null
        // content becomes the text "null".
        return room == null ? "" : String.valueOf(room.content);
    }

    /** A sync's records: a chat's new text, then a change for a chat not stored; the conversation list is still refreshed. */
    @Test
    public void syncedTextThenChangeOfAnUnknownChatRefreshesTheList() throws Exception {
        final String chatId = other.createPrivateChat("100001");
        com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.Message pushed = ImTestSupport.await(
                com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MSG.Message_Indication, () -> {
                    try {
                        other.say(chatId, "第一条");
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                });
        assertTrue("text on the row", ImTestSupport.eventually(() -> content(chatId).equals("第一条")));
        // the push asked for the chat's info, whose answer rewrites the row before it stores the members
        assertTrue("chat's info stored", ImTestSupport.eventually(() -> com.velnevik.icolleague2.cmp.message.service.sqlite3
                .ChatMemberDBUtil.getInstance().hasMemberByChatRoom(chatId)));
        com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MessageRecord first = pushed.getIndication().getMsg().getMessageRecord(0);
        // Copying the pushed record keeps its chat, sender and type. The id suffix makes it a new
        // message, and a send time 1 ms later makes it the chat's latest.
        com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MessageRecord text = first.toBuilder()
                .setMsgId(first.getMsgId() + "-2").setContent("第二条").setSendtime(first.getSendtime() + 1).build();
        // The ChangeTop record names a chat in both its chat id and its JSON content that the
        // database does not hold.
        com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MessageRecord top = first.toBuilder()
                .setType(com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MessageRecord.Type.ChangeTop)
                .setMsgId(first.getMsgId() + "-3").setChatId("no-such-chat")
                .setContent("{\"chatId\":\"no-such-chat\",\"value\":\"1\"}").build();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        String refresh = com.velnevik.icolleague2.utils.Constants.getUpdateChatlistReceiverAction(app);
        // Clearing the broadcasts first means that only those sent by process() below are
        // examined.
        org.robolectric.Shadows.shadowOf(app).clearBroadcastIntents();

        // process() runs on the test thread, and the assertions that follow it do not poll.
        SynSysMessageResponseTool.process(java.util.Arrays.asList(text, top));
        boolean refreshed = false;
        for (android.content.Intent sent : org.robolectric.Shadows.shadowOf(app).getBroadcastIntents()) {
            // A refresh action without a chatId extra is a refresh of the whole list rather than
            // of a single row.
            refreshed |= refresh.equals(sent.getAction()) && !sent.hasExtra("chatId");
        }
        assertTrue("conversation list refreshed", refreshed);
        // The row is read once without polling, so the text must already be stored when process()
        // returns.
        assertTrue("second text on the row", content(chatId).equals("第二条"));
    }
}
