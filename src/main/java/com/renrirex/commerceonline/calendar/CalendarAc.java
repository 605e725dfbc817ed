/*
 * Shows a month calendar in a ViewPager and, for the shown month, a list of check dates with their
 * problem text, plus a switch and a go button that depend on the user's permissions. findViews
 * restores the last cached month response, requests permissions and sets up three reused
 * CalendarCard views. Each page change runs measureDirection, which steps myYear/myMonth and
 * records a pending slide direction, and then HcCheck requests that month. All three requests
 * report to done, which picks its branch by the request flag: the month branch caches the result,
 * applies the pending slide and refills the list and switch. The CalendarCard callbacks changeDate
 * and clickDate keep the month in sync and open detail pages in a web view.
 */
package com.renrirex.commerceonline.calendar;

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
import com.renrirex.commerceonline.check.CalendarCard;
import com.renrirex.commerceonline.check.CalendarViewAdapter;
import com.renrirex.commerceonline.check.CustomDate;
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
 * 慧创点检主页面
 */
public class CalendarAc extends BaseNaviBarActivity implements CalendarCard.OnCellClickListener, HttpCallback {
    /**
     * Filled by the view binding during ButterKnife.bind in findViews; they are null before that
     * call.
     */
    Switch sw_hc_check;
    HuyListView lv_hc_check;
    ImageView iv_check_go;
    /**
     * Page index the last month step was measured from; it starts equal to the page that
     * setViewPager selects, so the first swipe compares against it.
     */
    private int mCurrentIndex = 498;
    private CalendarCard[] mShowViews;
    private CalendarViewAdapter<CalendarCard> adapter;
    private ViewPager mViewPager;
    /**
     * Slide still owed to a card: set by measureDirection and applied then reset either by done
     * for the month request or by the next measureDirection.
     */
    private SildeDirection mDirection = SildeDirection.NO_SILDE;
    /**
     * Starts at 1 and grows each time a web page is opened, so onResume can tell the user has been
     * away at least once.
     */
    private int number = 1;

    /**
     * Static handle to the live instance; onDestroy clears it only while it still points at this
     * instance.
     */
    public static CalendarAc index;
    HcCheckAdapter checkAdapter;
    DateCheckBean dateCheckBean;
    QueryBean queryBean;
    /**
     * Request flags passed to ZhqService and matched in done; HcCheck equals the literal 619 used
     * as the month case there.
     */
    private final int saveHcdjPrice = 3;
    private final int queryHcdjAuth = 2;
    private final int HcCheck = 619;

    enum SildeDirection {
        RIGHT, LEFT, NO_SILDE;
    };

    private ImageButton preImgBtn, nextImgBtn, closeImgBtn;
    private TextView monthText;
    /**
     * Parallel lists: entry i of myTime is the check date whose problem text is entry i of
     * content.
     */
    List<String> myTime = new ArrayList<>();
    List<String> content = new ArrayList<>();
    /**
     * Page index of the month request in flight; done uses it modulo the three cards to choose
     * which card to slide.
     */
    int viewIndex;// 当前选中页面的索引
    Gson gson = new Gson();
    /**
     * True while done sets the switch from server data, so the change listener does not send that
     * value back as a save request.
     */
    private boolean mUpdatingSwitch;

    public CalendarAc() {
    }

    /**
     * Moving the pager by one page fires onPageSelected, which steps the month and queries it,
     * just like a swipe.
     */
    void left(View view) {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
    }

