/*
 * Robolectric test of NewMessageActionActivity composing an event for a group. Bob creates a group
 * with alice, alice signs in to the kit for it, and the screen opens with that group preset. The
 * test fills the subject and sets the three time rows through the pick helper. A first send
 * without a place must show the expected toast. After place and details are filled, a second send
 * must create one group message whose activityVO holds the typed title, location and description
 * and non-null start and confirm_end_time.
 */
package com.welbefen.kit.internal.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** An event with subject, times, place and details is posted to the group; a missing place is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewMessageActionActivityTest {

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

    /** Opens the row's date-time picker and takes what it offers (now). */
    private static void pick(NewMessageActionActivity activity, int row) {
        // The row click opens an AlertDialog, and its positive button accepts the value the dialog
        // offers. Idling the main looper then runs any tasks that handling posted to the main
        // thread.
        activity.findViewById(row).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void postsTheEvent() throws Exception {
        String bob = kit.signIn("bob");
        int aliceId = kit.userId(kit.signIn("alice"));
        final int groupId = ((JSONObject) kit.call("POST", "/api/v1/groups", bob, "name", "team", "user_ids",
                String.valueOf(aliceId))).getIntValue("id");
        kit.signInToKit("alice", groupId);

        Intent intent = new Intent(app, NewMessageActionActivity.class);
        intent.putExtra(NewMessageActivity.IS_NEED_SEND_CONTACT, false);
        intent.putExtra(NewMessageActivity.SELECTED_GROUP_ID, groupId);
        NewMessageActionActivity activity = Robolectric.buildActivity(NewMessageActionActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.action_theme)).setText("spring outing");
        // the deadline first, then start and end: a minute passing between picks keeps deadline <= start <= end
        pick(activity, R.id.action_confirm_item);
        pick(activity, R.id.action_start_item);
        pick(activity, R.id.action_end_item);
        // This send has no location and must be refused with the toast text checked next. The
        // later check for a single group message shows it posted nothing.
        activity.findViewById(R.id.title_right_button).performClick();
        assertEquals("请输入活动地点", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.action_location)).setText("west lake");
        ((EditText) activity.findViewById(R.id.action_content)).setText("bring water");
        activity.findViewById(R.id.title_right_button).performClick();

        // Group messages are read as bob, the group's creator, and polled until exactly one
        // exists.
        final String path = "/api/v1/messages?type=group&group_id=" + groupId;
        KitTestAccess.await(() -> ((JSONArray) kit.call("GET", path, bob)).size() == 1);
        // The event fields sit under messageItemPO.activityVO. The times are only checked for
        // presence, since they depend on the clock at the moment of picking.
        JSONObject event = ((JSONArray) kit.call("GET", path, bob)).getJSONObject(0)
                .getJSONObject("messageItemPO").getJSONObject("activityVO");
        assertEquals("spring outing", event.getString("title"));
        assertEquals("west lake", event.getString("location"));
        assertEquals("bring water", event.getString("description"));
        assertNotNull(event.getString("start"));
        assertNotNull(event.getString("confirm_end_time"));
    }
}
