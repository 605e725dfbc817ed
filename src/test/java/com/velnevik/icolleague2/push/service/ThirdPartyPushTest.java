package com.velnevik.icolleague2.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.velnevik.icolleague2.cmp.ImTestUser;
import com.velnevik.icolleague2.imservice.bean.JQIMObserverType;
import com.velnevik.icolleague2.imservice.bean.StatusCode;
import com.velnevik.icolleague2.imservice.bean.JQIMUserInfo;
import com.velnevik.icolleague2.imservice.core.JQIMObserverManager;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMClient;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.push.bean.JQPushOptionConfig;
import com.velnevik.icolleague2.push.util.JQPushSettingUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import server.im.ImServer;

/**
 * Push message service (jobs "JQ IM socket client" and "push message service"): the push
 * service starts the second IM client with the bound token; a third-party record (type 399)
 * rung as an alert goes out as the package's JQPUSH_MESSAGE_RECEIVER broadcast when the
 * library shows no notification itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThirdPartyPushTest {

    private ImTestUser me;
    private ImTestUser other;
    private String port;

    @Before
    public void up() throws Exception {
        ImServer.stop();
        port = String.valueOf(ImServer.start(0));
        me = new ImTestUser(port);
        other = new ImTestUser(port);
        other.login("100002", "secret88");
    }

    @After
    public void down() throws Exception {
        JQIMClient.disConnect();
        JQIMObserverManager.getInstance().clearAllObserver();
        me.close();
        other.close();
        Thread.sleep(600);
        ImServer.stop();
    }

    @Test
    public void thirdPartyRecordIsBroadcastToThePackage() throws Exception {
        String token = me.login("100001", "pass1234");
        Application app = RuntimeEnvironment.getApplication();
        // the options the host app gives the push library
        JQPushOptionConfig options = JQPushSettingUtil.getInstance().getJqPushOptionConfig();
        options.setServerHost("127.0.0.1");
        options.setServerPort(port);
        options.setConnectIM(true);
        options.setMsgType(JQIMObserverType.IC_MESSAGE);
        options.setShowNoticeUsing(false);
        JQIMUserInfo info = new JQIMUserInfo();
        info.setToken(token);
        info.setUserCode("100001");
        JQIMCacheUtil.getInstance().init(app, "127.0.0.1", port, info);

        final AtomicReference<Intent> got = new AtomicReference<Intent>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.set(intent);
            }
        }, new IntentFilter(app.getPackageName() + ".action.JQPUSH_MESSAGE_RECEIVER"), Context.RECEIVER_NOT_EXPORTED);

        Robolectric.buildService(ThirtMsgNoticeService.class).create();
        // online: negotiated, synchronised with the token, Online_Response taken
        for (int i = 0; i < 100 && !StatusCode.ONLINE.equals(JQIMCacheUtil.getInstance().getStatusCode()); i++) {
            Thread.sleep(50);
        }
        assertEquals(StatusCode.ONLINE, JQIMCacheUtil.getInstance().getStatusCode());
        assertTrue(ImServer.onlineCount("100001") > 0);

        String chatId = other.createPrivateChat("100001");
        String content = "{\"type\":\"APP_MESSAGE\",\"data\":\"报销单已审批\"}";
        other.sayTyped(chatId, content, IcolleagueProtocol.MessageRecord.Type.ThirdPartyMessage);
        for (int i = 0; i < 100 && got.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("broadcast sent", got.get() != null);
        assertEquals(content, got.get().getStringExtra("jq_push_msg_content"));
    }
}
