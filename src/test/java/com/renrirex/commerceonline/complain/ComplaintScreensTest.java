package com.renrirex.commerceonline.complain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.renrirex.commerceonline.core.ExitApplication;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.renrirex.commerceonline.complain.adapter.ComplainReadyListAdapter;
import com.renrirex.commerceonline.fwyz.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Complaint screens: logistics of a sample, scanning a waybill / coil number, expediting a contract. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExitApplication.class)
public class ComplaintScreensTest {

    private BusinessTestServer server;

    @Before
    public void up() throws Exception {
        server = new BusinessTestServer();
    }

    @After
    public void down() {
        server.stop();
    }

    private static final String TRACK = "{\"status\":\"200\",\"msg\":\"\",\"data\":{\"nu\":\"SF1234567\",\"message\":\"ok\","
            + "\"data\":[{\"time\":\"2026-12-01 10:00\",\"context\":\"已签收\"},{\"time\":\"2026-11-30 08:00\",\"context\":\"已发货\"}]}}";

    @Test
    public void readyListOpensLogisticsWithWaybillAndSteps() throws Exception {
        server.reply("queryLogisticsProgress", TRACK);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ComplainReadyListAdapter(host).CheckLogistics("SF1234567");
        final ShadowActivity shadow = shadowOf(host);
        assertTrue(BusinessTestServer.waitFor(() -> shadow.peekNextStartedActivity() != null));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(LogisticsAc.class.getName(), next.getComponent().getClassName());
        assertEquals("SF1234567", server.requestsFor("queryLogisticsProgress").get(0).param("num"));

        LogisticsAc screen = Robolectric.buildActivity(LogisticsAc.class, next).setup().get();
        assertEquals("SF1234567", screen.tv_logistics_number.getText().toString());
        ListView list = screen.lv_logistics;
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void logisticsWithoutTrackingShowsNoScreen() throws Exception {
        server.reply("queryLogisticsProgress", "{\"status\":\"200\",\"data\":{\"nu\":\"X\",\"message\":\"单号不存在\",\"data\":[]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ComplainReadyListAdapter(host).CheckLogistics("X");
        BusinessTestServer.waitFor(() -> !server.requestsFor("queryLogisticsProgress").isEmpty());
        BusinessTestServer.settle(500);
        assertEquals(null, shadowOf(host).peekNextStartedActivity());
    }

    @Test
    public void scannedWaybillFillsTheSampleShipment() {
        Intent in = new Intent().putExtra("complainUuid", "C1").putExtra("shipmentNumber", "");
        ComplainMaintainAc screen = Robolectric.buildActivity(ComplainMaintainAc.class, in).setup().get();
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_complain_maintain_qr_code).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup();
        BusinessTestServer.enterCode(capture.get(), "YT998877");
        ShadowActivity cs = shadowOf(capture.get());
        assertEquals(CaptureActivity.RESULT_CODE, cs.getResultCode());
        shadowOf(screen).receiveResult(scan.intent, cs.getResultCode(), cs.getResultIntent());
        assertEquals("YT998877", screen.ed_complain_maintain_logistics_number.getText().toString());
    }

    @Test
    public void warrantyScanOpensTheWarrantyCheckInsteadOfAnswering() {
        Intent in = new Intent().putExtra("flag", "1");
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, in).setup().get();
        BusinessTestServer.enterCode(capture, "QR-42");
        Intent next = shadowOf(capture).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.renrirex.commerceonline.fwyz.activity.WriteWarrantyCheckingAct", next.getComponent().getClassName());
        assertEquals("QR-42", next.getStringExtra("code"));
        assertTrue(capture.isFinishing());
    }

