/*
 * Exercises booking a car through the month calendar CarAc, the AppointmentCarAc form, the
 * reservation change AdjustReservationCarAc and the CarAdministrationAc cancel, each built with
 * Robolectric against a store from BusinessTests. up targets the month after the current one and
 * caches a CarDate answer whose listDateMaps marks that month's 16th with type "1", which the
 * tests treat as a full day, while the 15th and 17th stay free. Tests seed carReservations rows,
 * drive the screens through clicks, dialogs and intents, and read the rows back to see what was
 * sent or changed.
 */
package com.renrirex.commerceonline.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renrirex.commerceonline.check.CustomDate;
import com.renrirex.commerceonline.complain.BusinessTests;
import com.renrirex.commerceonline.core.ExitApplication;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import com.velnevik.icolleague2.common.MainActivity;

import server.commerce.Json;
import server.commerce.Store;

import java.util.Calendar;

/**
 * The tools tab's car reservation page and its month calendar of a car (CarAc), booking (AppointmentCarAc), changing a
 * reservation (AdjustReservationCarAc) and the administration calendar with its cancel (CarAdministrationAc).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExitApplication.class)
public class CarBookingTest {

    private Store store;
    /**
     * year and month, counted from 1, of the month after the current one, so every booked day lies
     * in the future.
     */
    private int year;
    private int month;

    @Before
    public void up() throws Exception {
        store = BusinessTests.start();
        Calendar next = Calendar.getInstance();
        // Adding a month also rolls the year, so December 2026 gives year 2027 and month 1.
        next.add(Calendar.MONTH, 1);
        year = next.get(Calendar.YEAR);
        month = next.get(Calendar.MONTH) + 1;
        // Zero-padded yyyyMMdd of the 16th, for example "20270116".
        String full = String.format("%d%02d16", year, month);
        // Cached CarDate answer with no reservations and the 16th marked by dateInfoMap type "1";
        // fullOrPastDaysCannotBeBooked relies on that day being refused.
        PreferencesUtil.setPreferences(RuntimeEnvironment.getApplication(), "CarDate",
                "{\"status\":\"200\",\"data\":{\"listCarReservation\":[],\"listDateMaps\":[{\"date\":\"" + full
                        + "\",\"dateInfoMap\":{\"type\":\"1\"}}]}}");
    }

    @After
    public void down() {
        BusinessTests.stop();
    }

    @Test
    public void freeDayIsBookedForTheCar() throws Exception {
        CarAc calendar = Robolectric.buildActivity(CarAc.class, new Intent().putExtra("uuid", "CAR001")).setup().get();
        // Clicking a free future day opens the form with the day as yyyy-MM-dd in showTime and
        // stores it as yyyyMMdd under myDate.
        calendar.clickDate(new CustomDate(year, month, 15));
        Intent book = shadowOf(calendar).getNextStartedActivity();
        assertEquals(AppointmentCarAc.class.getName(), book.getComponent().getClassName());
        assertEquals(String.format("%d-%02d-15", year, month), book.getStringExtra("showTime"));
        assertEquals(String.format("%d%02d15", year, month), PreferencesUtil.getStringPreferences(calendar, "myDate"));

        AppointmentCarAc form = Robolectric.buildActivity(AppointmentCarAc.class, book).setup().get();
        ((EditText) form.findViewById(com.renrirex.baoxiaodi.R.id.ed_use_person)).setText("李娜");
        // Committing with a user name sends the reservation and finishes the form; the stored row
        // carries the car uuid from the calendar's intent and the clicked day as useDateBegin.
        form.findViewById(com.renrirex.baoxiaodi.R.id.tv_commit).performClick();
        assertTrue(BusinessTests.waitFor(() -> form.isFinishing()));
        JsonObject sent = store.find("carReservations", x -> true).get(0);
        assertEquals("CAR001", sent.get("carUuid").getAsString());
        assertEquals("李娜", sent.get("userName").getAsString());
        assertEquals(String.format("%d%02d15", year, month), sent.get("useDateBegin").getAsString());
        // The calendar finishes as well, and the form next starts a CommonPlatformWebViewAct.
        assertTrue(calendar.isFinishing());
        assertEquals(CommonPlatformWebViewAct.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        // the car calendar's button opens the user's reservations, whose page hands the reservation to its change
        calendar.findViewById(com.renrirex.baoxiaodi.R.id.btn_right).performClick();
        Intent mine = shadowOf(calendar).getNextStartedActivity();
        CommonPlatformWebViewAct page = Robolectric.buildActivity(CommonPlatformWebViewAct.class, mine).setup().get();
        java.util.List<String> reservations = BusinessTests.bridgeCalls(BusinessTests.page(mine.getStringExtra("url")));
        // The reservations page holds exactly one bridge call, for the booking just made.
        assertEquals(1, reservations.size());
        page.new AndroidInterface().webResult(reservations.get(0));
        // Idling the main looper lets the bridge call's work start its activities.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent change = shadowOf(page).getNextStartedActivity();
        // Other activities may have been started first, so started intents are skipped until one
        // for AdjustReservationCarAc; if none is left the loop ends with change null.
        while (change != null && !AdjustReservationCarAc.class.getName().equals(change.getComponent().getClassName())) {
            change = shadowOf(page).getNextStartedActivity();
        }
        // carData carries the reservation as JSON, and its uuid must be the uuid of the row just
        // sent.
        assertEquals(Json.str(sent, "uuid"), new org.json.JSONObject(change.getStringExtra("carData")).getString("uuid"));
    }

    @Test
    public void fullOrPastDaysCannotBeBooked() {
        CarAc calendar = Robolectric.buildActivity(CarAc.class, new Intent().putExtra("uuid", "CAR001")).setup().get();
        // The 16th is full by the CarDate answer and 2020-01-01 is past, so neither click may
        // start an activity.
        calendar.clickDate(new CustomDate(year, month, 16));
        assertNull(shadowOf(calendar).getNextStartedActivity());
        calendar.clickDate(new CustomDate(2020, 1, 1));
        assertNull(shadowOf(calendar).getNextStartedActivity());
    }

    @Test
    public void bookingWithoutAUserSendsNothing() throws Exception {
        // Builds the form directly with the extras the calendar puts, showTime and uuid.
        Intent book = new Intent().putExtra("showTime", String.format("%d-%02d-15", year, month)).putExtra("uuid", "CAR001");
        AppointmentCarAc form = Robolectric.buildActivity(AppointmentCarAc.class, book).setup().get();
        ((EditText) form.findViewById(com.renrirex.baoxiaodi.R.id.ed_use_person)).setText("");
        form.findViewById(com.renrirex.baoxiaodi.R.id.tv_commit).performClick();
        // settle leaves time for a send to arrive, so the empty store shows that none was made.
        BusinessTests.settle(300);
        assertTrue(store.find("carReservations", x -> true).isEmpty());
    }

    @Test
    public void dayBookedMeanwhileIsRefusedAndTheFormStays() throws Exception {
        String day = String.format("%d%02d15", year, month);
        // Another user already holds CAR001 on the 15th with cancelFlag "0", so the new booking
        // for that day is expected to be refused.
        store.insert("carReservations", Json.obj("carUuid", "CAR001", "useDateBegin", day, "useDateEnd", day, "userName", "张伟", "cancelFlag", "0"));
        Intent book = new Intent().putExtra("showTime", String.format("%d-%02d-15", year, month)).putExtra("uuid", "CAR001");
        AppointmentCarAc form = Robolectric.buildActivity(AppointmentCarAc.class, book).setup().get();
        ((EditText) form.findViewById(com.renrirex.baoxiaodi.R.id.ed_use_person)).setText("李娜");
        form.findViewById(com.renrirex.baoxiaodi.R.id.tv_commit).performClick();
        // The refusal shows the toast "预约失败" and leaves the form open, and the store keeps only
        // the original row.
        assertTrue(BusinessTests.waitFor(() -> "预约失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!form.isFinishing());
        assertEquals(1, store.find("carReservations", x -> true).size());
    }

    @Test
    public void changedReservationMovesToTheChosenFreeCar() throws Exception {
        String day = String.format("%d%02d15", year, month);
        // The returned row is read again after the change, so the test expects the change to
        // update this object in place.
        JsonObject booked = store.insert("carReservations", Json.obj("carUuid", "CAR001", "useDateBegin", day, "useDateEnd", day,
                "userName", "李娜", "orderPersonName", "李娜", "createPersonId", "100001", "cancelFlag", "0"));
        // A second booking on the 17th under ROOM01 is present when the range is widened to that
        // day.
        store.insert("carReservations", Json.obj("carUuid", "ROOM01", "useDateBegin", String.format("%d%02d17", year, month),
                "useDateEnd", String.format("%d%02d17", year, month), "userName", "张伟", "cancelFlag", "0"));
        final AdjustReservationCarAc screen = Robolectric.buildActivity(AdjustReservationCarAc.class,
                new Intent().putExtra("carData", booked.toString())).setup().get();
        // tv_end_time opens a calendar dialog; clicking the 17th and then tv_sure moves the end of
        // the range from the 15th to the 17th.
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_end_time).performClick();
        assertTrue(BusinessTests.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        screen.clickDate(new CustomDate(year, month, 17));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(com.renrirex.baoxiaodi.R.id.tv_sure).performClick();
        // With the range set the car list fills with three entries; position 1 is picked,
        // confirmed with tv_car_change_commit, and tv_car_sure sends the change.
        assertTrue(BusinessTests.waitFor(() -> screen.lv_car_message.getAdapter().getCount() == 3));
        screen.lv_car_message.performItemClick(null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(com.renrirex.baoxiaodi.R.id.tv_car_change_commit).performClick();
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_car_sure).performClick();
        // The booking moves to CAR002, the car at position 1, and its end date becomes the 17th.
        assertTrue(BusinessTests.waitFor(() -> "CAR002".equals(Json.str(booked, "carUuid"))));
        assertEquals(String.format("%d%02d17", year, month), Json.str(booked, "useDateEnd"));
    }

    @Test
    public void changeOpensBeforeAnyMonthOfTheCarsWasLoaded() throws Exception {
        // With CarDate emptied, as before any month of cars was loaded, the change screen must
        // still open and show the booking's start day.
        PreferencesUtil.setPreferences(RuntimeEnvironment.getApplication(), "CarDate", "");
        String day = String.format("%d%02d15", year, month);
        JsonObject booked = store.insert("carReservations", Json.obj("carUuid", "CAR001", "useDateBegin", day, "useDateEnd", day,
                "userName", "李娜", "orderPersonName", "李娜", "createPersonId", "100001", "cancelFlag", "0"));
        AdjustReservationCarAc screen = Robolectric.buildActivity(AdjustReservationCarAc.class,
                new Intent().putExtra("carData", booked.toString())).setup().get();
        // The start label shows useDateBegin reformatted from yyyyMMdd to yyyy-MM-dd.
        assertEquals(String.format("%d-%02d-15", year, month),
                ((TextView) screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_start_time)).getText().toString());
    }

    @Test
    public void bookingOpensBeforeAnyMonthOfTheCarsWasLoaded() throws Exception {
        // Same emptied CarDate; committing the form must still send the day taken from showTime.
        PreferencesUtil.setPreferences(RuntimeEnvironment.getApplication(), "CarDate", "");
        Intent book = new Intent().putExtra("showTime", String.format("%d-%02d-15", year, month)).putExtra("uuid", "CAR001");
        AppointmentCarAc form = Robolectric.buildActivity(AppointmentCarAc.class, book).setup().get();
        ((EditText) form.findViewById(com.renrirex.baoxiaodi.R.id.ed_use_person)).setText("李娜");
        form.findViewById(com.renrirex.baoxiaodi.R.id.tv_commit).performClick();
        assertTrue(BusinessTests.waitFor(() -> form.isFinishing()));
        assertEquals(String.format("%d%02d15", year, month), Json.str(store.find("carReservations", x -> true).get(0), "useDateBegin"));
    }

    @Test
    public void toolsTabCarPageOpensTheMonthCalendarOfTheNamedCarAndTheWeekView() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The business tab is shown first, with the looper idled after each step, so that
        // ll_use_car is there to click.
        main.findViewById(com.renrirex.baoxiaodi.R.id.rb_tab_business).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(com.renrirex.baoxiaodi.R.id.ll_use_car).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonPlatformWebViewAct.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("http://127.0.0.1:8080/baosteelOnlineMobile/carReservation/carReservationInterface!queryCarReservation.action?"));

        // Builds the page with create, start, postCreate and resume only, the steps of setup
        // without visible.
        CommonPlatformWebViewAct page = Robolectric.buildActivity(CommonPlatformWebViewAct.class, web).create().start().postCreate(null).resume().get();
        java.util.List<String> links = BusinessTests.bridgeCalls(BusinessTests.page(web.getStringExtra("url")));
        page.new AndroidInterface().webResult(links.get(1)); // the second car
        final Intent[] calendar = new Intent[1];
        // Polls the started intents and keeps the first one for CarAc, passing over any other
        // activity started on the way.
        assertTrue(BusinessTests.waitFor(() -> {
            Intent next = shadowOf(page).getNextStartedActivity();
            if (next != null && CarAc.class.getName().equals(next.getComponent().getClassName())) {
                calendar[0] = next;
            }
            return calendar[0] != null;
        }));
        assertEquals("CAR002", calendar[0].getStringExtra("uuid"));
        // Besides opening CarAc, the bridge call caches a month answer with listDateMaps under
        // CarDate, the preference the other tests seed for the calendar.
        assertTrue(PreferencesUtil.getStringPreferences(page, "CarDate").contains("listDateMaps"));

        page.new AndroidInterface().webResult(links.get(links.size() - 1)); // the page's 用车一览
        shadowOf(Looper.getMainLooper()).idle();
        Intent week = shadowOf(page).getNextStartedActivity();
        assertEquals(VehicleUsingAc.class.getName(), week.getComponent().getClassName());
    }

    @Test
    public void administrationCancelsTheChosenReservation() throws Exception {
        String day = String.format("%d%02d15", year, month);
        // The booking holds CAR001 on the 15th from 9 to 17, ordered by 张伟 for user 李娜.
        JsonObject booked = store.insert("carReservations", Json.obj("carUuid", "CAR001", "useDateBegin", day, "useDateEnd", day,
                "useTimeBegin", "9", "useTimeEnd", "17", "userName", "李娜", "orderPersonName", "张伟", "cancelFlag", "0"));
        // The CarDate answer lists only this booking, so lv_car shows one entry.
        PreferencesUtil.setPreferences(RuntimeEnvironment.getApplication(), "CarDate",
                "{\"status\":\"200\",\"data\":{\"listDateMaps\":[],\"listCarReservation\":[" + booked + "]}}");
        final CarAdministrationAc screen = Robolectric.buildActivity(CarAdministrationAc.class,
                new Intent().putExtra("uuid", "CAR001")).setup().get();
        ListView list = (ListView) screen.findViewById(com.renrirex.baoxiaodi.R.id.lv_car);
        assertEquals(1, list.getAdapter().getCount());
        // The car name is waited for and must read "商务车一号" for CAR001.
        assertTrue(BusinessTests.waitFor(() -> "商务车一号".contentEquals(((TextView) screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_car_name)).getText())));

        // cancelCar takes the reservation as JSON and opens a confirm dialog naming the user.
        screen.cancelCar(booked.toString());
        assertTrue(BusinessTests.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("使用人:李娜", ((TextView) dialog.findViewById(com.renrirex.baoxiaodi.R.id.tv_use_person)).getText().toString());
        dialog.findViewById(com.renrirex.baoxiaodi.R.id.tv_cancel_car_ok).performClick();
        // Confirming sets cancelFlag "1" on the stored row, finishes the screen and starts
        // CarAdministrationAc again.
        assertTrue(BusinessTests.waitFor(() -> screen.isFinishing()));
        assertEquals("1", Json.str(booked, "cancelFlag"));
        assertEquals(CarAdministrationAc.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
