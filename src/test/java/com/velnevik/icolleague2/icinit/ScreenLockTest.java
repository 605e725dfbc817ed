package com.velnevik.icolleague2.icinit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velnevik.icolleague2.icinit.activity.LockSetActivity;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.ui.pattern.LockCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenLockTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        CacheUtil.getInstance().init(context);
        CacheUtil.getInstance().setUserId("100001");
        LockCache.saveLockUserId("100001", context);
        LockCache.setLockPwdType(context, "1");
    }

    private LockSetActivity openPinSetting() {
        Intent intent = new Intent(context, LockSetActivity.class);
        intent.putExtra("isResetPassword", true);
        LockSetActivity activity = Robolectric.buildActivity(LockSetActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Setting a PIN: the same 4 digits twice store it (encrypted) for the lock user and turn the PIN lock on.
     */
    @Test
    public void setPinTwiceStoresIt() {
        LockSetActivity activity = openPinSetting();
        EditText pin = (EditText) activity.findViewById(R.id.setting_pin_et_group1_item1);
        pin.setText("2580");
        pin.setText("2580");
        assertEquals("2580", LockCache.getPassword(context, "100001"));
        assertNotEquals("2580", context.getSharedPreferences("lock_cache.jq", 0).getString("100001", ""));
        assertEquals("1", LockCache.getLockPwdType(context));
        assertTrue(LockCache.getOpenPattern(context, "100001"));
    }

    /**
     * A second entry that differs stores nothing and asks again.
     */
    @Test
    public void differentSecondPinIsRefused() {
        LockSetActivity activity = openPinSetting();
        EditText pin = (EditText) activity.findViewById(R.id.setting_pin_et_group1_item1);
        pin.setText("2580");
        pin.setText("1111");
        assertEquals("", LockCache.getPassword(context, "100001"));
        assertEquals("与上次输入不一样，请重新设置",
                ((TextView) activity.findViewById(R.id.text_tag_tv)).getText().toString());
    }

    private android.app.Activity openPinCheck() {
        LockCache.savePassword(context, "100001", "2580");
        android.app.Activity activity = Robolectric.buildActivity(
                com.velnevik.icolleague2.icinit.activity.LockVerifyActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Checking the PIN on return to the app: the right PIN opens the app (lock screen closed, launcher flag set).
     */
    @Test
    public void rightPinUnlocks() {
        android.app.Activity activity = openPinCheck();
        ((EditText) activity.findViewById(R.id.setting_pin_et_group1_item1)).setText("2580");
        assertTrue(activity.isFinishing());
        assertTrue(LockCache.getLockLauncher(context));
    }

    /**
     * Three wrong PINs clear the PIN and send the user back to the iColleague login.
     */
    @Test
    public void threeWrongPinsGoToLogin() {
        android.app.Activity activity = openPinCheck();
        EditText pin = (EditText) activity.findViewById(R.id.setting_pin_et_group1_item1);
        pin.setText("1111");
        assertEquals("还有2次输入机会", ((TextView) activity.findViewById(R.id.text_tag_tv)).getText().toString());
        pin.setText("1111");
        pin.setText("1111");
        assertEquals("", LockCache.getPassword(context, "100001"));
        android.content.Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.velnevik.icolleague2.icinit.activity.LoginActivity.class.getName(),
                next.getComponent().getClassName());
    }

    /**
     * Setting a pattern: the same pattern drawn twice is stored for the lock user and turns the lock on.
     */
    @Test
    public void setPatternTwiceStoresIt() throws Exception {
        LockCache.setLockPwdType(context, "0");
        LockSetActivity activity = openPinSetting();
        com.velnevik.ui.pattern.PatternLockView view = findPattern(activity.getWindow().getDecorView());
        // the first frame places the nine points
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
        java.lang.reflect.Field field = com.velnevik.ui.pattern.PatternLockView.class.getDeclaredField("mPoints");
        field.setAccessible(true);
        com.velnevik.ui.pattern.Point[][] points = (com.velnevik.ui.pattern.Point[][]) field.get(view);
        com.velnevik.ui.pattern.Point[] drawn = {points[0][0], points[0][1], points[0][2], points[1][2]};
        drawPattern(view, drawn);
        // the view takes the next drawing once it has cleared the first (its timer thread does, after 800 ms)
        assertTrue("first drawing cleared", com.velnevik.icolleague2.cmp.ImTestSupport.eventually(
                () -> Boolean.TRUE.equals(org.robolectric.util.ReflectionHelpers.getField(view, "isTouch"))));
        ShadowLooper.idleMainLooper();
        drawPattern(view, drawn);
        ShadowLooper.idleMainLooper();
        assertTrue(LockCache.getPassword(context, "100001").length() >= 4);
        assertTrue(LockCache.getOpenPattern(context, "100001"));
    }

    /**
     * A pattern pad made in code with only a context lays out and draws its nine points.
     */
    @Test
    public void patternMadeInCodeDraws() {
        com.velnevik.ui.pattern.PatternLockView view = new com.velnevik.ui.pattern.PatternLockView(context);
        int size = android.view.View.MeasureSpec.makeMeasureSpec(600, android.view.View.MeasureSpec.EXACTLY);
        view.measure(size, size);
        view.layout(0, 0, 600, 600);
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(600, 600,
                android.graphics.Bitmap.Config.ARGB_8888)));
        com.velnevik.ui.pattern.Point[][] points = org.robolectric.util.ReflectionHelpers.getField(view, "mPoints");
        assertEquals(9, points[2][2].index);
    }

    private static void drawPattern(android.view.View view, com.velnevik.ui.pattern.Point... points) {
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, action, points[i].x, points[i].y, 0));
        }
        com.velnevik.ui.pattern.Point last = points[points.length - 1];
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, last.x, last.y, 0));
    }

    private static com.velnevik.ui.pattern.PatternLockView findPattern(android.view.View v) {
        if (v instanceof com.velnevik.ui.pattern.PatternLockView) {
            return (com.velnevik.ui.pattern.PatternLockView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                com.velnevik.ui.pattern.PatternLockView found = findPattern(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The lock type can be changed on the setting screen: picking the gesture lock in the sheet swaps the PIN
     * fields for the pattern.
     */
    @Test
    public void changeLockTypeToPattern() {
        // the sheet offers the lock types of the init config's <pin> items, which the screen reads when it
        // opens (parsed at the app's start, which this test has not run); this one gesture and number
        java.util.List<com.velnevik.icolleague2.utils.initdata.PinItem> pins =
                new java.util.ArrayList<com.velnevik.icolleague2.utils.initdata.PinItem>();
        for (String id : new String[]{"icolleague2.0-gesturepwd", "icolleague2.0-numberpwd"}) {
            com.velnevik.icolleague2.utils.initdata.PinItem pin = new com.velnevik.icolleague2.utils.initdata.PinItem();
            pin.id = id;
            pin.defaultValue = "false";
            pins.add(pin);
        }
        LockSetActivity activity = openPinSetting();
        com.velnevik.icolleague2.utils.initdata.InitConfig.getInstance().pinList = pins;
        assertTrue(findPattern(activity.getWindow().getDecorView()) == null);
        activity.findViewById(R.id.setting_change_pwd_type).performClick();
        for (android.app.Dialog sheet : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (sheet instanceof com.velnevik.icolleague2.view.ActionSheet && sheet.isShowing()) {
                clickText(sheet.getWindow().getDecorView(), "手势密码");
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue(findPattern(activity.getWindow().getDecorView()) != null);
    }

    private static void clickText(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    /**
     * Checking a pattern on return to the app: the stored pattern drawn again opens the app.
     */
    @Test
    public void rightPatternUnlocks() {
        LockCache.setLockPwdType(context, "0");
        android.app.Activity activity = Robolectric.buildActivity(
                com.velnevik.icolleague2.icinit.activity.LockVerifyActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        com.velnevik.ui.pattern.PatternLockView view = findPattern(activity.getWindow().getDecorView());
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
        com.velnevik.ui.pattern.Point[][] points = org.robolectric.util.ReflectionHelpers.getField(view, "mPoints");
        com.velnevik.ui.pattern.Point[] drawn = {points[0][0], points[1][1], points[2][2], points[2][1]};
        LockCache.savePassword(context, "100001",
                drawn[0].index + "," + drawn[1].index + "," + drawn[2].index + "," + drawn[3].index);
        drawPattern(view, drawn);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertTrue(LockCache.getLockLauncher(context));
    }

    /**
     * The lock policy: a user with a lock who leaves the app (its last screen stops) and comes back is
     * asked for the lock first.
     */
    @Test
    public void returnToAppAsksForLock() {
        LockCache.savePassword(context, "100001", "1234");
        LockCache.setIsClosePin(context, "100001", false);
        com.velnevik.icolleague2.base.LockAbstractActivityHelper.isForeground = true;
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.velnevik.icolleague2.base.LockAbstractActivityHelper.class, "startedCount", 0);
        org.robolectric.android.controller.ActivityController<com.velnevik.icolleague2.icinit.activity.LoginSetAcitvity> screen =
                Robolectric.buildActivity(com.velnevik.icolleague2.icinit.activity.LoginSetAcitvity.class).setup();
        assertEquals(null, org.robolectric.Shadows.shadowOf(screen.get()).getNextStartedActivity());
        screen.pause().stop();
        screen.restart().resume();
        Intent next = org.robolectric.Shadows.shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(com.velnevik.icolleague2.icinit.activity.LockVerifyActivity.class.getName(),
                next.getComponent().getClassName());
    }

    /**
     * Checking a dynamic password: the login password and the token's code go to the xmas gateway's
     * authenticate call (the iColleague stand-in checks both); its success opens the app.
     */
    @Test
    public void dynamicPasswordCheckedByTheGateway() throws Exception {
        com.velnevik.icolleague2.icworkingcircle.WcTestSupport.start();
        try {
            LockCache.setLockPwdType(context, "2");
            final android.app.Activity activity = Robolectric.buildActivity(
                    com.velnevik.icolleague2.icinit.activity.LockVerifyActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            ((EditText) activity.findViewById(R.id.dynameic_user_pwd_et)).setText("pass1234");
            ((EditText) activity.findViewById(R.id.setting_pin_et_group1_item1)).setText("482913");
            activity.findViewById(R.id.pin_dynamicpwd_confirm_tv).performClick();
            assertTrue(com.velnevik.icolleague2.icworkingcircle.WcTestSupport.eventually(
                    new java.util.concurrent.Callable<Boolean>() {
                        @Override
                        public Boolean call() {
                            return activity.isFinishing();
                        }
                    }));
            assertTrue(LockCache.getLockLauncher(context));
        } finally {
            com.velnevik.icolleague2.icworkingcircle.WcTestSupport.stop();
        }
    }
}
