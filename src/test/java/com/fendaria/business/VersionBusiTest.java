/*
 * Tests VersionBusi, a framework request, against a local HttpServer that records each request
 * path and answers with the text in reply. run checks that a new VersionBusi starts with
 * FrameworkConfig's domain, then points it at the local server. It executes the request and idles
 * the main looper until the UiCallBack gets the busi back. One test expects a JSON reply to be
 * parsed into a VersionParse with parseType 0, the version and HTTP code 200. The other expects a
 * non-JSON reply to leave jsonObject null and parseType -1.
 */
package com.fendaria.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fendaria.config.FrameworkConfig;
import com.fendaria.myinterface.UiCallBack;
import com.fendaria.parse.VersionParse;
import com.renrirex.baoxiaodi.R;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A framework request (Busi) against the domain of R.xml.config1, parsed and handed to its UiCallBack. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VersionBusiTest {

    private HttpServer server;
    /**
     * Request paths in the order they arrived; the first test reads the first one.
     */
    private final List<String> paths = new ArrayList<String>();
    /**
     * Set by run before each request and read by the server's handler when it answers.
     */
    private String reply;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            paths.add(ex.getRequestURI().getPath());
            byte[] data = reply.getBytes("UTF-8");
            ex.sendResponseHeaders(200, data.length);
            OutputStream os = ex.getResponseBody();
            os.write(data);
            os.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private BaseBusi run(String replyText) throws Exception {
        reply = replyText;
        final BaseBusi[] done = new BaseBusi[1];
        VersionBusi busi = new VersionBusi(new UiCallBack() {
            @Override
            public void uiCallBack(BaseBusi b) {
                done[0] = b;
            }
        });
        // Checks the default before it is replaced: a new VersionBusi takes its domain from the
        // shared FrameworkConfig.
        assertEquals(FrameworkConfig.getInst().getDomain(), busi.domain);
        // The trailing slash matters: the request's own path is appended to it, giving
        // /login/detectversion.action here.
        busi.domain = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        busi.iExecute();
        // Polls up to 500 times 20 ms, about 10 s, idling the main looper so the callback posted
        // there can run.
        for (int i = 0; i < 500 && done[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The callback must receive the very busi that was executed, not another instance.
        assertTrue(done[0] == busi);
        return busi;
    }

    @Test
    public void versionCheckIsSentToTheConfiguredDomainAndParsed() throws Exception {
        // Loads the configuration from R.xml.config1 into FrameworkConfig; its domain must be an
        // http(s) address.
        FrameworkConfig config = FrameworkConfig.getInst(RuntimeEnvironment.getApplication(), R.xml.config1);
        assertTrue(config.getDomain().startsWith("http"));

        // The reply is a JSON object, so the parser is expected to keep it with parseType 0 and
        // the HTTP code 200.
        VersionParse parse = (VersionParse) run("{\"version\":\"2.1\"}").getBaseStruct();
        assertEquals("/login/detectversion.action", paths.get(0));
        assertEquals(0, parse.parseType);
        assertEquals("2.1", parse.jsonObject.getString("version"));
        assertEquals(200, parse.httpResponseCode);
    }

    @Test
    public void replyThatIsNoJsonObjectLeavesTheParserEmpty() throws Exception {
        // An HTML reply still yields a parser object, but with no jsonObject and parseType -1.
        VersionParse parse = (VersionParse) run("<html>busy</html>").getBaseStruct();
        assertNotNull(parse);
        assertNull(parse.jsonObject);
        assertEquals(-1, parse.parseType);
    }
}
