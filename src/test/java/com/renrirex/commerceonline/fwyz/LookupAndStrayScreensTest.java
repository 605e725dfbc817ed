/*
 * Robolectric tests against the business test server, which is started and stopped around each
 * test. They cover the product lookup: a scanned code fills the search box, a searched pack number
 * opens its performance page and enters a history list that a fresh screen can reopen, a contract
 * number lists its packs, and cancel with an empty box closes the lookup. Further tests cover an
 * older question list, a batch of screens that must open from an empty intent, a filled complaint
 * form that is published and closes, and a shared web page that opens with the login token and
 * sends its link by SMS. The complaint test reads the server's store directly to count the
 * published records.
 */
package com.renrirex.commerceonline.fwyz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.renrirex.commerceonline.core.ExitApplication;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.renrirex.commerceonline.baosteelintroduce.activity.PlanningAct;
import com.renrirex.commerceonline.car.carChangeAppointmentAc;
import com.renrirex.commerceonline.commonproblem.activity.ProblemListActivity;
import com.renrirex.commerceonline.complain.ComplainModifyAc;
import com.renrirex.commerceonline.complain.ComplainSurfaceAc;
import com.renrirex.commerceonline.complain.BusinessTests;
import com.renrirex.commerceonline.fwyz.activity.CaituAc;
import com.renrirex.commerceonline.fwyz.activity.CaptureActivity;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.renrirex.commerceonline.fwyz.activity.ProductAnti_FakeAct;
import com.renrirex.commerceonline.fwyz.activity.Product_FanWeiAct;
import com.renrirex.commerceonline.fwyz.activity.Product_OrderNumAct;
import com.renrirex.commerceonline.price.activity.LatestPriceAct;
import com.renrirex.commerceonline.quality.ac.QualityDetailAc;
import com.renrirex.commerceonline.query.InvoiceAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Performance lookup by scan or contract number, the share page, and screens that nothing starts but that open when started directly. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExitApplication.class)
public class LookupAndStrayScreensTest {

    @Before
    public void up() throws Exception {
        // Each test gets a fresh server; down stops it after the test, also when the test fails.
        BusinessTests.start();
    }

    @After
    public void down() {
        BusinessTests.stop();
    }

    @Test
    public void scannedNumberIsLookedUp() {
        Product_FanWeiAct screen = Robolectric.buildActivity(Product_FanWeiAct.class).setup().get();
        // The right-hand button starts the capture screen for a result.
        screen.findViewById(com.renrirex.baoxiaodi.R.id.btn_right).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The capture screen is built from the exact intent the lookup sent, so its result can be
        // handed back under the same request.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        BusinessTests.enterCode(capture, "B123456789");
        ShadowActivity cs = shadowOf(capture);
        // Robolectric does not route results between these screens by itself, so the capture
        // screen's result code and data are passed to the lookup by hand.
        shadowOf(screen).receiveResult(scan.intent, cs.getResultCode(), cs.getResultIntent());
        assertEquals("B123456789", ((EditText) screen.findViewById(com.renrirex.baoxiaodi.R.id.et_search)).getText().toString());
    }

    @Test
    public void searchedPackIsKeptInTheHistoryAndLookedUpAgainFromIt() {
        Product_FanWeiAct lookup = Robolectric.buildActivity(Product_FanWeiAct.class).setup().get();
        EditText box = (EditText) lookup.findViewById(com.renrirex.baoxiaodi.R.id.et_search);
        box.setText("P20260001");
        // IME_ACTION_SEARCH fires the box's editor action as the keyboard's search key would.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Intent page = shadowOf(lookup).getNextStartedActivity();
        assertEquals(ProductAnti_FakeAct.class.getName(), page.getComponent().getClassName());
        assertEquals("P20260001", page.getStringExtra("kbh"));

        // A second, fresh lookup screen must show the earlier pack in its history, so the history
        // outlives the first screen.
        Product_FanWeiAct again = Robolectric.buildActivity(Product_FanWeiAct.class).setup().get();
        ListView history = (ListView) again.findViewById(com.renrirex.baoxiaodi.R.id.lv_searchCache);
        assertEquals(android.view.View.VISIBLE, history.getVisibility());
        assertEquals(1, history.getAdapter().getCount());
        // performItemClick with a null view and id 0 reaches the list's item listener for position
        // 0, which opens the stored pack again.
        history.performItemClick(null, 0, 0);
        assertEquals("P20260001", shadowOf(again).getNextStartedActivity().getStringExtra("kbh"));
    }