    void right(View view) {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    void close(View view) {
        PopupWindowUtils.hcCheck(CalendarAc.this, view, null, null);
    }

    void checkGo(View view) {
        //点检跳转
        number += 1;
        // The user name goes through Uri.encode because it is placed raw into a query string and
        // may contain spaces or non-ASCII characters.
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/supplyChain/supplyChain!hcdjSave.action?" +
                "token=" + Utils.getToken()+"&staffId=" + Utils.getUserId(context)+"&userName=" +Uri.encode(Utils.getMyName(context));
        LogUtil.showLargeLog("点检跳转=" + url);
        Intent intent = new Intent(context, CommonPlatformWebViewAct.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "");
        startActivity(intent);
        // Closes this screen once the web page is started.
        finish();
    }

    @Override
    public void setLeftButton(TextView leftButtn) {
        leftButtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView rightButton) {
    }

    @Override
    public String getWinTitle() {
        return "EVI";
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
    protected void onResume() {
        super.onResume();
        // TextUtils.isEmpty also accepts null, so this runs when no page change has set time yet
        // and a web page was opened before; the month from changeDate is then queried.
        if (TextUtils.isEmpty(time) && number > 1) {
            time = huyTime;
            HcCheck();
        }
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced index; clearing it only when it is still this
        // leaves that instance in place.
        if (index == this) {
            index = null;
        }
        super.onDestroy();
    }

    @Override
    protected void findViews() {
        // Must run first: it assigns sw_hc_check, lv_hc_check and iv_check_go, which the following
        // lines use.
        ButterKnife.bind(this);
        index = this;
        checkAdapter = new HcCheckAdapter(this);
        lv_hc_check.setFocusable(false);
        mViewPager = (ViewPager) findViewById(R.id.vp_calendar);
        preImgBtn = (ImageButton) findViewById(R.id.btnPreMonth);
        nextImgBtn = (ImageButton) findViewById(R.id.btnNextMonth);
        monthText = (TextView) findViewById(R.id.tvCurrentMonth);
        lv_hc_check.setAdapter(checkAdapter);
        // Reads the last queryHcdjMainInfo response that done cached, if there is one.
        String qita = PreferencesUtil.getStringPreferences(this, "HcCheck");
        Gson gson = new Gson();
        dateCheckBean = gson.fromJson(qita, DateCheckBean.class);
        // Only entries whose trimmed problem text is longer than one character are listed; the
        // null check skips everything when nothing was cached.
        for (int i = 0; dateCheckBean != null && i < dateCheckBean.getData().getListMain().size(); i++) {
            if (dateCheckBean.getData().getListMain().get(i).getCheckProblem().trim().length() > 1) {
                myTime.add(dateCheckBean.getData().getListMain()
                        .get(i).getCheckDate());
                content.add(dateCheckBean.getData().getListMain().get(i).getCheckProblem());
            }
        }
        // The switch is set before its listener is attached below, so this restore sends no save
        // request.
        if (dateCheckBean != null && dateCheckBean.getData().getRefreshFlag().equals("1")) {
            sw_hc_check.setChecked(true);
        } else {
            sw_hc_check.setChecked(false);
        }
        checkAdapter.setTime(myTime);
        checkAdapter.setContent(content);
        getqueryHcdjAuth();
        // Three cards are shared by all pages; the index of a page modulo 3 selects its card.
        CalendarCard[] views = new CalendarCard[3];
        for (int i = 0; i < 3; i++) {
            // The second argument registers this activity as the cell listener, so the card
            // reports through clickDate and changeDate.
            views[i] = new CalendarCard(this, this);
        }
        adapter = new CalendarViewAdapter<>(views);
        setViewPager();
        sw_hc_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mUpdatingSwitch) {
                    return;
                }
                if (isChecked) {// 打开
                    saveHcdjPrice("1");
                } else {// 关闭
                    saveHcdjPrice("0");
                }
            }
        });
    }

    /**
     * Sends the switch state ("1" on, "0" off) for the month in huyTime, which changeDate keeps in
     * step with the shown month.
     */
    private void saveHcdjPrice(String IsPrice) {
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/supplyChain/supplyChain!saveHcdjPrice.action?" +
                "token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context) + "&yearMonth=" + huyTime + "&refreshFlag="
                + IsPrice;
        new ZhqService().getHcCheck(this, saveHcdjPrice, url);
    }

    private void getqueryHcdjAuth() {
        // This request uses Utils.getLoginToken while the other requests use Utils.getToken.
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/supplyChain/supplyChain!queryHcdjAuth.action?" +
                "token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(context);
        new ZhqService().getHcCheck(this, queryHcdjAuth, url);
    }

    private void setViewPager() {
        // The start page is selected before the listener is attached, so no page-selected callback
        // or month request is made for it.
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(498);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // The page is kept in pos; measureDirection reads it before updateCalendarView
                // starts the request.
                CalendarAc.this.pos = pos;
                measureDirection(CalendarAc.this.pos);
                updateCalendarView(CalendarAc.this.pos);
            }

            @Override
            public void onPageScrolled(int pos, float v, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int pos) {
            }
        });
    }

    @Override
    public void clickDate(CustomDate date) {
        // Builds yyyyMMdd with zero padding; for example month 7 and day 5 become "07" and "05"
        // after the year digits.
        String day = date.day + "";
        if (date.day < 10) {
            day = "0" + date.day;
        }
        String month = date.month + "";
        if (date.month < 10) {
            month = "0" + date.month;
        }
        String checkDate = date.year + month + day;
        // Each listMain entry whose trimmed date matches opens its own detail page, so duplicate
        // dates start more than one activity.
        for (int i = 0; dateCheckBean != null && i < dateCheckBean.getData().getListMain().size(); i++) {
            if (dateCheckBean.getData().getListMain().get(i).getCheckDate().trim().equals(checkDate)) {
                number += 1;
                String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/supplyChain/supplyChain!hcdjDetail.action?" +
                        "token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context) + "&userName=" + Uri.encode(Utils.getMyName(context)) +
                        "&checkDate=" + checkDate;
                LogUtil.showLargeLog("点检跳转=" + url);
                Intent intent = new Intent(context, CommonPlatformWebViewAct.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "");
                intent.putExtra("windowOrientation", "1");
                startActivity(intent);
            }
        }
    }

    @Override
    public void changeDate(CustomDate date) {
        // Besides the header, this keeps myYear/myMonth in sync with the card, and
        // measureDirection steps from these values.
        monthText.setText(date.year + "年" + date.month + "月");
        myMonth = date.month;
        myYear = date.year;
        String month = myMonth + "";
        if (myMonth < 10) {
            month = "0" + myMonth;
        }
        // Month key as year digits followed by the two-digit month; saveHcdjPrice and onResume use
        // it.
        huyTime = myYear + month;
        LogUtil.showLargeLog("year=" + huyTime);
    }

    private void measureDirection(int position) {
        // 上一次查询未返回时先补上对应卡片的滑动
        CalendarCard[] cards = adapter.getAllItems();
        // viewIndex still holds the previous page here, because updateCalendarView sets the new
        // one only after this method.
        if (mDirection == SildeDirection.RIGHT) {
            cards[viewIndex % cards.length].rightSlide();
        } else if (mDirection == SildeDirection.LEFT) {
            cards[viewIndex % cards.length].leftSlide();
        }
        mDirection = SildeDirection.NO_SILDE;
        int currentIndex = this.mCurrentIndex;
        // A higher page is the next month and a lower page the one before; at the year edge, month
        // 12 rolls to 1 with myYear plus one, and month 1 rolls to 12 with myYear minus one.
        if (position > currentIndex) {
            mDirection = SildeDirection.RIGHT;
            if (myMonth < 12) {
                myMonth += 1;
            } else {
                myMonth = 1;
                myYear += 1;
            }
        } else if (position < currentIndex) {
            mDirection = SildeDirection.LEFT;
            if (myMonth > 1) {
                myMonth -= 1;
            } else {
                myMonth = 12;
                myYear -= 1;
            }
        }
        // An equal position changes neither the month nor the direction, so no slide is queued.
        mCurrentIndex = position;
        String month = myMonth + "";
        if (myMonth < 10) {
            month = "0" + myMonth;
        }
        // time uses the same year-plus-two-digit-month form as huyTime and is the yearMonth sent
        // by HcCheck.
        time = myYear + month;
        LogUtil.showLargeLog("time=" + time);
    }

    int myYear;
    int myMonth;
    String time;
    String huyTime;

    private void HcCheck() {
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/supplyChain/supplyChain!queryHcdjMainInfo.action?" +
                "yearMonth=" + time + "&token=" + Utils.getToken();
        new ZhqService().getHcCheck(this, HcCheck, url);
    }

    @Override
    public void done(String result, int flag) {
        switch (flag) {
            // Response to HcCheck; caching it under "HcCheck" is what findViews reads on the next
            // launch.
            case 619:
                myTime.clear();
                content.clear();
                LogUtil.showLargeLog("慧创点检=" + result);
                PreferencesUtil.setPreferences(context, "HcCheck", result);
                mShowViews = adapter.getAllItems();// 将所有的视图取出，进行相应的处理
                // 判断是向右还是向左
                if (mDirection == SildeDirection.RIGHT) {
                    // Slides the card of the page that made this request one way or the other,
                    // then clears the pending direction so it is not applied twice.
                    mShowViews[viewIndex % mShowViews.length].rightSlide();
                } else if (mDirection == SildeDirection.LEFT) {
                    mShowViews[(viewIndex) % mShowViews.length].leftSlide();
                }

                mDirection = SildeDirection.NO_SILDE;// 重置滑动方向

                dateCheckBean = gson.fromJson(result, DateCheckBean.class);
                // Rebuilds the lists with the same rule as findViews, trimmed problem text longer
                // than one character, after they were cleared above.
                for (int i = 0; i < dateCheckBean.getData().getListMain().size(); i++) {
                    if (dateCheckBean.getData().getListMain().get(i).getCheckProblem().trim().length() > 1) {
                        myTime.add(dateCheckBean.getData().getListMain()
                                .get(i).getCheckDate());
                        content.add(dateCheckBean.getData().getListMain().get(i).getCheckProblem());
                    }
                }
                // Guards the setChecked calls so the listener ignores them and no save request
                // echoes the server value.
                mUpdatingSwitch = true;
                if (dateCheckBean.getData().getRefreshFlag().equals("1")) {
                    sw_hc_check.setChecked(true);
                } else {
                    sw_hc_check.setChecked(false);
                }
                mUpdatingSwitch = false;
                checkAdapter.setTime(myTime);
                checkAdapter.setContent(content);
                break;
            case saveHcdjPrice:
                LogUtil.showLargeLog("开关=" + result);
                break;
            case queryHcdjAuth:
                queryBean = gson.fromJson(result, QueryBean.class);
                // No permission rows means the switch cannot be tapped and the go button is
                // hidden; otherwise only the first row counts.
                if (queryBean.getData().size() == 0) {
                    sw_hc_check.setClickable(false);
                } else {
                    // The switch accepts taps only when priceAuth is "1".
                    if (queryBean.getData().get(0).getPriceAuth().equals("1")) {
                        sw_hc_check.setClickable(true);
                    } else {
                        sw_hc_check.setClickable(false);
                    }
                }

                if (queryBean.getData().size() == 0) {
                    iv_check_go.setVisibility(View.GONE);
                } else {
                    // operationAuth "1" shows the go button and "0" hides it; any other value
                    // leaves its visibility as it was.
                    if (queryBean.getData().get(0).getOperationAuth().equals("1")) {
                        iv_check_go.setVisibility(View.VISIBLE);
                    } else if (queryBean.getData().get(0).getOperationAuth().equals("0")) {
                        iv_check_go.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void error(String errorInfo) {
    }

    int pos;

    private void updateCalendarView(int position) {
        // Records the page for done before the month request goes out.
        viewIndex = position;
        HcCheck();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_hc_check;
    }

    @Override
    protected void getParentParas() {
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

    @Override
    protected void saveLog() {
    }

}
