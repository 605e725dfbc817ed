/*
 * Runs the join-application screen under Robolectric with a live IM session. A second client,
 * logged in as the chat's owner, creates a colleague chat and makes it searchable. The screen is
 * opened with that chat id, a note is typed and the header's right-hand button is pressed. The
 * test then reads the owner's incoming records until an Apply record arrives, and checks that its
 * JSON content names the chat, the applicant and the note.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

/**
 * Apply to join: the request with the typed note goes to the server, which
 * hands the group's owner an application notice; the screen closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyMsgActivityTest {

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
    public void applicationReachesTheOwner() throws Exception {
        // The owner is a separate protocol client on the same IM port as the app under test, so
        // the application has to travel through the server to be seen.
        ImTestUser owner = new ImTestUser(ServerConfig.getInstance().imPort);
        owner.login("100002", "secret88");
        String chatId = owner.createChat(IcolleagueProtocol.ChatType.Colleague, "销售部群", "100002", "100003");
        owner.makeSearchable(chatId);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyMsgActivity.class);
        // The chat id in this extra and the typed note are the screen's only inputs.
        intent.putExtra("CHAT_ID", chatId);
        VerifyMsgActivity activity = Robolectric.buildActivity(VerifyMsgActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.verify_et)).setText("我是销售部新人");
        // Pressing the header button sends the request. The screen is asserted to be finishing at
        // once, without waiting for any server reply.
        activity.findViewById(R.id.header_bar_tv_more).performClick();
        assertTrue(activity.isFinishing());

        IcolleagueProtocol.MessageRecord notice = owner.nextRecord();
        // Other records, such as those caused by creating the chat, can reach the owner first, so
        // anything that is not an Apply record is skipped.
        while (notice.getType() != IcolleagueProtocol.MessageRecord.Type.Apply) {
            notice = owner.nextRecord();
        }
        com.google.gson.JsonObject content = com.google.gson.JsonParser.parseString(notice.getContent()).getAsJsonObject();
        assertEquals(chatId, content.get("chatId").getAsString());
        assertEquals("100001", content.get("userId").getAsString());
        // The disp text is used as the assertion message, so a failure shows what the notice
        // actually said.
        assertTrue(content.get("disp").getAsString(), content.get("disp").getAsString().contains("我是销售部新人"));
        owner.close();
    }
}
