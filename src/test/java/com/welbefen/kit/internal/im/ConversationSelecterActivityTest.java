/*
 * Drives the conversation picker against a local kit server reached through KitTestAccess. Each
 * test signs bob in on the server and alice in through the app's AccountService, has bob open a
 * one-to-one chat with her, and refreshes the local ConversationStore until that chat is stored.
 * The first test sets share text on AccountManager, opens the picker for text with confirmation
 * off, picks a row and checks bob's server-side message list. The second checks that opening and
 * leaving the picker does not make a later plain chat message show the share toast. Sign-in and
 * fetch finish asynchronously, so each step waits through KitTestAccess.await.
 */
package com.welbefen.kit.internal.im;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Text shared into the kit is sent into the chat the user picks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConversationSelecterActivityTest {

    /**
     * Client for the local kit server, made fresh for each test in setUp and stopped in tearDown.
     */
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
    public void sharedTextGoesIntoThePickedChat() throws Exception {
        // bob's returned token is what later kit.call requests pass to act as bob, while alice is
        // the app's own signed-in user.
        final String bob = kit.signIn("bob");
        new AccountService().signIn("alice", new ApiCallback(app));
        // AccountService sign-in completes asynchronously, so the current user is polled for
        // before its identity id is read.
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        // bob creates the chat with alice as the only listed member; the returned conversation_id
        // keys the store lookups and message URLs below.
        final int cid = ((JSONObject) kit.call("POST", "/api/v1/conversations", bob, "user_ids", String.valueOf(me)))
                .getIntValue("conversation_id");
        new ReadReceiptRequest().fetchConversations(new ApiCallback(app));
        // The fetch also completes asynchronously, so waiting here makes sure the chat is in the
        // store before the picker is built.
        KitTestAccess.await(() -> ConversationStore.getInstance(app).findConversationById(cid, me) != null);

        AccountManager.getInstance().setShareData("see https://example.com/doc");
        Intent intent = new Intent(app, ConversationSelecterActivity.class);
        // Type 0 goes with the share text set above; with is_need_share_confirm false the row
        // click alone is expected to send.
        intent.putExtra("app2app_data_type", 0);
        intent.putExtra("is_need_share_confirm", false);
        org.robolectric.android.controller.ActivityController<ConversationSelecterActivity> c =
                Robolectric.buildActivity(ConversationSelecterActivity.class, intent).setup();
        ConversationSelecterActivity activity = c.get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        // The adapter fills after setup, so its count is polled; row 1 is the one clicked, which
        // is why at least two rows are awaited.
        KitTestAccess.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        // Polled on the server as bob until exactly one message exists, so the shared text was
        // posted once and nothing else was.
        KitTestAccess.await(() -> ((JSONArray) kit.call("GET", "/api/v1/conversations/" + cid + "/messages", bob)).size() == 1);
        assertEquals("see https://example.com/doc", ((JSONArray) kit.call("GET", "/api/v1/conversations/" + cid + "/messages", bob))
                .getJSONObject(0).getString("body_text"));
        // Sending is expected to finish the picker; the controller is then driven down to destroy.
        KitTestAccess.await(activity::isFinishing);
        c.pause().stop().destroy();
    }

    @Test
    public void aChatMessageSentAfterThePickerClosedIsNoShare() throws Exception {
        final String bob = kit.signIn("bob");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        final int cid = ((JSONObject) kit.call("POST", "/api/v1/conversations", bob, "user_ids", String.valueOf(me)))
                .getIntValue("conversation_id");
        new ReadReceiptRequest().fetchConversations(new ApiCallback(app));
        KitTestAccess.await(() -> ConversationStore.getInstance(app).findConversationById(cid, me) != null);
        Robolectric.buildActivity(ConversationSelecterActivity.class).setup().pause().stop().destroy(); // opened and left

        // The chat screen is opened directly on the stored Conversation, not through the picker.
        Intent intent = new Intent(app, ConversationActivity.class);
        intent.putExtra("conversation_object", ConversationStore.getInstance(app).findConversationById(cid, me));
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.message_content_et)).setText("hi bob");
        chat.findViewById(R.id.message_send_btn).performClick();
        // The sent message counts as delivered once any of the latest ten stored messages reaches
        // MESSAGE_STATE_NORMAL.
        KitTestAccess.await(() -> ConversationStore.getInstance(app).queryLatestMessages(cid, me, 10).stream()
                .anyMatch(m -> m.getMessageSendState() == ConversationMessage.MESSAGE_STATE_NORMAL)); // the reply came
        // The share-success toast must not have been shown at any point in this test.
        org.junit.Assert.assertFalse(ShadowToast.showedToast("分享成功"));
    }
}
