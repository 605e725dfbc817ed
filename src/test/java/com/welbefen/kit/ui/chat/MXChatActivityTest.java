/*
 * Tests the kit's entry screen, MXChatActivity, and the screens it opens, against the kit's test
 * server. Covered are the conversation list with last message and unread count, the new-chat flow
 * through the contact picker into ConversationActivity, message search, and signing in as the host
 * app's own user. Most tests seed users and chats through kit.call with tokens from kit.signIn,
 * then build the activity and wait for results, since sign-in and loading finish asynchronously.
 * keepAliveAlarmSet scans the shadow AlarmManager for the push keep-alive alarm, and app() gives
 * static code the Robolectric application.
 */
package com.welbefen.kit.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AccountManager;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The kit's entry: the conversation list signs in with the kit's server and shows the user's chats. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MXChatActivityTest {

    private KitTestAccess kit;

    @Before
    public void setUp() throws Exception {
        kit = new KitTestAccess(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        kit.stop();
    }

    @Test
    public void showsTheServersConversationWithUnreadCountAndOpensIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String bob = kit.signIn("bob");
        String alice = kit.signIn("user"); // the kit's login name setting, as no app user signed in
        int aliceId = kit.userId(alice);
        // The other user creates the chat with the kit's user as member, so once the message is
        // sent it arrives as a received chat with one unread message.
        JSONObject conv = (JSONObject) kit.call("POST", "/api/v1/conversations", bob, "user_ids", String.valueOf(aliceId));
        kit.call("POST", "/api/v1/conversations/" + conv.getIntValue("conversation_id") + "/messages", bob,
                "body_text", "hello alice", "message_type", "text_message");

        ActivityController<MXChatActivity> c = Robolectric.buildActivity(MXChatActivity.class).setup();
        final MXChatActivity activity = c.get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        // The list fills only after the kit signs in and loads conversations, so the test waits
        // for one row.
        KitTestAccess.await(() -> list.getAdapter().getCount() == 1);

        assertEquals("user", AccountManager.getInstance().getCurrentUser().getLogin_name());
        // the sign-in starts the push keep-alive: its receiver arms the next alarm
        KitTestAccess.await(() -> keepAliveAlarmSet(app));
        // A row view is built fresh from adapter position 0 to read its fields; the unread badge
        // reads 1 for the single message.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("bob", ((TextView) row.findViewById(R.id.conversation_name)).getText().toString());
        assertEquals("hello alice", ((TextView) row.findViewById(R.id.conversation_last_message)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.sms_num)).getText().toString());
        // The received message must also be stored locally under this conversation and identity;
        // 10 caps how many of the latest messages are read.
        java.util.List<com.welbefen.kit.internal.common.bean.im.ConversationMessage> received = com.welbefen.kit.ConversationStore
                .getInstance(app).queryLatestMessages(conv.getIntValue("conversation_id"), aliceId, 10);
        assertEquals(1, received.size());
        assertEquals("hello alice", received.get(0).getBody_text());

        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        Conversation opened = (Conversation) next.getSerializableExtra("conversation_object");
        assertEquals(conv.getIntValue("conversation_id"), opened.getConversation_id());
        // Opening the chat passes the unread count along; the await below checks that the server's
        // unread_messages_count then drops to 0.
        assertEquals(1, next.getIntExtra("conversation_unread", 0));
        KitTestAccess.await(() -> ((com.alibaba.fastjson.JSONArray) kit.call("GET", "/api/v1/conversations", alice))
                .getJSONObject(0).getIntValue("unread_messages_count") == 0);
        c.pause().stop().destroy();
    }

    @Test
    @Config(application = com.renrirex.commerceonline.core.ExitApplication.class)
    public void signsInAsTheAppsSignedInUser() throws Exception {
        // The host app's server is stopped and started on port 8080 so this test begins from fresh
        // state; the finally block stops it again even when an assertion fails.
        server.commerce.CommerceServer.stop();
        server.commerce.CommerceServer.start(8080);
        try {
            // The host app's system config is loaded before its login screen is built.
            com.renrirex.commerceonline.com.ConstantData.loadSysConfig(app());
            String token = server.commerce.CommerceServer.store().login("100001", "pass1234", "", "device-1").get("token").getAsString();
            ActivityController<com.renrirex.commerceonline.login.activity.GTXLoginActivity> login = Robolectric
                    .buildActivity(com.renrirex.commerceonline.login.activity.GTXLoginActivity.class).setup();
            // The token comes from the server store's login; setting it on the login screen's data
            // manager and fetching user info runs the app's sign-in path without filling in the
            // form.
            login.get().dataMgr.setToken(token);
            login.get().dataMgr.getUserInfo(); // the app's own sign-in keeps the user
            KitTestAccess.await(() -> "100001".equals(com.renrirex.commerceonline.com.Utils.getUserId(app())));
            login.destroy();

            // The kit is expected to take the host app's signed-in user id as its login name.
            ActivityController<MXChatActivity> c = Robolectric.buildActivity(MXChatActivity.class).setup();
            KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
            assertEquals("100001", AccountManager.getInstance().getCurrentUser().getLogin_name());
            c.pause().stop().destroy();
        } finally {
            server.commerce.CommerceServer.stop();
        }
    }

    /**
     * Returns true once any scheduled alarm's PendingIntent holds the keep-alive launch action;
     * alarms without a PendingIntent are skipped, and false is returned when none matches, so the
     * await keeps polling.
     */
    private static boolean keepAliveAlarmSet(Context app) {
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(
                (android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (alarm.operation != null && "com.welbefen.kit.push.service.launch.alarm"
                    .equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return true;
            }
        }
        return false;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void aNewChatFromThePickerHasItsTitleAndKeepsItsFirstText() throws Exception {
        final String bob = kit.signIn("bob");
        final int bobId = kit.userId(bob);
        // Here the kit signs in directly by name, before the entry screen is built.
        new com.welbefen.kit.AccountService().signIn("alice", new com.welbefen.kit.ApiCallback(app()));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        ActivityController<MXChatActivity> entry = Robolectric
                .buildActivity(MXChatActivity.class).setup();
        entry.get().findViewById(R.id.title_right_button).performClick();
        // The title's right button starts the contact picker for a result; its intent is reused
        // below so that the result is matched to that request.
        Intent picker = shadowOf(entry.get()).getNextStartedActivityForResult().intent;
        com.welbefen.kit.internal.common.bean.WBPersonPO picked = new com.welbefen.kit.internal.common.bean.WBPersonPO();
        picked.setId(bobId);
        picked.setName("bob");
        // The result type extra names the key under which the picked person is stored.
        Intent result = new Intent().putExtra("select_result_type", "singleChoicePersonResult")
                .putExtra("singleChoicePersonResult", picked);
        shadowOf(entry.get()).receiveResult(picker, android.app.Activity.RESULT_OK, result);

        // The chosen person makes the entry screen start the chat screen; that intent is built
        // into the chat room itself.
        Intent chat = shadowOf(entry.get()).getNextStartedActivity();
        ActivityController<ConversationActivity> room = Robolectric.buildActivity(ConversationActivity.class, chat).setup();
        ConversationActivity activity = room.get();
        assertEquals("bob", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        ((android.widget.EditText) activity.findViewById(R.id.message_content_et)).setText("first words");
        // Sending the first text creates the chat on the server, so the other user then sees
        // exactly one conversation.
        activity.findViewById(R.id.message_send_btn).performClick();

        KitTestAccess.await(() -> ((com.alibaba.fastjson.JSONArray) kit.call("GET", "/api/v1/conversations", bob)).size() == 1);
        final int cid = ((com.alibaba.fastjson.JSONArray) kit.call("GET", "/api/v1/conversations", bob)).getJSONObject(0).getIntValue("conversation_id");
        // The sent text must also land in the local store under the new conversation id and this
        // identity.
        KitTestAccess.await(() -> com.welbefen.kit.ConversationStore.getInstance(app()).queryLatestMessages(cid, me, 10).size() == 1);
        assertEquals("first words", com.welbefen.kit.ConversationStore.getInstance(app()).queryLatestMessages(cid, me, 10).get(0).getBody_text());
        room.pause().stop().destroy();
        entry.pause().stop().destroy();
    }

    @Test
    public void newChatPicksAColleagueAndOpensTheChatWithThem() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        final int bobId = kit.userId(kit.signIn("bob"));
        ActivityController<MXChatActivity> c = Robolectric.buildActivity(MXChatActivity.class).setup();
        final MXChatActivity activity = c.get();
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        activity.findViewById(R.id.title_right_button).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(com.welbefen.kit.ui.contacts.MXContactsActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's contactType extra must be 2; a missing extra would read as the default 0
        // and fail.
        assertEquals(2, picker.getIntExtra("contactType", 0));

        com.welbefen.kit.internal.common.bean.WBPersonPO bob = new com.welbefen.kit.internal.common.bean.WBPersonPO();
        bob.setId(bobId);
        bob.setName("bob");
        Intent result = new Intent();
        result.putExtra("select_result_type", "singleChoicePersonResult");
        result.putExtra("singleChoicePersonResult", bob);
        shadowOf(activity).receiveResult(picker, android.app.Activity.RESULT_OK, result);

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        // No chat exists on the server yet: the chat screen gets a draft conversation whose
        // interlocutor ids are the picked user's id as a string.
        Conversation draft = (Conversation) chat.getSerializableExtra("conversation_object");
        assertEquals(String.valueOf(bobId), draft.getInterlocutor_user_ids());
        assertEquals(true, draft.isDraft());
        c.pause().stop().destroy();
    }

    @Test
    public void theSearchEntryFindsAWordOfAMessage() throws Exception {
        String bob = kit.signIn("bob");
        int aliceId = kit.userId(kit.signIn("user")); // the kit's login name setting, as no app user signed in
        int cid = ((JSONObject) kit.call("POST", "/api/v1/conversations", bob, "user_ids", String.valueOf(aliceId)))
                .getIntValue("conversation_id");
        kit.call("POST", "/api/v1/conversations/" + cid + "/messages", bob, "body_text", "lunch at noon", "message_type", "text_message");
        MXChatActivity activity = Robolectric.buildActivity(MXChatActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        KitTestAccess.await(() -> list.getAdapter().getCount() == 1);

        // The search entry starts ConversationSearchActivity; that intent is built into a live
        // activity so the query can be typed in.
        activity.findViewById(R.id.search_entry).performClick();
        final com.welbefen.kit.internal.im.ConversationSearchActivity search = Robolectric.buildActivity(
                com.welbefen.kit.internal.im.ConversationSearchActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((android.widget.EditText) search.findViewById(R.id.search_input)).setText("noon");
        // Results fill asynchronously; the wait holds until the message results container exists
        // and has one child, the single message that contains noon.
        KitTestAccess.await(() -> search.findViewById(R.id.search_result_message).findViewById(R.id.search_result_container) != null
                && ((android.view.ViewGroup) search.findViewById(R.id.search_result_message).findViewById(R.id.search_result_container)).getChildCount() == 1);
    }
}
