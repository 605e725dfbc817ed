/*
 * Sends SmartICE messages through Mycallback.call with a recording IClientService host and checks
 * what each message name does. Control.NetGateway, with a semicolon-separated package list in
 * str1, disables this app's HTTP tunnel and broadcasts the switch to the other package.
 * Config.ForwardGateway stores the gateway ip and port, and other names are passed to the host.
 * Tunnel state lives in static HttpRequestUtil, so each test ends by re-enabling it.
 */
package com.seldarex.mobilemanager.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.seldarex.common.broadcast.CommonBroadCast;
import com.seldarex.gateway.TunnelGatewayControl;
import com.seldarex.sdk.HttpRequestUtil;
import com.seldarex.sdk.TunnelDisableException;
import com.seldarex.smartice.IntegerHolder;
import com.seldarex.smartice.SIMsg1;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Messages the management server pushes to the device client (SmartICE callback). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerPushTest {

    /**
     * Names of messages forwarded to the host; empty means the callback handled the message
     * itself.
     */
    private final List<String> toHost = new ArrayList<String>();

    private final IClientService host = new IClientService() {
        public SIMsg1 receiveMsmInfo(SIMsg1 msg, Context context) {
            toHost.add(msg.m.m1.str_name);
            // Returns the message unchanged as the host's reply.
            return msg;
        }
    };

    @After
    public void enableTunnel() {
        // Without this, a test that disabled the tunnel would make later tests' requests throw
        // TunnelDisableException.
        HttpRequestUtil.enable();
    }

    /**
     * Fills the m.m1 fields the callback reads: name, str1 and i1.
     */
    private static SIMsg1 msg(String name, String str1, long i1) {
        SIMsg1 msg = new SIMsg1();
        msg.m.m1.str_name = name;
        msg.m.m1.str1 = str1;
        msg.m.m1.i1 = i1;
        return msg;
    }

    /** The server switches the tunnel off for this app and another: this app's requests stop, the other is told. */
    @Test
    public void serverSwitchesTheTunnelOffForTheNamedApps() {
        Application app = RuntimeEnvironment.getApplication();
        // str1 lists this app's package and com.example.other, joined by a semicolon.
        SIMsg1 reply = new Mycallback(app, host).call(msg("Control.NetGateway", app.getPackageName() + ";com.example.other", 0),
                new IntegerHolder(0));
        assertEquals(1, reply.m.m1.i5);
        try {
            // A request from this app must now throw TunnelDisableException.
            HttpRequestUtil.get("/TunnelGateway/mail/slist");
            fail();
        } catch (TunnelDisableException expected) {
        }

        // The other package is told by a broadcast scoped to it with setPackage, while this app's
        // own tunnel is switched in process.
        Intent told = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.seldarex.commonbroadcast", told.getAction());
        assertEquals("com.example.other", told.getPackage());
        assertEquals("httpcontrol", told.getStringExtra("broadtype"));
        assertTrue(told.getBooleanExtra("disablehttp", false));
        // The message was consumed by the callback, not forwarded.
        assertTrue(toHost.isEmpty());
    }

    /** The SDK's receiver in an app applies the management app's switch to that app's tunnel. */
    @Test
    public void switchBroadcastClosesThisAppsTunnel() {
        // The same intent shape the management app broadcasts: the action plus broadtype and
        // disablehttp extras.
        Intent off = new Intent("com.seldarex.commonbroadcast").putExtra("broadtype", "httpcontrol")
                .putExtra("disablehttp", true);
        // Calling onReceive directly applies the switch without registering the receiver.
        new CommonBroadCast().onReceive(RuntimeEnvironment.getApplication(), off);
        try {
            HttpRequestUtil.post("/TunnelGateway/mail/conn");
            fail();
        } catch (TunnelDisableException expected) {
        }
    }

    /** The server hands the tunnel gateway's address: ip in str1, port in str2. */
    @Test
    public void forwardGatewayKeepsTheGatewayAddress() {
        Application app = RuntimeEnvironment.getApplication();
        SIMsg1 msg = msg("Config.ForwardGateway", "127.0.0.1", 0);
        // str2 carries the port as a string.
        msg.m.m1.str2 = "8443";
        new Mycallback(app, host).call(msg, new IntegerHolder(0));
        // The values are read back by key from TunnelGatewayControl, as stored by the callback.
        assertEquals("127.0.0.1", TunnelGatewayControl.getValueByKey("strgatewayip", app));
        assertEquals("8443", TunnelGatewayControl.getValueByKey("strgatewayport", app));
        assertTrue(toHost.isEmpty());
    }

    @Test
    public void messagesTheClientDoesNotHandleGoToTheHost() {
        // A name the callback does not handle reaches the host's receiveMsmInfo.
        new Mycallback(RuntimeEnvironment.getApplication(), host).call(msg("Alarm.Notice", "text", 0), new IntegerHolder(0));
        assertEquals("Alarm.Notice", toHost.get(0));
    }
}
