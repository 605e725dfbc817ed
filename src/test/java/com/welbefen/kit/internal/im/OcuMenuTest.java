/*
 * Drives the menu bar of a service account's chat against the local kit server. The server is
 * seeded with one account and three menus of types 2, 1 and 3, alice follows it, and the app signs
 * her in. The service accounts' grid then opens the chat, and the intent it starts is replayed
 * into a ConversationActivity. The three menu views are clicked in order: the first must be
 * recorded by the server as a click in alice's chat with the account, the second must start the
 * kit's web screen with its URL, and the third must put its text in the message input.
 */
package com.welbefen.kit.internal.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.contact.ContactPublicGridActivity;
import com.welbefen.kit.ui.widget.OcuMenuView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The chat a followed service account opens in shows its menus: a request reaches the server, a link opens, a text fills the input. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OcuMenuTest {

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
    public void menusOfTheChatOpenedFromTheServiceAccountsWork() throws Exception {
        // addOcu returns the account's id, which is used in every path and menu below.
        final int canteen = kit.server.addOcu("食堂", "1");
        // Menus get ids 11 to 13 with types 2, 1 and 3; the type 2 menu has no value, the type 1
        // menu a URL on the kit server, and the type 3 menu a text.
        kit.server.addOcuMenu(canteen, 11, "今日菜单", 2, null);
        kit.server.addOcuMenu(canteen, 12, "菜谱", 1, kit.host + "/ocus/" + canteen + "/messages");
        kit.server.addOcuMenu(canteen, 13, "订餐", 3, "订一份午餐");
        // alice follows the account on the server before the app signs her in, so the grid is
        // expected to hold exactly one account.
        kit.call("POST", "/api/v1/ocus/" + canteen + "/subscription", kit.signIn("alice"));
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        // the service accounts' grid opens the account's chat
        ContactPublicGridActivity grid = Robolectric.buildActivity(ContactPublicGridActivity.class).setup().get();
        final GridView accounts = (GridView) grid.findViewById(R.id.gridview);
        KitTestAccess.await(() -> accounts.getAdapter().getCount() == 1);
        accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
        // A one-slot array lets the lambda store the started intent, because locals captured by a
        // lambda must be effectively final.
        final Intent[] opened = new Intent[1];
        // The grid starts the chat asynchronously, so the next started activity is polled for.
        KitTestAccess.await(() -> (opened[0] = shadowOf(grid).getNextStartedActivity()) != null);
        ActivityController<ConversationActivity> c = Robolectric.buildActivity(ConversationActivity.class, opened[0]).setup();
        final LinearLayout menus = (LinearLayout) c.get().findViewById(R.id.conversation_footer_menu_container);
        // One footer view is expected for each seeded menu.
        assertEquals(3, menus.getChildCount());

        // a request reaches the server in the account's chat there
        ((OcuMenuView) menus.getChildAt(0)).performClick();
        // The server records each menu click, and exactly one must arrive.
        KitTestAccess.await(() -> kit.server.menuClicks().size() == 1);
        // Posting to the account's conversation endpoint as alice returns her chat's id; the click
        // is expected as that id, a hash sign and the menu id, for example 7#11 for chat 7.
        int chat = ((JSONObject) kit.call("POST", "/api/v1/ocus/" + canteen + "/conversation", kit.signIn("alice")))
                .getIntValue("conversation_id");
        assertEquals(chat + "#11", kit.server.menuClicks().get(0));
        // a link opens in the kit's web screen, a text is put in the input
        ((OcuMenuView) menus.getChildAt(1)).performClick();
        // The URL menu starts an activity whose MXKIT_WEB_LAUNCH_URL extra must be exactly the
        // menu's URL.
        assertEquals(kit.host + "/ocus/" + canteen + "/messages",
                shadowOf(c.get()).getNextStartedActivity().getStringExtra("MXKIT_WEB_LAUNCH_URL"));
        ((OcuMenuView) menus.getChildAt(2)).performClick();
        assertEquals("订一份午餐", ((EditText) c.get().findViewById(R.id.message_content_et)).getText().toString());
        // The controller is taken down to destroy so the chat screen does not outlive the test.
        c.pause().stop().destroy();
    }
}
