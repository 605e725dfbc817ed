/*
 * Shows a month calendar of check records and a list of dated problems, backed by queries to the
 * supply-chain server. findViews first fills the list and the switch from the last reply cached
 * under the preference key "HcCheck". It then asks for the user's permissions and builds a pager
 * over three reused CalendarCard views. Each page change shifts the tracked year and month and
 * queries that month, and done() refreshes the card, the list, the cache and the switch when the
 * reply arrives. Taps on a day with a record, and on the check-go icon, open web pages built from
 * the token and staff id.
 */
package com.renrirex.commerceonline.check;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.check.adapter.HcCheckAdapter;
import com.renrirex.commerceonline.check.bean.DateCheckBean;
import com.renrirex.commerceonline.check.bean.QueryBean;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.net.HttpCallback;
import com.renrirex.commerceonline.net.http.ZhqService;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.renrirex.commerceonline.widget.HuyListView;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 慧创点检
 */
public class HcCheckAc extends BaseNaviBarActivity implements CalendarCard.OnCellClickListener, HttpCallback {
    /**
     * Static handle to the live instance, set in findViews and cleared in onDestroy; it is null
     * when no instance has bound its views.
     */
    public static HcCheckAc index = null;
    // 由 HcCheckAc_ViewBinding 绑定
    Switch sw_hc_check;
    HuyListView lv_hc_check;
    ImageView iv_check_go;

    /**
     * Request codes are passed to ZhqService and handed back to done(), where they pick the
     * branch, so HcCheck, saveHcdjPrice and queryHcdjAuth only need to differ from each other.
     */
    private final int HcCheck = 619;//查询点检信息

    private ViewPager mViewPager;
    /**
     * Last selected pager position; it starts equal to the item set in setViewPager, so the first
     * swipe is measured against that item to find its direction.
     */
    private int mCurrentIndex = 498;
    private ImageButton preImgBtn;
    private ImageButton nextImgBtn;
    private TextView monthText;
    private ImageButton closeImgBtn;

    private CalendarViewAdapter<CalendarCard> adapter;
    private CalendarCard[] mShowViews;
    /**
     * Direction of the last swipe whose card has not yet slid; it is reset to NO_SILDE once the
     * slide is applied, either in done() or before the next swipe in measureDirection.
     */
    private SildeDirection mDirection = SildeDirection.NO_SILDE;
    /**
     * Counts opened web pages: it starts at 1 and rises before each one starts, so onResume only
     * re-queries after returning from one of them.
     */
    private int number = 1;
    int pos;

    private final int saveHcdjPrice = 3;//保存开关状态
    private final int queryHcdjAuth = 2;//查询点检权限

    HcCheckAdapter checkAdapter;
    /**
     * Parallel lists for the adapter: index i pairs a check date with its problem text.
     */
    List<String> myTime = new ArrayList<>();
    List<String> content = new ArrayList<>();
    /**
     * myMonth/myYear follow the pager in measureDirection; time is the yyyyMM month queried by
     * HcCheck(), and huyTime is the yyyyMM month last reported through changeDate.
     */
    int myMonth, myYear;
    String time, huyTime;

    QueryBean queryBean;

    int currentPosition;

    DateCheckBean dateCheckBean;
    Gson gson = new Gson();
    /**
     * True while done() sets the switch from the server reply, so the change listener does not
     * send that value back as a save.
     */
    private boolean mUpdatingSwitch;

    //左
    void left(View view) {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
    }

