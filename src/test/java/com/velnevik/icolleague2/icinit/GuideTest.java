/*
 * Runs GuideActivity with the plain platform Application and points ServerConfig at a local port
 * over http. The first test uses a test IC server that has no festival picture or guide pages. The
 * second uses a raw socket that accepts connections and never answers. In the first test, three
 * seconds of looper time must lead to LoginActivity. In the second test, the guide-pages answer is
 * passed straight to guide.success. The held connections are then closed so the open requests
 * fail, and the test checks that only the last page's button starts the login. Both tests set up
 * CacheUtil and LogUtil themselves.
 */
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
            // Advances the main looper by three seconds of simulated time, so timed work that the
            // guide posts within that span runs without real waiting.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Intent next = Shadows.shadowOf(guide).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            server.ic.IcServer.stop();
        }
    }

    /**
     * Once the guide pages are shown, a request that fails (no server answers) does not leave the
     * guide: only the last page's button leads on, here to the login.
     */
    @Test
    public void guidePagesWaitForTheirButton() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CacheUtil.getInstance().init(app);
        com.velnevik.icolleague2.utils.log.LogUtil.getInstance().init(new com.velnevik.icolleague2.utils.log.LogConfig()
                .setContext(app).setLogSwitch(com.velnevik.icolleague2.utils.log.LogSwitch.OPEN)
                .setLogPath(app.getCacheDir() + "/log/"));
        // The image loader is a process-wide singleton, so it is initialised only if no earlier
        // setup already did it.
        if (!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                    com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(app));
        }
        // a server that takes the guide's two requests and then goes away without answering
        final java.net.ServerSocket server = new java.net.ServerSocket(0);
        // A CopyOnWriteArrayList, because the acceptor thread adds to it while the test thread
        // reads its size and iterates over it.
        final java.util.List<java.net.Socket> held = new java.util.concurrent.CopyOnWriteArrayList<java.net.Socket>();
        // The accept loop ends when server.close makes accept throw an IOException.
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    held.add(server.accept());
                }
            } catch (java.io.IOException closed) {
                // server closed
            }
        });
        // A daemon thread, so a thread still blocked in accept does not keep the JVM alive.
        acceptor.setDaemon(true);
        acceptor.start();
        int port = server.getLocalPort();
        com.velnevik.icolleague2.utils.initdata.ServerConfig.getInstance().netType = "http";
        com.velnevik.icolleague2.utils.initdata.ServerConfig.getInstance().imServer = "127.0.0.1";
        com.velnevik.icolleague2.utils.initdata.ServerConfig.getInstance().httpPort = String.valueOf(port);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // the guide pages' answer arrives first
        okhttp3.Response pages = new okhttp3.Response.Builder()
                .request(new okhttp3.Request.Builder().url("http://127.0.0.1:" + port + "/").tag("GetLoadingIndexRequst").build())
                .protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK").build();
        // Called directly on the test thread. The code is "1000" and the data holds two image URLs
        // on the same port, which gives the two pages asserted below.
        guide.success("{\"code\":\"1000\",\"data\":[\"http://127.0.0.1:" + port + "/1.png\",\"http://127.0.0.1:" + port + "/2.png\"]}", pages);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.guide_viewpager);
        assertNotNull(pager.getAdapter());
        // Waits up to 50 × 100 ms for the guide's two connections to arrive.
        for (int i = 0; i < 50 && held.size() < 2; i++) {
            Thread.sleep(100);
        }
        // Closing the server socket and every held socket makes the guide's open requests fail,
        // not hang.
        server.close();
        for (java.net.Socket socket : held) {
            socket.close();
        }
        // 30 rounds of a 100 ms sleep plus one second of looper time, so the failure callbacks can
        // arrive and run on the main thread.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // A failed request must not start any activity while the pages are showing.
        org.junit.Assert.assertNull(Shadows.shadowOf(guide).getNextStartedActivity());
        assertEquals(2, pager.getAdapter().getCount());
        // Moves to the last page, index 1 of 2.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        android.view.View button = null;
        // The pager may hold more than one page view, so each child is checked. The button kept is
        // the last one found visible.
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View b = pager.getChildAt(i).findViewById(R.id.guide_btn);
            if (b.getVisibility() == android.view.View.VISIBLE) {
                button = b;
            }
        }
        assertNotNull(button);
        button.performClick();
        // Clicking the last page's button starts the login.
        Intent next = Shadows.shadowOf(guide).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
