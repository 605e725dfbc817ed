/*
 * Exercises the kit's Cordova plug-ins the way a page would reach them. setUp signs in as alice
 * and opens the web screen. call() looks a plug-in up in the screen's plugin manager, runs execute
 * with a JSON argument array, and collects each result message in answers. Tests poll answers or
 * the started-activity queue where the result arrives later, and build each screen a plug-in
 * starts from its captured intent to carry a flow to its end. Server-side effects are checked
 * through kit.call with bob's session.
 */
package com.welbefen.kit.plugin.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSON;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.api.internal.App2AppBlankActivity;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.im.ConversationActivity;
import com.welbefen.kit.internal.im.ConversationSelecterActivity;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The kit's JS plug-ins as a page calls them (Cordova's execute with the page's arguments; the WebView runs no JS here). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebPluginsTest {

    private KitTestAccess kit;
    private Context app;
    private MXWebActivity web;
    /**
     * Alice's identity id, compared with what the api plug-in returns and used as the other party
     * in the shared chat.
     */
    private int me;
    /**
     * Messages from every plug-in result in the current test, in arrival order; the tests read
     * index 0.
     */
    private final List<String> answers = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        kit = new KitTestAccess(app);
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        Intent intent = new Intent(app, MXWebActivity.class);
        intent.putExtra("MXKIT_WEB_LAUNCH_URL", kit.host + "/page.html");
        web = Robolectric.buildActivity(MXWebActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        kit.stop();
    }

    /** The page's call of the plug-in's action; what the plug-in answers the page is kept in answers. */
    private boolean call(String plugin, String action, String jsonArgs) throws Exception {
        // The web view is looked up again on each call by walking the screen's view tree.
        CordovaWebView view = MXWebActivityTest.findWebView(web.getWindow().getDecorView());
        CordovaPlugin p = view.pluginManager.getPlugin(plugin);
        // Returns execute's own boolean. The overridden sendPluginResult keeps only
        // result.getMessage() and passes nothing on to the web view.
        return p.execute(action, new org.json.JSONArray(jsonArgs), new CallbackContext("cb", view) {
            @Override
            public void sendPluginResult(PluginResult result) {
                answers.add(result.getMessage());
            }
        });
    }

    @Test
    public void apiCallsTheKitServerAsTheSignedInUser() throws Exception {
        call("MXCommon", "api", "[{\"method\":\"get\",\"url\":\"/users/current\"}]");
        KitTestAccess.await(() -> !answers.isEmpty());
        // The message is parsed once and its text parsed again as an object, which reads the user
        // whether the answer is an object or a JSON string holding one.
        assertEquals(me, JSON.parseObject(JSON.parse(answers.get(0)).toString()).getIntValue("id"));
    }

    @Test
    public void getPersonInfoAnswersTheColleagueByLoginName() throws Exception {
        // Signing bob in on the server gives a token, from which his user id is read.
        final int bob = kit.userId(kit.signIn("bob"));
        call("MXCommon", "getPersonInfo", "[\"bob\"]");
        KitTestAccess.await(() -> !answers.isEmpty());
        com.alibaba.fastjson.JSONObject person = JSON.parseObject(JSON.parse(answers.get(0)).toString());
        assertEquals(bob, person.getIntValue("id"));
        assertEquals("bob", person.getString("login_name"));
    }

    @Test
    public void selectUserHandsThePickedPersonToThePage() throws Exception {
        call("Contacts", "selectUser", "[false]");
        ShadowActivity.IntentForResult picker = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(MXContactsActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The contacts picker is expected to be opened in mode 1 for the single-choice call made
        // with false.
        assertEquals(1, picker.intent.getIntExtra("contactType", 0));
        WBPersonPO bob = new WBPersonPO();
        bob.setId(7);
        bob.setName("Bob");
        bob.setLogin_name("bob");
        // The picked person comes back in the result intent; the plug-in answers at once, so
        // answers is read without polling.
        shadowOf(web).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("singleChoicePersonResult", bob));
        // The answer wraps the person under data.
        JSONObject answer = new JSONObject(answers.get(0));
        assertEquals("bob", answer.getJSONObject("data").getString("login_name"));
    }

    @Test
    public void chatOpensAChatWithTheNamedColleague() throws Exception {
        final int bob = kit.userId(kit.signIn("bob"));
        call("Chat", "chat", "[\"bob\"]");
        final Intent[] started = new Intent[1];
        // A one-slot array lets the lambda keep the started intent; the poll ends once any
        // activity start is recorded.
        KitTestAccess.await(() -> (started[0] = shadowOf(web).getNextStartedActivity()) != null);
        assertEquals(ConversationActivity.class.getName(), started[0].getComponent().getClassName());
        Conversation c = (Conversation) started[0].getSerializableExtra("conversation_object");
        // A chat with one colleague lists only that colleague's id as interlocutor.
        assertEquals(String.valueOf(bob), c.getInterlocutor_user_ids());
    }

    @Test
    public void shareToChatSendsThePageIntoThePickedChat() throws Exception {
        final String bob = kit.signIn("bob");
        // Bob creates a conversation with alice on the server; fetching the conversation list
        // below brings it into alice's local store, which the picker reads.
        final int cid = ((com.alibaba.fastjson.JSONObject) kit.call("POST", "/api/v1/conversations", bob, "user_ids", String.valueOf(me)))
                .getIntValue("conversation_id");
        new ReadReceiptRequest().fetchConversations(new ApiCallback(app));
        KitTestAccess.await(() -> ConversationStore.getInstance(app).findConversationById(cid, me) != null);

        call("Share", "shareToChat", "[{\"title\":\"季度报告\",\"url\":\"http://127.0.0.1/report\"}]");
        Intent toBlank = shadowOf(web).getNextStartedActivity();
        // The share runs through two hops, web screen to blank activity to conversation picker,
        // and each is built from the intent the previous one started.
        App2AppBlankActivity blank = Robolectric.buildActivity(App2AppBlankActivity.class, toBlank).setup().get();
        Intent toSelect = shadowOf(blank).getNextStartedActivity();
        ConversationSelecterActivity select = Robolectric.buildActivity(ConversationSelecterActivity.class, toSelect).setup().get();
        final ListView list = (ListView) select.findViewById(R.id.list);
        // Row 1 is clicked below, so at least two rows must be loaded first.
        KitTestAccess.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        // Sending is asynchronous; the test polls bob's view of the conversation until one message
        // is there.
        KitTestAccess.await(() -> ((JSONArray) kit.call("GET", "/api/v1/conversations/" + cid + "/messages", bob)).size() == 1);
        com.alibaba.fastjson.JSONObject sent = ((JSONArray) kit.call("GET", "/api/v1/conversations/" + cid + "/messages", bob)).getJSONObject(0);
        assertEquals("share_link", sent.getString("message_type"));
        // graph_json is a JSON string inside the message, so it is parsed again to read the title.
        assertEquals("季度报告", JSON.parseObject(sent.getString("graph_json")).getString("title"));
    }

    @Test
    public void loginWithTokenTakesThePagesSessionAndClosesTheWebScreen() throws Exception {
        // Alice's session is cleared, so the current user can only come from the token handed in
        // by the page.
        AccountManager.getInstance().clear();
        String token = kit.signIn("bob");
        // The token is passed with the strings bearer, 7200 and r1, in the order the plug-in reads
        // its arguments.
        call("MXCommon", "loginWithToken", "[\"" + token + "\",\"bearer\",\"7200\",\"r1\"]");
        // Success closes the web screen, which the test waits for.
        KitTestAccess.await(web::isFinishing);
        assertEquals("bob", AccountManager.getInstance().getCurrentUser().getLogin_name());
    }

    @Test
    public void createGraphOpensTheCardsChatWithTheNamedColleagues() throws Exception {
        final String bob = kit.signIn("bob");
        final int bobId = kit.userId(bob);
        // The colleagues are named by login name in uids.
        call("Chat", "createGraph", "[{\"title\":\"季度报告\",\"url\":\"http://127.0.0.1/report\",\"uids\":[\"bob\"]}]");
        final Intent[] started = new Intent[1];
        KitTestAccess.await(() -> (started[0] = shadowOf(web).getNextStartedActivity()) != null);
        assertEquals(ConversationActivity.class.getName(), started[0].getComponent().getClassName());
        Conversation c = (Conversation) started[0].getSerializableExtra("conversation_object");
        assertEquals(String.valueOf(bobId), c.getInterlocutor_user_ids());
        // Bob has the card's chat too
        JSONArray his = (JSONArray) kit.call("GET", "/api/v1/conversations", bob);
        // Bob's first conversation on the server is the one just created, and it carries the
        // card's title.
        assertEquals(c.getConversation_id(), his.getJSONObject(0).getIntValue("conversation_id"));
        assertEquals("季度报告", JSON.parseObject(his.getJSONObject(0).getString("graph_json")).getString("title"));
    }

    @Test
    public void aFailedApiCallIsAnsweredToThePage() throws Exception {
        call("MXCommon", "api", "[{\"method\":\"get\",\"url\":\"/api/v1/no_such_thing\"}]");
        KitTestAccess.await(() -> !answers.isEmpty());
        // A failed request is answered with fixed text; the message is JSON-encoded, so it keeps
        // its quotes.
        assertEquals("\"请求失败!\"", answers.get(0));
    }
}
