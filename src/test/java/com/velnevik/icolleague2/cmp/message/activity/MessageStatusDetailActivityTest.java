/*
 * Checks the read-status detail screen for a group message that nobody else has read yet. A second
 * client creates a three-person group, sends a message and gets back its id. The screen opened
 * with that msgId is expected to list two members under unread and none under read. The unread
 * list fills later, so the test polls with the main looper idled on each try, and only then
 * switches to the read tab.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;

import com.velnevik.icolleague2.cmp.ImTestSupport;
import com.velnevik.icolleague2.cmp.ImTestUser;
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

import java.util.concurrent.Callable;

/**
 * Read-status detail: for a group message nobody has read yet, the
 * screen loads the members from the read-status service and lists both under "unread".
 */
@RunWith(RobolectricTestRunner.class)
public class MessageStatusDetailActivityTest {

    @Before
    public void up() throws Exception {
        // Every test starts the services and logs in as 100001, one of the message's recipients.
        ImTestSupport.start();
        ImTestSupport.login("100001", "pass1234");
    }

    @After
    public void down() throws Exception {
        ImTestSupport.stop();
    }

    @Test
    public void unreadMembersAreListed() throws Exception {
        // The group is 100001, 100002 and 100003 with 100002 as sender, so the two others are the
        // ones expected under unread.
        ImTestUser sender = new ImTestUser(ServerConfig.getInstance().imPort);
        sender.login("100002", "secret88");
        String chatId = sender.createChat(IcolleagueProtocol.ChatType.Colleague, "项目组", "100001", "100002", "100003");
        String msgId = sender.sayForId(chatId, "周五交周报");
        sender.close();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageStatusDetailActivity.class);
        intent.putExtra("msgId", msgId);
        MessageStatusDetailActivity activity = Robolectric.buildActivity(MessageStatusDetailActivity.class, intent)
                .setup().get();
        ((RadioButton) activity.findViewById(R.id.message_status_unread_rb)).setChecked(true);
        // Both tabs show their rows in this one list, so the same adapter is read after each tab
        // switch.
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        assertTrue("unread members listed", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                return list.getAdapter().getCount() == 2;
            }
        }));
        ((RadioButton) activity.findViewById(R.id.message_status_read_rb)).setChecked(true);
        // After the switch to the read tab the same list must show zero rows; this is read without
        // polling, right after the unread rows arrived.
        assertEquals(0, list.getAdapter().getCount());
    }
}
