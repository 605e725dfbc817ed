/*
 * Robolectric tests drive the supply-chain customer list fragment, the supply-chain activity with
 * its tabs and inventory calendar, and two home-screen pages, against a business store that up
 * starts and down stops around each test. Customers are inserted into the store before the
 * fragment is attached, and the chosen customer is set through SupplyChainDataMgr statics before
 * SupplyChainAct is built. Results that arrive asynchronously are awaited with
 * BusinessTests.waitFor or by idling the main looper. A click that opens a page is checked through
 * the Intent the shadow records, and that same Intent then builds the page so the URL its WebView
 * loaded can be checked.
 */
package com.renrirex.commerceonline.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.commerceonline.address.contacts.widget.MySideBar;
import com.renrirex.commerceonline.complain.BusinessTests;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.core.locationDb.DataBaseFactory;
import com.renrirex.commerceonline.fwyz.activity.CaituAc;
import com.renrirex.commerceonline.query.CustomerSearchAc;
import com.renrirex.commerceonline.supplychain.act.InventoryListAct;
import com.renrirex.commerceonline.supplychain.act.SupplyChainAct;
import com.renrirex.commerceonline.supplychain.act.SupplyChainWarningAct;
import com.renrirex.commerceonline.supplychain.adapter.InventoryCalendarViewAdapter;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.velnevik.icolleague2.common.MainActivity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import com.renrirex.commerceonline.supplychain.dataMgr.SupplyChainDataMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import server.commerce.Json;
import server.commerce.Store;

