/*
 * Shows car reservations one week at a time. Choosing a date on the CalendarView runs
 * onCalendarSelect, which finds the Monday and Sunday of that week, shows the range in the header
 * and passes it to getUsingData. That request returns JSON parsed into UsingVehicleBean; its day
 * labels fill the week header, and its car list feeds the car grid plus one reservation list for
 * each of the first four cars. findViews must bind the list views before initView attaches
 * adapters and calendar listeners, and the select and inter counters decide which selection events
 * start a fetch.
 */
package com.renrirex.commerceonline.car;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.car.adapter.VehicleInformationListAdapter;
import com.renrirex.commerceonline.car.adapter.VehicleReserveInformationAdapter;
import com.renrirex.commerceonline.car.adapter.VehicleUsingWeekAdapter;
import com.renrirex.commerceonline.car.bean.UsingVehicleBean;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.utils.DateUtils;
import com.renrirex.commerceonline.widget.HuyListView;
import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * 用车预约详情
 */
public class VehicleUsingAc extends BaseNaviBarActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, View.OnClickListener {
    /**
     * A single parser is reused for every response.
     */
    Gson gson = new Gson();
    /**
     * Assigned by VehicleUsingAc_ViewBinding during findViews; the calendar views further down are
     * looked up in initView instead.
     */
    HuyListView lv_week;
    GridView lv_car_content;
    HuyListView lv_one;
    HuyListView lv_two;
    HuyListView lv_three;
    HuyListView lv_four;
    VehicleUsingWeekAdapter weekAdapter;
    /**
     * listAdapter through listFourAdapter show the cars at positions 0 to 3 of the response, in
     * that order.
     */
    VehicleInformationListAdapter listAdapter;
    VehicleInformationListAdapter listTwoAdapter;
    VehicleInformationListAdapter listThreeAdapter;
    VehicleInformationListAdapter listFourAdapter;
    VehicleReserveInformationAdapter reserveInformationAdapter;
    TextView mTextMonthDay;

    TextView mTextYear;

    TextView mTextLunar;

    RelativeLayout mRelativeTool;
    /**
     * The year passed to the year selector; it is set from today in initView and from each
     * selected date.
     */
    private int mYear;
    CalendarView mCalendarView;
    CalendarLayout mCalendarLayout;
    TextView mTextCurrentDay;
    /**
     * Holds the header labels behind an empty first entry, so it always has one entry more than
     * the response's day labels.
     */
    private List<String> weekList = new ArrayList<>();
    /**
     * Counts selection events since the last fetch and is reset to 1 when a fetch starts.
     */
    int select = 1;
    /**
     * Starts at 1 and grows by one per fetch, so only the very first selection bypasses the select
     * check.
     */
    int inter = 1;

