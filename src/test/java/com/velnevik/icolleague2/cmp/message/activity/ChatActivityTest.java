/*
 * Drives the chat window and the screens around it under Robolectric against the local IM server
 * that ImTestSupport starts. The phone user is logged in through the app, and a second ImTestUser
 * session acts as the colleague who creates chats, sends texts and reads what the phone sends. The
 * main looper runs only when a test idles it, so waits poll with ImTestSupport.eventually while
 * advancing it. Blocking socket reads move to an executor thread whenever the app still needs the
 * looper to send. Helpers open a chat, tap the more panel, forward a row, and wait for
 * attachments, collection toasts and voice playback.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.velnevik.icolleague2.cmp.ImTestSupport;
import com.velnevik.icolleague2.cmp.ImTestUser;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Chat window: opened on a colleague's private chat, it lists the
 * colleague's message; a typed text is sent with the send button and reaches the colleague, also
 * when typed before a new private chat has its server id; an own text recalled from its menu
 * becomes the recall notice in its place for both; a message collected from its menu is found in
 * the me tab's favourites; a colleague's message that asks a read receipt is answered as read
 * when it arrives in the open chat; an own text in a chat with receipts turns from 未读 to 已读 in the open
 * chat when the colleague reads it (a group's counts its readers); a location picked from the more panel reaches the colleague as a
 * location; a phone-book entry picked from 名片 reaches the colleague as a card; the record button held sends a voice
 * clip; a pull-down brings the older messages this phone never got from the server, in order; a text forwarded to a
 * colleague without a chat reaches him and gets the new chat's row in the message tab; a picture forwarded in the chat shows there;
 * a chat opened on a message this phone does not keep shows its history.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * The colleague's session, opened after the phone user logs in and closed before the server
     * stops. Its request calls drop any record pushed to it in the meantime, so tests read records
     * only with nextRecord after the action that causes them.
     */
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
    public void typedTextIsSentToTheColleague() throws Exception {
        // The colleague creates the chat and writes first, so the phone learns of the chat from
        // the server. The wait checks the phone's chat table until the room is stored.
        final String chatId = other.createPrivateChat("100001");
        other.say(chatId, "在吗？");
        assertTrue("chat arrives", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChatDBUtil.getInstance().queryChatRoomById(chatId) != null;
            }
        }));

        // as ICMessageController.openGroupChatActivity
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        // isChatRoomExist with the chatId opens an existing room instead of creating one.
        intent.putExtra("isChatRoomExist", true);
        intent.putExtra("chatId", chatId);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity activity = controller.get();
        // the window sets its listeners 200 ms after creation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        EditText input = (EditText) activity.findViewById(R.id.msg_et);
        input.setText("马上到");
        // The looper run after the click carries the send out, because nextRecord below blocks
        // this thread and nothing advances the looper while it waits.
        activity.findViewById(R.id.send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        IcolleagueProtocol.MessageRecord got = other.nextRecord();
        // Records other than the typed text, such as read receipts, may reach the colleague first,
        // so they are skipped.
        while (!"马上到".equals(got.getContent())) {
            got = other.nextRecord();
        }
        assertEquals(chatId, got.getChatId());
        // A sent text empties the input field.
        assertEquals("", input.getText().toString());
        // the list shows the colleague's question and the answer
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.msg_listView);
        // At least the colleague's question and the answer are listed.
        assertTrue(list.getAdapter().getCount() >= 2);
        // Destroying the activity at the end tears down its receivers and listeners before the
        // next test's server stop.
        controller.pause().stop().destroy();
    }

    @Test
    public void messageArrivingInTheOpenChatAnswersTheColleaguesReadReceipt() throws Exception {
        // A colleague group containing both users; askReceipts turns on read receipts for the
        // colleague's messages before the text is sent.
        final String chatId = other.createChat(IcolleagueProtocol.ChatType.Colleague, "项目组", "100001", "100002");
        other.askReceipts(chatId);
        assertTrue("chat arrives", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChatDBUtil.getInstance().queryChatRoomById(chatId) != null;
            }
        }));
        ActivityController<ChatActivity> controller = openChat(chatId);

        other.say(chatId, "请确认收到");
        final android.widget.ListView list = (android.widget.ListView) controller.get().findViewById(R.id.msg_listView);
        // The text must be listed before its read answer is expected, since the answer comes as
        // the message reaches the open chat.
        assertTrue("shown in the chat", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                return list.getAdapter().getCount() > 0;
            }
        }));
        IcolleagueProtocol.MessageRecord got = other.nextRecord();
        // The phone's read answer reaches the colleague as a pushed SetMessageRead record, and
        // other records before it are skipped. Its JSON content must carry the value "1".
        while (got.getType() != IcolleagueProtocol.MessageRecord.Type.SetMessageRead) {
            got = other.nextRecord();
        }
        assertTrue(got.getContent(), got.getContent().contains("\"value\":\"1\""));
        controller.pause().stop().destroy();
    }

    @Test
    public void ownTextShowsReadOnceTheColleagueReadsIt() throws Exception {
        final String chatId = other.createPrivateChat("100001");
        other.say(chatId, "在吗？");
        // In a private chat the state row is just one word: the unread mark before the colleague
        // reads and the read mark after.
        ownTextTurnsRead(chatId, PrivateChatInfoActivity.class, "未读", "已读");
    }

    @Test
    public void ownTextInAGroupCountsItsReaders() throws Exception {
        // the group's row reads 已读 as the receivers' total less the unread
        final String chatId = other.createChat(IcolleagueProtocol.ChatType.Colleague, "周报群", "100001");
        other.say(chatId, "在吗？");
        ownTextTurnsRead(chatId, GroupChatInfoActivity.class, "未读 1 已读 0", "未读 0 已读 1");
    }

    /**
     * Turns on receipts from the chat's settings screen, sends a text from the open chat, and
     * checks the text's state row before and after the colleague reads it. The expected texts are
     * passed in, because private and group chats word their states differently.
     */
    private void ownTextTurnsRead(final String chatId, Class<? extends android.app.Activity> settings, String before,
            String after) throws Exception {
        assertTrue("chat arrives", ImTestSupport.eventually(() -> ChatDBUtil.getInstance().queryChatRoomById(chatId) != null));
        // the chat's settings: receipts of my messages on
        Intent info = new Intent(RuntimeEnvironment.getApplication(), settings).putExtra("chatId", chatId);
        // without the members stored yet, the screen sets its listeners once the server's chat answers
        final android.view.View toggle = Robolectric.buildActivity(settings, info).setup().get()
                .findViewById(R.id.set_feedback_togglebtn);
        assertTrue("settings ready", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return toggle.hasOnClickListeners();
        }));
        toggle.performClick();
        // The chat must have feedback on before the text is sent, so the text asks for receipts.
        assertTrue("receipts on", ImTestSupport.eventually(() -> ChatDBUtil.getInstance().queryChatRoomById(chatId).isFeedback()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("isChatRoomExist", true);
        intent.putExtra("chatId", chatId);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ((EditText) chat.findViewById(R.id.msg_et)).setText("收到请回复");
        chat.findViewById(R.id.send_btn).performClick();
        // The colleague's copy supplies the server's message id that the read indication below
        // needs.
        IcolleagueProtocol.MessageRecord sent = other.nextRecord();
        while (!"收到请回复".equals(sent.getContent())) {
            sent = other.nextRecord();
        }
        final android.widget.ListView list = (android.widget.ListView) chat.findViewById(R.id.msg_listView);
        // Builds the last row's state text: message_state, plus a space and message_state2 only
        // when that view is visible, trimmed. For example, "A" with message_state2 hidden gives
        // "A", and "A" with a visible "B" gives "A B".
        final java.util.concurrent.Callable<String> state = () -> {
            shadowOf(Looper.getMainLooper()).idle();
            android.view.View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
            android.widget.TextView read = (android.widget.TextView) row.findViewById(R.id.message_state2);
            return (((android.widget.TextView) row.findViewById(R.id.message_state)).getText()
                    + (read.getVisibility() == android.view.View.VISIBLE ? " " + read.getText() : "")).trim();
        };
        assertTrue("unread", ImTestSupport.eventually(() -> before.equals(state.call())));

        // The read indication gets no answer, so this returns at once; the row changes only when
        // the server's read notice reaches the phone.
        other.read(sent.getMsgId());
        assertTrue("read", ImTestSupport.eventually(() -> after.equals(state.call())));
    }

    @Test
    public void textTypedBeforeTheChatExistsIsSentOnceItDoes() throws Exception {
        // as ICMessageController.sendPrivateChat for a colleague without a chat yet
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        // A contact id and name with no chatId make the window start a new private chat that has
        // no server id yet.
        intent.putExtra("contactId", "100002");
        intent.putExtra("contactName", "李娜");
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity activity = controller.get();
        // the listeners come after 200 ms, the chat is asked for after 500 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ((EditText) activity.findViewById(R.id.msg_et)).setText("下午开会");
        activity.findViewById(R.id.send_btn).performClick();

        // Reading on another thread lets this thread keep idling the looper. The window's delayed
        // chat request and the send queued behind it happen only while the looper advances, 100 ms
        // per poll here.
        final java.util.concurrent.Future<IcolleagueProtocol.MessageRecord> got = java.util.concurrent.Executors
                .newSingleThreadExecutor().submit(() -> {
                    IcolleagueProtocol.MessageRecord r = other.nextRecord();
                    while (!"下午开会".equals(r.getContent())) {
                        r = other.nextRecord();
                    }
                    return r;
                });
        assertTrue("text reaches the colleague", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return got.isDone();
        }));
        // The colleague receives the text as sent by the phone user.
        assertEquals("100001", got.get().getUserId());
        // the answer to the say is stored, then handed to the open chat, before the chat is left
        assertTrue("stored", ImTestSupport.eventually(() -> com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil
                .getInstance().queryMessageUiById(got.get().getMsgId()) != null));
        final android.widget.ListView shown = (android.widget.ListView) activity.findViewById(R.id.msg_listView);
        assertTrue("answer shown", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return got.get().getMsgId().equals(((MessageUiVo) shown.getAdapter().getItem(shown.getAdapter().getCount() - 1)).getMessageId());
        }));
        // Only one row is expected, so the text is not listed twice once its server answer
        // arrives.
        assertEquals(1, shown.getAdapter().getCount());
        assertEquals(got.get().getMsgId(), ((MessageUiVo) shown.getAdapter().getItem(0)).getMessageId());
        controller.pause().stop().destroy();

        // reopened from the contact: one room, under the server's id, with the text; a new text reaches the colleague
        android.app.Activity card = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Asking for a private chat with the same contact from any activity must start the chat
        // under the server's chat id, with exactly one private room stored.
        com.velnevik.icolleague2.cmp.message.controller.impl.ICMessageController.getInstance().sendPrivateChat("100002", "李娜", card);
        Intent again = shadowOf(card).getNextStartedActivity();
        assertEquals(got.get().getChatId(), again.getStringExtra("chatId"));
        assertEquals(1, ChatDBUtil.getInstance().queryListByChatType(
                com.velnevik.icolleague2.cmp.message.service.entity.ChatEntityType.PRIVATE.getValue()).size());
        ChatActivity reopened = Robolectric.buildActivity(ChatActivity.class, again).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        android.widget.ListView list = (android.widget.ListView) reopened.findViewById(R.id.msg_listView);
        // The reopened room's first row is the text typed before the chat existed.
        assertEquals("下午开会", ((MessageUiVo) list.getAdapter().getItem(0)).getContent());
        ((EditText) reopened.findViewById(R.id.msg_et)).setText("带上报表");
        reopened.findViewById(R.id.send_btn).performClick();
        IcolleagueProtocol.MessageRecord third = other.nextRecord();
        while (!"带上报表".equals(third.getContent())) {
            third = other.nextRecord();
        }
        // The new text goes to the same server chat.
        assertEquals(got.get().getChatId(), third.getChatId());
    }

    /** The chat left right after a send: the say's answer, already queued for it, is let go (it crashed the app). */
    @Test
    public void chatLeftRightAfterSendingLetsTheQueuedAnswerGo() throws Exception {
        final String chatId = other.createPrivateChat("100001");
        other.say(chatId, "在吗？");
        assertTrue("chat arrives", ImTestSupport.eventually(() -> ChatDBUtil.getInstance().queryChatRoomById(chatId) != null));
        ActivityController<ChatActivity> controller = openChat(chatId);
        ((EditText) controller.get().findViewById(R.id.msg_et)).setText("先走了");
        // the answer waits in the main looper once the chat's observers, registered first, have had it
        ImTestSupport.await(IcolleagueProtocol.MSG.Say_Response, () -> controller.get().findViewById(R.id.send_btn).performClick());
        IcolleagueProtocol.MessageRecord sent = other.nextRecord();
        while (!"先走了".equals(sent.getContent())) {
            sent = other.nextRecord();
        }
        // The window is destroyed before the queued answer runs. The idle that follows runs it
        // against the destroyed window.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The answer is still stored with the sent text under the server's message id.
        assertEquals("先走了", com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil.getInstance()
                .queryMessageUiById(sent.getMsgId()).getContent());
    }

    /**
     * Chats left with work still queued for them: a new colleague's chat before it asks the server for itself (500 ms),
     * and an open chat a colleague's text has just reached. The work goes with the chat (it crashed the app).
     */
    @Test
    public void chatLeftWithWorkQueuedLetsItGo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("contactId", "100002");
        intent.putExtra("contactName", "李娜");
        ActivityController<ChatActivity> fresh = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        // 300 ms passes the 200 ms listener setup but not the 500 ms chat request, so that request
        // is still queued when the window is destroyed. The next 500 ms idle then runs it after
        // destruction.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        fresh.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        final String chatId = other.createPrivateChat("100001");
        assertTrue("chat arrives", ImTestSupport.eventually(() -> ChatDBUtil.getInstance().queryChatRoomById(chatId) != null));
        ActivityController<ChatActivity> controller = openChat(chatId);
        // the text waits in the main looper once the chat's observers, registered first, have had it
        ImTestSupport.await(IcolleagueProtocol.MSG.Message_Indication, () -> {
            try {
                other.say(chatId, "还在吗？");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // No assertion follows: the test fails only if running the queued work after destruction
        // throws.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Three texts of the colleague: the message tab's row of the chat counts three unread. */
    @Test
    public void messageTabCountsEachUnreadText() throws Exception {
        final String chatId = other.createPrivateChat("100001");
        other.say(chatId, "一");
        other.say(chatId, "二");
        other.say(chatId, "三");
        // All three texts must be stored before the home screen reads the counts.
        assertTrue("texts arrive", ImTestSupport.eventually(() -> com.velnevik.icolleague2.cmp.message.service.sqlite3
                .MessageDBUtil.getInstance().queryMessagesByChatId(chatId).size() == 3));
        com.velnevik.icolleague2.common.MainActivity main = Robolectric.buildActivity(
                com.velnevik.icolleague2.common.MainActivity.class).setup().get();
        main.findViewById(com.renrirex.baoxiaodi.R.id.rb_tab_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView rooms = (android.widget.ListView) main.findViewById(com.renrirex.baoxiaodi.R.id.fragment_message_swipe_listview);
        android.view.View row = rooms.getAdapter().getView(0, null, rooms);
        // The room row joins the colleague's name with the badge, so three unread texts read as
        // the name followed by 3.
        assertEquals("李娜 3", ((android.widget.TextView) row.findViewById(R.id.message_fragment_title_tv)).getText() + " "
                + ((android.widget.TextView) row.findViewById(R.id.message_fragment_badge_tv)).getText());
    }

    @Test
    public void ownTextRecalledFromItsMenuBecomesTheRecallNoticeOnBothSides() throws Exception {
        final String chatId = other.createPrivateChat("100001");
        other.say(chatId, "在吗？");
        assertTrue("chat arrives", ImTestSupport.eventually(() -> ChatDBUtil.getInstance().queryChatRoomById(chatId) != null));
        ActivityController<ChatActivity> controller = openChat(chatId);
        ChatActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.msg_et)).setText("这条要撤回");
        activity.findViewById(R.id.send_btn).performClick();
        IcolleagueProtocol.MessageRecord sent = other.nextRecord();
        while (!"这条要撤回".equals(sent.getContent())) {
            sent = other.nextRecord();
        }
        final String msgId = sent.getMsgId();
        final android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.msg_listView);
        // The last index is taken while the row still carries its temporary id, so the same row
        // can be watched until the server id replaces it.
        final int last = list.getAdapter().getCount() - 1;
        assertTrue("server id shown", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return msgId.equals(((MessageUiVo) list.getAdapter().getItem(last)).getMessageId());
        }));

        // The recall is only offered once the row carries the server id, which is why this waits
        // first.
        list.getAdapter().getView(last, null, list).findViewById(R.id.message).performLongClick();
        ((android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(4).performClick(); // 撤回
        // The recall notice is the next record the colleague gets. It carries the recalled
        // message's id and the recall text.
        IcolleagueProtocol.MessageRecord notice = other.nextRecord();
        assertEquals(msgId, notice.getMsgId());
        assertEquals("张伟撤回了一条消息", notice.getContent());
        assertTrue("notice in the message's place", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // The phone's own row at the same index shows the same notice text.
            return "张伟撤回了一条消息".equals(((MessageUiVo) list.getAdapter().getItem(last)).getContent());
        }));
        controller.pause().stop().destroy();
    }

    /** A location picked from the more panel reaches the colleague as the location its map row reads. */
    @Test
    public void sentLocationReachesTheColleagueAsALocation() throws Exception {
        final String chatId = other.createPrivateChat("100001");
        other.say(chatId, "你在哪？");
        assertTrue("chat arrives", ImTestSupport.eventually(() -> ChatDBUtil.getInstance().queryChatRoomById(chatId) != null));
        ActivityController<ChatActivity> controller = openChat(chatId);
        // more panel → 位置; the location screen answers with the place
        tapMoreItem(controller.get(), "位置");
        // The location picker's result is delivered directly with latitude 31.23 and longitude
        // 121.47 as doubles, standing in for the screen the more item started.
        shadowOf(controller.get()).receiveResult(shadowOf(controller.get()).getNextStartedActivity(),
                android.app.Activity.RESULT_OK, new Intent().putExtra("lat", 31.23D).putExtra("lng", 121.47D));

        final java.util.concurrent.Future<IcolleagueProtocol.MessageRecord> got = java.util.concurrent.Executors
                .newSingleThreadExecutor().submit(() -> {
                    IcolleagueProtocol.MessageRecord r = other.nextRecord();
                    while (!r.hasAttachment()) {
                        r = other.nextRecord();
                    }
                    return r;
                });
        assertTrue("location reaches the colleague", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return got.isDone();
        }));
        // The colleague's record is turned into a row the way the app does it, so the check covers
        // what a receiving phone would show.
        MessageUiVo row = com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageFactory.getInstance()
                .buildMessageUiVo(got.get());
        assertEquals(com.velnevik.icolleague2.utils.cmp.message.MimeType.LOCATION, row.getMimeType());
        org.json.JSONObject place = new org.json.JSONObject(row.getContent());
        // The coordinates come back as text in the row's JSON content.
        assertEquals("31.23", place.getString("lat"));
        assertEquals("121.47", place.getString("lng"));
        controller.pause().stop().destroy();
    }

    /**
     * Runs the main looper task by task until the voice picture is the playing one: the still picture comes back as soon
     * as the (silent, instant) player ends, and that end can be queued right behind the start.
     */
    private static boolean showsPlaying(android.widget.ImageView voice) {
        // At most 50 queued tasks are run, one at a time, stopping as soon as the picture is an
        // AnimationDrawable. It returns false if that never happens within those tasks.
        for (int i = 0; i < 50 && !(voice.getDrawable() instanceof android.graphics.drawable.AnimationDrawable); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return voice.getDrawable() instanceof android.graphics.drawable.AnimationDrawable;
    }

    /** The collect is an HTTP request: the favourites are asked for once it has been answered. */
    private static void awaitCollected() throws Exception {
        assertTrue("collected", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // The toast text is the only sign the HTTP collect has finished, so the main looper
            // runs on each poll to deliver it.
            return "收藏成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }));
    }

    private static void tapMoreItem(ChatActivity chat, String title) {
        // Opens the more panel and searches only its first page, the grid at child 0 of the pager.
        chat.findViewById(R.id.more_cb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.GridView grid = (android.widget.GridView) ((android.view.ViewGroup) chat
                .findViewById(R.id.more_pager)).getChildAt(0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            java.util.ArrayList<android.view.View> label = new java.util.ArrayList<>();
            // Each item is inflated fresh and searched with FIND_VIEWS_WITH_TEXT, a
            // case-insensitive contains match. Every matching item is clicked, not only the first.
            grid.getAdapter().getView(i, null, grid).findViewsWithText(label, title, android.view.View.FIND_VIEWS_WITH_TEXT);
            if (!label.isEmpty()) {
                grid.performItemClick(label.get(0), i, i);
            }
        }
    }

    /** The chat opened as ICMessageController.openGroupChatActivity does, once its window has set its listeners (200 ms). */
    private static ActivityController<ChatActivity> openChat(String chatId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("isChatRoomExist", true);
        intent.putExtra("chatId", chatId);
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        // 300 ms covers the 200 ms after which the window sets its listeners.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return chat;
    }

    /** The next record reaching the colleague that carries an attachment, while the app's looper runs. */
    private IcolleagueProtocol.MessageRecord nextAttachment() throws Exception {
        // nextRecord blocks, so it runs on a single-thread executor while this thread advances the
        // looper 100 ms per poll. The app's upload and send need those looper turns to reach the
        // colleague.
        final java.util.concurrent.Future<IcolleagueProtocol.MessageRecord> got = java.util.concurrent.Executors
                .newSingleThreadExecutor().submit(() -> {
                    IcolleagueProtocol.MessageRecord r = other.nextRecord();
                    while (!r.hasAttachment()) {
                        r = other.nextRecord();
                    }
                    return r;
                });
        assertTrue("reaches the colleague", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return got.isDone();
        }));
        // get rethrows a failure of the reader, such as the socket read timeout, wrapped in an
        // ExecutionException.
        return got.get();
    }

    /** The phone book of 名片 left while it still reads the phone's contacts: its loader ends without a crash. */
    @Test
    public void phoneBookLeftWhileLoadingCrashesNothing() throws Exception {
        // One contact is put in the phone book so the loader has something to read.
        com.renrirex.commerceonline.AppLauncher.PhoneBook.add("王芳", "13912345678");
        SlowPhoneBook.read = new java.util.concurrent.CountDownLatch(1);
        SlowPhoneBook.loader = null;
        // The slow provider replaces the contacts authority. Its latch is set before registration
        // because query waits on it.
        Robolectric.setupContentProvider(SlowPhoneBook.class, android.provider.ContactsContract.AUTHORITY);
        final Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on any thread, including the loader, are recorded instead of killing the run.
        // The previous handler is restored in the finally block.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            ActivityController<com.velnevik.icolleague2.cmp.mycontacts.activity.LocalContactsActivity> book = Robolectric
                    .buildActivity(com.velnevik.icolleague2.cmp.mycontacts.activity.LocalContactsActivity.class,
                            com.velnevik.icolleague2.cmp.mycontacts.controller.impl.ICMyContactsController.getInstance()
                                    .getLocalContactsIntent(RuntimeEnvironment.getApplication())).setup();
            // The screen is left only once its loader thread is inside the query, so the leave
            // happens mid-load.
            assertTrue("reading the phone book", ImTestSupport.eventually(() -> SlowPhoneBook.loader != null));
            book.get().findViewById(com.velnevik.icolleague2.cmp.mycontacts.R.id.header_bar_tv_back).performClick();
            book.pause().stop().destroy();
            // Releasing the latch lets the query finish after the screen is gone. The join waits
            // up to 10 s, and the idle runs whatever the loader posted back to the main thread.
            SlowPhoneBook.read.countDown();
            SlowPhoneBook.loader.join(10000);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(null, crash[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** The device's phone book, answering only once the test lets it (a phone with a slow contacts provider). */
    public static class SlowPhoneBook extends com.renrirex.commerceonline.AppLauncher.PhoneBook {
        /**
         * Static, because Robolectric creates the provider instance itself; the test reaches it
         * only through these fields. read must be set before any query, or query fails on null.
         */
        static java.util.concurrent.CountDownLatch read;
        /**
         * Written on the loader thread and read on the test thread, hence volatile.
         */
        static volatile Thread loader;

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            loader = Thread.currentThread();
            try {
                // Blocks the querying thread until the test counts the latch down. An interrupt is
                // turned into an IllegalStateException.
                read.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return super.query(uri, projection, selection, args, order);
        }
    }

    /** An entry of the phone book picked from the more panel's 名片 reaches the colleague as a card of it. */
    @Test
    public void cardPickedFromThePhoneBookReachesTheColleague() throws Exception {
        final String chatId = other.createPrivateChat("100001");
        other.say(chatId, "把王芳的电话发我");
        assertTrue("chat arrives", ImTestSupport.eventually(() -> ChatDBUtil.getInstance().queryChatRoomById(chatId) != null));
        com.renrirex.commerceonline.AppLauncher.PhoneBook.add("王芳", "13912345678");
        ChatActivity chat = openChat(chatId).get();
        tapMoreItem(chat, "名片");
        // The 名片 item starts the phone book for a result, and that same intent builds the book
        // screen here.
        Intent asked = shadowOf(chat).getNextStartedActivityForResult().intent;
        final com.velnevik.icolleague2.cmp.mycontacts.activity.LocalContactsActivity book = Robolectric
                .buildActivity(com.velnevik.icolleague2.cmp.mycontacts.activity.LocalContactsActivity.class, asked).setup().get();
        final android.widget.ListView rows = (android.widget.ListView) book.findViewById(com.velnevik.icolleague2.cmp.mycontacts.R.id.listview);
        assertTrue("phone book listed", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return rows.getAdapter() != null && rows.getAdapter().getCount() == 1;
        }));
        // Picking the only row and then confirming sets the book's result. That result is handed
        // back to the chat as if the book had finished.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        book.findViewById(com.velnevik.icolleague2.cmp.mycontacts.R.id.header_bar_tv_more).performClick(); // 确定
        shadowOf(chat).receiveResult(asked, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());

        MessageUiVo row = com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageFactory.getInstance()
                .buildMessageUiVo(nextAttachment());
        assertEquals(com.velnevik.icolleague2.utils.cmp.message.MimeType.EXPANDTEXT, row.getMimeType());
        org.json.JSONObject card = new org.json.JSONObject(row.getContent());
        // A card is sent as expanded text whose JSON has type card and a data array. Its first
        // entry holds the picked name and phone.
        assertEquals("card", card.getString("type"));
        assertEquals("王芳", card.getJSONArray("data").getJSONObject(0).getString("name"));
        assertEquals("13912345678", card.getJSONArray("data").getJSONObject(0).getString("phone"));
        // the message tab sums it up
        com.velnevik.icolleague2.common.MainActivity main = Robolectric.buildActivity(
                com.velnevik.icolleague2.common.MainActivity.class).setup().get();
        main.findViewById(com.renrirex.baoxiaodi.R.id.rb_tab_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView rooms = (android.widget.ListView) main.findViewById(com.renrirex.baoxiaodi.R.id.fragment_message_swipe_listview);
        // The message tab summarises the card with a fixed share text instead of its JSON.
        assertEquals("[分享]分享了一个名片", ((android.widget.TextView) rooms.getAdapter().getView(0, null, rooms)
                .findViewById(R.id.message_fragment_content_tv)).getText().toString());
    }

    /** The record button held for a second sends a voice clip (an .spx file, the kind a voice row plays, of the held time) that its row plays. */
    @Test
    public void heldRecordButtonSendsAVoiceClip() throws Exception {
        // Each AudioRecord the app opens reads from a Microphone at that record's sample rate, so
        // recording yields audio data under Robolectric.
        org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(
                record -> new com.renrirex.commerceonline.AppLauncher.Microphone(record.getSampleRate()));
        final String chatId = other.createPrivateChat("100001");
        other.say(chatId, "语音说吧");
        assertTrue("chat arrives", ImTestSupport.eventually(() -> ChatDBUtil.getInstance().queryChatRoomById(chatId) != null));
        ChatActivity chat = openChat(chatId).get();
        // The voice button swaps the input for the hold-to-talk button, which is laid out by the
        // idle that follows.
        chat.findViewById(R.id.voice_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the shown button is laid out
        android.view.View button = chat.findViewById(R.id.say_btn);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // The touch is placed at the centre of the hold-to-talk button, in window coordinates, so
        // the activity's dispatch delivers it to that button.
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        chat.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Twelve rounds of 100 ms hold the button for about 1.2 s, both in real time for the
        // recording thread and in looper time for the window's timers.
        for (int i = 0; i < 12; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        chat.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1200, android.view.MotionEvent.ACTION_UP, x, y, 0));

        IcolleagueProtocol.MessageRecord got = nextAttachment();
        assertEquals(IcolleagueProtocol.AttachmmentType.AUDIO, got.getAttachment().getAttachmentType());
        org.json.JSONObject clip = new org.json.JSONObject(got.getAttachment().getContent());
        assertTrue(clip.getString("fileName"), clip.getString("fileName").endsWith(".spx"));
        assertTrue(clip.getString("time"), Integer.parseInt(clip.getString("time")) >= 2);
        // The clip's metadata must name an .spx file, a duration of at least 2 and a size above
        // 8000 bytes.
        assertTrue(clip.getString("fileSize"), Integer.parseInt(clip.getString("fileSize")) > 8000);
        // the clip's row plays it
        android.widget.ListView list = (android.widget.ListView) chat.findViewById(R.id.msg_listView);
        android.view.View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        row.findViewById(R.id.content_layout).performClick();
        assertTrue("playing", showsPlaying((android.widget.ImageView) row.findViewById(R.id.voice)));

        // collected (no remark), its favourites row downloads it again and plays it, leaving the file as sent
        java.io.File kept = new java.io.File(com.velnevik.icolleague2.utils.FilePathUtil.getInstance().getAudioPath() + clip.getString("fileName"));
        // The local copy is deleted so the favourites row must download the clip again before it
        // can play.
        kept.delete();
        assertTrue("menu", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle(); // once the clip's file id is kept
            // The long press is repeated on each poll until a menu appears, because the menu is
            // only offered once the clip's file id is kept.
            list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.content_layout).performLongClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        }));
        ((android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(2).performClick(); // 收藏
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        awaitCollected();
        com.velnevik.icolleague2.cmp.mine.activity.MineCollectionActivity favourites = Robolectric
                .buildActivity(com.velnevik.icolleague2.cmp.mine.activity.MineCollectionActivity.class).setup().get();
        android.widget.GridView types = (android.widget.GridView) favourites.findViewById(com.velnevik.icolleague2.cmp.mine.R.id.gridview);
        // The type grid's click is given no view; position 3 selects the voice type.
        types.performItemClick(null, 3, 3); // 语音
        final android.widget.ListView found = ((com.handmark.pulltorefresh.library.PullToRefreshListView) favourites
                .findViewById(com.velnevik.icolleague2.cmp.mine.R.id.listView)).getRefreshableView();
        assertTrue("listed", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // Both an item in the adapter and a laid-out child are needed before the row can be
            // built and clicked.
            return found.getAdapter().getCount() > 0 && found.getChildCount() > 0;
        }));
        // The pull-to-refresh list wraps its adapter with header views, so the first favourite is
        // position 0 of the wrapped adapter.
        android.view.View kept0 = ((android.widget.HeaderViewListAdapter) found.getAdapter()).getWrappedAdapter().getView(0, null, found);
        kept0.findViewById(com.velnevik.icolleague2.cmp.mine.R.id.content_layout).performClick();
        final android.widget.ImageView played = (android.widget.ImageView) kept0.findViewById(com.velnevik.icolleague2.cmp.mine.R.id.content_audio_iv);
        assertTrue("plays once downloaded", ImTestSupport.eventually(() -> showsPlaying(played)));
        // The download finishes in real time, so the test sleeps a second before comparing the
        // file's length with the size sent.
        Thread.sleep(1000);
        assertEquals(Long.parseLong(clip.getString("fileSize")), kept.length());
    }

    /** A colleague's text forwarded from its long-press menu to a colleague without a chat yet reaches him as that text; the message tab gets the new chat's row with it. */
    @Test
    public void textForwardedToAColleagueWithoutAChatReachesHim() throws Exception {
        // A third user with no chat with the phone user yet, logged in before the forward so the
        // pushed record reaches this session.
        ImTestUser third = new ImTestUser(ServerConfig.getInstance().imPort);
        third.login("100003", "leader01");
        final String chatId = other.createPrivateChat("100001");
        other.say(chatId, "报价单今天发");
        assertTrue("chat arrives", ImTestSupport.eventually(() -> ChatDBUtil.getInstance().queryChatRoomById(chatId) != null));
        ChatActivity chat = openChat(chatId).get();
        final android.widget.ListView list = (android.widget.ListView) chat.findViewById(R.id.msg_listView);
        assertTrue("row shown", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getAdapter().getCount() > 0;
        }));
        // Menu item 2 of a text row forwards it, here to the third user.
        forward(chat, list.getAdapter().getView(0, null, list).findViewById(R.id.message), 2, "100003", "王强");

        final java.util.concurrent.Future<IcolleagueProtocol.MessageRecord> got = java.util.concurrent.Executors
                .newSingleThreadExecutor().submit(() -> {
                    IcolleagueProtocol.MessageRecord r = third.nextRecord();
                    // The forwarded text arrives as a Chating record. Records of other types, such
                    // as chat notices, are skipped.
                    while (r.getType() != IcolleagueProtocol.MessageRecord.Type.Chating) {
                        r = third.nextRecord();
                    }
                    return r;
                });
        assertTrue("reaches 王强", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return got.isDone();
        }));
        assertEquals("报价单今天发", got.get().getContent());
        assertTrue("new chat's room", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The new chat's room is stored under the third user as its creator only once the
            // server has given it an id.
            return ChatDBUtil.getInstance().queryChatRoomByCreaterId("100003").getChatId() != null;
        }));
        com.velnevik.icolleague2.common.MainActivity main = Robolectric.buildActivity(
                com.velnevik.icolleague2.common.MainActivity.class).setup().get();
        main.findViewById(com.renrirex.baoxiaodi.R.id.rb_tab_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView rooms = (android.widget.ListView) main.findViewById(com.renrirex.baoxiaodi.R.id.fragment_message_swipe_listview);
        android.view.View row = rooms.getAdapter().getView(0, null, rooms);
        // The top room row is the new chat, titled with the third user's name and showing the
        // forwarded text.
        assertEquals("王强 报价单今天发", ((android.widget.TextView) row.findViewById(R.id.message_fragment_title_tv)).getText() + " "
                + ((android.widget.TextView) row.findViewById(R.id.message_fragment_content_tv)).getText());
        third.close();
    }

    /** A colleague's picture forwarded back to her in the open chat: the chat, opened again, shows it as the user's. */
    @Test
    public void pictureForwardedInTheChatShowsThere() throws Exception {
        final String chatId = other.createPrivateChat("100001");
        other.sayPicture(chatId, "pic-1");
        assertTrue("chat arrives", ImTestSupport.eventually(() -> ChatDBUtil.getInstance().queryChatRoomById(chatId) != null));
        ChatActivity chat = openChat(chatId).get();
        final android.widget.ListView list = (android.widget.ListView) chat.findViewById(R.id.msg_listView);
        assertTrue("row shown", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getAdapter().getCount() > 0;
        }));
        // A picture row's menu sits on its content layout, and forward is item 1 there, unlike
        // item 2 for text. Here it goes back to the colleague in the same chat.
        forward(chat, list.getAdapter().getView(0, null, list).findViewById(R.id.content_layout), 1, "100002", "李娜");
        assertEquals("pic-1", nextAttachment().getAttachment().getAttachId());

        android.widget.ListView again = (android.widget.ListView) openChat(chatId).get().findViewById(R.id.msg_listView);
        // The chat reopened from storage lists the colleague's picture and the user's forwarded
        // copy, which carries the same attachment id.
        assertEquals(2, again.getAdapter().getCount());
        MessageUiVo last = (MessageUiVo) again.getAdapter().getItem(1);
        assertEquals("100001 pic-1", last.getSenderId() + " " + last.getAttachId());
    }

    /** A colleague's text forwarded to her twice in a row, before the server confirms the first: both forwards show 转发成功. */
    @Test
    public void textForwardedTwiceInARowConfirmsBoth() throws Exception {
        final String chatId = other.createPrivateChat("100001");
        other.say(chatId, "报价单今天发");
        assertTrue("chat arrives", ImTestSupport.eventually(() -> ChatDBUtil.getInstance().queryChatRoomById(chatId) != null));
        ChatActivity chat = openChat(chatId).get();
        final android.widget.ListView list = (android.widget.ListView) chat.findViewById(R.id.msg_listView);
        assertTrue("row shown", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getAdapter().getCount() > 0;
        }));
        Intent[] asked = new Intent[2];
        com.velnevik.icolleague2.cmp.mycontacts.activity.TransmitContactsActivity[] picker =
                new com.velnevik.icolleague2.cmp.mycontacts.activity.TransmitContactsActivity[2];
        for (int i = 0; i < 2; i++) {
            // Both pickers are opened and filled before either result is delivered, so the second
            // forward starts before the server confirms the first.
            list.getAdapter().getView(0, null, list).findViewById(R.id.message).performLongClick();
            ((android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                    .getChildAt(2).performClick();
            asked[i] = shadowOf(chat).getNextStartedActivityForResult().intent;
            picker[i] = Robolectric.buildActivity(com.velnevik.icolleague2.cmp.mycontacts.activity.TransmitContactsActivity.class,
                    asked[i]).setup().get();
            picker[i].addItem("100002", "李娜", 1);
        }
        // Toasts from before are cleared, so the count below counts only the two confirmations.
        org.robolectric.shadows.ShadowToast.reset();
        for (int i = 0; i < 2; i++) {
            shadowOf(chat).receiveResult(asked[i], shadowOf(picker[i]).getResultCode(), shadowOf(picker[i]).getResultIntent());
        }
        assertTrue("both confirmed", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Exactly two toasts are expected, one per forward, the last reading 转发成功.
            return org.robolectric.shadows.ShadowToast.shownToastCount() == 2;
        }));
        assertEquals("转发成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The row's menu item 转发 (at item), then the colleague picked as his row in the picker does; the picker's answer reaches the chat. */
    private static void forward(ChatActivity chat, android.view.View pressed, int item, String userId, String name) {
        pressed.performLongClick();
        ((android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(item).performClick();
        Intent asked = shadowOf(chat).getNextStartedActivityForResult().intent;
        com.velnevik.icolleague2.cmp.mycontacts.activity.TransmitContactsActivity picker = Robolectric
                .buildActivity(com.velnevik.icolleague2.cmp.mycontacts.activity.TransmitContactsActivity.class, asked).setup().get();
        // Picking the row in the picker sets the picker's result, which is delivered to the chat
        // as the picker's answer.
        picker.addItem(userId, name, 1);
        shadowOf(chat).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A colleague's text collected from its long-press menu is found in the me tab's favourites. */
    @Test
    public void collectedTextIsFoundInMyFavourites() throws Exception {
        final String chatId = other.createPrivateChat("100001");
        other.say(chatId, "季度报价单已发");
        assertTrue("chat arrives", ImTestSupport.eventually(() -> ChatDBUtil.getInstance().queryChatRoomById(chatId) != null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("isChatRoomExist", true);
        intent.putExtra("chatId", chatId);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        final android.widget.ListView list = (android.widget.ListView) chat.findViewById(R.id.msg_listView);
        assertTrue("row shown", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getAdapter().getCount() > 0;
        }));
        android.view.View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.message).performLongClick();
        android.view.ViewGroup menu = (android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        // On a text row the collect item is child 3, while the voice clip's menu above has it at
        // child 2.
        menu.getChildAt(3).performClick(); // 收藏
        awaitCollected();

        // me tab → favourites, searched by a word of the message
        final com.velnevik.icolleague2.cmp.mine.activity.MineCollectionActivity favourites = Robolectric
                .buildActivity(com.velnevik.icolleague2.cmp.mine.activity.MineCollectionActivity.class).setup().get();
        final android.widget.ListView found = ((com.handmark.pulltorefresh.library.PullToRefreshListView) favourites
                .findViewById(com.velnevik.icolleague2.cmp.mine.R.id.listView)).getRefreshableView();
        ((EditText) favourites.findViewById(com.velnevik.icolleague2.cmp.mine.R.id.search_et)).setText("报价");
        final android.widget.Adapter rows = ((android.widget.HeaderViewListAdapter) found.getAdapter()).getWrappedAdapter();
        assertTrue("listed", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return rows.getCount() == 1;
        }));
        com.velnevik.bean.CollectionBean kept = (com.velnevik.bean.CollectionBean) rows.getItem(0);
        // The favourite records the colleague as the originator, and its content holds the
        // collected text.
        assertEquals("100002", kept.originatorId);
        assertTrue(kept.content, kept.content.contains("季度报价单已发"));
    }

    @Test
    public void pullDownLoadsOlderMessagesFromTheServer() throws Exception {
        // the user's texts from another phone (not pushed to this one), then the colleague's answer
        final String chatId = other.createPrivateChat("100001");
        ImTestUser otherPhone = new ImTestUser(ServerConfig.getInstance().imPort);
        // The same user on a second socket: its texts reach the server but are not pushed to the
        // phone's session, so the phone lacks them locally.
        otherPhone.login("100001", "pass1234");
        otherPhone.say(chatId, "第一条");
        otherPhone.say(chatId, "第二条");
        otherPhone.close();
        // A 10 ms pause keeps the colleague's answer later in time than the user's two texts, so
        // the three sort in the order sent.
        Thread.sleep(10);
        other.say(chatId, "第三条");
        assertTrue("chat arrives", ImTestSupport.eventually(() -> ChatDBUtil.getInstance().queryChatRoomById(chatId) != null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("isChatRoomExist", true);
        intent.putExtra("chatId", chatId);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        final android.widget.ListView list = (android.widget.ListView) chat.findViewById(R.id.msg_listView);

        // The list manager is a private field of ChatActivity, so reflection reaches it to trigger
        // the pull directly.
        java.lang.reflect.Field manager = ChatActivity.class.getDeclaredField("messageListViewManager");
        manager.setAccessible(true);
        final com.velnevik.icolleague2.cmp.message.actions.MessageListViewManager pull =
                (com.velnevik.icolleague2.cmp.message.actions.MessageListViewManager) manager.get(chat);
        // the first pull finds no older local rows and asks the server, which fills the phone's store; a later
        // pull shows them
        assertTrue("older texts above", ImTestSupport.eventually(() -> {
            pull.onRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Exactly three rows means the two older texts from the server now sit above the local
            // one.
            return list.getAdapter().getCount() == 3;
        }));
        for (int i = 0; i < 3; i++) {
            assertEquals(new String[]{"第一条", "第二条", "第三条"}[i], ((MessageUiVo) list.getAdapter().getItem(i)).getContent());
        }
    }

    /** The chat opened on a message id that is not in its local history shows that history (it hung). */
    @Test
    public void chatOpenedOnAMessageNotKeptHereShowsItsHistory() throws Exception {
        final String chatId = other.createPrivateChat("100001");
        other.say(chatId, "在吗？");
        assertTrue("chat arrives", ImTestSupport.eventually(() -> ChatDBUtil.getInstance().queryChatRoomById(chatId) != null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("isChatRoomExist", true);
        intent.putExtra("chatId", chatId);
        // A messageId that is not stored locally; the window must still list the chat's history
        // starting with the colleague's text.
        intent.putExtra("messageId", "not-kept-here");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        android.widget.ListView list = (android.widget.ListView) chat.findViewById(R.id.msg_listView);
        assertEquals("在吗？", ((MessageUiVo) list.getAdapter().getItem(0)).getContent());
    }

    /** Another chat removed (as the system notice 103 closes it) leaves the open chat open; its own closes it. */
    @Test
    public void closeOfAnotherChatLeavesTheOpenChat() throws Exception {
        final String chatId = other.createPrivateChat("100001");
        other.say(chatId, "在吗？");
        assertTrue("chat arrives", ImTestSupport.eventually(() -> ChatDBUtil.getInstance().queryChatRoomById(chatId) != null));
        ActivityController<ChatActivity> controller = openChat(chatId);
        Intent close = new Intent(com.velnevik.icolleague2.utils.Constants.getCloseChatReceiverAction(RuntimeEnvironment.getApplication()));
        // A close broadcast for a different chat id must leave this window running.
        close.putExtra("chatId", "another-chat");
        RuntimeEnvironment.getApplication().sendBroadcast(close);
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertFalse(controller.get().isFinishing());
        // The same intent is sent again with the extra replaced by this chat's id, and that close
        // must finish the window.
        close.putExtra("chatId", chatId);
        RuntimeEnvironment.getApplication().sendBroadcast(close);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    /** A voice starting to play shows the speaker / earpiece switch, which hides again after 5 s. */
    @Test
    public void playingVoiceShowsTheSpeakerSwitchForFiveSeconds() throws Exception {
        final String chatId = other.createPrivateChat("100001");
        other.say(chatId, "在吗？");
        assertTrue("chat arrives", ImTestSupport.eventually(() -> ChatDBUtil.getInstance().queryChatRoomById(chatId) != null));
        ActivityController<ChatActivity> controller = openChat(chatId);
        android.view.View speaker = controller.get().findViewById(R.id.speaker_phone_layout);
        // The start-play broadcast is sent directly, so no voice has to play for the switch to
        // show.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(
                com.velnevik.icolleague2.utils.Constants.getStartPlayVoiceReceiverAction(RuntimeEnvironment.getApplication())));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, speaker.getVisibility());
        // Six seconds of looper time pass the 5 s hide timer without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(android.view.View.GONE, speaker.getVisibility());
        controller.pause().stop().destroy();
    }
}
