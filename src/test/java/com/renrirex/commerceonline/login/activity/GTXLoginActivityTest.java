/*
 * Robolectric tests of the login screen against three local servers. The commerce, sign-on and IM
 * servers are started on fixed ports before each test and stopped in reverse order after it. Some
 * tests skip the password step by getting a token straight from the commerce store, injecting it
 * into dataMgr and calling getUserInfo. Others type into the fields and click, as a user would.
 * Results come in on worker threads, so the tests poll: they sleep, advance the main looper, and
 * then read toasts, alert dialogs, text views or the next started activity. nextScreen holds the
 * shared polling for started activities.
 */
package com.renrirex.commerceonline.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.dbService.DBService;
import com.renrirex.commerceonline.gesturepwd.act.GuideGesturePasswordActivity;
import com.velnevik.icolleague2.cmp.message.service.core.MessageNoticeService;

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
import server.ic.IcServer;
import server.im.ImServer;

/**
 * Login, from the token of the password check on: the user info is fetched and kept, then a user
 * without a gesture password is asked to set one; the login button's sign-on goes on only with the
 * right password, and signs the chat's IM session in with the sign-on's IM token.
 */
@RunWith(RobolectricTestRunner.class)
public class GTXLoginActivityTest {

    /**
     * No user id is stored here; the tests that need one get it through the login flow.
     */
    @Before
    public void setUp() throws Exception {
        CommerceServer.stop();
        CommerceServer.start(8080);
        IcServer.stop();
        IcServer.start(8090); // the iColleague sign-on of assets/server.xml
        ImServer.stop();
        ImServer.start(9090); // and its IM socket
        Context app = RuntimeEnvironment.getApplication();
        ConstantData.loadSysConfig(app);
        DBService.checkTmsDB(app);
    }

    @After
    public void tearDown() {
        ImServer.stop();
        IcServer.stop();
        CommerceServer.stop();
    }

