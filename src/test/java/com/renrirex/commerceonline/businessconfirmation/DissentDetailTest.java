/*
 * Robolectric tests of three dissent detail screens and the picture viewer, backed by the
 * BusinessTests server. A screen gets its data either from a JSON built by dissent() in the "json"
 * extra, or from JSON that a web page hands to its AndroidInterface bridge through webResult,
 * after which the page starts the matching screen. openFromPage and openFrom drain started intents
 * until the expected class appears, then build that screen. blankRows and text read what the
 * screens show, and CommerceServer.store() is checked for what they send.
 */
package com.renrirex.commerceonline.businessconfirmation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.commerceonline.businessconfirmation.act.OtherDetailAc;
import com.renrirex.commerceonline.businessconfirmation.act.OtherDetailCanGoAc;
import com.renrirex.commerceonline.businessconfirmation.act.OtherDetailNoGoAc;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import android.widget.EditText;
import server.commerce.CommerceServer;
import server.commerce.Json;
import com.renrirex.commerceonline.complain.BusinessTests;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.quality.ac.ImageWatchAc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Quality dissent details opened by the web page's dissent action (kinds 7, 4, 8: OtherDetailAc, OtherDetailCanGoAc, OtherDetailNoGoAc) and the picture viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExitApplication.class)
public class DissentDetailTest {

    @Before
    public void up() throws Exception {
        BusinessTests.start();
    }

    @After
    public void down() {
        BusinessTests.stop();
    }

    /**
     * Builds one dissent of type 7 and status 3005 with an empty image list and the given number
     * of remark entries. Entry i has user "U"+i and message "意见"+i. dissent(2), for example, holds
     * 意见1 and 意见2, and dissent(0) holds an empty remark list.
     */
    private static String dissent(int remarks) {
        StringBuilder r = new StringBuilder();
        for (int i = 1; i <= remarks; i++) {
            // Only entries after the first get a leading comma, so the array stays valid JSON.
            r.append(i == 1 ? "" : ",").append("{\"flag\":\"1\",\"userName\":\"U").append(i)
                    .append("\",\"createTime\":\"2026-12-0").append(i).append("\",\"msg\":\"意见").append(i).append("\"}");
        }
        return "{\"uuid\":\"D1\",\"dissentId\":\"YY1\",\"packId\":\"P1\",\"factoryProductId\":\"F1\",\"dissentType\":\"7\","
                + "\"dissentStatus\":\"3005\",\"imageUrlList\":[],\"ifModel\":\"1\",\"customerPers\":\"王工\",\"proposerPers\":\"李娜\","
                + "\"proposerPhone\":\"13800000000\",\"deptConfirmDate\":\"20261201120000\",\"bizConfirmDate\":\"20261202120000\","
                + "\"remarkMsgList\":[" + r + "]}";
    }

    @Test
    public void dissentShowsItsLastFourRemarksAndTheLeaderChoices() throws Exception {
        OtherDetailAc screen = Robolectric.buildActivity(OtherDetailAc.class,
                new Intent().putExtra("json", dissent(6))).setup().get();
        ListView chat = (ListView) screen.findViewById(com.renrirex.baoxiaodi.R.id.lv_discuss_complementary);
        // With six remarks only four rows are shown, and the first is 意见3, so the last four are
        // kept in order: 3, 4, 5 and 6.
        assertEquals(4, chat.getAdapter().getCount());
        View first = chat.getAdapter().getView(0, null, chat);
        assertEquals("意见3", ((TextView) first.findViewById(com.renrirex.baoxiaodi.R.id.tv_content)).getText().toString());
        final View lead = screen.findViewById(com.renrirex.baoxiaodi.R.id.rl_lead);
        // The lead row becomes visible only after an asynchronous load, so the test waits instead
        // of checking at once.
        assertTrue(BusinessTests.waitFor(() -> lead.getVisibility() == View.VISIBLE));
    }

    @Test
    public void fewRemarksAreAllShown() {
        OtherDetailAc screen = Robolectric.buildActivity(OtherDetailAc.class,
                new Intent().putExtra("json", dissent(2))).setup().get();
        ListView chat = (ListView) screen.findViewById(com.renrirex.baoxiaodi.R.id.lv_discuss_complementary);
        // Two remarks are below the limit of four, so both appear.
        assertEquals(2, chat.getAdapter().getCount());
    }

