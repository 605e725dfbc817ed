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
 * Chat window (job "chat window"): opened on a colleague's private chat, it lists the
 * colleague's message; a typed text is sent with the send button and reaches the colleague.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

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
        intent.putExtra("isChatRoomExist", true);
        intent.putExtra("chatId", chatId);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity activity = controller.get();
        // the window sets its listeners 200 ms after creation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        EditText input = (EditText) activity.findViewById(R.id.msg_et);
        input.setText("马上到");
        activity.findViewById(R.id.send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        IcolleagueProtocol.MessageRecord got = other.nextRecord();
        while (!"马上到".equals(got.getContent())) {
            got = other.nextRecord();
        }
        assertEquals(chatId, got.getChatId());
        assertEquals("", input.getText().toString());
        // the list shows the colleague's question and the answer
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.msg_listView);
        assertTrue(list.getAdapter().getCount() >= 2);
        controller.pause().stop().destroy();
    }
}
