/*
 * Exercises the app center screens against the kit's test server: installing an app from its
 * detail screen, launching an installed web app from the grid, and ending the grid's edit mode
 * after a repeated long press. Each test seeds apps on the server, signs the kit in and waits for
 * the current user. The user's apps then reach the local ConversationStore before
 * MXAppCenterActivity is built, because the grid is read right after setup with no wait. Each
 * activity run through an ActivityController is paused, stopped and destroyed at the end of its
 * test.
 */
package com.welbefen.kit.ui.appcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.AppCenterService;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.ui.chat.MXChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Adding an app from its detail installs it on the kit's server; the app center then shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MXAppCenterActivityTest {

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
    public void addedAppIsInstalledAndShownInTheAppCenter() throws Exception {
        kit.server.addApp("crm", "客户管理", 2, "http://127.0.0.1/crm");
        kit.server.addApp("oa", "办公", 2, "http://127.0.0.1/oa");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        // The identity id, not the user object, is what these app calls and the local store
        // queries are keyed by.
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        final List<AppInfo> offered = new ArrayList<AppInfo>();
        // Asks for the not-installed list; the override collects the reply, and with nothing
        // installed yet both seeded apps come back.
        new AppCenterService().loadApps(MXInterface.APPSTORE_APPS_NOT_INSTALLED, me, -1, new ApiCallback(app) {
            @Override
            @SuppressWarnings("unchecked")
            public void success(Object obj) {
                offered.addAll((List<AppInfo>) obj);
            }
        });
        KitTestAccess.await(() -> offered.size() == 2);

        Intent detail = new Intent(app, AppDetailActivity.class);
        // The first offered app is the one installed; the assertions below expect crm, so the
        // reply is taken to list crm first.
        detail.putExtra(AppDetailActivity.INTENT_APPSTORE_APP, offered.get(0));
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, detail).setup().get();
        // The operation button installs the chosen app; the test then waits until the local store
        // holds one app for this identity, and checks that the detail screen started the chat
        // screen.
        activity.findViewById(R.id.operation_btn).performClick();
        KitTestAccess.await(() -> ConversationStore.getInstance(app).queryApps(me).size() == 1);
        assertEquals(MXChatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The server's own list of the user's apps confirms that the install reached the server,
        // not only the local store.
        JSONArray mine = (JSONArray) kit.call("GET", "/api/v1/apps/mine", kit.signIn("alice"));
        assertEquals(1, mine.size());
        assertEquals("crm", mine.getJSONObject(0).getString("app_id"));

        ActivityController<MXAppCenterActivity> c = Robolectric.buildActivity(MXAppCenterActivity.class).setup();
        GridView grid = (GridView) c.get().findViewById(R.id.gridview);
        // Read with no wait, so the grid's single item must come from the local store filled by
        // the install above.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("客户管理", ((AppInfo) grid.getAdapter().getItem(0)).getName());
        c.pause().stop().destroy();
    }

    @Test
    public void tappingAWebAppOpensItInTheWebScreenAndCountsTheLaunch() throws Exception {
        // A relative URL here; the launch intent is expected to carry it with kit.host in front.
        kit.server.addApp("crm", "客户管理", 2, "/apps/crm/index.html");
        kit.call("POST", "/api/v1/apps/crm/install", kit.signIn("alice"));
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        // Fetching the mine list fills the local store, and the await below holds the test until
        // it does, since the grid reads from it.
        new AppCenterService().requestApps(MXInterface.APPSTORE_APPS_MINE, me, -1, new ApiCallback(app));
        KitTestAccess.await(() -> ConversationStore.getInstance(app).queryApps(me).size() == 1);

        ActivityController<MXAppCenterActivity> c = Robolectric.buildActivity(MXAppCenterActivity.class).setup();
        GridView grid = (GridView) c.get().findViewById(R.id.gridview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent web = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(com.welbefen.kit.plugin.web.MXWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(kit.host + "/apps/crm/index.html", web.getStringExtra("MXKIT_WEB_LAUNCH_URL"));
        // The launch count on the server is reported asynchronously, so the test waits for it to
        // reach 1.
        KitTestAccess.await(() -> kit.server.launches("crm") == 1);
        c.pause().stop().destroy();
    }

    @Test
    public void aSecondLongPressStillLetsTheEditModeEnd() throws Exception {
        kit.server.addApp("crm", "客户管理", 2, "/apps/crm/index.html");
        kit.call("POST", "/api/v1/apps/crm/install", kit.signIn("alice"));
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        new AppCenterService().requestApps(MXInterface.APPSTORE_APPS_MINE, me, -1, new ApiCallback(app));
        KitTestAccess.await(() -> ConversationStore.getInstance(app).queryApps(me).size() == 1);

        ActivityController<MXAppCenterActivity> c = Robolectric.buildActivity(MXAppCenterActivity.class).setup();
        GridView grid = (GridView) c.get().findViewById(R.id.gridview);
        // Two long presses in a row on the same item; the second must not leave edit mode stuck,
        // which the pause below then checks.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
        c.pause(); // ends the edit mode
        // A row view built fresh after the pause has its per-app action hidden, showing that edit
        // mode is over.
        assertEquals(android.view.View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.kit_action).getVisibility());
        c.stop().destroy();
    }
}
