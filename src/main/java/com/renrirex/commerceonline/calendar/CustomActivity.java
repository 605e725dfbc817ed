/*
 * Shows a month calendar whose days are coloured by a status list fetched from the server for that
 * month, and opens server web pages from several buttons. findViews attaches the ButterKnife click
 * handlers and then initView wires the header and calendar listeners. Selecting a day stores it in
 * pendingCalendar and requests its month through getDate. When the response arrives, getDate
 * paints the day marks, stores dateBean and replays the selection into onCalendarSelect, which
 * matches the day against dateBean and, from the second completed selection on, calls
 * logClickTime. Every URL uses the test or production host chosen by ConstantData.IS_TEST and
 * carries the staff id and login token.
 */
package com.renrirex.commerceonline.calendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class CustomActivity extends BaseNaviBarActivity implements
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener, View.OnClickListener {

    RelativeLayout mRelativeTool;
    TextView mTextMonthDay;
    TextView mTextYear;
    TextView mTextLunar;
    CalendarView mCalendarView;
    CalendarLayout mCalendarLayout;
    TextView mTextCurrentDay;

    /**
     * Shared parser for the status responses handled in getDate.
     */
    Gson gson = new Gson();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom;
    }
    /**
     * Starts this screen from any Context; no extras are passed.
     */
    public static void show(Context activity) {
        Intent intent = new Intent(activity, CustomActivity.class);
        activity.startActivity(intent);
    }
    /**
     * Year the year picker opens on; set to today's year in initView and to the year of each
     * selected day.
     */
    private int mYear;
    @Override
    protected void getParentParas() {

    }
    /**
     * Bound to the more-information view by the binding class; opens the remind list page in the
     * web view activity with an empty title.
     */
    void  moreInformation(View view){
        String url = ConstantData.IS_TEST ? context.getString(R.string.evi_host_test) + "/eviapp/eviManage/enterRemindList?staffId="+ Utils.getUserId(context)+"&access_token=" + Utils.getLoginToken() :
                context.getString(R.string.evi_host) + "/eviapp/eviManage/enterRemindList?staffId="+ Utils.getUserId(context)+"&access_token=" + Utils.getLoginToken();
        Intent i = new Intent(context, CommonPlatformWebViewAct.class);
        i.putExtra("url", url);
        i.putExtra("title", "");
        startActivity(i);
    }
    /**
     * Same pattern as moreInformation but for the user authority page; the binding calls it
     * without a View argument.
     */
    void  power(){
        String url = ConstantData.IS_TEST ? context.getString(R.string.evi_host_test) + "/eviapp/eviManage/userAuthority?staffId="+ Utils.getUserId(context)+"&access_token=" + Utils.getLoginToken() :
                context.getString(R.string.evi_host) + "/eviapp/eviManage/userAuthority?staffId="+ Utils.getUserId(context)+"&access_token=" + Utils.getLoginToken();
        Intent i = new Intent(context, CommonPlatformWebViewAct.class);
        i.putExtra("url", url);
        i.putExtra("title", "");
        startActivity(i);
    }
    @Override
    protected void initViewDataMgr() {

    }



    @Override
    protected void findViews() {

        // Binding comes first so the four button handlers are attached; initView then looks up the
        // calendar views by id itself.
        ButterKnife.bind(this);
        initView();

    }

    /**
     * Opens the vehicle-type analysis page full screen, with extras asking the web view to hide
     * its top bar and title bar; here the token comes before staffId in the query.
     */
    void search(View view){
        String url = ConstantData.IS_TEST ? context.getString(R.string.evi_host_test) + "/eviapp/eviManage/analyze/vehicleType?access_token=" + Utils.getLoginToken()+"&staffId="+ Utils.getUserId(context):
                context.getString(R.string.evi_host) + "/eviapp/eviManage/analyze/vehicleType?access_token=" + Utils.getLoginToken()+"&staffId="+ Utils.getUserId(context);
        Intent i = new Intent(context, CommonPlatformWebViewAct.class);
        i.putExtra("url", url);
        i.putExtra("isShowTop" , false);
        i.putExtra("hideTitleBar",true);
        i.putExtra("isTranslucentStatus",true);//进来是否在沉浸式状态
        startActivity(i);
    }

    /**
     * Same pattern as search, for the vehicle type list page.
     */
    void vehicleType(View view){
        String url = ConstantData.IS_TEST ? context.getString(R.string.evi_host_test) + "/eviapp/eviManage/EVIVehicleType/EVIVehicleTypesPage?access_token=" + Utils.getLoginToken()+"&staffId="+ Utils.getUserId(context):
                context.getString(R.string.evi_host) + "/eviapp/eviManage/EVIVehicleType/EVIVehicleTypesPage?access_token=" + Utils.getLoginToken()+"&staffId="+ Utils.getUserId(context);
        Intent i = new Intent(context, CommonPlatformWebViewAct.class);
        i.putExtra("url", url);
        i.putExtra("isShowTop" , false);
        i.putExtra("hideTitleBar",true);
        i.putExtra("isTranslucentStatus",true);//进来是否在沉浸式状态
        startActivity(i);
    }
    protected void initView() {
        mTextMonthDay = (TextView) findViewById(R.id.tv_month_day);
        mTextYear = (TextView) findViewById(R.id.tv_year);
        mTextLunar = (TextView) findViewById(R.id.tv_lunar);
        mRelativeTool = (RelativeLayout) findViewById(R.id.rl_tool);
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        mTextCurrentDay = (TextView) findViewById(R.id.tv_current_day);
        // A tap on the month-day header expands a collapsed calendar layout. A tap while it is
        // expanded opens the year picker at mYear and shows only the year until a day is selected
        // again.
        mTextMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCalendarLayout is assigned further down in initView, which finishes before any
                // tap can reach this listener.
                if (!mCalendarLayout.isExpand()) {
                    mCalendarLayout.expand();
                    return;
                }
                mCalendarView.showYearSelectLayout(mYear);
                mTextLunar.setVisibility(View.GONE);
                mTextYear.setVisibility(View.GONE);
                mTextMonthDay.setText(String.valueOf(mYear));
            }});
        findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current-day button moves the calendar back to today.
                mCalendarView.scrollToCurrent();
            }
        });

        mCalendarLayout = (CalendarLayout) findViewById(R.id.calendarLayout);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        // The header starts on today, with the lunar line reading 今日 until a day is selected.
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");
        mTextLunar.setText("今日");
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void saveLog() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }

    /**
     * Builds a marked day for setSchemeDate: the colour and text form the mark, and an empty
     * Scheme is also added to its scheme list.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        calendar.addScheme(new Calendar.Scheme());
        return calendar;
    }

    /**
     * A selection outside the calendar's range is ignored.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }
    /**
     * Counts completed replay passes of onCalendarSelect, starting at 1; click logging runs only
     * while it is above 1, so the first completed selection never logs.
     */
    int select = 1;
    /**
     * Day waiting for its month's status list. It is compared by reference, so only the same
     * Calendar object passed back from getDate counts as the replay.
     */
    Calendar pendingCalendar;
    /**
     * yyyyMM of the most recent getDate request, used to ignore replays from older responses.
     */
    String requestedYm;
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // The header is refreshed on both passes; the status check runs only on the replay.
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        mTextMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();
        LogUtil.showLargeLog("moth="+calendar.getMonth());
        LogUtil.showLargeLog("select="+select);
        LogUtil.showLargeLog("week="+calendar.getWeek());
        // First pass: any Calendar object other than the pending one starts a fetch and returns,
        // so each new selection reloads its month, even inside the same month.
        if (pendingCalendar != calendar) {
            pendingCalendar = calendar;
            getDate(  calendar.getYear(),calendar.getMonth());
            return;
        }
        // Replay pass from getDate: clearing the pending day makes the next selection fetch again.
        pendingCalendar = null;
        // dateBean stays null until a status response has been parsed.
        if(dateBean==null){
            return;
        }
        // Skipped while select is 1. For example, the first completed selection only raises select
        // to 2, and later ones can log.
        if (select>1){
            if(dateBean.getData().size()==0){//  没有日程日期
                LogUtil.showLargeLog("date.size="+dateBean.getData().size());
                return;}
            for (int i = 0; i < dateBean.getData().size(); i++) {
                String month;
                String day;
                // Zero-pads to build yyyyMMdd. For example, 2024, 3, 5 gives 20240305, which must
                // equal an entry's date string exactly.
                if (calendar.getMonth()<10){
                    month="0"+String.valueOf( calendar.getMonth());
                }else {
                    month=String.valueOf( calendar.getMonth());
                }
                if (calendar.getDay()<10){
                    day="0"+String.valueOf( calendar.getDay());
                }else {
                    day=String.valueOf( calendar.getDay());
                }

                String  click= calendar.getYear()+month+day;
                LogUtil.showLargeLog("click="+click);
                LogUtil.showLargeLog("date.getDate="+dateBean.getData().get(i).getDate());
                if (click.equals(dateBean.getData().get(i).getDate())){
                    LogUtil.showLargeLog( calendar.getMonth() + "月" +calendar.getDay() + "日");
                    // Each matching entry sends a click record, so a date listed twice sends two.
                    logClickTime(dateBean.getData().get(i).getDate());
                }
            }
        }
        select++;
    }
    /**
     * Records a click on the given yyyyMMdd date. On success it opens the remind list for the same
     * date in the full-screen web view; on failure it only prints the stack trace and opens no
     * page.
     */
    private void logClickTime(String data){
        String url = ConstantData.IS_TEST ? context.getString(R.string.evi_host_test) + "/eviapp/eviManage/saveCalendarClick?token="+Utils.getLoginToken() +"&staffId="+Utils.getUserId(context)+"&time="+data+ "&access_token=" + Utils.getLoginToken() :
                context.getString(R.string.evi_host) + "/eviapp/eviManage/saveCalendarClick?token="+Utils.getLoginToken() +"&staffId="+Utils.getUserId(context)+"&time="+data+ "&access_token=" + Utils.getLoginToken();
        // the query string carries the login token, so only the path is logged
        LogUtil.showLargeLog("url=" + url.substring(0, url.indexOf('?')));
                RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is only logged, not checked, so any success status opens the page.
                String logTime = new String(responseBody);
                LogUtil.showLargeLog("logTime="+logTime);
                String url = ConstantData.IS_TEST ? context.getString(R.string.evi_host_test) + "/eviapp/eviManage/enterRemindList?token="+Utils.getLoginToken() + "&staffId="+Utils.getUserId(context)+"&time="+data+ "&access_token=" + Utils.getLoginToken() :
                        context.getString(R.string.evi_host) + "/eviapp/eviManage/enterRemindList?token="+Utils.getLoginToken() +"&staffId="+Utils.getUserId(context)+"&time="+data+ "&access_token=" + Utils.getLoginToken();
                Intent i = new Intent(context, CommonPlatformWebViewAct.class);
                i.putExtra("url", url);
                i.putExtra("isShowTop" , false);
                i.putExtra("hideTitleBar",true);
                i.putExtra("isTranslucentStatus",true);//进来是否在沉浸式状态
                startActivity(i);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }
    /**
     * Latest parsed status list, shared with onCalendarSelect; each successful getDate response
     * replaces it, whatever month that response is for.
     */
    DateBean dateBean;
    /**
     * Fetches the status list for one month and marks its days on the calendar view.
     */
    private void getDate( int year ,int month) {
        String monthstring;
        // Pads the month so the yearMonth parameter has six digits. For example, 2024 and 3 give
        // 202403.
        if (month<10){
            monthstring="0"+String.valueOf(month);
        }else {
            monthstring=String.valueOf(month);
        }
        final String  Ymd= String.valueOf(year)+monthstring;
        // Recorded before sending, so a later call supersedes this one even if the responses
        // arrive out of order.
        requestedYm = Ymd;
        String url = ConstantData.IS_TEST?context.getString(R.string.evi_host_test) + "/eviapp/eviManage/getCalendarStatusList?staffId="+Utils.getUserId(context)+"&token="+Utils.getLoginToken() +  "&yearMonth=" + Ymd+ "&access_token="  + Utils.getLoginToken()
                :context.getString(R.string.evi_host) + "/eviapp/eviManage/getCalendarStatusList?staffId="+Utils.getUserId(context)+"&token="+Utils.getLoginToken()+"&yearMonth=" + Ymd+ "&access_token=" + Utils.getLoginToken();

        // the query string carries the login token, so only the path is logged
        LogUtil.showLargeLog("日历请求地址="+url.substring(0, url.indexOf('?')));
            RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                // An HTML page in the response counts as no data: nothing is parsed, and the
                // pending selection is not replayed.
                if (result.contains("DOCTYPE")) {
                    return;
                }
                LogUtil.showLargeLog("日历信息=" + result);
                 dateBean= gson.fromJson(result.trim(), DateBean.class);
                Map<String, Calendar> map = new HashMap<>();
                // Each date is read as yyyyMMdd by fixed substrings. A shorter string throws
                // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
                for (int i=0 ; i<dateBean.getData().size();i++){
                    int  year = Integer.parseInt(dateBean.getData().get(i).getDate().substring(0, 4));
                    int month = Integer.parseInt(dateBean.getData().get(i).getDate().substring(4, 6));
                    int day = Integer.parseInt(dateBean.getData().get(i).getDate().substring(6, 8));
                    LogUtil.showLargeLog("day="+day);
                    String status = dateBean.getData().get(i).getDateStatus();
                    // Statuses 00, 10 and 20 give red 未, orange 已 and green 全; any other status
                    // leaves the day unmarked, and a null status throws in the switch.
                    switch (status){
                        case "00":{
                            // The key is the text form of an equal calendar, so a date listed
                            // twice keeps only its last mark.
                            map.put(getSchemeCalendar(year, month, day, Color.RED, "未").toString(),
                                    getSchemeCalendar(year, month, day, Color.RED, "未"));
                            break;
                        }
                        case "10":{
                            map.put(getSchemeCalendar(year, month, day, Color.rgb(247,172,68), "已").toString(),
                                    getSchemeCalendar(year, month, day, Color.rgb(247,172,68), "已"));
                            break;
                        }case "20":{
                            map.put(getSchemeCalendar(year, month, day, Color.GREEN, "全").toString(),
                                    getSchemeCalendar(year, month, day, Color.GREEN, "全"));
                            break;
                        }
                    }
                    // Called after each entry with the map built so far; the last call holds all
                    // of the month's marks.
                    mCalendarView.setSchemeDate(map);
                }
                // Replays the stored selection only when this response belongs to the newest
                // request, so onCalendarSelect checks the day against matching data.
                if (pendingCalendar != null && Ymd.equals(requestedYm)) {
                    onCalendarSelect(pendingCalendar, true);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    @Override
    public void onYearChange(int year) {
        // While the year picker is open, the header shows the year being browsed.
        mTextMonthDay.setText(String.valueOf(year));

    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;

    }

    @Override
    public String getWinTitle() {

        return "";
    }

    @Override
    public void setRightButton(TextView rightbtn) {

    }

    @Override
    public void setLeftButton(TextView leftbtn) {
        // The left navigation button closes the screen.
        leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void getShowData() {

    }


}
