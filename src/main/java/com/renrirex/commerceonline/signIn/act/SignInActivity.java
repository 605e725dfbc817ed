/*
 * Runs a monthly sign-in calendar: a ViewFlipper holds one seven-column GridView backed by
 * CalendarView, and SignDataMgr supplies the sign records that the day count and the day forms
 * read. findViews ends by calling init, which builds the first grid and loads records for the
 * current month. The month arrows, the month picker and horizontal flings all go through
 * querySignedInfo, which reloads records and then lets selectDate swap in a new grid. Tapping a
 * day calls selectItemSettings, which shows an existing record read-only or, for today without a
 * record, resets the form so doSignIn can submit one. The activity also observes MineContactInfo
 * replies and keeps the parsed contact data for the customer and location pickers.
 */
package com.renrirex.commerceonline.signIn.act;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.com.AnimatorUtils;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.ChooseDialog;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.DateUtils;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.signIn.CalendarView;
import com.renrirex.commerceonline.signIn.CustomerSelector;
import com.renrirex.commerceonline.signIn.LocationViewManager;
import com.renrirex.commerceonline.signIn.dataMgr.SignDataMgr;
import com.renrirex.commerceonline.signIn.entity.SignData;
import com.renrirex.commerceonline.widget.AlertDialogFragment;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.commerceonline.workworld.dataMgr.ChooseItem;
import com.google.gson.Gson;
import com.velnevik.email.R;
import com.velnevik.icolleague2.cmp.mine.service.request.MineContactInfo;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.cmp.message.ContactDetailNewBean;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 *         签到
 */
public class SignInActivity extends BaseNaviBarActivity implements View.OnClickListener, NetWorkCallback {
    // 点击获取当前位置
    private TextView tv_getGPS;
    /**
     * The get-location link; each call of locationViewControl leaves one of this row and
     * ll_work_place visible and the other gone.
     */
    private LinearLayout ll_location;
    private LinearLayout ll_work_place;
    private ImageView iv_change_location;
    /**
     * Work place text. It is sent as the address, and its afterTextChanged watcher decides whether
     * latitude and longtitude are kept or cleared.
     */
    private EditText et_work_place;

    //上个月
    private LinearLayout ll_backward;
    //下个月
    private LinearLayout ll_forward;

    private LinearLayout ll_month_select;
    //上个月
    private TextView tv_backward_month;
    //当前日期
    private TextView tv_select_month;
    //下个月
    private TextView tv_forward_month;
    //今天几号
    private TextView tv_today;
    // 签到天数
    private TextView tv_hint;

    // 用户名
    private TextView tv_custName;
    // 选择签到类型
    private TextView tv_signin_type;
    // 签到内容
    private EditText et_signin_content;

    // 签到按钮
    private Button btn_signin;

    // 签到类型和签到对象
    private LinearLayout ll_signin_type;
    private LinearLayout ll_signin_custName;

    // 遮罩动画层
    private LinearLayout ll_loading;
    // 箭头图标
    private ImageView iv_arrow_custName;
    private ImageView iv_arrow_signin_type;

    /**
     * Adapter for the month currently shown. selectDate replaces it with a new instance on every
     * month change, so code must read this field again rather than keep an older reference.
     */
    private CalendarView calV = null;
    /**
     * Holds one calendar grid between navigations. init clears it and adds one, and selectDate
     * adds the new grid and then removes the old one at index 0.
     */
    private ViewFlipper flipper = null;
    private GridView gridView = null;

    /**
     * Set to today's year, month and day by init. selectDate then overwrites year_c and month_c
     * with the target month, while day_c keeps today's day.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;

    // 今天的日期
    private String currentDate = "";

    /**
     * Passed unchanged to every CalendarView constructor; nothing in this activity changes them
     * from 0.
     */
    private int jumpMonth = 0;
    private int jumpYear = 0;

    private GestureDetector gestureDetector = null;

    /**
     * Loading dialog shared by init and doSignIn; each of them creates it and then dismisses it in
     * its own callbacks.
     */
    private LoadingDialog dialog;

    /**
     * Visit list given to calV; onResume replaces it with a new empty list on every resume.
     */
    private List<SignData> dataList;
    /**
     * Last place picked through the tv_getGPS path. The work place watcher compares the text with
     * its name to decide whether the coordinates still apply.
     */
    private PoiInfo poiInfo;
    /**
     * System touch slop in pixels, read in init; onFling treats horizontal travel beyond it as a
     * month swipe.
     */
    private int touchSlop;

    private LocationManager     locationManager;
    private String              provider;  //位置提供器
    private Location            location;  //获取到的位置信息
    /**
     * Controller of the place search panel. Each opening destroys the previous one first, and
     * onDestroy releases the last one.
     */
    private LocationViewManager locationViewManager;
    private boolean isCanFling;
    private VelocityTracker tracker;
    private float xDown;

    @Override
    protected int getLayoutId() {
        // The layout, view ids, animations, drawables and the type array used here come from the
        // baoxiaodi R class, while the gray color comes from the email R class.
        return com.renrirex.baoxiaodi.R.layout.signin_calendar_index;
    }

