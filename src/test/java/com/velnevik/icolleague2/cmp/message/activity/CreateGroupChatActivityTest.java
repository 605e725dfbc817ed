/*
 * Drives group creation. The screen is opened with IS_CREATE true and is handed the contacts
 * picker's answer by a direct onActivityResult call. A name is then typed and the create button is
 * clicked. The test waits for the activity to finish and checks two things: that the server store
 * holds a chat with that name containing both a picked member and the creator 100001, and that
 * ChatActivity was started next.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.ImTestSupport;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import server.im.ImServer;

/**
 * Create group chat: with members picked and a name given, the create
 * button makes the group on the server and opens its chat window.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupChatActivityTest {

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
    public void groupIsCreatedAndItsChatOpens() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CreateGroupChatActivity.class);
        start.putExtra("IS_CREATE", true);
        final CreateGroupChatActivity activity = Robolectric.buildActivity(CreateGroupChatActivity.class, start)
                .setup().get();
        // the contacts picker's answer (request 20): the chosen members
        ArrayList<ContactVo> picked = new ArrayList<ContactVo>();
        // Only the contact id is set on each ContactVo, so the ids are the only member data the
        // create request can carry.
        for (String id : new String[]{"100002", "100003"}) {
            ContactVo contact = new ContactVo();
            contact.setContactId(id);
            picked.add(contact);
        }
        Intent answer = new Intent();
        answer.putExtra("NAME_LIST", picked);
        // No picker screen is launched; the test relies on request code 20 with RESULT_OK and the
        // NAME_LIST extra being what the screen reads as the chosen members.
        activity.onActivityResult(20, Activity.RESULT_OK, answer);
        ((TextView) activity.findViewById(R.id.group_name_tv)).setText("新项目组");
        activity.findViewById(R.id.create_group_btn).performClick();

        assertTrue("created", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                return activity.isFinishing();
            }
        }));
        assertTrue(ImServer.store().hasChatWith("新项目组", "100003"));
        // 100001 was never in the picked list, so this passes only if the creator is added to the
        // group as well.
        assertTrue(ImServer.store().hasChatWith("新项目组", "100001"));
        // getNextStartedActivity returns the earliest started intent not yet taken, here expected
        // to be the chat window opened after creation.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    }
}
