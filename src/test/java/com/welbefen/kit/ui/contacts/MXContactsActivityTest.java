/*
 * Robolectric tests of MXContactsActivity, run against a backend reached through a KitTestAccess
 * made fresh for each test and stopped after it. Each test signs users in on the server with
 * kit.signIn and kit.call, then signs "alice" into the app through AccountService and waits with
 * KitTestAccess.await until AccountManager has a current user. One test opens and fully destroys a
 * picker before sending a chat message, then checks that no toast appears and the chat screen
 * stays open. The other adds bob as alice's contact, picks his row in the list and reads the
 * picker's result intent.
 */
package com.welbefen.kit.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The contacts picker of a new chat lists the user's personal contacts (synced from the server) and returns the one picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MXContactsActivityTest {

    private KitTestAccess kit;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new KitTestAccess per test, so server state set up by one test is not reused by the
        // next.
        kit = new KitTestAccess(app);
    }

    @After
    public void tearDown() {
        // Stops the kit started in setUp; without it the next test's KitTestAccess would start
        // while this one still runs.
        kit.stop();
    }

    @Test
    public void aClosedPickerTellsNothingOfLaterSends() throws Exception {
        String bob = kit.signIn("bob");
        new AccountService().signIn("alice", new ApiCallback(app));
        // The app sign-in answers through its callback later, so the test polls until a current
        // user exists before reading the identity id.
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        // Bob opens a conversation with alice's identity id; the server's JSON answer is read as a
        // fastjson object for its conversation_id.
        final int cid = ((com.alibaba.fastjson.JSONObject) kit.call("POST", "/api/v1/conversations", bob, "user_ids",
                String.valueOf(me))).getIntValue("conversation_id");
        Intent intent = new Intent(app, MXContactsActivity.class);
        intent.putExtra("contactType", 2);
        // Drives the picker through create, start, resume, pause, stop and destroy, so it is gone
        // before the message below is sent.
        Robolectric.buildActivity(MXContactsActivity.class, intent).setup().pause().stop().destroy();

        new com.welbefen.kit.ReadReceiptRequest().fetchConversations(new ApiCallback(app));
        // The chat screen is given the stored conversation object, so the test waits until the
        // fetch has put conversation cid into the local store for alice.
        KitTestAccess.await(() -> com.welbefen.kit.ConversationStore.getInstance(app).findConversationById(cid, me) != null);
        Intent chat = new Intent(app, com.welbefen.kit.internal.im.ConversationActivity.class)
                .putExtra("conversation_object", com.welbefen.kit.ConversationStore.getInstance(app).findConversationById(cid, me));
        com.welbefen.kit.internal.im.ConversationActivity room = Robolectric
                .buildActivity(com.welbefen.kit.internal.im.ConversationActivity.class, chat).setup().get();
        ((android.widget.EditText) room.findViewById(R.id.message_content_et)).setText("hello");
        room.findViewById(R.id.message_send_btn).performClick();
        // Polls the server until bob's conversation lists exactly one message, the "hello" just
        // sent.
        KitTestAccess.await(() -> ((com.alibaba.fastjson.JSONArray) kit.call("GET", "/api/v1/conversations/" + cid + "/messages", bob)).size() == 1);
        // the kit hears the send's answer (and tells its send listeners) after the server has the message
        KitTestAccess.await(() -> com.welbefen.kit.ConversationStore.getInstance(app).queryLastMessageId(me) > 0);

        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); // no 分享成功
        // The chat screen must stay open after the send; only a closed picker could have a reason
        // to finish anything here.
        assertEquals(false, room.isFinishing());
    }

    @Test
    public void picksAPersonalContactForANewChat() throws Exception {
        final int bobId = kit.userId(kit.signIn("bob"));
        // Alice adds bob as a contact on the server before the app signs her in, so the contact
        // sync can bring him into the list.
        kit.call("POST", "/api/v1/contacts", kit.signIn("alice"), "user_id", String.valueOf(bobId));
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        Intent intent = new Intent(app, MXContactsActivity.class);
        intent.putExtra("contactType", 2);
        intent.putExtra("is_new_conversation", true);
        final MXContactsActivity activity = Robolectric.buildActivity(MXContactsActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.contact_list);
        // The list is filled after a server sync, so the test polls until bob's row is in the
        // adapter.
        KitTestAccess.await(() -> position(list.getAdapter(), bobId) >= 0);

        int pos = position(list.getAdapter(), bobId);
        // Clicks bob's row, using its position as the row id; getView builds the row view the
        // click needs.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        activity.findViewById(R.id.address_select_finish_btn).performClick();
        // The finish button ends the activity once a person is chosen; waiting on isFinishing
        // comes before reading the result.
        KitTestAccess.await(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("singleChoicePersonResult", result.getStringExtra("select_result_type"));
        assertEquals(bobId, ((WBPersonPO) result.getSerializableExtra("singleChoicePersonResult")).getId());
    }

    /**
     * Returns the index of the first ContactPeople whose person_id equals personId, skipping items
     * of other types; a null adapter, an empty list or no match gives -1, e.g. items [header,
     * ContactPeople 7, ContactPeople 9] and personId 9 give 2.
     */
    private static int position(ListAdapter a, int personId) {
        for (int i = 0; a != null && i < a.getCount(); i++) {
            Object o = a.getItem(i);
            if (o instanceof ContactPeople && ((ContactPeople) o).getPerson_id() == personId) {
                return i;
            }
        }
        return -1;
    }
}
