/*
 * Drives SignInActivity's form against a local CommerceServer: sending a customer visit, opening a
 * contract from the customer panel's type picker, and two behaviours of the work place search
 * panel. setUp restarts the server on port 8080, loads the config, checks the database and saves
 * user "100001". tearDown stops the server after each test. Server answers and location work
 * arrive on other threads, so the tests call idle or run bounded loops of it before they assert.
 */
package com.renrirex.commerceonline.signIn.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.signIn.dataMgr.SignDataMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import com.google.gson.JsonObject;

import server.commerce.CommerceServer;

/** Sign-in: a customer visit picked on the form (type, followed customer, content, place) is sent, counted and marked. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @Before
    public void setUp() throws Exception {
        CommerceServer.stop();
        CommerceServer.start(8080);
        Context app = RuntimeEnvironment.getApplication();
        ConstantData.loadSysConfig(app);
        com.renrirex.commerceonline.dbService.DBService.checkTmsDB(app);
        Utils.saveUserId(app, "100001");
    }

    @After
    public void tearDown() {
        CommerceServer.stop();
    }

    @Test
    public void customerVisitPickedOnTheFormIsSignedInCountedAndMarked() {
        // idle(2) lets the screen's first loads arrive before the form is touched.
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        idle(2);
        activity.findViewById(R.id.ll_signin_type).performClick();
        // The type choices appear in the latest dialog's lv_select list; position 0 is the type
        // later read back from tv_signin_type.
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select);
        types.performItemClick(null, 0, 0); // 1-客户拜访
        activity.findViewById(R.id.ll_signin_custName).performClick();
        ListView customers = (ListView) activity.findViewById(R.id.fl_search).findViewById(R.id.lv_search);
        // Up to 200 rounds of idle(1), about 10 s of real time, until the customer list has rows;
        // the assertion after the loop reports a timeout.
        for (int i = 0; i < 200 && (customers.getAdapter() == null || customers.getAdapter().getCount() == 0); i++) {
            idle(1); // the followed customers come from the server
        }
        assertTrue("followed customers listed", customers.getAdapter() != null && customers.getAdapter().getCount() > 0);
        // Picks the first followed customer; the stored row is later expected to carry cusCode
        // "K10001".
        customers.performItemClick(null, 0, 0);
        ((EditText) activity.findViewById(R.id.et_signin_content)).setText("拜访");
        activity.findViewById(R.id.tv_getGPS).performClick();
        idle(1);
        // Cancel in the GPS dialog means the place is typed, so the et_work_place text is what
        // reaches the server as "address".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick(); // 否: the place is typed
        ((EditText) activity.findViewById(R.id.et_work_place)).setText("东方汽车厂区");

        activity.findViewById(R.id.btn_signin).performClick();
        // Today's date in yyyy-MM-dd form in the default time zone; substring(8) below keeps only
        // the two-digit day of the month.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Polls up to 200 rounds until SignDataMgr reports a sign-in for today.
        for (int i = 0; i < 200 && !SignDataMgr.isSignedByTime(today); i++) {
            idle(1);
        }

        assertTrue(SignDataMgr.isSignedByTime(today));
        assertTrue(SignDataMgr.isSignedByDay(today.substring(8)));
        // The stored sign-in for work number 100001; get(0) throws if the server stored none.
        JsonObject row = CommerceServer.store().find("signIns", r -> "100001".equals(r.get("workNo").getAsString())).get(0);
        assertEquals("1", row.get("signType").getAsString());
        assertEquals("K10001", row.get("cusCode").getAsString());
        assertEquals("东方汽车厂区", row.get("address").getAsString());
        assertEquals("1-客户拜访", ((TextView) activity.findViewById(R.id.tv_signin_type)).getText().toString());
    }

    @Test
    public void contractTypePickedInTheCustomerPanelOpensTheContract() {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        idle(2);
        activity.findViewById(R.id.ll_signin_custName).performClick();
        idle(2);
        activity.findViewById(R.id.fl_search).findViewById(R.id.ll_search_type).performClick();
        // The search type picker is a popup window, so its list is read from the application's
        // latest popup and not from a dialog.
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_select);
        int contract = 0;
        // Scans the adapter for the item named "合同详情"; the loop has no bound, so getItem fails
        // past the end if that item is absent.
        while (!"合同详情".equals(((com.renrirex.commerceonline.entity.ChooseItem) types.getAdapter().getItem(contract)).getItemName())) {
            contract++;
        }
        types.performItemClick(null, contract, contract);
        ((EditText) activity.findViewById(R.id.fl_search).findViewById(R.id.et_search)).setText("HT20240001");
        activity.findViewById(R.id.fl_search).findViewById(R.id.tv_cancel).performClick(); // 搜索

        // The typed contract number must reach ContractDetailAct as the "contractId" extra.
        android.content.Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.renrirex.commerceonline.query.ContractDetailAct.class.getName(), open.getComponent().getClassName());
        assertEquals("HT20240001", open.getStringExtra("contractId"));
    }

    /** The work place panel opened and the screen left before the first location fix: nothing is looked up for it afterwards. */
    @Test
    public void workPlacePanelLeftBeforeTheFirstFixLooksNothingUp() {
        // The controller is kept so the screen can be paused, stopped and destroyed later in the
        // test.
        org.robolectric.android.controller.ActivityController<SignInActivity> screen = Robolectric.buildActivity(SignInActivity.class).setup();
        SignInActivity activity = screen.get();
        idle(2);
        android.view.View panel = activity.findViewById(R.id.ll_workplace_search);
        activity.findViewById(R.id.tv_getGPS).performClick();
        idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick(); // 是
        // Runs one main looper task at a time, up to 1000, and stops as soon as iv_cross has a
        // click listener, so the screen is left without idling further queued work.
        for (int i = 0; i < 1000 && !panel.findViewById(R.id.iv_cross).hasOnClickListeners(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // until the panel's location search is set up
        }
        assertTrue(panel.findViewById(R.id.iv_cross).hasOnClickListeners());
        // The screen is destroyed right after the panel's setup, before any location fix is
        // handled.
        screen.pause().stop().destroy();
        idle(2);
        // tv_empty staying GONE after destruction and more idling is how the test sees that
        // nothing was looked up.
        assertEquals(android.view.View.GONE, panel.findViewById(R.id.tv_empty).getVisibility());
    }

    /** A searched work place deleted from the panel's search history is not offered again. */
    @Test
    public void workPlaceDeletedFromTheSearchHistoryIsNotOfferedAgain() {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        idle(2);
        android.view.View panel = activity.findViewById(R.id.ll_workplace_search);
        activity.findViewById(R.id.tv_getGPS).performClick();
        idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick(); // 是
        // idle(5) gives the panel time to set up its search after the confirm.
        idle(5);
        EditText search = (EditText) panel.findViewById(R.id.et_search);
        search.setText("东方汽车厂区");
        // Searching the full name puts it into the panel's search history.
        panel.findViewById(R.id.tv_cancel).performClick(); // 搜索
        idle(1);
        // Typing a prefix brings up matching history entries in lv_searchCache.
        search.setText("东方");
        ListView history = (ListView) panel.findViewById(R.id.lv_searchCache);
        ((android.view.ViewGroup) history.getAdapter().getView(0, null, history)).getChildAt(1).performClick(); // 删除
        // Clearing and retyping reruns the history match; with the entry deleted, nothing matches
        // and ll_searchCache stays hidden.
        search.setText("");
        search.setText("东方");
        assertEquals(android.view.View.GONE, panel.findViewById(R.id.ll_searchCache).getVisibility());
    }

    /** Runs the main looper; answers come on worker threads. */
    private static void idle(int tenths) {
        // Sleeps 50 ms per tenth in real time so worker threads can post their answers, then
        // advances the main looper by 100 ms per tenth; for example idle(2) sleeps 100 ms and
        // advances 200 ms.
        try {
            Thread.sleep(50L * tenths);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the looper is still advanced afterwards.
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100L * tenths));
    }
}