    //右
    void right(View view) {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    //退出
    void close(View view) {
        PopupWindowUtils.hcCheck(this, view, null, null);
    }

    //点检详情
    void checkGo(View view) {
        number++;
        // The log line below repeats the address without the token, staff id and user name;
        // finish() then closes this screen after the web view starts.
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/supplyChain/supplyChain!hcdjSave.action?" +
                "token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context) + "&userName=" + Uri.encode(Utils.getMyName(context));
        LogUtil.showLargeLog("点检跳转=" + ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/supplyChain/supplyChain!hcdjSave.action");
        Intent intent = new Intent(context, CommonPlatformWebViewAct.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "");
        startActivity(intent);
        finish();
    }

    @Override
    public void setLeftButton(TextView leftButton) {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    enum SildeDirection {
        RIGHT, LEFT, NO_SILDE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_hc_check;
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    public String getWinTitle() {
        return "慧创点检";
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // time stays empty until the first page change. When it is empty and a web page was
        // opened, the month from changeDate is copied in and queried again; on the first resume
        // number is still 1, so no query runs.
        if (TextUtils.isEmpty(time) && number > 1) {
            time = huyTime;
            HcCheck();
        }
    }

    @Override
    protected void onDestroy() {
        // Clear the static handle only if it still points here, so a newer instance that already
        // replaced it keeps its reference.
        if (index == this) {
            index = null;
        }
        super.onDestroy();
    }

    @Override
    protected void saveLog() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public void setRightButton(TextView rightButton) {

    }

    @Override
    protected void findViews() {
        // Binding must come first, because lv_hc_check and sw_hc_check are used just below.
        ButterKnife.bind(this);
        index = this;
        checkAdapter = new HcCheckAdapter(this);
        lv_hc_check.setFocusable(false);
        mViewPager = (ViewPager) findViewById(R.id.vp_calendar);
        preImgBtn = (ImageButton) findViewById(R.id.btnPreMonth);
        nextImgBtn = (ImageButton) findViewById(R.id.btnNextMonth);
        monthText = (TextView) findViewById(R.id.tvCurrentMonth);
        lv_hc_check.setAdapter(checkAdapter);//绑定adapter
        //自己本地先显示一下信息
        String json = PreferencesUtil.getStringPreferences(this, "HcCheck");
        // Gson returns null for a null string, so when nothing is cached the loop and the flag
        // check below are skipped and the switch starts off.
        dateCheckBean = new Gson().fromJson(json, DateCheckBean.class);
        for (int i = 0; dateCheckBean != null && i < dateCheckBean.getData().getListMain().size(); i++) {
            // Only entries whose trimmed problem text is longer than one character reach the list;
            // for example "" or "-" are dropped.
            if (dateCheckBean.getData().getListMain().get(i).getCheckProblem().trim().length() > 1) {
                myTime.add(dateCheckBean.getData().getListMain().get(i).getCheckDate());
                content.add(dateCheckBean.getData().getListMain().get(i).getCheckProblem());
            }
        }

        if (dateCheckBean != null && dateCheckBean.getData().getRefreshFlag().equals("1")){
            // The change listener is attached only at the end of this method, so setting the
            // switch here sends no save.
            sw_hc_check.setChecked(true);
        }else {
            sw_hc_check.setChecked(false);
        }

        checkAdapter.setTime(myTime);//时间
        checkAdapter.setContent(content);//内容
        //点检权限
        getqueryHcdjAuth();

        // done() and measureDirection pick the card for a pager position by that position modulo
        // the card count.
        CalendarCard[] views = new CalendarCard[3];
        for (int i = 0; i < 3; i++) {
            views[i] = new CalendarCard(this, this);
        }
        adapter = new CalendarViewAdapter<>(views);

        setViewPager();

        //开关
        sw_hc_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mUpdatingSwitch) {
                    return;
                }
                if (isChecked){
                    saveHcdjPrice("1");
                }else{
                    saveHcdjPrice("0");
                }
            }
        });
    }

    //改变状态
    private void saveHcdjPrice(String checked) {
        // yearMonth is huyTime, the month from changeDate, not time; refreshFlag is "1" or "0" as
        // passed by the switch listener.
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/supplyChain/supplyChain!saveHcdjPrice.action?" +
                "token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context) + "&yearMonth=" + huyTime +"&refreshFlag="+checked;
        new ZhqService().getHcCheck(HcCheckAc.this, saveHcdjPrice, url);
    }

