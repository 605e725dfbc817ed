package com.velnevik.icolleague2.icinit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.velnevik.icolleague2.cmp.ImTestSupport;
import com.velnevik.icolleague2.icinit.activity.LockSetActivity;
import com.velnevik.icolleague2.icinit.activity.LoginActivity;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.context.ICContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The iColleague login screen against the IM and iColleague stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IcLoginTest {

    @Before
    public void setUp() throws Exception {
        ImTestSupport.start();
        // registered at the app's start (ExitApplication)
        ICContext.getInstance().setMessageController(
                com.velnevik.icolleague2.cmp.message.controller.impl.ICMessageController.getInstance());
        // the app's start makes the notification manager on the main thread (ICApplicationController)
        com.velnevik.icolleague2.cmp.message.notification.MessageNotificationManager.getInstance()
                .init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        ImTestSupport.stop();
    }

    private LoginActivity login(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username_edit_text)).setText(user);
        EditText passwordEdit = (EditText) activity.findViewById(R.id.password_edit_text);
        // the user types the password into its field, which keeps the focus
        passwordEdit.requestFocus();
        passwordEdit.setText(password);
        // Robolectric's activity reports the focus it is told, not the window's
        Shadows.shadowOf(activity).setCurrentFocus(passwordEdit);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    /** The right password logs the user in and leads on to setting the screen lock. */
    @Test
    public void loginLeadsToLockSetting() throws Exception {
        final LoginActivity activity = login("100001", "pass1234");
        assertTrue(ImTestSupport.eventually(() -> {
            ShadowLooper.idleMainLooper();
            return Shadows.shadowOf(activity).peekNextStartedActivity() != null;
        }));
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(LockSetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100001", CacheUtil.getInstance().getUserId());
    }

    /** A wrong password is told to the user, who stays on the login screen. */
    @Test
    public void wrongPasswordStays() throws Exception {
        LoginActivity activity = login("100001", "wrong");
        assertTrue(ImTestSupport.eventually(() -> {
            ShadowLooper.idleMainLooper();
            return org.robolectric.shadows.ShadowToast.getLatestToast() != null;
        }));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
