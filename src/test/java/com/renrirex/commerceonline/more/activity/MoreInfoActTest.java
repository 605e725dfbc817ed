/*
 * Drives MoreInfoAct under Robolectric against a local CommerceServer and checks what its
 * ll_update and ll_ewm rows do. setUp and tearDown bracket each test with a fresh server on port
 * 8080. Before any activity is built, setUp loads the system config, checks the TMS database and
 * saves user id 100001. The two update tests wait for network answers that arrive on worker
 * threads by alternating real sleeps with advancing the main looper.
 */
package com.renrirex.commerceonline.more.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.dbService.DBService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.commerce.CommerceServer;

/** More menu: the update check asks the server for the newest version and tells the user this one is the newest; the QR row opens the QR code. */
@RunWith(RobolectricTestRunner.class)
public class MoreInfoActTest {

    @Before
    public void setUp() throws Exception {
        // Stopping before starting clears any server an earlier test left running, so each test
        // begins with one fresh instance on port 8080.
        CommerceServer.stop();
        CommerceServer.start(8080);
        Context app = RuntimeEnvironment.getApplication();
        ConstantData.loadSysConfig(app);
        DBService.checkTmsDB(app);
        Utils.saveUserId(app, "100001");
    }

    @After
    public void tearDown() {
        CommerceServer.stop();
    }

    @Test
    public void updateCheckWithTheServersVersionSaysNewest() throws Exception {
        MoreInfoAct more = Robolectric.buildActivity(MoreInfoAct.class).setup().get();

        more.findViewById(R.id.ll_update).performClick();
        // The loop ends as soon as any toast appears, or after 200 rounds (about 10 s of real
        // sleep plus 20 s of looper time). If no toast ever appears, the assertion below reports
        // it as null.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50); // the version answers come on worker threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals("已是最新版本!", ShadowToast.getTextOfLatestToast());
        // This checks the static ConstantData field after the update check, so the version the
        // server sent must have reached app-wide state.
        assertEquals("1.0", ConstantData.SERVICEVERSION);
    }

    @Test
    public void updateCheckWithTheServerDownClosesItsLoadingDialog() throws Exception {
        // The server is stopped again so the update requests fail. The dialog taken right after
        // the click is the loading dialog, and the loop waits up to 300 rounds for it to be
        // dismissed.
        CommerceServer.stop();
        MoreInfoAct more = Robolectric.buildActivity(MoreInfoAct.class).setup().get();

        more.findViewById(R.id.ll_update).performClick();
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        for (int i = 0; i < 300 && loading.isShowing(); i++) {
            Thread.sleep(50); // the failed requests answer on worker threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals(false, loading.isShowing());
    }

    @Test
    public void qrCodeRowOpensThePersonalQrCode() {
        MoreInfoAct more = Robolectric.buildActivity(MoreInfoAct.class).setup().get();

        more.findViewById(R.id.ll_ewm).performClick();

        assertEquals(QRCodeScannerAct.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }
}
