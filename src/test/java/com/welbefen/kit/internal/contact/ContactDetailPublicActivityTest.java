/*
 * Checks a public account's page in two phases. First the page, opened by EXTRA_PERSON_ID, shows
 * the name and an add button; clicking it finishes the page with OK, leaves a local owner record
 * and makes the server list exactly this account for alice. Then alice opens a conversation with
 * the account, and the account posts a message with angle brackets. A page rebuilt from the same
 * intent offers history, which opens MXWebActivity on the server's history URL with no extra
 * headers. Fetching that URL directly must return the text HTML-escaped.
 */
package com.welbefen.kit.internal.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.plugin.web.MXWebActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A public account's page offers "add"; adding follows it on the server, keeps it locally and closes with OK. Then the
 * page offers the account's history, which the kit's web screen loads from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactDetailPublicActivityTest {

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
    public void followsThePublicAccount() throws Exception {
        final int news = kit.server.addOcu("公司新闻", "1");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();

        Intent intent = new Intent(app, ContactDetailPublicActivity.class);
        intent.putExtra(ContactDetailPublicActivity.EXTRA_PERSON_ID, news);
        final ContactDetailPublicActivity activity = Robolectric.buildActivity(ContactDetailPublicActivity.class, intent)
                .setup().get();
        KitTestAccess.await(() -> "公司新闻".equals(((TextView) activity.findViewById(R.id.title_name)).getText().toString()));
        assertEquals("公司新闻", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        Button add = (Button) activity.findViewById(R.id.operation_btn);
        // Before the follow, the button must carry the add-star label.
        assertEquals(app.getString(R.string.mx_add_star_to_personal_contact), add.getText().toString());

        add.performClick();
        KitTestAccess.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A non-null owner row for this account and alice is the local proof of the follow.
        assertNotNull(ConversationStore.getInstance(app).queryOcuOwner(news, me));
        JSONArray mine = (JSONArray) kit.call("GET", "/api/v1/ocus?mine=true", kit.signIn("alice"));
        assertEquals(1, mine.size());
        assertTrue(mine.getJSONObject(0).getIntValue("public_person_id") == news);

        // The conversation endpoint's JSON gives the conversation_id that the account's message is
        // posted to.
        int chat = ((JSONObject) kit.call("POST", "/api/v1/ocus/" + news + "/conversation", kit.signIn("alice")))
                .getIntValue("conversation_id");
        // Signs in as the account's own user, named with the prefix ocu_, so the message comes
        // from the account.
        kit.call("POST", "/api/v1/conversations/" + chat + "/messages", kit.signIn("ocu_公司新闻"), "body_text", "年会<通知>");
        // Built again with the same intent now that alice follows. history_layout may appear only
        // once the account has loaded, so the test waits for it.
        final ContactDetailPublicActivity followed = Robolectric.buildActivity(ContactDetailPublicActivity.class, intent)
                .setup().get();
        KitTestAccess.await(() -> followed.findViewById(R.id.history_layout) != null);
        followed.findViewById(R.id.history_layout).performClick();
        MXWebActivity web = Robolectric.buildActivity(MXWebActivity.class, shadowOf(followed).getNextStartedActivity())
                .setup().get();
        // The web screen's WebView is looked up by the literal id 100.
        final WebView view = (WebView) web.findViewById(100);
        final String url = kit.host + "/ocus/" + news + "/messages?mxLayout=5";
        KitTestAccess.await(() -> url.equals(shadowOf(view).getLastLoadedUrl()));
        // Null means the URL was loaded without any extra HTTP headers.
        assertNull(shadowOf(view).getLastAdditionalHttpHeaders());
        // Fetches the history page straight from the server.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        // The escaped "&lt;" and "&gt;" show that the body "年会<通知>" is rendered as text, not as
        // markup.
        assertTrue(new String(page.getInputStream().readAllBytes(), "UTF-8").contains("年会&lt;通知&gt;"));
    }
}
