/*
 * Runs the task composer for a circle group against the kit's test server. bob creates a group
 * with alice in it, and the kit is signed in as alice. The first send, with no subject, must be
 * refused with a toast. The test then fills in the subject and adds one check item through the
 * item screen. That screen's result intent is handed back to the composer by hand. After the
 * second send, the test polls bob's task list until the task shows up, and checks its title, group
 * and check item.
 */
package com.welbefen.kit.internal.circle;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

/** A task composed for a circle group, with a check item written on the item screen, is created on the kit's server; a task without a subject is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewMessageTaskActivityTest {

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
    public void createsTheTaskInTheGroup() throws Exception {
        String bob = kit.signIn("bob");
        int aliceId = kit.userId(kit.signIn("alice"));
        final int groupId = ((JSONObject) kit.call("POST", "/api/v1/groups", bob, "name", "team", "user_ids",
                String.valueOf(aliceId))).getIntValue("id");
        kit.signInToKit("alice", groupId);

        Intent intent = new Intent(app, NewMessageTaskActivity.class);
        intent.putExtra(NewMessageActivity.IS_NEED_SEND_CONTACT, false);
        intent.putExtra(NewMessageActivity.SELECTED_GROUP_ID, groupId);
        NewMessageTaskActivity activity = Robolectric.buildActivity(NewMessageTaskActivity.class, intent).setup().get();
        // The subject is still empty here, so the send is refused with this toast. The later wait
        // for exactly one task also shows that this tap posted nothing.
        activity.findViewById(R.id.title_right_button).performClick();
        assertEquals("请输入任务主题", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.task_theme)).setText("prepare release");
        // a check item written on the item screen
        activity.findViewById(R.id.click_add).performClick();
        // click_add starts the item screen without Robolectric creating it, so the test builds
        // that activity itself from the started intent.
        Intent add = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        NewMessageTaskItemActivity item = Robolectric.buildActivity(NewMessageTaskItemActivity.class, add).setup().get();
        ((EditText) item.findViewById(R.id.single_task_content)).setText("write notes");
        // Saving on the item screen only sets its result intent. receiveResult passes that intent
        // to the composer, because Robolectric does not route results between activities on its
        // own.
        item.findViewById(R.id.title_right_button).performClick();
        org.robolectric.Shadows.shadowOf(activity).receiveResult(add, android.app.Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(item).getResultIntent());
        activity.findViewById(R.id.title_right_button).performClick();
        // type=task lists tasks across groups, so the group is checked separately on the returned
        // item.
        KitTestAccess.await(() -> ((JSONArray) kit.call("GET", "/api/v1/messages?type=task", bob)).size() == 1);
        JSONObject task = ((JSONArray) kit.call("GET", "/api/v1/messages?type=task", bob)).getJSONObject(0);
        assertEquals("prepare release", task.getJSONObject("messageItemPO").getJSONObject("taskVO").getString("title"));
        assertEquals(groupId, task.getJSONObject("messageItemPO").getIntValue("group_id"));
        assertEquals("write notes", task.getJSONObject("messageItemPO").getJSONObject("taskVO").getJSONArray("check_items")
                .getJSONObject(0).getString("content"));
    }
}
