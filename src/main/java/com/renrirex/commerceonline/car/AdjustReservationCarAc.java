/*
 * Lets the user change an existing vehicle reservation's dates and swap the reserved vehicle
 * before resubmitting it. getData reads the reservation JSON from the "carData" intent extra,
 * shows its dates and asks ZhqService for the vehicle's details, which come back through done()
 * keyed by request code. Picking a start or end date first fetches the current month's bookings,
 * then opens a dialog with a three-card calendar pager; confirming a date rewrites startTime or
 * endTime and re-queries which vehicles can replace the booked one. Choosing a replacement changes
 * carUuid, and carCommit posts uuid, carUuid and both dates to the update endpoint. The fields
 * startTime, endTime, carUuid and personUuid are shared by every request, so later calls send
 * whatever earlier steps left in them.
 */
package com.renrirex.commerceonline.car;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.car.adapter.CarAdjustAdapter;
import com.renrirex.commerceonline.car.bean.CarAdjustBean;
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
import com.renrirex.commerceonline.widget.LoadingDialog;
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

/**
 * Implements HttpCallback so ZhqService responses arrive in done() and error(), and
 * CalendarCarCard.OnCellClickListener because each calendar card is built with this activity as
 * its listener, reporting taps to clickDate and month changes to changeDate.
 */
public class AdjustReservationCarAc extends BaseNaviBarActivity implements HttpCallback,CalendarCarCard.OnCellClickListener{

