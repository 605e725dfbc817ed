/*
 * Checks that flipping the top switch on the private chat info screen ends with the chat marked as
 * top in the local chat table. A second client opens a private chat with the logged-in user and
 * sends a line, and the test waits until that chat room row exists locally before opening the
 * screen. The click is expected to go out to the server and come back as a record that sets isTop
 * to 1, so the test polls the database with the main looper idled on each try.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.velnevik.icolleague2.cmp.ImTestSupport;
import com.velnevik.icolleague2.cmp.ImTestUser;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Private chat info: the top switch sends the change to the server,
 * and the command record it sends back puts the chat on top in the conversation table.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatInfoActivityTest {

    @Before
    public void up() throws Exception {
        ImTestSupport.start();
        ImTestSupport.login("100001", "pass1234");
    }

    @After
    public void down() throws Exception {
        ImTestSupport.stop();
    }

    @Test
    public void topSwitchPutsTheChatOnTop() throws Exception {
        ImTestUser other = new ImTestUser(ServerConfig.getInstance().imPort);
        other.login("100002", "secret88");
        final String chatId = other.createPrivateChat("100001");
        // A message is sent so the chat reaches the local table; the first poll waits for that
        // row.
        other.say(chatId, "你好");
        other.close();
        assertTrue("chat arrives", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChatDBUtil.getInstance().queryChatRoomById(chatId) != null;
            }
        }));
        // The room must not start on top, or the later check would pass without the click having
        // any effect.
        assertTrue(ChatDBUtil.getInstance().queryChatRoomById(chatId).isTop() != 1);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivateChatInfoActivity.class);
        intent.putExtra("chatId", chatId);
        PrivateChatInfoActivity activity = Robolectric.buildActivity(PrivateChatInfoActivity.class, intent).setup().get();
        // The click is the only action; nothing here writes isTop, so the value must come through
        // the server.
        activity.findViewById(R.id.set_top_togglebtn).performClick();

        assertTrue("on top", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                ChatRoomVo room = ChatDBUtil.getInstance().queryChatRoomById(chatId);
                // A null room counts as not yet on top, so the poll keeps waiting instead of
                // failing.
                return room != null && room.isTop() == 1;
            }
        }));
    }
}
