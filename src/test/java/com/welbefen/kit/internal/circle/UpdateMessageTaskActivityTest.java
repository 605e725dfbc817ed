/*
 * Checks that editing a task post saves the change. alice creates a group and posts a task with
 * one check item. The response is turned into a MessagePO and opened in UpdateMessageTaskActivity,
 * with the kit signed in as alice on that group. The test checks that the title is filled in,
 * changes it, saves and waits for the screen to finish. The result intent and a fresh read of the
 * thread must both carry the new title, and the check item must still be there.
 */
package com.welbefen.kit.internal.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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

/** A task post edited on the task edit screen changes on the server and comes back updated. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateMessageTaskActivityTest {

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
    public void savesTheEditedTitle() throws Exception {
        String alice = kit.signIn("alice");
        final int groupId = ((JSONObject) kit.call("POST", "/api/v1/groups", alice, "name", "team")).getIntValue("id");
        // check_items is a JSON array string sent as one field, and the server answers with an
        // array of created posts.
        JSONObject post = ((JSONArray) kit.call("POST", "/api/v1/messages", alice, "message_type", "task", "body",
                "prepare release", "group_id", String.valueOf(groupId), "check_items", "[{\"content\":\"notes\"}]"))
                .getJSONObject(0);
        // Parsing the server's JSON gives the activity a MessagePO carrying the real ids.
        MessagePO message = JSON.parseObject(post.toJSONString(), MessagePO.class);
        kit.signInToKit("alice", groupId);

        Intent intent = new Intent(app, UpdateMessageTaskActivity.class);
        // Passed under MESSAGE_KEY, while the result is read back under the literal key message.
        intent.putExtra(UpdateMessageTaskActivity.MESSAGE_KEY, message);
        intent.putExtra(NewMessageActivity.IS_NEED_SEND_CONTACT, false);
        intent.putExtra(NewMessageActivity.SELECTED_GROUP_ID, groupId);
        final UpdateMessageTaskActivity activity = Robolectric.buildActivity(UpdateMessageTaskActivity.class, intent)
                .setup().get();
        EditText theme = (EditText) activity.findViewById(R.id.task_theme);
        // The title box is filled from the passed message, before any network call.
        assertEquals("prepare release", theme.getText().toString());
        theme.setText("prepare release 2");
        activity.findViewById(R.id.title_right_button).performClick();
        // The screen finishes once the update is done, so this wait covers the save.
        KitTestAccess.await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        MessagePO back = (MessagePO) shadowOf(activity).getResultIntent().getSerializableExtra("message");
        assertEquals("prepare release 2", back.getMessageItemPO().getTaskVO().getTitle());
        JSONObject onServer = (JSONObject) kit.call("GET", "/api/v1/threads/" + post.getJSONObject("messageItemPO").getIntValue("id"), alice);
        JSONObject task = onServer.getJSONObject("messageItemPO").getJSONObject("taskVO");
        assertEquals("prepare release 2", task.getString("title"));
        // Only the title was edited; the check item must survive the update.
        assertEquals("notes", task.getJSONArray("check_items").getJSONObject(0).getString("content"));
    }
}
