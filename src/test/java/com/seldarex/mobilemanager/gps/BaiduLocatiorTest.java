/*
 * Checks the location client's cycle under Robolectric. After a fix arrives on the main looper, an
 * alarm whose intent targets SchedualBroadCast is scheduled. No further fix comes until that
 * intent is delivered, and delivering it yields a new fix.
 */
package com.seldarex.mobilemanager.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.seldarex.mobilemanager.broadcast.SchedualBroadCast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** The device location: one fix, then a two-minute pause timed by an alarm, then the next fix. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaiduLocatiorTest {

    @Test
    public void eachFixStopsTheClientUntilTheTimerStartsItAgain() {
        Application app = RuntimeEnvironment.getApplication();
        BaiduLocatior.getInstance(app).startGPSListenner();
        // Idling runs what is queued on the main looper, where the fix is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(BaiduLocatior.lastLocation);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The saved intent of the alarm's PendingIntent is what the timer will broadcast.
        Intent timer = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(SchedualBroadCast.class.getName(), timer.getComponent().getClassName());

        // Clearing the field and idling again shows no fix arrives while the client waits for the
        // timer.
        BaiduLocatior.lastLocation = null;
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(BaiduLocatior.lastLocation);
        // onReceive is called directly with the saved intent in place of the alarm firing.
        new SchedualBroadCast().onReceive(app, timer);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(BaiduLocatior.lastLocation);
    }
}
