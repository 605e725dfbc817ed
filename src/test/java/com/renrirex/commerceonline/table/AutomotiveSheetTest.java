/*
 * Exercises TableAc and the screens it leads to against the store that BusinessTests.start
 * returns, under ExitApplication. Tests open the sheet from MainActivity's button or build it
 * directly, and find its fragments with fragment(). Web page clicks are simulated by passing
 * handleWebResult or AndroidInterface.webResult the calls that BusinessTests.bridgeCalls extracts
 * from the served page. The tests then check the intents started and the rows written to the
 * store. The EVI calendar tests seed eviReminders rows for the current and next month and find day
 * cells by their text with day().
 */
package com.renrirex.commerceonline.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.renrirex.commerceonline.calendar.CustomActivity;
import com.renrirex.commerceonline.complain.BusinessTests;
import com.renrirex.commerceonline.complain.ComplainListAc;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.velnevik.icolleague2.common.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.commerce.Json;
import server.commerce.Store;

/** Automotive sheet (TableAc) from the home tab's button: one-customer-one-table list, the car maps of the service tab, the EVI calendar its service page opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExitApplication.class)
public class AutomotiveSheetTest {

    /**
     * Used to seed reminder rows and to read back logged calendar clicks.
     */
    private Store store;

    @Before
    public void up() throws Exception {
        store = BusinessTests.start();
    }

    @After
    public void down() {
        BusinessTests.stop();
    }

    /**
     * Idles the main looper so pending fragment transactions are done, then returns the first
     * fragment of the type held by the screen's fragment manager, or throws an AssertionError
     * naming the type.
     */
    private static <T> T fragment(TableAc screen, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void homeButtonOpensTheSheetWithTheUsersModulesWhoseTableListsTheCustomers() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home receives the module permissions (the price module among them) with the sheet's modules
        assertTrue(BusinessTests.waitFor(() -> !"".equals(com.renrirex.commerceonline.com.Utils.getCJG(main))));
        main.findViewById(com.renrirex.baoxiaodi.R.id.btn_qcb).performClick();
        // The home button must start TableAc; the same intent is then used to build the sheet so
        // its extras reach it.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(TableAc.class.getName(), open.getComponent().getClassName());

        TableAc screen = Robolectric.buildActivity(TableAc.class, open).setup().get();
        assertEquals("汽车板营销", ((TextView) screen.findViewById(com.renrirex.baoxiaodi.R.id.rb_sell)).getText().toString());
        assertEquals("技术服务", ((TextView) screen.findViewById(com.renrirex.baoxiaodi.R.id.rb_service)).getText().toString());
        // The table tab shows HomeTableFragment, whose list is expected to fill with the 3
        // customers the test server serves.
        screen.findViewById(com.renrirex.baoxiaodi.R.id.rb_table).performClick();
        final ListView list = fragment(screen, HomeTableFragment.class).listview;
        assertTrue(BusinessTests.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        list.performItemClick(null, 0, 0);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonPlatformWebViewAct.class.getName(), web.getComponent().getClassName());
        // The first row opens the web view on the local server's requirement page.
        assertTrue(web.getStringExtra("url").startsWith("http://127.0.0.1:8080/portal/customerChart/requirement?"));
        assertTrue(BusinessTests.page(web.getStringExtra("url")).contains("<h3>一户一表</h3>")); // the customer's page

        screen.findViewById(com.renrirex.baoxiaodi.R.id.btn_right).performClick(); // the tab's manual
        // The manual is started through the application context, so it is read from the
        // application's shadow rather than the screen's.
        Intent manual = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8080/docview/view/url?url=http://127.0.0.1:8080/carOperatingManual/YHYB.pptx",
                manual.getStringExtra("url"));
    }

    @Test
    public void sheetOpensOnTheCarSellPageOfTheUser() {
        // No tab is clicked: the car sell page is the one the sheet opens on.
        TableAc screen = Robolectric.buildActivity(TableAc.class).create().start().postCreate(null).resume().get();
        CarSellFragment sell = fragment(screen, CarSellFragment.class);
        String url = shadowOf(sell.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:8080/portal/yhyb/appIndex?token="));
        // The page URL must carry a token, the test user as staffId and segNo 00101.
        assertTrue(url, url.contains("&staffId=" + BusinessTests.USER + "&") && url.contains("&segNo=00101&"));
    }

    @Test
    public void carSellPageOpensACustomersTableWhoseRowOpensItsContract() throws Exception {
        TableAc screen = Robolectric.buildActivity(TableAc.class).create().start().postCreate(null).resume().get();
        CarSellFragment sell = fragment(screen, CarSellFragment.class);
        // The first bridge call on the served sell page stands for a click that opens the customer
        // table in a web view.
        sell.handleWebResult(BusinessTests.bridgeCalls(BusinessTests.page(shadowOf(sell.webView).getLastLoadedUrl())).get(0));
        Intent table = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonPlatformWebViewAct.class.getName(), table.getComponent().getClassName());
        CommonPlatformWebViewAct page = Robolectric.buildActivity(CommonPlatformWebViewAct.class, table).setup().get();
        // The table page's first bridge call goes through its JavaScript interface; the idle lets
        // what it posted to the main looper run before the started activity is read.
        page.new AndroidInterface().webResult(BusinessTests.bridgeCalls(BusinessTests.page(table.getStringExtra("url"))).get(0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent contract = shadowOf(page).getNextStartedActivity();
        // The contract page served for that row must contain the contract number, customer and
        // product.
        assertTrue(BusinessTests.page(contract.getStringExtra("url")).contains("HT20260001 东方汽车制造有限公司 汽车外板"));
    }

    @Test
    public void serviceTabShowsTheUserMapToUsersWithMapRights() throws Exception {
        TableAc screen = Robolectric.buildActivity(TableAc.class).setup().get();
        screen.findViewById(com.renrirex.baoxiaodi.R.id.rb_service).performClick();
        final TecServiceFragment service = fragment(screen, TecServiceFragment.class);
        // Waits until the bottom layout shows, then expects a visible UserMapFragment among the
        // service fragment's children.
        assertTrue(BusinessTests.waitFor(() -> service.bottomLayout.getVisibility() == View.VISIBLE));
        assertTrue(service.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UserMapFragment && !f.isHidden()));
    }

    @Test
    public void eviFromTheServicePageMarksReminderDaysAndLogsTheOpenedOne() throws Exception {
        // yyyyMM of now; month + "05" is the fifth of this month in yyyyMMdd form, the cell found
        // below as "5\n未".
        String month = new SimpleDateFormat("yyyyMM").format(new Date());
        store.insert("eviReminders", Json.obj("date", month + "05", "title", "新车型材料认证"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceFragment page = new ServiceFragment();
        // commitNow attaches the fragment synchronously, so handleWebResult can start an activity
        // from the host at once.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Status "1" with businessType "EVI" must open CustomActivity.
        page.handleWebResult("{\"status\":\"1\",\"businessType\":\"EVI\"}");
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(CustomActivity.class.getName(), open.getComponent().getClassName());

        CustomActivity evi = Robolectric.buildActivity(CustomActivity.class, open).setup().get();
        final ViewGroup calendar = (ViewGroup) evi.findViewById(com.renrirex.baoxiaodi.R.id.calendarView);
        // Waits until the day 5 cell shows its second line, which appears once the reminders have
        // loaded.
        assertTrue(BusinessTests.waitFor(() -> day(calendar, "5\n未") != null));
        day(calendar, "5\n未").performClick(); // the first tap after loading only arms the screen's select counter
        day(calendar, "5\n未").performClick();
        // peekNextStartedActivity waits without consuming the intent, so getNextStartedActivity
        // can still read it below.
        assertTrue(BusinessTests.waitFor(() -> shadowOf(evi).peekNextStartedActivity() != null));
        assertTrue(shadowOf(evi).getNextStartedActivity().getStringExtra("url").contains("/eviapp/eviManage/enterRemindList?"));
        // Two taps, one logged calendarClicks row for the fifth of this month.
        assertEquals(1, store.find("calendarClicks", x -> (month + "05").equals(Json.str(x, "date"))).size());
    }

    @Test
    public void eviReminderOfTheNextMonthOpensOnTheFirstTap() throws Exception {
        java.util.Calendar next = java.util.Calendar.getInstance();
        // Calendar.add rolls the year too, so a December run yields January of the next year.
        next.add(java.util.Calendar.MONTH, 1);
        String month = new SimpleDateFormat("yyyyMM").format(new Date());
        String nextMonth = new SimpleDateFormat("yyyyMM").format(next.getTime());
        store.insert("eviReminders", Json.obj("date", month + "05", "title", "新车型材料认证"));
        store.insert("eviReminders", Json.obj("date", nextMonth + "05", "title", "新车型材料认证"));
        CustomActivity evi = Robolectric.buildActivity(CustomActivity.class).setup().get();
        final ViewGroup calendar = (ViewGroup) evi.findViewById(com.renrirex.baoxiaodi.R.id.calendarView);
        assertTrue(BusinessTests.waitFor(() -> day(calendar, "5\n未") != null));
        // The ">" cell moves the calendar to the next month, where the fifth is matched by its
        // plain text "5".
        day(calendar, ">").performClick();
        day(calendar, "5").performClick();
        assertTrue(BusinessTests.waitFor(() -> shadowOf(evi).peekNextStartedActivity() != null));
        // One tap is enough there, and the opened URL carries the next month's fifth as time.
        assertTrue(shadowOf(evi).getNextStartedActivity().getStringExtra("url").contains("time=" + nextMonth + "05"));
    }

    @Test
    public void servicePageOpensTheComplaintList() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceFragment page = new ServiceFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The links are the bridge calls of the served service page, and the last one is the
        // complaint list entry.
        java.util.List<String> links = BusinessTests.bridgeCalls(BusinessTests.page(shadowOf(page.webView).getLastLoadedUrl()));
        page.handleWebResult(links.get(links.size() - 1)); // 需求抱怨, under the EVI reminders
        assertEquals(ComplainListAc.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** The day cell of the month calendar showing the text. */
    private static View day(View v, String text) {
        // Depth-first search in child order. A TextView matches only when its whole text equals
        // the given text, so "5" does not match "5\n未". Other views are skipped, and the first
        // match wins.
        if (v instanceof TextView) {
            return text.contentEquals(((TextView) v).getText()) ? v : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = day(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