    @Test
    public void userInfoAfterTheTokenLeadsToGestureSetup() {
        // Logging in directly on the server store yields a valid token for 100001 on "device-1"
        // without going through the screen.
        String token = CommerceServer.store().login("100001", "pass1234", "", "device-1").get("token").getAsString();
        ActivityController<GTXLoginActivity> screen = Robolectric.buildActivity(GTXLoginActivity.class).setup();
        GTXLoginActivity login = screen.get();

        // With the token injected, getUserInfo starts the fetch whose outcome the loop below waits
        // for.
        login.dataMgr.setToken(token);
        login.dataMgr.getUserInfo();
        Intent next = null;
        // The same 200-round poll as elsewhere. Intents without a component are dropped, so only
        // an explicit screen counts.
        for (int i = 0; i < 200 && next == null; i++) {
            try {
                Thread.sleep(50); // network answers come on worker threads
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(login).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("skipped implicit intent " + next);
                next = null; // e.g. a system screen asked for on the way
            }
        }

        assertNotNull(next);
        // No gesture is saved for this user, so the flow must go to the gesture guide. The user's
        // id and name must also have been stored.
        assertEquals(GuideGesturePasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100001", Utils.getUserId(login));
        assertEquals("张伟", Utils.getUserName(login));
        screen.destroy(); // it observes IM login answers until destroyed
    }

    @Test
    public void dynamicPasswordIsSentToTheUsersMobile() throws Exception {
        ActivityController<GTXLoginActivity> screen = Robolectric.buildActivity(GTXLoginActivity.class).setup();
        GTXLoginActivity login = screen.get();
        ((android.widget.EditText) login.findViewById(R.id.et_username)).setText("100001");
        // the screen opens with its "dynamic password valid five minutes" notice
        android.app.AlertDialog notice = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Asks for a dynamic password for the typed user.
        login.findViewById(R.id.tv_getPassword).performClick();
        android.app.AlertDialog ask = null;
        // Waits until the latest dialog is a new one. The notice captured before the click is
        // compared by identity, so it does not end the wait.
        for (int i = 0; i < 200 && (ask == null || ask == notice); i++) {
            Thread.sleep(50); // the SOAP answer comes on a worker thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        }
        // The confirmation shows the user's mobile number masked, with only its first three and
        // last four digits visible.
        assertEquals("138****0001", org.robolectric.Shadows.shadowOf(ask).getMessage().toString());
        // Confirming sends the request, and the hint text then changes to its "sent" prefix.
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        android.widget.TextView hint = (android.widget.TextView) login.findViewById(R.id.tv_getpassword_hint);
        for (int i = 0; i < 200 && !hint.getText().toString().startsWith("动态密码已发送"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertTrue(hint.getText().toString(), hint.getText().toString().startsWith("动态密码已发送"));
        // Exactly one SMS record exists for the user, so confirming sent it once.
        assertEquals(1, CommerceServer.store().find("sms", r -> "100001".equals(r.get("workNumber").getAsString())).size());
        screen.destroy();
    }

    @Test
    public void loginButtonSignsOnToTheImSessionAndAsksAnUnboundDeviceToBindOnlyWithTheRightPassword() throws Exception {
        // the message service the app's start runs: its client keeps the IM connection
        org.robolectric.android.controller.ServiceController<MessageNoticeService> im =
                Robolectric.buildService(MessageNoticeService.class).create();
        // The message service is created before the screen, so its client exists when login signs
        // in to IM.
        ActivityController<GTXLoginActivity> screen = Robolectric.buildActivity(GTXLoginActivity.class).setup();
        GTXLoginActivity login = screen.get();
        ((android.widget.EditText) login.findViewById(R.id.et_username)).setText("100001");
        ((android.widget.EditText) login.findViewById(R.id.et_password)).setText("wrong");
        // A wrong password must produce the error toast and no new screen.
        login.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 200 && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50); // the sign-on answer comes on a worker thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("用户名或者密码不正确，请重新输入", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // One round of nextScreen, about 50 ms, shows that no screen was started.
        assertEquals(null, nextScreen(login, 1));

        ((android.widget.EditText) login.findViewById(R.id.et_password)).setText("pass1234");
        // The same screen is reused with the right password.
        login.findViewById(R.id.btn_login).performClick();
        Intent next = nextScreen(login, 200);

        assertNotNull(next); // signed on, user info kept, and this device is not bound yet
        assertEquals(com.renrirex.commerceonline.phonebind.view.PhoneBindActivity.class.getName(),
                next.getComponent().getClassName());
        assertEquals("100001", Utils.getUserId(login));
        // This loop only sleeps. It does not advance the main looper, and it waits for the IM
        // server to count the user as online.
        for (int i = 0; i < 200 && ImServer.onlineCount("100001") == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, ImServer.onlineCount("100001")); // the sign-on's IM token opened the chat session
        screen.destroy();
        im.destroy();
    }

    @Test
    public void boundDeviceWithAGestureGoesStraightHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The device is marked as bound and a local gesture is stored, so both checks that send
        // the user elsewhere are already met.
        Utils.savePhoneBindInfo(app, true);
        com.renrirex.commerceonline.gesturepwd.dataMgr.GesturePwdDBService.updateGesturePwdInfo("100001", "hash");
        String token = CommerceServer.store().login("100001", "pass1234", "", "device-1").get("token").getAsString();
        ActivityController<GTXLoginActivity> screen = Robolectric.buildActivity(GTXLoginActivity.class).setup();
        GTXLoginActivity login = screen.get();

        login.dataMgr.setToken(token);
        login.dataMgr.getUserInfo();
        // With both conditions met, the first explicit screen started must be home.
        Intent next = nextScreen(login, 200);

        assertNotNull(next);
        assertEquals(com.velnevik.icolleague2.common.MainActivity.class.getName(), next.getComponent().getClassName());
        screen.destroy();
    }

    @Test
    public void rememberedPasswordFillsTheLoginScreenOfTheNextStartOnlyWhileTicked() throws Exception {
        ActivityController<GTXLoginActivity> screen = Robolectric.buildActivity(GTXLoginActivity.class).setup();
        GTXLoginActivity login = screen.get();
        ((android.widget.EditText) login.findViewById(R.id.et_username)).setText("100001");
        ((android.widget.EditText) login.findViewById(R.id.et_password)).setText("pass1234");
        login.findViewById(R.id.btn_login).performClick(); // 记住密码 is ticked at first
        // Any started screen means the login succeeded, and so the credentials were remembered.
        assertNotNull(nextScreen(login, 200));
        screen.destroy();

        // A fresh instance reads the remembered username and password when it starts.
        GTXLoginActivity again = Robolectric.buildActivity(GTXLoginActivity.class).setup().get();
        assertEquals("100001", ((android.widget.EditText) again.findViewById(R.id.et_username)).getText().toString());
        assertEquals("pass1234", ((android.widget.EditText) again.findViewById(R.id.et_password)).getText().toString());

        // Clicking check_ll flips the tick that the first login left set.
        again.findViewById(R.id.check_ll).performClick(); // untick, then sign in again
        again.findViewById(R.id.btn_login).performClick();
        assertNotNull(nextScreen(again, 200));
        // After a login with the tick cleared, the next start keeps the username but leaves the
        // password empty.
        GTXLoginActivity third = Robolectric.buildActivity(GTXLoginActivity.class).setup().get();
        assertEquals("100001", ((android.widget.EditText) third.findViewById(R.id.et_username)).getText().toString());
        assertEquals("", ((android.widget.EditText) third.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void loginWithTheSignOnDownClosesTheSpinnerWithAMessage() throws Exception {
        // Only the sign-on server is stopped. The commerce and IM servers stay up.
        IcServer.stop(); // the sign-on does not answer
        ActivityController<GTXLoginActivity> screen = Robolectric.buildActivity(GTXLoginActivity.class).setup();
        GTXLoginActivity login = screen.get();
        ((android.widget.EditText) login.findViewById(R.id.et_username)).setText("100001");
        ((android.widget.EditText) login.findViewById(R.id.et_password)).setText("pass1234");
        login.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 200 && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50); // the failure comes on a worker thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals("网络异常,请稍后再试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The progress dialog the click opened must have been closed after the failure.
        assertTrue("spinner closed", !login.dialog.isShowing());
        screen.destroy();
    }

    /** The next screen the login starts (implicit intents skipped), waiting up to tries * 50 ms. */
    private static Intent nextScreen(GTXLoginActivity login, int tries) throws InterruptedException {
        // Each round sleeps 50 ms and advances the main looper 100 ms. It then drains started
        // intents, throwing away any without a component, so those are lost to later calls as
        // well.
        for (int i = 0; i < tries; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(login).getNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                next = shadowOf(login).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
        }
        // No explicit screen was started within the given number of rounds.
        return null;
    }
}