    @BindView(R.id.lv_car_message)
    HuyListView lv_car_message;
    @BindView(R.id.tv_car_name)
    TextView tv_car_name;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_use_person)
    TextView tv_use_person;
    @BindView(R.id.tv_appointment_person)
    TextView tv_appointment_person;
    @BindView(R.id.tv_use_time)
    TextView tv_use_time;
    @BindView(R.id.tv_car_number)
    TextView tv_car_number;
    @BindView(R.id.tv_car_sure)
    TextView tv_car_sure;
    @BindView(R.id.iv_car_image)
    ImageView iv_car_image;
    @BindView(R.id.iv_car_no_data)
    ImageView iv_car_no_data;
    @BindView(R.id.tv_mark)
    TextView tv_mark;
    @BindView(R.id.tv_use)
    TextView tv_use;
    @BindView(R.id.tv_key_of_useing_time)
    TextView tv_key_of_useing_time;
    @BindView(R.id.tv_logo_of_appointment)
    TextView tv_logo_of_appointment;
    CarAdjustAdapter carAdjustAdapter;
    String startTime;
    String endTime;
    CarDetailBean carDetailBean;
    /**
     * Request code for the vehicle detail response; done() switches on it, so it must stay
     * distinct from dateMessage (3) and dateNowMessage (985).
     */
    private final int carMessageCar=187;
    String appointmentPerson;
    String userPerson;
    String carUuid;
    String personUuid;
    String uuid;
    String nowMonth;
    /**
     * Pager position of the month shown last; measureDirection compares each newly selected page
     * with it to tell a left swipe from a right one, and timeDialog resets it to 498, the same
     * page setViewPager opens on.
     */
    private int mCurrentIndex = 498;
    /**
     * Direction of the last swipe, consumed and reset to NO_SILDE when the month data for that
     * swipe arrives in done().
     */
    private CarAc.SildeDirection mDirection = CarAc.SildeDirection.NO_SILDE;
    private CalendarCarCard[] mShowViews;
    private CalendarViewCarAdapter<CalendarCarCard> adapter;
    AlertDialog alertDialog;
    TextView tv_sure;
    TextView monthText;
    String commitStartTime="";
    String commitEndTime="";
    String commitEndTimeArea="";
    String startTimeArea;
    String endTimeArea;
    /**
     * Copy of type taken each time the date dialog opens.
     */
    int carType;
    int pos;
    /**
     * Which date the dialog edits: 1 for the start date, 2 for the end date; set by setStartTime
     * and setendTime and read by the dialog's confirm button.
     */
    int type=1;
    /**
     * Pager position from the latest page selection; done() takes it modulo the card count to find
     * the card to slide.
     */
    int calendarIndex;
    private final int dateMessage=3;
    /**
     * Month and year the calendar shows; measureDirection steps them on swipes and changeDate
     * overwrites them from the card.
     */
    int myMonth;
    int myYear;
    /**
     * yyyyMM value sent in the month query, rebuilt by measureDirection before each request.
     */
    String time;
    String updatePersonId;
    List<String> myList=new ArrayList<>();
    CanotSlidingViewpager mViewPager;
    /**
     * Current hour ("HH"), month (yyyyMM) and day (yyyyMMdd), captured once in findViews and
     * compared as integers to block past months and days.
     */
    String nowtime;
    String nowDate;
    String nowDay;
    /**
     * Name, plate and picture of the originally booked vehicle, kept so changeDialog can restore
     * them when a swap is undone.
     */
    String carNumber,carImg;
    String carName;
    String remark;
    String application;
    public CarDateBean carDateBean;
    private final int dateNowMessage=985;
    @Override
    public void setLeftButton(TextView tv) {
        // The left navigation button just closes this screen.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView tv) {
        // The right button opens a web view of the user's own reservations, passing the token and
        // user id as query parameters.
        tv.setBackgroundResource(R.drawable.about_car_right);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ConstantData.WEBURL_DYNAMIC+"/baosteelOnlineMobile/carReservation/carReservationInterface!myCarReservation.action?token="
                        +Utils.getToken()+"&orderPersonId="+Utils.getUserId(context);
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
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return false;
    }

    @Override
    public String getWinTitle() {
        return "车辆预约" ;
    }

    @Override
    public void error(String err) {

    }

    @Override
    public void done(String json, int index) {
        // Routes each response by the request code it was issued with.
        switch (index){
            case carMessageCar:
                LogUtil.showLargeLog("车辆信息="+json );
                // Assumes startTime and endTime are yyyyMMdd: substring(4,6) is the month and
                // substring(6) the rest, which the usage label shows as "MM月dd日".
                String startMonth=startTime.substring(4,6);
                String startDay=startTime.substring(6,startTime.length());
                String endMonth=endTime.substring(4,6);
                String endDay=endTime.substring(6,endTime.length());
                // carUuid is taken from the response data, when present, before the status check,
                // so it changes even when status "500" skips the view update.
                carDetailBean = gson.fromJson(json, CarDetailBean.class);
                if(carDetailBean.getData()!=null) {
                    carUuid=carDetailBean.getData().getUuid();
                }
                // A "500" status leaves the vehicle views unchanged, so the name, plate and
                // picture kept for undoing a swap are only filled from a successful response.
                if(carDetailBean.getStatus().equals("500")) {
                    return;
                }else {
                    carName=carDetailBean.getData().getCarName();
                    carNumber=carDetailBean.getData().getCarNum();
                    carImg=carDetailBean.getData().getCarPicture();
                    tv_car_name.setText(carDetailBean.getData().getCarName());
                    // Order type "1" labels the number as a plate; any other type switches the
                    // window title, the time caption and the header label to their alternate
                    // texts.
                    if (carDetailBean.getData().getOrderType().equals("1")) {
                        tv_car_number.setText("车牌号: " + carDetailBean.getData().getCarNum());
                    } else {
                        tv_car_number.setText("会议室: " + carDetailBean.getData().getCarNum());
                        winTitle.setText("会议室预约");
                        tv_key_of_useing_time.setText("使用时间");
                        tv_logo_of_appointment.setText("会议室预约调整");
                    }
                    tv_use_person.setText("使用人: " + userPerson);
                    tv_appointment_person.setText("预约人: " + appointmentPerson);
                    tv_use_time.setText(startMonth+"月"+startDay+"日~"+endMonth+"月"+endDay+"日");
                    tv_mark.setText("备注: "+remark);
                    tv_use.setText("用途: "+application);
                    // Loads the vehicle picture centre-cropped with disk caching of all versions;
                    // the size callback does nothing.
                    Glide.with(context).load(carDetailBean.getData().getCarPicture()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_car_image).getSize(new SizeReadyCallback() {
                        @Override
                        public void onSizeReady(int width, int height) {

                        }
                    });
                }
                break;
            // Response to getNowDateMessage: the date dialog opens only after the current month's
            // bookings are cached and parsed, so cards built in timeDialog can read fresh data.
            case dateNowMessage:
                LogUtil.showLargeLog("车辆预约日期now="+json );
                PreferencesUtil.setPreferences(context,"CarDate",json);
                carDateBean=gson.fromJson(json, CarDateBean.class);
                timeDialog();
                break;
            // Response to a swipe's month query; the card at calendarIndex % 3 slides in the
            // recorded direction, e.g. page 499 slides card 1 and page 497 slides card 2.
            case dateMessage:
                LogUtil.showLargeLog("车辆预约日期="+json );
                PreferencesUtil.setPreferences(context,"CarDate",json);
                carDateBean=gson.fromJson(json, CarDateBean.class);
                mShowViews = adapter.getAllItems();
                if (mDirection == CarAc.SildeDirection.RIGHT) {
                    mShowViews[calendarIndex % mShowViews.length].rightSlide();
                } else if (mDirection == CarAc.SildeDirection.LEFT) {
                    mShowViews[calendarIndex % mShowViews.length].leftSlide();
                }
                mDirection = CarAc.SildeDirection.NO_SILDE;
                // Appends without clearing, so dateTime gathers dates from every month loaded,
                // including repeats.
                for(int i=0;i<carDateBean.getData().getListDateMaps().size();i++){
                    dateTime.add(carDateBean.getData().getListDateMaps().get(i).getDate());
                }
               break;
        }
    }
    List<String> dateTime=new ArrayList<>();
    @Override
    protected void findViews() {
        // Binding must come before getData, which writes straight into the bound TextViews.
        ButterKnife.bind(this);
        // nowMonth is set before the dialog is ever opened because timeDialog parses it into
        // myMonth.
        nowMonth=new SimpleDateFormat("MM").format(new Date());
        carAdjustAdapter=new CarAdjustAdapter(this);
        lv_car_message.setAdapter(carAdjustAdapter);
        // Starts the vehicle detail request; its result arrives later in done().
        getData();
        nowtime=new SimpleDateFormat("HH").format(new Date());
        LogUtil.showLargeLog("nowtime="+nowtime);
        nowDate=new SimpleDateFormat("yyyyMM").format(new Date());
        nowDay=new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Uses a response cached under "CarDate" by an earlier month request, if there is one.
        carDateBean=gson.fromJson(PreferencesUtil.getStringPreferences(context,"CarDate"), CarDateBean.class);
        // Skipped when no cached value could be parsed.
        if(carDateBean!=null) {
            for(int i=0;i<carDateBean.getData().getListDateMaps().size();i++){
                dateTime.add(carDateBean.getData().getListDateMaps().get(i).getDate());
            }
        }
    }
    private void getData(){
        // Any required key missing from the extra makes getString throw, and the catch skips every
        // step after it, including the detail request if the failure comes before getCarMessage.
        String car=getIntent().getStringExtra("carData");
        LogUtil.showLargeLog("当前车辆="+car );
        try {
            JSONObject jsonobject=new JSONObject(car);
            carUuid=jsonobject.getString("carUuid");
            appointmentPerson=jsonobject.getString("orderPersonName");
            userPerson=jsonobject.getString("userName");
            startTime=jsonobject.getString("useDateBegin");
            endTime=jsonobject.getString("useDateEnd");
            personUuid=jsonobject.getString("uuid");
            // remark and application are optional and fall back to "" so done() never shows null
            // in their labels.
            if(jsonobject.has("remark")){
                remark=jsonobject.getString("remark");
            }else {
                remark="";
            }
            if(jsonobject.has("application")){
                application=jsonobject.getString("application");
            }else {
                application="";
            }
            // Turns yyyyMMdd into yyyy-MM-dd for the two date labels; a string shorter than six
            // characters would throw from substring.
            String startYear=startTime.substring(0,4);
            String endYear=endTime.substring(0,4);
            String startMonth=startTime.substring(4,6);
            String startDay=startTime.substring(6,startTime.length());
            String endMonth=endTime.substring(4,6);
            String endDay=endTime.substring(6,endTime.length());
            tv_start_time.setText(startYear+"-"+startMonth+"-"+startDay);
            tv_end_time.setText(endYear+"-"+endMonth+"-"+endDay);
            // carUuid must already hold the extra's value here, as the detail URL is built from
            // it.
            getCarMessage();
            updatePersonId=jsonobject.getString("createPersonId");
            // The map is only written to the log; changeCarTime and commitChangeData build their
            // own from the current fields.
            Map<String,String> car_change=new HashMap<>();
            car_change.put("uuid",personUuid);
            car_change.put("carUuid",carUuid);
            car_change.put("updatePersonId", Utils.getUserId(context));
            car_change.put("updatePersonName",Utils.getUserName(context));
            car_change.put("useDateBegin",startTime);
            car_change.put("useDateEnd",endTime);
            LogUtil.showLargeLog("carJson="+car_change.toString() );
        }catch (JSONException e){
            e.printStackTrace();
        }
    };
    /**
     * Posts carJson as the "jsonData" form field to the available-vehicles query, URL-decodes the
     * reply as UTF-8 and stores it in carAdjustBean without touching any view.
     */
    private void getCarTime(String carJson){
        String uri = ConstantData.WEBURL_DYNAMIC +
                "/baosteelOnlineMobile/carReservation/carReservationInterface!" +
                "queryAvailableCarsByUseDate.action?token="+Utils.getToken();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("jsonData",carJson);
        client.post(uri, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result=new String(responseBody);
                try {
                    String dode= URLDecoder.decode(result, "UTF-8");
                    LogUtil.showLargeLog("可变更车辆信息="+dode);
                    carAdjustBean=gson.fromJson(dode,CarAdjustBean.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }
    /**
     * Replacement candidates from the latest available-vehicles query; carChange and changeDialog
     * index into its data list by adapter position.
     */
    CarAdjustBean carAdjustBean;
    @Override
    protected void setViews() {

    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void saveLog() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_adjust_reservation_car;
    }
    /**
     * Only a candidate whose changeType is "0" opens the confirm dialog; other positions are
     * ignored here.
     */
    void carChange(int position){
       if(carAdjustBean.getData().get(position).getChangeType().equals("0")) {
           changeDialog(carAdjustBean.getData().get(position).getCarName(),carAdjustBean.getData().get(position).getCarNum(),position);
       }
    }

    /**
     * Shows the booked vehicle beside the candidate; the confirm button re-reads the candidate's
     * changeType when tapped and either selects it or reverts the display.
     */
    private void changeDialog(String changeCarName,String changeNumber,int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View change=LayoutInflater.from(context).inflate(R.layout.item_car_change_dialog,null);
        TextView tv_appointment_car=(TextView)change.findViewById(R.id.tv_appointment_car);
        TextView tv_appointment_number=(TextView)change.findViewById(R.id.tv_appointment_number);
        TextView tv_change_car=(TextView)change.findViewById(R.id.tv_change_car);
        TextView tv_change_car_number=(TextView)change.findViewById(R.id.tv_change_car_number);
        final TextView tv_car_change_commit=(TextView)change.findViewById(R.id.tv_car_change_commit);
        tv_appointment_car.setText("预约车辆:"+carDetailBean.getData().getCarName());
        tv_appointment_number.setText("车牌: "+carDetailBean.getData().getCarNum());
        tv_change_car.setText("替换车辆:"+changeCarName);
        tv_change_car_number.setText("车牌: "+changeNumber);
        tv_car_change_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.showLargeLog("changeType="+carAdjustBean.getData().get(position).getChangeType());
                // Selecting a candidate clears every flag to "0" and sets this one to "1", so at
                // most one entry is marked; its uuid becomes carUuid, which carCommit later
                // submits.
                if(carAdjustBean.getData().get(position).getChangeType().equals("0")){
                  LogUtil.showLargeLog("执行1");
                    for(int i=0;i<carAdjustBean.getData().size();i++){
                        carAdjustBean.getData().get(i).setChangeType("0");
                    }
                    carAdjustBean.getData().get(position).setChangeType("1");
                    carUuid=carAdjustBean.getData().get(position).getUuid();
                    tv_car_name.setText(carAdjustBean.getData().get(position).getCarName());
                    tv_car_number.setText(carAdjustBean.getData().get(position).getCarNum());
                    Glide.with((Activity)context).load(carAdjustBean.getData().get(position).getCarPicture()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_car_image).getSize(new SizeReadyCallback() {
                        @Override
                        public void onSizeReady(int width, int height) {

                        }
                    });
                    alertDialog.dismiss();
                }else {
                    LogUtil.showLargeLog("执行2");
                    for(int i=0;i<carAdjustBean.getData().size();i++){
                        carAdjustBean.getData().get(i).setChangeType("0");
                    }
                    carAdjustBean.getData().get(position).setChangeType("0");
                    alertDialog.dismiss();
                    tv_car_name.setText(carName);
                    tv_car_number.setText(carNumber);
                    Glide.with((Activity)context).load(carImg).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_car_image).getSize(new SizeReadyCallback() {
                        @Override
                        public void onSizeReady(int width, int height) {

                        }
                    });

                }
            }
        });
        builder.setView(change);
        // alertDialog is shared with the date dialog, so each dismiss() closes whichever dialog
        // was created last.
        alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Re-queries vehicles free over the current startTime and endTime, excluding nothing but
     * sending this reservation's uuid and carUuid in the JSON body.
     */
    private void changeCarTime(){
            String carChangeUrl = ConstantData.WEBURL_DYNAMIC +
                    "/baosteelOnlineMobile/carReservation/carReservationInterface!" +
                    "queryAvailableCarsByUseDate.action?token="+Utils.getToken();
            Map<String,String> car_change=new HashMap<>();
            car_change.put("uuid",personUuid);
            car_change.put("carUuid",carUuid);
            car_change.put("updatePersonId", Utils.getUserId(context));
            car_change.put("updatePersonName",Utils.getUserName(context));
            car_change.put("useDateBegin",startTime);
            car_change.put("useDateEnd",endTime);
            LogUtil.showLargeLog("carJson="+car_change.toString() );
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("jsonData",gson.toJson(car_change));
            client.post(carChangeUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result=new String(responseBody);
                    try {
                        String dode= URLDecoder.decode(result, "UTF-8");
                        LogUtil.showLargeLog("可变更车辆信息="+dode);
                        carAdjustBean=gson.fromJson(dode,CarAdjustBean.class);
                        // A "500" status or an empty list shows the no-data image, hides the list
                        // and greys out and disables the confirm button; otherwise the list is
                        // filled and the button turned blue and clickable.
                        if(carAdjustBean.getStatus().equals("500")){
                            iv_car_no_data.setVisibility(View.VISIBLE);
                            lv_car_message.setVisibility(View.GONE);
                            tv_car_sure.setBackgroundColor(Color.GRAY);
                            tv_car_sure.setClickable(false);
                        }else {
                            if(carAdjustBean.getData().size()==0){
                                iv_car_no_data.setVisibility(View.VISIBLE);
                                lv_car_message.setVisibility(View.GONE);
                                tv_car_sure.setBackgroundColor(Color.GRAY);
                                tv_car_sure.setClickable(false);
                            }else {
                                carAdjustAdapter.setList(carAdjustBean.getData());
                                lv_car_message.setVisibility(View.VISIBLE);
                                iv_car_no_data.setVisibility(View.GONE);
                                tv_car_sure.setBackgroundColor(Color.parseColor("#2665B4"));
                                tv_car_sure.setClickable(true);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    error.printStackTrace();
                }
            });
    }
    private void getCarMessage(){
        // Detail request for carUuid as the current staff member; the answer goes to done() with
        // carMessageCar.
        String url = ConstantData.WEBURL_DYNAMIC+"/baosteelOnlineMobile/carReservation/carReservationInterface!queryCarInformation.action?token="+Utils.getToken()+"&staffId="+Utils.getUserId(context)+"&carUuid="+carUuid;
        new ZhqService().getCarMessage(this,carMessageCar, url);
    }
    Gson gson=new Gson();
    /**
     * The View argument is not read; type is set first because timeDialog copies it and the
     * confirm button reads it.
     */
    void setStartTime(View view){
        type=1;
        getNowDateMessage();
    }
    void setendTime(View view){
        type=2;
        getNowDateMessage();
    }
    private void timeDialog(){
        // Resetting the pager index, the month and the saved "myDate" value makes each dialog
        // start on the current month with no day picked.
        mCurrentIndex = 498;
        time=nowtime;
        myMonth = Integer.parseInt(nowMonth);
        PreferencesUtil.setPreferences(ExitApplication.context,"myDate","");
        myDate=null;
        carType=type;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_time, null);
        mViewPager=(CanotSlidingViewpager)dialog.findViewById(R.id.vp_calendar);
        monthText=(TextView)dialog.findViewById(R.id.tvCurrentMonth);
        TextView tv_cancel=(TextView)dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        tv_sure=(TextView)dialog.findViewById(R.id.tv_sure) ;
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button does nothing until clickDate has set a day.
                if(myDate==null){
                    return;
                }
                // The new date is written into startTime or endTime before changeCarTime, which
                // reads both fields to build its query.
                if(type==1) {
                    startTime=myDate;
                    commitStartTime=myDate;
                    changeCarTime();
                    tv_start_time.setText(showTime);
                    alertDialog.dismiss();
                }
                if(type==2){
                    endTime=myDate;
                    tv_end_time.setText(showTime);
                    alertDialog.dismiss();
                    changeCarTime();
                }
            }
        });
        // Three cards are enough because the adapter reuses them across pages; position % 3 picks
        // the one on screen.
        CalendarCarCard[] views = new CalendarCarCard[3];
        for(int i = 0; i < 3; i++) {
            views[i] = new CalendarCarCard(this, AdjustReservationCarAc.this);
        }
        adapter = new CalendarViewCarAdapter<>(views);
        setViewPager();
        builder.setView(dialog);
        alertDialog = builder.create();
        alertDialog.show();
     }
    private void setViewPager(){
        //设置viewPage的适配器
        mViewPager.setAdapter(adapter);
        //滑动监听事件
        mViewPager.setCurrentItem(498);
        // Page selection first recalculates the month (measureDirection) and then requests it
        // (updateCalendarView); swapping the two would send the previous month's yyyyMM.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                pos=i;
                measureDirection(pos);
                updateCalendarView(pos);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    private void updateCalendarView(int arg) {
        // Stored so done() slides the matching card when the response comes back.
        calendarIndex=arg;
        getDateMessage(time);

    }
    private void getDateMessage(String date){
        // Asks for the bookings of month date for carUuid; unlike getNowDateMessage it sends no
        // excludeUuid.
        String url = ConstantData.WEBURL_DYNAMIC+"/baosteelOnlineMobile/carReservation/carReservationInterface!queryCarReservationByMonth.action?token="
                +Utils.getToken()+"&staffId="+Utils.getUserId(context)+"&&yearMonth="+date+"&carUuid="+carUuid;
        new ZhqService().getCarDate(this, dateMessage, url);
    }
    /**
     * 根据当前的位置，判断是左滑还是右滑
     *
     * @param position 当前的位置
     */
    private void measureDirection(int position) {
        LogUtil.showLargeLog("arg0="+position);
        LogUtil.showLargeLog("mCurrentIndex="+mCurrentIndex);
        // A higher position means a swipe to the next month, wrapping December to January with
        // myYear + 1; a lower one steps back, wrapping January to December with myYear - 1.
        if (position > mCurrentIndex) {
            mDirection = CarAc.SildeDirection.RIGHT;
            if (myMonth < 12) {
                myMonth++;
            } else {
                myMonth = 1;
                myYear++;
            }
            LogUtil.showLargeLog("myMonthRight="+myMonth);
        } else if (position < mCurrentIndex) {
            mDirection = CarAc.SildeDirection.LEFT;
            if (myMonth > 1) {
                myMonth--;
            } else {
                myMonth = 12;
                myYear--;
            }
            LogUtil.showLargeLog("myMonthLeft="+myMonth);
        }
        mCurrentIndex = position;
        String Month="";
        Month=String.valueOf(myMonth);

        // Zero-pads the month so year and month form a six-digit yyyyMM, e.g. month 3 becomes
        // "03"; with the year in the high digits, integer order matches calendar order.
        if(myMonth<10){
            Month="0"+String.valueOf(myMonth);
        }
        time=String.valueOf(myYear)+Month;
        // A month earlier than the current one is clamped to nowDate, so no past month is ever
        // requested.
        if(Integer.parseInt(time)<Integer.parseInt(nowDate)){
            time=nowDate;
        }
        LogUtil.showLargeLog("time="+time);
        LogUtil.showLargeLog("nowTime="+nowDate);


    }
    @Override
    public void clickDate(CustomDate date) {
        LogUtil.showLargeLog("选择月="+date.month);
        Integer.parseInt(nowtime);
         // Day and month are zero-padded, e.g. day 7 becomes "07", so myDate is always an
         // eight-digit yyyyMMdd and showTime yyyy-MM-dd.
         String day=date.day+"";
        if ((date.day)<10){
            day="0"+String.valueOf(date.day);
        }
        String month=date.month+"";
        if(date.month<10){
            month="0"+String.valueOf(date.month);
        }
        myDate=String.valueOf(date.year)+month+day;
        showTime=String.valueOf(date.year)+"-"+month+"-"+day;
        myList.clear();
        // The picked day is also saved under "myDate", which timeDialog clears when the dialog
        // reopens.
        PreferencesUtil.setPreferences(ExitApplication.context,"myDate",myDate);
            LogUtil.showLargeLog("myDate="+myDate);
            LogUtil.showLargeLog("nowDay="+nowDay);
            // A day before today keeps myDate but disables the confirm button, so its listener
            // cannot apply the date; today or later re-enables it.
            if (Integer.parseInt(myDate)>=Integer.parseInt(nowDay)) {
                LogUtil.showLargeLog("showTime="+showTime);
                tv_sure.setClickable(true);
            } else {
                toast("该日期无法预约");
                tv_sure.setClickable(false);
            }
    }

    @Override
    public void changeDate(CustomDate date) {
        // Syncs the header and myYear/myMonth with the month the card now shows, so the next swipe
        // steps from it.
        monthText.setText(date.year + "年" + date.month + "月");
        myYear=date.year;
        myMonth=date.month;
        String day=date.day+"";
        if ((date.day)<10){
            day=String.valueOf(date.day);
        }
        String month=date.month+"";
        if(date.month<10){
            month="0"+String.valueOf(date.month);
        }
        String monthDay=String.valueOf(date.year)+month;
        // The current month calls setScrollble(false) and setRight(true), a later month reverses
        // both, and an earlier month leaves the pager as it is.
        if(Integer.parseInt(monthDay)==Integer.parseInt(nowDate)){
            mViewPager.setScrollble(false);
            mViewPager.setRight(true);
        }else if(Integer.parseInt(monthDay)>Integer.parseInt(nowDate)){
            mViewPager.setScrollble(true);
            mViewPager.setRight(false);
        }
    }
    String myDate;
    String showTime;
    private void getNowDateMessage(){
        // Fetches the current month's bookings for carUuid, leaving out this reservation via
        // excludeUuid; done() opens the date dialog on reply.
        String url = ConstantData.WEBURL_DYNAMIC+"/baosteelOnlineMobile/carReservation/carReservationInterface!queryCarReservationByMonth.action?token="
                +Utils.getToken()+"&staffId="+Utils.getUserId(context)+"&&yearMonth="+nowDate+"&carUuid="+carUuid+"&excludeUuid="+personUuid;
        new ZhqService().getCarDate(this, dateNowMessage, url);
    }
    void carCommit(){
        // Submits the reservation with whatever carUuid and dates the screen holds now.
        commitChangeData();
    }
    private void commitChangeData(){
        final LoadingDialog dialog=LoadingDialog.getInstance(this) ;
        String carChangeUrl = ConstantData.WEBURL_DYNAMIC +
                "/baosteelOnlineMobile/carReservation/carReservationInterface!" +
                "updateCarReservation.action?token="+Utils.getToken();
        Map<String,String> car_change=new HashMap<>();
        car_change.put("uuid",personUuid);
        car_change.put("carUuid",carUuid);
        car_change.put("updatePersonId", Utils.getUserId(context));
        car_change.put("updatePersonName",Utils.getUserName(context));
        car_change.put("useDateBegin",startTime);
        car_change.put("useDateEnd",endTime);
        AsyncHttpClient client = new AsyncHttpClient();
        // The update post waits up to 30 seconds before onFailure runs.
        client.setTimeout(30000);
        RequestParams params = new RequestParams();
        LogUtil.showLargeLog("车辆变更提交参数="+car_change );
        params.put("jsonData",gson.toJson(car_change));
        client.post(carChangeUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result=new String(responseBody);
                LogUtil.showLargeLog("提交车辆替换="+result);
                try {
                    // The reply must contain "msg"; if it is missing, getString throws, the catch
                    // keeps the user on this screen and only the loading dialog closes.
                    JSONObject jsonObject=new JSONObject(result);
                    jsonObject.getString("msg");
                     Intent intent = new Intent(context, CommonPlatformWebViewAct.class);
                    intent.putExtra("url",ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/carReservation/carReservationInterface!" +
                            "queryCarReservation.action?token="+Utils.getToken()+"&staffId="+Utils.getUserId(ExitApplication.context)+"&v="+System.currentTimeMillis());
                    intent.putExtra("title", "");
                    startActivity(intent);
                    // This screen closes after the list opens, so going back skips the edited
                    // reservation.
                    finish();
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // The loading dialog is dismissed on success and on failure alike.
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                dialog.dismiss();
            }
        });
    }
}
