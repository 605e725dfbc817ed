/*
 * Starts one local TLS gateway for the whole class and drives SMTP and POP3 sessions through
 * HttpMail over it. The gateway is seeded with two users, one mail server and one disabled app.
 * The JVM is told to trust it through the javax.net.ssl trust-store system properties. Each test
 * opens a session with HttpMail.connect, pushes raw protocol lines with HttpMail.send and reads
 * each reply stream to its end. The tunnel switch in HttpRequestUtil is static state shared by all
 * tests: mailErrors turns it off, and enableTunnel turns it back on after every test.
 */
package com.seldarex.sdk.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.seldarex.common.ClientShareXMLUtils;
import com.seldarex.common.bean.Server;
import com.seldarex.common.thirdpart.ApplicationUtils;
import com.seldarex.mobilemanager.security.SecurityUtils;
import com.seldarex.gateway.stub.TunnelGatewayServer;
import com.seldarex.sdk.HttpRequestUtil;
import com.seldarex.sdk.TunnelDisableException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The mail tunnel through the SDK (HttpMail / HttpRequestUtil / TunnelConnection) to the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application.class)
public class HttpMailTest {

    /**
     * Holds the gateway's key store and the data folder of the fake management app; JUnit deletes
     * it once all tests have run.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shared by every test. It is created with port 0, and the port it actually bound is the value
     * start() returns.
     */
    private static TunnelGatewayServer gateway;
    private static int port;

    @BeforeClass
    public static void startGateway() throws Exception {
        // The same file is later named as the client trust store, so the client trusts the
        // certificate in the gateway's key store.
        File keyStore = new File(tmp.getRoot(), "gateway.p12");
        gateway = new TunnelGatewayServer(0, keyStore);
        gateway.addUser("alice", "secret", "alice@mail.local");
        gateway.addUser("bob", "secret", "bob@mail.local");
        // Mail server id "1" with receive protocol pop3 is what getMailServer must list and what
        // every connect call names.
        gateway.addMailServer("1", "mail.local", "pop3");
        // Used by the authenticated-tunnel test, where init with this app id must return false.
        gateway.disableApp("blocked-app");
        port = gateway.start();
        // Set only after start(), once the key store file exists. They must be in place before the
        // SDK opens its first TLS connection, because the default trust material is read from
        // them.
        System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", TunnelGatewayServer.STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
        // Cleared so that other test classes running in the same JVM don't inherit this trust
        // store.
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
    }

    @After
    public void enableTunnel() {
        // mailErrors leaves the tunnel disabled; re-enabling it after each test keeps the outcome
        // independent of test order.
        HttpRequestUtil.enable();
    }

