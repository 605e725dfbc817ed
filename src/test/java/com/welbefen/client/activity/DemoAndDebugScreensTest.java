/*
 * Drives three activities under Robolectric against the local server that KitTestAccess starts.
 * The share demo is checked after alice's picture is uploaded and the kit signs her in. The
 * introduction screen is checked for the address it loads, and the debug screen for the Android
 * level it shows. Each test builds its activity with setup() and then inspects a started intent,
 * the WebView's last loaded URL or a text view.
 */
package com.welbefen.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.internal.circle.NewMessageTextActivity;
import com.welbefen.kit.internal.common.DebugActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The screens nothing starts: the share demo shares the user's picture into the circle, the introduction shows its page, debug shows the device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DemoAndDebugScreensTest {

    private KitTestAccess kit;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Constructing KitTestAccess starts a server on a free port and points the kit at it. It
        // also clears the kit's account, conversation store and preferences, so each test begins
        // signed out.
        kit = new KitTestAccess(app);
    }

    @After
    public void tearDown() {
        // Stops the server and resets the conversation store; without this each test would leave a
        // listening server behind.
        kit.stop();
    }

    @Test
    public void shareDemoSharesTheUsersPictureIntoTheCircle() throws Exception {
        // The avatar is uploaded straight to the server with a token from kit.signIn, before the
        // kit signs alice in, so the server already holds a picture for her.
        kit.upload("/api/v1/users/current/avatar", kit.signIn("alice"), "me.png", new byte[]{1, 2});
        new AccountService().signIn("alice", new ApiCallback(app));
        // Sign-in answers on another thread; await idles the main looper in 20 ms steps until the
        // current user is set, and fails after 1000 tries.
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        SystemAppDemoShareActivity demo = Robolectric.buildActivity(SystemAppDemoShareActivity.class).setup().get();
        // Tapping the circle target must start the compose screen with app2app_data_type 1, and -1
        // stands in when the extra is absent.
        demo.findViewById(R.id.demo_share_image_circle).performClick();
        Intent compose = shadowOf(demo).getNextStartedActivity();
        assertEquals(NewMessageTextActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals(1, compose.getIntExtra("app2app_data_type", -1));
        // The share payload is kept by AccountManager rather than in the intent, and it must be a
        // Uri ending in /download.
        assertTrue(((Uri) AccountManager.getInstance().getShareData()).toString().endsWith("/download"));
    }

    @Test
    public void introductionShowsItsPage() {
        // The page address goes in the introdution_url extra, and the activity must pass it
        // unchanged to its WebView.
        SystemFunctionIntrodutionActivity intro = Robolectric.buildActivity(SystemFunctionIntrodutionActivity.class,
                new Intent(app, SystemFunctionIntrodutionActivity.class).putExtra("introdution_url", kit.host + "/intro"))
                .setup().get();
        WebView web = (WebView) intro.findViewById(R.id.web_function_introdution);
        // Robolectric's WebView fetches nothing, so only the last address handed to it is
        // compared.
        assertEquals(kit.host + "/intro", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void debugShowsTheDevice() {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        // The text must be the bare SDK number, for example "28" when Robolectric runs at API 28.
        assertEquals(String.valueOf(Build.VERSION.SDK_INT),
                ((TextView) debug.findViewById(com.welbefen.kit.R.id.android_version)).getText().toString());
    }
}
