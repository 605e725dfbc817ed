/*
 * Checks how incoming messages become alerts while a second client sends through the same server.
 * Setup starts the session, initialises the notification manager so it observes message
 * indications, logs in the app user and a colleague, and keeps the system NotificationManager,
 * whose Robolectric shadow records each posted notification. One test sends a notice while the app
 * is flagged as in the background. One turns vibration off in the sound settings screen and
 * expects no vibration for a later notice. One sends two third-party records and checks that both
 * notifications can still be tapped.
 */
package com.velnevik.icolleague2.cmp.message.notification;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.velnevik.icolleague2.cmp.ImTestSupport;
import com.velnevik.icolleague2.cmp.ImTestUser;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Notifications: with the app in the background, a notice a colleague
 * sends with an alert ring becomes a system notification counting one new message.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageNotificationTest {

    private ImTestUser other;
    private NotificationManager notifications;

    @Before
    public void up() throws Exception {
        ImTestSupport.start();
        Context context = RuntimeEnvironment.getApplication();
        // as ICApplicationController: the manager subscribes to message indications
        MessageNotificationManager.getInstance().init(context);
        ImTestSupport.login("100001", "pass1234");
        other = new ImTestUser(ServerConfig.getInstance().imPort);
        other.login("100002", "secret88");
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void down() throws Exception {
        // isBackground is a static flag, so it is reset here to keep one test's value from leaking
        // into the next.
        ConfigUtil.isBackground = false;
        other.close();
        ImTestSupport.stop();
    }

    @Test
    public void alertNoticeInBackgroundIsNotified() throws Exception {
        // The flag is set before the chat is created, so the very first indication already sees
        // the app as backgrounded.
        ConfigUtil.isBackground = true;
        String chatId = other.createChat(com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.ChatType.Colleague,
                "值班群", "100001", "100002");
        other.notice(chatId, "今晚系统升级");
        assertTrue("notified", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Robolectric's main looper does not run posted work by itself. Idling it on each
                // poll lets the code that builds the notification run.
                shadowOf(Looper.getMainLooper()).idle();
                return !shadowOf(notifications).getAllNotifications().isEmpty();
            }
        }));
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        // The newest notification is checked, because more than one may have been posted by the
        // time the poll succeeds.
        Notification n = all.get(all.size() - 1);
        // one chat pending: "<chat or app name>(1条新消息)", the text is the notice
        assertTrue(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)).endsWith("(1条新消息)"));
        assertTrue(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("今晚系统升级"));
    }

    /** Settings → sound and vibration: with vibration switched off there, an alert no longer vibrates. */
    @Test
    public void vibrationSwitchOfTheSoundSettingsDecidesWhetherAnAlertVibrates() throws Exception {
        final android.os.Vibrator vibrator = (android.os.Vibrator) RuntimeEnvironment.getApplication()
                .getSystemService(Context.VIBRATOR_SERVICE);
        final String chatId = other.createChat(com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.ChatType.Colleague,
                "值班群", "100001", "100002");
        other.notice(chatId, "第一条");
        // The first notice shows that vibration is on before the switch is touched. Cancelling
        // afterwards clears the shadow's vibrating state, so the final check sees only new
        // vibration.
        assertTrue("vibrates", ImTestSupport.eventually(() -> shadowOf(vibrator).isVibrating()));
        vibrator.cancel();

        com.velnevik.icolleague2.cmp.mine.activity.SoundSetingActivity settings = org.robolectric.Robolectric
                .buildActivity(com.velnevik.icolleague2.cmp.mine.activity.SoundSetingActivity.class).setup().get();
        // One click flips the switch from its current state, which the first notice showed to be
        // on.
        settings.findViewById(com.velnevik.icolleague2.cmp.mine.R.id.vibration_toggle).performClick();
        // await returns only once the indication for the second notice has reached the app, so the
        // sleep below is counted from its arrival.
        ImTestSupport.await(com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MSG.Message_Indication, () -> {
            try {
                other.notice(chatId, "第二条");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        Thread.sleep(500); // the ring / vibration follows the indication's handling
        assertTrue("no vibration", !shadowOf(vibrator).isVibrating());
    }

    /** Two system pushes (record 399 of type 499): the later one leaves the earlier one's tap target live. */
    @Test
    public void earlierSystemPushStaysTappableAfterALaterOne() throws Exception {
        String chatId = other.createPrivateChat("100001");
        for (String text : new String[]{"报销单A已审批", "报销单B已审批"}) {
            // Each record is JSON of type 499 with a title, a content text and a hidden url, sent
            // as ThirdPartyMessage. The two sends differ only in their content text.
            other.sayTyped(chatId, "{\"type\":\"499\",\"data\":{\"title\":\"审批提醒\",\"content\":\"" + text
                    + "\",\"hidden\":{\"url\":\"http://127.0.0.1:8080/approve\"}}}",
                    com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MessageRecord.Type.ThirdPartyMessage);
        }
        assertTrue("both notified", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // The poll waits for exactly two notifications, one per push, so a merged or missing
            // notification fails here.
            return shadowOf(notifications).getAllNotifications().size() == 2;
        }));
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            // A cancelled PendingIntent would make that notification do nothing when tapped. The
            // ticker text in the message shows which one failed.
            assertTrue(n.tickerText + " still opens", !shadowOf(n.contentIntent).isCanceled());
        }
    }
}