    @Test
    public void cancelWithAnEmptyBoxClosesTheLookup() {
        Product_FanWeiAct lookup = Robolectric.buildActivity(Product_FanWeiAct.class).setup().get();
        // With the box empty, cancel must close the screen.
        lookup.findViewById(com.renrirex.baoxiaodi.R.id.tv_cancel).performClick();
        assertTrue(lookup.isFinishing());
    }

    @Test
    public void performanceLookupOfAPackOpensItsPage() {
        com.renrirex.commerceonline.fwyz.activity.Product_FanWeiActOld lookup =
                Robolectric.buildActivity(com.renrirex.commerceonline.fwyz.activity.Product_FanWeiActOld.class).setup().get();
        ((EditText) lookup.findViewById(com.renrirex.baoxiaodi.R.id.et_kbh)).setText("P20260001");
        lookup.findViewById(com.renrirex.baoxiaodi.R.id.bt_select).performClick();
        Intent open = shadowOf(lookup).getNextStartedActivity();
        ProductAnti_FakeAct page = Robolectric.buildActivity(ProductAnti_FakeAct.class, open).setup().get();
        // getUrl gives the URL built from the kbh extra: the local server's counterfeiting page
        // with the pack number as packNum.
        String url = page.getUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:8080/renrirex_mobile/productCounterfeiting.do?") && url.contains("&packNum=P20260001&"));
    }

