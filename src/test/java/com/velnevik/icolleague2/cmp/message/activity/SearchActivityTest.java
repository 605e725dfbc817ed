/*
 * Exercises the local message search screen against messages that first reach the local database
 * through a second client. One test turns on the private chat filter, types a word found in one
 * stored message and expects one group with one row, then types a word nobody sent and expects an
 * empty or hidden list. The other stores the same text in four group chats and taps the first row
 * under the group header, expecting the started activity's title to match that row. Both wait
 * until the message rows are stored before building the screen.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.velnevik.icolleague2.cmp.ImTestSupport;
import com.velnevik.icolleague2.cmp.ImTestUser;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.SearchListItemUiVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

/**
 * Local search: a word typed in the search screen finds the stored message
 * of a private chat, grouped under private chats; a word nobody wrote finds nothing; a tapped row of a
 * group with more hits than it shows opens the chat of that row.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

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
    public void typedWordFindsTheStoredMessage() throws Exception {
        ImTestUser other = new ImTestUser(ServerConfig.getInstance().imPort);
        other.login("100002", "secret88");
        final String chatId = other.createPrivateChat("100001");
        other.say(chatId, "下午三点开会");
        other.close();
        // Polls until the chat's last message is stored locally, since the search is expected to
        // find stored messages.
        assertTrue("message stored", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MessageDBUtil.getInstance().queryLastMessageUiVo(chatId) != null;
            }
        }));

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.search_private_cb)).setChecked(true);
        EditText input = (EditText) activity.findViewById(R.id.search_et);
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.group_log_lv);

        // No action key is sent; typing alone is expected to update the list, which the checks
        // read straight away without idling.
        input.setText("开会");
        assertEquals(View.VISIBLE, list.getVisibility());
        // One group, the private chats, holding one row for the one matching message.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));

        input.setText("出差");
        // Either a hidden list or an adapter with no groups counts as no result.
        assertTrue(list.getVisibility() != View.VISIBLE || list.getExpandableListAdapter().getGroupCount() == 0);
    }

    @Test
    public void tappedRowOfAGroupWithMoreHitsOpensTheChatItShows() throws Exception {
        ImTestUser other = new ImTestUser(ServerConfig.getInstance().imPort);
        other.login("100002", "secret88");
        final String[] chats = new String[4];
        for (int i = 0; i < 4; i++) {
            // Each of the four groups gets the same message text, so one search word hits all
            // four.
            chats[i] = other.createChat(IcolleagueProtocol.ChatType.Colleague, "项目组" + i, "100001", "100002");
            other.say(chats[i], "周五交报价");
        }
        other.close();
        // Each chat must have both its room row and its last message stored before the search
        // runs.
        assertTrue("messages stored", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String chatId : chats) {
                    if (ChatDBUtil.getInstance().queryChatRoomById(chatId) == null
                            || MessageDBUtil.getInstance().queryLastMessageUiVo(chatId) == null) {
                        return false;
                    }
                }
                return true;
            }
        }));

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.group_log_lv);
        ((EditText) activity.findViewById(R.id.search_et)).setText("报价");
        // Group 0 is expected to hold all four hits.
        assertEquals(4, list.getExpandableListAdapter().getChildrenCount(0));
        // The title of child 0 of group 0 is kept to compare with the chat that the tap opens.
        String shown = ((SearchListItemUiVo) list.getExpandableListAdapter().getChild(0, 0)).getTitle();
        // the group's first row, below its header
        list.performItemClick(null, 1, 0);
        // Flat position 1 is the first child of group 0, so the title extra of the started chat
        // must equal that child's title.
        assertEquals(shown, Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("title"));
    }
}