    //查询点检权限
    private void getqueryHcdjAuth() {
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/supplyChain/supplyChain!queryHcdjAuth.action?" +
                "token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(context);
        new ZhqService().getHcCheck(HcCheckAc.this, queryHcdjAuth, url);
    }

    // ViewPager添加监听事件
    private void setViewPager() {
        mViewPager.setAdapter(adapter);
        // The page listener is added after this call, so moving to the start item runs no
        // measureDirection or query; mCurrentIndex starts with the same value.
        mViewPager.setCurrentItem(498);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // Direction and month must be worked out before updateCalendarView, which queries
                // the new month held in time.
                pos = position;
                measureDirection(pos);
                updateCalendarView(pos);
            }

            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //日期的点击监听，跳转webView
    @Override
    public void clickDate(CustomDate date) {
        String day = date.day + "";
        // Day and month are zero-padded to two digits to form yyyyMMdd; for example day 5 of month
        // 9 puts "09" then "05" after the year, and the result is matched against each record's
        // trimmed checkDate.
        if (date.day < 10) {
            day = "0" + String.valueOf(date.day);
        }
        String month = date.month + "";
        if (date.month < 10) {
            month = "0" + String.valueOf(date.month);
        }
        String year = date.year + month + day;
        // Each record whose date matches starts its own detail page, passing windowOrientation
        // "1".
        for (int i = 0; dateCheckBean != null && i < dateCheckBean.getData().getListMain().size(); i++) {
            if (dateCheckBean.getData().getListMain().get(i).getCheckDate().trim().equals(year)) {
                number++;
                String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/supplyChain/supplyChain!hcdjDetail.action?" +
                        "token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context) + "&userName=" + Uri.encode(Utils.getMyName(context)) + "&checkDate=" + year;
                LogUtil.showLargeLog("点检跳转=" + ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/supplyChain/supplyChain!hcdjDetail.action?checkDate=" + year);
                Intent intent = new Intent(context, CommonPlatformWebViewAct.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "");
                intent.putExtra("windowOrientation", "1");
                startActivity(intent);
            }
        }
    }

    // 改变当前的年月
    @Override
    public void changeDate(CustomDate date) {
        // Only huyTime is set here; the pager keeps its own month in time.
        monthText.setText(date.year + "年" + date.month + "月");
        myMonth = date.month;
        myYear = date.year;
        String month = String.valueOf(myMonth);
        if (myMonth < 10) {
            month = "0" + String.valueOf(myMonth);
        }
        huyTime = String.valueOf(myYear) + month;
        LogUtil.showLargeLog("year=" + huyTime);
    }

    // 测量左右方向
    private void measureDirection(int position) {
        // 上一次查询未返回时先补上对应卡片的滑动
        CalendarCard[] cards = adapter.getAllItems();
        if (mDirection == SildeDirection.RIGHT) {
            // currentPosition still holds the previous page here, because updateCalendarView runs
            // only after this method, so the catch-up slide goes to the card of the earlier query.
            cards[currentPosition % cards.length].rightSlide();
        } else if (mDirection == SildeDirection.LEFT) {
            cards[currentPosition % cards.length].leftSlide();
        }
        mDirection = SildeDirection.NO_SILDE;
        if (position > mCurrentIndex) {
            mDirection = SildeDirection.RIGHT;
            // Moving right past December wraps to January and adds a year; moving left past
            // January wraps to December of the year before. Equal positions leave the month
            // unchanged and the direction NO_SILDE.
            if (myMonth < 12) {
                myMonth++;
            } else {
                myMonth = 1;
                myYear++;
            }
        } else if (position < mCurrentIndex) {
            mDirection = SildeDirection.LEFT;
            if (myMonth > 1) {
                myMonth--;
            } else {
                myMonth = 12;
                myYear--;
            }
        }
        mCurrentIndex = position;
        String month = String.valueOf(myMonth);
        if (myMonth < 10) {
            month = "0" + String.valueOf(myMonth);
        }
        // For example month 3 becomes "03" after the four-digit year.
        time = String.valueOf(myYear) + month;
        LogUtil.showLargeLog("time=" + time);
    }

    //点检信息查询
    private void HcCheck() {
        // The month query carries only the month and the token, with no staff id.
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/supplyChain/supplyChain!queryHcdjMainInfo.action?" +
                "yearMonth=" + time + "&token=" + Utils.getToken();
        new ZhqService().getHcCheck(HcCheckAc.this, HcCheck, url);
    }

    /**
     * Called with the request code that was given to ZhqService; each branch parses the result
     * string in its own way.
     */
    @Override
    public void done(String result, int code) {
        switch (code) {
            case HcCheck://辅助日历
                myTime.clear();
                content.clear();
                LogUtil.showLargeLog("慧创点检=" + result);
                // The raw reply is cached first, so the next findViews can show it before the
                // network answers.
                PreferencesUtil.setPreferences(context, "HcCheck", result);
                mShowViews = adapter.getAllItems();

                // 按记录的滑动方向刷新当前日历卡片
                if (mDirection == SildeDirection.RIGHT) {
                    // currentPosition is the page that sent this query, so its card slides;
                    // resetting the direction keeps measureDirection from sliding it a second
                    // time.
                    mShowViews[currentPosition % mShowViews.length].rightSlide();
                } else if (mDirection == SildeDirection.LEFT) {
                    mShowViews[currentPosition % mShowViews.length].leftSlide();
                }
                mDirection = SildeDirection.NO_SILDE;

                dateCheckBean = gson.fromJson(result, DateCheckBean.class);
                for (int i = 0; i < dateCheckBean.getData().getListMain().size(); i++) {
                    if (dateCheckBean.getData().getListMain().get(i).getCheckProblem().trim().length() > 1) {
                        myTime.add(dateCheckBean.getData().getListMain().get(i).getCheckDate());
                        content.add(dateCheckBean.getData().getListMain().get(i).getCheckProblem());
                    }
                }
                //开关状态
                mUpdatingSwitch = true;
                // The guard set above is cleared after both branches, so setChecked here sends no
                // save request.
                if (dateCheckBean.getData().getRefreshFlag().equals("1")){
                    sw_hc_check.setChecked(true);
                }else {
                    sw_hc_check.setChecked(false);
                }
                mUpdatingSwitch = false;
                checkAdapter.setTime(myTime);
                checkAdapter.setContent(content);
                break;
            case saveHcdjPrice:
                LogUtil.showLargeLog("开关="+result);
                break;
            case queryHcdjAuth:
                queryBean = gson.fromJson(result, QueryBean.class);
                //开关
                if (queryBean.getData().size() == 0){
                    sw_hc_check.setClickable(false);
                }else {
                    if (queryBean.getData().get(0).getPriceAuth().equals("1")){
                        sw_hc_check.setClickable(true);
                    }else{
                        sw_hc_check.setClickable(false);
                    }
                }
                //点检点 ，是否显示点检图标
                if (queryBean.getData().size() == 0){
                    iv_check_go.setVisibility(View.GONE);
                }else{
                    // Only "1" shows and "0" hides the icon; any other value leaves its visibility
                    // unchanged.
                    if (queryBean.getData().get(0).getOperationAuth().equals("1")){
                        iv_check_go.setVisibility(View.VISIBLE);
                    }else if (queryBean.getData().get(0).getOperationAuth().equals("0")){
                        iv_check_go.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    // 更新日历视图
    private void updateCalendarView(int position) {
        // Stored before the query so that done() slides the card of this page.
        currentPosition = position;
        HcCheck();
    }

    @Override
    public void error(String method) {

    }
}
