/*
 * Robolectric tests of the pages that the tools tab's tiles open, run with ExitApplication as the
 * application. A business test server from BusinessTests is started before and stopped after each
 * test. openTile is the shared path: it builds the main screen, switches to the business tab, taps
 * a tile, checks which activity the tap started, and builds that activity from the same intent.
 * Web pages are checked by the URL their web view last loaded or by the "url" extra handed to
 * them, pointing at the local test server.
 */
package com.renrirex.commerceonline.baosteelintroduce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrirex.commerceonline.baosteelintroduce.activity.AboutBaosteelAct;
import com.renrirex.commerceonline.baosteelintroduce.activity.BaoSteelNewsAct;
import com.renrirex.commerceonline.baosteelintroduce.activity.ContractUsAct;
import com.renrirex.commerceonline.christmas.ChristmasAc;
import com.renrirex.commerceonline.core.NoOpenningActivity;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.renrirex.commerceonline.commonproblem.activity.IndexProblemActivity;
import com.renrirex.commerceonline.commonproblem.activity.ProblemListAct;
import com.renrirex.commerceonline.complain.BusinessTests;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.fwyz.activity.Anti_FakeStateAct;
import com.renrirex.commerceonline.fwyz.activity.IndexAuthenticityAct;
import com.renrirex.commerceonline.fwyz.activity.Product_FanWeiActOld;
import com.velnevik.icolleague2.common.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pages of the tools tab's tiles: about the company with its news, anti-counterfeit index, FAQ index. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExitApplication.class)
public class ToolsTabPagesTest {

    @Before
    public void up() throws Exception {
        BusinessTests.start();
    }

    @After
    public void down() {
        BusinessTests.stop();
    }