    @Override
    protected void getParentParas() {
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and removing in onDestroy keeps this activity receiving MineContactInfo
        // results in success and fail for its whole lifetime.
        NetWorkObserver.getInstance().addObserver(this, MineContactInfo.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A contact-info request goes out on every resume. The reply is handled asynchronously in
        // success, which refreshes data for the pickers.
        String userId = CacheUtil.getInstance().getUserId();
        MineContactInfo saleTeamInfo = new MineContactInfo(userId);
        NetWork.getInstance().sendRequest(saleTeamInfo);

        if (calV != null) {
            calV.setVisitData(dataList);
        }
        if (gridView != null)
            gridView.setAdapter(calV);

        // On each resume the adapter gets a fresh empty visit list and is bound to the grid again,
        // then the grid is refreshed.
        dataList = new ArrayList<>();
        calV.setVisitData(dataList);
        gridView.setAdapter(calV);
        calV.notifyDataSetChanged();

        // The day count is the size of the list SignDataMgr last loaded plus any records added by
        // doSignIn, so it follows the month last queried.
        tv_hint.setText(Utils.getUserName(context) + ",您本月已" + "签到" + SignDataMgr.getDataList().size() + "天!");
        StatService.onPageStart(context, "签到");
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate so no reply arrives after destruction, and the
        // location panel is released before the base class tears down.
        NetWorkObserver.getInstance().removeObserver(this, MineContactInfo.class);
        if (locationViewManager != null) {
            locationViewManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(context, "签到");
    }

    /**
     * @function 设置头部年份
     */
    public void topViewDisplay() {
        // Builds the header "year年month月" and the labels for the neighbouring months. It also
        // stores the full previous and next dates as tags on those labels, which month navigation
        // reads back.
        StringBuffer textDate = new StringBuffer();

        textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月");

        tv_select_month.setText(textDate.toString());

        // Month labels wrap around the year: showing month 1 gives previous 12 and next 2, and
        // showing month 12 gives previous 11 and next 1.
        String previousMonth = (Integer.parseInt(calV.getShowMonth()) - 1 == 0) ? "12"
                : (Integer.parseInt(calV.getShowMonth()) - 1) + "";
        String nextMonth = (Integer.parseInt(calV.getShowMonth()) + 1 == 13) ? "1"
                : (Integer.parseInt(calV.getShowMonth()) + 1) + "";

        tv_backward_month.setText(previousMonth + "月");
        // The tags hold "yyyy-M-d" strings one month away. Calendar computes them, so the year
        // rolls over, and onClick and onFling pass them to querySignedInfo.
        tv_backward_month.setTag(getBackwardTime(calV.getShowYear() + "-" + calV.getShowMonth() + "-"
                + calV.getShowDay()));
        tv_forward_month.setText(nextMonth + "月");
        tv_forward_month.setTag(getForwardTime(calV.getShowYear() + "-" + calV.getShowMonth() + "-"
                + calV.getShowDay()));

        Date today = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d");

        try {
            // Date.getMonth is 0-based and year and month are compared together. The label is
            // white when today's month is at or after the next month, dimmed otherwise.
            Date nextDate = df.parse(tv_forward_month.getTag().toString());

            if (today.getYear() * 12 + today.getMonth() >= nextDate.getYear() * 12 + nextDate.getMonth()) {
                tv_forward_month.setTextColor(Color.parseColor("#ffffff"));
            } else {
                tv_forward_month.setTextColor(Color.parseColor("#80ffffff"));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取下个月的时间
     *
     * @param time
     *
     * @return
     */
    public String getForwardTime(String time) {
        // Returns the date one month after time as "yyyy-M-d", or "" when time cannot be parsed.
        String rst = "";
        // The character class turns each 年, 月 and 日, and also any | character, into a hyphen, so
        // "Y年3月5日" becomes "Y-3-5-". DateFormat.parse reads only the leading match, so the
        // trailing hyphen is ignored.
        time = time.replaceAll("[年|月|日]", "-");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d");
        try {
            Date startDate = df.parse(time);
            Calendar c1 = Calendar.getInstance();
            c1.setTime(startDate);
            // Calendar clamps the day to the length of the target month, so month 1 day 31 plus
            // one month gives month 2 day 28, or day 29 in a leap year.
            c1.add(Calendar.MONTH, +1);
            rst = df.format(c1.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return rst;
    }

    /**
     * 获取上个月的时间
     *
     * @param time
     *
     * @return
     */
    public String getBackwardTime(String time) {
        // Same as getForwardTime but one month back. Month 3 day 31 becomes month 2 day 28 or 29,
        // month 1 rolls to month 12 of the previous year, and a parse failure returns "".
        String rst = "";
        time = time.replaceAll("[年|月|日]", "-");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d");
        try {
            Date startDate = df.parse(time);
            Calendar c1 = Calendar.getInstance();
            c1.setTime(startDate);
            c1.add(Calendar.MONTH, -1);
            rst = df.format(c1.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return rst;
    }

    /**
     * @function 创建日历的GridView
     */
    private void addGridView() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        Display display = this.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // A new grid is built each time, because selectDate calls this on every month change so
        // the flipper can animate from the old grid to the new one.
        gridView = new GridView(this);
        gridView.setNumColumns(7);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setColumnWidth(65);

        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalSpacing(0);
        gridView.setHorizontalSpacing(0);
        gridView.setCacheColorHint(this.getResources().getColor(android.R.color.transparent));
        gridView.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // Touches go straight to gestureDetector, and its result is returned so a fling is
        // consumed. The listener reads the field at touch time, so init can create the detector
        // after the grid.
        gridView.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return gestureDetector.onTouchEvent(event);
                    }
                }
        );

        gridView.setLayoutParams(params);
        gridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> AdapterView, View v, int position, long defaultLong) {
                        // 可以看到点击返回一个int类型的数据，是相对于当前页面的一个相对位置，我们不能判断每一个item的数据，所以根据每一项的位置判断日期
                        int startPosition = calV.getStartPositon();
                        int endPosition = calV.getEndPosition();

                        // Only positions from the adapter's start position to its end position are
                        // handled; a tap outside that range does nothing.
                        if (startPosition <= position && position <= endPosition) {
                            // The cell text is split at the first dot, and only the leading part
                            // is kept as the day number.
                            String tempDate = calV.getDateByClickItem(position).split("\\.")[0];
                            String scheduleDay = calV.getShowYear() + "-" + calV.getShowMonth() + "-" + tempDate;

                            // Reformatting pads month and day to two digits, so Y-3-5 becomes
                            // Y-03-05, the form doSignIn stores and DateUtils is asked for. On a
                            // parse failure the unpadded string is kept.
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                scheduleDay = df.format(df.parse(scheduleDay));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            selectItemSettings(scheduleDay);

                            calV.notifyDataSetChanged();
                        }
                    }
                }
        );
    }

    /**
     * 选择不同某一天时的设置
     *
     * @param scheduleDay
     */
    private void selectItemSettings(String scheduleDay) {
        // The clicked marks are cleared first. The loop below marks only the first record whose
        // date equals scheduleDay, and the grid refresh after this call shows that mark.
        SignDataMgr.clearClickedState();

        // scheduleDay must be "yyyy-MM-dd". Today is the only day without a record that opens the
        // editable form.
        boolean isToady = DateUtils.getCurrentDateStr("yyyy-MM-dd")
                .equals(scheduleDay) ? true : false;
        // 查找该日的签到数据
        List<SignData> tempDataList = SignDataMgr.getDataList();
        SignData todayData = null;

        for (int i = 0; i < tempDataList.size(); i++) {
            if (tempDataList.get(i).getGetDataTime().equals(scheduleDay)) {
                todayData = tempDataList.get(i);
                todayData.setIsClicked("1");
                break;
            }
        }

        // A past or future day with no record shows a toast and leaves the form exactly as it was.
        if (todayData == null && !isToady) {
            MyToast.showToast(context, "无签到信息");
            return;
        }

        if (todayData != null) {
            // 有签到记录,显示该签到的信息
            // 设置用户名称
            tv_custName.setText(todayData.getCusName());
            tv_custName.setTextColor(context.getResources().getColor(R.color.gray));
            ll_signin_custName.setEnabled(false);

            // 设置签到类型
            int type = Integer.parseInt("".equals(todayData.getSignType()) ? "-1" : todayData.getSignType());
            String[] typesArray = context.getResources().getStringArray(com.renrirex.baoxiaodi.R.array.array_signin_type);
            if (type == -1) {
                tv_signin_type.setText("");
            } else {
                try {
                    ll_signin_type.setEnabled(false);
                    tv_signin_type.setText(typesArray[type - 1]);
                    tv_signin_type.setTextColor(context.getResources().getColor(R.color.gray));
                } catch (Exception e) {
                    tv_signin_type.setText("");
                }
            }

            // 设置签到内容
            if ("".equals(todayData.getSignInfo()) || todayData.getSignInfo() == null) {
                // Empty or null content, and likewise an empty address below, is shown as a single
                // space rather than left empty.
                et_signin_content.setText(" ");
            } else {
                et_signin_content.setText(todayData.getSignInfo());
            }
            // The record is shown read-only: the fields are disabled, the submit button is hidden,
            // and the work place row replaces the get-location link.
            et_signin_content.setEnabled(false);
            btn_signin.setVisibility(View.GONE);

            locationViewControl(View.VISIBLE);

            // 设置工作地点
            if ("".equals(todayData.getAddress()) || todayData.getAddress() == null) {
                et_work_place.setText(" ");
            } else {
                et_work_place.setText(todayData.getAddress());
                et_work_place.setTextColor(context.getResources().getColor(R.color.gray));
            }

            et_work_place.setEnabled(false);
            // Switches to the alternate location icon and disables it, so the place cannot be
            // changed for a day that already has a record.
            iv_change_location.setImageResource(com.renrirex.baoxiaodi.R.drawable.signin_change_location_);
            iv_change_location.setEnabled(false);

            iv_arrow_custName.setVisibility(View.GONE);
            iv_arrow_signin_type.setVisibility(View.GONE);
        } else {
            // Today without a record: the form becomes editable so a sign-in can be entered.
            reset();
        }
    }

    /**
     * 显示可以签到的页签
     */
    public void reset() {
        // Puts the form back to its editable defaults. Clearing both tags matters because
        // checksForSignIn and doSignIn read the type and the customer from the tags, not from the
        // labels.
        tv_custName.setText("请选择");
        tv_custName.setTag(null);
        tv_custName.setTextColor(context.getResources().getColor(com.renrirex.baoxiaodi.R.color.bg_navi_bar));
        ll_signin_custName.setEnabled(true);

        ll_signin_type.setEnabled(true);
        tv_signin_type.setText("请选择");
        tv_signin_type.setTag(null);
        tv_signin_type.setTextColor(context.getResources().getColor(com.renrirex.baoxiaodi.R.color.bg_navi_bar));

        et_signin_content.setText("");
        et_signin_content.setEnabled(true);
        btn_signin.setVisibility(View.VISIBLE);

        // GONE shows the get-location link again and hides the work place row until a place is
        // picked or the prompt is declined.
        locationViewControl(View.GONE);

        et_work_place.setText("");
        et_work_place.setEnabled(true);
        et_work_place.setTextColor(context.getResources().getColor(com.renrirex.baoxiaodi.R.color.bg_navi_bar));
        iv_change_location.setImageResource(com.renrirex.baoxiaodi.R.drawable.signin_change_location);
        iv_change_location.setEnabled(true);

        iv_arrow_custName.setVisibility(View.VISIBLE);
        iv_arrow_signin_type.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * 把签到记录读出来
     */
    public void querySignedInfo(final String time) {
        // Shows the overlay, asks SignDataMgr for the records of time, then rebuilds the grid with
        // selectDate. selectDate runs after success and failure alike, so navigation still happens
        // when the load fails.
        ll_loading.setVisibility(View.VISIBLE);
        SignDataMgr.getSignDataList(
                new NetCallBack() {
                    @Override
                    public void onSucess(Object noteSubjectList) {
                        selectDate(time);

                        ll_loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFail(AppErr err) {
                        // Only errors of type 1 are shown to the user; other errors are silent.
                        if (err.getErrType() == 1) {
                            MyToast.showToast(context, err.getErrMsg());
                        }

                        selectDate(time);

                        ll_loading.setVisibility(View.GONE);
                    }
                }, time);
    }

    /**
     * 选择日期
     *
     * @param time
     */
    public void selectDate(String time) {
        // Compares the month now shown, with today's day, against the target to pick the slide
        // direction. time must start with year and month as its first two hyphen-separated parts,
        // as in "yyyy-M-d".
        String selectDate = calV.getShowYear() + "-" + calV.getShowMonth() + "-" + day_c;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d");

        boolean isForward = false;
        boolean isCurrent = true;
        Date today = new Date();

        try {
            Date selectedDate = df.parse(selectDate);
            Date nextDate = df.parse(time);

            // A target on or after the shown date slides left (isForward true) and an earlier one
            // slides right. isCurrent is true only when the target falls in today's year and
            // month. On a parse failure both keep their defaults, forward false and current true.
            isForward = selectedDate.getTime() > nextDate.getTime() ? false : true;
            isCurrent = (nextDate.getYear() == today.getYear() && nextDate.getMonth() == today.getMonth()) ? true : false;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        addGridView();
        // year_c and month_c now hold the target month, and a new CalendarView is built for it
        // with today's day_c.
        year_c = Integer.parseInt(time.split("-")[0]);
        month_c = Integer.parseInt(time.split("-")[1]);
        calV = new CalendarView(
                SignInActivity.this, getResources(),
                jumpMonth, jumpYear, year_c, month_c, day_c
        );
        gridView.setAdapter(calV);

        // The flipper holds one grid here, so index -1 and index 1 both append the new grid after
        // the old one. showNext moves to it directly and showPrevious reaches it by wrapping
        // around; only the animations differ.
        flipper.addView(gridView, isForward ? -1 : 1);
        if (isForward) {
            flipper.setInAnimation(
                    AnimationUtils.loadAnimation(this, com.renrirex.baoxiaodi.R.anim.signin_push_left_in)
            );
            flipper.setOutAnimation(
                    AnimationUtils.loadAnimation(this, com.renrirex.baoxiaodi.R.anim.signin_push_left_out)
            );
            flipper.showNext();
        } else {
            flipper.setInAnimation(
                    AnimationUtils.loadAnimation(this, com.renrirex.baoxiaodi.R.anim.signin_push_right_in)
            );
            flipper.setOutAnimation(
                    AnimationUtils.loadAnimation(this, com.renrirex.baoxiaodi.R.anim.signin_push_right_out)
            );
            flipper.showPrevious();
        }
        // Removing the old grid restores the single-child state that the next call relies on.
        flipper.removeViewAt(0);

        topViewDisplay();

        // For other months the hint names the year and month, and for the current month it greets
        // the user by name; both count SignDataMgr's loaded list.
        if (!isCurrent) {
            tv_hint.setText(year_c + "年" + month_c + "月" + "已签到" + SignDataMgr.getDataList().size() + "天!");
        } else {
            tv_hint.setText(Utils.getUserName(context) + ",您本月已" + "签到" + SignDataMgr.getDataList().size() + "天!");
        }
    }

    /**
     * Dispatches on the clicked view's id. Month navigation reads the date tags set by
     * topViewDisplay and does nothing while a tag is still null.
     */
    public void onClick(View v) {
        if (v.getId() == com.renrirex.baoxiaodi.R.id.ll_backward) {
            String previousTime = (String) tv_backward_month.getTag();
            if (previousTime != null) {
                querySignedInfo(previousTime);
            }
        } else if (v.getId() == com.renrirex.baoxiaodi.R.id.ll_forward) {
            String nextTime = (String) tv_forward_month.getTag();
            if (nextTime != null) {
                querySignedInfo(nextTime);
            }
        } else if (v.getId() == com.renrirex.baoxiaodi.R.id.ll_month_select) {
            // The picker opens in "ym" mode and returns "yyyyMMdd". That value is converted to
            // "yyyy-M-d" because selectDate and topViewDisplay parse with that pattern; on a parse
            // failure the raw string is passed on.
            popupWindow = PopupWindowUtils.showTimeChooserPopupWindow(context, v, "ym",
                    new PopupWindowUtils.TimerChooserListener() {
                        @Override
                        public void onTimerChoosed(String choosedTimer) {
                            // 选择一个时间，然后根据这个时间查询签到记录
                            SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMdd");
                            SimpleDateFormat df2 = new SimpleDateFormat("yyyy-M-d");
                            try {
                                choosedTimer = df2.format(df1.parse(choosedTimer));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            querySignedInfo(choosedTimer);
                        }
                    }
            );
        } else if (v.getId() == com.renrirex.baoxiaodi.R.id.ll_signin_type) {
            // The chosen item's id becomes the tag that checksForSignIn validates and doSignIn
            // sends as the sign type; the name is only the label.
            ChooseDialog chooseDialog = new ChooseDialog(context, com.renrirex.baoxiaodi.R.style.Kskh_dialog, 6, "签到类型");
            chooseDialog.setChooseDialogListener(
                    new ChooseDialog.ChooseDialogListener() {
                        @Override
                        public void onChoose(ChooseItem item) {
                            tv_signin_type.setText(item.getmName());
                            tv_signin_type.setTag(item.getmId());
                        }
                    }
            );
            chooseDialog.show();

        } else if (v.getId() == com.renrirex.baoxiaodi.R.id.ll_signin_custName) {
            // The customer panel grows first, and the selector is attached once the animation
            // ends. It uses the contact data from the last MineContactInfo reply, which is null
            // until the first reply arrives.
            AnimatorUtils.scaleBigAnimation(context, findViewById(com.renrirex.baoxiaodi.R.id.fl_search),
                    new AnimatorUtils.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            CustomerSelector.getInstance(context, findViewById(com.renrirex.baoxiaodi.R.id.fl_search),
                                    data,
                                    new PopupWindowUtils.OnCustomerSelectedListener() {
                                        @Override
                                        public void onSelected(String code, String name) {
                                            // An empty code keeps the earlier choice; the panel
                                            // shrinks either way.
                                            if (!"".equals(code)) {
                                                tv_custName.setText(name);
                                                tv_custName.setTag(code);
                                            }

                                            AnimatorUtils.scaleSmallAnimation(context, findViewById(com.renrirex.baoxiaodi.R.id.fl_search));
                                        }
                                    }
                            );
                        }
                    }
            );
        } else if (v.getId() == com.renrirex.baoxiaodi.R.id.btn_signin) {
                doSignIn();
        } else if (v.getId() == com.renrirex.baoxiaodi.R.id.tv_getGPS) {
            // Asks before locating. "是" opens the place search panel, and "否" only shows the work
            // place row for typing, without coordinates.
            AlertDialogFragment alertDialogFragment = new AlertDialogFragment(context);
            alertDialogFragment.setTitleStyle("地理位置", ConstantData.getAppIcon());
            alertDialogFragment.setMessage("是否允许获取您当前的地理位置?");
            alertDialogFragment.setPositiveButton("是",
                    new AlertDialogFragment.AlertDialogListener() {
                        @Override
                        public void onClick() {
                            AnimatorUtils.scaleBigAnimation(context, findViewById(com.renrirex.baoxiaodi.R.id.ll_workplace_search),
                                    new AnimatorUtils.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            // Any earlier location panel is destroyed before a new
                                            // one is created, so one controller is live at a time.
                                            if (locationViewManager != null) {
                                                locationViewManager.destroy();
                                            }
                                            locationViewManager = LocationViewManager.getInstance(context, findViewById(com.renrirex.baoxiaodi.R.id.ll_workplace_search),
                                                    data,
                                                    new LocationViewManager.OnLocationItemSelectedListener() {
                                                        @Override
                                                        public void OnItemSelected(PoiInfo i) {
                                                            locationViewControl(View.VISIBLE);

                                                            // poiInfo is stored before the text is set, so the
                                                            // watcher fired by setText sees a matching name and
                                                            // keeps these coordinates. A null pick clears both.
                                                            poiInfo = i;
                                                            if (poiInfo != null) {
                                                                et_work_place.setText(poiInfo.name);
                                                                et_work_place.setSelection(poiInfo.name.length());
                                                                latitude = String.valueOf(poiInfo.location.latitude);
                                                                longtitude = String.valueOf(poiInfo.location.longitude);
                                                            } else {
                                                                latitude = "";
                                                                longtitude = "";
                                                            }

                                                            AnimatorUtils.scaleSmallAnimation(context, findViewById(com.renrirex.baoxiaodi.R.id.ll_workplace_search));
                                                        }
                                                    }
                                            );
                                        }
                                    }
                            );
                        }
                    }
            );

            alertDialogFragment.setNegativeButton("否",
                    new AlertDialogFragment.AlertDialogListener() {
                        @Override
                        public void onClick() {
                            locationViewControl(View.VISIBLE);
                        }
                    }
            );
            alertDialogFragment.show(getFragmentManager(), "");
        } else if (v.getId() == com.renrirex.baoxiaodi.R.id.iv_change_location) {
            // Opens the same panel as the GPS path, but here the pick is not stored in poiInfo and
            // setText runs before the coordinates are assigned. The watcher fired by setText
            // therefore acts on the earlier poiInfo, the assignments after it decide the
            // coordinates, and a later edit of the text is compared with the earlier poiInfo.
            AnimatorUtils.scaleBigAnimation(context, findViewById(com.renrirex.baoxiaodi.R.id.ll_workplace_search),
                    new AnimatorUtils.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            if (locationViewManager != null) {
                                locationViewManager.destroy();
                            }
                            locationViewManager = LocationViewManager.getInstance(context, findViewById(com.renrirex.baoxiaodi.R.id.ll_workplace_search),
                                    data,
                                    new LocationViewManager.OnLocationItemSelectedListener() {
                                        @Override
                                        public void OnItemSelected(PoiInfo i) {
                                            locationViewControl(View.VISIBLE);

                                            if (i != null) {
                                                et_work_place.setText(i.name);
                                                latitude = String.valueOf(i.location.latitude);
                                                longtitude = String.valueOf(i.location.longitude);
                                            } else {
                                                latitude = "";
                                                longtitude = "";
                                            }

                                            AnimatorUtils.scaleSmallAnimation(context, findViewById(com.renrirex.baoxiaodi.R.id.ll_workplace_search));
                                        }
                                    }
                            );
                        }
                    }
            );
        }
    }

