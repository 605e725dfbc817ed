/*
 * Opens GroupMembersActivity for a group alice belongs to and checks two flows. In the first,
 * alice is a plain member who leaves the group, and bob's token confirms her removal on the
 * server. In the second, alice created the group, so she gets the rename row. That row starts
 * WorkcircleSettingChangeNameActivity, and its result is handed back to the members screen by
 * hand. Both tests wait until the member load has attached click listeners, because the buttons
 * are visible before that.
 */
package com.welbefen.kit.internal.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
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

/** A group's member page counts its members; leaving the group takes the user out on the server; the admin renames it there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GroupMembersActivityTest {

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
    public void showsMembersAndLeaves() throws Exception {
        String bob = kit.signIn("bob");
        int aliceId = kit.userId(kit.signIn("alice"));
        // alice is in user_ids at creation, so the group starts with two members, bob and her.
        final int groupId = ((JSONObject) kit.call("POST", "/api/v1/groups", bob, "name", "team", "user_ids",
                String.valueOf(aliceId))).getIntValue("id");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        Intent intent = new Intent(app, GroupMembersActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("group_name", "team");
        final GroupMembersActivity activity = Robolectric.buildActivity(GroupMembersActivity.class, intent).setup().get();
        final View exit = activity.findViewById(R.id.exit_btn_layout);
        // the layout shows the button before the members have loaded; the load gives it its click
        KitTestAccess.await(() -> exit.getVisibility() == View.VISIBLE && activity.findViewById(R.id.exit_btn).hasOnClickListeners());
        // The member label carries the count; with bob and alice it contains 2.
        assertTrue(((TextView) activity.findViewById(R.id.people_gridview_label)).getText().toString().contains("2"));

        // Leaving finishes the screen with need_reload set to true, so the caller knows to refresh
        // its list.
        activity.findViewById(R.id.exit_btn).performClick();
        KitTestAccess.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("need_reload", false));
        // bob, who stays a member, reads the member list back; only he remains.
        JSONObject members = (JSONObject) kit.call("GET", "/api/v1/groups/" + groupId + "/members", bob);
        assertEquals(1, members.getJSONArray("users").size());
    }

    @Test
    public void theAdminRenamesTheGroup() throws Exception {
        String alice = kit.signIn("alice");
        // alice creates the group herself, which is what makes the rename row available to her.
        final int groupId = ((JSONObject) kit.call("POST", "/api/v1/groups", alice, "name", "team")).getIntValue("id");
        kit.signInToKit("alice", groupId);

        Intent intent = new Intent(app, GroupMembersActivity.class).putExtra("group_id", groupId).putExtra("group_name", "team");
        final GroupMembersActivity activity = Robolectric.buildActivity(GroupMembersActivity.class, intent).setup().get();
        final View rename = activity.findViewById(R.id.group_name_change_layout);
        // the layout shows the row before the members have loaded; the load gives it its click
        KitTestAccess.await(() -> rename.getVisibility() == View.VISIBLE && rename.hasOnClickListeners());
        // Clicking the row only records the start of the rename screen; Robolectric does not
        // launch it, so the test builds it from that intent.
        rename.performClick();
        Intent change = shadowOf(activity).getNextStartedActivity();
        final com.welbefen.kit.internal.circle.WorkcircleSettingChangeNameActivity name = Robolectric.buildActivity(
                com.welbefen.kit.internal.circle.WorkcircleSettingChangeNameActivity.class, change).setup().get();
        ((android.widget.EditText) name.findViewById(R.id.changed_name)).setText("sales team");
        name.findViewById(R.id.title_right_button).performClick();
        KitTestAccess.await(name::isFinishing);

        // Robolectric does not route the result back either, so the rename screen's result is
        // delivered to the members screen here.
        shadowOf(activity).receiveResult(change, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        assertEquals("sales team", ((TextView) activity.findViewById(R.id.group_name)).getText().toString());
        // alice has this one group only, so the first entry of her group list on the server is the
        // renamed one.
        assertEquals("sales team", ((com.alibaba.fastjson.JSONArray) kit.call("GET", "/api/v1/groups", alice)).getJSONObject(0).getString("name"));
    }
}
