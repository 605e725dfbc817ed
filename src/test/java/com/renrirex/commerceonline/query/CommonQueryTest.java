/*
 * Covers CommonQueryAct searches, MainActivity's tools-tab tiles, ContractConfirmAct and a
 * customer search started from a web page. Every test runs against the server BusinessTests starts
 * in up() and stops in down(), and up() also prepares the TMS database. searchFor types into
 * et_search and clicks tv_cancel, which runs a search when the field has text and closes the
 * screen when it is empty. Actions from a web page are played by passing JSON payloads to an
 * activity's AndroidInterface.webResult, and page content is fetched through BusinessTests.page.
 */
package com.renrirex.commerceonline.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.renrirex.commerceonline.core.ExitApplication;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.view.View;
import android.app.Activity;

import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.velnevik.icolleague2.common.MainActivity;
import server.commerce.CommerceServer;
import server.commerce.Json;

import com.renrirex.commerceonline.complain.BusinessTests;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.dbService.DBService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Contract search with history (CommonQueryAct), the tools tab's query pages, contract confirmation, customer search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExitApplication.class)
public class CommonQueryTest {

    @Before
    public void up() throws Exception {
        BusinessTests.start();
        DBService.checkTmsDB(RuntimeEnvironment.getApplication());
    }

    @After
    public void down() {
        BusinessTests.stop();
    }

