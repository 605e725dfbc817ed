/*
 * Tests the followed public accounts. In the first test, two accounts are seeded and alice
 * subscribes to one on the server before signing in, and the grid must show only that one. In the
 * second, the account's chat is opened from the grid and text is typed. The chat is paused with
 * that text as a draft, and the service catalog (catalog_id "1") must already list one
 * conversation. The chat is then resumed and the text is sent. After that the chat must show the
 * text once and the catalog must still list the conversation. Each catalog check builds a new
 * catalog activity.
 */
package com.welbefen.kit.internal.contact;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.GridView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;
import com.welbefen.kit.internal.im.ConversationActivity;
import com.welbefen.kit.internal.im.ConversationCatalogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The public accounts the user follows on the kit's server are synced into the store and shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactPublicGridActivityTest {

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
    public void showsTheFollowedPublicAccounts() throws Exception {
        int news = kit.server.addOcu("公司新闻", "1");
        kit.server.addOcu("食堂", "1");
        // The subscription is made on the server before the app signs in, so the data the app
        // loads after sign-in already includes it.
        kit.call("POST", "/api/v1/ocus/" + news + "/subscription", kit.signIn("alice"));
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        ContactPublicGridActivity activity = Robolectric.buildActivity(ContactPublicGridActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // A count of 1 shows that "食堂", which alice did not subscribe to, is left out.
        KitTestAccess.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertEquals("公司新闻", ((ConversationOCUOwner) grid.getAdapter().getItem(0)).getPerson_name());
    }

    @Test
    public void aServiceAccountsChatIsInItsCatalogRightAfterItIsOpened() throws Exception {
        int news = kit.server.addOcu("公司新闻", "1");
        kit.call("POST", "/api/v1/ocus/" + news + "/subscription", kit.signIn("alice"));
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        ContactPublicGridActivity activity = Robolectric.buildActivity(ContactPublicGridActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.gridview);
        KitTestAccess.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        // Clicks the first cell with a freshly built view, at position 0 with id 0.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // A one-element array lets the lambda keep the intent. getNextStartedActivity removes what
        // it returns, so the stored value must be used rather than asking a second time.
        final android.content.Intent[] opened = new android.content.Intent[1];
        KitTestAccess.await(() -> (opened[0] = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        org.robolectric.android.controller.ActivityController<ConversationActivity> chat =
                Robolectric.buildActivity(ConversationActivity.class, opened[0]).setup();
        // Lets the chat's delayed list load run before typing.
        settleChat();
        ((android.widget.EditText) chat.get().findViewById(R.id.message_content_et)).setText("今天的菜单");
        chat.pause(); // left with the text as the chat's draft
        // The conversation must be in the catalog right after it is opened, while only a draft
        // exists and before any message is sent.
        awaitInServiceCatalog();
        chat.resume();
        chat.get().findViewById(R.id.message_send_btn).performClick();
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        // A last message id above 0 in the store shows that the send has been recorded.
        KitTestAccess.await(() -> com.welbefen.kit.ConversationStore.getInstance(app).queryLastMessageId(me) > 0); // sent
        settleChat();
        android.widget.ListAdapter shown = ((android.widget.ListView) chat.get().findViewById(R.id.listview)).getAdapter();
        // Counts the messages whose body is the sent text. A second copy in the list makes the
        // count 2 and fails the test.
        int texts = 0;
        for (int i = 0; i < shown.getCount(); i++) {
            if (shown.getItem(i) instanceof com.welbefen.kit.internal.common.bean.im.ConversationMessage
                    && "今天的菜单".equals(((com.welbefen.kit.internal.common.bean.im.ConversationMessage) shown.getItem(i)).getBody_text())) {
                texts++;
            }
        }
        assertEquals(1, texts);
        awaitInServiceCatalog();
    }

    /** The chat's list loads 300 ms after it shows and after each answer. */
    private static void settleChat() throws Exception {
        // The 500 ms sleep is longer than the 300 ms delay in the comment above.
        // KitTestAccess.await is then called once with a condition that already holds.
        Thread.sleep(500);
        KitTestAccess.await(() -> true);
    }

    private void awaitInServiceCatalog() throws Exception {
        // Opens the service catalog by its id "1", named "服务号".
        android.content.Intent catalog = new android.content.Intent(app, ConversationCatalogActivity.class)
                .putExtra("catalog_id", "1").putExtra("catalog_name", "服务号");
        final android.widget.ListView list = (android.widget.ListView) Robolectric
                .buildActivity(ConversationCatalogActivity.class, catalog).setup().get().findViewById(R.id.list);
        // Exactly one conversation must be listed, namely the chat with the followed account.
        KitTestAccess.await(() -> list.getAdapter().getCount() == 1);
    }
}
