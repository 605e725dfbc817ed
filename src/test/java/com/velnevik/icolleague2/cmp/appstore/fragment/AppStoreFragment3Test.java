/*
 * Checks the workbench grid on the home screen against the local test server. Setup opens the
 * user's app store database, loads the followed modules and waits until they are kept. The test
 * then adds the workbench fragment to MainActivity and polls until the grid shows the followed
 * app. It checks that an app that is not followed has no tile, and that the add tile starts
 * AllAppActivity.
 */
package com.velnevik.icolleague2.cmp.appstore.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.velnevik.icolleague2.cmp.ImTestSupport;
import com.velnevik.icolleague2.cmp.appstore.R;
import com.velnevik.icolleague2.cmp.appstore.activity.AllAppActivity;
import com.velnevik.icolleague2.common.MainActivity;
import com.velnevik.icolleague2.utils.cmp.appstore.ModuleVo;
import com.velnevik.icolleague2.utils.context.ICContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * App store workbench: on the home screen the grid shows the apps the user
 * follows (the server's default follow) and the add tile, which opens all apps.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStoreFragment3Test {

    @Before
    public void up() throws Exception {
        ImTestSupport.start();
        ImTestSupport.login("100001", "pass1234");
        // as the login: the user's app store database, then the followed apps
        ICContext.getInstance().getAppMsgController().initDatabase(RuntimeEnvironment.getApplication());
        ICContext.getInstance().getAppStoreController().initAppStoreDisplay();
        assertTrue("followed apps kept", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // This waits on the followed modules, which are what the grid lists, not the followed
            // apps checked in the other setups.
            return !ICContext.getInstance().getAppStoreController().getAllConcernedModules().isEmpty();
        }));
    }

    @After
    public void down() throws Exception {
        ImTestSupport.stop();
    }

    /**
     * Returns the index of the first tile whose module name equals the given name, or -1 if there
     * is none. It also returns -1 while the grid has no adapter, so it can be polled before the
     * grid fills.
     */
    private static int tile(GridView grid, String name) {
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((ModuleVo) grid.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void gridShowsFollowedAppsAndOpensAllApps() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStoreFragment3 workbench = new AppStoreFragment3();
        // commitNow attaches the fragment synchronously, so its view exists when the next line
        // looks for the grid.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, workbench).commitNow();
        final GridView grid = (GridView) workbench.getView().findViewById(R.id.dynamic_grid);
        assertTrue("followed app shown", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return tile(grid, "公告") >= 0;
        }));
        // This app is not among the server's default follows, so it has no tile.
        assertEquals(-1, tile(grid, "报价计算"));

        // The add tile is a ModuleVo item named like the apps, so the same lookup finds it.
        int add = tile(grid, "添加应用");
        grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
        Intent next = shadowOf(home).getNextStartedActivity();
        // MainActivity may start other activities during setup, so the started intents are drained
        // until one targets AllAppActivity. An intent without a component counts as no match.
        while (next != null && !AllAppActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(AllAppActivity.class.getName(), next.getComponent().getClassName());
    }
}