    private static CommonQueryAct searchFor(String text) {
        CommonQueryAct screen = Robolectric.buildActivity(CommonQueryAct.class).setup().get();
        ((EditText) screen.findViewById(com.renrirex.baoxiaodi.R.id.et_search)).setText(text);
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_cancel).performClick();
        return screen;
    }

    @Test
    public void contractSearchOpensTheDetailOfTheContractAndKeepsTheNumber() throws Exception {
        CommonQueryAct screen = searchFor("ht20260001");
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContractDetailAct.class.getName(), detail.getComponent().getClassName());
        // The typed number is upper-cased before it is passed on as contractId, while the history
        // keeps it in the case it was typed.
        assertEquals("HT20260001", detail.getStringExtra("contractId"));
        // A partial query, ht2026 with type 0, returns the saved ht20260001.
        assertTrue(CustomerProgramaDataMgr.getInstance(screen).getSearchCacheList("ht2026", "0").contains("ht20260001"));
        ContractDetailAct page = Robolectric.buildActivity(ContractDetailAct.class, detail).create().start().postCreate(null).resume().get();
        String shown = BusinessTests.page(shadowOf(page.webView).getLastLoadedUrl());
        // The detail's web view URL is fetched from the server and must contain the contract's
        // line; the page text serves as the failure message.
        assertTrue(shown, shown.contains("HT20260001 东方汽车制造有限公司 汽车外板"));
    }

    @Test
    public void cancelWithAnEmptyFieldClosesTheScreen() {
        CommonQueryAct screen = Robolectric.buildActivity(CommonQueryAct.class).setup().get();
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_cancel).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shortContractNumberIsRefusedAndNotKept() {
        CommonQueryAct screen = searchFor("OD12345");
        // No screen is started, and the type 0 history for OD12345 stays empty, so refused input
        // is never stored.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(CustomerProgramaDataMgr.getInstance(screen).getSearchCacheList("OD12345", "0").isEmpty());
    }

    @Test
    public void customerSearchListsTheServersMatchesAndOpensTheCustomer() throws Exception {
        CommonQueryAct screen = Robolectric.buildActivity(CommonQueryAct.class).setup().get();
        // ll_search_type opens a popup of search types. Item 1 chooses customer search, which is
        // also type 1, the type the history is checked under at the end.
        screen.findViewById(com.renrirex.baoxiaodi.R.id.ll_search_type).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(com.renrirex.baoxiaodi.R.id.lv_select)).performItemClick(null, 1, 1);
        ((EditText) screen.findViewById(com.renrirex.baoxiaodi.R.id.et_search)).setText("南岭");
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_cancel).performClick();
        final com.renrirex.commerceonline.widget.StickyListHeadersListView found =
                (com.renrirex.commerceonline.widget.StickyListHeadersListView) screen.findViewById(com.renrirex.baoxiaodi.R.id.lv_search);
        // The matches come back from the server asynchronously, so the test waits until the list
        // adapter holds exactly one.
        assertTrue(BusinessTests.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1));
        found.performItemClick(null, 0, 0);
        Intent customer = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.renrirex.commerceonline.customerInfo.activity.CustomerProgramaAct.class.getName(), customer.getComponent().getClassName());
        assertTrue(CustomerProgramaDataMgr.getInstance(screen).getSearchCacheList("南岭", "1").contains("南岭"));
    }

    @Test
    public void toolsTabQueryTilesOpenTheirPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(com.renrirex.baoxiaodi.R.id.rb_tab_business).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // tiles, screens and pages are parallel arrays: the tile at index i must start screens[i],
        // whose web view URL must begin with the server address plus pages[i].
        int[] tiles = {com.renrirex.baoxiaodi.R.id.ll_xdqr, com.renrirex.baoxiaodi.R.id.ll_htqr, com.renrirex.baoxiaodi.R.id.ll_jsbzcx,
                com.renrirex.baoxiaodi.R.id.ll_kghcx, com.renrirex.baoxiaodi.R.id.ll_scqbcx};
        Class<?>[] screens = {InquiryAct.class, ContractConfirmAct.class, TechnologyAct.class, SupplyProductAct.class, MarketPriceIndexAct.class};
        String[] pages = {"/renrirex_mobile/inquiry.do?", "/renrirex_mobile/contractConsistency.do?", "/renrirex_mobile/technology.do?",
                "/renrirex_mobile/supplyProduct.do?", "/renrirex_mobile/"};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // screen its own tile started.
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), open.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity page = Robolectric.buildActivity((Class<Activity>) screens[i], open).create().start().postCreate(null).resume().get();
            // The web view id comes from com.velnevik.email.R, a different resource class from the
            // baoxiaodi one used for the tiles.
            String url = shadowOf((android.webkit.WebView) page.findViewById(com.velnevik.email.R.id.webview)).getLastLoadedUrl();
            assertTrue(url, url.startsWith("http://127.0.0.1:8080" + pages[i]));
        }
    }

    @Test
    public void contractChosenOnTheConfirmPageOpensItsConfirmation() throws Exception {
        String url = "http://127.0.0.1:8080/renrirex_mobile/contractConsistency.do?token=t&segNo=00101";
        ContractConfirmAct list = Robolectric.buildActivity(ContractConfirmAct.class, new Intent().putExtra("url", url)).setup().get();
        // The served contract list page must contain exactly one bridge call, and that call is
        // passed to webResult as the page would pass it.
        java.util.List<String> contracts = BusinessTests.bridgeCalls(BusinessTests.page(url));
        assertEquals(1, contracts.size());
        list.new AndroidInterface().webResult(contracts.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ContractConfirmAct.class.getName(), open.getComponent().getClassName());
        // Choosing the contract reopens the same activity class, now with the contract's PDF
        // address under ContractConfirmAct.URL.
        assertEquals("http://127.0.0.1:8080/portal_mobile/contract/HT20260001.pdf", open.getStringExtra(ContractConfirmAct.URL));

        ContractConfirmAct detail = Robolectric.buildActivity(ContractConfirmAct.class, open).setup().get();
        View send = detail.findViewById(com.renrirex.baoxiaodi.R.id.btn_xia_fa);
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        // After btn_xia_fa is clicked, the first server contract record with contractNum
        // HT20260001 must reach a sendStatus of sent.
        assertTrue(BusinessTests.waitFor(() -> "sent".equals(Json.str(CommerceServer.store().find("contracts", x -> "HT20260001".equals(Json.str(x, "contractNum"))).get(0), "sendStatus"))));
    }

    @Test
    public void customerSearchFromAPageListsTheMatchesAndOpensTheirLogistics() throws Exception {
        CommonPlatformWebViewAct page = Robolectric.buildActivity(CommonPlatformWebViewAct.class,
                new Intent().putExtra("url", "http://127.0.0.1:8080/portal/index.html").putExtra("title", "")).setup().get();
        // A searchCustomer request carrying a searchVal, delivered the way the page's webResult
        // call would deliver it.
        page.new AndroidInterface().webResult("{\"status\":\"1\",\"businessType\":\"searchCustomer\",\"result\":{\"searchVal\":\"南岭\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(page).getNextStartedActivity();
        // The page may start other screens first, so started intents are drained until the
        // CustomerSearchAc one appears. If none matches, open ends as null and building the
        // activity below fails.
        while (open != null && !CustomerSearchAc.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(page).getNextStartedActivity();
        }
        CustomerSearchAc search = Robolectric.buildActivity(CustomerSearchAc.class, open).setup().get();
        final ListView list = (ListView) search.findViewById(com.renrirex.baoxiaodi.R.id.lv_customer_search);
        assertTrue(BusinessTests.waitFor(() -> list.getAdapter().getCount() == 1));
        list.performItemClick(null, 0, 0);
        Intent logistics = shadowOf(search).getNextStartedActivity();
        assertEquals(CommonPlatformWebViewAct.class.getName(), logistics.getComponent().getClassName());
        // The logistics link must begin with the tracking path and end with the chosen customer's
        // userCode, K10002.
        assertTrue(logistics.getStringExtra("url").startsWith("http://127.0.0.1:8080/portal/logisticsTracking/index?"));
        assertTrue(logistics.getStringExtra("url").endsWith("&userCode=K10002"));
    }
}