    // 工作地点的视图控制
    public void locationViewControl(int visiblity) {
        // VISIBLE shows the work place row and hides the get-location link; any other value does
        // the reverse.
        if (visiblity == View.VISIBLE) {
            ll_location.setVisibility(View.GONE);
            ll_work_place.setVisibility(View.VISIBLE);
        } else {
            ll_location.setVisibility(View.VISIBLE);
            ll_work_place.setVisibility(View.GONE);
        }
    }

    /**
     * 签到
     */
    public void doSignIn() {
        // Stops here, with a toast from the check, when required fields are missing.
        if (!checksForSignIn()) {
            return;
        }

        dialog = LoadingDialog.getInstance(context, "签到中...", false);
        // 签到
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        // Type and customer code come from the tags set by the pickers. A missing code also blanks
        // the name, so the placeholder label is not sent as a customer.
        String type = (String) tv_signin_type.getTag();
        String cusCode = (String) tv_custName.getTag();
        String cunName = tv_custName.getText().toString();
        String placeName = et_work_place.getText().toString();

        if (cusCode == null || "".equals(cusCode)) {
            cusCode = "";
            cunName = "";
        }

        final SignData signData = new SignData();
        signData.setApplyType("zhq");
        signData.setCusCode(cusCode);
        signData.setCusName(cunName);
        // The record is always dated today as "yyyy-MM-dd", whatever month the calendar shows.
        signData.setGetDataTime(df.format(new Date()));

        // These are the strings kept by the place pickers and the work place watcher; empty
        // strings mean no coordinates.
        signData.setGprsLat(latitude);
        signData.setGprsLong(longtitude);
        signData.setSignInfo(et_signin_content.getText().toString());
        signData.setSignType(type);
        signData.setSysType("android");
        signData.setWorkNo(Utils.getUserId(context));
        signData.setAddress(placeName);
        signData.setWorkNumber(Utils.getUserId(context));
        signData.setToken(Utils.getToken());
        signData.setSystemType("GTX");


        SignDataMgr.insertSignInfo(
                new NetCallBack() {
                    @Override
                    public void onSucess(Object noteSubjectList) {
                        dialog.dismiss();
                        MyToast.showToast(context, "签到成功");
                        // On success the record is appended to the local list instead of
                        // reloading. The grid and the count are refreshed, and selectItemSettings
                        // switches the form to the read-only view of the new record.
                        SignDataMgr.getDataList().add(signData);
                        calV.notifyDataSetChanged();

                        tv_hint.setText(Utils.getUserName(context) + ",您本月已" + "签到" + SignDataMgr.getDataList().size() + "天!");
                        selectItemSettings(signData.getGetDataTime());
                    }

                    @Override
                    public void onFail(AppErr err) {
                        MyToast.showToast(context, err.getErrMsg());
                        dialog.dismiss();
                    }
                }, signData);
    }

