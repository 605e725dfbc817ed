/*
 * Shows one vehicle or meeting room with a swipeable month calendar of its reservations, and lets
 * the user pick a free future day to book. findViews records today's month and day, asks the
 * server for the item's details and restores the last cached month data; setViews then builds
 * three calendar cards and puts the pager on page 498. Each page change first works out the swipe
 * direction and new month, then requests that month. Both server replies arrive in done, tagged by
 * request type: one fills the header, the other slides the current card and refreshes the
 * reservation list. Taps on the cards come back through clickDate and changeDate.
 */
package com.renrirex.commerceonline.car;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.car.adapter.CarAadpter;
import com.renrirex.commerceonline.car.bean.CarDateBean;
import com.renrirex.commerceonline.car.bean.CarDetailBean;
import com.renrirex.commerceonline.check.CustomDate;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.net.HttpCallback;
import com.renrirex.commerceonline.net.http.ZhqService;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.renrirex.commerceonline.widget.CanotSlidingViewpager;
import com.renrirex.commerceonline.widget.HuyListView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CarAc extends BaseNaviBarActivity implements CalendarCarCard.OnCellClickListener, HttpCallback {


    TextView monthText;
    CanotSlidingViewpager mViewPager;
    CarAadpter carAadpter;
    int currentPage;
    HuyListView lv_car;
    ImageView iv_car_image;
    TextView tv_car_name;
    TextView tv_car_number;
    TextView tv_car_type;
    CarDetailBean carDetailBean;
    /**
     * Static handle to the live instance, set in findViews and cleared in onDestroy.
     */
    public static CarAc index = null;

    private CalendarViewCarAdapter<CalendarCarCard> adapter;
    private CalendarCarCard[] mShowViews;

    // starting page of the calendar pager
    private int mCurrentIndex = 498;

    enum SildeDirection {RIGHT, LEFT, NO_SILDE;}

    /**
     * Set by measureDirection on each page change and used once by the next month reply in done.
     */
    private SildeDirection mDirection = SildeDirection.NO_SILDE;

    Gson gson = new Gson();

    /**
     * Year and month of the shown page as yyyyMM, rebuilt by measureDirection and sent with each
     * month request.
     */
    String time;
    /**
     * Request tag for the details call, which done matches on; dateMessage (3) tags the month
     * call.
     */
    private final int carMessage = 1;
    int page = 1;

    //消息签名：1.车辆信息。
    @Override
    public void done(String t_data, int type) {
        switch (type) {
            case carMessage:
                LogUtil.showLargeLog("车辆信息=" + t_data);

                carDetailBean = gson.fromJson(t_data, CarDetailBean.class);

                Glide.with(context).load(carDetailBean.getData().getCarPicture())
                        .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_car_image)
                        .getSize(new SizeReadyCallback() {
                            @Override
                            public void onSizeReady(int width, int height) {
                            }
                        });

                tv_car_name.setText(carDetailBean.getData().getCarName());
                // orderType "1" labels carNum as a plate number; any other value labels it as a
                // meeting room and also replaces the window title.
                if (carDetailBean.getData().getOrderType().equals("1")) {
                    tv_car_number.setText("车牌号: " + carDetailBean.getData().getCarNum());
                } else {
                    tv_car_number.setText("会议室: " + carDetailBean.getData().getCarNum());
                    winTitle.setText("会议室使用信息");
                }
                tv_car_type.setText("容纳人数: " + carDetailBean.getData().getCarType());
                break;

            case dateMessage:
                LogUtil.showLargeLog("车辆预约日期=" + t_data);
                // The raw JSON is cached before parsing, so findViews can show the last loaded
                // month the next time the screen opens.
                PreferencesUtil.setPreferences(context, "CarDate", t_data);
                carDateBean = gson.fromJson(t_data, CarDateBean.class);
                mShowViews = adapter.getAllItems();

                // The card slide waits until the month's data has been parsed. currentPage modulo
                // 3 picks which of the three cards is shown, so page 499 uses card 1.
                if (mDirection == SildeDirection.RIGHT) {
                    mShowViews[currentPage % mShowViews.length].rightSlide();
                } else if (mDirection == SildeDirection.LEFT) {
                    mShowViews[currentPage % mShowViews.length].leftSlide();
                }
                // Reset so that a later reply without a page change does not slide the card again.
                mDirection = SildeDirection.NO_SILDE;

                carAadpter.setList(carDateBean.getData().getListCarReservation());
                break;
        }
    }

    CarDateBean carDateBean;

    @Override
    public void error(String msg) {
        // Any failed request, details or month, gets the same retry toast.
        toast("请重新尝试");
    }

    @Override
    public void clickDate(CustomDate date) {
        // Day and month are zero-padded so the yyyyMMdd string compares as a number with nowDay;
        // day 7 of month 4 ends in 0407.
        String dayS = date.day + "";
        if (date.day < 10) {
            dayS = "0" + String.valueOf(date.day);
        }
        String monthS = date.month + "";
        if (date.month < 10) {
            monthS = "0" + String.valueOf(date.month);
        }
        String myday = String.valueOf(date.year) + monthS + dayS;
        String myShow = String.valueOf(date.year) + "-" + monthS + "-" + dayS;
        // Days before today are refused; today itself passes.
        if (Integer.parseInt(myday) < Integer.parseInt(nowDay)) {
            toast("该日期无法预约");
        } else {
            // An entry of type "1" whose date equals the tapped day means the day is fully booked.
            // With no month data loaded yet, the scan is skipped and booking goes ahead.
            for (int i = 0; carDateBean != null && i < carDateBean.getData().getListDateMaps().size(); i++) {
                if (carDateBean.getData().getListDateMaps().get(i).getDateInfoMap().getType().equals("1")) {
                    if (carDateBean.getData().getListDateMaps().get(i).getDate().equals(myday)) {
                        toast("该日期已预约满额");
                        return;
                    }
                }
            }
            // The chosen day is stored in preferences as well as passed in the intent, together
            // with the item's uuid.
            PreferencesUtil.setPreferences(context, "myDate", myday);
            Intent intent = new Intent(context, AppointmentCarAc.class);
            intent.putExtra("time", myday);
            LogUtil.showLargeLog("time=" + myday);
            intent.putExtra("showTime", myShow);
            LogUtil.showLargeLog("showTime=" + myShow);
            intent.putExtra("uuid", uuid);
            startActivity(intent);

        }
    }

    String nowDay;

    @Override
    public void changeDate(CustomDate date) {
        // Keeps myYear and myMonth in step with the card shown, so measureDirection counts from
        // it.
        monthText.setText(date.year + "年" + date.month + "月");
        myYear = date.year;
        myMonth = date.month;
        int myday = date.day;
        String dayS = date.day + "";
        if (date.day < 10) {
            dayS = "0" + String.valueOf(date.day);
        }
        String monthS = date.month + "";
        if (date.month < 10) {
            monthS = "0" + String.valueOf(date.month);
        }
        String myTime = String.valueOf(date.year) + monthS;
        // Compares the shown month with the current month as yyyyMM numbers. On the current month
        // the pager is made non-scrollable and setRight(true) is applied, and on a later month
        // both are reversed. An earlier month leaves both flags as they were.
        if (Integer.parseInt(myTime) == Integer.parseInt(nowDate)) {
            mViewPager.setScrollble(false);
            mViewPager.setRight(true);
        } else {
            if (Integer.parseInt(myTime) > Integer.parseInt(nowDate)) {
                mViewPager.setScrollble(true);
                mViewPager.setRight(false);
            }
        }
    }

    String nowDate;

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void getShowData() {

    }

    String uuid;

    @Override
    protected void findViews() {
        ButterKnife.bind(this);
        index = this;
        // Clears any day stored by an earlier booking.
        PreferencesUtil.setPreferences(ExitApplication.context, "myDate", "");
        // Today's month and day are fixed when the screen opens and are later compared as integers
        // in changeDate and clickDate.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM");
        nowDate = simpleDateFormat.format(new Date());
        SimpleDateFormat simpleDateFormatday = new SimpleDateFormat("yyyyMMdd");
        nowDay = simpleDateFormatday.format(new Date());
        uuid = getIntent().getStringExtra("uuid");
        // Details are requested by uuid, while the month list starts from the JSON that done
        // cached on an earlier visit.
        getData(uuid);
        carDateBean = gson.fromJson(PreferencesUtil.getStringPreferences(context, "CarDate"), CarDateBean.class);

        carAadpter = new CarAadpter(this);
        lv_car.setAdapter(carAadpter);
        // nothing cached yet on the first visit
        if (carDateBean != null) {
            carAadpter.setList(carDateBean.getData().getListCarReservation());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the handle only if no newer instance has replaced it.
        if (index == this) {
            index = null;
        }
    }

    private void getData(String uuid) {
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/carReservation/carReservationInterface!queryCarInformation.action?token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context) + "&carUuid=" + uuid;
        // The reply comes back to done with type carMessage.
        new ZhqService().getCarMessage(this, carMessage, url);
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void setViews() {

        // Three cards are created and handed to the adapter; done picks among them by page modulo
        // 3.
        CalendarCarCard[] views = new CalendarCarCard[3];
        for (int i = 0; i < 3; i++) {
            views[i] = new CalendarCarCard(this, this);
        }

        adapter = new CalendarViewCarAdapter<CalendarCarCard>(views);
        setViewPager();
    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void saveLog() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_car;
    }

    @Override
    public String getWinTitle() {
        return "车辆使用信息";
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return false;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public void setLeftButton(TextView btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView btn) {
        btn.setBackgroundResource(R.drawable.about_car_right);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user's own reservations in a web view, identified by token and user
                // id, with an empty title.
                String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/carReservation/carReservationInterface!myCarReservation.action?"
                        + "token=" + Utils.getToken() + "&orderPersonId=" + Utils.getUserId(context);

                Intent intent = new Intent(context,
                        CommonPlatformWebViewAct.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "");
                startActivity(intent);


            }
        });

    }

    private void setViewPager() {

        mViewPager.setAdapter(adapter);
        // Page 498 must match the starting mCurrentIndex, or the first swipe would be measured
        // from the wrong page.
        mViewPager.setCurrentItem(498);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // measureDirection has to run first, because it builds the time string that
                // updateCalendarView sends.
                pos = arg0;
                measureDirection(pos);
                updateCalendarView(pos);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void updateCalendarView(int arg0) {
        currentPage = arg0;
        getDateMessage(time);
    }

    private void measureDirection(int arg0) {
        LogUtil.showLargeLog("arg0=" + arg0);
        LogUtil.showLargeLog("mCurrentIndex=" + mCurrentIndex);
        // Moves one month per page change and wraps the year: from month 12 a right move gives
        // month 1 of the next year, and from month 1 a left move gives month 12 of the previous
        // year. An unchanged page keeps the month and the direction.
        if (arg0 > mCurrentIndex) {
            mDirection = SildeDirection.RIGHT;
            if (myMonth < 12) {
                myMonth = myMonth + 1;
            } else {
                myMonth = 1;
                myYear = myYear + 1;
            }
        } else if (arg0 < mCurrentIndex) {
            mDirection = SildeDirection.LEFT;
            if (myMonth > 1) {
                myMonth = myMonth - 1;
            } else {
                myMonth = 12;
                myYear = myYear - 1;
            }
        }
        // Remembered so that the next page change compares against this page.
        mCurrentIndex = arg0;

        // Pads the month, so month 9 of year Y gives Y followed by 09.
        String monthS = myMonth + "";
        if (myMonth < 10) {
            monthS = "0" + String.valueOf(myMonth);
        }
        time = String.valueOf(myYear) + monthS;
        LogUtil.showLargeLog("time=" + time);
    }

    int myYear;
    int myMonth;
    int pos;

    private final int dateMessage = 3;

    private void getDateMessage(String time) {
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/carReservation/carReservationInterface!queryCarReservationByMonth.action?token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context) + "&&yearMonth=" + time + "&carUuid="+uuid;
        // The reply comes back to done with type dateMessage.
        new ZhqService().getCarDate(this, dateMessage, url);
    }
}
