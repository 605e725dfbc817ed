/*
 * Checks that editing an activity post saves the change. alice creates a group and posts an
 * activity with a place, start, end and confirm time. The response is turned into a MessagePO and
 * opened in UpdateMessageActionActivity. The test checks that the place and start are shown,
 * changes the place, saves, and waits for the screen to finish. The result intent must carry the
 * new place, and a fresh read of the thread must show the new place with the title unchanged.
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

import java.text.SimpleDateFormat;

/** An activity post (of a one-digit month and day) edited on the activity edit screen changes on the server and comes back updated. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateMessageActionActivityTest {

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
    public void savesTheEditedPlace() throws Exception {
        // Times are sent as epoch milliseconds parsed in the default time zone, the same zone the
        // screen uses to format them, so 18:00 reads back as 18:00.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String alice = kit.signIn("alice");
        final int groupId = ((JSONObject) kit.call("POST", "/api/v1/groups", alice, "name", "team")).getIntValue("id");
        // The server answers with an array, and its first element is the created post.
        JSONObject post = ((JSONArray) kit.call("POST", "/api/v1/messages", alice, "message_type", "activity", "body",
                "team dinner", "group_id", String.valueOf(groupId), "location", "hall",
                "start", String.valueOf(f.parse("2027-03-05 18:00").getTime()),
                "end", String.valueOf(f.parse("2027-03-05 21:00").getTime()),
                "confirm_end_time", String.valueOf(f.parse("2027-03-04 12:00").getTime()))).getJSONObject(0);
        kit.signInToKit("alice", groupId);

        Intent intent = new Intent(app, UpdateMessageActionActivity.class);
        // Parsing the JSON into MessagePO gives the activity the same object type it gets in
        // normal use.
        intent.putExtra("message", JSON.parseObject(post.toJSONString(), MessagePO.class));
        intent.putExtra(NewMessageActivity.IS_NEED_SEND_CONTACT, false);
        intent.putExtra(NewMessageActivity.SELECTED_GROUP_ID, groupId);
        final UpdateMessageActionActivity activity = Robolectric.buildActivity(UpdateMessageActionActivity.class, intent)
                .setup().get();
        EditText place = (EditText) activity.findViewById(R.id.action_location);
        assertEquals("hall", place.getText().toString());
        // Month and day are shown without leading zeros, so month 03 and day 05 appear as single
        // digits.
        assertEquals("3月5日 18:00", ((android.widget.TextView) activity.findViewById(R.id.action_start)).getText().toString());
        place.setText("roof garden");
        activity.findViewById(R.id.title_right_button).performClick();
        // The screen finishes only after the save, so waiting for isFinishing waits for the update
        // to complete.
        KitTestAccess.await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The edited message is returned under the key message for the caller to show.
        MessagePO back = (MessagePO) shadowOf(activity).getResultIntent().getSerializableExtra("message");
        assertEquals("roof garden", back.getMessageItemPO().getActivityVO().getLocation());
        JSONObject onServer = (JSONObject) kit.call("GET", "/api/v1/threads/" + post.getJSONObject("messageItemPO").getIntValue("id"), alice);
        JSONObject event = onServer.getJSONObject("messageItemPO").getJSONObject("activityVO");
        assertEquals("roof garden", event.getString("location"));
        // Only the place was changed; the title must survive the update.
        assertEquals("team dinner", event.getString("title"));
    }
}
