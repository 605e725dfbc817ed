/*
 * Drives the car week view and the spot-check month calendar through Robolectric against a local
 * store that each test seeds and then inspects. Each test gets a store from BusinessTests.start in
 * up, and down calls BusinessTests.stop. The week tests insert reservations, build VehicleUsingAc,
 * wait for its lists to fill and read their text through the texts helper. The spot-check tests
 * follow intents from HcCheckAc through CommonPlatformWebViewAct and back, then check the month
 * list, the day cell found by findDay and the month switch state saved in the store.
 */
package com.renrirex.commerceonline.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.renrirex.commerceonline.core.ExitApplication;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.renrirex.commerceonline.check.CalendarCard;
import com.renrirex.commerceonline.check.HcCheckAc;
import com.renrirex.commerceonline.complain.BusinessTests;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.commerce.Json;
import server.commerce.Store;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Week view of the cars (VehicleUsingAc) and the spot-check month calendar (HcCheckAc). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExitApplication.class)
public class CarAndCheckCalendarsTest {

    /**
     * Store handed out by BusinessTests.start; tests insert fixture rows into it before building a
     * screen and query it afterwards to see what the screen sent or changed.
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
     * Returns the given weekday of the current week, with Monday as its first day, formatted
     * yyyyMMdd like the useDateBegin and useDateEnd values of the seeded reservations.
     */
    private static String weekDay(int dayOfWeek) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setFirstDayOfWeek(java.util.Calendar.MONDAY);
        c.set(java.util.Calendar.DAY_OF_WEEK, dayOfWeek);
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    @Test
    public void weekViewLoadsTheCurrentWeekOfAllCars() throws Exception {
        String wednesday = weekDay(java.util.Calendar.WEDNESDAY);
        // One booking of CAR002 on this week's Wednesday with cancelFlag "0"; counting the seven
        // day cells from Monday at index 0, Wednesday is index 2.
        store.insert("carReservations", Json.obj("carUuid", "CAR002", "useDateBegin", wednesday, "useDateEnd", wednesday,
                "userName", "张伟", "application", "送样", "cancelFlag", "0"));
        final VehicleUsingAc screen = Robolectric.buildActivity(VehicleUsingAc.class).setup().get();
        // Waits until the car list holds four entries, the number of cars this test expects the
        // screen to show; a false result fails the assertion.
        assertTrue(BusinessTests.waitFor(() -> screen.lv_car_content.getAdapter() != null && screen.lv_car_content.getAdapter().getCount() == 4));
        // lv_week holds eight entries, one more than the seven day cells of lv_one and lv_two.
        assertEquals(8, screen.lv_week.getAdapter().getCount());
        assertEquals(7, screen.lv_two.getAdapter().getCount());
        // The booking's cell joins userName and application with a space, giving "张伟 送样".
        assertTrue(texts(screen.lv_two.getAdapter().getView(2, null, screen.lv_two)).contains("张伟 送样"));
        // The same Wednesday cell in lv_one carries "预约" instead of a booking.
        assertTrue(texts(screen.lv_one.getAdapter().getView(2, null, screen.lv_one)).contains("预约"));
    }

    @Test
    public void bookingSitsBesideItsDay() throws Exception {
        String wednesday = weekDay(java.util.Calendar.WEDNESDAY);
        store.insert("carReservations", Json.obj("carUuid", "CAR002", "useDateBegin", wednesday, "useDateEnd", wednesday,
                "userName", "张伟", "application", "送样", "cancelFlag", "0"));
        final VehicleUsingAc screen = Robolectric.buildActivity(VehicleUsingAc.class).setup().get();
        // Waits for laid-out children rather than adapter counts, because the screen positions and
        // heights compared below only exist once the rows are on screen.
        assertTrue(BusinessTests.waitFor(() -> screen.lv_two.getChildCount() == 7 && screen.lv_week.getChildCount() == 8));
        int[] day = new int[2];
        int[] booking = new int[2];
        // Child 3 of lv_week lines up with child 2 of lv_two: lv_week's eight entries put one
        // entry before the seven days, so Wednesday sits one place later there.
        screen.lv_week.getChildAt(3).getLocationOnScreen(day);
        screen.lv_two.getChildAt(2).getLocationOnScreen(booking);
        // wednesday.substring(6) is the two-digit day of the month, so "20261202" would give "02"
        // and the label must contain "02日".
        assertTrue(((TextView) screen.lv_week.getChildAt(3)).getText().toString().contains(wednesday.substring(6) + "日"));
        assertTrue(texts(screen.lv_two.getChildAt(2)).contains("张伟 送样"));
        // The vertical positions (index 1 of each location) of the day label and its booking may
        // differ by at most two pixels, and their heights must match, so the booking stays on the
        // row of its day.
        assertEquals(day[1], booking[1], 2);
        assertEquals(screen.lv_week.getChildAt(3).getHeight(), screen.lv_two.getChildAt(2).getHeight());
    }

