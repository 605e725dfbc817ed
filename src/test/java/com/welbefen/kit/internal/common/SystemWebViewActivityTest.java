package com.welbefen.kit.internal.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The sign-on page hands its tokens to the kit (native://loginWithToken): the kit takes the session and closes the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SystemWebViewActivityTest {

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
    public void tokensFromTheSignOnPageStartTheSession() throws Exception {
        String token = kit.signIn("alice");
        Intent intent = new Intent(app, SystemWebViewActivity.class);
        // The path is relative, and the screen is expected to prefix kit.host.
        intent.putExtra("MXKIT_WEB_LAUNCH_URL", "/oauth/authorize");
        final SystemWebViewActivity page = Robolectric.buildActivity(SystemWebViewActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals(kit.host + "/oauth/authorize", shadowOf(web).getLastLoadedUrl());

        // the page's redirect once the user signed on
        String redirect = "native://loginWithToken?param=" + Uri.encode("[[\"" + token + "\",\"bearer\",\"7200\",\"r1\"]]");
        // A true return means the client handled the URL itself and did not let the WebView load
        // it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
        KitTestAccess.await(page::isFinishing);
        // The stored access token must be the one passed in, and the loaded user must be alice.
        assertEquals(token, AccountManager.getInstance().getUserToken().getAccess_token());
        assertEquals("alice", AccountManager.getInstance().getCurrentUser().getLogin_name());
    }
}
