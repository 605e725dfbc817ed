/*
 * Runs the text composer against the kit's test server, covering how the target group is picked
 * and what gets posted. One test signs the kit in before alice joins the group and waits for the
 * composer to find the group by itself. Another posts into a group given by SELECTED_GROUP_ID. A
 * third replaces the preselected group through GroupSelectActivity. A fourth attaches a camera
 * photo. The last checks that opening the composer with shared text and then pausing it keeps the
 * draft already saved. Every check reads the server as bob or alice, polling with
 * KitTestAccess.await, because sending is asynchronous.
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

/** A text composed for a circle group is posted to the kit's server in that group. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewMessageTextActivityTest {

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
    public void aGroupJoinedAfterTheKitSignedInIsPostedTo() throws Exception {
        String bob = kit.signIn("bob");
        int aliceId = kit.userId(kit.signIn("alice"));
        // The kit signs in as alice before the group exists, so the group list it saw at sign-in
        // does not include the new group.
        new com.welbefen.kit.AccountService().signIn("alice", new com.welbefen.kit.ApiCallback(app));
        // signIn returns before it completes; a current user appearing is the signal that it has
        // finished.
        KitTestAccess.await(() -> com.welbefen.kit.AccountManager.getInstance().getCurrentUser() != null);
        final int groupId = ((JSONObject) kit.call("POST", "/api/v1/groups", bob, "name", "team", "user_ids",
                String.valueOf(aliceId))).getIntValue("id");

        Intent intent = new Intent(app, NewMessageTextActivity.class); // as the circle's share to circle starts it
        // No SELECTED_GROUP_ID is given, so the composer has to fill in send-to on its own.
        intent.putExtra(NewMessageActivity.IS_NEED_SEND_CONTACT, true);
        final NewMessageTextActivity activity = Robolectric.buildActivity(NewMessageTextActivity.class, intent).setup().get();
        // Waits for the send-to label to show the group made after sign-in, which shows the
        // composer loaded that group itself.
        KitTestAccess.await(() -> "team".equals(((android.widget.TextView) activity.findViewById(R.id.sendto)).getText().toString()));
        ((EditText) activity.findViewById(R.id.text)).setText("joined today");
        activity.findViewById(R.id.title_right_button).performClick();

        // This test only asserts that the post reaches the new group.
        KitTestAccess.await(() -> ((JSONArray) kit.call("GET", "/api/v1/messages?type=group&group_id=" + groupId, bob)).size() == 1);
    }

    @Test
    public void postsTheTextInTheChosenGroup() throws Exception {
        String bob = kit.signIn("bob");
        int aliceId = kit.userId(kit.signIn("alice"));
        final int groupId = ((JSONObject) kit.call("POST", "/api/v1/groups", bob, "name", "team", "user_ids",
                String.valueOf(aliceId))).getIntValue("id");
        kit.signInToKit("alice", groupId);

        Intent intent = new Intent(app, NewMessageTextActivity.class);
        intent.putExtra(NewMessageActivity.IS_NEED_SEND_CONTACT, false);
        intent.putExtra(NewMessageActivity.SELECTED_GROUP_ID, groupId);
        NewMessageTextActivity activity = Robolectric.buildActivity(NewMessageTextActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.text)).setText("release is out");
        activity.findViewById(R.id.title_right_button).performClick();

        KitTestAccess.await(() -> ((JSONArray) kit.call("GET", "/api/v1/messages?type=group&group_id=" + groupId, bob)).size() == 1);
        JSONObject post = ((JSONArray) kit.call("GET", "/api/v1/messages?type=group&group_id=" + groupId, bob)).getJSONObject(0);
        assertEquals("release is out", post.getJSONObject("messageItemPO").getJSONObject("body").getString("plain"));
        // The sender is alice, the kit's signed-in user, even though bob created the group and
        // reads the feed.
        assertEquals("alice", post.getJSONObject("senderPO").getString("login_name"));
    }

    @Test
    public void postsInTheGroupPickedUnderSendTo() throws Exception {
        String bob = kit.signIn("bob");
        int aliceId = kit.userId(kit.signIn("alice"));
        // alice belongs to both groups. The kit is signed in on ops while the intent preselects
        // team, so only a pick under send-to can move the post to ops.
        final int team = ((JSONObject) kit.call("POST", "/api/v1/groups", bob, "name", "team", "user_ids",
                String.valueOf(aliceId))).getIntValue("id");
        final int ops = ((JSONObject) kit.call("POST", "/api/v1/groups", bob, "name", "ops", "user_ids",
                String.valueOf(aliceId))).getIntValue("id");
        kit.signInToKit("alice", ops);

        Intent intent = new Intent(app, NewMessageTextActivity.class);
        intent.putExtra(NewMessageActivity.IS_NEED_SEND_CONTACT, true);
        intent.putExtra(NewMessageActivity.SELECTED_GROUP_ID, team);
        NewMessageTextActivity activity = Robolectric.buildActivity(NewMessageTextActivity.class, intent).setup().get();
        activity.findViewById(R.id.send_contact).performClick();
        // send_contact must start GroupSelectActivity for a result. The recorded intent is used
        // both to build the picker and to return its result.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(com.welbefen.kit.internal.common.GroupSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        com.welbefen.kit.internal.common.GroupSelectActivity select = Robolectric
                .buildActivity(com.welbefen.kit.internal.common.GroupSelectActivity.class, pick.intent).setup().get();
        android.widget.ListView groups = (android.widget.ListView) select.findViewById(R.id.list);
        // The loop does not stop at a match, so the last row whose GroupPO id equals ops is the
        // one chosen. Group ids are unique, so at most one row matches.
        int opsRow = -1;
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            if (((com.welbefen.kit.internal.common.bean.GroupPO) groups.getAdapter().getItem(i)).getId() == ops) {
                opsRow = i;
            }
        }
        groups.performItemClick(null, opsRow, 0);
        // Hands the picker's result intent back to the composer, because Robolectric does not
        // deliver it on its own.
        org.robolectric.Shadows.shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(select).getResultIntent());

        ((EditText) activity.findViewById(R.id.text)).setText("on call this week");
        activity.findViewById(R.id.title_right_button).performClick();
        KitTestAccess.await(() -> ((JSONArray) kit.call("GET", "/api/v1/messages?type=group&group_id=" + ops, bob)).size() == 1);
        // Checked only after the ops post has arrived, so an empty team feed means the post went
        // to ops alone.
        assertEquals(0, ((JSONArray) kit.call("GET", "/api/v1/messages?type=group&group_id=" + team, bob)).size());
    }

    @Test
    public void postsAPhotoTakenWithTheCamera() throws Exception {
        String alice = kit.signIn("alice");
        // alice creates the group by herself and reads the feed herself, so no second user is
        // needed.
        final int groupId = ((JSONObject) kit.call("POST", "/api/v1/groups", alice, "name", "team")).getIntValue("id");
        kit.signInToKit("alice", groupId);

        Intent intent = new Intent(app, NewMessageTextActivity.class);
        intent.putExtra(NewMessageActivity.IS_NEED_SEND_CONTACT, false);
        intent.putExtra(NewMessageActivity.SELECTED_GROUP_ID, groupId);
        NewMessageTextActivity activity = Robolectric.buildActivity(NewMessageTextActivity.class, intent).setup().get();
        // The camera option relies on external storage being reported as mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the kit keeps the storage folder it first saw in this JVM (a device has one); the camera's file root follows it
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(new java.io.File(com.welbefen.kit.MXKit.getInstance()
                .getKitConfiguration().getSdCardFolder()).getParentFile().toPath());
        activity.findViewById(R.id.add_camera).performClick();
        // Item 0 of the dialog shown by add_camera is the choice that starts the camera.
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // Puts three known bytes at the bottom bar's targetFile, where the camera result is
        // expected, so the uploaded size can be checked.
        java.nio.file.Files.write(((com.welbefen.kit.internal.common.view.NewMessageBottomBar) activity
                .findViewById(R.id.new_message_bottombar)).targetFile.toPath(), new byte[]{1, 2, 3});
        // No data intent is passed; the photo is picked up from targetFile.
        org.robolectric.Shadows.shadowOf(activity).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        ((EditText) activity.findViewById(R.id.text)).setText("the whiteboard");
        activity.findViewById(R.id.title_right_button).performClick();

        KitTestAccess.await(() -> ((JSONArray) kit.call("GET", "/api/v1/messages?type=group&group_id=" + groupId, alice)).size() == 1);
        JSONArray files = ((JSONArray) kit.call("GET", "/api/v1/messages?type=group&group_id=" + groupId, alice))
                .getJSONObject(0).getJSONObject("messageItemPO").getJSONArray("attachments");
        assertEquals(1, files.size());
        // Three bytes were written, so the attachment size on the server must be 3.
        assertEquals(3, files.getJSONObject(0).getIntValue("size"));
    }

    @Test
    public void sharedTextLeavesTheSavedDraftAlone() throws Exception {
        String alice = kit.signIn("alice");
        final int groupId = ((JSONObject) kit.call("POST", "/api/v1/groups", alice, "name", "team")).getIntValue("id");
        kit.signInToKit("alice", groupId);
        // Drafts are stored per identity id, so the same id is used to save the draft and to read
        // it back.
        int me = com.welbefen.kit.AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        com.welbefen.kit.CommonUtils.saveDraft(app, "my notes", me);
        // The shared text is held by AccountManager, and app2app_data_type 0 in the intent points
        // the composer at it.
        com.welbefen.kit.AccountManager.getInstance().setShareData("shared text");

        Intent intent = new Intent(app, NewMessageTextActivity.class);
        intent.putExtra("app2app_data_type", 0);
        intent.putExtra(NewMessageActivity.SELECTED_GROUP_ID, groupId);
        // pause runs the composer's pause handling. The check that follows shows the shared text
        // did not replace the saved draft.
        Robolectric.buildActivity(NewMessageTextActivity.class, intent).setup().pause();
        assertEquals("my notes", com.welbefen.kit.CommonUtils.getDraft(app, me));
    }
}