/**
 * Supply-chain customers tab of the automotive sheet (sorted by name letter with a letter bar), the supply chain of a
 * customer (its tabs, the inventory calendar and its warning pages), the home tab's supply-chain warning page (and its
 * share) and its logistics page (each customer handed to the customer search).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExitApplication.class)
public class SupplyCustomersTest {

    /**
     * Store returned by BusinessTests.start; tests add rows to its "customers" and "stockWarnings"
     * tables through it.
     */
    private Store store;

    @Before
    public void up() throws Exception {
        // Each test takes the store from its own start call; down stops it again once the test
        // ends.
        store = BusinessTests.start();
    }

    @After
    public void down() {
        BusinessTests.stop();
    }

    /** Added to the three seed customers (one of them, 南岭家电, a mould maker): eleven in all. */
    private static final String[][] CUSTOMERS = {
            {"C01", "张江汽车配件", "2"}, {"C02", "安亭车身", "1"}, {"C03", "北仑模具", "2"}, {"C04", "常熟冲压", "1"},
            {"C05", "鄂州底盘", "1"}, {"C06", "佛山车轮", "1"}, {"C07", "广州座椅", "1"}, {"C08", "嘉兴油箱", "1"}};

    /**
     * Inserts the eight CUSTOMERS rows, mapping each triple to userNum, chineseUserName and
     * supplyType, before the fragment exists, so its first load can include them. It then attaches
     * a new fragment to a bare activity's content view.
     */
    private SupplyFragment open() throws Exception {
        for (String[] c : CUSTOMERS) {
            store.insert("customers", Json.obj("userNum", c[0], "chineseUserName", c[1], "supplyType", c[2]));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SupplyFragment fragment = new SupplyFragment();
        // The helper is set before the transaction commits, because commitNow runs the fragment's
        // creation straight away.
        fragment.setDbHelper(DataBaseFactory.getInstance(host));
        // commitNow, not commit, so the fragment's view exists by the time callers call getView().
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void customersAreListedByLetterAndOpenTheirSupplyChain() throws Exception {
        final SupplyFragment fragment = open();
        final View root = fragment.getView();
        // 11 is the 8 inserted customers plus the 3 seed ones. The list loads asynchronously, so
        // the total text is polled until it reads so.
        assertTrue(BusinessTests.waitFor(() -> "11家".contentEquals(((TextView) root.findViewById(com.renrirex.baoxiaodi.R.id.tv_total)).getText())));
        // 3 is the two inserted rows with supplyType "2" (C01, C03) plus the seed mould maker
        // named in the CUSTOMERS comment.
        assertEquals("3家", ((TextView) root.findViewById(com.renrirex.baoxiaodi.R.id.tv_model)).getText().toString());
        ListView list = (ListView) root.findViewById(com.renrirex.baoxiaodi.R.id.lv_gyl);
        assertEquals(11, list.getAdapter().getCount());
        // Sorted by name letter: 安亭车身 (A) comes first, so C02 is at index 0, and 张江汽车配件 (Z) comes
        // last, so C01 is at index 10, the last of 11.
        assertEquals("C02", fragment.dataBeanList.get(0).getCustomerId());
        assertEquals("C01", fragment.dataBeanList.get(10).getCustomerId());
        MySideBar bar = (MySideBar) root.findViewById(com.renrirex.baoxiaodi.R.id.sidrbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("A", bar.index[0]);
        assertEquals("Z", bar.index[bar.index.length - 1]);

        // Clicking position 0 (C02) must both start SupplyChainAct and record that customer's id
        // and name in SupplyChainDataMgr.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(SupplyChainAct.class.getName(), next.getComponent().getClassName());
        assertEquals("C02", SupplyChainDataMgr.getCustomerId());
        assertEquals("安亭车身", SupplyChainDataMgr.getCustomerName());
    }

    @Test
    public void searchFindingNoCustomerKeepsTheListAndSaysSo() throws Exception {
        final SupplyFragment fragment = open();
        final ListView list = (ListView) fragment.getView().findViewById(com.renrirex.baoxiaodi.R.id.lv_gyl);
        // The test waits for all 11 before searching, so the count of 11 checked afterwards shows
        // the list was kept, not that it was still loading.
        assertTrue(BusinessTests.waitFor(() -> list.getAdapter().getCount() == 11));
        EditText search = (EditText) fragment.getView().findViewById(com.renrirex.baoxiaodi.R.id.ex_content);
        search.setText("XYZ");
        // Fires the search through the editor's IME search action, the way the keyboard's search
        // key does.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(BusinessTests.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals(11, list.getAdapter().getCount());
    }

    @Test
    public void inventoryTabOfTheChosenCustomersSupplyChainShowsItsWarningsOfTheMonth() throws Exception {
        // Today in yyyyMMdd. The same string is used as the warning date, the calendar day to
        // click and the expected locationTime.
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        // Low-stock warning for the seed customer K10002, dated today, so it falls in the current
        // month.
        store.insert("stockWarnings", Json.obj("finUserNum", "K10002", "partNum", "PT009", "warnType", "low", "warnDate", today));
        // The chosen customer is set in the manager's statics before the activity is built.
        SupplyChainDataMgr.setCustomerId("K10002");
        SupplyChainDataMgr.setCustomerName("南岭家电股份有限公司");
        SupplyChainDataMgr.setCustomerType("1");
        final SupplyChainAct host = Robolectric.buildActivity(SupplyChainAct.class).setup().get();
        host.findViewById(com.renrirex.baoxiaodi.R.id.rb_inventory).performClick();
        // Opening the inventory tab starts the warning fetch. The poll ends once the manager maps
        // today to the low-stock level text.
        assertTrue(BusinessTests.waitFor(() -> "低库存预警".equals(SupplyChainDataMgr.getWarningLevelByTime(today))));
        Object inventory = host.getFragmentManager().findFragmentById(com.renrirex.baoxiaodi.R.id.fl_container);
        // Reflection reads a private field by name, so renaming that field makes getDeclaredField
        // throw NoSuchFieldException.
        java.lang.reflect.Field badge = inventory.getClass().getDeclaredField("qBadgeView_one"); // the low-stock badge
        badge.setAccessible(true);
        assertTrue(BusinessTests.waitFor(() -> !((q.rorbin.badgeview.QBadgeView) badge.get(inventory)).isHidden()));

        host.findViewById(com.renrirex.baoxiaodi.R.id.tv_kucun).performClick(); // 库存趋势: the month calendar
        // Lets the calendar build its month grids before the view tree is searched.
        BusinessTests.settle(300);
        GridView month = currentMonth(host.getWindow().getDecorView());
        InventoryCalendarViewAdapter days = (InventoryCalendarViewAdapter) month.getAdapter();
        // Characters 6 and 7 are the day, and parseInt drops any leading zero: "05" becomes 5,
        // compared with the "5" before the first dot of a cell label.
        int day = Integer.parseInt(today.substring(6));
        // Only cells from the adapter's start position to its end position are checked. Clicking
        // the cell for today should start the inventory list.
        for (int i = days.getStartPositon(); i <= days.getEndPosition(); i++) {
            if (days.getDateByClickItem(i).split("\\.")[0].equals(String.valueOf(day))) {
                month.performItemClick(null, i, i);
            }
        }
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(InventoryListAct.class.getName(), open.getComponent().getClassName());
        // Built from the recorded Intent so its extras reach the page, and resumed without being
        // made visible.
        InventoryListAct page = Robolectric.buildActivity(InventoryListAct.class, open).create().start().postCreate(null).resume().get();
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:8080/renrirex_mobile/inventoryWarnAction.do?"));
        // The clicked day must reach the page's URL as locationTime, together with the customer
        // id.
        assertTrue(url, url.contains("&finUserNum=K10002&locationTime=" + today + "&"));
    }

    /**
     * Depth-first search of the view tree for the first GridView whose calendar adapter shows the
     * current month, or null if there is none. Calendar.MONTH counts from 0, so March gives 2 + 1
     * = "3", with no zero padding.
     */
    private static GridView currentMonth(View v) {
        if (v instanceof GridView && ((GridView) v).getAdapter() instanceof InventoryCalendarViewAdapter) {
            InventoryCalendarViewAdapter a = (InventoryCalendarViewAdapter) ((GridView) v).getAdapter();
            java.util.Calendar now = java.util.Calendar.getInstance();
            if (a.getShowMonth().equals(String.valueOf(now.get(java.util.Calendar.MONTH) + 1))) {
                return (GridView) v;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = currentMonth(((ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    @Test
    public void supplyChainTabsOpenTheChosenCustomersPages() throws Exception {
        SupplyChainDataMgr.setCustomerId("K10002");
        SupplyChainDataMgr.setCustomerType("1");
        // Resumed but not made visible; the looper is idled so the first tab's posted page load
        // runs.
        SupplyChainAct host = Robolectric.buildActivity(SupplyChainAct.class).create().start().postCreate(null).resume().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each tab click replaces the WebView's last loaded URL with another page under this base,
        // always carrying finUserNum=K10002.
        String base = "http://127.0.0.1:8080/baosteelOnlineMobile/wisdomSupply/";
        assertTrue(loaded(host).startsWith(base + "purchaseSale!index.action?finUserNum=K10002&"));
        host.findViewById(com.renrirex.baoxiaodi.R.id.rb_whole_circle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loaded(host).startsWith(base + "logistics!index.action?finUserNum=K10002&"));
        // The page text, got through BusinessTests.page from the loaded URL, must list the seed
        // contract line.
        String logistics = BusinessTests.page(loaded(host));
        assertTrue(logistics, logistics.contains("HT20260002 冷轧板 生产中"));
        host.findViewById(com.renrirex.baoxiaodi.R.id.rb_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loaded(host).startsWith(base + "deliveryRate!deliveryRateIndex.action?finUserNum=K10002&"));
        // The delivery-rate tab also passes the customer type set above, as the URL's final
        // parameter.
        assertTrue(loaded(host).endsWith("&customerType=1"));
    }

    @Test
    public void backOnTheFirstTabClosesTheSupplyChain() {
        SupplyChainDataMgr.setCustomerId("K10002");
        SupplyChainAct host = Robolectric.buildActivity(SupplyChainAct.class).setup().get();
        // A back press straight after setup, still on the first tab, must finish the activity
        // rather than switch tabs.
        host.onBackPressed();
        assertTrue(host.isFinishing());
    }

    /**
     * Returns the URL last loaded into the WebView under the webview id. String.valueOf turns a
     * null URL into "null", so a startsWith check fails as an assertion instead of throwing.
     */
    private static String loaded(Activity host) {
        WebView web = (WebView) host.findViewById(com.velnevik.email.R.id.webview);
        return String.valueOf(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void homeWarningButtonOpensTheUsersWarningPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main activity's posted start-up work before its button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(com.renrirex.baoxiaodi.R.id.btn_gylyj).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SupplyChainWarningAct.class.getName(), open.getComponent().getClassName());
        SupplyChainWarningAct page = Robolectric.buildActivity(SupplyChainWarningAct.class, open).create().start().postCreate(null).resume().get();
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:8080/renrirex_mobile/supplyChainWarning.do?"));
        // workNumber must be the test user that BusinessTests logs in.
        assertTrue(url, url.contains("&workNumber=" + BusinessTests.USER + "&"));
        // the page's last link shares it: the share screen opens the page itself
        java.util.List<String> links = BusinessTests.bridgeCalls(BusinessTests.page(url));
        // The last bridge call found in the page's content is fed to the page's interface, as if
        // the page's script had made it.
        page.new AndroidInterface().webResult(links.get(links.size() - 1));
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(CaituAc.class.getName(), share.getComponent().getClassName());
        // The shared URL is the page's path without its query string.
        assertEquals("http://127.0.0.1:8080/renrirex_mobile/supplyChainWarning.do", share.getStringExtra("url"));
    }

    @Test
    public void homeLogisticsPageSearchesTheChosenCustomer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(com.renrirex.baoxiaodi.R.id.tv_new_check).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        CommonPlatformWebViewAct page = Robolectric.buildActivity(CommonPlatformWebViewAct.class, open).setup().get();
        // The first bridge call on the logistics page picks a customer. It must start the customer
        // search with that customer's name as keyWord.
        page.new AndroidInterface().webResult(BusinessTests.bridgeCalls(BusinessTests.page(open.getStringExtra("url"))).get(0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent search = shadowOf(page).getNextStartedActivity();
        assertEquals(CustomerSearchAc.class.getName(), search.getComponent().getClassName());
        assertEquals("东方汽车", search.getStringExtra("keyWord"));
    }
}
