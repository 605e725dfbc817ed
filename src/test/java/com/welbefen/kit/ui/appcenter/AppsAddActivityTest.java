/*
 * Drives the add-app list against the kit's test server. One of two store apps is installed for
 * the user first, so the list shown to the signed-in kit should hold only the other. The test then
 * taps that row and checks that the detail screen's intent carries the tapped app. Last, it feeds
 * an OK result back and checks that the list finishes with OK. Each test gets a fresh
 * KitTestAccess that tearDown stops, so server state does not carry across tests.
 */
package com.welbefen.kit.ui.appcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** "Add app" offers the apps the user has not installed yet; a tap opens the app's detail, an added app closes the list with OK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppsAddActivityTest {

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
    public void offersTheNotInstalledApps() throws Exception {
        kit.server.addApp("crm", "客户管理", 2, "http://127.0.0.1/crm");
        kit.server.addApp("oa", "办公", 2, "http://127.0.0.1/oa");
        // The install goes straight to the server with a token from kit.signIn, before the kit
        // itself signs in, so the installed state exists on the server before the activity asks
        // for its list.
        kit.call("POST", "/api/v1/apps/crm/install", kit.signIn("alice"));
        new AccountService().signIn("alice", new ApiCallback(app));
        // The activity works from the current user, so the test waits for the asynchronous sign-in
        // to set it before building the screen.
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        AppsAddActivity activity = Robolectric.buildActivity(AppsAddActivity.class,
                new Intent(app, AppsAddActivity.class)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.contact_list);
        // The adapter is filled after a server reply; with two apps and one of them installed, the
        // count settles at 1.
        KitTestAccess.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("办公", ((AppInfo) list.getAdapter().getItem(0)).getName());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("oa", ((AppInfo) detail.getSerializableExtra(AppDetailActivity.INTENT_APPSTORE_APP)).getApp_id());

        // Handing RESULT_OK back through the shadow is what closes the list; the checks below see
        // that it finishes and passes the same code on.
        shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
