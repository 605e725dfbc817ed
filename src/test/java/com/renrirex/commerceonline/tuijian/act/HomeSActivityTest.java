package com.renrirex.commerceonline.tuijian.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.chat.MyChatListAc;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.dbService.DBService;
import com.renrirex.commerceonline.utils.PreferencesUtil;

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

/** Personal centre: the home-push switch turned off is kept on the server and shown off again; the push row opens the message list. */
@RunWith(RobolectricTestRunner.class)
public class HomeSActivityTest {

    @Before
    public void setUp() throws Exception {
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
    public void pushSwitchTurnedOffReachesTheServerAndStaysOffOnReopeningAndPushRowOpensTheMessageList() throws Exception {
        ActivityController<HomeSActivity> screen = Robolectric.buildActivity(HomeSActivity.class).setup();
        HomeSActivity home = screen.get();
        Switch push = (Switch) home.findViewById(R.id.sw_tuisong);
        assertTrue(push.isChecked()); // nothing chosen yet: on

        push.performClick();
        for (int i = 0; i < 200 && !"0".equals(PreferencesUtil.getStringPreferences(home, "homeShow")); i++) {
            Thread.sleep(50); // the answer comes on a worker thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("0", CommerceServer.store().user("100001").get("homeShow").getAsString());
        screen.destroy();
        HomeSActivity again = Robolectric.buildActivity(HomeSActivity.class).setup().get();
        assertFalse(((Switch) again.findViewById(R.id.sw_tuisong)).isChecked());

        again.findViewById(R.id.home_relative_layout_push).performClick();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MyChatListAc.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));
    }
}
