/*
 * Runs the web-card composer against the kit's test server. First bob creates a group that
 * includes alice, and the kit is signed in as alice on that group. Then the composer is started
 * with a ShareLink extra. The test checks the preview, types a comment and sends. It then polls
 * bob's view of the group feed until the post arrives, and compares the post's plain body and its
 * graphVO title and url with what was shared. Each test gets a new KitTestAccess from setUp, and
 * tearDown stops it.
 */
package com.welbefen.kit.internal.circle;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.ShareLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A web card shared into the circle is shown as a preview and posted with the comment; the post carries the card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewMessageShareGraphActivityTest {

    private KitTestAccess kit;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Built from the Robolectric application context for every test, so no server state or kit
        // sign-in carries over between tests.
        kit = new KitTestAccess(app);
    }

    @After
    public void tearDown() {
        kit.stop();
    }

    @Test
    public void postsTheCardWithTheComment() throws Exception {
        String bob = kit.signIn("bob");
        // alice signs in on the server only to get her user id; her token is not used.
        int aliceId = kit.userId(kit.signIn("alice"));
        // bob owns the group and adds alice as a member, so bob can read the group feed
        // afterwards.
        final int groupId = ((JSONObject) kit.call("POST", "/api/v1/groups", bob, "name", "team", "user_ids",
                String.valueOf(aliceId))).getIntValue("id");
        // The kit posts as alice, into this group.
        kit.signInToKit("alice", groupId);

        ShareLink link = new ShareLink();
        link.setTitle("Quarterly report");
        link.setUrl("http://127.0.0.1/report.html");
        link.setDesc("numbers");
        Intent intent = new Intent(app, NewMessageShareGraphActivity.class);
        // The send-to choice is turned off, so the target group comes only from SELECTED_GROUP_ID.
        intent.putExtra(NewMessageActivity.IS_NEED_SEND_CONTACT, false);
        intent.putExtra(NewMessageActivity.SELECTED_GROUP_ID, groupId);
        // The key is a plain string, so it must match the one the activity reads the card under.
        intent.putExtra("MXKIT_WEB_SHARE_GRAPH", link);
        NewMessageShareGraphActivity activity = Robolectric.buildActivity(NewMessageShareGraphActivity.class, intent).setup().get();
        // The preview title comes from the ShareLink extra and is already shown once setup
        // returns.
        assertEquals("Quarterly report", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        ((EditText) activity.findViewById(R.id.text)).setText("worth reading");
        activity.findViewById(R.id.title_right_button).performClick();

        final String path = "/api/v1/messages?type=group&group_id=" + groupId;
        // Sending is asynchronous, so the test polls until exactly one post is in the group.
        KitTestAccess.await(() -> ((JSONArray) kit.call("GET", path, bob)).size() == 1);
        JSONObject item = ((JSONArray) kit.call("GET", path, bob)).getJSONObject(0).getJSONObject("messageItemPO");
        assertEquals("worth reading", item.getJSONObject("body").getString("plain"));
        assertEquals("Quarterly report", item.getJSONObject("graphVO").getString("title"));
        assertEquals("http://127.0.0.1/report.html", item.getJSONObject("graphVO").getString("url"));
    }
}
