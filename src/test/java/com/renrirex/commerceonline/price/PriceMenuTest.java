/*
 * Exercises IndexPriceAct and the screens it opens. BusinessTests starts the test server before
 * each test and stops it after, and ExitApplication is the app class. The two menu-permission
 * tests build a MainActivity first and then wait, because the price module permission is saved
 * only after its requests finish. The notebook test saves the mode value directly instead. The
 * menu helper clicks ll_rightNavi and returns the list inside the popup that appears.
 */
package com.renrirex.commerceonline.price;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.BusinessTests;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.price.activity.IndexPriceAct;
import com.renrirex.commerceonline.price.activity.PriceNotebookAct;
import com.renrirex.commerceonline.price.activity.ProductPriceAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The prices menu of the tools tab (IndexPriceAct): policy notice, product prices and the price notebook they open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExitApplication.class)
public class PriceMenuTest {

    @Before
    public void up() throws Exception {
        BusinessTests.start();
    }

    @After
    public void down() {
        BusinessTests.stop();
    }

    private static ListView menu(IndexPriceAct screen) {
        // getLatestPopupWindow returns the last popup shown anywhere in the app, so this relies on
        // the click showing the menu synchronously.
        screen.findViewById(com.renrirex.baoxiaodi.R.id.ll_rightNavi).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ListView) popup.getContentView().findViewById(com.renrirex.baoxiaodi.R.id.lv_popupwindow);
    }

    @Test
    public void productPricesOpenFromTheMenuForUsersTheServerGrantsThePriceModule() throws Exception {
        Robolectric.buildActivity(com.velnevik.icolleague2.common.MainActivity.class).setup(); // the home receives the module permissions
        // Waits until Utils.getCJG returns a non-empty value. waitFor's result is asserted, so a
        // timeout fails the test here.
        assertTrue(BusinessTests.waitFor(() -> !"".equals(Utils.getCJG(RuntimeEnvironment.getApplication()))));
        IndexPriceAct screen = Robolectric.buildActivity(IndexPriceAct.class).setup().get();
        ListView items = menu(screen);
        // A user who has the price module gets one entry, and position 0 opens product prices.
        assertEquals(1, items.getAdapter().getCount());
        items.performItemClick(null, 0, 0);
        assertEquals(ProductPriceAct.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noPricesEntryForAUserWithoutThePriceModule() throws Exception {
        // Switches the stored username to 100002 before MainActivity loads, so the permissions
        // fetched belong to that user.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", 0).edit().putString("username", "100002").commit();
        Robolectric.buildActivity(com.velnevik.icolleague2.common.MainActivity.class).setup();
        // There is no change to poll for when the permission is withheld, so settle(1000) is used
        // instead of waitFor.
        BusinessTests.settle(1000);
        IndexPriceAct screen = Robolectric.buildActivity(IndexPriceAct.class).setup().get();
        assertEquals(0, menu(screen).getAdapter().getCount());
        // Besides the empty menu, the screen also shows the no-permission toast.
        assertEquals("您没有权限查看", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void policyButtonOpensThePolicyNoticeForStaff() {
        IndexPriceAct screen = Robolectric.buildActivity(IndexPriceAct.class).setup().get();
        screen.findViewById(com.renrirex.baoxiaodi.R.id.ll_leftNavi).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Notice_indexActivity.class.getName(), open.getComponent().getClassName());
        // The lifecycle is driven through create, start, postCreate and resume only, without
        // setup()'s visible step, and the webView field is then read directly.
        Notice_indexActivity notice = Robolectric.buildActivity(Notice_indexActivity.class, open).create().start().postCreate(null).resume().get();
        assertEquals("http://127.0.0.1:8080/APP/bsi/index.html#/weeknewsedit", shadowOf(notice.webView).getLastLoadedUrl());
    }

    @Test
    public void pricePageOpensThePriceNotebookWithItsRuler() throws Exception {
        // Saving the mode value directly gives the menu its product prices entry without the
        // permission round trip the other tests make.
        Utils.saveModeCJG(RuntimeEnvironment.getApplication(), "1");
        IndexPriceAct screen = Robolectric.buildActivity(IndexPriceAct.class).setup().get();
        menu(screen).performItemClick(null, 0, 0);
        ProductPriceAct prices = Robolectric.buildActivity(ProductPriceAct.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // BusinessTests fetches the page served at the activity's URL and collects its bridge-call
        // payloads. The first payload is passed to AndroidInterface.webResult, as the page itself
        // would call it.
        prices.new AndroidInterface().webResult(BusinessTests.bridgeCalls(BusinessTests.page(prices.getUrl())).get(0)); // the page's price book
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent open = shadowOf(prices).getNextStartedActivity();
        assertEquals(PriceNotebookAct.class.getName(), open.getComponent().getClassName());

        PriceNotebookAct notebook = Robolectric.buildActivity(PriceNotebookAct.class, open).setup().get();
        String book = shadowOf(notebook.webView).getLastLoadedUrl();
        // The book id PB01 in this URL comes from that payload, and the notebook page the server
        // returns must contain the DC04 5200 row.
        assertEquals("http://127.0.0.1:8080/baosteelOnlineMobile/ibaosteelPrice/priceBook.do?bookId=PB01", book);
        assertTrue(BusinessTests.page(book).contains("DC04 5200"));
        View ruler = notebook.findViewById(com.renrirex.baoxiaodi.R.id.tv_biaochi);
        TextView button = (TextView) notebook.findViewById(com.renrirex.baoxiaodi.R.id.btn_right);
        // btn_right toggles tv_biaochi: one click shows it and the next click hides it again.
        button.performClick();
        assertEquals(View.VISIBLE, ruler.getVisibility());
        button.performClick();
        assertEquals(View.GONE, ruler.getVisibility());
    }
}
