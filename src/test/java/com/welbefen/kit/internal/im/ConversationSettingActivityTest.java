/*
 * Drives the group chat settings screen against the local kit server. Both tests have bob create a
 * chat with alice and carol, refresh the app's ConversationStore until alice's copy is stored, and
 * build ConversationSettingActivity from an intent carrying a member list and that stored
 * Conversation. One test taps carol's picture in the member grid and checks that the next started
 * activity is her contact detail. The other taps the notification row and checks that alice's
 * server entry and stored copy turn notify to "false", while the chat's name stays and bob's
 * notify stays "true".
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
import com.welbefen.kit.R;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.im.Conversation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Muting a chat in its settings keeps the chat and mutes it here and on the kit's server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConversationSettingActivityTest {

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
    public void aMembersPictureOpensThatMembersDetail() throws Exception {
        String bob = kit.signIn("bob");
        // kit.userId turns carol's token into her server user id, which is used both as a chat
        // member and to find her grid cell.
        final int carol = kit.userId(kit.signIn("carol"));
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        // user_ids takes a comma-joined id list, so alice and carol are both added to the chat bob
        // creates.
        final int cid = ((JSONObject) kit.call("POST", "/api/v1/conversations", bob, "user_ids", me + "," + carol))
                .getIntValue("conversation_id");
        new ReadReceiptRequest().fetchConversations(new ApiCallback(app));
        KitTestAccess.await(() -> ConversationStore.getInstance(app).findConversationById(cid, me) != null);

        Intent intent = new Intent(app, ConversationSettingActivity.class);
        ArrayList<ContactPeople> members = new ArrayList<ContactPeople>(); // the chat room's interlocutors
        // Only carol is put in the member list passed to the screen.
        ContactPeople member = new ContactPeople(com.welbefen.kit.internal.common.bean.contact.IContact.ContactType.PEOPLE);
        member.setPerson_id(carol);
        member.setPerson_name("carol");
        members.add(member);
        intent.putExtra(ConversationSettingActivity.EXTRA_ORG_PEOPLES, members);
        intent.putExtra(ConversationSettingActivity.EXTRA_ORG_CONVERSATION, ConversationStore.getInstance(app).findConversationById(cid, me));
        ConversationSettingActivity activity = Robolectric.buildActivity(ConversationSettingActivity.class, intent).setup().get();
        android.widget.GridView grid = (android.widget.GridView) activity.findViewById(R.id.gridview);
        // Every grid cell is scanned, and the loop checks each cell's type before its person id,
        // so cells that are not ContactPeople are skipped.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object cell = grid.getAdapter().getItem(i);
            if (cell instanceof ContactPeople && ((ContactPeople) cell).getPerson_id() == carol) {
                grid.getAdapter().getView(i, null, grid).findViewById(R.id.kit_icon).performClick();
            }
        }
        // The main looper is idled so that work posted by the click runs before the started
        // activity is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent detail = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // The started screen must be ContactDetailActivity with carol's id under person_id; the -1
        // default makes a missing extra fail the check.
        assertEquals(com.welbefen.kit.internal.contact.ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(carol, detail.getIntExtra("person_id", -1));
    }

    @Test
    public void mutingKeepsTheChatAndMutesItEverywhere() throws Exception {
        String bob = kit.signIn("bob");
        int carol = kit.userId(kit.signIn("carol"));
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        final int cid = ((JSONObject) kit.call("POST", "/api/v1/conversations", bob, "user_ids", me + "," + carol))
                .getIntValue("conversation_id");
        // bob names the chat on the server before alice fetches, so the stored copy carries a name
        // that must survive muting.
        kit.call("PUT", "/api/v1/conversations/" + cid, bob, "name", "team chat");
        new ReadReceiptRequest().fetchConversations(new ApiCallback(app));
        KitTestAccess.await(() -> ConversationStore.getInstance(app).findConversationById(cid, me) != null);
        Conversation conversation = ConversationStore.getInstance(app).findConversationById(cid, me);

        Intent intent = new Intent(app, ConversationSettingActivity.class);
        // An empty member list is passed, so only the conversation extra feeds the mute.
        intent.putExtra(ConversationSettingActivity.EXTRA_ORG_PEOPLES, new ArrayList<ContactPeople>());
        intent.putExtra(ConversationSettingActivity.EXTRA_ORG_CONVERSATION, conversation);
        ConversationSettingActivity activity = Robolectric.buildActivity(ConversationSettingActivity.class, intent).setup().get();
        // A single tap on the notification row is the only mute action in this test.
        activity.findViewById(R.id.conversatin_notify_layout).performClick();

        // Polls the server as alice, taking index 0 as this chat since it is the only one she is
        // in; her token is fetched through kit.signIn on each poll.
        KitTestAccess.await(() -> "false".equals(((JSONArray) kit.call("GET", "/api/v1/conversations", kit.signIn("alice")))
                .getJSONObject(0).getString("notify")));
        // Once the server shows the mute, alice's stored copy must match it and still keep the
        // name bob set.
        Conversation stored = ConversationStore.getInstance(app).findConversationById(cid, me);
        assertEquals("false", stored.getNotify());
        assertEquals("team chat", stored.getConversation_name());
        // The mute belongs to alice alone: bob's entry for the same chat still reads "true".
        assertEquals("true", ((JSONArray) kit.call("GET", "/api/v1/conversations", bob)).getJSONObject(0).getString("notify"));
    }
}
