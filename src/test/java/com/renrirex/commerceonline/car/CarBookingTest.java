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

import server.commerce.Json;
import server.commerce.Store;

import java.util.Calendar;

/** Booking a car from its month calendar (CarAc → AppointmentCarAc) and changing a reservation (AdjustReservationCarAc). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExitApplication.class)
public class CarBookingTest {

    private Store store;
    private int year;
    private int month;

    @Before
    public void up() throws Exception {
        store = BusinessTests.start();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        year = next.get(Calendar.YEAR);
        month = next.get(Calendar.MONTH) + 1;
        String full = String.format("%d%02d16", year, month);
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
        calendar.clickDate(new CustomDate(year, month, 15));
        Intent book = shadowOf(calendar).getNextStartedActivity();
        assertEquals(AppointmentCarAc.class.getName(), book.getComponent().getClassName());
        assertEquals(String.format("%d-%02d-15", year, month), book.getStringExtra("showTime"));
        assertEquals(String.format("%d%02d15", year, month), PreferencesUtil.getStringPreferences(calendar, "myDate"));

        AppointmentCarAc form = Robolectric.buildActivity(AppointmentCarAc.class, book).setup().get();
        ((EditText) form.findViewById(com.renrirex.baoxiaodi.R.id.ed_use_person)).setText("李娜");
        form.findViewById(com.renrirex.baoxiaodi.R.id.tv_commit).performClick();
        assertTrue(BusinessTests.waitFor(() -> form.isFinishing()));
        JsonObject sent = store.find("carReservations", x -> true).get(0);
        assertEquals("CAR001", sent.get("carUuid").getAsString());
        assertEquals("李娜", sent.get("userName").getAsString());
        assertEquals(String.format("%d%02d15", year, month), sent.get("useDateBegin").getAsString());
        assertTrue(calendar.isFinishing());
        assertEquals(CommonPlatformWebViewAct.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fullOrPastDaysCannotBeBooked() {
        CarAc calendar = Robolectric.buildActivity(CarAc.class, new Intent().putExtra("uuid", "CAR001")).setup().get();
        calendar.clickDate(new CustomDate(year, month, 16));
        assertNull(shadowOf(calendar).getNextStartedActivity());
        calendar.clickDate(new CustomDate(2020, 1, 1));
        assertNull(shadowOf(calendar).getNextStartedActivity());
    }

    @Test
    public void bookingWithoutAUserSendsNothing() throws Exception {
        Intent book = new Intent().putExtra("showTime", String.format("%d-%02d-15", year, month)).putExtra("uuid", "CAR001");
        AppointmentCarAc form = Robolectric.buildActivity(AppointmentCarAc.class, book).setup().get();
        ((EditText) form.findViewById(com.renrirex.baoxiaodi.R.id.ed_use_person)).setText("");
        form.findViewById(com.renrirex.baoxiaodi.R.id.tv_commit).performClick();
        BusinessTests.settle(300);
        assertTrue(store.find("carReservations", x -> true).isEmpty());
    }

    @Test
    public void changedReservationMovesToTheChosenFreeCar() throws Exception {
        String day = String.format("%d%02d15", year, month);
        JsonObject booked = store.insert("carReservations", Json.obj("carUuid", "CAR001", "useDateBegin", day, "useDateEnd", day,
                "userName", "李娜", "orderPersonName", "李娜", "createPersonId", "100001", "cancelFlag", "0"));
        store.insert("carReservations", Json.obj("carUuid", "ROOM01", "useDateBegin", String.format("%d%02d17", year, month),
                "useDateEnd", String.format("%d%02d17", year, month), "userName", "张伟", "cancelFlag", "0"));
        final AdjustReservationCarAc screen = Robolectric.buildActivity(AdjustReservationCarAc.class,
                new Intent().putExtra("carData", booked.toString())).setup().get();
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_end_time).performClick();
        assertTrue(BusinessTests.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        screen.clickDate(new CustomDate(year, month, 17));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(com.renrirex.baoxiaodi.R.id.tv_sure).performClick();
        assertTrue(BusinessTests.waitFor(() -> screen.lv_car_message.getAdapter().getCount() == 3));
        screen.lv_car_message.performItemClick(null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(com.renrirex.baoxiaodi.R.id.tv_car_change_commit).performClick();
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_car_sure).performClick();
        assertTrue(BusinessTests.waitFor(() -> "CAR002".equals(Json.str(booked, "carUuid"))));
        assertEquals(String.format("%d%02d17", year, month), Json.str(booked, "useDateEnd"));
    }
}
