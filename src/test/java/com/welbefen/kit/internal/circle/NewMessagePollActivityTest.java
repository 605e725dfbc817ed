/*
 * Robolectric test of NewMessagePollActivity creating a poll in a group. Bob makes a group with
 * alice, and alice signs in to the kit for it. The test sets the poll's subject and adds options
 * through addOption, which fakes the result of NewMessagePollItemActivity. A send with one option
 * must be refused with a toast. With a second option and a deadline picked in the dialog, the send
 * must create one group message whose voteVO keeps the title and both options in the order they
 * were added.
 */
package com.welbefen.kit.internal.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.circle.WBVoteOptionPO;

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

/** A poll composed with its options and deadline is created on the kit's server; one option alone is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewMessagePollActivityTest {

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

    /**
     * Clicking click_add must start NewMessagePollItemActivity. That screen is never run; the test
     * returns a WBVoteOptionPO under pollItemPO as its result.
     */
    private static void addOption(NewMessagePollActivity activity, String name) {
        activity.findViewById(R.id.click_add).performClick();
        Intent item = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMessagePollItemActivity.class.getName(), item.getComponent().getClassName());
        WBVoteOptionPO option = new WBVoteOptionPO();
        option.setName(name);
        // receiveResult delivers the option through the activity's result handling, as if the user
        // had entered it.
        shadowOf(activity).receiveResult(item, android.app.Activity.RESULT_OK, new Intent().putExtra("pollItemPO", option));
        // the kit drops a second start of the same screen within a second
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
    }

    @Test
    public void createsThePollWithItsOptions() throws Exception {
        String bob = kit.signIn("bob");
        int aliceId = kit.userId(kit.signIn("alice"));
        final int groupId = ((JSONObject) kit.call("POST", "/api/v1/groups", bob, "name", "team", "user_ids",
                String.valueOf(aliceId))).getIntValue("id");
        kit.signInToKit("alice", groupId);

        Intent intent = new Intent(app, NewMessagePollActivity.class);
        intent.putExtra(NewMessageActivity.IS_NEED_SEND_CONTACT, false);
        intent.putExtra(NewMessageActivity.SELECTED_GROUP_ID, groupId);
        NewMessagePollActivity activity = Robolectric.buildActivity(NewMessagePollActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.poll_theme)).setText("team dinner");
        addOption(activity, "hotpot");
        activity.findViewById(R.id.title_right_button).performClick();
        // With only one option, the send must stop with the toast text checked here.
        assertEquals("至少需要两个投票选项", ShadowToast.getTextOfLatestToast());

        addOption(activity, "barbecue");
        // Opens the deadline picker. Its positive button accepts the preset date, and idling the
        // main looper lets the poll_confirm label update.
        activity.findViewById(R.id.poll_confirm_item).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Once a date is set, the deadline label is expected to end with the character checked
        // here.
        assertEquals(true, ((TextView) activity.findViewById(R.id.poll_confirm)).getText().toString().endsWith("日"));
        activity.findViewById(R.id.title_right_button).performClick();

        // Polls the group's messages as bob until exactly one exists, the poll just sent.
        KitTestAccess.await(() -> ((JSONArray) kit.call("GET", "/api/v1/messages?type=group&group_id=" + groupId, bob)).size() == 1);
        JSONObject vote = ((JSONArray) kit.call("GET", "/api/v1/messages?type=group&group_id=" + groupId, bob)).getJSONObject(0)
                .getJSONObject("messageItemPO").getJSONObject("voteVO");
        assertEquals("team dinner", vote.getString("title"));
        // Options keep the order they were added in: hotpot at index 0 and barbecue at index 1.
        assertEquals("hotpot", vote.getJSONArray("options").getJSONObject(0).getString("name"));
        assertEquals("barbecue", vote.getJSONArray("options").getJSONObject(1).getString("name"));
    }
}
