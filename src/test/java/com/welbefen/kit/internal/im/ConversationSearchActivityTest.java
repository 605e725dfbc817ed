/*
 * Checks the conversation search screen against a chat that Bob creates on the server with Alice
 * and that is fetched into Alice's store. Each keyword set on the search field is awaited through
 * the rows of the screen's chats section. The tapped hit must start ConversationActivity with the
 * stored conversation as its extra.
 */
package com.welbefen.kit.internal.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.internal.common.bean.im.Conversation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Typing a contact's name finds the stored chat with them; tapping the hit opens that chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConversationSearchActivityTest {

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

    /** The rows of the "chats" section (made when the first search answers). */
    private static LinearLayout hits(ConversationSearchActivity activity) {
        // Both lookups run on every call, so the pollers see rows added or removed since the last
        // call.
        return (LinearLayout) activity.findViewById(R.id.search_result_conversation).findViewById(R.id.search_result_container);
    }

    @Test
    public void findsAndOpensTheChat() throws Exception {
        final String bob = kit.signIn("bob");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        // Bob creates the chat with Alice as its member; its id is the one the opened chat must
        // carry.
        final int cid = ((JSONObject) kit.call("POST", "/api/v1/conversations", bob, "user_ids", String.valueOf(me)))
                .getIntValue("conversation_id");
        new ReadReceiptRequest().fetchConversations(new ApiCallback(app));
        // Waits until the fetched chat is stored, since the search looks through stored chats.
        KitTestAccess.await(() -> ConversationStore.getInstance(app).findConversationById(cid, me) != null);

        ConversationSearchActivity activity = Robolectric.buildActivity(ConversationSearchActivity.class,
                new Intent(app, ConversationSearchActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.search_input)).setText("bo");
        // hits is null until the first search answers, so this first wait checks for that before
        // counting rows.
        KitTestAccess.await(() -> hits(activity) != null && hits(activity).getChildCount() == 1);
        // a keyword nobody's name holds finds nothing
        ((EditText) activity.findViewById(R.id.search_input)).setText("zzz");
        KitTestAccess.await(() -> hits(activity).getChildCount() == 0);

        ((EditText) activity.findViewById(R.id.search_input)).setText("bob");
        KitTestAccess.await(() -> hits(activity).getChildCount() == 1);
        hits(activity).getChildAt(0).performClick();
        // Polls with peekNextStartedActivity, which leaves the intent in place for
        // getNextStartedActivity to take next.
        KitTestAccess.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        // The serializable Conversation in the extra must carry the cid that Bob's chat got on the
        // server.
        Conversation c = (Conversation) open.getSerializableExtra("conversation_object");
        assertNotNull(c);
        assertEquals(cid, c.getConversation_id());
    }
}
