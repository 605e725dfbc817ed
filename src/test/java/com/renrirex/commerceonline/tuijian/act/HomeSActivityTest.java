/*
 * Robolectric tests of the personal-centre screen HomeSActivity against a CommerceServer restarted
 * on port 8080 before each test, with the system config, the TMS database and user id 100001
 * prepared. Server answers come back on worker threads, so tests poll in bounded loops that sleep
 * and advance the main looper until a preference, the switch or the application's user type
 * changes. The server's store is read directly to prove a change reached it. Two tests go further:
 * one logs in through ImTestSupport to receive the profile, and one goes through MainActivity to
 * fetch the user type.
 */
package com.renrirex.commerceonline.tuijian.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.chat.MyChatListAc;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.dbService.DBService;
import com.renrirex.commerceonline.utils.PreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import server.commerce.CommerceServer;

/** Personal centre: the home-push switch turned off is kept on the server and shown off again; the push row opens the message list. */
@RunWith(RobolectricTestRunner.class)
public class HomeSActivityTest {

    @Before
    public void setUp() throws Exception {
        // Stopped before starting, so any server still running is down before port 8080 is taken
        // again.
        CommerceServer.stop();
        CommerceServer.start(8080);
        Context app = RuntimeEnvironment.getApplication();
        ConstantData.loadSysConfig(app);
        DBService.checkTmsDB(app);
        // This id must match the user whose homeShow value the first test reads from the server
        // store.
        Utils.saveUserId(app, "100001");
    }

    @After
    public void tearDown() {
        CommerceServer.stop();
    }

    @Test
    public void pushSwitchTurnedOffReachesTheServerAndStaysOffOnReopeningAndPushRowOpensTheMessageList() throws Exception {
        // The controller is kept so the first screen can be destroyed before a second one is
        // opened.
        ActivityController<HomeSActivity> screen = Robolectric.buildActivity(HomeSActivity.class).setup();
        HomeSActivity home = screen.get();
        Switch push = (Switch) home.findViewById(R.id.sw_tuisong);
        assertTrue(push.isChecked()); // nothing chosen yet: on

        push.performClick();
        // At most 200 rounds of a 50 ms sleep plus 100 ms of looper time, roughly 10 s of real
        // waiting, until the "homeShow" preference reads "0".
        for (int i = 0; i < 200 && !"0".equals(PreferencesUtil.getStringPreferences(home, "homeShow")); i++) {
            Thread.sleep(50); // the answer comes on a worker thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The server's own record must now hold "0", not just the local preference.
        assertEquals("0", CommerceServer.store().user("100001").get("homeShow").getAsString());
        // The first screen is destroyed so the second one reads the saved state from scratch.
        screen.destroy();
        HomeSActivity again = Robolectric.buildActivity(HomeSActivity.class).setup().get();
        assertFalse(((Switch) again.findViewById(R.id.sw_tuisong)).isChecked());

        again.findViewById(R.id.home_relative_layout_push).performClick();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MyChatListAc.class.getName(), next.getComponent().getClassName());
        // The push row opens the message list with type "1".
        assertEquals("1", next.getStringExtra("type"));
    }

    @Test
    public void pushSwitchTurnedOffWhileTheServerIsDownTurnsBackOn() throws Exception {
        HomeSActivity home = Robolectric.buildActivity(HomeSActivity.class).setup().get();
        Switch push = (Switch) home.findViewById(R.id.sw_tuisong);
        // Stopped after setup, so the screen opens normally and only the switch's request fails.
        CommerceServer.stop();
        push.performClick();
        // Up to 400 rounds, roughly 20 s of real sleep, because the failure only arrives after the
        // client's retries. The loop ends once the switch is back on.
        for (int i = 0; i < 400 && !push.isChecked(); i++) {
            Thread.sleep(50); // the failure comes on a worker thread, after the client's retries
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(push.isChecked());
        // After a failure the preference stays empty, so nothing was saved as off.
        assertEquals("", PreferencesUtil.getStringPreferences(home, "homeShow"));
    }

    @Test
    public void personalInfoRowHandsTheUsersProfileToTheInfoScreen() throws Exception {
        // The IM test support is stopped in finally, even if a check fails.
        com.velnevik.icolleague2.cmp.ImTestSupport.start();
        try {
            com.velnevik.icolleague2.cmp.ImTestSupport.login("100001", "pass1234");
            final HomeSActivity home = Robolectric.buildActivity(HomeSActivity.class).setup().get();
            final Intent[] next = new Intent[1];
            // Each attempt idles the looper, clicks the info row and takes the next started
            // Intent. eventually repeats this until that Intent carries USER_INFO, because the
            // profile may not have arrived yet.
            assertTrue(com.velnevik.icolleague2.cmp.ImTestSupport.eventually(() -> {
                shadowOf(Looper.getMainLooper()).idle(); // the profile comes on a worker thread
                home.findViewById(R.id.home_relative_layout_one).performClick();
                next[0] = shadowOf(home).getNextStartedActivity();
                return next[0].getSerializableExtra("USER_INFO") != null;
            }));
            assertEquals(com.velnevik.icolleague2.cmp.mine.activity.MineInfoActivity.class.getName(), next[0].getComponent().getClassName());
            com.velnevik.icolleague2.utils.cmp.message.ContactDetailNewBean.DataEntity info =
                    (com.velnevik.icolleague2.utils.cmp.message.ContactDetailNewBean.DataEntity) next[0].getSerializableExtra("USER_INFO");
            // The profile handed over is that of the user logged in above.
            assertEquals("张伟", info.userName);
            assertEquals("13800000001", info.cellphone);
        } finally {
            com.velnevik.icolleague2.cmp.ImTestSupport.stop();
        }
    }

    @Test
    public void homeFetchesTheUserTypeSoTheRefereeRowOpensItsScreen() throws Exception {
        com.velnevik.icolleague2.common.MainActivity main =
                Robolectric.buildActivity(com.velnevik.icolleague2.common.MainActivity.class).setup().get();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // At most 200 rounds, until the application's user type is no longer null; the referee row
        // depends on that type.
        for (int i = 0; i < 200 && ((com.renrirex.commerceonline.core.ExitApplication) app).getType() == null; i++) {
            Thread.sleep(50); // the home asks for the type on a worker thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        main.findViewById(R.id.tv_people_center).performClick();
        Intent personal = shadowOf(main).getNextStartedActivity();
        // Recorded Intents are drained until the one for HomeSActivity comes up.
        while (!HomeSActivity.class.getName().equals(personal.getComponent().getClassName())) {
            personal = shadowOf(main).getNextStartedActivity(); // the gesture guide comes first
        }
        // Built from that Intent, so the screen sees the same extras the home passed.
        HomeSActivity home = Robolectric.buildActivity(HomeSActivity.class, personal).setup().get();
        home.findViewById(R.id.home_relative_layout_a).performClick();
        assertEquals(CommendatoryCodeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
