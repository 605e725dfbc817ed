/*
 * Shows the inspection calendar as three month pages in a ViewPager and opens an inventory list
 * when a day with data is tapped. setViews first calls init to read today's year, month and day,
 * then calls addGridView three times; each call builds one calendar adapter and one seven-column
 * grid, kept at the same index in calVList and pList. The pager adapter serves the grids from
 * pList, and page changes update the month title and currentPage, which the back and forward
 * buttons also step. On each resume a request for the current month goes to ZhqService, and its
 * reply comes back through done, where Gson parses it into checkBean.
 */
package com.renrirex.commerceonline.check;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.check.bean.DateCheckBean;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.DateUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.net.HttpCallback;
import com.renrirex.commerceonline.net.http.ZhqService;
import com.renrirex.commerceonline.supplychain.act.InventoryListAct;
import com.renrirex.commerceonline.supplychain.adapter.InventoryCalendarViewAdapter;
import com.renrirex.commerceonline.supplychain.dataMgr.SupplyChainDataMgr;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 慧创点检
 *
 */
public class BsteelCheckAc extends BaseNaviBarActivity implements
        View.OnClickListener, HttpCallback {
    private ViewPager viewPager;
    /**
     * Adapters kept in page order, so calVList.get(position) is the adapter behind pager page
     * position.
     */
    List<InventoryCalendarViewAdapter> calVList;

    private LinearLayout ll_backward, ll_forward, ll_month_select;
    private TextView tv_backward_month, tv_select_month, tv_forward_month;

    private GridView gridView;

    private LinearLayout ll_hint_empty, ll_hint_not_empty;

    /**
     * Index of the visible page, shared by onPageSelected and the arrow buttons.
     */
    private int currentPage = 0;
    private int jumpMonth = 0; // 每次滑动，增加或减去一个月默认为0（即显示当前月）
    private int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)

    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";
    private TextView tv_scan_store1, tv_scan_store2;
    private List<View> pList;
    private PopupWindow popupWindow;
    DateCheckBean checkBean;
    private final int HcCheck = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_bsteel_check;
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void getParentParas() {
    }

    public void init() {
        calVList = new ArrayList<>();
        Date date = new Date();// 获取当前的日期
        // Month and day are not zero padded (3, not 03), so splitting on "-" gives three plain
        // integers for parseInt.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date);// 当期日期

        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);

        pList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        obtainInventoryInfo();
    }

    private void obtainInventoryInfo() {
        // yearMonth is always the current month as yyyyMM, whichever page is on screen, and the
        // login token is added to the query string.
        String baseUrl = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile" +
                "/supplyChain/supplyChain!queryHcdjMainInfo.action?yearMonth="
                + new SimpleDateFormat("yyyyMM").format(new Date()) + "&token="
                + Utils.getLoginToken();
        // The reply arrives in done with type HcCheck, which is how done tells this request apart.
        new ZhqService().getHcCheck(this, HcCheck, baseUrl);
    }

    /**
     * ind is the page index (0 to 2), passed to the adapter with jumpYear and today's date. Each
     * call appends to both calVList and pList, so the two lists stay the same length and order.
     */
    private void addGridView(int ind) {
        // 日历适配器
        final InventoryCalendarViewAdapter calV = new InventoryCalendarViewAdapter(context, getResources(),
                ind, jumpYear, year_c, month_c, day_c);
        calVList.add(calV);

        int spaceTopOdd = 3;

        // 日历主体
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        gridView = new GridView(context);
        // Seven columns, one per weekday.
        gridView.setNumColumns(7);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setColumnWidth(65);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalSpacing(spaceTopOdd);
        gridView.setHorizontalSpacing(3);
        gridView.setCacheColorHint(getResources().getColor(android.R.color.transparent));
        gridView.setBackgroundColor(getResources().getColor(
                R.color.main_bgcolor));
        gridView.setLayoutParams(params);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 点击任何一个item，得到这个item的日期(排除点击的是周日到周六(点击不了))

                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                // Cells outside the adapter's start to end range are headers or padding, so taps
                // there do nothing.
                if (startPosition <= position && position <= endPosition) {
                    // Only the text before the first "." is kept as the day number.
                    String scheduleDay = calV.getDateByClickItem(position)
                            .split("\\.")[0];  //这一天的阳历
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    // Builds a yyyyMMdd key by zero padding month and day, so month "3" and day
                    // "7" become "03" and "07" after the year.
                    String date = scheduleYear + formatTime(scheduleMonth) + formatTime(scheduleDay);

                    //判断点击的时间是否有数据 当月数据只有可以点击查看
                    if (!"".equals(SupplyChainDataMgr.getWarningLevelByTime(date))){
                        // Month-end date from DateUtils with argument 2, with its dashes removed
                        // to give yyyyMMdd like the start date.
                        String endTime = DateUtils.getEndDayInCurrentMonthByNMonth(2, "yyyy-MM-dd").replaceAll("-", "");
                        String finUserNum = SupplyChainDataMgr.getCustomerId();
                        Intent in = new Intent(context, InventoryListAct.class);
                        in.putExtra("pageType", 0);
                        in.putExtra("locationTime", date);
                        in.putExtra("endTime", endTime);
                        in.putExtra("finUserNum", finUserNum);
                        startActivity(in);
                    }
                }
            }
        });
        gridView.setAdapter(calV);
        pList.add(gridView);
    }

    /**
     * Adds a leading zero to strings of length one or less, so "7" becomes "07" and "12" is
     * unchanged.
     */
    public String formatTime(String str) {
        return str.length() <= 1 ? "0" + str : str;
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

    @Override
    public void setRightButton(TextView textView) {
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public String getWinTitle() {
        return "慧创点检";
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    protected void findViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ll_backward = (LinearLayout) findViewById(R.id.ll_backward);
        ll_forward = (LinearLayout) findViewById(R.id.ll_forward);
        ll_month_select = (LinearLayout) findViewById(R.id.ll_month_select);
        tv_backward_month = (TextView) findViewById(R.id.tv_backward_month);
        tv_select_month = (TextView) findViewById(R.id.tv_select_month);
        tv_forward_month = (TextView) findViewById(R.id.tv_forward_month);
        ll_hint_empty = (LinearLayout) findViewById(R.id.ll_hint_empty);
        ll_hint_not_empty = (LinearLayout) findViewById(R.id.ll_hint_not_empty);

        Date date = new Date();

        // Date.getYear counts from 1900 and getMonth is zero based, hence the corrections.
        int year = date.getYear() + 1900;
        int month = date.getMonth() + 1;

        tv_select_month.setText(year + "年" + month + "月");
    }

    /**
     * Shows exactly one of the two hint layouts, depending on whether SupplyChainDataMgr reports a
     * warning for the given month.
     */
    public void hintControl(String time) {
        if (SupplyChainDataMgr.isWarningByMonth(time)) {
            ll_hint_empty.setVisibility(View.GONE);
            ll_hint_not_empty.setVisibility(View.VISIBLE);
        } else {
            ll_hint_empty.setVisibility(View.VISIBLE);
            ll_hint_not_empty.setVisibility(View.GONE);
        }
    }

    //左右控制显示方向的可点击与不可点击事件
    public void viewControl(int type) {
        // Type 0 dims the backward label, type 2 dims the forward label, and type 1 makes both
        // white. #80ffffff is white at about half opacity. Any other value leaves the colours
        // unchanged.
        switch (type) {
            case 0:
                tv_backward_month.setTextColor(Color.parseColor("#80ffffff"));
                tv_forward_month.setTextColor(context.getResources().getColor(com.velnevik.email.R.color.white));
                break;
            case 1:
                tv_backward_month.setTextColor(context.getResources().getColor(com.velnevik.email.R.color.white));
                tv_forward_month.setTextColor(context.getResources().getColor(com.velnevik.email.R.color.white));
                break;
            case 2:
                tv_backward_month.setTextColor(context.getResources().getColor(com.velnevik.email.R.color.white));
                tv_forward_month.setTextColor(Color.parseColor("#80ffffff"));
                break;
        }
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void setViews() {
        // init must run before addGridView, because it creates calVList and pList and sets year_c,
        // month_c and day_c, which the adapters use.
        init();
        ll_backward.setOnClickListener(this);
        ll_forward.setOnClickListener(this);
        ll_month_select.setOnClickListener(this);

        addGridView(0);
        addGridView(1);
        addGridView(2);

        // By now pList holds the three grids, so the pager sees three pages.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                String year = calVList.get(position).getShowYear();
                String month = calVList.get(position).getShowMonth();
                tv_select_month.setText(year + "年" + month + "月");
                // Keeping currentPage in step with swipes lets the arrow buttons move on from the
                // page that is actually shown.
                currentPage = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    protected void setViewsShow() {

    }

    /**
     * Created as a field initializer, before setViews runs. getCount reads pList only when it is
     * called, so it depends on init having already filled pList.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pList.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // The default result keeps every page in place when the data set changes.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same grid instance is added to the container and returned as the page key, which
            // isViewFromObject then matches by identity.
            container.addView(pList.get(position));
            return pList.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    };

    @Override
    protected void getShowData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_backward:
                // The bounds check keeps currentPage within 0 to pList.size() - 1. The
                // pre-decrement updates the field before the pager moves, and onPageSelected then
                // sets it again.
                if (currentPage > 0) {
                    viewPager.setCurrentItem(--currentPage);
                }
                break;
            case R.id.ll_forward:
                // Same bound at the top end: with three pages, forward stops at index 2.
                if (currentPage < pList.size() - 1) {
                    viewPager.setCurrentItem(++currentPage);
                }
                break;
        }
    }

    @Override
    protected void saveLog() {
    }

    @Override
    public void done(String result, int type) {
        // Only replies tagged HcCheck are logged and parsed. Other types are ignored.
        if (type == HcCheck) {
            LogUtil.showLargeLog("慧创点检=" + result);
            checkBean = new Gson().fromJson(result, DateCheckBean.class);
        }
    }

    @Override
    public void error(String errMsg) {

    }
}
