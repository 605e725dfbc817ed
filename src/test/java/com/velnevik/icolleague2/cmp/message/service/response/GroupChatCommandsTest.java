/*
 * Checks that group-chat commands sent by a second signed-in account reach the first account.
 * Setup starts the support environment and logs in 100001, then opens a second connection as
 * 100002 on the IM port the app is configured with; teardown closes that connection before
 * stopping the environment. One test watches the message tab's list adapter. One checks that the
 * tab's search field starts the search screen exactly once on focus. One follows a group through
 * creation, rename and dissolve by reading the chat room table with the chat id that createChat
 * returned.
 */
package com.velnevik.icolleague2.cmp.message.service.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.renrirex.baoxiaodi.R;
import com.velnevik.icolleague2.cmp.ImTestSupport;
import com.velnevik.icolleague2.cmp.ImTestUser;
import com.velnevik.icolleague2.cmp.message.activity.SearchActivity;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.ChatRoomUiVo;
import com.velnevik.icolleague2.common.MainActivity;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

/**
 * Command records: a colleague creates a group with the user in it,
 * renames it and dissolves it; each change lands in the user's conversation table; the new group
 * is listed in the message tab at once.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatCommandsTest {

    /**
     * Second account that issues the group commands; it is created in each setup and closed in
     * each teardown.
     */
    private ImTestUser other;

    @Before
    public void up() throws Exception {
        ImTestSupport.start();
        // 100001 is the account whose screens and tables every test inspects.
        ImTestSupport.login("100001", "pass1234");
        // The second user connects to the same IM port the app reads from ServerConfig, so its
        // commands go through the server the app is attached to.
        other = new ImTestUser(ServerConfig.getInstance().imPort);
        other.login("100002", "secret88");
    }

    @After
    public void down() throws Exception {
        // The second connection is closed first, the reverse of the setup order.
        other.close();
        ImTestSupport.stop();
    }

    @Test
    public void groupAColleagueCreatesShowsAtOnceInTheMessageTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_tab_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) main.findViewById(R.id.fragment_message_swipe_listview);
        // The list starts empty, so the count of one checked later can only come from the group
        // the colleague creates.
        assertEquals(0, list.getAdapter().getCount());

        // Both accounts are members and no message is sent; the returned chat id is not needed
        // here because the row is matched by its title.
        other.createChat(IcolleagueProtocol.ChatType.Colleague, "项目组", "100001", "100002");
        assertTrue("listed before anyone speaks", ImTestSupport.eventually(() -> {
            // Idling the main looper runs the UI updates posted since the last check, so the
            // adapter count can reflect the incoming group.
            shadowOf(Looper.getMainLooper()).idle();
            return list.getAdapter().getCount() == 1
                    && "项目组".equals(((ChatRoomUiVo) list.getAdapter().getItem(0)).getTitle());
        }));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // lays the window out as a device does
    public void messageTabSearchFieldOpensSearchOnceWhenFocused() throws Exception {
        // the field opens search on focus and drops it: the focus must not come straight back to it
        // (StackOverflowError when a member quit a group and the tab came back)
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_tab_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the intents started while the activity was built, so the checks below see only
        // what the focus request starts.
        shadowOf(main).clearNextStartedActivities();

        main.findViewById(R.id.search_et).requestFocus();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A null here means the one focus request started exactly one activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void groupCreatedRenamedAndDissolvedByAColleague() throws Exception {
        // createChat returns the chat id assigned to the new group, and that id is the key for
        // every lookup below.
        final String chatId = other.createChat(IcolleagueProtocol.ChatType.Colleague, "项目组", "100001", "100002");
        assertTrue("group arrives", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The room is read again from the chat table on each poll because the command
                // arrives asynchronously; null means it has not been stored yet.
                ChatRoomVo room = ChatDBUtil.getInstance().queryChatRoomById(chatId);
                return room != null && "项目组".equals(room.getTitle());
            }
        }));
        ChatRoomVo room = ChatDBUtil.getInstance().queryChatRoomById(chatId);
        // The stored creator is the colleague who sent the create command, not the signed-in user.
        assertEquals("100002", room.getCreaterId());
        assertTrue(room.isEnabled());

        // Rename keeps the chat id, so only the title in the same row is expected to change.
        other.rename(chatId, "新项目组");
        assertTrue("rename arrives", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ChatRoomVo room = ChatDBUtil.getInstance().queryChatRoomById(chatId);
                return room != null && "新项目组".equals(room.getTitle());
            }
        }));

        other.dissolve(chatId);
        assertTrue("dissolve arrives", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ChatRoomVo room = ChatDBUtil.getInstance().queryChatRoomById(chatId);
                // Dissolve is accepted either as the row being gone or as the row kept but
                // disabled.
                return room == null || !room.isEnabled();
            }
        }));
    }
}
