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
}
