package com.renrirex.commerceonline.tuijian.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** Recommend-a-friend home: the home-push switch turned on is kept on the server and locally; the push row opens the message list. */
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
    public void pushSwitchOnIsKeptAndPushRowOpensTheMessageList() throws Exception {
        PreferencesUtil.setPreferences(RuntimeEnvironment.getApplication(), "homeShow", "0"); // switched off before
        ActivityController<HomeSActivity> screen = Robolectric.buildActivity(HomeSActivity.class).setup();
        HomeSActivity home = screen.get();
        Switch push = (Switch) home.findViewById(R.id.sw_tuisong);
        assertFalse(push.isChecked());

        push.setChecked(true);
        for (int i = 0; i < 200 && !"1".equals(PreferencesUtil.getStringPreferences(home, "homeShow")); i++) {
            Thread.sleep(50); // the answer comes on a worker thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("1", PreferencesUtil.getStringPreferences(home, "homeShow"));
        assertEquals("1", CommerceServer.store().user("100001").get("homeShow").getAsString());

        home.findViewById(R.id.home_relative_layout_push).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyChatListAc.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));
        screen.destroy();
    }
}
