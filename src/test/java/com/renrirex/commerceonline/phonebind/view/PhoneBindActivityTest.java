/*
 * Drives PhoneBindActivity's SMS binding flow against a local CommerceServer and reads each sent
 * code back from the server's sms store. setUp saves user 100001, a mobile number in loginInfo and
 * a bind limit of false. The second test turns the limit on and inserts an old device, so the
 * activity opens on the bound list. waitFor alternates 50 ms sleeps with 100 ms looper advances
 * until its condition holds or 200 rounds have passed.
 */
package com.renrirex.commerceonline.phonebind.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.commerce.CommerceServer;

/** Phone-device binding: the SMS code the server sent binds this device, then the bound list shows. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindActivityTest {

    @Before
    public void setUp() throws Exception {
        CommerceServer.stop();
        CommerceServer.start(8080);
        Context app = RuntimeEnvironment.getApplication();
        ConstantData.loadSysConfig(app);
        Utils.saveUserId(app, "100001");
        app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("mobile", "13800000001").commit();
        // false is the starting state for every test; the limit test sets it to true before
        // building the activity.
        Utils.saveBindLimit(app, false);
    }

    @After
    public void tearDown() {
        CommerceServer.stop();
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // done.call() is checked before each round, so a condition that is already true returns at
        // once. After 200 rounds it returns without failing, and the caller's assertions decide
        // the outcome.
        for (int i = 0; i < 200 && !done.call(); i++) {
            try {
                Thread.sleep(50); // network answers come on worker threads
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it, and the loop keeps polling.
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void smsCodeBindsTheDevice() throws Exception {
        final PhoneBindActivity activity = Robolectric.buildActivity(PhoneBindActivity.class).setup().get();
        final EditText code = (EditText) activity.findViewById(R.id.et_identify_code);

        activity.findViewById(R.id.btn_identify_code_obtain).performClick();
        // The obtain button turning disabled is the sign the test uses that the code request has
        // come back.
        waitFor(() -> !activity.findViewById(R.id.btn_identify_code_obtain).isEnabled());
        // Takes the newest sms record and keeps only its digits; for example, a message that wraps
        // the code 123456 in words becomes 123456. The find query runs twice, once for the list
        // and once for its size.
        String sent = CommerceServer.store().find("sms", r -> true).get(CommerceServer.store().find("sms", r -> true).size() - 1)
                .get("text").getAsString().replaceAll("[^0-9]", "");
        code.setText(sent);
        activity.findViewById(R.id.btn_bind).performClick();
        waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.fl_container) instanceof PhoneBoundFragment);

        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue("bound devices shown", shown instanceof PhoneBoundFragment);
        // Exactly one device record for user 100001 shows that the bind stored a single entry.
        assertEquals(1, CommerceServer.store().find("devices", r -> "100001".equals(r.get("workNumber").getAsString())).size());
    }

    @Test
    public void atTheLimitTheBoundListReplacesAnOldDeviceWithThisOne() throws Exception {
        com.google.gson.JsonObject old = new com.google.gson.JsonObject();
        old.addProperty("workNumber", "100001");
        old.addProperty("deviceId", "old-phone");
        old.addProperty("modelNumber", "旧手机");
        CommerceServer.store().insert("devices", old);
        // With the limit on and one existing device, the screen opens on the bound list, which the
        // wait below checks by its row count.
        Utils.saveBindLimit(RuntimeEnvironment.getApplication(), true);
        final PhoneBindActivity activity = Robolectric.buildActivity(PhoneBindActivity.class).setup().get();
        final android.widget.ListView bound = (android.widget.ListView) activity.findViewById(R.id.lv_bound);
        waitFor(() -> bound.getAdapter() != null && bound.getAdapter().getCount() == 1);

        // getView builds a fresh row for position 0, the old-phone record, and clicking its
        // btn_replace_bind must switch the container to PhoneBindingFragment.
        bound.getAdapter().getView(0, null, bound).findViewById(R.id.btn_replace_bind).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fl_container) instanceof PhoneBindingFragment);
        activity.findViewById(R.id.btn_identify_code_obtain).performClick();
        waitFor(() -> !activity.findViewById(R.id.btn_identify_code_obtain).isEnabled());
        java.util.List<com.google.gson.JsonObject> sms = CommerceServer.store().find("sms", r -> true);
        ((EditText) activity.findViewById(R.id.et_identify_code)).setText(
                sms.get(sms.size() - 1).get("text").getAsString().replaceAll("[^0-9]", ""));
        activity.findViewById(R.id.btn_bind).performClick();
        // Here the flow is done when the activity finishes, after which MainActivity must be the
        // next started screen.
        waitFor(() -> activity.isFinishing());

        assertEquals(com.velnevik.icolleague2.common.MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        java.util.List<com.google.gson.JsonObject> devices = CommerceServer.store().find("devices",
                r -> "100001".equals(r.get("workNumber").getAsString()));
        // There is still one record for the user, now holding this device's id, so the old device
        // was replaced rather than added to.
        assertEquals(1, devices.size());
        assertEquals(com.renrirex.commerceonline.com.BaseTools.getDeviceId(activity), devices.get(0).get("deviceId").getAsString());
    }
}
