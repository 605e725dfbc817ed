/*
 * Runs the business approval and confirmation screens against the in-process commerce server.
 * BusinessTests starts that server before each test and stops it after, and ConstantData.IS_TEST
 * is set for the same span. Tests build an activity and use BusinessTests.waitFor until server
 * answers fill its grids or lists. They then click an item and follow the started Intent into the
 * next activity, or fetch its url with BusinessTests.page to read the served page. Some tests read
 * the server's store directly to check what a confirmation or layout edit saved. listIn and rows
 * find the ListView inside a section layout and count its data rows.
 */
package com.renrirex.commerceonline.ywsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.renrirex.commerceonline.core.ExitApplication;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ListView;

import com.renrirex.commerceonline.businessconfirmation.act.BusinessConfirmationAct;
import com.renrirex.commerceonline.businessconfirmation.act.BusinessIndexChangeAc;
import com.renrirex.commerceonline.businessconfirmation.act.BusinessProcessAc;
import com.renrirex.commerceonline.businessconfirmation.act.InquiryDetailAct;
import com.renrirex.commerceonline.businessconfirmation.act.LiaisonDetailAct;
import com.renrirex.commerceonline.businessconfirmation.dataMgr.BusinessConfirmationDataMgr;
import com.renrirex.commerceonline.businessconfirmation.act.ExportAc;
import com.renrirex.commerceonline.bttx.act.ExportPreparationAct;
import com.renrirex.commerceonline.bttx.act.ExportPreparationDetailAct;
import com.renrirex.commerceonline.bttx.dataMgr.ExportPreparationDataMgr;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.complain.BusinessTests;
import com.renrirex.commerceonline.query.InquiryAct;
import com.renrirex.commerceonline.query.ContractConfirmAct;
import com.renrirex.commerceonline.sale_after.SaleAfterAc;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.velnevik.icolleague2.common.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.commerce.Json;


