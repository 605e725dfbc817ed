/*
 * Drives StartActivity's start-up checks and follows the screens they open. The checks run on a
 * thread, so nextStarted polls real time and the main looper until an activity start is recorded.
 * A first run goes through GuideActivity to GTXLoginActivity, and a saved current version skips
 * the guide. With a saved user and the server running, the gesture password the server holds is
 * stored locally; with the server stopped, start-up still ends on login. Only the last two tests
 * touch CommerceServer, and only the one that starts it stops it in finally.
 */
package com.renrirex.commerceonline.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.login.activity.GTXLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start: the launcher runs its checks (a stored user gets the server's gesture) and ends on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** Runs the main looper (and waits in real time) until the activity starts another one (the start checks run on a thread). */
    private static Intent nextStarted(Activity activity) {
        // Up to 150 rounds of 100 ms real sleep plus 100 ms of looper time, about 15 s; null on
        // timeout, which callers turn into an assertNotNull failure.
        for (int i = 0; i < 150; i++) {
            try {
                Thread.sleep(100); // the check thread sleeps in real time
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity consumes the recorded intent, so the intent it returns is not
            // seen by a later call.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void firstRunGoesThroughTheGuideToTheLoginScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ExitApplication);
        // No version or user is saved in this test, so the checks open the guide.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        Intent guide = nextStarted(start);
        assertNotNull("start-up checks open a screen", guide);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        // The close button is taken from the guide's second page, which is already laid out.
        secondPageClose(guideActivity).performClick();
        Intent login = shadowOf(guideActivity).getNextStartedActivity();
        assertEquals(GTXLoginActivity.class.getName(), login.getComponent().getClassName());

        // Built from the guide's intent so any extras it carries reach the login screen.
        ActivityController<GTXLoginActivity> loginScreen = Robolectric.buildActivity(GTXLoginActivity.class, login).setup();
        GTXLoginActivity loginActivity = loginScreen.get();
        EditText user = (EditText) loginActivity.findViewById(R.id.et_username);
        EditText password = (EditText) loginActivity.findViewById(R.id.et_password);
        assertEquals(View.VISIBLE, user.getVisibility());
        assertEquals(View.VISIBLE, password.getVisibility());
        assertEquals(View.VISIBLE, loginActivity.findViewById(R.id.btn_login).getVisibility());
        loginScreen.destroy(); // it observes IM login answers until destroyed
    }

    @Test
    public void knownVersionWithoutUserGoesStraightToLogin() {
        // Saving the running version name as the current one skips the guide; with no user saved,
        // the next screen is login.
        Utils.saveCurrentVersion(RuntimeEnvironment.getApplication(),
                BaseTools.getVersionName(RuntimeEnvironment.getApplication()));
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        Intent next = nextStarted(start);
        assertNotNull(next);
        assertEquals(GTXLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The guide's close button on its second page (the pager lays out pages 1 and 2 first). */
    private static View secondPageClose(GuideActivity guide) {
        android.support.v4.view.ViewPager pager =
                (android.support.v4.view.ViewPager) guide.findViewById(R.id.viewpager);
        // Index 1 relies on the pager having laid out pages 1 and 2 as its first two children.
        return pager.getChildAt(1).findViewById(R.id.guide_close);
    }

    @Test
    public void storedUserGetsTheServersGestureThenTheLoginScreen() throws Exception {
        server.commerce.CommerceServer.stop();
        server.commerce.CommerceServer.start(8080);
        try {
            android.content.Context app = RuntimeEnvironment.getApplication();
            // The server's record for user 100001 is given a gesture password before start, so the
            // start checks can fetch it.
            server.commerce.CommerceServer.store().user("100001").addProperty("gesturePassword", "hash-from-server");
            com.renrirex.commerceonline.com.ConstantData.loadSysConfig(app);
            com.renrirex.commerceonline.dbService.DBService.checkTmsDB(app);
            Utils.saveUserId(app, "100001");
            // The saved version skips the guide, so the first started screen is login.
            Utils.saveCurrentVersion(app, BaseTools.getVersionName(app));
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

            Intent next = nextStarted(start);
            assertNotNull(next);
            assertEquals(GTXLoginActivity.class.getName(), next.getComponent().getClassName());
            // By the time login is started, the server's gesture has been stored locally for user
            // 100001.
            assertEquals("hash-from-server",
                    com.renrirex.commerceonline.gesturepwd.dataMgr.GesturePwdDBService.getGesturePwd("100001"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.commerce.CommerceServer.stop();
        }
    }

    @Test
    public void storedUserStillLeavesTheStartScreenWhenTheServerIsDown() {
        server.commerce.CommerceServer.stop(); // nothing answers the gesture request
        android.content.Context app = RuntimeEnvironment.getApplication();
        com.renrirex.commerceonline.com.ConstantData.loadSysConfig(app);
        com.renrirex.commerceonline.dbService.DBService.checkTmsDB(app);
        // Same saved user and version as the test above, but nothing answers, so start-up must
        // still move on to login.
        Utils.saveUserId(app, "100001");
        Utils.saveCurrentVersion(app, BaseTools.getVersionName(app));
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        Intent next = nextStarted(start);
        assertNotNull("start-up ends on a screen", next);
        assertEquals(GTXLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
