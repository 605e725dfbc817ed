/*
 * Builds MainActivity under Robolectric after loading the system config and saving a user id. The
 * tests check the home grid, the tab switch, the side menus, the push dialog, the
 * pending-approvals badge and the customer tab. The last two tests restart a commerce server on
 * port 8080 and stop it in a finally block. They wait for answers from worker threads by
 * alternating Thread.sleep with advancing the main looper. Fragments are found by the tags
 * tab_index and tab_business, or by their container id. Every test destroys its controller once
 * its checks pass.
 */
package com.velnevik.icolleague2.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.velnevik.icolleague2.fragment.BusinessToolsFragment;
import com.velnevik.icolleague2.fragment.IndexFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Home: the main screen opens on the home tab with the user's pending count, the tab bar switches pages, the header opens the side menus. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    @Test
    public void homeTabFirstThenTabBarSwitchesPages() {
        Context app = RuntimeEnvironment.getApplication();
        // Every test here opens the same way: load the config, store the user id, build and set up
        // the activity, then idle the looper so that posted work runs.
        ConstantData.loadSysConfig(app);
        Utils.saveUserId(app, "100001");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment home = main.getSupportFragmentManager().findFragmentByTag("tab_index");
        assertTrue(home instanceof IndexFragment);
        assertNotNull(main.findViewById(R.id.gv_shouye));
        java.util.List<String> started = new java.util.ArrayList<String>();
        // Drains every intent started so far into a list of component strings. The loop ends when
        // getNextStartedActivity returns null.
        for (android.content.Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            started.add(String.valueOf(i.getComponent()));
        }
        // The match is a substring test on the joined list, so neither the order nor other started
        // activities affect it.
        assertTrue("no gesture yet: asked to set one " + started, started.toString().contains(
                com.renrirex.commerceonline.gesturepwd.act.GuideGesturePasswordActivity.class.getName()));
        android.widget.GridView grid = (android.widget.GridView) main.findViewById(R.id.gv_shouye);
        // No view is passed; position 1 is the second grid cell, and the id is 1 as well.
        grid.performItemClick(null, 1, 1); // 签到
        assertTrue(String.valueOf(shadowOf(main).getNextStartedActivity()).contains(
                com.renrirex.commerceonline.signIn.act.SignInActivity.class.getName()));

        main.findViewById(R.id.rb_tab_business).performClick();
        // Idles so that the tab switch posted to the looper takes effect before the fragments are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment tools = main.getSupportFragmentManager().findFragmentByTag("tab_business");
        assertTrue(tools instanceof BusinessToolsFragment);
        // Both fragments stay in the manager: the home fragment is hidden, not removed.
        assertFalse(tools.isHidden());
        assertTrue(home.isHidden());
        screen.destroy();
    }

    /** The push receiver hears only holders of the app's own permission; the app's push broadcast still shows its dialog. */
    @Test
    public void appsOwnPushBroadcastShowsTheMessageInADialog() {
        Context app = RuntimeEnvironment.getApplication();
        ConstantData.loadSysConfig(app);
        Utils.saveUserId(app, "100001");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The payload holds data.title, data.content and data.hidden with type and url. Only
        // content is checked below, as the dialog's message.
        Utils.sendBroadcastForPushDialog("{\"data\":{\"title\":\"审批提醒\",\"content\":\"您有一条待审批\",\"hidden\":{\"type\":\"1\",\"url\":\"\"}}}");
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // The dialog's message must equal the content field of the payload exactly.
        assertEquals("您有一条待审批", shadowOf((android.app.AlertDialog) dialog).getMessage().toString());
        screen.destroy();
    }

    @Test
    public void homeHeaderOpensTheSlideMenuRightAndThePersonalMenuLeft() {
        Context app = RuntimeEnvironment.getApplication();
        ConstantData.loadSysConfig(app);
        Utils.saveUserId(app, "100001");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View header = main.getSupportFragmentManager().findFragmentByTag("tab_index").getView();
        assertFalse(main.findViewById(R.id.menu_frame_right).isShown());

        // The right menu frame is shown right after the click, with no looper idle.
        header.findViewById(R.id.iv_slide).performClick();
        assertTrue(main.findViewById(R.id.menu_frame_right).isShown());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.menu_frame_right)
                instanceof com.velnevik.icolleague2.cmp.message.fragment.SlideMenuFragment);

        shadowOf(Looper.getMainLooper()).idle(); // the bound click handlers take one click a frame
        // The second click makes the left frame visible and hides the right one again.
        header.findViewById(R.id.ll_user_photo).performClick();
        assertFalse(main.findViewById(R.id.menu_frame_right).isShown());
        assertTrue(main.findViewById(R.id.menu_frame_left).isShown());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.menu_frame_left)
                instanceof com.velnevik.icolleague2.cmp.mine.fragment.MineFragment);
        screen.destroy();
    }

    @Test
    public void homeTabShowsTheUsersPendingApprovalsFromTheServer() throws Exception {
        // Stopping first frees port 8080 if an earlier test left a server running; then a new
        // server starts on that port.
        server.commerce.CommerceServer.stop();
        server.commerce.CommerceServer.start(8080);
        try {
            Context app = RuntimeEnvironment.getApplication();
            ConstantData.loadSysConfig(app);
            Utils.saveUserId(app, "100001");
            // The expected count comes from the server's own store: approvals whose approver is
            // 100001 and whose approveStatus is "0".
            int pending = server.commerce.CommerceServer.store().find("approvals",
                    r -> "100001".equals(r.get("approver").getAsString()) && "0".equals(r.get("approveStatus").getAsString())).size();
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            android.widget.TextView badge = (android.widget.TextView) screen.get().findViewById(R.id.tv_approval_number);
            // Up to 200 rounds, each a 50 ms sleep plus 100 ms of looper time, until the badge is
            // visible. A timeout ends the loop quietly and leaves the asserts below to fail.
            for (int i = 0; i < 200 && badge.getVisibility() != android.view.View.VISIBLE; i++) {
                Thread.sleep(50); // the count comes on a worker thread
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }

            // Makes sure the data has pending items, so the text check cannot pass on an empty
            // count.
            assertTrue(pending > 0);
            org.junit.Assert.assertEquals(String.valueOf(pending), badge.getText().toString());
            screen.destroy();

            // Another user in the same process: the count is asked for that user (100003 has one pending).
            Utils.saveUserId(app, "100003");
            // The badge variable is reassigned to the new activity's view, so the loop below polls
            // the second screen, not the destroyed one.
            screen = Robolectric.buildActivity(MainActivity.class).setup();
            badge = (android.widget.TextView) screen.get().findViewById(R.id.tv_approval_number);
            for (int i = 0; i < 200 && badge.getVisibility() != android.view.View.VISIBLE; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
            org.junit.Assert.assertEquals("1", badge.getText().toString());
            screen.destroy();
        } finally {
            server.commerce.CommerceServer.stop();
        }
    }

    @Test
    public void customerTabListsTheUsersFollowedCustomers() throws Exception {
        server.commerce.CommerceServer.stop();
        server.commerce.CommerceServer.start(8080);
        try {
            Context app = RuntimeEnvironment.getApplication();
            ConstantData.loadSysConfig(app);
            com.renrirex.commerceonline.dbService.DBService.checkTmsDB(app);
            Utils.saveUserId(app, "100001");
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            // Switches to the customer tab; the idle after it lets the switch take effect.
            screen.get().findViewById(R.id.rb_tab_customer).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            android.widget.ListView list = (android.widget.ListView) screen.get().findViewById(R.id.lv_homepage);
            // Waits until the adapter has at least three rows, with the same sleep-and-advance
            // rounds as the badge test.
            for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() < 3); i++) {
                Thread.sleep(50); // the followed customers come on a worker thread
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }

            // 100001 follows K10001, K10002 and the overseas K10003 (rows after the pull-to-refresh header)
            String rows = "";
            // Only HomePageItem rows add their user number and a space; other rows add "". This is
            // why the expected string ends with a space.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                rows += list.getAdapter().getItem(i) instanceof com.renrirex.commerceonline.navigation.entity.HomePageItem
                        ? ((com.renrirex.commerceonline.navigation.entity.HomePageItem) list.getAdapter().getItem(i)).getUserNum() + " " : "";
            }
            org.junit.Assert.assertEquals("K10001 K10002 K10003 ", rows);
            // 更多关注: the overseas customer's row carries its English name
            screen.get().findViewById(R.id.rl_moreService).performClick();
            // The activity started by the "more" click is built from its recorded intent, so it
            // gets the extras that the main screen set.
            android.app.Activity more = Robolectric.buildActivity(com.renrirex.commerceonline.customerInfo.activity.MycaredCustomerAct2.class,
                    shadowOf(screen.get()).getNextStartedActivity()).setup().get();
            android.widget.ListView cared = (android.widget.ListView) more.findViewById(R.id.lv_addCustomer);
            // Index 2 is the third row of the followed-customer list, the one whose name is
            // checked here.
            org.junit.Assert.assertEquals("Gulf Trading Co., Ltd.", ((android.widget.TextView) cared.getAdapter().getView(2, null, cared)
                    .findViewById(R.id.tv_itemName)).getText().toString());
            screen.destroy();
        } finally {
            server.commerce.CommerceServer.stop();
        }
    }
}
