/*
 * Starts the web screen with a launch URL on the test harness's host. It finds the Cordova web
 * view by a depth-first walk of the decor view. It then checks that this view loads that URL and
 * that its plugin manager resolves MXCommon and Chat to the kit's classes.
 */
package com.welbefen.kit.plugin.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.plugin.web.common.MXCommon;

import org.apache.cordova.CordovaWebView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The kit's web screen is a Cordova container: it loads the launch URL and has the kit's JS plug-ins from config.xml. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MXWebActivityTest {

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
    public void loadsTheLaunchUrlWithTheKitPlugins() throws Exception {
        Intent intent = new Intent(app, MXWebActivity.class);
        intent.putExtra("MXKIT_WEB_LAUNCH_URL", kit.host + "/page.html");
        MXWebActivity activity = Robolectric.buildActivity(MXWebActivity.class, intent).setup().get();
        final CordovaWebView web = findWeb(activity.getWindow().getDecorView());
        // Loading happens after setup returns, so the test polls the WebView shadow's last loaded
        // URL.
        KitTestAccess.await(() -> (kit.host + "/page.html").equals(shadowOf((WebView) web).getLastLoadedUrl()));
        assertTrue(web.pluginManager.getPlugin("MXCommon") instanceof MXCommon);
        // Chat is checked by class name, so the test needs no reference to that class.
        assertEquals("com.welbefen.kit.plugin.web.chat.Chat", web.pluginManager.getPlugin("Chat").getClass().getName());
    }

    /**
     * Package-private entry to the search, so WebPluginsTest in the same package can find the
     * screen's web view.
     */
    static CordovaWebView findWebView(android.view.View v) {
        return findWeb(v);
    }

    /**
     * Depth-first search in child order: it returns v itself if it is a CordovaWebView, else the
     * first one found under it, else null.
     */
    private static CordovaWebView findWeb(android.view.View v) {
        if (v instanceof CordovaWebView) {
            return (CordovaWebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                CordovaWebView w = findWeb(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
