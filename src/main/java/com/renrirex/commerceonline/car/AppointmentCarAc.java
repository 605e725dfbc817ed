/*
 * Runs the screen for booking one vehicle or meeting room, identified by the uuid extra, for a
 * start and end day. On creation it looks up and shows the resource's details. Tapping either time
 * field fetches the current month's reservations, and only then builds a calendar dialog of three
 * pager cards. Paging the calendar works out the target year-month and fetches that month. Day
 * taps are checked against today and against fully booked days before the chosen day is written to
 * the start or end field. All network results return through done, routed by request code, and
 * submitting posts the form as JSON.
 */
package com.renrirex.commerceonline.car;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrirex.baoxiaodi.R;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentCarAc extends BaseNaviBarActivity implements CalendarCarCard.OnCellClickListener, HttpCallback {

    /**
     * Which field the calendar dialog fills: 1 for the start time, 2 for the end time. The two
     * time-field click handlers set it before the dialog is built.
     */
    int type = 1;
    String startTime;

    @BindView(R.id.ed_use_person)
    EditText ed_use_person;

    @BindView(R.id.tv_end_time)
    TextView tv_end_time;

    @BindView(R.id.tv_start_time)
    TextView tv_start_time;

    @BindView(R.id.ed_appointment_person)
    TextView ed_appointment_person;

    @BindView(R.id.tv_use_to_what)
    EditText tv_use_to_what;

    @BindView(R.id.ed_car_message)
    EditText ed_car_message;

    @BindView(R.id.iv_car_image)
    ImageView iv_car_image;

    @BindView(R.id.tv_car_name)
    TextView tv_car_name;

    @BindView(R.id.tv_car_number)
    TextView tv_car_number;

    @BindView(R.id.tv_car_type)
    TextView tv_car_type;

    @BindView(R.id.tv_show_note)
    TextView tv_show_note;

    /**
     * myDate holds the picked day as yyyyMMdd and showTime holds the same day as yyyy-MM-dd.
     * clickDate sets both, and showTime stays null until a valid day is picked, which the confirm
     * button checks.
     */
    String myDate;
    String showTime;

    /**
     * Request codes passed to the service and matched in done. Being constant-initialised final
     * fields, they are compile-time constants, which lets them serve as switch case labels; their
     * values must stay distinct.
     */
    private final int carMessage = 1;
    /**
     * Pager position last seen by measureDirection. It starts at 498, the item the dialog opens
     * on, so the first swipe is measured against the opening page.
     */
    private int mCurrentIndex=498;
    /**
     * Direction of the last page change. It is used and reset to NO_SILDE when that month's data
     * arrives in done.
     */
    private CarAc.SildeDirection mDirection= CarAc.SildeDirection.NO_SILDE;
    String commitStartTime="";
    String commitEndTime="";

    /**
     * 页卡
     */
    CanotSlidingViewpager mViewPager;

    /**
     * 当前月份
     */
    TextView monthText;
    AlertDialog alertDialog;
    private CalendarCarCard[] mShowViews;
    private final int dateMessage = 3;
    private final int dateNowMessage = 985;
    String nowtime;


    /**
     * Day strings collected from reservation responses. findViews fills it from the cached entry,
     * and every month response extends it.
     */
    List<String> dateTime = new ArrayList<>();
    /**
     * Current year-month as yyyyMM, set once in findViews. It is the month fetched when a time
     * field is tapped and the lower bound for paging.
     */
    String nowDate;
    int myMonth;
    int myYear;
    String time;

    private CalendarViewCarAdapter<CalendarCarCard> adapter;
    /**
     * Page selected last, used in done to pick which of the three cards slides.
     */
    int pagerPosition;
    /**
     * 当前滑动的页
     */
    int pos;

    /**
     * 车辆Uuid
     */
    String uuid;

    String nowMonth;
    String nowDay;

    private final int carAppointment = 2;
    Gson gson = new Gson();

    /**
     * Parsed reservation data of the most recently received month; clickDate reads it to reject
     * fully booked days.
     */
    public CarDateBean carDateBean;
    CarDetailBean carDetailBean;
    String huyTime;

    /**
     * 车辆预约uuid
     */
    String carUUid;

    List<String> myList = new ArrayList<>();
    int page = 1;
    int carType;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_appointment_car;
    }

    @Override
    public void setLeftButton(TextView view) {
        // The left bar button closes the screen without submitting anything.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView view) {
        view.setBackgroundResource(R.drawable.about_car_right);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user's own reservations as a web page, passing the session token and
                // user id as query parameters.
                String url=ConstantData.WEBURL_DYNAMIC+"/baosteelOnlineMobile/carReservation/carReservationInterface!myCarReservation.action?token="+Utils.getToken()+"&orderPersonId="+Utils.getUserId(context);
                Intent intent = new Intent(context, CommonPlatformWebViewAct.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void findViews() {
        // Views must be bound before any of the setText calls below.
        ButterKnife.bind(this);
        if (getIntent()!=null){
            // The same extra seeds both fields, so a booking covers a single day unless the user
            // picks a different end.
            startTime=getIntent().getStringExtra("showTime");
            tv_start_time.setText(startTime);
            tv_end_time.setText(startTime);
        }
        // Today's hour, month, year-month and full date are captured once, so a screen left open
        // past midnight keeps comparing against the day it opened.
        nowtime = (new SimpleDateFormat("HH")).format(new Date());
        nowMonth=(new SimpleDateFormat("MM")).format(new Date());
        LogUtil.showLargeLog("nowtime=" + nowtime);
        nowDate=(new SimpleDateFormat("yyyyMM")).format(new Date());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

        // Uses a CarDate entry stored in preferences, if there is one.
        carDateBean = gson.fromJson(PreferencesUtil.getStringPreferences(context,"CarDate"),CarDateBean.class);
        LogUtil.showLargeLog("车辆预约信息="+gson.toJson(carDateBean));

        nowDay=format.format(new Date());

        // Starts the detail lookup; its response arrives in done under carMessage.
        uuid = getIntent().getStringExtra("uuid");
        getData(uuid);

        ed_appointment_person.setText(Utils.getUserName(context));

        ed_use_person.setText(Utils.getUserName(context));

        LogUtil.showLargeLog("carDateBean="+gson.toJson(carDateBean));
        // The null check sits in the loop condition, so with no cached bean the loop does not run
        // and dateTime stays empty.
        for (int i=0;carDateBean!=null && i<carDateBean.getData().getListDateMaps().size();i++){
            dateTime.add(carDateBean.getData().getListDateMaps().get(i).getDate());
        }

    }

    /**
     * Builds the detail query from the token, user id and car uuid and sends it tagged carMessage,
     * so done fills the header views.
     */
    private void getData(String uuid) {
        String url=ConstantData.WEBURL_DYNAMIC+"/baosteelOnlineMobile/carReservation/carReservationInterface!queryCarInformation.action?token="+Utils.getToken()+"&staffId="+Utils.getUserId(context)+"&carUuid="+uuid;
        ZhqService service=new ZhqService();
        service.getCarMessage(this,carMessage,url);
    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @OnClick(R.id.tv_start_time)
    void setStartTime(View view) {
        // Both time fields fetch the current month first; the dialog only appears once that
        // response reaches done under dateNowMessage.
        type = 1;
        getNowDateMessage();
    }

    @OnClick(R.id.tv_end_time)
    void setendTime(View view) {
        type = 2;
        getNowDateMessage();

    }

    @OnClick(R.id.tv_commit)
    void commit(View view) {
        if (check()) {
            commit();
        }
    }

    /**
     * Checks in order: the user name is non-empty, the start field no longer shows its placeholder
     * text, and the end field likewise. The first failure shows its toast and returns false, so at
     * most one message appears.
     */
    private boolean check() {
        if (ed_use_person.getText().toString().length() < 1) {
            toast("请填写使用人姓名");
            return false;
        } else {
            if (tv_start_time.getText().toString().equals("开始时间")) {
                toast("请选择预约开始时间");
                return false;
            } else {
                if (tv_end_time.getText().toString().equals("结束时间")) {
                    toast("请选择预约结束时间");
                    return false;
                } else {
                    return true;
                }
            }
        }

    }

    @Override
    public boolean onlyLeftNaviButton() {
        return false;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }


    /**
     * 时间弹框
     */

    private void timeDialog() {
        // Resets paging state for a fresh dialog. The pager restarts at item 498 and the month
        // counter at the current month, so every dialog begins on this month.
        page = 1;
        mCurrentIndex =498;
        time = nowtime;
        myMonth=Integer.parseInt(nowMonth);
        // Clearing showTime forces a day to be picked in this dialog before confirm is accepted.
        showTime = null;
        carType=type;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(AppointmentCarAc.this).inflate(R.layout.dialog_time, null);
        mViewPager = (CanotSlidingViewpager) view.findViewById(R.id.vp_calendar);
        monthText = (TextView) view.findViewById(R.id.tvCurrentMonth);

        TextView tv_cancel=(TextView)view.findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        TextView tv_sure=(TextView)view.findViewById(R.id.tv_sure);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm writes the picked day to the field that type names. The yyyyMMdd value
                // is kept in commitStartTime or commitEndTime, and the dashed form is shown.
                if (showTime == null) {
                    toast("请选择日期");
                    return;
                }
                if (type == 1) {
                    commitStartTime=myDate;
                    tv_start_time.setText(showTime);
                    alertDialog.dismiss();
                }
                if (type == 2) {
                    commitEndTime=myDate;
                    tv_end_time.setText(showTime);
                    alertDialog.dismiss();
                }

            }
        });

        // Three cards are shared by all pager positions; done picks one by position modulo three.
        CalendarCarCard[] views = new CalendarCarCard[3];
        for (int i = 0; i < 3; i++) {
            views[i] = new CalendarCarCard(AppointmentCarAc.this, this);
        }
        adapter = new CalendarViewCarAdapter<CalendarCarCard>(views);
        setViewPager();
        builder.setView(view);
        // alertDialog is assigned before show, so the cancel and confirm listeners created above
        // find it set when clicked.
        alertDialog = builder.create();
        alertDialog.show();
    }

    private void setViewPager() {
        mViewPager.setAdapter(adapter);
        // The start item is set before the listener is attached, so opening on 498 does not
        // trigger a month fetch.
        mViewPager.setCurrentItem(498);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                pos=arg0;
                LogUtil.showLargeLog("pos="+pos);
                // Direction and target month must be updated before the fetch, because
                // updateCalendarView sends the time that measureDirection has just computed.
                measureDirection(pos);
                updateCalendarView(pos);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });

    }

    /**
     * Remembers the page so the response can slide the right card, then fetches the month held in
     * time.
     */
    private void updateCalendarView(int position) {
       pagerPosition=position;
        getDateMessage(time);
            }

    /**
     * Requests the given yyyyMM month for this car, tagged dateMessage so done slides a card when
     * it returns.
     */
    private void getDateMessage(String time) {
        String url=ConstantData.WEBURL_DYNAMIC+"/baosteelOnlineMobile/carReservation/carReservationInterface!queryCarReservationByMonth.action?token="+Utils.getToken()+"&staffId="+Utils.getUserId(context)+"&&yearMonth="+time+"&carUuid="+uuid;
        ZhqService service=new ZhqService();
        service.getCarDate(AppointmentCarAc.this,dateMessage,url);
    }

    /**
     * Same query for the current month, tagged dateNowMessage so its response opens the dialog.
     */
    private void getNowDateMessage() {
        String url=ConstantData.WEBURL_DYNAMIC+"/baosteelOnlineMobile/carReservation/carReservationInterface!queryCarReservationByMonth.action?token="+Utils.getToken()+"&staffId="+Utils.getUserId(context)+"&&yearMonth="+nowDate+"&carUuid="+uuid;
        ZhqService service=new ZhqService();
        service.getCarDate(AppointmentCarAc.this,dateNowMessage,url);
    }


    @Override
    public void done(String data, int requestCode) {
        switch (requestCode) {
            // Detail response: fills the image, name, number and capacity. An orderType other than
            // "1" switches the number label, title and hint to the meeting-room wording and hides
            // the note.
            case carMessage:
                LogUtil.showLargeLog("车辆信息="+data);
                carDetailBean=gson.fromJson(data,CarDetailBean.class);

                Glide.with(context).load(carDetailBean.getData().getCarPicture()).centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_car_image).getSize(new SizeReadyCallback() {
                    @Override
                    public void onSizeReady(int width, int height) {

                    }
                });
                tv_car_name.setText(carDetailBean.getData().getCarName());
                if (carDetailBean.getData().getOrderType().equals("1")){
                    tv_car_number.setText("车牌号: "+carDetailBean.getData().getCarNum());
                }else {
                    tv_car_number.setText("会议室: "+carDetailBean.getData().getCarNum());
                    winTitle.setText("会议室预约");
                    tv_use_to_what.setHint("请简要说明会议室议程");
                    tv_show_note.setVisibility(View.INVISIBLE);
                }
                tv_car_type.setText("容纳人数: "+carDetailBean.getData().getCarType());

                break;

            // Parses status and the data uuid. Status "200" closes the screen held in CarAc.index
            // and this one, then opens the reservation page with a timestamp parameter v, so each
            // load has a distinct URL.
            case carAppointment:
                LogUtil.showLargeLog("车辆预约=" + data);
                try {
                    JSONObject object = new JSONObject(data);
                    String status = object.getString("status");
                    object.getString("msg");
                    if (status.equals("200")) {
                        carUUid=object.getJSONObject("data").getString("uuid");
                        if (CarAc.index != null) {
                            CarAc.index.finish();
                        }
                        AppointmentCarAc.this.finish();
                        Intent intent = new Intent(context, CommonPlatformWebViewAct.class);
                        intent.putExtra(
                                "url",
                                ConstantData.WEBURL_DYNAMIC
                                        + "/baosteelOnlineMobile/carReservation/carReservationInterface!queryCarReservation.action?token="+ Utils.getToken()+"&staffId="+Utils.getUserId(ExitApplication.context)+"&v="+ System.currentTimeMillis());
                        intent.putExtra("title", "");
                        startActivity(intent);
                        toast("预约成功");
                    } else {
                        toast("预约失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // Month page response: it is cached, parsed, and then the card at pagerPosition modulo
            // three slides in the recorded direction; for example, position 499 gives 499 % 3 = 1,
            // the second card. The direction is reset so a repeated response does not slide again,
            // and the month's dates are appended to dateTime.
            case dateMessage:
                LogUtil.showLargeLog("车辆预约日期="+data);
                PreferencesUtil.setPreferences(context,"CarDate",data);
                carDateBean=gson.fromJson(data,CarDateBean.class);
                mShowViews = adapter.getAllItems();
                if (mDirection== CarAc.SildeDirection.RIGHT){
                    mShowViews[pagerPosition %mShowViews.length].rightSlide();
                }else if (mDirection == CarAc.SildeDirection.LEFT) {
                    mShowViews[pagerPosition % mShowViews.length].leftSlide();
                }
                mDirection = CarAc.SildeDirection.NO_SILDE;
                for (int i=0;i<carDateBean.getData().getListDateMaps().size();i++){
                    dateTime.add(carDateBean.getData().getListDateMaps().get(i).getDate());
                }
                break;
            // Opening response: it is cached and parsed so clickDate can check the current month,
            // and only then is the dialog built.
            case dateNowMessage:
                LogUtil.showLargeLog("车辆预约日期=" + data);
                PreferencesUtil.setPreferences(context,"CarDate",data);
                carDateBean=gson.fromJson(data,CarDateBean.class);
                timeDialog();
                break;
        }

    }

    @Override
    public void error(String message) {

    }

    /**
     * Collects the form into a map, serialises it with Gson and posts it as the single jsonData
     * parameter. Dates are sent by stripping hyphens from the displayed text, so a field showing
     * yyyy-MM-dd is sent as yyyyMMdd.
     */
    private void commit() {
        String url=ConstantData.WEBURL_DYNAMIC+"/baosteelOnlineMobile/carReservation/carReservationInterface!insertCarReservation.action?token="+Utils.getToken();
        Map<String,Object> map=new HashMap<>();
        map.put("carUuid",uuid);
        map.put("orderPersonName",ed_appointment_person.getText().toString().trim());
        map.put("orderPersonId",Utils.getUserId(context));
        map.put("createPersonId",Utils.getUserId(context));
        map.put("createPersonName",Utils.getUserName(context));
        map.put("userName",ed_use_person.getText().toString().trim());
        map.put("useDateBegin",tv_start_time.getText().toString().replace("-",""));
        map.put("useDateEnd",tv_end_time.getText().toString().replace("-",""));
        map.put("application",tv_use_to_what.getText().toString().trim());
        map.put("remark",ed_car_message.getText().toString().trim());
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("jsonData",gson.toJson(map));
        LogUtil.showLargeLog("车辆预约Json="+gson.toJson(map));
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String data=new String(bytes);
                try {
                    // The body is URL-decoded as UTF-8 before JSON parsing. A decoding or parsing
                    // error, or any other exception on the success path, ends in the failure
                    // toast.
                    String json= URLDecoder.decode(data, "UTF-8");
                    LogUtil.showLargeLog("车辆预约="+json);
                    try {
                        JSONObject object=new JSONObject(json);
                        String status=object.getString("status");
                        object.getString("msg");
                        // Same success handling as the carAppointment case in done, reached
                        // through the activity reference because this runs inside the handler.
                        if (status.equals("200")){
                            carUUid=object.getJSONObject("data").getString("uuid");
                            if (CarAc.index != null) {
                                CarAc.index.finish();
                            }
                            AppointmentCarAc.this.context.finish();
                            Intent intent = new Intent(AppointmentCarAc.this.context, CommonPlatformWebViewAct.class);
                            intent.putExtra(
                                    "url",
                                    ConstantData.WEBURL_DYNAMIC
                                            + "/baosteelOnlineMobile/carReservation/carReservationInterface!queryCarReservation.action?token="+ Utils.getToken()+"&staffId="+Utils.getUserId(ExitApplication.context)+"&v="+ System.currentTimeMillis());
                            intent.putExtra("title", "");
                            AppointmentCarAc.this.startActivity(intent);
                            toast("预约成功");
                        }else {
                            toast("预约失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        toast("预约失败");
                    }
                } catch (Exception e) {
                   e.printStackTrace();
                   toast("预约失败");
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Transport or HTTP error: only the failure toast is shown, and the form stays as
                // filled in.
                throwable.printStackTrace();
                toast("预约失败");
            }
        });
    }

    @Override
    public String getWinTitle() {
        return "用车预约";
    }

    /**
     * 滑动方向判断
     */
    private void measureDirection(int arg0) {
        // Compares the new position with the last one to step the month: a higher position moves
        // forward and a lower one moves back, wrapping the year. For example, month 12 forward
        // becomes 1 with myYear plus one, and month 1 back becomes 12 with myYear minus one; an
        // equal position changes nothing.
        LogUtil.showLargeLog("arg0=" + arg0);
        LogUtil.showLargeLog("mCurrentIndex=" + mCurrentIndex);
        if (arg0 > mCurrentIndex) {
            mDirection = CarAc.SildeDirection.RIGHT;
            if (myMonth<12){
                myMonth++;
            }else {
                myMonth=1;
                myYear++;
            }
            LogUtil.showLargeLog("myMonthRight="+myMonth);
        } else if (arg0 < mCurrentIndex) {
            mDirection = CarAc.SildeDirection.LEFT;

            if (myMonth>1){
                myMonth--;
            }else {
                myMonth=12;
                myYear--;
            }
            LogUtil.showLargeLog("myMonthLeft="+myMonth);
        }
        mCurrentIndex = arg0;

        String data;
        // Pads the month to two digits so time is a six-digit yyyyMM; for example, 3 gives "03".
        if (myMonth<10){
            data=String.valueOf(myMonth);
            data="0"+data;
        }else {
            data=String.valueOf(myMonth);
        }
        time = String.valueOf(myYear)+data;
        // Any month before the current one is clamped to nowDate. Comparing them as integers works
        // because both strings are fixed-width yyyyMM.
        if (Integer.parseInt(time)<Integer.parseInt(nowDate)){
            time=nowDate;
        }
        LogUtil.showLargeLog("time=" + time);
        LogUtil.showLargeLog("nowTime=" + nowDate);
        LogUtil.showLargeLog("page=" + page);

    }

    @Override
    public void clickDate(CustomDate date) {
        LogUtil.showLargeLog("选择月="+date.month);
        Integer.parseInt(nowtime);
        // Day and month are zero-padded so pickedDate is a fixed eight-digit yyyyMMdd that
        // compares numerically with nowDay; for example, day 5 of month 3 appends "03" then "05"
        // to the year.
        String showDay = "" + date.day;
        if (date.day < 10) {
            showDay = "0" + date.day;
        }
        String showMonth = "" + date.month;
        if (date.month < 10) {
            showMonth = "0" + date.month;
        }
        String pickedDate = date.year + showMonth + showDay;
        // showTime is cleared first, so a rejected or past day leaves nothing for confirm to
        // accept.
        showTime = null;
        myList.clear();
        LogUtil.showLargeLog("myDate="+pickedDate);
        LogUtil.showLargeLog("nowDay="+nowDay);
        // Days before today are ignored without a message.
        if (Integer.parseInt(pickedDate)>=Integer.parseInt(nowDay)){
        for (int i=0;i<carDateBean.getData().getListDateMaps().size();i++){
            // An entry whose dateInfoMap type is "1" on the picked day rejects it with a toast;
            // entries of other types allow the pick.
            if (carDateBean.getData().getListDateMaps().get(i).getDateInfoMap().getType().equals("1")){
                if (carDateBean.getData().getListDateMaps().get(i).getDate().equals(pickedDate)){
                    toast("该日期已预约满额");
                    return;
                }
            }
        }
            myDate = pickedDate;
            showTime=date.year + "-" + showMonth + "-" + showDay;
            // The accepted day is also stored in preferences under myDate.
            PreferencesUtil.setPreferences(ExitApplication.context,"myDate",myDate);
            LogUtil.showLargeLog("showTime="+showTime);
         }
    }

    @Override
    public void changeDate(CustomDate date) {
        // Called with the month a card shows. It keeps myYear and myMonth in step with that month,
        // so measureDirection steps from the displayed month.
        monthText.setText(date.year + "年" + date.month + "月");
        myYear=date.year;
        myMonth=date.month;
        String showMonth=""+date.month;
        if (date.month<10){
            showMonth="0"+date.month;
        }
        String chooseData=date.year+""+showMonth;
        // At the current month the pager gets setScrollble(false) and setRight(true), and at a
        // later month setScrollble(true) and setRight(false). An earlier month leaves both flags
        // as they were.
        if (Integer.parseInt(chooseData)==Integer.parseInt(nowDate)){
            mViewPager.setScrollble(false);
            mViewPager.setRight(true);
        }else if (Integer.parseInt(chooseData)>Integer.parseInt(nowDate)){
            mViewPager.setScrollble(true);
            mViewPager.setRight(false);
        }
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void saveLog() {
        // Records a visit to this screen through dbHelper with three fixed labels.
        dbHelper.insertOperation("首页", "车辆使用信息", "用车预约");
    }
}
