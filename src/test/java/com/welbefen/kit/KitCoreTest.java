package com.welbefen.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.AboutActivity;
import com.welbefen.kit.internal.common.DebugActivity;
import com.welbefen.kit.internal.common.bean.UserToken;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

/** The rules the kit's screens rest on: start guard, session end on 401, failed sends, list order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KitCoreTest {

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
    public void aSecondStartOfTheSameScreenWithinASecondIsDropped() {
        // The shadow records each started intent in order, so the second getNextStartedActivity
        // returning null shows that the second start was dropped.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.startActivity(new Intent(activity, DebugActivity.class));
        activity.startActivity(new Intent(activity, DebugActivity.class));
        assertNotNull(shadow.getNextStartedActivity());
        assertNull(shadow.getNextStartedActivity());

        // Advancing the main looper's clock by 1100 ms passes the one-second window, after which
        // the same start goes through again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        activity.startActivity(new Intent(activity, DebugActivity.class));
        assertNotNull(shadow.getNextStartedActivity());
    }

    @Test
    public void aRefusedTokenEndsTheSession() throws Exception {
        // the sign-in's answer arrives once its worker has stored the user (a later store would bring it back)
        final boolean[] signedIn = new boolean[1];
        new AccountService().signIn("alice", new ApiCallback(app) {
            @Override
            public void success(Object obj) {
                signedIn[0] = true;
            }
        });
        KitTestAccess.await(() -> signedIn[0]);
        UserToken stale = new UserToken();
        stale.setAccess_token("not-a-token");
        // The stored token is replaced with one the server does not know, so the next
        // authenticated request is answered with 401.
        AccountManager.getInstance().saveUserToken(stale);

        final MXError[] failed = new MXError[1];
        new AccountService().fetchCurrentUser(new ApiCallback(app) {
            @Override
            public void failure(MXError error) {
                failed[0] = error;
            }
        });
        KitTestAccess.await(() -> failed[0] != null);
        assertEquals(401, failed[0].getErrorCode());
        // Both the user and the token must be gone once the failure has been delivered.
        assertNull(AccountManager.getInstance().getCurrentUser());
        assertNull(AccountManager.getInstance().getUserToken());
    }

    @Test
    public void aMessageTheServerCannotTakeIsKeptAsFailed() throws Exception {
        String bob = kit.signIn("bob");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        // Bob creates the conversation on the server so cid is a real id, and it is also stored
        // locally so the message belongs to a stored conversation.
        int cid = ((com.alibaba.fastjson.JSONObject) kit.call("POST", "/api/v1/conversations", bob, "user_ids",
                String.valueOf(me))).getIntValue("conversation_id");
        Conversation conversation = new Conversation();
        conversation.setConversation_id(cid);
        conversation.setCurrent_user_id(me);
        ConversationStore.getInstance(app).insertConversation(conversation);

        ConversationMessage message = new ConversationMessage();
        message.setConversation_id(cid);
        message.setCurrent_user_id(me);
        message.setSender_id(me);
        message.setMessage_type("text_message");
        // An empty body is what the server refuses, and the callback must receive error code 422.
        message.setBody_text("");
        message.setId(ConversationStore.getInstance(app).insertMessage(message));

        final MXError[] failed = new MXError[1];
        MessageSender.getInstance().sendTextMessage(app, conversation, message, new MessageSender.Callback() {
            @Override
            public void onMessageSendFail(MXError error) {
                failed[0] = error;
            }
        });
        KitTestAccess.await(() -> failed[0] != null);
        assertEquals(422, failed[0].getErrorCode());
        // The failed message must stay as the only stored row, neither removed nor duplicated,
        // with its send state MESSAGE_STATE_FAIL.
        List<ConversationMessage> stored = ConversationStore.getInstance(app).queryLatestMessages(cid, me, 10);
        assertEquals(1, stored.size());
        assertEquals(ConversationMessage.MESSAGE_STATE_FAIL, stored.get(0).getMessageSendState());
    }

    @Test
    public void pinnedConversationsComeFirstThenTheLatest() {
        ConversationStore store = ConversationStore.getInstance(app);
        // Only conversation 3 has a top_at, so the expected order is 3, 2, 1. Conversation 3 is
        // pinned and comes first even though its update_at of 2000 is below conversation 2's 3000.
        // Conversation 2 at 3000 then comes before conversation 1 at 1000.
        store.insertConversation(conversation(1, "1000", ""));
        store.insertConversation(conversation(2, "3000", ""));
        store.insertConversation(conversation(3, "2000", "500"));
        // The user id 7 matches the one the helper sets on every row.
        List<Conversation> list = store.queryConversations(7);
        assertEquals(3, list.get(0).getConversation_id());
        assertEquals(2, list.get(1).getConversation_id());
        assertEquals(1, list.get(2).getConversation_id());
        assertTrue(list.get(0).isTop());
    }

    @Test
    public void nativeOperationUrlIsReadIntoItsParts() {
        com.welbefen.kit.api.internal.NativeOperation op = new com.welbefen.kit.api.internal.NativeOperation();
        // The URL holds an encoded JSON array, a callback, an encoded JSON object and one extra
        // field. The operation must be everything before the query, and param parses to an array
        // whose first item is "12". The URL parameter map holds only x, its size of 1 showing that
        // param, callback and mx_ext are left out. The mx_ext object comes back as k=a%20b, with
        // its space encoded as %20.
        op.construct("native://showThread?param=" + android.net.Uri.encode("[\"12\"]") + "&callback=3&mx_ext="
                + android.net.Uri.encode("{\"k\":\"a b\"}") + "&x=1");
        assertEquals("native://showThread", op.getOperation());
        assertEquals("12", op.getParam().getString(0));
        assertEquals("3", op.getCallbackIndex());
        assertEquals("1", op.getUrlParamMap().get("x"));
        assertEquals(1, op.getUrlParamMap().size());
        assertEquals("k=a%20b", op.getExtParamForUrl());

        com.welbefen.kit.api.internal.NativeOperation launch = new com.welbefen.kit.api.internal.NativeOperation();
        // Without a query the whole string is the operation, and the parameter map is empty rather
        // than null.
        launch.construct("launchApp://crm");
        assertEquals("launchApp://crm", launch.getOperation());
        assertTrue(launch.getUrlParamMap().isEmpty());
    }

    /**
     * Builds an unsaved conversation for user 7. An empty topAt leaves it unpinned, which the
     * ordering test relies on.
     */
    private static Conversation conversation(int id, String updateAt, String topAt) {
        Conversation c = new Conversation();
        c.setConversation_id(id);
        c.setCurrent_user_id(7);
        c.setUpdate_at(updateAt);
        c.setTop_at(topAt);
        return c;
    }
}
