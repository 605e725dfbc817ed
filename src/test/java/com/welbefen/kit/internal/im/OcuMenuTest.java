package com.welbefen.kit.internal.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;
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

import java.util.concurrent.atomic.AtomicReference;

/** A public account's chat shows its menus at the bottom; a "request" menu tap reaches the server. */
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
    public void menuTapReachesTheServer() throws Exception {
        final int canteen = kit.server.addOcu("食堂", "1");
        kit.server.addOcuMenu(canteen, 11, "今日菜单", 2, null);
        kit.server.addOcuMenu(canteen, 12, "订餐", 3, "订一份午餐");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();

        final AtomicReference<Object> owner = new AtomicReference<Object>();
        new ReadReceiptRequest().starPublicAccount(true, canteen, new ApiCallback(app) {
            @Override
            public void success(Object o) {
                owner.set(o);
            }
        });
        KitTestAccess.await(() -> owner.get() != null);
        ConversationStore.getInstance(app).save((ConversationOCUOwner) owner.get());
        final AtomicReference<Object> chat = new AtomicReference<Object>();
        new ReadReceiptRequest().fetchOcuConversation(canteen, new ApiCallback(app) {
            @Override
            public void success(Object o) {
                chat.set(o);
            }
        });
        KitTestAccess.await(() -> chat.get() != null);
        Conversation conversation = (Conversation) chat.get();
        assertTrue(conversation.isOCUConversation());

        Intent intent = new Intent(app, ConversationActivity.class);
        intent.putExtra("conversation_object", conversation);
        ActivityController<ConversationActivity> c = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        final LinearLayout menus = (LinearLayout) c.get().findViewById(R.id.conversation_footer_menu_container);
        assertEquals(2, menus.getChildCount());
        ((OcuMenuView) menus.getChildAt(0)).performClick();
        KitTestAccess.await(() -> kit.server.menuClicks().size() == 1);
        assertEquals(conversation.getConversation_id() + "#11", kit.server.menuClicks().get(0));
        c.pause().stop().destroy();
    }
}
