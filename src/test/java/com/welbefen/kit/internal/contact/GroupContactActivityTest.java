package com.welbefen.kit.internal.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.im.Conversation;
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
        int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        int cid = ((JSONObject) kit.call("POST", "/api/v1/conversations", bob, "user_ids", me + "," + carolId))
                .getIntValue("conversation_id");

        ActivityController<GroupContactActivity> c = Robolectric.buildActivity(GroupContactActivity.class).setup();
        final GroupContactActivity activity = c.get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        KitTestAccess.await(() -> list.getAdapter().getCount() == 2);
        // the list settles after one fetch (no fetch after fetch)
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.firstloading).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.contact_count)).getText().toString().contains("1"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(cid, ((Conversation) settings.getSerializableExtra("setting_org_conversation")).getConversation_id());
        assertTrue(settings.getBooleanExtra("setting_readonly", false));
        c.pause().stop().destroy();
    }
}
