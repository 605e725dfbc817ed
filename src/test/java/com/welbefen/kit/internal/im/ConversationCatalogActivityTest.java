/*
 * Two tests of the catalog screen, which gets a catalog id and name as intent extras. The first
 * registers a service account in catalog "1" on the server, fetches its chat and then the whole
 * conversation list, and checks that the catalog lists that chat by name. The second writes three
 * chats straight into ConversationStore, two in catalog "7" and one in none. It checks the title
 * and the row order, then checks that a tap opens a chat with its unread count and zeroes the
 * stored count. Last, a long press and the dialog's first item must delete one chat while the
 * others stay.
 */
package com.welbefen.kit.internal.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;

/** A catalog (folder) lists only its own chats; a tap opens one and clears its unread count, a long press deletes one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConversationCatalogActivityTest {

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

    /**
     * Builds a conversation as the store keeps it for the given current user. A null catalog means
     * the chat belongs to no catalog.
     */
    private static Conversation chat(int id, int me, String name, String catalog, int unread, String updated) {
        Conversation c = new Conversation();
        c.setConversation_id(id);
        c.setCurrent_user_id(me);
        c.setConversation_name(name);
        c.setCategory_id(catalog);
        c.setUnread_messages_count(unread);
        c.setUpdate_at(updated);
        return c;
    }

    @Test
    public void theServiceCatalogListsTheChatWithAServiceAccount() throws Exception {
        // addOcu returns the new account's id, and "1" is the catalog it is placed in.
        int news = kit.server.addOcu("公司新闻", "1");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        // A one-element array lets the anonymous callback add one per success while the wait
        // lambdas read the total.
        final int[] done = new int[1];
        ApiCallback counted = new ApiCallback(app) {
            @Override
            public void success(Object result) {
                done[0]++;
            }
        };
        new ReadReceiptRequest().fetchOcuConversation(news, counted); // the account's chat, as its grid opens it
        // Waiting for 1 before the list refresh keeps the two requests in order.
        KitTestAccess.await(() -> done[0] == 1);
        new ReadReceiptRequest().fetchConversations(counted); // the conversation list's refresh keeps the chats
        // The second success shows the refresh has finished, so the catalog reads the store after
        // it.
        KitTestAccess.await(() -> done[0] == 2);

        Intent intent = new Intent(app, ConversationCatalogActivity.class).putExtra("catalog_id", "1").putExtra("catalog_name", "服务号");
        ConversationCatalogActivity activity = Robolectric.buildActivity(ConversationCatalogActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        // Only the service account's chat is in catalog "1".
        KitTestAccess.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("公司新闻", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.conversation_name)).getText().toString());
    }

    @Test
    public void listsOpensAndDeletesTheCatalogsChats() throws Exception {
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        final ConversationStore store = ConversationStore.getInstance(app);
        // weather has 3 unread and a later update time than news. team is the newest of the three
        // but has no catalog.
        store.insertConversation(chat(701, me, "weather", "7", 3, "2026-01-02 10:00:00"));
        store.insertConversation(chat(702, me, "news", "7", 0, "2026-01-01 10:00:00"));
        store.insertConversation(chat(703, me, "team", null, 0, "2026-01-03 10:00:00"));

        Intent intent = new Intent(app, ConversationCatalogActivity.class);
        intent.putExtra("catalog_id", "7");
        intent.putExtra("catalog_name", "services");
        ConversationCatalogActivity activity = Robolectric.buildActivity(ConversationCatalogActivity.class, intent).setup().get();
        assertEquals("services", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        final ListView list = (ListView) activity.findViewById(R.id.list);
        // team is left out because its catalog is null, so two rows remain.
        KitTestAccess.await(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        // Both rows are in catalog 7, and weather comes first with the later update time.
        assertEquals("weather", ((TextView) first.findViewById(R.id.conversation_name)).getText().toString());

        // Tapping row 0 opens weather, the chat with unread messages.
        list.performItemClick(first, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        // The unread count from before the tap goes with the intent as conversation_unread.
        assertEquals(3, open.getIntExtra("conversation_unread", 0));
        assertEquals(701, ((Conversation) open.getSerializableExtra("conversation_object")).getConversation_id());
        // Read with no wait, so the stored count must already be zero when the click returns.
        assertEquals(0, store.findConversationById(701, me).getUnread_messages_count());

        // Calls the long-click listener directly for row 1, which is news, as a long press would.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1);
        // The first dialog item is the delete choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        KitTestAccess.await(() -> list.getAdapter().getCount() == 1);
        // news is gone from the store, while team, outside the catalog, keeps its name.
        assertEquals(null, store.findConversationById(702, me));
        assertEquals("team", store.findConversationById(703, me).getConversation_name());
    }
}
