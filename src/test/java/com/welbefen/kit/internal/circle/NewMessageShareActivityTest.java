/*
 * Robolectric test that sharing a circle post again creates a new group post that carries the
 * original. Bob creates a group with alice and posts in it, and alice signs in to the kit for that
 * group. ShareAction on a host activity starts NewMessageShareActivity for a result. The test
 * builds that screen from the captured intent with the group preset, types a comment and sends. It
 * then polls the group's messages until there are two and checks that the one holding
 * sharedMessagePO has both the comment and the original body.
 */
package com.welbefen.kit.internal.circle;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.ShareAction;
import com.welbefen.kit.internal.common.AboutActivity;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** A circle post shared again with a comment reaches the group as a new post carrying the shared one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewMessageShareActivityTest {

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
    public void sharesThePostWithAComment() throws Exception {
        String bob = kit.signIn("bob");
        int aliceId = kit.userId(kit.signIn("alice"));
        final int groupId = ((JSONObject) kit.call("POST", "/api/v1/groups", bob, "name", "team", "user_ids",
                String.valueOf(aliceId))).getIntValue("id");
        JSONObject post = ((JSONArray) kit.call("POST", "/api/v1/messages", bob, "body", "plan ready", "group_id",
                String.valueOf(groupId))).getJSONObject(0);
        kit.signInToKit("alice", groupId);

        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The post JSON is re-parsed into a MessagePO for ShareAction. shareToCircle starts the
        // share screen for a result, and the test captures that intent from the host's shadow.
        new ShareAction(host, JSON.parseObject(post.toJSONString(), MessagePO.class)).shareToCircle();
        Intent intent = Shadows.shadowOf(host).getNextStartedActivityForResult().intent;
        // The captured intent gets the group preset before the share screen is built from it.
        intent.putExtra(NewMessageActivity.IS_NEED_SEND_CONTACT, false);
        intent.putExtra(NewMessageActivity.SELECTED_GROUP_ID, groupId);
        NewMessageShareActivity activity = Robolectric.buildActivity(NewMessageShareActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.plugin).findViewById(R.id.text)).setText("worth reading");
        // The comment was typed into the text field inside the plugin view, so it is found through
        // plugin first. title_right_button then sends the share.
        activity.findViewById(R.id.title_right_button).performClick();

        // Two group messages are expected: bob's original post and the new share.
        KitTestAccess.await(() -> ((JSONArray) kit.call("GET", "/api/v1/messages?type=group&group_id=" + groupId, bob)).size() == 2);
        JSONObject shared = null;
        // The share is found by its sharedMessagePO key instead of by its position in the list.
        for (Object o : (JSONArray) kit.call("GET", "/api/v1/messages?type=group&group_id=" + groupId, bob)) {
            if (((JSONObject) o).containsKey("sharedMessagePO")) {
                shared = (JSONObject) o;
            }
        }
        // The new post's own plain body is the comment, while its sharedMessagePO holds the
        // original post's body.
        assertEquals("worth reading", shared.getJSONObject("messageItemPO").getJSONObject("body").getString("plain"));
        assertEquals("plan ready", shared.getJSONObject("sharedMessagePO").getJSONObject("body").getString("plain"));
    }
}
