package com.velnevik.icolleague2.cmp.message.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.im.ImServer;

/**
 * Group chat info (quit): a member confirms leaving the group; the
 * server drops the member, the chat leaves the local tables and the screen closes, also on a screen
 * opened again while the last one was still going.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatInfoActivityTest {

    @Before
    public void up() throws Exception {
        ImTestSupport.start();
        ImTestSupport.login("100001", "pass1234");
    }

    @After
    public void down() throws Exception {
        ImTestSupport.stop();
    }

    /** The confirmation dialog among the shown ones (a progress dialog may be up as well). */
    private static Dialog confirmation() {
        Dialog confirm = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.custom_dialog_positive) != null) {
                confirm = d;
            }
        }
        return confirm;
    }

    @Test
    public void memberQuitsTheGroup() throws Exception {
        String chatId = group();
        quit(Robolectric.buildActivity(GroupChatInfoActivity.class, info(chatId)).setup().get(), chatId);
    }

    /** The info screen opened again while the last one was still going: that one's end leaves the new screen its group. */
    @Test
    public void memberQuitsFromAScreenOpenedBeforeTheLastOneWent() throws Exception {
        String chatId = group();
        ActivityController<GroupChatInfoActivity> last = Robolectric.buildActivity(GroupChatInfoActivity.class, info(chatId)).setup();
        GroupChatInfoActivity screen = Robolectric.buildActivity(GroupChatInfoActivity.class, info(chatId)).setup().get();
        last.pause().stop().destroy();
        quit(screen, chatId);
    }

    /** A group of the user's, made by a colleague, once it has reached this phone. */
    private static String group() throws Exception {
        ImTestUser owner = new ImTestUser(ServerConfig.getInstance().imPort);
        owner.login("100002", "secret88");
        final String chatId = owner.createChat(IcolleagueProtocol.ChatType.Colleague, "项目组", "100001", "100002", "100003");
        owner.close();
        assertTrue("group arrives", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChatDBUtil.getInstance().queryChatRoomById(chatId) != null;
            }
        }));
        return chatId;
    }

    private static Intent info(String chatId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupChatInfoActivity.class);
        intent.putExtra("chatId", chatId);
        return intent;
    }

    /** The user quits the group from the screen: the server drops him, the chat leaves the local tables and the screen closes. */
    private static void quit(final GroupChatInfoActivity activity, String chatId) throws Exception {
        // the screen asks the server for the group (GetChat) when it opens: that answer sets the listeners
        final android.view.View quit = activity.findViewById(R.id.dissolution_discuss_btn);
        assertTrue("group loaded", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                return quit.hasOnClickListeners();
            }
        }));
        quit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = confirmation();
        assertNotNull(confirm);
        confirm.findViewById(R.id.custom_dialog_positive).performClick();

        assertTrue("left", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                return activity.isFinishing();
            }
        }));
        assertTrue(!ImServer.store().isMember(chatId, "100001"));
        assertTrue(ChatDBUtil.getInstance().queryChatRoomById(chatId) == null);
    }
}
