package com.velnevik.icolleague2.icworkingcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velnevik.icolleague2.WcTestServer;
import com.velnevik.icolleague2.icworkingcircle.activity.WCSendMsgActivity;
import com.velnevik.icolleague2.utils.CacheUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkingCircleTest {

    private WcTestServer server;

    @Before
    public void setUp() throws Exception {
        CacheUtil.getInstance().init(RuntimeEnvironment.getApplication());
        CacheUtil.getInstance().setUserId("100001");
        server = new WcTestServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Posting a text to a chosen circle sends sendMsg-v1 with the circle, the type "text" and the text.
     */
    @Test
    public void postTextToCircle() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WCSendMsgActivity.class);
        intent.putExtra("wcId", 7);
        intent.putExtra("wcName", "研发圈");
        WCSendMsgActivity activity = Robolectric.buildActivity(WCSendMsgActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.wc_send_msg_sendcontent_edit)).setText("周报已发");
        TextView send = (TextView) activity.findViewById(R.id.header_bar_tv_more);
        send.performClick();

        WcTestServer.Hit hit = server.next("/api-workcicle/sendMsg-v1");
        assertNotNull("sendMsg-v1 was not called", hit);
        JSONObject body = new JSONObject(hit.body);
        assertEquals(100001, body.getInt("createBy"));
        JSONObject msg = body.getJSONObject("msgDetail");
        assertEquals("text", msg.getString("type"));
        assertEquals(7, msg.getInt("wcId"));
        assertTrue(msg.toString(), msg.toString().contains("周报已发"));
    }
}
