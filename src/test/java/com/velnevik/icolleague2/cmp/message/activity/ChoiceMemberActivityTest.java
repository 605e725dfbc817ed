/*
 * Exercises the member picker against the running test server: user 100002 creates a three-person
 * colleague chat, and the picker is opened with that chat's id while 100001 is logged in. The test
 * waits for the list to show two entries, clicks the first one, and expects the screen to finish
 * with RESULT_OK and a ContactVo under the extra key "menber". Each test starts the support and
 * logs in as 100001 first, and stops the support afterwards.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.velnevik.icolleague2.cmp.ImTestSupport;
import com.velnevik.icolleague2.cmp.ImTestUser;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;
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
 * Choose a member (the chat's @ list): the group's other members are
 * listed (fetched from the server when none are stored) and the picked one goes back to the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceMemberActivityTest {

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
    public void otherMembersAreListedAndThePickReturns() throws Exception {
        ImTestUser owner = new ImTestUser(ServerConfig.getInstance().imPort);
        owner.login("100002", "secret88");
        // The owner 100002 puts the logged-in user 100001 and 100003 in the chat, so the picker
        // has three members to work from.
        String chatId = owner.createChat(IcolleagueProtocol.ChatType.Colleague, "项目组", "100001", "100002", "100003");
        // The owner's connection is closed before the screen opens, so only the phone's own
        // session stays connected during the check.
        owner.close();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoiceMemberActivity.class);
        intent.putExtra("CHAT_ID", chatId);
        final ChoiceMemberActivity activity = Robolectric.buildActivity(ChoiceMemberActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.member_list);
        assertTrue("members listed", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Draining the main looper on each poll applies any network results posted to the
                // UI thread before the adapter count is read.
                shadowOf(Looper.getMainLooper()).idle();
                // Two is three members minus the logged-in user 100001.
                return list.getAdapter().getCount() == 2;
            }
        }));

        list.performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ContactVo picked = (ContactVo) shadowOf(activity).getResultIntent().getSerializableExtra("menber");
        // Both other members are accepted because the test does not fix the row order.
        assertTrue(picked.getContactId().equals("100002") || picked.getContactId().equals("100003"));
    }
}
