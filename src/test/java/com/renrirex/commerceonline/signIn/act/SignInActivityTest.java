package com.renrirex.commerceonline.signIn.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.signIn.dataMgr.SignDataMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import server.commerce.CommerceServer;

/** Sign-in: a sign-in of today is sent, counted in the month and marked on the calendar. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @Before
    public void setUp() throws Exception {
        CommerceServer.stop();
        CommerceServer.start(8080);
        Context app = RuntimeEnvironment.getApplication();
        ConstantData.loadSysConfig(app);
        Utils.saveUserId(app, "100001");
    }

    @After
    public void tearDown() {
        CommerceServer.stop();
    }

    @Test
    public void signInOfTodayIsCountedAndMarked() {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView type = (TextView) activity.findViewById(R.id.tv_signin_type);
        type.setTag("5");

        activity.findViewById(R.id.btn_signin).performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (int i = 0; i < 200 && !SignDataMgr.isSignedByTime(today); i++) {
            try {
                Thread.sleep(50); // network answers come on worker threads
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertTrue(SignDataMgr.isSignedByTime(today));
        assertTrue(SignDataMgr.isSignedByDay(today.substring(8)));
        assertEquals(1, CommerceServer.store().find("signIns",
                r -> "100001".equals(r.get("workNo").getAsString())).size());
    }
}
