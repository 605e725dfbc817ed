/*
 * Renames a group from its edit screen. User 100002 creates a two-member colleague chat. The
 * static fields GroupChatInfoActivity.chatId and CreateGroupChatActivity.IS_CREATE are then set
 * the way the info screen leaves them, since the intent carries only the current name under
 * CONTENT. After a new name is typed and save is clicked, the test waits for the activity to
 * finish and reads the title back from the server store.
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

import server.im.ImServer;

/**
 * Group name: a member renames the group from the group info's
 * edit screen; the server keeps the new title and the screen closes on its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class EditGroupNameIntroduceActivityTest {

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
    public void renameIsSavedAndTheScreenCloses() throws Exception {
        ImTestUser owner = new ImTestUser(ServerConfig.getInstance().imPort);
        owner.login("100002", "secret88");
        final String chatId = owner.createChat(IcolleagueProtocol.ChatType.Colleague, "项目组", "100001", "100002");
        owner.close();

        // as GroupChatInfoActivity: its chat, then the edit screen with the current name
        GroupChatInfoActivity.chatId = chatId;
        // These are static fields, so they are set before buildActivity(...).setup(), which takes
        // the screen through onCreate to onResume. Their values also carry over to any later test
        // in the same JVM.
        CreateGroupChatActivity.IS_CREATE = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditGroupNameIntroduceActivity.class);
        intent.putExtra("CONTENT", "项目组");
        final EditGroupNameIntroduceActivity activity = Robolectric.buildActivity(EditGroupNameIntroduceActivity.class, intent)
                .setup().get();
        ((EditText) activity.findViewById(R.id.group_name_et)).setText("项目二组");
        // The save answer comes back from the server asynchronously, hence the polling below
        // rather than an immediate check.
        activity.findViewById(R.id.save_group_name_btn).performClick();

        assertTrue("closed on the answer", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                return activity.isFinishing();
            }
        }));
        // The title is read straight from the server store, so the test checks the saved value
        // rather than anything shown on screen.
        assertEquals("项目二组", ImServer.store().title(chatId));
    }
}
