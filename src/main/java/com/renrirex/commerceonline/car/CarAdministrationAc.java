/*
 * Shows one bookable resource (image, name, number and capacity) with a month calendar pager above
 * a list of its reservations, and lets the user cancel a reservation. On start it reads the
 * resource id from the launching Intent, requests the resource details, and fills the list from
 * reservation JSON cached in preferences under "CarDate". Every request goes through ZhqService
 * with this activity as the callback, and done() picks its handling from the integer flag sent
 * with that request. Paging the calendar steps myYear/myMonth and fetches that month's
 * reservations. cancelCar() stores one reservation's fields, fetches the resource again and opens
 * a dialog whose button sends the cancellation; on success the current month is refetched, cached,
 * and the screen is restarted.
 */
package com.renrirex.commerceonline.car;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.car.adapter.CarAdminAadpter;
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

import org.json.JSONException;
import org.json.JSONObject;

public class CarAdministrationAc extends BaseNaviBarActivity implements CalendarCarCard.OnCellClickListener, HttpCallback {

    @BindView(R.id.tvCurrentMonth)
    TextView monthText;
    @BindView(R.id.vp_calendar)
    CanotSlidingViewpager mViewPager;
    @BindView(R.id.lv_car)
    HuyListView lv_car;

    @BindView(R.id.iv_car_image)
    ImageView iv_car_image;
    @BindView(R.id.tv_car_name)
    TextView tv_car_name;
    @BindView(R.id.tv_car_number)
    TextView tv_car_number;
    @BindView(R.id.tv_car_type)
    TextView tv_car_type;
    @BindView(R.id.ll_car)
    LinearLayout ll_car;
    /**
     * Today's month as "yyyyMM", set in findViews; changeDate compares it numerically with the
     * shown month, and a successful cancel refetches this month.
     */
    String nowDate;
    String nowDay;
    CarAdminAadpter carAadpter;
    /**
     * Last selected pager position; it starts equal to the item set in setViewPager so the first
     * page change is measured against the real start page, and a higher position means one month
     * forward.
     */
    private int mCurrentIndex = 498;

    /**
     * Static handle to the most recent instance, set in findViews; the dateMessageNew case
     * finishes through it before starting a fresh copy of this screen.
     */
    public static CarAdministrationAc index;
    private CalendarViewCarAdapter<CalendarCarCard> adapter;
    /**
     * Refreshed from the adapter whenever a month's data arrives; the current position modulo its
     * length picks the card to slide.
     */
    private CalendarCarCard[] mShowViews;
    /**
     * Set by measureDirection and reset to NO_SILDE when the month response is handled, so a card
     * slides at most once per page change.
     */
    private SildeDirection mDirection = SildeDirection.NO_SILDE;
    CarDateBean carDateBean;
    CarDetailBean carDetailBean;
    Gson gson = new Gson();
    /**
     * Request flags: each value tags one ZhqService call and selects the matching case in done(),
     * so the values must stay distinct from one another.
     */
    private final int carMessage = 0x0001;
    private final int carMessageCar = 0x00BB;
    private String uuid;
    private String carUuid;
    /**
     * Year and month the calendar shows, seeded by changeDate and stepped by measureDirection with
     * year wraparound.
     */
    int myYear;
    int myMonth;
    /**
     * Moved up or down on each page change; here it is only logged.
     */
    int page = 1;
    int pos;
    int currentPosition;
    private final int dateMessage = 0x0003;
    private final int dateMessageNew = 0x0006;
    private final int carCancel = 0x0005;
    AlertDialog alertDialog;
    String time;

    /**
     * Details of the reservation picked in cancelCar, read later by the carMessageCar case to fill
     * the dialog; personUuid is what the cancel request sends.
     */
    String appointmentPerson;
    String userPerson;
    String startTime;
    String endTime;
    String startTimeArea;
    String endTimeArea;
    String personUuid;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_car;
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    public void changeDate(CustomDate date) {
        monthText.setText(date.year + "年" + date.month + "月");
        myYear = date.year;
        myMonth = date.month;
        String month = date.month + "";
        String day = date.day < 10 ? date.day + "" : date.day + "";
        month = date.month < 10 ? 0 + String.valueOf(date.month) : month;
        // Comparing as integers works because both strings are yyyyMM, so numeric order equals
        // calendar order; a month earlier than nowDate matches neither branch and leaves the pager
        // settings unchanged.
        String time = String.valueOf(date.year) + month;
        // The current month cannot be scrolled back from; later months can
        if (Integer.parseInt(time) == Integer.parseInt(nowDate)) {
            mViewPager.setScrollble(false);
            mViewPager.setRight(true);
        }
        else if (Integer.parseInt(time) > Integer.parseInt(nowDate)) {
            mViewPager.setScrollble(true);
            mViewPager.setRight(false);
        }
    }