    @Test
    public void expeditingSendsOnlyTheChosenContractItems() throws Exception {
        server.reply("queryComplaintMainByUuid", "{\"status\":\"200\",\"data\":{\"contractComplaintMain\":{\"contactInformation\":\"13800000000\"},"
                + "\"listItems\":[{\"uuid\":\"I1\",\"orderNum\":\"OD1\"}]}}");
        server.reply("queryContractListByMainUuid", "{\"status\":\"200\",\"data\":[{\"orderNum\":\"OD1\",\"prodName\":\"冷轧\"},"
                + "{\"orderNum\":\"OD2\",\"prodName\":\"热轧\"}]}");
        server.reply("transformToExpediting", "{\"status\":\"200\",\"msg\":\"ok\"}");
        Intent in = new Intent().putExtra("type", "1").putExtra("uuid", "M1").putExtra("tabFlag", "1")
                .putExtra("finUserNum", "F01").putExtra("finUserName", "甲公司").putExtra("cuihuo", true);
        ComplainHetongAc screen = Robolectric.buildActivity(ComplainHetongAc.class, in).setup().get();
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_zhuancuiban).performClick();
        assertTrue(BusinessTestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.renrirex.baoxiaodi.R.id.lv_zhuancuihuo);
        rows.getAdapter().getView(1, null, rows).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.renrirex.baoxiaodi.R.id.tv_confirm).performClick();
        assertTrue(BusinessTestServer.waitFor(() -> !server.requestsFor("transformToExpediting").isEmpty()));
        BusinessTestServer.Request sent = server.requestsFor("transformToExpediting").get(0);
        JsonArray items = JsonParser.parseString(sent.param("jsonData")).getAsJsonArray();
        assertEquals(1, items.size());
        assertEquals("OD2", items.get(0).getAsJsonObject().get("orderNum").getAsString());
        assertEquals("F01", sent.param("finUserNum"));
    }

    @Test
    public void expeditingWithNothingChosenSendsNothing() throws Exception {
        server.reply("queryContractListByMainUuid", "{\"status\":\"200\",\"data\":[{\"orderNum\":\"OD1\"}]}");
        Intent in = new Intent().putExtra("type", "2").putExtra("uuid", "M1").putExtra("tabFlag", "1")
                .putExtra("finUserNum", "F01").putExtra("finUserName", "甲公司");
        ComplainHetongAc screen = Robolectric.buildActivity(ComplainHetongAc.class, in).setup().get();
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_zhuancuiban).performClick();
        assertTrue(BusinessTestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        TextView confirm = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.renrirex.baoxiaodi.R.id.tv_confirm);
        confirm.performClick();
        BusinessTestServer.settle(500);
        assertTrue(server.requestsFor("transformToExpediting").isEmpty());
    }
    @Test
    public void pushMessagesOpenTheComplaintScreenTheirKindNames() throws Exception {
        server.reply("getGTXMessage", "{\"status\":\"200\",\"data\":[{\"title\":\"取样确认\",\"sourceFlag\":\"sampleTechnology\",\"jumpUrl\":\"C1\"},"
                + "{\"title\":\"工厂答复\",\"sourceFlag\":\"factoryReply\",\"jumpUrl\":\"C2\"},"
                + "{\"title\":\"无链接\",\"sourceFlag\":\"factoryReply\",\"jumpUrl\":\"\"}]}");
        final ComplainPushMessageListAc screen = Robolectric.buildActivity(ComplainPushMessageListAc.class).setup().get();
        final ListView list = screen.lv_complain_push_message;
        assertTrue(BusinessTestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));

        list.performItemClick(null, 2, 2);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        list.performItemClick(null, 1, 1);
        Intent reply = shadowOf(screen).getNextStartedActivity();
        assertEquals(ComplainListReadyAc.class.getName(), reply.getComponent().getClassName());
        assertEquals("1", reply.getStringExtra("flag"));
        list.performItemClick(null, 0, 0);
        Intent sample = shadowOf(screen).getNextStartedActivity();
        assertEquals("2", sample.getStringExtra("flag"));
        assertEquals("C1", sample.getStringExtra("complaintUuid"));
        assertTrue(screen.isFinishing());
    }
    @Test
    public void getSampleScreenShowsAQrCodeOfTheComplaint() {
        Intent in = new Intent().putExtra("complainUuid", "C77").putExtra("sampleNum", "2")
                .putStringArrayListExtra("listFactorys", new java.util.ArrayList<>(java.util.Arrays.asList("冷轧厂")));
        ComplainGetSampleAc screen = Robolectric.buildActivity(ComplainGetSampleAc.class, in).setup().get();
        android.graphics.Bitmap qr = ((android.graphics.drawable.BitmapDrawable) screen.iv_complain_qr_code.getDrawable()).getBitmap();
        assertEquals("complainUuid=C77", CaptureActivity.decode(qr));
    }
}
