/*
 * Checks that the graph chat list shows only the conversations tied to one graph id. Bob creates
 * two conversations with alice on the server: one carries graph_id 7 and a JSON payload, and the
 * other has neither. The app then signs in as alice and opens the screen with 7 as the graph id
 * extra. The test waits for one data row, taps it, and checks that the chat screen is started with
 * the graph's conversation.
 */
package com.welbefen.kit.internal.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.im.ConversationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The chats of a web card (graph) are listed from the server; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GraphGroupConversationActivityTest {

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
    public void listsAndOpensTheGraphsChats() throws Exception {
        String bob = kit.signIn("bob");
        int aliceId = kit.userId(kit.signIn("alice"));
        // The creation reply is a JSON object. Its conversation_id is the one the tapped row must
        // carry at the end.
        final int cid = ((JSONObject) kit.call("POST", "/api/v1/conversations", bob, "user_ids", String.valueOf(aliceId),
                "graph_id", "7", "graph_json", "{\"title\":\"order 7\"}")).getIntValue("conversation_id");
        // Same two users but no graph id. This chat must stay out of the list, so the one-row wait
        // below fails if it is shown.
        kit.call("POST", "/api/v1/conversations", bob, "user_ids", String.valueOf(aliceId));
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        Intent intent = new Intent(app, GraphGroupConversationActivity.class);
        intent.putExtra(GraphGroupConversationActivity.GRAPH_ID_EXTRA, 7);
        // setup runs create, start and resume, so the list's fetch has begun by the time the
        // ListView is read.
        GraphGroupConversationActivity activity = Robolectric.buildActivity(GraphGroupConversationActivity.class, intent)
                .setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        // the list's footer counts as a row
        KitTestAccess.await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        // Position 0 is the only data row. getView builds its view and performItemClick runs the
        // list's click listener.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        // The conversation travels as a Serializable extra. Matching its id against cid shows the
        // graph's chat was opened, not the plain one.
        assertEquals(cid, ((Conversation) open.getSerializableExtra("conversation_object")).getConversation_id());
    }
}