    @Test
    public void dissentPicturesOpenInTheViewerOnceEach() {
        String a = "http://127.0.0.1:8080/files/a.jpg";
        String b = "http://127.0.0.1:8080/files/b.jpg";
        // The image list becomes a, b, a. The viewer shows two pages, so the repeated address is
        // shown once.
        String json = dissent(1).replace("\"imageUrlList\":[]", "\"imageUrlList\":[\"" + a + "\",\"" + b + "\",\"" + a + "\"]");
        OtherDetailAc screen = Robolectric.buildActivity(OtherDetailAc.class, new Intent().putExtra("json", json)).setup().get();
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_go_image).performClick();
        Intent viewer = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageWatchAc.class.getName(), viewer.getComponent().getClassName());
        ImageWatchAc pictures = Robolectric.buildActivity(ImageWatchAc.class, viewer).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) pictures.findViewById(com.renrirex.baoxiaodi.R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
    }

    /** The dissent screen that the page's dissent action (kind tousuFlag) opens, started. */
    private static <T extends android.app.Activity> T openFromPage(String json, Class<T> expected) {
        CommonPlatformWebViewAct page = Robolectric.buildActivity(CommonPlatformWebViewAct.class,
                new Intent().putExtra("url", "http://127.0.0.1:8080/renrirex_mobile/exquality.do").putExtra("title", "")).setup().get();
        // The page's bridge receives a status "1" result of business type _dissentData that wraps
        // the dissent.
        page.new AndroidInterface().webResult("{\"status\":\"1\",\"businessType\":\"_dissentData\",\"result\":" + json + "}");
        // Idling lets the work the bridge posts run, which starts the detail screen.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent open = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        // The page may start other activities first, so intents are skipped until one names the
        // expected class.
        while (open != null && !expected.getName().equals(open.getComponent().getClassName())) {
            open = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        }
        return Robolectric.buildActivity(expected, open).setup().get();
    }

    @Test
    public void remarkSentOnADissentOfTheAfterSalePageShowsInItsChat() throws Exception {
        com.renrirex.commerceonline.sale_after.SaleAfterAc page = Robolectric.buildActivity(com.renrirex.commerceonline.sale_after.SaleAfterAc.class,
                new Intent().putExtra("isRefresh", "2")).setup().get();
        // bridgeCalls extracts the bridge results that the rows of the after-sale page's HTML
        // would pass. The seeded page has three dissent rows.
        java.util.List<String> dissents = BusinessTests.bridgeCalls(BusinessTests.page(page.getUrl()));
        assertEquals(3, dissents.size());
        page.new AndroidInterface().webResult(dissents.get(0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent open = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        while (open != null && !OtherDetailCanGoAc.class.getName().equals(open.getComponent().getClassName())) {
            open = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        }
        OtherDetailCanGoAc screen = Robolectric.buildActivity(OtherDetailCanGoAc.class, open).setup().get();
        // An empty result means every dissent and contact row shows a value.
        assertEquals("", blankRows(screen));
        ((EditText) screen.findViewById(com.renrirex.baoxiaodi.R.id.ed_push_message)).setText("请尽快确认实物");
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_send).performClick();
        final ListView chat = (ListView) screen.findViewById(com.renrirex.baoxiaodi.R.id.lv_discuss_complementary);
        // text returns null unless the chat holds exactly one row, so the wait ends when the sent
        // message is the only row.
        assertTrue(BusinessTests.waitFor(() -> "请尽快确认实物".equals(text(chat))));
        // The first stored remark carries flag "1".
        assertEquals("1", Json.str(CommerceServer.store().find("dissentRemarks", x -> true).get(0), "flag"));
    }

    @Test
    public void dissentsOfKinds7And8OpenTheirScreensFromTheAfterSalePage() throws Exception {
        com.renrirex.commerceonline.sale_after.SaleAfterAc page = Robolectric.buildActivity(com.renrirex.commerceonline.sale_after.SaleAfterAc.class,
                new Intent().putExtra("isRefresh", "2")).setup().get();
        java.util.List<String> dissents = BusinessTests.bridgeCalls(BusinessTests.page(page.getUrl()));
        // The second row opens the kind handled by OtherDetailAc, and the third row opens
        // OtherDetailNoGoAc.
        OtherDetailAc first = openFrom(page, dissents.get(1), OtherDetailAc.class);
        assertEquals("", blankRows(first));
        first.findViewById(com.renrirex.baoxiaodi.R.id.rb_back).performClick();
        first.findViewById(com.renrirex.baoxiaodi.R.id.tv_commit).performClick(); // 提交初判
        // The test waits until the server's dissent DIS002 is marked confirmed.
        assertTrue(BusinessTests.waitFor(() -> "1".equals(Json.str(CommerceServer.store().find("dissents", x -> "DIS002".equals(Json.str(x, "uuid"))).get(0), "confirmFlag"))));
        assertEquals("", blankRows(openFrom(page, dissents.get(2), OtherDetailNoGoAc.class)));
    }

    @Test
    public void firstJudgementKeepsTheLeadUnitAndMovesTheDissentOn() throws Exception {
        com.renrirex.commerceonline.sale_after.SaleAfterAc page = Robolectric.buildActivity(com.renrirex.commerceonline.sale_after.SaleAfterAc.class,
                new Intent().putExtra("isRefresh", "2")).setup().get();
        OtherDetailAc first = openFrom(page, BusinessTests.bridgeCalls(BusinessTests.page(page.getUrl())).get(1), OtherDetailAc.class);
        final View lead = first.findViewById(com.renrirex.baoxiaodi.R.id.rl_lead);
        // The lead controls are used only after the lead row has loaded and become visible.
        assertTrue(BusinessTests.waitFor(() -> lead.getVisibility() == View.VISIBLE));
        first.findViewById(com.renrirex.baoxiaodi.R.id.rb_fast).performClick();
        // The lead unit is picked from a dialog list, and its first entry stores as 质量部.
        first.findViewById(com.renrirex.baoxiaodi.R.id.ll_lead).performClick(); // 牵头确认单位
        ListView units = (ListView) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(com.renrirex.baoxiaodi.R.id.lv_bugtype);
        units.performItemClick(null, 0, 0);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the bound click handlers take one click a frame
        first.findViewById(com.renrirex.baoxiaodi.R.id.tv_commit).performClick(); // 提交初判
        // A successful first judgement closes the screen, and the test waits for that.
        assertTrue(BusinessTests.waitFor(() -> first.isFinishing()));
        assertEquals("质量部", Json.str(CommerceServer.store().find("dissents", x -> "DIS002".equals(Json.str(x, "uuid"))).get(0), "rmaReceiveDeptName"));
        String after = BusinessTests.page(page.getUrl());
        // After reloading, the page shows the dissent as 已初判, with no 待初判 left.
        assertTrue(after, after.contains("已初判") && !after.contains("待初判"));
    }

    @Test
    public void firstJudgementShowsNoSecondSendRow() {
        OtherDetailAc screen = Robolectric.buildActivity(OtherDetailAc.class,
                new Intent().putExtra("json", dissent(1))).setup().get();
        // A status-3005 dissent hides the second send row but shows the chat input, as the next
        // test checks.
        assertEquals(View.GONE, screen.findViewById(com.renrirex.baoxiaodi.R.id.ll_chat_).getVisibility());
    }

    @Test
    public void dissentUnderDiscussionOffersItsChatInput() {
        OtherDetailAc screen = Robolectric.buildActivity(OtherDetailAc.class,
                new Intent().putExtra("json", dissent(1))).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(com.renrirex.baoxiaodi.R.id.ll_chat).getVisibility());
    }

    /** The screen a row of the after-sale page opens (what its link hands to the page's bridge). */
    private static <T extends android.app.Activity> T openFrom(com.renrirex.commerceonline.sale_after.SaleAfterAc page, String call, Class<T> expected) {
        page.new AndroidInterface().webResult(call);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent open = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        while (open != null && !expected.getName().equals(open.getComponent().getClassName())) {
            open = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        }
        return Robolectric.buildActivity(expected, open).setup().get();
    }

    /** The titles of the detail's rows (dissent and contacts) that show nothing or 暂无数据. */
    private static String blankRows(android.app.Activity screen) {
        String blank = "";
        for (int id : new int[]{com.renrirex.baoxiaodi.R.id.lv_content, com.renrirex.baoxiaodi.R.id.lv_content_message}) {
            ListView l = (ListView) screen.findViewById(id);
            for (int i = 0; i < l.getAdapter().getCount(); i++) {
                View row = l.getAdapter().getView(i, null, l);
                String v = ((TextView) row.findViewById(com.renrirex.baoxiaodi.R.id.tv_item_content)).getText().toString();
                // The whole conditional is the right side of +=, so rows with a value add "".
                blank += v.isEmpty() || "暂无数据".equals(v) ? ((TextView) row.findViewById(com.renrirex.baoxiaodi.R.id.tv_item_title)).getText() + " " : "";
            }
        }
        return blank;
    }

    /**
     * Returns the only chat row's text, or null when the chat holds any other number of rows.
     */
    private static String text(ListView chat) {
        if (chat.getAdapter().getCount() != 1) {
            return null;
        }
        return ((TextView) chat.getAdapter().getView(0, null, chat).findViewById(com.renrirex.baoxiaodi.R.id.tv_content)).getText().toString();
    }

    @Test
    public void refusedDissentShowsItsPhysicalConfirmationOnceConfirmed() throws Exception {
        // Seeds a confirmed server record whose uuid and number match the dissent built below, so
        // the screen finds a confirmation to show.
        CommerceServer.store().insert("dissents", Json.obj("uuid", "D1", "dissentNum", "YY1", "confirmFlag", "1", "confirmPerson", "王工"));
        // Putting tousuFlag "8" first in the dissent makes the page open OtherDetailNoGoAc.
        OtherDetailNoGoAc screen = openFromPage(dissent(1).replace("{\"uuid\"", "{\"tousuFlag\":\"8\",\"uuid\""), OtherDetailNoGoAc.class);
        final View confirmation = screen.findViewById(com.renrirex.baoxiaodi.R.id.ll_new_jichu);
        assertTrue(BusinessTests.waitFor(() -> confirmation.getVisibility() == View.VISIBLE));
    }
}
