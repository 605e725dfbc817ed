package com.velnevik.icolleague2.icinit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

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
     * With no festival picture or guide pages from the server, a user not logged in is taken to the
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
        // the iColleague stand-in, which has no festival or guide pages
        int port = server.ic.IcServer.start(0);
        com.velnevik.icolleague2.utils.initdata.ServerConfig.getInstance().netType = "http";
        com.velnevik.icolleague2.utils.initdata.ServerConfig.getInstance().imServer = "127.0.0.1";
        com.velnevik.icolleague2.utils.initdata.ServerConfig.getInstance().httpPort = String.valueOf(port);
        try {
            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Intent next = Shadows.shadowOf(guide).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            server.ic.IcServer.stop();
        }
    }
}