    @Override
    public String getWinTitle() {
        return "调整预约";
    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return false;
    }

    @Override
    public void setLeftButton(TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * The right button opens a web page listing the user's own reservations, passing the token and
     * user id in the query string.
     */
    @Override
    public void setRightButton(TextView textView) {
        textView.setBackgroundResource(R.drawable.about_car_right);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ConstantData.WEBURL_DYNAMIC +
                        "/baosteelOnlineMobile/carReservation/carReservationInterface!myCarReservation.action?token=" +
                        Utils.getToken() + "&orderPersonId=" + Utils.getUserId(context);
                Intent intent = new Intent(context, CommonPlatformWebViewAct.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "");
                startActivity(intent);
            }
        });
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void saveLog() {

    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    public void clickDate(CustomDate date) {

    }

    @Override
    protected void findViews() {
        // Views must be bound before anything below or later touches them, and nowDate must be set
        // before changeDate compares against it.
        ButterKnife.bind(this);
        index = this;
        nowDate = new SimpleDateFormat("yyyyMM").format(new Date());
        nowDay = new SimpleDateFormat("yyyyMMdd").format(new Date());
        Intent intent = getIntent();
        uuid = intent.getStringExtra("uuid");
        LogUtil.showLargeLog("uuid=" + uuid);
        // The details request is asynchronous; its response is handled by the carMessage case in
        // done().
        getData(uuid);
        String carDate = PreferencesUtil.getStringPreferences(context, "CarDate");
        carDateBean = gson.fromJson(carDate, CarDateBean.class);
        carAadpter = new CarAdminAadpter(this);
        lv_car.setAdapter(carAadpter);
        // The list is filled from whatever month response was cached last, before any fresh month
        // request for this screen returns.
        carAadpter.setList(carDateBean.getData().getListCarReservation());
    }

    /**
     * Same URL as getDataDialog; only the flag differs, so this response fills the header instead
     * of opening the cancel dialog.
     */
    private void getData(String uuid) {
        String url = ConstantData.WEBURL_DYNAMIC +
                "/baosteelOnlineMobile/carReservation/carReservationInterface!queryCarInformation.action?token=" + Utils.getToken()
                + "&staffId=" + Utils.getUserId(context) + "&carUuid=" + uuid;
        new ZhqService().getCarMessage(this, carMessage, url);
    }

    /**
     * Called from cancelCar after the reservation fields are stored; its response builds the
     * cancel dialog.
     */
    private void getDataDialog(String uuid) {
        String url = ConstantData.WEBURL_DYNAMIC +
                "/baosteelOnlineMobile/carReservation/carReservationInterface!queryCarInformation.action?token=" + Utils.getToken()
                + "&staffId=" + Utils.getUserId(context) + "&carUuid=" + uuid;
        new ZhqService().getCarMessage(this, carMessageCar, url);
    }

    @Override
    protected void setViews() {
        // Three cards are handed to the adapter; done() later picks among them by position modulo
        // three.
        CalendarCarCard[] views = new CalendarCarCard[3];
        for (int i = 0; i < 3; i++) {
            views[i] = new CalendarCarCard(this, this);
        }
        adapter = new CalendarViewCarAdapter<>(views);
        setViewPager();
    }


    private void setViewPager() {
        mViewPager.setAdapter(adapter);
        // Must equal the initial mCurrentIndex, otherwise the first page change would be read as
        // the wrong direction or month.
        mViewPager.setCurrentItem(498);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Direction and month are computed and the request sent first, then
                // currentPosition is stored; the dateMessage case reads both when the month's data
                // returns.
                pos = arg0;
                measureDirection(pos);
                updateCalendarView(pos);
            }

        });
    }


    private void updateCalendarView(int arg0) {
        currentPosition = arg0;
    }

    /**
     * Moves one month per page change: from month 12 going right gives month 1 of the next year,
     * from month 1 going left gives month 12 of the previous year. An unchanged position keeps the
     * month but still refetches it. The result is the zero-padded yyyyMM stored in time.
     */
    private void measureDirection(int arg0) {
        if (arg0 > mCurrentIndex) {
            mDirection = SildeDirection.RIGHT;
            page++;
            if (myMonth < 12) {
                myMonth += 1;
            } else {
                myMonth = 1;
                myYear++;
            }

        } else if (arg0 < mCurrentIndex) {
            mDirection = SildeDirection.LEFT;
            page--;
            if (myMonth > 1) {
                myMonth -= 1;
            } else {
                myMonth = 12;
                myYear--;
            }
        }
        mCurrentIndex = arg0;
        String month = myMonth + "";
        month = myMonth < 10 ? 0 + String.valueOf(myMonth) : month;
        time = String.valueOf(myYear) + month;
        LogUtil.showLargeLog("time=" + time);
        LogUtil.showLargeLog("page=" + page);
        getDateMessage(time);

    }

    /**
     * Differs from getDateMessageNew only in its flag: this response slides a card and refreshes
     * the list, the other one caches and restarts the screen.
     */
    private void getDateMessage(String yearMonth) {
        String url = ConstantData.WEBURL_DYNAMIC +
                "/baosteelOnlineMobile/carReservation/carReservationInterface!queryCarReservationByMonth.action?token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context)
                + "&&yearMonth=" + yearMonth + "&carUuid=" + uuid;
        new ZhqService().getCarDate(this, dateMessage, url);
    }

    private void getDateMessageNew(String yearMonth) {
        String url = ConstantData.WEBURL_DYNAMIC +
                "/baosteelOnlineMobile/carReservation/carReservationInterface!queryCarReservationByMonth.action?token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context)
                + "&&yearMonth=" + yearMonth + "&carUuid=" + uuid;
        new ZhqService().getCarDate(this, dateMessageNew, url);
    }

    /**
     * Takes a reservation uuid, not a resource uuid; the response is handled by the carCancel
     * case.
     */
    public void getCancel(String uuid){
        String url = ConstantData.WEBURL_DYNAMIC+
                "/baosteelOnlineMobile/carReservation/carReservationInterface!cancelAppointment.action?token=" + Utils.getToken()  + "&uuid=" + uuid;
        new ZhqService().carCancel(this, carCancel, url);

    }

    /**
     * Failures are ignored, so a failed request leaves the screen as it was.
     */
    @Override
    public void error(String errorMsg) {

    }

    @Override
    public void done(String result, int flag) {
        switch (flag) {
            case carMessage:
                LogUtil.showLargeLog("车辆信息=" + result);
                carDetailBean = gson.fromJson(result, CarDetailBean.class);
                // A status of "500" stops here, before any data field is read.
                if (carDetailBean.getStatus().equals("500")) {
                    return;
                }
                Glide.with(this.context)
                        .load(carDetailBean.getData().getCarPicture())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_car_image).getSize(new SizeReadyCallback() {
                    @Override
                    public void onSizeReady(int width, int height) {
                    }
                });
                tv_car_name.setText(carDetailBean.getData().getCarName());
                // An orderType of "1" labels the number as a licence plate and anything else as a
                // meeting room; the capacity label is the same for both.
                if(carDetailBean.getData().getOrderType().equals("1")){
                    tv_car_number.setText("车牌号: " + carDetailBean.getData().getCarNum());
                }else {
                    tv_car_number.setText("会议室: " + carDetailBean.getData().getCarNum());
                }
                tv_car_type.setText("容纳人数: " + carDetailBean.getData().getCarType());
                break;
            case carMessageCar:
                LogUtil.showLargeLog("车辆信息=" + result);
                // Needs cancelCar to have set startTime and endTime first; for an eight-digit
                // value, characters 4–5 give the month and the rest give the day. These are taken
                // before the status check.
                String startMonth = startTime.substring(4, 6);
                String startDay = startTime.substring(6, startTime.length());
                String endMonth = endTime.substring(4, 6);
                String endDay = endTime.substring(6, endTime.length());
                carDetailBean = gson.fromJson(result, CarDetailBean.class);
                if (carDetailBean.getStatus().equals("500")) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_car_cancel, null);
                TextView tv_car_name = view.findViewById(R.id.tv_car_name);
                TextView tv_car_number = view.findViewById(R.id.tv_car_number);
                TextView tv_use_person = view.findViewById(R.id.tv_use_person);
                TextView tv_appointment_person = view.findViewById(R.id.tv_appointment_person);
                TextView tv_use_time = view.findViewById(R.id.tv_use_time);
                TextView tv_cancel_car = view.findViewById(R.id.tv_cancel_car_ok);
                tv_car_name.setText(carDetailBean.getData().getCarName());
                tv_car_number.setText("车牌:" + carDetailBean.getData().getCarNum());
                tv_use_person.setText("使用人:" + userPerson);
                tv_appointment_person.setText("预约人:" + appointmentPerson);
                // The time fields are shown as whole hours, each followed by ":00".
                tv_use_time.setText(startMonth + "月" + startDay + "日" + " " + startTimeArea + ":00" + "\n" +
                        endMonth + "月" + endDay + "日" + " " + endTimeArea + ":00");
                tv_cancel_car.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the reservation's own uuid saved by cancelCar.
                        getCancel(personUuid);
                    }
                });
                builder.setView(view);
                alertDialog = builder.create();
                alertDialog.show();
                break;
            case dateMessage:
                LogUtil.showLargeLog("车辆预约日期=" + result);
                // Cached so that findViews can fill the list from it on a later start.
                PreferencesUtil.setPreferences(context, "CarDate", result);
                carDateBean = gson.fromJson(result, CarDateBean.class);
                mShowViews = adapter.getAllItems();
                if (mDirection == SildeDirection.RIGHT) {
                    // The position modulo three picks the card at the current slot, which is told
                    // to slide forward or back to match the page change.
                    mShowViews[currentPosition % mShowViews.length].rightSlide();

                } else if (mDirection == SildeDirection.LEFT) {
                    mShowViews[currentPosition % mShowViews.length].leftSlide();
                }
                mDirection = SildeDirection.NO_SILDE;
                carAadpter.setList(carDateBean.getData().getListCarReservation());
                break;
            case carCancel:
                LogUtil.showLargeLog("取消预约="+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String mess = jsonObject.getString("msg");
                    // On status "200" this refetches today's month (nowDate), not the month being
                    // viewed, using the flag that restarts the screen; any other status shows the
                    // server's msg.
                    if(status.equals("200")){
                        getDateMessageNew(nowDate);
                    }else {
                        toast(mess);
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed, so nothing on screen changes.
                    e.printStackTrace();
                }
                break;
            case dateMessageNew:
                LogUtil.showLargeLog("车辆预约日期new="+result);
                // The fresh result is cached before the restart so the new instance's findViews
                // lists it.
                PreferencesUtil.setPreferences(context, "CarDate", result);
                carDateBean = gson.fromJson(result, CarDateBean.class);
                // Restart this screen so it reloads with the refreshed reservations
                index.finish();
                Intent intent = new Intent(ExitApplication.context,CarAdministrationAc.class);
                intent.putExtra("uuid",uuid);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * Reads one reservation from JSON; any missing key throws before getDataDialog runs, so no
     * dialog opens, and fields already read stay overwritten.
     */
    public void cancelCar(String json) {
        LogUtil.showLargeLog("对话框json=" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String carUuid = jsonObject.getString("carUuid");
            appointmentPerson = jsonObject.getString("orderPersonName");
            userPerson = jsonObject.getString("userName");
            startTime = jsonObject.getString("useDateBegin");
            endTime = jsonObject.getString("useDateEnd");
            startTimeArea = jsonObject.getString("useTimeBegin");
            endTimeArea = jsonObject.getString("useTimeEnd");
            personUuid = jsonObject.getString("uuid");
            getDataDialog(carUuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Direction of the last page change, consumed by the dateMessage case.
     */
    enum SildeDirection {
        RIGHT, LEFT, NO_SILDE;
    }


}
