/*
 * Robolectric tests of the application object's lifecycle hooks: the shared context set up at
 * start-up, the background check that arms a gesture unlock for a signed-in user, the exit call
 * that finishes registered screens, and registration of the exit-broadcast receiver. The tests
 * share static flags on ExitApplication, LockService and UnlockGesturePasswordActivity. The tests
 * that depend on those flags set them first instead of relying on the order in which tests run.
 */
package com.renrirex.commerceonline.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.dbService.DBService;
import com.renrirex.commerceonline.gesturepwd.act.UnlockGesturePasswordActivity;
import com.renrirex.commerceonline.gesturepwd.dataMgr.GesturePwdDBService;
import com.renrirex.commerceonline.more.activity.AboutBaoXiaoDiAct;
import com.renrirex.commerceonline.service.LockService;
import com.velnevik.icolleague2.utils.context.ICContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The application object: leaving the app asks for the gesture on return; exit closes every screen. */
@RunWith(RobolectricTestRunner.class)
public class ExitApplicationTest {

    @Test
    public void startUpRegistersTheModuleControllers() {
        Context app = RuntimeEnvironment.getApplication();
        ICContext ic = ICContext.getInstance();
        // assertSame proves the shared context holds the very application instance the runner
        // created, not another context, so start-up ran before any test body.
        assertSame(app, ic.getAndroidContext());
        assertNotNull(ic.getMessageController());
        assertNotNull(ic.getMyContactsController());
        assertNotNull(ic.getMineController());
        assertNotNull(ic.getAppStoreController());
        assertNotNull(ic.getAppMsgController());
        assertNotNull(ic.getmICEmailController());
        assertNotNull(ic.getWCController());
    }

    @Test
    public void goingToTheBackgroundAsksForTheGestureOnReturn() {
        Context app = RuntimeEnvironment.getApplication();
        // The database is prepared and a user id with a gesture hash is stored, so the background
        // check sees a signed-in user; noUserMeansNoGestureOnReturn covers the empty-id case.
        DBService.checkTmsDB(app);
        Utils.saveUserId(app, "100001");
        GesturePwdDBService.updateGesturePwdInfo("100001", "hash");
        // Static flags survive between tests in one JVM, so both are forced to the opposite of
        // what the test later asserts.
        ExitApplication.isOpenVerify = false;
        LockService.isRunningForeground = true;
        UnlockGesturePasswordActivity.IS_SHOW = false; // static; another test may have left an unlock screen open

        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // Pausing and stopping the only started screen is the step that, in this test, flips the
        // verify flag on and the foreground flag off.
        screen.pause().stop();

        assertTrue(ExitApplication.isOpenVerify);
        assertFalse(LockService.isRunningForeground);
        // openVerify is called by hand, as on a return to the foreground; it must start the unlock
        // screen and set the foreground flag back to true.
        ExitApplication.getInstance(app).openVerify();
        Intent unlock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UnlockGesturePasswordActivity.class.getName(), unlock.getComponent().getClassName());
        assertTrue(LockService.isRunningForeground);
    }

    @Test
    public void noUserMeansNoGestureOnReturn() {
        Utils.saveUserId(RuntimeEnvironment.getApplication(), "");
        ExitApplication.isOpenVerify = false;
        // With an empty user id, the same pause and stop sequence leaves the verify flag off.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        assertFalse(ExitApplication.isOpenVerify);
    }

    @Test
    public void exitFinishesEveryAddedScreen() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Activity b = Robolectric.buildActivity(Activity.class).setup().get();
        ExitApplication app = ExitApplication.getInstance(a);
        app.addActivity(a);
        app.addActivity(b);
        // exit must call finish on each screen passed to addActivity; isFinishing becomes true
        // once finish has been called.
        app.exit();
        assertTrue(a.isFinishing());
        assertTrue(b.isFinishing());
    }

    @Test
    public void aScreenShownAgainListensForExitOnce() {
        ActivityController<AboutBaoXiaoDiAct> screen = Robolectric.buildActivity(AboutBaoXiaoDiAct.class).setup();
        // Going through stop, restart and then pause and resume repeats onStart and onResume;
        // exactly one receiver for the exit action shows that a screen shown again does not
        // register a second one.
        screen.pause().stop().restart().start().resume();
        screen.pause().resume();
        Intent exit = new Intent(BaseActivity.BROADCAST_KEY_EXIT_APP);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(exit).size());
    }
}
