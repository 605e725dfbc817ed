package com.velnevik.icolleague2.icinit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.velnevik.icolleague2.WcTestServer;
import com.velnevik.icolleague2.icinit.activity.GuideActivity;
import com.velnevik.icolleague2.icinit.activity.LoginActivity;
import com.velnevik.icolleague2.utils.CacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuideTest {

    /**
     * The guide asks for the festival picture and the guide pages, and a user not logged in is taken to the
     * iColleague login when the guide's time is up.
     */
    @Test
    public void guideLeadsToLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CacheUtil.getInstance().init(app);
        // as the app's start does (ICApplicationController)
        com.velnevik.icolleague2.utils.log.LogUtil.getInstance().init(new com.velnevik.icolleague2.utils.log.LogConfig()
                .setContext(app).setLogSwitch(com.velnevik.icolleague2.utils.log.LogSwitch.OPEN)
                .setLogPath(app.getCacheDir() + "/log/"));
        WcTestServer server = new WcTestServer();
        try {
            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
            assertNotNull(server.next("/api/xapp/queryFestival.do"));
            assertNotNull(server.next("/api/xapp/loadingIndex.do"));
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Intent next = Shadows.shadowOf(guide).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
