/*
 * Runs the push path end to end under Robolectric, against a local IM server and IC server that
 * are restarted around each test. The setup logs in a second user who later acts as the sender,
 * and the teardown disconnects the client and clears observers before stopping the servers. The
 * first test pulls the service intent that the app's start recorded and drives that service by
 * hand. It then binds user 100001, polls the main looper until the client is online, and waits for
 * the broadcast that the sent record should cause. The second test waits on the error callback of
 * a bare post.
 */
package com.velnevik.icolleague2.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.renrirex.commerceonline.core.ExitApplication;
import com.velnevik.icolleague2.cmp.ImTestUser;
import com.velnevik.icolleague2.imservice.bean.StatusCode;
import com.velnevik.icolleague2.imservice.core.JQIMObserverManager;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMClient;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.push.http.JQPushHttpsUtil;
import com.velnevik.icolleague2.push.http.ResponseCallback;
import com.velnevik.icolleague2.push.util.JQPushClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import server.ic.IcServer;
import server.im.ImServer;

/**
 * Push start, through the
 * app's own start: ExitApplication sets the push servers from server.xml and starts the push
 * message service; after login the bind (sso/v1/login) gives the push connection its IM token, and
 * a third-party record (type 399) rung as an alert goes out as the package's JQPUSH_MESSAGE_RECEIVER
 * broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyPushTest {

    /**
     * Second account, logged in against the IM server on port 9090, that opens the private chat
     * and sends the record; it is closed in down.
     */
    private ImTestUser other;

    @Before
    public void up() throws Exception {
        // Stopping first keeps a server left running by an earlier test from holding the ports
        // that start needs.
        ImServer.stop();
        IcServer.stop();
        // the ports of assets/server.xml, which the app's start reads
        ImServer.start(9090);
        IcServer.start(8090);
        other = new ImTestUser("9090");
        other.login("100002", "secret88");
    }

    @After
    public void down() throws Exception {
        // Observers registered during this test are cleared so that none of them carry into the
        // next test's client.
        JQIMClient.disConnect();
        JQIMObserverManager.getInstance().clearAllObserver();
        other.close();
        // Gives the closed connections time to wind down before the servers behind them stop.
        Thread.sleep(600);
        IcServer.stop();
        ImServer.stop();
    }

    @Test
    public void appStartThenBindDeliversThirdPartyRecords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ExitApplication);
        Intent started = null;
        // Drains every recorded service start and keeps the last one aimed at
        // ThirtMsgNoticeService.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent() != null && ThirtMsgNoticeService.class.getName().equals(i.getComponent().getClassName())) {
                started = i;
            }
        }
        assertNotNull("the app's start starts the push message service", started);
        // Robolectric only records started services, so the test builds this one from the captured
        // intent and runs onCreate, then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(ThirtMsgNoticeService.class, started).create().startCommand(0, 1);

        final AtomicReference<Intent> got = new AtomicReference<Intent>();
        // Registered before the bind so that a broadcast arriving early is not missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.set(intent);
            }
        }, new IntentFilter(app.getPackageName() + ".action.JQPUSH_MESSAGE_RECEIVER"), Context.RECEIVER_NOT_EXPORTED);

        // after login, as MainActivity.iplat4mBindPush
        JQPushClient.bindPushService(app, "100001");
        // Up to 200 rounds of 50 ms, about 10 seconds; each round idles the main looper so that
        // callbacks posted to it run.
        for (int i = 0; i < 200 && !StatusCode.ONLINE.equals(JQIMCacheUtil.getInstance().getStatusCode()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(StatusCode.ONLINE, JQIMCacheUtil.getInstance().getStatusCode());
        assertTrue(ImServer.onlineCount("100001") > 0);
        // The IC server's stored device for 100001 shows that the bind reported the device's OS.
        Map<String, String> device = IcServer.device("100001");
        assertEquals("android", device.get("os"));

        String chatId = other.createPrivateChat("100001");
        String content = "{\"type\":\"APP_MESSAGE\",\"data\":\"报销单已审批\"}";
        other.sayTyped(chatId, content, IcolleagueProtocol.MessageRecord.Type.ThirdPartyMessage);
        for (int i = 0; i < 200 && got.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("broadcast sent", got.get() != null);
        // The extra must carry exactly the JSON text that was sent.
        assertEquals(content, got.get().getStringExtra("jq_push_msg_content"));
    }

    /** A push post the server refuses, with no parameters (as the unbind), reports the HTTP code. */
    @Test
    public void refusedPostReportsHttpCode() throws Exception {
        final AtomicReference<Integer> code = new AtomicReference<Integer>();
        // Port 8090 is the IC server, which has no such path, so the post should fail with 404.
        JQPushHttpsUtil.post(RuntimeEnvironment.getApplication(), "http://127.0.0.1:8090/no-such-service", null, new ResponseCallback() {
            public void onStart() {}
            public void onSuccess(String result) {}
            public void onError(int errorCode) { code.set(errorCode); }
        });
        // Up to 100 rounds, about 5 seconds, waiting for onError.
        for (int i = 0; i < 100 && code.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(Integer.valueOf(404), code.get());
    }
}