    @Test
    public void afterTheFirstWeekOnlyEverySecondSelectionLoads() throws Exception {
        // A CAR001 booking on 2 December 2026 with an empty application, so its cell text is "李娜"
        // followed by a single space.
        store.insert("carReservations", Json.obj("carUuid", "CAR001", "useDateBegin", "20261202", "useDateEnd", "20261202",
                "userName", "李娜", "application", "", "cancelFlag", "0"));
        final VehicleUsingAc screen = Robolectric.buildActivity(VehicleUsingAc.class).setup().get();
        // the current week's answer, which would otherwise replace the chosen week's table
        assertTrue(BusinessTests.waitFor(() -> screen.lv_week.getAdapter() != null && screen.lv_week.getAdapter().getCount() == 8));
        Calendar day = new Calendar();
        day.setYear(2026);
        day.setMonth(12);
        day.setDay(2);
        // The same day is selected twice; by the test's name, after the first week only every
        // second selection loads, so a single call would leave the chosen week unloaded.
        screen.onCalendarSelect(day, true);
        screen.onCalendarSelect(day, true);
        final TextView range = (TextView) screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_month_day);
        // 2026-12-02 is a Wednesday, so its Monday-to-Sunday week runs from 2026-11-30 to
        // 2026-12-06.
        assertTrue(BusinessTests.waitFor(() -> "2026-11-30至2026-12-06".contentEquals(range.getText())));
        // the range shows at once; the chosen week's table comes with its answer
        assertTrue(BusinessTests.waitFor(() -> texts(screen.lv_week.getAdapter().getView(1, null, screen.lv_week)).contains("11月30日")));
        // Wednesday is index 2 again, and the CAR001 booking shows in lv_one as the user name
        // followed by the space before the empty application.
        assertTrue(texts(screen.lv_one.getAdapter().getView(2, null, screen.lv_one)).contains("李娜 "));
    }

    @Test
    public void spotCheckSavedOnTheCheckPageMarksItsDayWhichOpensIt() throws Exception {
        // Today as yyyyMMdd, the form the check page receives as checkDate and that the detail
        // link ends with.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        HcCheckAc calendar = Robolectric.buildActivity(HcCheckAc.class).setup().get();
        // iv_check_go starts the check page; its intent is replayed below into a
        // CommonPlatformWebViewAct.
        calendar.findViewById(com.renrirex.baoxiaodi.R.id.iv_check_go).performClick();
        Intent form = shadowOf(calendar).getNextStartedActivity();
        CommonPlatformWebViewAct page = Robolectric.buildActivity(CommonPlatformWebViewAct.class, form).setup().get();
        // the page's form sent with the day and its problem; its answer hands the app back to the month calendar
        String saved = BusinessTests.page(form.getStringExtra("url") + "&checkDate=" + today + "&checkProblem=" + java.net.URLEncoder.encode("表面划伤", "UTF-8"));
        // Feeds the first bridge call of the saved answer to the page's JavaScript interface, as
        // the web page would; the page is then expected to start HcCheckAc.
        page.new AndroidInterface().webResult(BusinessTests.bridgeCalls(saved).get(0));
        assertTrue(BusinessTests.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null));
        Intent month = shadowOf(page).getNextStartedActivity();
        assertEquals(HcCheckAc.class.getName(), month.getComponent().getClassName());

        HcCheckAc screen = Robolectric.buildActivity(HcCheckAc.class, month).setup().get();
        String shown = texts(screen.findViewById(com.renrirex.baoxiaodi.R.id.lv_hc_check));
        // texts ends each TextView with "|", so a date cell followed by its problem cell reads,
        // for 2 December 2026, "2026年12月02日|表面划伤".
        assertTrue(shown, shown.contains(today.substring(0, 4) + "年" + today.substring(4, 6) + "月" + today.substring(6) + "日|表面划伤"));
        ViewPager pager = (ViewPager) screen.findViewById(com.renrirex.baoxiaodi.R.id.vp_calendar);
        // Day cells show the day without a leading zero, so parseInt turns "02" into "2" before
        // the search.
        View day = findDay((CalendarCard) pager.getChildAt(0), String.valueOf(Integer.parseInt(today.substring(6))));
        // A ColorDrawable background marks the day that has a spot check.
        assertTrue(day.getBackground() instanceof ColorDrawable);
        day.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        // Clicking the marked day opens a page whose url ends in checkDate=today, and that page's
        // content includes the saved problem.
        assertTrue(detail.getStringExtra("url").endsWith("checkDate=" + today));
        assertTrue(BusinessTests.page(detail.getStringExtra("url")).contains("表面划伤"));
    }

    @Test
    public void spotCheckOpensFromTheCarSellPageAndItsMonthSwitchIsSaved() throws Exception {
        com.renrirex.commerceonline.table.TableAc sheet = Robolectric.buildActivity(com.renrirex.commerceonline.table.TableAc.class).setup().get();
        // Runs pending main-looper work so the fragments are attached before they are searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.renrirex.commerceonline.table.CarSellFragment sell = (com.renrirex.commerceonline.table.CarSellFragment) sheet.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.renrirex.commerceonline.table.CarSellFragment).findFirst().get();
        // Fetches the page last loaded into the fragment's webView and extracts its bridge calls,
        // whose last one is handed to the fragment.
        java.util.List<String> links = BusinessTests.bridgeCalls(BusinessTests.page(shadowOf(sell.webView).getLastLoadedUrl()));
        sell.handleWebResult(links.get(links.size() - 1)); // 黑材点检
        Intent first = shadowOf(sheet).getNextStartedActivity();
        CommonPlatformWebViewAct page = Robolectric.buildActivity(CommonPlatformWebViewAct.class, first).setup().get();
        // The check page's first bridge call returns to the month calendar, as in the previous
        // test but with no problem saved.
        page.new AndroidInterface().webResult(BusinessTests.bridgeCalls(BusinessTests.page(first.getStringExtra("url"))).get(0));
        assertTrue(BusinessTests.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null));
        Intent month = shadowOf(page).getNextStartedActivity();
        assertEquals(HcCheckAc.class.getName(), month.getComponent().getClassName());

        HcCheckAc screen = Robolectric.buildActivity(HcCheckAc.class, month).setup().get();
        final android.widget.Switch refresh = (android.widget.Switch) screen.findViewById(com.renrirex.baoxiaodi.R.id.sw_hc_check);
        // The switch is clicked only after it becomes clickable.
        assertTrue(BusinessTests.waitFor(() -> refresh.isClickable()));
        refresh.performClick();
        String ym = new SimpleDateFormat("yyyyMM").format(new Date());
        // The click must leave a spotCheckMonths row for the current yyyyMM with refreshFlag "1".
        assertTrue(BusinessTests.waitFor(() -> !store.find("spotCheckMonths", x -> ym.equals(Json.str(x, "yearMonth")) && "1".equals(Json.str(x, "refreshFlag"))).isEmpty()));
    }

    @Test
    public void anotherMonthsAnswerSavesNoSwitchState() throws Exception {
        String ym = new SimpleDateFormat("yyyyMM").format(new Date());
        // Seeds the current month as switched on both in the store and in the HcCheck preference,
        // whose cached answer carries refreshFlag "1" and an empty listMain; the screen opens with
        // the switch checked.
        store.insert("spotCheckMonths", Json.obj("yearMonth", ym, "refreshFlag", "1"));
        com.renrirex.commerceonline.utils.PreferencesUtil.setPreferences(ExitApplication.context, "HcCheck",
                "{\"status\":\"200\",\"data\":{\"refreshFlag\":\"1\",\"listMain\":[]}}");
        HcCheckAc screen = Robolectric.buildActivity(HcCheckAc.class).setup().get();
        final android.widget.Switch refresh = (android.widget.Switch) screen.findViewById(com.renrirex.baoxiaodi.R.id.sw_hc_check);
        assertTrue(refresh.isChecked());
        ViewPager pager = (ViewPager) screen.findViewById(com.renrirex.baoxiaodi.R.id.vp_calendar);
        pager.setCurrentItem(pager.getCurrentItem() + 1); // the next month, whose switch is off
        assertTrue(BusinessTests.waitFor(() -> !refresh.isChecked()));
        // Leaves time for any save started by the page change to reach the store before the rows
        // are counted.
        BusinessTests.settle(500);
        // Still exactly one row, with refreshFlag "1": showing the next month's off state must
        // neither overwrite the current month's saved state nor add a row.
        assertEquals(1, store.find("spotCheckMonths", x -> true).size());
        assertEquals("1", Json.str(store.find("spotCheckMonths", x -> true).get(0), "refreshFlag"));
    }

    /**
     * Collects the text of a view tree depth first, each TextView's text followed by "|"; a view
     * that is neither a TextView nor a ViewGroup adds nothing, so a row with labels "A" and "B"
     * yields "A|B|".
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /**
     * Searches a CalendarCard row by row for the first TextView whose whole text equals the day;
     * the exact match keeps "2" from matching "12" or "22".
     */
    private static View findDay(ViewGroup card, String text) {
        for (int r = 0; r < card.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) card.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                View v = row.getChildAt(c);
                if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                    return v;
                }
            }
        }
        // The message names the day that was sought, so a failure shows which day was missing.
        throw new AssertionError("no day " + text);
    }
}
