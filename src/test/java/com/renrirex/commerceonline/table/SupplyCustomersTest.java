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
import com.renrirex.commerceonline.supplychain.act.SupplyChainAct;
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

/** Supply-chain customers tab of the automotive sheet (sorted by name letter with a letter bar) and the supply chain of a customer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExitApplication.class)
public class SupplyCustomersTest {

    private Store store;

    @Before
    public void up() throws Exception {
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

    private SupplyFragment open() throws Exception {
        for (String[] c : CUSTOMERS) {
            store.insert("customers", Json.obj("userNum", c[0], "chineseUserName", c[1], "supplyType", c[2]));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SupplyFragment fragment = new SupplyFragment();
        fragment.setDbHelper(DataBaseFactory.getInstance(host));
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void customersAreListedByLetterAndOpenTheirSupplyChain() throws Exception {
        final SupplyFragment fragment = open();
        final View root = fragment.getView();
        assertTrue(BusinessTests.waitFor(() -> "11家".contentEquals(((TextView) root.findViewById(com.renrirex.baoxiaodi.R.id.tv_total)).getText())));
        assertEquals("3家", ((TextView) root.findViewById(com.renrirex.baoxiaodi.R.id.tv_model)).getText().toString());
        ListView list = (ListView) root.findViewById(com.renrirex.baoxiaodi.R.id.lv_gyl);
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("C02", fragment.dataBeanList.get(0).getCustomerId());
        assertEquals("C01", fragment.dataBeanList.get(10).getCustomerId());
        MySideBar bar = (MySideBar) root.findViewById(com.renrirex.baoxiaodi.R.id.sidrbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("A", bar.index[0]);
        assertEquals("Z", bar.index[bar.index.length - 1]);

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
        assertTrue(BusinessTests.waitFor(() -> list.getAdapter().getCount() == 11));
        EditText search = (EditText) fragment.getView().findViewById(com.renrirex.baoxiaodi.R.id.ex_content);
        search.setText("XYZ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(BusinessTests.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals(11, list.getAdapter().getCount());
    }

    @Test
    public void inventoryTabOfTheChosenCustomersSupplyChainShowsItsWarningsOfTheMonth() throws Exception {
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        store.insert("stockWarnings", Json.obj("finUserNum", "K10002", "partNum", "PT009", "warnType", "low", "warnDate", today));
        SupplyChainDataMgr.setCustomerId("K10002");
        SupplyChainDataMgr.setCustomerName("南岭家电股份有限公司");
        SupplyChainDataMgr.setCustomerType("1");
        final SupplyChainAct host = Robolectric.buildActivity(SupplyChainAct.class).setup().get();
        host.findViewById(com.renrirex.baoxiaodi.R.id.rb_inventory).performClick();
        assertTrue(BusinessTests.waitFor(() -> host.findViewById(com.renrirex.baoxiaodi.R.id.ll_hint_not_empty) != null
                && host.findViewById(com.renrirex.baoxiaodi.R.id.ll_hint_not_empty).getVisibility() == View.VISIBLE));
        assertEquals("低库存预警", SupplyChainDataMgr.getWarningLevelByTime(today));
    }
}
