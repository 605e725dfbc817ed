/*
 * Robolectric tests of the unlock screen. Before each test a new commerce server is started,
 * config and database are prepared, and user 100001 is stored with the hash of PATTERN as the
 * local gesture. The tests draw strokes with draw, or click the screen's "forget" and "other
 * login" views. waitFor polls the main looper until the screen finishes, and the tests then check
 * the session token, the server record, the local pattern and the on-screen count of tries left.
 */
package com.renrirex.commerceonline.gesturepwd.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.dbService.DBService;
import com.renrirex.commerceonline.gesturepwd.dataMgr.GesturePwdDBService;
import com.renrirex.commerceonline.gesturepwd.view.LockPatternUtils;
import com.renrirex.commerceonline.gesturepwd.view.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/** Unlock after returning from the background: the right pattern renews the session, five wrong ones lock the pattern out, "forgot" clears it. */
@RunWith(RobolectricTestRunner.class)
public class UnlockGesturePasswordActivityTest {

    /**
     * In draw's row*3+column numbering these cells are 0, 1, 2 and 5, which is the stroke the
     * success test draws.
     */
    private static final java.util.List<LockPatternView.Cell> PATTERN = Arrays.asList(
            LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(0, 1), LockPatternView.Cell.of(0, 2),
            LockPatternView.Cell.of(1, 2));

    @org.junit.Before
    public void setUp() throws Exception {
        server.commerce.CommerceServer.stop();
        server.commerce.CommerceServer.start(8080);
        Context app = RuntimeEnvironment.getApplication();
        ConstantData.loadSysConfig(app);
        DBService.checkTmsDB(app);
        Utils.saveUserId(app, "100001");
        // The hash is written locally, so the unlock screen has a pattern to compare strokes
        // against.
        GesturePwdDBService.updateGesturePwdInfo("100001", LockPatternUtils.patternToHash(PATTERN));
    }

    @org.junit.After
    public void tearDown() {
        server.commerce.CommerceServer.stop();
    }

    /**
     * Evaluates done before each wait, so it returns at once if the condition already holds. After
     * 200 rounds it returns without failing, and the caller's assertion reports the timeout.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50); // network answers come on worker threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void rightPatternOnABoundDeviceRenewsTheTokenAndCloses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The server copy of the gesture matches the local one set in setUp.
        server.commerce.CommerceServer.store().user("100001").addProperty("gesturePassword", LockPatternUtils.patternToHash(PATTERN));
        // A device record pairing the work number with the id BaseTools.getDeviceId reports for
        // this app, so the server sees this device as bound to the user.
        com.google.gson.JsonObject device = new com.google.gson.JsonObject();
        device.addProperty("workNumber", "100001");
        device.addProperty("deviceId", com.renrirex.commerceonline.com.BaseTools.getDeviceId(app));
        server.commerce.CommerceServer.store().insert("devices", device);
        // The controller is kept so the screen can be destroyed at the end.
        ActivityController<UnlockGesturePasswordActivity> screen = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup();
        final UnlockGesturePasswordActivity unlock = screen.get();

        // The stroke 0, 1, 2, 5 is PATTERN itself.
        draw((LockPatternView) unlock.findViewById(R.id.gesturepwd_unlock_lockview), 0, 1, 2, 5);
        waitFor(() -> unlock.isFinishing());

        assertTrue("unlocked", unlock.isFinishing());
        // The token the app kept in its "loginInfo" preferences must be one the server maps back
        // to user 100001.
        String token = app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("logintoken", "");
        assertEquals("100001", server.commerce.CommerceServer.store().userByToken(token).get("workNumber").getAsString());
        screen.destroy();
    }

    @Test
    public void forgotGestureClearsItOnTheServerAndReturnsToLogin() throws Exception {
        // Gives the server a gesture value that forgetting must remove.
        server.commerce.CommerceServer.store().user("100001").addProperty("gesturePassword", "old");
        // A home activity is set up before the unlock screen and is destroyed when the test ends.
        ActivityController<com.velnevik.icolleague2.common.MainActivity> home =
                Robolectric.buildActivity(com.velnevik.icolleague2.common.MainActivity.class).setup();
        ActivityController<UnlockGesturePasswordActivity> screen = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup();
        final UnlockGesturePasswordActivity unlock = screen.get();

        // The forget view opens an alert, and its positive button confirms.
        unlock.findViewById(R.id.gesturepwd_unlock_forget).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> unlock.isFinishing());

        assertEquals(com.renrirex.commerceonline.login.activity.GTXLoginActivity.class.getName(),
                shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
        // The gesture is gone both from the server record and locally.
        assertFalse(server.commerce.CommerceServer.store().user("100001").has("gesturePassword"));
        assertFalse(com.renrirex.commerceonline.core.ExitApplication.getInstance(unlock).getLockPatternUtils().savedPatternExists());
        home.destroy();
    }

    @Test
    public void otherLoginForgetsTheUsersGestureOnThisDevice() {
        ActivityController<com.velnevik.icolleague2.common.MainActivity> home =
                Robolectric.buildActivity(com.velnevik.icolleague2.common.MainActivity.class).setup();
        UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();

        unlock.findViewById(R.id.tv_other_login).performClick();

        // The local gesture for 100001 reads back as the empty string after "other login".
        assertEquals("", GesturePwdDBService.getGesturePwd("100001"));
        home.destroy();
    }

    /** Drags a finger over the cells (row*3+column) of the grid as the screen lays it out (shown, with room). */
    private static void draw(LockPatternView view, int... cells) {
        // Unlike the creation test's draw, this one relies on the size the screen's own layout
        // gave the grid. It fails early if the grid is hidden or has no size, because the touches
        // would otherwise miss.
        assertTrue("grid shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        // Aims at cell centres. For example, on a 900x900 grid cell 5 gives x = (2 + 0.5) * 300 =
        // 750 and y = (1 + 0.5) * 300 = 450.
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            view.onTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    (cells[i] % 3 + 0.5f) * w, (cells[i] / 3 + 0.5f) * h, 0));
        }
        // No looper idling happens here, so callers decide how far time advances after each
        // stroke.
        view.onTouchEvent(MotionEvent.obtain(t, t + cells.length, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void fiveWrongPatternsLockTheViewOut() {
        ActivityController<UnlockGesturePasswordActivity> screen = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup();
        UnlockGesturePasswordActivity unlock = screen.get();
        LockPatternView view = (LockPatternView) unlock.findViewById(R.id.gesturepwd_unlock_lockview);
        TextView head = (TextView) unlock.findViewById(R.id.gesturepwd_unlock_text);

        // One wrong stroke, after which the heading shows 4 tries left.
        draw(view, 3, 4, 5, 8);
        assertEquals("密码错误，还可以再输入4次", head.getText().toString());
        // Four more wrong strokes make five in all, and the count shown drops to 0.
        for (int i = 0; i < 4; i++) {
            // 2.1 s of main-looper time lets the screen's delayed handling of the previous stroke
            // run before the next one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            draw(view, 3, 4, 5, 8);
        }
        assertEquals("密码错误，还可以再输入0次", head.getText().toString());
        // Right after the fifth wrong stroke the view is still enabled. The lockout only shows
        // once the looper advances.
        assertTrue(view.isEnabled());
        // After 3 s more the view is disabled and the heading ends with the retry countdown text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse("locked out after five tries", view.isEnabled());
        assertTrue(head.getText().toString().endsWith("秒后重试"));
        screen.destroy();
    }
}
