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
import com.renrirex.commerceonline.complain.BusinessTestServer;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Week view of the cars (VehicleUsingAc) and the spot-check month calendar (HcCheckAc). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExitApplication.class)
public class CarAndCheckCalendarsTest {

    private BusinessTestServer server;

    @Before
    public void up() throws Exception {
        server = new BusinessTestServer();
    }

    @After
    public void down() {
        server.stop();
    }

    private static String weekDay(int dayOfWeek) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setFirstDayOfWeek(java.util.Calendar.MONDAY);
        c.set(java.util.Calendar.DAY_OF_WEEK, dayOfWeek);
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    private static final String WEEK = "{\"status\":\"200\",\"data\":{\"dateRangeCN\":[\"周一\",\"周二\",\"周三\",\"周四\",\"周五\",\"周六\",\"周日\"],"
            + "\"cars\":[{\"uuid\":\"A\",\"carName\":\"车A\",\"reservations\":[{\"date\":\"20261214\",\"reserveType\":\"Y\",\"reserveInfo\":\"张伟\"}]},"
            + "{\"uuid\":\"B\",\"carName\":\"车B\",\"reservations\":[]},{\"uuid\":\"C\",\"carName\":\"车C\",\"reservations\":[]},"
            + "{\"uuid\":\"D\",\"carName\":\"车D\",\"reservations\":[]}]}}";

    @Test
    public void weekViewLoadsTheCurrentWeekOfAllCars() throws Exception {
        server.reply("queryCarReserveList", WEEK);
        final VehicleUsingAc screen = Robolectric.buildActivity(VehicleUsingAc.class).setup().get();
        assertTrue(BusinessTestServer.waitFor(() -> screen.lv_week.getAdapter().getCount() == 8));
        BusinessTestServer.Request r = server.requestsFor("queryCarReserveList").get(0);
        assertEquals(weekDay(java.util.Calendar.MONDAY), r.param("useDateBegin"));
        assertEquals(weekDay(java.util.Calendar.SUNDAY), r.param("useDateEnd"));
        assertEquals("T0K3N", r.param("token"));
        assertEquals(1, screen.lv_one.getAdapter().getCount());
        assertEquals(4, screen.lv_car_content.getAdapter().getCount());
    }

    @Test
    public void afterTheFirstWeekOnlyEverySecondSelectionLoads() throws Exception {
        server.reply("queryCarReserveList", WEEK);
        VehicleUsingAc screen = Robolectric.buildActivity(VehicleUsingAc.class).setup().get();
        BusinessTestServer.waitFor(() -> server.requestsFor("queryCarReserveList").size() == 1);
        Calendar day = new Calendar();
        day.setYear(2026);
        day.setMonth(12);
        day.setDay(2);
        screen.onCalendarSelect(day, true);
        screen.onCalendarSelect(day, true);
        BusinessTestServer.waitFor(() -> server.requestsFor("queryCarReserveList").size() == 2);
        BusinessTestServer.settle(200);
        List<BusinessTestServer.Request> all = server.requestsFor("queryCarReserveList");
        assertEquals(2, all.size());
        assertEquals("20261130", all.get(1).param("useDateBegin"));
        assertEquals("20261206", all.get(1).param("useDateEnd"));
        assertEquals("2026-11-30至2026-12-06",
                ((TextView) screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_month_day)).getText().toString());
    }

    @Test
    public void spotCheckCalendarMarksProblemDaysAndOpensTheirDetail() throws Exception {
        String month = new SimpleDateFormat("yyyyMM").format(new Date());
        PreferencesUtil.setPreferences(RuntimeEnvironment.getApplication(), "HcCheck",
                "{\"status\":\"200\",\"data\":{\"refreshFlag\":\"1\",\"listMain\":[{\"checkDate\":\"" + month + "05\",\"checkProblem\":\"表面划伤\"},"
                        + "{\"checkDate\":\"" + month + "06\",\"checkProblem\":\" \"}]}}");
        HcCheckAc screen = Robolectric.buildActivity(HcCheckAc.class).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(com.renrirex.baoxiaodi.R.id.vp_calendar);
        CalendarCard card = (CalendarCard) pager.getChildAt(0);
        View day5 = findDay(card, "5");
        View day6 = findDay(card, "6");
        assertTrue(day5.getBackground() instanceof ColorDrawable);
        assertEquals(null, day6.getBackground());

        day5.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonPlatformWebViewAct.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("url").contains("hcdjDetail.action"));
        assertTrue(detail.getStringExtra("url").endsWith("checkDate=" + month + "05"));
    }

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
        throw new AssertionError("no day " + text);
    }
}
