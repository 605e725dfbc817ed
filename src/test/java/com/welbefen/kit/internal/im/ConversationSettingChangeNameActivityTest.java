/*
 * Drives the rename screen for a group chat against the local kit server. bob creates a chat with
 * alice and carol, and the screen is opened for alice with only the conversation id. The title's
 * right button is tapped twice. The first tap, with an empty name, must show a toast; the second,
 * with a name, must finish the screen with RESULT_OK and the new name, rename the chat on the
 * server as bob sees it and in alice's store, and leave the progress dialog closed.
 */
package com.welbefen.kit.internal.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.ConversationStore;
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

/** Renaming a group chat renames it on the kit's server for every member; an empty name is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConversationSettingChangeNameActivityTest {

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
    public void renamesTheGroupChatForEveryone() throws Exception {
        String bob = kit.signIn("bob");
        int carol = kit.userId(kit.signIn("carol"));
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        final int cid = ((JSONObject) kit.call("POST", "/api/v1/conversations", bob, "user_ids", me + "," + carol))
                .getIntValue("conversation_id");

        Intent intent = new Intent(app, ConversationSettingChangeNameActivity.class);
        // Only the id is passed, under the key "Conversation_id"; the result comes back under
        // "Conversation_name".
        intent.putExtra("Conversation_id", cid);
        ConversationSettingChangeNameActivity activity = Robolectric.buildActivity(ConversationSettingChangeNameActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.changed_name)).setText("");
        activity.findViewById(R.id.title_right_button).performClick();
        // The empty name must produce exactly this toast text; the same activity is then reused
        // for the second attempt.
        assertEquals("请输入群聊名称", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.changed_name)).setText("project x");
        activity.findViewById(R.id.title_right_button).performClick();
        // Saving completes asynchronously, so finishing is polled before the result code and
        // intent are read.
        KitTestAccess.await(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("project x", shadowOf(activity).getResultIntent().getStringExtra("Conversation_name"));
        // bob's list showing the new name proves the rename reached the server, not just alice's
        // device.
        JSONArray bobs = (JSONArray) kit.call("GET", "/api/v1/conversations", bob);
        assertEquals("project x", bobs.getJSONObject(0).getString("conversation_name"));
        // No fetch is run in this test, yet alice's stored copy must carry the new name too.
        assertEquals("project x", ConversationStore.getInstance(app).findConversationById(cid, me).getConversation_name());
        assertEquals(false, org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()); // 正在处理 closed
    }
}
