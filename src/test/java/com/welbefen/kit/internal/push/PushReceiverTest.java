/*
 * Tests the push receiver's keep-alive alarm. With no signed-in user, the launch-alarm intent
 * schedules nothing. After alice signs in, the same intent schedules a next alarm and stamps the
 * kit's last-active time.
 */
package com.welbefen.kit.internal.push;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.KitTestAccess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The push keep-alive: the alarm re-arms itself every minute while a user is signed in, and stops without one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushReceiverTest {

    private KitTestAccess kit;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        kit = new KitTestAccess(app);
    }

    @After
    public void tearDown() {
        kit.stop();
    }

    /**
     * The system alarm service, whose Robolectric shadow records every alarm that has been set.
     */
    private AlarmManager alarms() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void alarmRearmsWhileSignedInAndStopsWithoutAUser() throws Exception {
        // No sign-in has happened yet, so this receive runs with no current user.
        new PushReceiver().onReceive(app, new Intent("com.welbefen.kit.push.service.launch.alarm"));
        assertNull(shadowOf(alarms()).getNextScheduledAlarm());

        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        // Wall-clock time taken before the second receive; the stamped last-active time must be no
        // earlier than this.
        long before = System.currentTimeMillis();
        new PushReceiver().onReceive(app, new Intent("com.welbefen.kit.push.service.launch.alarm"));
        // A scheduled alarm here shows that the receiver armed the next round only once a user
        // existed.
        assertNotNull(shadowOf(alarms()).getNextScheduledAlarm());
        assertTrue(CommonUtils.getLastActiveTime(app) >= before);
    }
}
