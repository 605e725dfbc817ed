/*
 * Robolectric tests of MessageReplyActivity. The first test creates a group post as bob on the
 * kit's server, signs alice in, types a reply and taps send. It then waits for the screen to
 * finish and checks both the result intent and the server's reply list for the thread. The second
 * test checks the smiley panel's delete key: with the cursor after the first character, it removes
 * that character and leaves the bracketed code at the end intact. Both tests wait for
 * AccountManager to report a current user before they build the screen.
 */
package com.welbefen.kit.internal.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** A reply to a circle post goes to the kit's server in the post's thread and comes back to the detail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageReplyActivityTest {

    private KitTestAccess kit;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        kit = new KitTestAccess(app);
    }

    @After
    public void tearDown() {
        kit.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void replyIsPostedInTheThread() throws Exception {
        final String bob = kit.signIn("bob");
        int aliceId = kit.userId(kit.signIn("alice"));
        String groupId = ((JSONObject) kit.call("POST", "/api/v1/groups", bob, "name", "team", "user_ids",
                String.valueOf(aliceId))).getString("id");
        final int postId = ((JSONArray) kit.call("POST", "/api/v1/messages", bob, "body", "plan ready", "group_id", groupId))
                .getJSONObject(0).getJSONObject("messageItemPO").getIntValue("id");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        Intent intent = new Intent(app, MessageReplyActivity.class);
        // replied_to_id is passed as a string, even though the post id is an int.
        intent.putExtra("replied_to_id", String.valueOf(postId));
        final MessageReplyActivity activity = Robolectric.buildActivity(MessageReplyActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.text)).setText("looks good");
        // title_right_button sends the reply. The screen finishes later, not during the click, so
        // the test polls isFinishing.
        activity.findViewById(R.id.title_right_button).performClick();

        KitTestAccess.await(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the reply as an ArrayList of MessagePO under the key reply, hence the
        // unchecked cast. The plain body of its first entry must equal the typed text.
        ArrayList<MessagePO> replies = (ArrayList<MessagePO>) shadowOf(activity).getResultIntent().getSerializableExtra("reply");
        assertEquals("looks good", replies.get(0).getMessageItemPO().getBody().getPlain());
        // The server is read with bob's session. It must hold exactly one reply, whose sender
        // login_name is alice.
        JSONArray onServer = (JSONArray) kit.call("GET", "/api/v1/threads/" + postId + "/replies", bob);
        assertEquals(1, onServer.size());
        assertEquals("alice", onServer.getJSONObject(0).getJSONObject("senderPO").getString("login_name"));
    }

    @Test
    public void theDeleteKeyRemovesTheCharacterBeforeTheCursor() throws Exception {
        kit.signIn("alice");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        Intent intent = new Intent(app, MessageReplyActivity.class);
        // Nothing is sent in this test, so any replied_to_id works; only the text editing is
        // exercised.
        intent.putExtra("replied_to_id", "1");
        MessageReplyActivity activity = Robolectric.buildActivity(MessageReplyActivity.class, intent).setup().get();
        EditText text = (EditText) activity.findViewById(R.id.text);
        text.setText("ab[微笑]");
        // The cursor sits after a, so a delete removes a and not the code at the end: ab followed
        // by the code becomes b followed by the code.
        text.setSelection(1);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.smiley_panel_flipper);
        // Page 1 of the smiley pager is instantiated directly to get its GridView. Its last cell
        // is the delete key pressed next.
        android.widget.GridView grid = (android.widget.GridView) pager.getAdapter().instantiateItem(pager, 1);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        assertEquals("b[微笑]", text.getText().toString());
    }
}
