/*
 * Checks read receipts against the local kit server. bob opens a chat with alice and posts two
 * messages, and the app fetches conversations until alice's stored chat exists with two unread. A
 * ConversationActivity is then built on that stored Conversation, and alice's unread count on the
 * server is polled until it reaches zero. After the screen is torn down, a second fetch must bring
 * the stored count to zero as well. unreadOnServer reads the count from the server's conversation
 * list.
 */
package com.welbefen.kit.internal.im;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.internal.common.bean.im.Conversation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Opening a chat with unread messages reads them on the kit's server: the next refresh brings no unread count back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReadReceiptTest {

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
    public void openingTheChatReadsItsUnreadMessages() throws Exception {
        String bob = kit.signIn("bob");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        final int cid = ((JSONObject) kit.call("POST", "/api/v1/conversations", bob, "user_ids", String.valueOf(me))).getIntValue("conversation_id");
        // Two messages from bob should give alice an unread count of 2 before the first fetch.
        kit.call("POST", "/api/v1/conversations/" + cid + "/messages", bob, "body_text", "one");
        kit.call("POST", "/api/v1/conversations/" + cid + "/messages", bob, "body_text", "two");
        new ReadReceiptRequest().fetchConversations(new ApiCallback(app));
        KitTestAccess.await(() -> ConversationStore.getInstance(app).findConversationById(cid, me) != null);
        Conversation c = ConversationStore.getInstance(app).findConversationById(cid, me);
        // Checked before the chat is opened, so the later zero can only come from opening it.
        assertEquals(2, c.getUnread_messages_count());

        Intent intent = new Intent(app, ConversationActivity.class);
        intent.putExtra("conversation_object", c);
        ActivityController<ConversationActivity> chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        // alice's server token is fetched through kit so her own unread count can be queried.
        final String alice = kit.signIn("alice");
        // Opening the chat is expected to report the reads asynchronously, so the server count is
        // polled.
        KitTestAccess.await(() -> unreadOnServer(alice, cid) == 0);
        chat.pause().stop().destroy();

        // A fresh fetch after closing the chat must write the server's zero into the store.
        new ReadReceiptRequest().fetchConversations(new ApiCallback(app));
        KitTestAccess.await(() -> ConversationStore.getInstance(app).findConversationById(cid, me).getUnread_messages_count() == 0);
    }

    /**
     * Scans the token holder's server conversation list for cid and returns its
     * unread_messages_count; an absent chat gives -1, which never equals 0, so the poll keeps
     * waiting.
     */
    private int unreadOnServer(String token, int cid) throws Exception {
        JSONArray all = (JSONArray) kit.call("GET", "/api/v1/conversations", token);
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getIntValue("conversation_id") == cid) {
                return all.getJSONObject(i).getIntValue("unread_messages_count");
            }
        }
        return -1;
    }
}
