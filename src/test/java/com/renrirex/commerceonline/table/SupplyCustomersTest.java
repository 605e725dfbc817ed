package com.renrirex.commerceonline.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.commerceonline.address.contacts.widget.MySideBar;
import com.renrirex.commerceonline.complain.BusinessTestServer;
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

/** Supply-chain customers tab of the automotive sheet: sorted by name letter with a letter bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExitApplication.class)
public class SupplyCustomersTest {

    private BusinessTestServer server;

    @Before
    public void up() throws Exception {
        server = new BusinessTestServer();
    }

    @After
    public void down() {
        server.stop();
    }

    private static final String[][] CUSTOMERS = {
            {"C01", "张江汽车配件", "2"}, {"C02", "安亭车身", "1"}, {"C03", "北仑模具", "2"}, {"C04", "常熟冲压", "1"},
            {"C05", "大连车桥", "1"}, {"C06", "鄂州底盘", "1"}, {"C07", "佛山车轮", "1"}, {"C08", "广州座椅", "1"},
            {"C09", "合肥车架", "1"}, {"C10", "嘉兴油箱", "1"}, {"C11", "昆山门板", "1"}};

    private SupplyFragment open(String reply) throws Exception {
        server.reply("queryCustomerList", reply);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SupplyFragment fragment = new SupplyFragment();
        fragment.setDbHelper(DataBaseFactory.getInstance(host));
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void customersAreListedByLetterAndOpenTheirSupplyChain() throws Exception {
        StringBuilder data = new StringBuilder();
        for (String[] c : CUSTOMERS) {
            data.append(data.length() == 0 ? "" : ",").append("{\"customerId\":\"").append(c[0]).append("\",\"customerName\":\"")
                    .append(c[1]).append("\",\"customerType\":\"").append(c[2]).append("\"}");
        }
        final SupplyFragment fragment = open("{\"status\":\"200\",\"data\":[" + data + "]}");
        final View root = fragment.getView();
        assertTrue(BusinessTestServer.waitFor(() -> "11家".contentEquals(((TextView) root.findViewById(com.renrirex.baoxiaodi.R.id.tv_total)).getText())));
        assertEquals("2家", ((TextView) root.findViewById(com.renrirex.baoxiaodi.R.id.tv_model)).getText().toString());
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
    public void noCustomersLeavesTheListEmpty() throws Exception {
        SupplyFragment fragment = open("{\"status\":\"200\",\"data\":[]}");
        BusinessTestServer.waitFor(() -> !server.requestsFor("queryCustomerList").isEmpty());
        BusinessTestServer.settle(300);
        assertTrue(server.requestsFor("queryCustomerList").get(0).query.contains("staffId=100001"));
        ListView list = (ListView) fragment.getView().findViewById(com.renrirex.baoxiaodi.R.id.lv_gyl);
        assertEquals(0, list.getAdapter().getCount());
    }
}