    /**
     * Drains the stream to end-of-stream, closes it and decodes the bytes as UTF-8; a reply with
     * no bytes gives "".
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static String smtp(String session, String line) throws Exception {
        // Appends the CRLF that ends an SMTP command line and uses the command type that waits for
        // the server's reply.
        return read(HttpMail.send(session, HttpMail.CmdTypes.CMD_SMTP_HAS_RESPONSE, line + "\r\n"));
    }

    @Test
    public void mailSentThroughTheTunnelIsReadBackWithPop3() throws Exception {
        // the gateway address as the management app keeps it for the apps using the SDK
        Application app = RuntimeEnvironment.getApplication();
        // Installs a fake package under MDMPACKNAME with its own data folder, so
        // createPackageContext resolves it and setNetServer has a place to store the gateway
        // address that getNetServer(app) reads back.
        PackageInfo mdm = new PackageInfo();
        mdm.packageName = ApplicationUtils.MDMPACKNAME;
        mdm.applicationInfo = new ApplicationInfo();
        mdm.applicationInfo.packageName = mdm.packageName;
        mdm.applicationInfo.dataDir = tmp.newFolder().getPath();
        shadowOf(app.getPackageManager()).installPackage(mdm);
        SecurityUtils.setNetServer(app.createPackageContext(ApplicationUtils.MDMPACKNAME, 0), "127.0.0.1", port);
        Server gatewayServer = ApplicationUtils.getNetServer(app);
        assertTrue(HttpMail.init(gatewayServer.getIp(), gatewayServer.getPort(), 10, "mail-token"));

        // Exactly one server, because startGateway registered only one.
        List<Map<String, String>> servers = HttpMail.getMailServer();
        assertEquals(1, servers.size());
        assertEquals("1", servers.get(0).get("id"));
        assertEquals("pop3", servers.get(0).get("rec_protocol"));

        // connect returns a session id that every later send on this conversation must carry.
        String smtp = HttpMail.connect("1", "smtp");
        // The EHLO reply has to advertise AUTH PLAIN before the AUTH command that follows can
        // succeed.
        assertTrue(smtp(smtp, "EHLO client").contains("AUTH PLAIN"));
        // 235 means authentication succeeded, 250 means the command was accepted and 354 means the
        // server is ready for message data.
        assertTrue(smtp(smtp, "AUTH PLAIN AGFsaWNlAHNlY3JldA==").startsWith("235"));
        assertTrue(smtp(smtp, "MAIL FROM:<alice@mail.local>").startsWith("250"));
        assertTrue(smtp(smtp, "RCPT TO:<bob@mail.local>").startsWith("250"));
        assertTrue(smtp(smtp, "DATA").startsWith("354"));
        // The body is sent with the no-response type, so the stream is empty. Its line that starts
        // with a dot is already doubled, and the tunnel must pass it on unchanged.
        assertEquals("", read(HttpMail.send(smtp, HttpMail.CmdTypes.CMD_SMTP_NO_RESPONSE,
                "Subject: report\r\n\r\n..dotted line\r\n")));
        // A lone "." ends the DATA phase; only then does the server answer 250 for the whole
        // message.
        assertTrue(smtp(smtp, ".").startsWith("250"));
        // The reply to QUIT is read but not checked.
        smtp(smtp, "QUIT");

        String pop3 = HttpMail.connect("1", "pop3");
        // POP3 single-line replies are compared exactly, including their CRLF.
        assertEquals("+OK\r\n", read(HttpMail.send(pop3, HttpMail.CmdTypes.CMD_POP3_SINGLE, "user bob@mail.local\r\n")));
        assertEquals("+OK\r\n", read(HttpMail.send(pop3, HttpMail.CmdTypes.CMD_POP3_SINGLE, "pass secret\r\n")));
        // The multi-line command type is needed for RETR, whose reply ends with a ".\r\n" line.
        // The reply is passed as the assertion message so that a failure prints it.
        String retr = read(HttpMail.send(pop3, HttpMail.CmdTypes.CMD_POP3_MULITLINE, "RETR 1\r\n"));
        assertTrue(retr, retr.startsWith("+OK"));
        // The doubled dot comes back as stored, followed directly by the POP3 end marker, so the
        // tunnel rewrites neither direction.
        assertTrue(retr, retr.contains("Subject: report\r\n\r\n..dotted line\r\n.\r\n"));
    }

    @Test
    public void mailErrors() throws Exception {
        // Initialised from the address directly, without the management-app lookup of the first
        // test.
        assertTrue(HttpMail.init("127.0.0.1", port, 10, "mail-token"));
        try {
            // An unknown server id surfaces as MailConnectionException carrying 404.
            HttpMail.connect("no-such-server", "pop3");
            fail();
        } catch (MailConnectionException e) {
            assertEquals(404, e.getCode());
        }
        String pop3 = HttpMail.connect("1", "pop3");
        // Only the reply to the password matters, so the user reply is closed unread.
        HttpMail.send(pop3, HttpMail.CmdTypes.CMD_POP3_SINGLE, "user bob@mail.local\r\n").close();
        assertTrue(read(HttpMail.send(pop3, HttpMail.CmdTypes.CMD_POP3_SINGLE, "pass wrong\r\n")).startsWith("-ERR"));

        String smtp = HttpMail.connect("1", "smtp");
        // 530 means authentication is required: this SMTP session never sent AUTH.
        assertTrue(smtp(smtp, "MAIL FROM:<alice@mail.local>").startsWith("530"));

        // With the tunnel disabled, connect reports -1 rather than a server status.
        HttpRequestUtil.disable();
        try {
            HttpMail.connect("1", "pop3");
            fail();
        } catch (MailConnectionException e) {
            assertEquals(-1, e.getCode());
        }
        try {
            // A send on an existing session fails differently, with TunnelDisableException.
            HttpMail.send(pop3, HttpMail.CmdTypes.CMD_POP3_SINGLE, "STAT\r\n");
            fail();
        } catch (TunnelDisableException expected) {
        }
    }

    @Test
    public void authenticatedTunnelSendsTheCertificateOfTheLoggedInUser() throws Exception {
        // Static login fields that HttpRequestUtil.init reads. The password must match the
        // gateway's "secret" for alice.
        ClientShareXMLUtils.strusername = "alice";
        ClientShareXMLUtils.uidmobiledevid = "device-1";
        ClientShareXMLUtils.userinfo.setStridentity("identity-1");
        ClientShareXMLUtils.userinfo.setStrpassword("secret");
        assertTrue(HttpRequestUtil.init("127.0.0.1", port, 10, "app-1"));
        // Only checked for presence after a successful init.
        assertNotNull(HttpRequestUtil.verify_string());
        // The path is resolved against the host given to init. Consuming the entity frees the
        // connection before the next request.
        HttpResponse list = HttpRequestUtil.get("/TunnelGateway/mail/slist");
        assertEquals(200, list.getStatusLine().getStatusCode());
        EntityUtils.consume(list.getEntity());
        Map<String, String> headers = new HashMap<String, String>();
        // Server id and protocol travel as request headers here, where HttpMail.connect takes them
        // as arguments.
        headers.put("uuid", "1");
        headers.put("protocol", "pop3");
        assertEquals(200, HttpRequestUtil.post("/TunnelGateway/mail/conn", headers).getStatusLine().getStatusCode());

        // The same user is refused when the app id is one the gateway disabled.
        assertFalse(HttpRequestUtil.init("127.0.0.1", port, 10, "blocked-app"));

        // An allowed app is refused too once the stored password no longer matches.
        ClientShareXMLUtils.userinfo.setStrpassword("wrong");
        assertFalse(HttpRequestUtil.init("127.0.0.1", port, 10, "app-1"));
    }

    @Test
    public void chineseMailTextPassesTheTunnelUnchanged() throws Exception {
        assertTrue(HttpMail.init("127.0.0.1", port, 10, "mail-token"));
        String smtp = HttpMail.connect("1", "smtp");
        smtp(smtp, "AUTH PLAIN AGFsaWNlAHNlY3JldA==");
        smtp(smtp, "MAIL FROM:<alice@mail.local>");
        // The recipient is alice, whose mailbox no other test fills, so RETR 1 below is this
        // message whatever order the tests run in.
        smtp(smtp, "RCPT TO:<alice@mail.local>");
        smtp(smtp, "DATA");
        // The body goes in as UTF-8 bytes, so any change to multi-byte characters by the tunnel
        // shows up in the read-back text.
        read(HttpMail.send(smtp, HttpMail.CmdTypes.CMD_SMTP_NO_RESPONSE, "Subject: 质量报告\r\n\r\n见附件\r\n".getBytes("UTF-8")));
        assertTrue(smtp(smtp, ".").startsWith("250"));

        String pop3 = HttpMail.connect("1", "pop3");
        HttpMail.send(pop3, HttpMail.CmdTypes.CMD_POP3_SINGLE, "user alice@mail.local\r\n").close();
        HttpMail.send(pop3, HttpMail.CmdTypes.CMD_POP3_SINGLE, "pass secret\r\n").close();
        String retr = read(HttpMail.send(pop3, HttpMail.CmdTypes.CMD_POP3_MULITLINE, "RETR 1\r\n"));
        // The decoded reply must contain the exact subject and body text that was sent.
        assertTrue(retr, retr.contains("Subject: 质量报告\r\n\r\n见附件\r\n"));
    }
}
