package server.commerce;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** SOAP calls made the way the app's WebServiceRequest makes them (ksoap2 stand-in), on the Android runtime. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppSoapTest {
    private static final String NS = "http://webService.server.passwd.operatingPlatform.baosteel.com";
    private String url;

    @Before
    public void up() throws Exception {
        CommerceServer.stop();
        url = "http://127.0.0.1:" + CommerceServer.start(0) + "/OperatingPlatform/services/passwdServices?wsdl";
    }

    @After
    public void down() {
        CommerceServer.stop();
    }

    private JSONObject call(String method, String data) throws Exception {
        SoapObject rpc = new SoapObject(NS, method);
        rpc.addProperty("data", data);
        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        env.setAddAdornments(false);
        env.bodyOut = rpc;
        env.dotNet = true;
        HttpTransportSE transport = new HttpTransportSE(url);
        transport.debug = true;
        transport.call(NS + method, env);
        return new JSONObject(env.getResponse().toString()).getJSONObject("data");
    }

    @Test
    public void gesturePasswordSavedByTheAppIsReadBack() throws Exception {
        assertEquals("0", call("getGesturePassword", "{'data':{'workNumber':'100003'}}").getString("status"));
        assertEquals("1", call("saveGesturePassword", "{'data':{'workNumber':'100003','gesturePassword':'01258'}}").getString("status"));
        assertEquals("01258", call("getGesturePassword", "{'data':{'workNumber':'100003'}}").getString("gesturePassword"));
    }
}
