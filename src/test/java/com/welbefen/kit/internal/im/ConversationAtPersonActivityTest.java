/*
 * Bob creates a group with alice and carol. The app, signed in as alice, opens the chat and types
 * "@", which must start the member picker for a result. The picker is built from that intent, the
 * row for bob is found and clicked, and the picker's result intent is passed back to the chat. The
 * chat's input must then read "@bob " with a trailing space.
 */
package com.welbefen.kit.internal.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Typing @ in a group chat opens the member picker; the picked name goes into the input. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConversationAtPersonActivityTest {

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
    public void atPicksAMemberIntoTheInput() throws Exception {
        String bob = kit.signIn("bob");
        int carolId = kit.userId(kit.signIn("carol"));
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        // user_ids holds alice and carol, so bob's chat has three members and is a group.
        final int cid = ((JSONObject) kit.call("POST", "/api/v1/conversations", bob, "user_ids", me + "," + carolId))
                .getIntValue("conversation_id");
        new ReadReceiptRequest().fetchConversations(new ApiCallback(app));
        KitTestAccess.await(() -> ConversationStore.getInstance(app).findConversationById(cid, me) != null);
        Intent intent = new Intent(app, ConversationActivity.class);
        intent.putExtra("conversation_object", ConversationStore.getInstance(app).findConversationById(cid, me));
        ActivityController<ConversationActivity> c = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        final EditText input = (EditText) c.get().findViewById(R.id.message_content_et);

        // Setting the text fires the input's text watchers, so no key events are needed to start
        // the picker.
        input.setText("@");
        // Started for a result, so the picked member comes back to this chat.
        ShadowActivity.IntentForResult pick = shadowOf(c.get()).getNextStartedActivityForResult();
        assertEquals(ConversationAtPersonActivity.class.getName(), pick.intent.getComponent().getClassName());

        ActivityController<ConversationAtPersonActivity> p = Robolectric.buildActivity(ConversationAtPersonActivity.class, pick.intent).setup();
        ListView list = (ListView) p.get().findViewById(R.id.contact_list);
        int bobRow = -1;
        // Scans every row and keeps the last one named bob. Non-person rows are skipped, and
        // bobRow stays -1 if nothing matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof ContactPeople && "bob".equals(((ContactPeople) row).getPerson_name())) {
                bobRow = i;
            }
        }
        // Passes no view, only bob's position, to the list's item click listener.
        list.performItemClick(null, bobRow, 0);
        // The picker must set RESULT_OK when a member is picked.
        assertEquals(Activity.RESULT_OK, shadowOf(p.get()).getResultCode());

        // Passes the picker's own result intent to the chat, as the framework would after the
        // picker finishes.
        shadowOf(c.get()).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(p.get()).getResultIntent());
        // The name is inserted asynchronously and must be followed by one space.
        KitTestAccess.await(() -> "@bob ".equals(input.getText().toString()));
        // The picker is destroyed first, then the chat runs its full teardown.
        p.destroy();
        c.pause().stop().destroy();
    }
}
