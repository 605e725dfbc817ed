/*
 * Lets alice, who is not yet a member, see bob's group in GroupActivity, join it, and leave it
 * again from the mine tab. Membership is checked on the server through bob's token and on screen
 * through the row's action label. Rows are fetched again from the adapter on every poll, because
 * the screen rebinds them after each server reply.
 */
package com.welbefen.kit.internal.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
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

/** The circle's group list comes from the kit's server; joining a group there makes the user a member and lists it under "mine". */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GroupActivityTest {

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
    public void listsGroupsAndJoinsOne() throws Exception {
        final String bob = kit.signIn("bob");
        // The id is read as a string because it is only used to build the members URL.
        final String groupId = ((JSONObject) kit.call("POST", "/api/v1/groups", bob, "name", "team")).getString("id");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        GroupActivity activity = Robolectric.buildActivity(GroupActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        // alice sees bob's one group; she is not a member, so the row's action shows the label
        // asserted next.
        KitTestAccess.await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("team", ((TextView) row.findViewById(R.id.kit_title)).getText().toString());
        TextView action = (TextView) row.findViewById(R.id.kit_action);
        assertEquals("加入", action.getText().toString());

        // Clicking the action joins; afterwards the server counts two members, bob, who created
        // the group, and alice.
        action.performClick();
        KitTestAccess.await(() -> ((JSONObject) kit.call("GET", "/api/v1/groups/" + groupId + "/members", bob))
                .getJSONArray("users").size() == 2);
        // The label flips only after the adapter rebinds following the join, so the view is built
        // anew on each poll.
        KitTestAccess.await(() -> "退出".equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.kit_action)).getText().toString()));

        // the "mine" tab lists the group just joined
        activity.findViewById(R.id.middle_switch_label).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("team", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.kit_title)).getText().toString());
    }

    @Test
    public void quittingOnMineTabDropsTheRow() throws Exception {
        // The group id is not kept here, because this test only watches the list.
        kit.call("POST", "/api/v1/groups", kit.signIn("bob"), "name", "team");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        GroupActivity activity = Robolectric.buildActivity(GroupActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        KitTestAccess.await(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.kit_action).performClick();
        KitTestAccess.await(() -> "退出".equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.kit_action)).getText().toString()));
        activity.findViewById(R.id.middle_switch_label).performClick();
        // On the mine tab the action quits the group, and the row must leave the list instead of
        // just flipping its label.
        list.getAdapter().getView(0, null, list).findViewById(R.id.kit_action).performClick();
        KitTestAccess.await(() -> list.getAdapter().getCount() == 0);
    }
}
