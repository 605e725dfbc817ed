/*
 * Two tests of the group contact list, each against a fresh KitTestAccess with the app signed in
 * as alice. The first has bob create a chat with alice and carol. It checks that the list fills
 * once and stays the same, hides its loading view and shows a count containing 1. Tapping the
 * first row must then start the conversation settings screen with that chat, flagged read-only.
 * The second opens and fully closes the group list, then sends a message from a chat screen, and
 * checks that no share-success toast was shown.
 */
package com.welbefen.kit.internal.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.im.ConversationActivity;
import com.welbefen.kit.internal.im.ConversationSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The contacts' group chats come from the kit's server once; a group opens its settings read-only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GroupContactActivityTest {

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
    public void listsTheGroupChatsOnceAndOpensOnesSettings() throws Exception {
        String bob = kit.signIn("bob");
        int carolId = kit.userId(kit.signIn("carol"));
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        // Alice's id as the server knows it. It goes into the new chat's member list next to
        // carol's.
        int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        // user_ids is comma-separated, so bob creates one chat holding alice and carol.
        int cid = ((JSONObject) kit.call("POST", "/api/v1/conversations", bob, "user_ids", me + "," + carolId))
                .getIntValue("conversation_id");

        ActivityController<GroupContactActivity> c = Robolectric.buildActivity(GroupContactActivity.class).setup();
        final GroupContactActivity activity = c.get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        // The fetch runs asynchronously, so the test waits until the adapter reports two items.
        KitTestAccess.await(() -> list.getAdapter().getCount() == 2);
        // the list settles after one fetch (no fetch after fetch)
        for (int i = 0; i < 20; i++) {
            // Twenty idles of 50 ms move the main looper clock on by one second, long enough for a
            // repeated fetch or a re-post to run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        // The count after that second must equal the count taken when the wait ended.
        assertEquals(2, list.getAdapter().getCount());
        // The first-load indicator must be hidden once data is shown.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.firstloading).getVisibility());
        // Only checks that the count text contains "1", so the words around the number may change.
        assertTrue(((TextView) activity.findViewById(R.id.contact_count)).getText().toString().contains("1"));

        // getChildAt(0) is the first row laid out, and position 0 is the group created above.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(cid, ((Conversation) settings.getSerializableExtra("setting_org_conversation")).getConversation_id());
        // The false default means the extra must be present and true for the assertion to hold.
        assertTrue(settings.getBooleanExtra("setting_readonly", false));
        // Explicit teardown runs the activity's pause, stop and destroy callbacks before the
        // harness is stopped.
        c.pause().stop().destroy();
    }

    @Test
    public void aChatMessageSentAfterTheListClosedIsNoShare() throws Exception {
        String bob = kit.signIn("bob");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        final int cid = ((JSONObject) kit.call("POST", "/api/v1/conversations", bob, "user_ids", String.valueOf(me)))
                .getIntValue("conversation_id");
        // Fills the local ConversationStore from the server. The chat screen below is started with
        // the stored object, not with the server reply.
        new ReadReceiptRequest().fetchConversations(new ApiCallback(app));
        KitTestAccess.await(() -> ConversationStore.getInstance(app).findConversationById(cid, me) != null);
        // Runs the list's whole lifecycle, from setup to destroy, before the chat exists.
        Robolectric.buildActivity(GroupContactActivity.class).setup().pause().stop().destroy(); // opened and left

        Intent intent = new Intent(app, ConversationActivity.class);
        intent.putExtra("conversation_object", ConversationStore.getInstance(app).findConversationById(cid, me));
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.message_content_et)).setText("hi bob");
        chat.findViewById(R.id.message_send_btn).performClick();
        // The wait ends when a stored message reaches the normal send state, which happens once
        // the send has been answered.
        KitTestAccess.await(() -> ConversationStore.getInstance(app).queryLatestMessages(cid, me, 10).stream()
                .anyMatch(m -> m.getMessageSendState() == ConversationMessage.MESSAGE_STATE_NORMAL)); // the reply came
        // Checked after the send has settled, so a toast caused by the send would already have
        // been recorded.
        org.junit.Assert.assertFalse(ShadowToast.showedToast("分享成功"));
    }
}
