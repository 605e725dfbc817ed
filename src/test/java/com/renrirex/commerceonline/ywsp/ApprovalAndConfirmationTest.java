package com.renrirex.commerceonline.ywsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.renrirex.commerceonline.core.ExitApplication;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.renrirex.commerceonline.businessconfirmation.act.BusinessIndexChangeAc;
import com.renrirex.commerceonline.businessconfirmation.act.ExportAc;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.complain.BusinessTestServer;
import com.renrirex.commerceonline.query.InquiryAct;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Business approval grid (server functions) and the business confirmation menus. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExitApplication.class)
public class ApprovalAndConfirmationTest {

    private BusinessTestServer server;

    @Before
    public void up() throws Exception {
        server = new BusinessTestServer();
        ConstantData.IS_TEST = true;
        System.setProperty("sim.host", server.base());
    }

    @After
    public void down() {
        server.stop();
        ConstantData.IS_TEST = false;
        System.clearProperty("sim.host");
    }

    private static final String FUNCTIONS = "{\\\"listFunctionListShow\\\":[{\\\"functionId\\\":\\\"TSSP\\\",\\\"functionName\\\":\\\"特殊审批\\\",\\\"toDoNum\\\":3},"
            + "{\\\"functionId\\\":\\\"MORE\\\",\\\"functionName\\\":\\\"更多\\\",\\\"toDoNum\\\":0}],\\\"listFunctionListHide\\\":[]}";

    @Test
    public void approvalGridShowsServerFunctionsAndOpensThem() throws Exception {
        server.reply("getHomePageNewInfo", "{\"status\":\"200\",\"data\":[{\"jsonData\":\"" + FUNCTIONS + "\"}]}");
        final BusinessIndexAct screen = Robolectric.buildActivity(BusinessIndexAct.class).setup().get();
        final GridView grid = screen.lv_ywsp;
        assertTrue(BusinessTestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));

        screen.onItemClick(grid, null, 0, 0);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonPlatformWebViewAct.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith(server.base() + "/sim-mobile/specialApproval/"));
        assertTrue(web.getStringExtra("url").contains("workNumber=100001"));

        screen.onItemClick(grid, null, 1, 1);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusinessIndexChangeAc.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getStringExtra("list").contains("TSSP"));
    }

    @Test
    public void approvalGridStaysEmptyOnServerError() throws Exception {
        server.reply("getHomePageNewInfo", "{\"status\":\"500\",\"msg\":\"error\"}");
        final BusinessIndexAct screen = Robolectric.buildActivity(BusinessIndexAct.class).setup().get();
        BusinessTestServer.waitFor(() -> !server.requestsFor("getHomePageNewInfo").isEmpty());
        BusinessTestServer.settle(300);
        assertEquals(0, screen.lv_ywsp.getAdapter().getCount());
    }

    @Test
    public void exportMenuListsTheTasksInOrderAndOpensThem() {
        ExportAc screen = Robolectric.buildActivity(ExportAc.class).setup().get();
        ListView menu = (ListView) screen.findViewById(com.renrirex.baoxiaodi.R.id.lv_process);
        assertEquals("外销询单确认", menu.getAdapter().getItem(0));
        assertEquals("外销联络单确认", menu.getAdapter().getItem(2));
        menu.performItemClick(null, 0, 0);
        assertEquals(InquiryAct.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
