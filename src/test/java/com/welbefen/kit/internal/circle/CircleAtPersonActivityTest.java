/*
 * Robolectric tests of the @-mention flow. NewMessageTextActivity's add_at button starts
 * CircleAtPersonActivity for a result, the picker lists the members of the selected group, and its
 * result is fed back to the compose screen. Each test builds real data through KitTestAccess: bob
 * and alice sign in, bob creates a group containing alice, and alice signs in to the kit for that
 * group. The member list fills in after setup, so the tests poll with KitTestAccess.await until
 * bobRow finds bob. One test picks bob and checks the mention text. The other picks the group-wide
 * ContactOption row and checks only the result code.
 */
package com.welbefen.kit.internal.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The @ button of a group post lists the group's members; the picked one is mentioned in the text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CircleAtPersonActivityTest {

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
    public void mentionsAPickedGroupMember() throws Exception {
        // The value signIn returns is used as the caller in kit.call and as the argument to
        // userId, which gives alice's numeric id for user_ids.
        String bob = kit.signIn("bob");
        int aliceId = kit.userId(kit.signIn("alice"));
        // Bob creates the group with alice as a member. The id in the JSON reply is the group the
        // compose screen is opened on.
        final int team = ((JSONObject) kit.call("POST", "/api/v1/groups", bob, "name", "team", "user_ids",
                String.valueOf(aliceId))).getIntValue("id");
        // Alice is signed in to the kit for this group, so the compose and picker screens run as
        // her.
        kit.signInToKit("alice", team);

        Intent intent = new Intent(app, NewMessageTextActivity.class);
        // The target group is preset in the intent. The test expects the @ picker started from
        // this screen to list that group's members.
        intent.putExtra(NewMessageActivity.IS_NEED_SEND_CONTACT, false);
        intent.putExtra(NewMessageActivity.SELECTED_GROUP_ID, team);
        NewMessageTextActivity compose = Robolectric.buildActivity(NewMessageTextActivity.class, intent).setup().get();
        compose.findViewById(R.id.add_at).performClick();
        // add_at starts the picker for a result. The same captured intent is used to build the
        // picker and later to deliver its result to the compose screen.
        ShadowActivity.IntentForResult at = shadowOf(compose).getNextStartedActivityForResult();
        assertEquals(CircleAtPersonActivity.class.getName(), at.intent.getComponent().getClassName());

        CircleAtPersonActivity picker = Robolectric.buildActivity(CircleAtPersonActivity.class, at.intent).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.contact_list);
        // The member list is not filled when setup returns, so the test waits for bob's row before
        // it reads the row's position.
        KitTestAccess.await(() -> bobRow(list) >= 0);
        int row = bobRow(list);
        // Every ContactOption row, the group-wide entry, must carry the exact title checked here.
        // getView builds the row so that its kit_title can be read.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof com.welbefen.kit.internal.common.bean.contact.ContactOption) {
                assertEquals("@当前群组", ((android.widget.TextView) list.getAdapter()
                        .getView(i, null, list).findViewById(R.id.kit_title)).getText().toString());
            }
        }
        // Clicking bob's row selects him. The finish button must then set RESULT_OK on the picker.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        picker.findViewById(R.id.address_select_finish_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // The picker's result intent is handed to the compose screen as the platform would hand
        // it. The text field must then contain @bob.
        shadowOf(compose).receiveResult(at.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        String text = ((EditText) compose.findViewById(R.id.text)).getText().toString();
        assertTrue(text, text.contains("@bob"));
    }

    @Test
    public void theWholeGroupOptionComesBackAsAChoice() throws Exception {
        String bob = kit.signIn("bob");
        int aliceId = kit.userId(kit.signIn("alice"));
        int team = ((JSONObject) kit.call("POST", "/api/v1/groups", bob, "name", "team", "user_ids",
                String.valueOf(aliceId))).getIntValue("id");
        kit.signInToKit("alice", team);
        Intent intent = new Intent(app, NewMessageTextActivity.class);
        intent.putExtra(NewMessageActivity.IS_NEED_SEND_CONTACT, false);
        intent.putExtra(NewMessageActivity.SELECTED_GROUP_ID, team);
        NewMessageTextActivity compose = Robolectric.buildActivity(NewMessageTextActivity.class, intent).setup().get();
        compose.findViewById(R.id.add_at).performClick();
        Intent at = shadowOf(compose).getNextStartedActivityForResult().intent;
        CircleAtPersonActivity picker = Robolectric.buildActivity(CircleAtPersonActivity.class, at).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.contact_list);
        KitTestAccess.await(() -> bobRow(list) >= 0);
        int row = 0;
        // Walks forward to the first ContactOption row, once bob's row shows the list has loaded.
        while (!(list.getAdapter().getItem(row) instanceof com.welbefen.kit.internal.common.bean.contact.ContactOption)) {
            row++;
        }
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        // Here the click on the group-wide row alone must produce RESULT_OK, without the finish
        // button that the person pick needed.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }

    /**
     * Returns the adapter position of the ContactPeople whose person_name is bob, or -1 while
     * there is no such row, which is what await's >= 0 check polls.
     */
    private static int bobRow(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ContactPeople && "bob".equals(((ContactPeople) item).getPerson_name())) {
                return i;
            }
        }
        return -1;
    }
}