/** Business approval grid (server functions), the business confirmation grid and lists, the export menu, export readiness from the home tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExitApplication.class)
public class ApprovalAndConfirmationTest {

    @Before
    public void up() throws Exception {
        BusinessTests.start();
        // Set after the server starts and cleared in down, so the flag does not outlive the test
        // into other classes in the same JVM.
        ConstantData.IS_TEST = true;
    }

    @After
    public void down() {
        BusinessTests.stop();
        ConstantData.IS_TEST = false;
    }

    @Test
    public void approvalGridShowsServerFunctionsAndOpensThem() throws Exception {
        final BusinessIndexAct screen = Robolectric.buildActivity(BusinessIndexAct.class).setup().get();
        final GridView grid = screen.lv_ywsp;
        // waitFor's boolean result is asserted, so a grid that never reaches six functions fails
        // here instead of later.
        assertTrue(BusinessTests.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6));
        View price = grid.getAdapter().getView(1, null, grid);
        // Position 1's badge must show one pending item from the server's data.
        assertEquals("1", ((TextView) price.findViewById(com.renrirex.baoxiaodi.R.id.tv_ywqr_count)).getText().toString());

        // onItemClick is called directly with a null view; position 0 opens a platform web page
        // whose url carries the user's work number.
        screen.onItemClick(grid, null, 0, 0);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonPlatformWebViewAct.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("http://127.0.0.1:8080/sim-mobile/specialApproval/"));
        assertTrue(web.getStringExtra("url").contains("workNumber=100001"));

        // The last tile, position 5, opens the layout editor, and the list extra passes the
        // function list, which includes TSSP.
        screen.onItemClick(grid, null, 5, 5);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusinessIndexChangeAc.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getStringExtra("list").contains("TSSP"));
    }

    @Test
    public void priceApprovalAndChangeFeePagesListTheirKindOfPendingApprovals() throws Exception {
        final BusinessIndexAct screen = Robolectric.buildActivity(BusinessIndexAct.class).setup().get();
        assertTrue(BusinessTests.waitFor(() -> screen.lv_ywsp.getAdapter() != null && screen.lv_ywsp.getAdapter().getCount() == 6));
        screen.onItemClick(screen.lv_ywsp, null, 1, 1);
        String url = shadowOf(screen).getNextStartedActivity().getStringExtra("url");
        // The price approval url carries systemType and token; the served page must list that
        // contract's price approval and no special-price request.
        assertTrue(url, url.startsWith("http://127.0.0.1:8080/idr/price/approval.html?systemType=GTX&token="));
        String page = BusinessTests.page(url);
        assertTrue(page, page.contains("价格审批 HT20260002") && !page.contains("特殊价格申请"));
        // Position 3's page must show its pending heading together with its empty-state text.
        screen.onItemClick(screen.lv_ywsp, null, 3, 3);
        page = BusinessTests.page(shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
        assertTrue(page, page.contains("待审批") && page.contains("暂无"));
    }

    @Test
    public void priceApprovalTileOfTheSettingsCarriesTheHomeCount() throws Exception {
        // The home screen is kept as a controller so it can be destroyed at the end; it is built
        // first so IndexFragment.countBean holds the home total of 2 before the editor reads it.
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(BusinessTests.waitFor(() -> com.velnevik.icolleague2.fragment.IndexFragment.countBean.getALLCount() == 2));
        final BusinessIndexAct screen = Robolectric.buildActivity(BusinessIndexAct.class).setup().get();
        assertTrue(BusinessTests.waitFor(() -> screen.lv_ywsp.getAdapter() != null && screen.lv_ywsp.getAdapter().getCount() == 6));
        screen.onItemClick(screen.lv_ywsp, null, 5, 5); // 更多: 业务审批设置
        BusinessIndexChangeAc editor = Robolectric.buildActivity(BusinessIndexChangeAc.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        GridView shown = (GridView) editor.findViewById(com.renrirex.baoxiaodi.R.id.gv_approve);
        TextView price = (TextView) shown.getAdapter().getView(1, null, shown).findViewById(com.renrirex.baoxiaodi.R.id.tv_ywqr_count);
        // Visibility and text are joined into one string, so a mismatch shows both values at once.
        assertEquals(View.VISIBLE + " 1", price.getVisibility() + " " + price.getText());
        // Tile 4 has no pending count, so its badge must be GONE rather than showing zero.
        assertEquals(View.GONE, shown.getAdapter().getView(4, null, shown).findViewById(com.renrirex.baoxiaodi.R.id.tv_ywqr_count).getVisibility());
        main.destroy();
    }

    @Test
    public void functionHiddenInTheEditorLeavesTheApprovalGrid() throws Exception {
        final BusinessIndexAct screen = Robolectric.buildActivity(BusinessIndexAct.class).setup().get();
        assertTrue(BusinessTests.waitFor(() -> screen.lv_ywsp.getAdapter() != null && screen.lv_ywsp.getAdapter().getCount() == 6));
        screen.onItemClick(screen.lv_ywsp, null, 5, 5);
        final BusinessIndexChangeAc editor = Robolectric.buildActivity(BusinessIndexChangeAc.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        GridView shown = (GridView) editor.findViewById(com.renrirex.baoxiaodi.R.id.gv_approve);
        GridView hidden = (GridView) editor.findViewById(com.renrirex.baoxiaodi.R.id.gv_approve_more);
        // The editor starts with five shown tiles; clicking the first moves it to the hidden grid,
        // and the right button saves the change and finishes the editor.
        assertEquals(5, shown.getAdapter().getCount());
        shown.performItemClick(null, 0, 0);
        assertEquals(1, hidden.getAdapter().getCount());
        editor.findViewById(com.renrirex.baoxiaodi.R.id.btn_right).performClick();
        assertTrue(BusinessTests.waitFor(() -> editor.isFinishing()));

        final BusinessIndexAct again = Robolectric.buildActivity(BusinessIndexAct.class).setup().get();
        // A new approval screen must now get five functions, and the server's homeLayouts record
        // must hold TSSP alone as hidden.
        assertTrue(BusinessTests.waitFor(() -> again.lv_ywsp.getAdapter() != null && again.lv_ywsp.getAdapter().getCount() == 5));
        assertEquals("[\"TSSP\"]", server.commerce.CommerceServer.store().find("homeLayouts", x -> true).get(0).get("hidden").toString());
    }

    @Test
    public void productGiftFunctionOpensItsApprovalPage() throws Exception {
        final BusinessIndexAct screen = Robolectric.buildActivity(BusinessIndexAct.class).setup().get();
        assertTrue(BusinessTests.waitFor(() -> screen.lv_ywsp.getAdapter() != null && screen.lv_ywsp.getAdapter().getCount() == 6));
        screen.onItemClick(screen.lv_ywsp, null, 4, 4);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductPresentAct.class.getName(), open.getComponent().getClassName());
        // The lifecycle is run step by step up to resume, then the last url the page's webView
        // loaded is read from its shadow.
        ProductPresentAct page = Robolectric.buildActivity(ProductPresentAct.class, open).create().start().postCreate(null).resume().get();
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:8080/renrirex_mobile/productPresentation.do?"));
        // The staff id must sit between & separators, so a longer id with the same prefix cannot
        // pass.
        assertTrue(url, url.contains("&staffId=" + BusinessTests.USER + "&"));
    }

    @Test
    public void approvalGridStaysEmptyForAnUnknownUser() throws Exception {
        // The stored username is one the server does not know; once the loading dialog closes, the
        // grid must be empty.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", 0).edit().putString("username", "999999").commit();
        final BusinessIndexAct screen = Robolectric.buildActivity(BusinessIndexAct.class).setup().get();
        // the grid is set empty before the functions' answer, which closes the loading dialog
        final android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(BusinessTests.waitFor(() -> !loading.isShowing()));
        assertEquals(0, screen.lv_ywsp.getAdapter().getCount());
    }

    @Test
    public void confirmationGridOpensTheUnitsInquiriesLiaisonsAndContracts() throws Exception {
        BusinessProcessAc grid = Robolectric.buildActivity(BusinessProcessAc.class).setup().get();
        final GridView first = (GridView) grid.findViewById(com.renrirex.baoxiaodi.R.id.gv_one);
        // The first confirmation grid holds two items, and position 1 opens the confirmation
        // lists.
        assertTrue(BusinessTests.waitFor(() -> first.getAdapter().getCount() == 2));
        first.performItemClick(null, 1, 1);
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals(BusinessConfirmationAct.class.getName(), open.getComponent().getClassName());

        BusinessConfirmationAct lists = Robolectric.buildActivity(BusinessConfirmationAct.class, open).setup().get();
        final ViewGroup inquiries = (ViewGroup) lists.findViewById(com.renrirex.baoxiaodi.R.id.ll_inquiry);
        // A section gets its ListView only after the server answers, so the test waits for one to
        // appear before counting rows.
        assertTrue(BusinessTests.waitFor(() -> listIn(inquiries) != null));
        assertEquals(1, rows(listIn(inquiries)));
        assertEquals(1, rows(listIn((ViewGroup) lists.findViewById(com.renrirex.baoxiaodi.R.id.ll_liaison))));
        assertEquals(1, rows(listIn((ViewGroup) lists.findViewById(com.renrirex.baoxiaodi.R.id.ll_contract))));
        listIn(inquiries).performItemClick(null, 0, 0);
        assertEquals(InquiryDetailAct.class.getName(), shadowOf(lists).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The tapped inquiry is kept in the static BusinessConfirmationDataMgr.inquiry, and its
        // seller number must be the one of the first row.
        assertEquals("XD2026001", BusinessConfirmationDataMgr.inquiry.getInquirySellerNum());
    }

    @Test
    public void liaisonOfTheConfirmationListOpensWithTheUsersName() throws Exception {
        BusinessConfirmationAct lists = Robolectric.buildActivity(BusinessConfirmationAct.class).setup().get();
        final ViewGroup liaisons = (ViewGroup) lists.findViewById(com.renrirex.baoxiaodi.R.id.ll_liaison);
        assertTrue(BusinessTests.waitFor(() -> listIn(liaisons) != null));
        listIn(liaisons).performItemClick(null, 0, 0);
        Intent open = shadowOf(lists).getNextStartedActivityForResult().intent;
        LiaisonDetailAct page = Robolectric.buildActivity(LiaisonDetailAct.class, open).create().start().postCreate(null).resume().get();
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(url, url.contains("&liaisonId=LL2026001&"));
        // The user name is Uri-encoded in the url, so the expected value is encoded the same way
        // before the search.
        assertTrue(url, url.contains("&userName=" + android.net.Uri.encode(com.renrirex.commerceonline.com.Utils.getMyName(page)) + "&"));
    }

    @Test
    public void confirmationGridOpensTheQuickDissentHandling() throws Exception {
        BusinessProcessAc grid = Robolectric.buildActivity(BusinessProcessAc.class).setup().get();
        final GridView fourth = (GridView) grid.findViewById(com.renrirex.baoxiaodi.R.id.gv_four);
        assertTrue(BusinessTests.waitFor(() -> fourth.getAdapter().getCount() == 1));
        fourth.performItemClick(null, 0, 0);
        assertEquals(SaleAfterAc.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contractConfirmationsViewShowsTheContract() throws Exception {
        BusinessProcessAc grid = Robolectric.buildActivity(BusinessProcessAc.class).setup().get();
        final GridView second = (GridView) grid.findViewById(com.renrirex.baoxiaodi.R.id.gv_two);
        assertTrue(BusinessTests.waitFor(() -> second.getAdapter().getCount() == 1));
        second.performItemClick(null, 0, 0); // 合同确认
        Intent open = shadowOf(grid).getNextStartedActivity();
        ContractConfirmAct list = Robolectric.buildActivity(ContractConfirmAct.class, open).setup().get();
        // The first bridge call found in the served list page is handed to webResult, as the page
        // itself would send it. Idling then runs the screen's reaction, which starts the contract
        // page checked below.
        list.new AndroidInterface().webResult(BusinessTests.bridgeCalls(BusinessTests.page(open.getStringExtra("url"))).get(0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String contract = BusinessTests.page(shadowOf(list).getNextStartedActivity().getStringExtra("url"));
        assertTrue(contract, contract.contains("HT20260001 东方汽车制造有限公司 汽车外板"));
    }

    @Test
    public void contractOfTheConfirmationListIsConfirmedAndLeavesIt() throws Exception {
        BusinessConfirmationAct lists = Robolectric.buildActivity(BusinessConfirmationAct.class).setup().get();
        final ViewGroup contracts = (ViewGroup) lists.findViewById(com.renrirex.baoxiaodi.R.id.ll_contract);
        assertTrue(BusinessTests.waitFor(() -> listIn(contracts) != null));
        listIn(contracts).performItemClick(null, 0, 0);
        Intent open = shadowOf(lists).getNextStartedActivityForResult().intent;
        assertEquals(ContractConfirmAct.class.getName(), open.getComponent().getClassName());
        String detail = BusinessTests.page(open.getStringExtra("url"));
        assertTrue(detail, detail.contains("HT20260001") && !detail.contains("HT20260003")); // the detail lists its contract alone

        final ContractConfirmAct confirm = Robolectric.buildActivity(ContractConfirmAct.class, open).setup().get();
        confirm.findViewById(com.renrirex.baoxiaodi.R.id.btn_bottom).performClick();
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要确认合同吗?", shadowOf(ask).getMessage().toString());
        ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        server.commerce.Store store = server.commerce.CommerceServer.store();
        // Polls the server store until contract HT20260001's confirmStatus reads confirmed.
        assertTrue(BusinessTests.waitFor(() -> "confirmed".equals(Json.str(store.find("contracts", x -> "HT20260001".equals(Json.str(x, "contractNum"))).get(0), "confirmStatus"))));
        // the screen closes 2 s after the confirmation's answer, which may come after the server changed the contract
        assertTrue(BusinessTests.waitFor(() -> {
            // Each poll moves the main looper's clock 2 seconds ahead, so the delayed finish gets
            // its chance to run.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            return confirm.isFinishing();
        }));

        BusinessConfirmationAct again = Robolectric.buildActivity(BusinessConfirmationAct.class).setup().get();
        final ViewGroup left = (ViewGroup) again.findViewById(com.renrirex.baoxiaodi.R.id.ll_inquiry);
        // The inquiry list is awaited first as the sign that the reloaded screen has its answers.
        assertTrue(BusinessTests.waitFor(() -> listIn(left) != null));
        // The confirmed contract has left the list: no contract rows remain.
        assertEquals(0, rows(listIn((ViewGroup) again.findViewById(com.renrirex.baoxiaodi.R.id.ll_contract))));
    }

    @Test
    public void inquiryListLoadsItsNextPageFromTheFooter() throws Exception {
        // Eleven more inquiries, i from 2 to 12 giving XD2026012 to XD2026022, make 12 with the
        // one already stored. The first page shows 10, and a footer tap must bring in the other 2.
        for (int i = 2; i <= 12; i++) {
            server.commerce.CommerceServer.store().insert("inquiries", Json.obj("segNo", "00101", "inquiryId", "XD20260" + (10 + i),
                    "inquirySellerNum", "XD20260" + (10 + i), "directClientName", "东方汽车制造有限公司", "prodName", "汽车外板",
                    "totalWeight", "10", "inquiryStatus", "待确认", "cargoReadyDate", "1797724800000"));
        }
        BusinessConfirmationAct lists = Robolectric.buildActivity(BusinessConfirmationAct.class).setup().get();
        final ViewGroup inquiries = (ViewGroup) lists.findViewById(com.renrirex.baoxiaodi.R.id.ll_inquiry);
        assertTrue(BusinessTests.waitFor(() -> listIn(inquiries) != null));
        final ListView list = listIn(inquiries);
        assertEquals(10, rows(list));
        ((com.renrirex.commerceonline.widget.XListView) list).mFooterView.performClick();
        // Half a second of looper time passes first, so anything the footer tap posted with a
        // delay gets to run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(BusinessTests.waitFor(() -> rows(list) == 12));
    }

    /**
     * Looks only at direct children and returns the first ListView, or null while the section has
     * none yet.
     */
    private static ListView listIn(ViewGroup section) {
        for (int i = 0; i < section.getChildCount(); i++) {
            if (section.getChildAt(i) instanceof ListView) {
                return (ListView) section.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Subtracts header and footer rows from the adapter count, so lists with a refresh header or a
     * load-more footer count only their data.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void exportMenuListsTheTasksInOrderAndOpensThem() {
        ExportAc screen = Robolectric.buildActivity(ExportAc.class).setup().get();
        ListView menu = (ListView) screen.findViewById(com.renrirex.baoxiaodi.R.id.lv_process);
        // Entries come in a fixed order: index 0 is the inquiry confirmation and index 2 the
        // liaison confirmation.
        assertEquals("外销询单确认", menu.getAdapter().getItem(0));
        assertEquals("外销联络单确认", menu.getAdapter().getItem(2));
        menu.performItemClick(null, 0, 0);
        assertEquals(InquiryAct.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeExportButtonListsReadyContractsOfFollowedOverseasCustomers() throws Exception {
        // The static is cleared first because MainActivity fills it, and the wait below looks for
        // exactly K10003 followed by a comma.
        ExportPreparationDataMgr.userNum = "";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(BusinessTests.waitFor(() -> "K10003,".equals(ExportPreparationDataMgr.userNum)));
        main.findViewById(com.renrirex.baoxiaodi.R.id.btn_ckbt).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ExportPreparationAct.class.getName(), open.getComponent().getClassName());

        ExportPreparationAct screen = Robolectric.buildActivity(ExportPreparationAct.class, open).setup().get();
        final ListView list = (ListView) screen.findViewById(com.renrirex.baoxiaodi.R.id.lv_prepare);
        // The list must become visible, have an adapter, and hold exactly one data row before it
        // is read.
        assertTrue(BusinessTests.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && rows(list) == 1));
        // Position getHeaderViewsCount() is the first data row, however many headers the list has.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("海湾贸易有限公司", ((TextView) row.findViewById(com.renrirex.baoxiaodi.R.id.tv_finUserName)).getText().toString());

        // The click uses the same header-adjusted position, so it targets the row just checked.
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ExportPreparationDetailAct.class.getName(), detail.getComponent().getClassName());
        ExportPreparationDetailAct page = Robolectric.buildActivity(ExportPreparationDetailAct.class, detail).create().start().postCreate(null).resume().get();
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:8080/renrirex_mobile/contractReadyDetail.do?functionCode=directReadyDetail&contractId="));
        // The followed customer's number is matched between & separators in the detail url.
        assertTrue(url, url.contains("&finUserNum=K10003&"));
        assertTrue(BusinessTests.page(url).contains("HT20260003")); // the page lists the readiness of that contract
    }
}