    public boolean checksForSignIn() {
        // A sign type is always required. Type 5 needs nothing else, while any other type also
        // needs a customer code, non-empty content and a non-blank work place. Content is checked
        // untrimmed, so spaces alone pass, but the work place is trimmed.
        if (tv_signin_type.getTag() == null || "".equals(tv_signin_type.getTag().toString())) {
            MyToast.showToast(context, "请选择签到类型");
            return false;
        }

        // 签到类型为5时不需要填写其它选项，其它类型要选择客户、填写内容和工作地点
        if (tv_signin_type.getTag() == null ||
                "5".equals(tv_signin_type.getTag().toString())) {
            return true;
        }

        if (tv_custName.getTag() == null || "".equals(tv_custName.getTag().toString())) {
            MyToast.showToast(context, "请选择用户名称");
            return false;
        }

        if ("".equals(et_signin_content.getText().toString())) {
            MyToast.showToast(context, "请输入签到内容");
            return false;
        }

        if ("".equals(et_work_place.getText().toString().trim())) {
            MyToast.showToast(context, "请选择工作地点");
            return false;
        }

        return true;
    }

    @Override
    public void setLeftButton(TextView m_leftButton) {
        // The left navigation button closes the screen.
        m_leftButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SignInActivity.this.finish();
                    }
                }
        );
    }

    @Override
    public void setRightButton(TextView m_rightButton) {

    }

    @Override
    protected void saveLog() {
        // Records the sign-in page visit as an operation through dbHelper.
        dbHelper.insertOperation("首页", "签到", "");
    }


    @Override
    public String getWinTitle() {
        return "签到";
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    protected void initViewDataMgr() {
    }

    @Override
    protected void findViews() {
        // init is called last because it uses tv_today, flipper and the month labels found here.
        ll_backward = (LinearLayout) findViewById(com.renrirex.baoxiaodi.R.id.ll_backward);
        ll_forward = (LinearLayout) findViewById(com.renrirex.baoxiaodi.R.id.ll_forward);
        ll_month_select = (LinearLayout) findViewById(com.renrirex.baoxiaodi.R.id.ll_month_select);

        tv_backward_month = (TextView) findViewById(com.renrirex.baoxiaodi.R.id.tv_backward_month);
        tv_select_month = (TextView) findViewById(com.renrirex.baoxiaodi.R.id.tv_select_month);
        tv_forward_month = (TextView) findViewById(com.renrirex.baoxiaodi.R.id.tv_forward_month);
        tv_today = (TextView) findViewById(com.renrirex.baoxiaodi.R.id.tv_today);

        tv_hint = (TextView) findViewById(com.renrirex.baoxiaodi.R.id.tv_hint);

        // 签到类型和目标客户
        ll_signin_type = (LinearLayout) findViewById(com.renrirex.baoxiaodi.R.id.ll_signin_type);
        ll_signin_custName = (LinearLayout) findViewById(com.renrirex.baoxiaodi.R.id.ll_signin_custName);

        // 遮罩
        ll_loading = (LinearLayout) findViewById(com.renrirex.baoxiaodi.R.id.ll_loading);

        // 客户名称
        tv_custName = (TextView) findViewById(com.renrirex.baoxiaodi.R.id.tv_custName);
        // 签到内容
        et_signin_content = (EditText) findViewById(com.renrirex.baoxiaodi.R.id.et_signin_content);
        // 签到类型
        tv_signin_type = (TextView) findViewById(com.renrirex.baoxiaodi.R.id.tv_signin_type);

        // 日历选择器
        flipper = (ViewFlipper) findViewById(com.renrirex.baoxiaodi.R.id.layout_calendar);
        // 签到按钮
        btn_signin = (Button) findViewById(com.renrirex.baoxiaodi.R.id.btn_signin);

        // 工作地点
        tv_getGPS = (TextView) findViewById(com.renrirex.baoxiaodi.R.id.tv_getGPS);
        ll_location = (LinearLayout) findViewById(com.renrirex.baoxiaodi.R.id.ll_location);
        ll_work_place = (LinearLayout) findViewById(com.renrirex.baoxiaodi.R.id.ll_work_place);

        et_work_place = (EditText) findViewById(com.renrirex.baoxiaodi.R.id.et_work_place);
        iv_change_location = (ImageView) findViewById(com.renrirex.baoxiaodi.R.id.iv_change_location);

        iv_arrow_custName = (ImageView) findViewById(com.renrirex.baoxiaodi.R.id.iv_arrow_custName);
        iv_arrow_signin_type = (ImageView) findViewById(com.renrirex.baoxiaodi.R.id.iv_arrow_signin_type);

        init();
    }

    @Override
    protected void setViews() {
        // Every clickable part routes to onClick, which tells them apart by view id.
        ll_backward.setOnClickListener(this);
        ll_forward.setOnClickListener(this);
        ll_month_select.setOnClickListener(this);
        ll_signin_type.setOnClickListener(this);
        ll_signin_custName.setOnClickListener(this);

        btn_signin.setOnClickListener(this);
        tv_getGPS.setOnClickListener(this);
        iv_change_location.setOnClickListener(this);

        et_work_place.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Coordinates are kept only while the text equals the name of the place
                        // stored in poiInfo. Any other text, or no stored place, clears both, so a
                        // typed address is sent without coordinates.
                        if (poiInfo != null) {
                            if (et_work_place.getText().toString().equals(poiInfo.name)) {
                                latitude = String.valueOf(poiInfo.location.latitude);
                                longtitude = String.valueOf(poiInfo.location.longitude);
                            } else {
                                latitude = "";
                                longtitude = "";
                            }
                        } else {
                            latitude = "";
                            longtitude = "";
                        }
                    }
                }
        );
    }

    /**
     * 初始化日历并加载本月的签到记录
     */
    public void init() {
        // Today's date is read from a "yyyy-M-d" string without padding; month 3 day 5 gives
        // month_c 3 and day_c 5.
        dialog = LoadingDialog.getInstance(context, false);
        Date today = new Date();
        currentDate = new SimpleDateFormat("yyyy-M-d").format(today);
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
        tv_today.setText(day_c + "日");

        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

        calV = new CalendarView(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        // The flipper is emptied and given exactly one grid, which the add-then-remove step in
        // selectDate relies on.
        flipper.removeAllViews();
        addGridView();
        gridView.setAdapter(calV);
        flipper.addView(gridView, 0);

        // The grid's touch listener reads this detector at touch time, so it only needs to exist
        // before the first touch.
        gestureDetector = new GestureDetector(this, onGestureListener);
        topViewDisplay();

        // This first load asks for "yyyy-MM", while querySignedInfo passes a "yyyy-M-d" date.
        String month = new SimpleDateFormat("yyyy-MM").format(today);
        SignDataMgr.getSignDataList(
                new NetCallBack() {
                    @Override
                    public void onSucess(Object noteSubjectList) {
                        // After the records arrive, selectDate rebuilds the grid for today's
                        // month, and if today already has a record the form shows it read-only.
                        String time = year_c + "-" + month_c + "-" + day_c;
                        selectDate(time);

                        if (SignDataMgr.isSignedByTime(DateUtils.getCurrentDateStr("yyyy-MM-dd"))) {
                            MyToast.showToast(context, "今天已签到");
                            selectItemSettings(DateUtils.getCurrentDateStr("yyyy-MM-dd"));
                        }

                        dialog.dismiss();
                    }

                    @Override
                    public void onFail(AppErr err) {
                        if (err.getErrType() == 1) {
                            MyToast.showToast(context, err.getErrMsg());
                        }

                        // On failure the calendar is still built for today's month, without
                        // records.
                        selectDate(year_c + "-" + month_c + "-" + day_c);

                        dialog.dismiss();
                    }
                }, month);
    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    public void onBackPressed() {
        // Back first closes the customer panel, then the place panel, and leaves the screen only
        // when neither is open.
        if (findViewById(com.renrirex.baoxiaodi.R.id.fl_search).getVisibility() == View.VISIBLE) {
            AnimatorUtils.scaleSmallAnimation(context, findViewById(com.renrirex.baoxiaodi.R.id.fl_search));
        } else if (findViewById(com.renrirex.baoxiaodi.R.id.ll_workplace_search).getVisibility() == View.VISIBLE) {
            AnimatorUtils.scaleSmallAnimation(context, findViewById(com.renrirex.baoxiaodi.R.id.ll_workplace_search));
        } else {
            super.onBackPressed();
        }
    }

    GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,float velocityX, float velocityY) {
                // diff is start x minus end x, so a positive value is a leftward swipe and loads
                // the next month. A swipe counts when it travels farther than touchSlop or moves
                // faster than 600 pixels per second horizontally; a 40 pixel leftward move with a
                // slop of 24 loads the next month.
                float diff = e1.getX() - e2.getX();
                if(diff>0&&(Math.abs(diff) > Math.abs(touchSlop)||Math.abs(velocityX) > 600)){//向左滑动
                    String nextTime = (String) tv_forward_month.getTag();
                    if (nextTime != null) {
                        querySignedInfo(nextTime);
                    }
                }else if(diff<0&&(Math.abs(diff) > Math.abs(touchSlop)||Math.abs(velocityX) > 600)){
                    String previousTime = (String) tv_backward_month.getTag();
                    if (previousTime != null) {
                        querySignedInfo(previousTime);
                    }
                }
                // The fling is always reported as consumed, whether or not a month change
                // happened.
                return true;
        }
    };

    @Override
    public void success(final String response, Response call, Object... obj) {
        try {
            Request request = call.request();
            // Replies without a request or a body are ignored, and only those tagged
            // "MineContactInfo" are handled. Parsing and field updates run on the UI thread.
            if (request == null || TextUtils.isEmpty(response)) {
                return;
            }

            if (TextUtils.equals(request.tag().toString(), "MineContactInfo")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ContactDetailNewBean bean = new Gson().fromJson(response, ContactDetailNewBean.class);
                            if (bean != null && bean.success) {
                                // The contact data is kept for the customer and location pickers,
                                // and the user info is refreshed from it.
                                data = bean.data;
                                initUserInfoData(data);
                            } else {
                                DialogUtil.showToast(SignInActivity.this, "请求失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void fail(int callType, final String responseMsg, Object... obj) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On any failure the shared progress dialog is cancelled on the UI thread; nothing
                // else is shown.
                DialogUtil.getInstance().cancelProgressDialog();
            }
        });
    }

    /**
     * 初始化该用户信息选项
     */
    private void initUserInfoData(ContactDetailNewBean.DataEntity userinfo) {
        // Stores the user's name and removes the avatar URL from both the disk and the memory
        // image cache, so the next load fetches a fresh copy.
        String icon = ConfigUtil.getInst().getDownloadContactHeadUrl(userinfo.userId);
        CacheUtil.getInstance().setChineseName(userinfo.userName);
        // 清除头像的缓存图片
        DiskCacheUtils.removeFromCache(icon, ImageLoader.getInstance().getDiskCache());
        MemoryCacheUtils.removeFromCache(icon, ImageLoader.getInstance().getMemoryCache());
    }

    /**
     * Contact data from the last successful MineContactInfo reply; null until then, and passed to
     * CustomerSelector and LocationViewManager.
     */
    private ContactDetailNewBean.DataEntity data;
    private PopupWindow                     popupWindow;

    /**
     * Empty strings mean no coordinates. The place pickers and the work place watcher set these,
     * and doSignIn sends them as they are.
     */
    private String latitude       = "";
    private String longtitude     = "";
    String         offset         = "0";
    String         dayOfWeek      = "";
}