    public static void show(Context context) {
        context.startActivity(new Intent(context, VehicleUsingAc.class));
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void findViews() {
        // Binding has to come before initView, which calls setAdapter on the bound list views.
        ButterKnife.bind(this);
        initView();
    }

    private void getUsingData(String day_1, String day_7) {
        // day_1 and day_7 arrive in the compact yyyyMMdd form from onCalendarSelect, and the token
        // is added to the query as well.
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/carReservation/carReservationInterface!queryCarReserveList.action?token=" + Utils.getToken() + "&useDateBegin=" + day_1 + "&useDateEnd=" + day_7;
        LogUtil.showLargeLog("Using vehicle=" + url);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String str = new String(bytes);
                // A body containing DOCTYPE is an HTML page rather than JSON, so it is dropped and
                // the views keep their previous data.
                if (str.contains("DOCTYPE")) {
                    return;
                }
                LogUtil.showLargeLog("figure of using vehicle on daily="+str);
                // The code expects data, its day labels and at least four cars; with fewer cars,
                // get throws IndexOutOfBoundsException, and the lists after the last present car
                // keep their old data.
                UsingVehicleBean bean = gson.fromJson(str, UsingVehicleBean.class);
                weekList.clear();
                //占位
                weekList.add("");
                for (int i1 = 0; i1 < bean.getData().getDateRangeCN().size(); i1++) {
                    weekList.add(bean.getData().getDateRangeCN().get(i1));
                }
                weekAdapter.setList(weekList);
                reserveInformationAdapter.setList(bean.getData().getCars());
                listAdapter.setList(bean.getData().getCars().get(0).getReservations());
                listTwoAdapter.setList(bean.getData().getCars().get(1).getReservations());
                listThreeAdapter.setList(bean.getData().getCars().get(2).getReservations());
                listFourAdapter.setList(bean.getData().getCars().get(3).getReservations());

                // Each per-car adapter also gets its car's uuid, matching the reservations it has
                // just received.
                listAdapter.setUUid(bean.getData().getCars().get(0).getUuid());
                listTwoAdapter.setUUid(bean.getData().getCars().get(1).getUuid());
                listThreeAdapter.setUUid(bean.getData().getCars().get(2).getUuid());
                listFourAdapter.setUUid(bean.getData().getCars().get(3).getUuid());
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Failures are only printed; nothing on screen changes.
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Creates the adapters, looks up the calendar header views, wires the listeners, shows today's
     * date and finally attaches the adapters to the bound lists.
     */
    protected void initView() {
        weekAdapter = new VehicleUsingWeekAdapter(VehicleUsingAc.this);
        listAdapter = new VehicleInformationListAdapter(VehicleUsingAc.this);
        listTwoAdapter = new VehicleInformationListAdapter(VehicleUsingAc.this);
        listThreeAdapter = new VehicleInformationListAdapter(VehicleUsingAc.this);
        listFourAdapter = new VehicleInformationListAdapter(VehicleUsingAc.this);
        reserveInformationAdapter = new VehicleReserveInformationAdapter(VehicleUsingAc.this);
        mTextMonthDay = (TextView) findViewById(R.id.tv_month_day);
        mTextYear = (TextView) findViewById(R.id.tv_year);
        mTextLunar = (TextView) findViewById(R.id.tv_lunar);
        mRelativeTool = (RelativeLayout) findViewById(R.id.rl_tool);
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        mTextCurrentDay = (TextView) findViewById(R.id.tv_current_day);
        // This listener reads mCalendarLayout, which is only assigned further down; that works
        // because the listener runs on a later click, not now.
        mTextMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the calendar collapsed, only the year selector opens; when it is expanded,
                // the header also hides the lunar and year labels, shows the year alone and keeps
                // the calendar layout visible.
                if (!mCalendarLayout.isExpand()) {
                    mCalendarView.showYearSelectLayout(mYear);
                    return;
                }
                mCalendarView.showYearSelectLayout(mYear);
                mTextLunar.setVisibility(View.GONE);
                mTextYear.setVisibility(View.GONE);
                mTextMonthDay.setText(String.valueOf(mYear));
                mCalendarLayout.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps the calendar back to today's date.
                mCalendarView.scrollToCurrent();
            }
        });
        mCalendarLayout = (CalendarLayout) findViewById(R.id.calendarLayout);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        // The header starts on today: the year label, the month and day, the fixed today label,
        // and the day number in the current-day badge.
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");
        mTextLunar.setText("今日");
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));

        lv_week.setAdapter(weekAdapter);
        lv_car_content.setAdapter(reserveInformationAdapter);
        lv_one.setAdapter(listAdapter);
        lv_two.setAdapter(listTwoAdapter);
        lv_three.setAdapter(listThreeAdapter);
        lv_four.setAdapter(listFourAdapter);
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void saveLog() {

    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_vehicle_using;
    }

    @Override
    public String getWinTitle() {
        return "用车预约详情";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_month_day:
                break;
        }
    }

    /**
     * Builds a calendar day that carries a marker color and text, plus one empty Scheme entry.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        calendar.addScheme(new Calendar.Scheme());
        return calendar;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // The header shows the picked month and day at once; when a fetch follows, that text is
        // replaced by the week range.
        mTextLunar.setVisibility(View.GONE);
        mTextYear.setVisibility(View.GONE);
        mTextMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        mYear = calendar.getYear();
        // Trace: both counters start at 1, so the first selection fetches because inter is 1, and
        // afterwards select is 2 and inter is 2. The next event fails both checks and only raises
        // select to 3, and the one after that fetches again. So after the first selection, every
        // second selection event sends a request.
        if (select > 2 || inter == 1) {
            LogUtil.showLargeLog(calendar.getMonth() + "月" + calendar.getDay() + "日");
            LogUtil.showLargeLog("time format=" + timeStamp2Date(calendar.getTimeInMillis(), "yyyy-MM-dd"));
            LogUtil.showLargeLog("first day =" + DateUtils.getWeekMonday(new Date(calendar.getTimeInMillis()), "yyyy-MM-dd"));
            LogUtil.showLargeLog("Sunday=" + DateUtils.getWeekSunday(new Date(calendar.getTimeInMillis()), "yyyy-MM-dd"));
            // The dashed yyyy-MM-dd strings are for the header; the request below uses compact
            // yyyyMMdd strings for the same Monday and Sunday.
            String day_1 = DateUtils.getWeekMonday(new Date(calendar.getTimeInMillis()), "yyyy-MM-dd");
            String day_7 = DateUtils.getWeekSunday(new Date(calendar.getTimeInMillis()), "yyyy-MM-dd");
            // The calendar is hidden once a week has been chosen and its data requested.
            mCalendarLayout.setVisibility(View.GONE);
            //设置 为 1
            select = 1;
            inter++;
            mTextMonthDay.setText(day_1 + "至" + day_7);
            getUsingData(DateUtils.getWeekMonday(new Date(calendar.getTimeInMillis()), "yyyyMMdd"), DateUtils.getWeekSunday(new Date(calendar.getTimeInMillis()), "yyyyMMdd"));
        }
        select++;
    }

    /**
     * A null or empty format falls back to the full date-and-time pattern; formatting uses the
     * default locale and time zone.
     */
    public static String timeStamp2Date(long timeStamp, String format) {
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(timeStamp));
    }

    @Override
    public void onYearChange(int year) {
        // Replaces the header text with the year alone while the year view changes.
        mTextMonthDay.setText(String.valueOf(year));
        LogUtil.showLargeLog("I am changed");
    }

    @Override
    public void setLeftButton(TextView textView) {
        // Leaves the screen directly; this screen has no web history to step back through.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView textView) {

    }
}