    @Test
    public void contractNumberListsItsPacksWhichOpenTheirPerformance() throws Exception {
        Product_FanWeiAct lookup = Robolectric.buildActivity(Product_FanWeiAct.class).setup().get();
        // A contract number opens the pack list screen instead of a pack page.
        lookup.searchForCustomer("HT20260001");
        Intent packs = shadowOf(lookup).getNextStartedActivity();
        assertEquals(Product_OrderNumAct.class.getName(), packs.getComponent().getClassName());
        Product_OrderNumAct screen = Robolectric.buildActivity(Product_OrderNumAct.class, packs).setup().get();
        final ListView list = (ListView) screen.findViewById(com.renrirex.baoxiaodi.R.id.lv_order_number);
        // The packs arrive from the server asynchronously; waitFor returns false if the count
        // never reaches two, and the assertion then fails.
        assertTrue(BusinessTests.waitFor(() -> list.getAdapter().getCount() == 2));
        // Position 1 is the second pack, P20260002, as the assertion on its kbh extra below shows.
        list.performItemClick(null, 1, 1);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductAnti_FakeAct.class.getName(), page.getComponent().getClassName());
        assertEquals("P20260002", page.getStringExtra("kbh"));
    }

    @Test
    public void olderFaqListShowsTheQuestions() {
        ProblemListActivity screen = Robolectric.buildActivity(ProblemListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(com.renrirex.baoxiaodi.R.id.lv_problem);
        // The list must show one row per entry in the string array resource.
        assertEquals(screen.getResources().getStringArray(com.renrirex.baoxiaodi.R.array.common_problem_names).length,
                list.getAdapter().getCount());
    }

    @Test
    public void unreachedScreensOpenWhenStartedDirectly() {
        // Each of these screens is started with an empty Intent, so a screen that needs a missing
        // extra shows up here by crashing or finishing.
        Class<?>[] screens = {QualityDetailAc.class, LatestPriceAct.class, PlanningAct.class, InvoiceAct.class,
                ComplainModifyAc.class, ComplainSurfaceAc.class, carChangeAppointmentAc.class,
                com.renrirex.commerceonline.car.CarChangeAc.class, com.renrirex.commerceonline.car.CarWebAc.class,
                com.renrirex.commerceonline.car.CarWebNewAc.class, com.renrirex.commerceonline.check.OneToOneAc.class,
                com.renrirex.commerceonline.check.BsteelCheckAc.class, com.renrirex.commerceonline.calendar.CalendarAc.class,
                com.renrirex.commerceonline.fwyz.activity.CheckFaceAct.class, com.renrirex.commerceonline.fwyz.activity.WriteWarrantyCheckingAct.class,
                com.renrirex.commerceonline.fwyz.activity.ShowContentAc.class, com.renrirex.commerceonline.fwyz.activity.SuperIronAc.class,
                com.renrirex.commerceonline.price.activity.PriceListAct.class, com.renrirex.commerceonline.price.activity.LearlyPriceAct.class,
                com.renrirex.commerceonline.price.activity.OverSeasPriceAct.class, com.renrirex.commerceonline.price.activity.ProductPriceActivity.class,
                com.renrirex.commerceonline.price.XcxActivity.class, com.renrirex.commerceonline.price.XqyyActivity.class,
                com.renrirex.commerceonline.priceapprove.act.PriceApproveAct.class, com.renrirex.commerceonline.priceapprove.act.TechProtocolListAct.class,
                com.renrirex.commerceonline.priceapprove.act.AttachmentAct.class, com.renrirex.commerceonline.goods.GoodsResourceAc.class,
                com.renrirex.commerceonline.baosteelintroduce.activity.ServiceSystemAct.class,
                com.renrirex.commerceonline.baosteelintroduce.activity.SalesNetworkAct.class,
                com.renrirex.commerceonline.baosteelintroduce.activity.ProductCatalogAct.class,
                com.renrirex.commerceonline.baosteelintroduce.activity.OrganizationAct.class,
                com.renrirex.commerceonline.baosteelintroduce.activity.ManagerAct.class,
                com.renrirex.commerceonline.baosteelintroduce.activity.BossSpeechAct.class,
                com.renrirex.commerceonline.commonproblem.activity.AboutProblemActivity.class,
                com.renrirex.commerceonline.quality.ac.QualityAc.class, com.renrirex.commerceonline.quality.ac.Banner.MainActivity.class,
                com.renrirex.commerceonline.workworld.act.ComplainPublishAct.class, com.renrirex.commerceonline.workworld.act.DemandPublishAct.class,
                com.renrirex.commerceonline.businessconfirmation.act.ContractDetailAct.class,
                com.renrirex.commerceonline.businessconfirmation.act.BusinessChangeAc.class,
                com.renrirex.commerceonline.businessconfirmation.act.LiaisonDetailAct.class, com.renrirex.commerceonline.bttx.act.ExprotListAc.class,
                com.renrirex.commerceonline.query.ReceivableAct.class, com.renrirex.commerceonline.query.InventoryAct.class,
                com.renrirex.commerceonline.query.QualityObjectionAct.class, com.renrirex.commerceonline.query.ProductSearchAct.class,
                com.renrirex.commerceonline.ywsp.FreeAc.class};
        for (Class<?> c : screens) {
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<Activity>) c, new Intent()).setup().get();
            assertNotNull(c.getSimpleName(), a.getWindow().getDecorView());
            assertFalse(c.getSimpleName(), a.isFinishing());
        }
        // These two screens must also carry the shared top title view in their layout.
        for (Class<?> c : new Class<?>[]{ComplainSurfaceAc.class, carChangeAppointmentAc.class}) {
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<Activity>) c, new Intent()).setup().get();
            assertNotNull(c.getSimpleName(), a.findViewById(com.renrirex.baoxiaodi.R.id.text_topTitle));
        }
    }

    @Test
    public void publishedComplaintClosesItsForm() throws Exception {
        final com.renrirex.commerceonline.workworld.act.ComplainPublishAct form = Robolectric.buildActivity(
                com.renrirex.commerceonline.workworld.act.ComplainPublishAct.class).setup().get();
        for (int id : new int[]{com.renrirex.baoxiaodi.R.id.tv_work_world, com.renrirex.baoxiaodi.R.id.tv_complain_kind,
                com.renrirex.baoxiaodi.R.id.tv_customer, com.renrirex.baoxiaodi.R.id.tv_company_code, com.renrirex.baoxiaodi.R.id.tv_finish_time}) {
            // Each picker field is given a tag and each text field the text "1" below, so every
            // field listed here holds a value before publishing.
            form.findViewById(id).setTag("1");
        }
        for (int id : new int[]{com.renrirex.baoxiaodi.R.id.et_complain, com.renrirex.baoxiaodi.R.id.et_contract_number,
                com.renrirex.baoxiaodi.R.id.et_place, com.renrirex.baoxiaodi.R.id.et_complain_num, com.renrirex.baoxiaodi.R.id.et_complain_money,
                com.renrirex.baoxiaodi.R.id.et_customer_name, com.renrirex.baoxiaodi.R.id.et_customer_phone}) {
            ((EditText) form.findViewById(id)).setText("1");
        }
        // The right-hand button publishes the form.
        form.findViewById(com.renrirex.baoxiaodi.R.id.tv_right).performClick();
        // The form closes only after the server answers, so the test waits until it is finishing.
        assertTrue(BusinessTests.waitFor(() -> form.isFinishing()));
        // The predicate accepts every record, so the count is the total number stored in
        // publishedInfos: exactly one publication.
        assertEquals(1, server.commerce.CommerceServer.store().find("publishedInfos", r -> true).size());
    }

    @Test
    public void sharedPageOpensWithTheLoginAndSendsItsLinkByMessage() {
        CommonPlatformWebViewAct page = Robolectric.buildActivity(CommonPlatformWebViewAct.class,
                new Intent().putExtra("url", "http://127.0.0.1:8080/portal/product.html").putExtra("title", "")).setup().get();
        // For this business type the result field is a JSON object holding the link, content and
        // title of the page to share.
        page.new AndroidInterface().webResult("{\"status\":\"1\",\"businessType\":\"_shareCurrentPage\","
                + "\"result\":{\"url\":\"http://127.0.0.1:8080/portal/star.html?id=3\",\"content\":\"明星产品\",\"title\":\"产品推荐\"}}");
        // Idling the main looper runs the bridge's work, so the share screen is started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent open = shadowOf(page).getNextStartedActivity();
        // The page may start other screens first, so the loop skips intents until it reaches the
        // one for CaituAc; it ends with null if there is none, which the next assertion catches.
        while (open != null && !CaituAc.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(page).getNextStartedActivity();
        }
        assertNotNull(open);

        CaituAc share = Robolectric.buildActivity(CaituAc.class, open).create().start().postCreate(null).resume().get(); // not laid out: the keyboard-height call would load last
        String loaded = shadowOf(share.webView).getLastLoadedUrl();
        // The shared link is opened with the login access token appended as a further query
        // parameter.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:8080/portal/star.html?id=3&access_token="));
        share.findViewById(com.renrirex.baoxiaodi.R.id.btn_right).performClick();
        // The share button shows a popup window; the latest popup is the share menu with the
        // message option.
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(com.renrirex.baoxiaodi.R.id.btn_message).performClick();
        // The message option starts the SMS screen for a result; its body is the content directly
        // followed by the link, which carries systemType=GTX in place of the access token.
        Intent sms = shadowOf(share).getNextStartedActivityForResult().intent;
        String body = sms.getStringExtra("sms_body");
        assertEquals("明星产品http://127.0.0.1:8080/portal/star.html?id=3&systemType=GTX", body);
    }
}