    /** Taps the tile of the tools tab and returns the screen it opens, started. */
    private static Activity openTile(int tile, Class<? extends Activity> expected) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs work posted during setup, and later after the tab switch,
        // before the tile is looked up and tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(com.renrirex.baoxiaodi.R.id.rb_tab_business).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(tile).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The started intent must name the expected activity. It is then built from that intent,
        // so it gets the extras the tile set.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void aboutCompanyShowsTheNewsFeedAndOpensMoreNews() throws Exception {
        Activity about = openTile(com.renrirex.baoxiaodi.R.id.ll_gybg, AboutBaosteelAct.class);
        // waitFor returns whether the condition came true in time. The more-news link appears once
        // the news feed has loaded.
        assertTrue(BusinessTests.waitFor(() -> about.findViewById(com.renrirex.baoxiaodi.R.id.tv_moreNews) != null));
        // The headlines come from the server's news feed. The title view is looked up through the
        // R class of another module.
        assertEquals("年度客户服务周启动", ((TextView) about.findViewById(com.velnevik.email.R.id.tv_title)).getText().toString());
        assertEquals("新一代汽车板通过认证", ((TextView) about.findViewById(com.renrirex.baoxiaodi.R.id.tv_new1)).getText().toString());
        about.findViewById(com.renrirex.baoxiaodi.R.id.tv_moreNews).performClick();
        Intent more = shadowOf(about).getNextStartedActivity();
        assertEquals(BaoSteelNewsAct.class.getName(), more.getComponent().getClassName());
        // The more-news link hands the news page the feed address in its "url" extra.
        assertEquals("http://127.0.0.1:8080/appNews", more.getStringExtra("url"));
    }

    /**
     * Taps one side of the title bar and returns the list inside the popup that the tap opened. It
     * assumes the latest popup window is that menu.
     */
    private static ListView menu(Activity screen, int side) {
        screen.findViewById(side).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ListView) popup.getContentView().findViewById(com.renrirex.baoxiaodi.R.id.lv_popupwindow);
    }

    @Test
    public void aboutCompanyMenusOpenTheContactAndSalesNetworkPages() {
        Activity about = Robolectric.buildActivity(AboutBaosteelAct.class).setup().get();
        ListView company = menu(about, com.renrirex.baoxiaodi.R.id.ll_rightNavi);
        assertEquals(3, company.getAdapter().getCount());
        // A null view is enough for performItemClick. Position 2 is the third entry, which starts
        // the contact page.
        company.performItemClick(null, 2, 2);
        Intent contact = shadowOf(about).getNextStartedActivity();
        assertEquals(ContractUsAct.class.getName(), contact.getComponent().getClassName());
        // The lifecycle is driven by hand up to resume, and the contact page's web view records
        // the URL it loaded.
        ContractUsAct page = Robolectric.buildActivity(ContractUsAct.class, contact).create().start().postCreate(null).resume().get();
        String url = shadowOf(page.webView).getLastLoadedUrl();
        // The contact page's URL ends with a token parameter, so only its prefix is checked.
        assertTrue(url, url.startsWith("http://127.0.0.1:8080/portal/online/MobileBusiness/contact/contactus.html?token="));

        menu(about, com.renrirex.baoxiaodi.R.id.ll_leftNavi).performItemClick(null, 1, 1);
        // This page is started through the application context, so its intent is read from the
        // application's shadow, not the activity's.
        Intent network = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonPlatformWebViewAct.class.getName(), network.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/baosteelOnlineMobile/bsol/aboutBaoSteel/baosteel_home.html?tabFlag=1", network.getStringExtra("url"));
    }

    @Test
    public void antiFakeIndexOffersThePerformanceLookupAndTheCheckPage() {
        Activity index = openTile(com.renrirex.baoxiaodi.R.id.ll_fwyz, IndexAuthenticityAct.class);
        // The right side starts the performance lookup directly. The left side opens a two-entry
        // popup whose second entry starts the older check page.
        index.findViewById(com.renrirex.baoxiaodi.R.id.ll_rightNavi).performClick();
        assertEquals(Anti_FakeStateAct.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        index.findViewById(com.renrirex.baoxiaodi.R.id.ll_leftNavi).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView().findViewById(com.renrirex.baoxiaodi.R.id.lv_popupwindow);
        assertEquals(2, items.getAdapter().getCount());
        items.performItemClick(null, 1, 1);
        assertEquals(Product_FanWeiActOld.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orderTileOpensTheOrderProcessingPageOfTheUser() {
        // The order tile is checked only by its intent's "url" extra, so the web view activity is
        // not built and openTile is not used.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(com.renrirex.baoxiaodi.R.id.rb_tab_business).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(com.renrirex.baoxiaodi.R.id.ll_order_processing).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonPlatformWebViewAct.class.getName(), page.getComponent().getClassName());
        // The URL carries the user's work number followed by "&", so more parameters follow.
        assertTrue(page.getStringExtra("url").startsWith("http://127.0.0.1:8080/sim-mobile/contractProcessZHQ/page/contract.html?workNumber="
                + BusinessTests.USER + "&"));
    }

    @Test
    public void eventTileOpensTheGameOverHttpsWithTheUsersToken() {
        ChristmasAc game = (ChristmasAc) openTile(com.renrirex.baoxiaodi.R.id.ll_hd, ChristmasAc.class);
        String url = shadowOf(game.webView).getLastLoadedUrl();
        // The game page loads over HTTPS with the user's work number and token in its query.
        assertTrue(url, url.startsWith("https://games.example/game/hc/?workNumber=" + BusinessTests.USER + "&token="));
    }

    @Test
    public void faqIndexOpensTheProductQuestions() {
        Activity faq = openTile(com.renrirex.baoxiaodi.R.id.ll_cjwt, IndexProblemActivity.class);
        // The left side starts the product question list, whose web view loads a knowledge search
        // URL. The right side starts a placeholder page with a "url" extra.
        faq.findViewById(com.renrirex.baoxiaodi.R.id.ll_leftNavi).performClick();
        Intent products = shadowOf(faq).getNextStartedActivity();
        assertEquals(ProblemListAct.class.getName(), products.getComponent().getClassName());
        // Built by hand up to resume so the list's web view has loaded its page before the URL is
        // read.
        ProblemListAct list = Robolectric.buildActivity(ProblemListAct.class, products).create().start().postCreate(null).resume().get();
        String url = shadowOf(list.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:8080/baosteel_ts/ts/knowledge.do?method=knowledgeSearchMobile&"));

        faq.findViewById(com.renrirex.baoxiaodi.R.id.ll_rightNavi).performClick();
        Intent other = shadowOf(faq).getNextStartedActivity();
        assertEquals(NoOpenningActivity.class.getName(), other.getComponent().getClassName());
        assertTrue(other.getStringExtra("url").startsWith("http://127.0.0.1:8080/portal/online/MobileBusiness/weixin/building.html?"));
    }
}
