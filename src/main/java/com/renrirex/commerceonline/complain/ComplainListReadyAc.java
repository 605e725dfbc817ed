/*
 * Shows a user's handled complaints in one of two tabs, chosen by flag "1" or "2", and in each tab
 * either a paged contract list or a paged complaint list, chosen by isJiaoFu. The contract view
 * calls getHetongData with a separate page counter and row list per tab. The complaint view calls
 * getList, or getNewList when a search URL is stored in ComplainListAc.myTypeBean. Both append
 * rows page by page and use page 1 to start over. Rows lead to reply and transfer popups and to
 * report screens. Tab switches, refreshes and results reset the matching counter and list before
 * reloading.
 */
package com.renrirex.commerceonline.complain;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.adapter.ComplainHetongAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainHuifuAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainReadyListAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainZhuanCuiHuoAdapter;
import com.renrirex.commerceonline.complain.bean.ComplainCuiHuo;
import com.renrirex.commerceonline.complain.bean.ComplainHetongBean;
import com.renrirex.commerceonline.complain.bean.ComplainPerformanceBean;
import com.renrirex.commerceonline.complain.bean.ComplainReadyBean;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.materialrefresh.MaterialRefreshLayout;
import com.renrirex.commerceonline.materialrefresh.MaterialRefreshListener;
import com.renrirex.commerceonline.net.HttpCallback;
import com.renrirex.commerceonline.splash.StartActivity;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.renrirex.commerceonline.widget.ComplainPopWindow;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements HttpCallback through done and error; done reacts only to type 1, and error does
 * nothing.
 */
public class ComplainListReadyAc extends BaseNaviBarActivity implements HttpCallback {


    /**
     * Each view field below is filled by ButterKnife.bind in findViews and is null until that call
     * has run.
     */
    @BindView(R.id.tv_ready)
    TextView tv_ready;
    @BindView(R.id.tv_need_know)
    TextView tv_need_know;
    @BindView(R.id.tv_forms)
    TextView tv_forms;
    @BindView(R.id.lv_ready)
    ListView lv_ready;
    @BindView(R.id.refresh)
    MaterialRefreshLayout mRefreshLayout;
    @BindView(R.id.refresh_hetong)
    MaterialRefreshLayout refresh_hetong;
    @BindView(R.id.rl_new_complain)
    RelativeLayout rl_new_complain;
    @BindView(R.id.main)
    RelativeLayout rl_main;
    @BindView(R.id.iv_no_date)
    ImageView iv_no_date;
    @BindView(R.id.tv_zhiliang)
    TextView tv_zhiliang;
    @BindView(R.id.tv_jiaofu)
    TextView tv_jiaofu;
    @BindView(R.id.v_zhiliang)
    View v_zhiliang;
    @BindView(R.id.v_jiaofu)
    View v_jiaofu;
    @BindView(R.id.ll_head)
    LinearLayout ll_head;
    @BindView(R.id.lv_hetong)
    ListView lv_hetong;
    /**
     * Holds the last parsed contract-list response; it is overwritten on every contract page that
     * arrives.
     */
    ComplainHetongBean complainHetongBean;
    ComplainReadyListAdapter adapter;
    /**
     * Static, so it outlives this screen; getPerformance sets it from each report response before
     * deciding which report screen to open.
     */
    public static ComplainPerformanceBean performanceBean;
    /**
     * Static reference to the latest instance, set in findViews, so it points at whichever
     * instance bound its views most recently.
     */
    public static ComplainListReadyAc index;
    ArrayList<String> testList = new ArrayList<>();
    ComplainReadyBean complainReadyBean;
    /**
     * Page number for the complaint list; 1 means the response replaces the shown rows, and
     * anything higher appends to them.
     */
    int page = 1;
    /**
     * Numeric copy of flag, sent as tabFlag by getList and passed as text to the menu popup; ready
     * and neeedKnow keep it in step with flag.
     */
    int trunFlag = 1;
    /**
     * Tab selector, "1" or "2"; jiaofu, showJiaofu and the contract refresh call flag.equals, so
     * it must not be null by the time they run.
     */
    public String flag = "";
    private boolean isHetongPermisson = true;
    /**
     * True selects the contract view and false the complaint view; getJurisdiction's response also
     * reads it to decide whether the new-complaint button shows.
     */
    private boolean isJiaoFu = true;
    /**
     * Separate contract page counters for tab "1" and tab "2", so paging one tab does not move the
     * other.
     */
    private int yiban_page = 1;
    private int yuezhi_page = 1;
    /**
     * Set when a search result comes back in onActivityResult and cleared once getNewList applies
     * it.
     */
    public boolean searchBack = false;
    /**
     * Optional filter sent with getList; the first successful response clears it, so only that
     * request carries the value.
     */
    String complaintUuid = "";
    private final int Jurisdiction = 1;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        LogUtil.showLargeLog("onCreate");
        if (arg0 != null) {// 判断是否在后台已销毁
            // When a saved bundle exists, the screen is not rebuilt from it: after 500 ms
            // StartActivity opens in a new, cleared task and this activity finishes.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(context, StartActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    finish();
                }
            }, 500);
        }


    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because findViews reads flag, complaintUuid and isJiaofu
        // through getIntent and would otherwise see the old extras.
        setIntent(intent);
        // Paging starts over and the contract rows are dropped, as in ready(), so the first page
        // replaces the rows shown instead of being appended to them.
        page = 1;
        yiban_page = 1;
        yuezhi_page = 1;
        if (list_yiban != null) {
            list_yiban.clear();
        }
        if (list_yuezhi != null) {
            list_yuezhi.clear();
        }
        lv_hetong.setAdapter(null);
        // Re-runs the full setup: binding, reading the new intent's extras, the permission request
        // and the first page load; the rows then take the new tab's buttons, as in ready().
        findViews();
        adapter.setType(flag);
    }

    @Override
    protected void findViews() {
        ButterKnife.bind(this);
        // Publishes this instance through the static index field before any request is started.
        index = this;
        if (getIntent() != null) {
            // flag comes straight from the intent; getStringExtra yields null when the extra is
            // absent.
            flag = getIntent().getStringExtra("flag");
            LogUtil.showLargeLog("生命周期flag=" + this.flag);
            complaintUuid = getIntent().getStringExtra("complaintUuid");
            if (complaintUuid == null) {
                complaintUuid = "";
            }
            // parseInt runs before the null check below, so the flag extra must be a numeric
            // string such as "2", which gives trunFlag 2; null or other text throws
            // NumberFormatException.
            trunFlag = Integer.parseInt(flag);
            LogUtil.showLargeLog("JumpUrlUuid=" + complaintUuid);
            // Only "1" and "2" recolor the tab labels; any other value leaves both labels in their
            // layout colors.
            if (flag != null) {
                if (flag.equals("1")) {
                    tv_ready.setTextColor(getResources().getColor(R.color.dark_blue));
                    tv_need_know.setTextColor(getResources().getColor(com.velnevik.email.R.color.mine_text_black));
                } else if (flag.equals("2")) {
                    tv_ready.setTextColor(getResources().getColor(com.velnevik.email.R.color.mine_text_black));
                    tv_need_know.setTextColor(getResources().getColor(R.color.dark_blue));
                }
            }
        }

        complainReadyBean = new ComplainReadyBean();

        // The forms link shows only for two listed segment numbers or one listed user id;
        // showZhiliang repeats the same test and showJiaofu hides it again.
        if (Utils.getSeg_no().equals("002995") || Utils.getSeg_no().equals("006923") || Utils.getUserId(this).equals("O22222")) {
            tv_forms.setVisibility(View.VISIBLE);
        } else {
            tv_forms.setVisibility(View.GONE);
        }
        // The default is true, so without the extra the contract view opens first.
        isJiaoFu = getIntent().getBooleanExtra("isJiaofu", true);
        LogUtil.showLargeLog("isJiaofu = " + isJiaoFu);

        // The permission request is asynchronous and its handler reads isJiaoFu, which is why
        // isJiaoFu has to be read from the intent before this call.
        getJurisdiction();

        // With contract permission, the header decides between the two views. Without it, the
        // header is hidden and only the complaint list is shown, loading here only when the intent
        // did not ask for the contract view.
        if (isHetongPermisson) {
            if (isJiaoFu) {
                showJiaofu();
            } else {
                showZhiliang();
            }
        } else {
            ll_head.setVisibility(View.GONE);
            lv_ready.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.VISIBLE);
            if (!isJiaoFu) {
                getList();
            }
        }
    }

    /**
     * Switches to the contract view for the current tab. Only that tab's counter and rows are
     * reset; the other tab's list is left as it was.
     */
    void jiaofu(View view) {
        isJiaoFu = true;
        if (flag.equals("1")) {
            yiban_page = 1;
            if (list_yiban != null) {
                list_yiban.clear();
            }
        } else if (flag.equals("2")) {
            yuezhi_page = 1;
            if (list_yuezhi != null) {
                list_yuezhi.clear();
            }
        }

        // Detaching the adapter blanks the list until the new first page arrives, and the empty
        // image stays hidden until a response decides it.
        lv_hetong.setAdapter(null);
        iv_no_date.setVisibility(View.GONE);
        showJiaofu();
    }

    /**
     * Switches to the complaint view; page 1 together with the cleared list makes getList's
     * response replace the rows.
     */
    void zhiliang(View view) {
        isJiaoFu = false;
        if (flag.equals("1")) {

        } else if (flag.equals("2")) {

        }
        page = 1;
        if (readyBeanList != null) {
            readyBeanList.clear();
        }
        iv_no_date.setVisibility(View.GONE);
        showZhiliang();
    }

    /**
     * Shows the contract list with its refresh layout, hides the complaint list and the
     * new-complaint button, marks the second header label, and loads the current tab at its own
     * counter. A flag other than "1" or "2" loads nothing.
     */
    private void showJiaofu() {
        lv_hetong.setVisibility(View.VISIBLE);
        refresh_hetong.setVisibility(View.VISIBLE);
        lv_ready.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.GONE);
        rl_new_complain.setVisibility(View.GONE);
        tv_zhiliang.setTextColor(getResources().getColor(com.velnevik.email.R.color.black));
        tv_jiaofu.setTextColor(Color.parseColor("#398BF7"));
        v_jiaofu.setVisibility(View.VISIBLE);
        v_zhiliang.setVisibility(View.GONE);
        if (flag.equals("1")) {
            getHetongData(yiban_page);
        } else if (flag.equals("2")) {
            getHetongData(yuezhi_page);
        }
        tv_forms.setVisibility(View.GONE);
    }

    /**
     * Mirrors showJiaofu for the complaint view. It loads with the current page value, which
     * callers reset to 1 when they want a fresh list.
     */
    private void showZhiliang() {
        iv_no_date.setVisibility(View.GONE);
        lv_hetong.setVisibility(View.GONE);
        refresh_hetong.setVisibility(View.GONE);
        lv_ready.setVisibility(View.VISIBLE);
        mRefreshLayout.setVisibility(View.VISIBLE);
        rl_new_complain.setVisibility(View.VISIBLE);
        tv_zhiliang.setTextColor(Color.parseColor("#398BF7"));
        tv_jiaofu.setTextColor(getResources().getColor(com.velnevik.email.R.color.black));
        v_jiaofu.setVisibility(View.GONE);
        v_zhiliang.setVisibility(View.VISIBLE);
        // getList sends trunFlag, not flag, as the tab, so the two must agree before this point.
        getList();
        if (Utils.getSeg_no().equals("002995") || Utils.getSeg_no().equals("006923") || Utils.getUserId(this).equals("O22222")) {
            tv_forms.setVisibility(View.VISIBLE);
        } else {
            tv_forms.setVisibility(View.GONE);
        }
    }

    /**
     * Contract rows collected across pages for tab "1" and tab "2". Both are created lazily in
     * getHetongData, so they stay null until its first call, hence the null checks in the tab
     * switches.
     */
    List<ComplainHetongBean.DataBean> list_yiban;
    List<ComplainHetongBean.DataBean> list_yuezhi;
    /**
     * One adapter serves both tabs; each response hands it the list and the flag of the tab that
     * asked.
     */
    private ComplainHetongAdapter hetongAdapter;

    /**
     * The parameter page shadows the complaint page field: every use of page inside, including the
     * selection offset, is the contract page passed in.
     */
    private void getHetongData(int page) {
        LogUtil.showLargeLog("flag = " + flag);
        iv_no_date.setVisibility(View.GONE);
        lv_ready.setDividerHeight(1);
        if (list_yiban == null) {
            list_yiban = new ArrayList<>();
        }
        if (list_yuezhi == null) {
            list_yuezhi = new ArrayList<>();
        }
        if (hetongAdapter == null) {
            hetongAdapter = new ComplainHetongAdapter(this);
        }
        LoadingDialog dialog = LoadingDialog.getInstance(this);
        dialog.show();
        // The query carries the token, staff id, current flag as tabFlag, the requested page and
        // the segment number.
        String url = ConstantData.WEBURL_DYNAMIC
                + "/baosteelOnlineMobile/demandComplaint/carPanelUser!queryContractMainList.action?token="
                + Utils.getToken()
                + "&staffId="
                + Utils.getUserId(context)
                + "&tabFlag="
                + flag
                + "&page="
                + page
                + "&segNo="
                + Utils.getSeg_no();
        RequestParams params = new RequestParams(url);
        // A cache age of 0 makes the request fetch fresh data instead of reusing a cached
        // response.
        params.setCacheMaxAge(0);
        LogUtil.showLargeLog("url = " + url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                LogUtil.showLargeLog("hetongjson = " + json);
                dialog.dismiss();
                // Both spinners of the contract refresh layout are stopped on every outcome,
                // whether it was a pull-down or a load-more that started the request.
                refresh_hetong.finishRefresh();
                refresh_hetong.finishRefreshLoadMore();
                Gson gson = new Gson();
                // Gson returns null for an empty body, which the null check below covers; the
                // status value itself must be present, because equals is called on it.
                complainHetongBean = gson.fromJson(json, ComplainHetongBean.class);
                if (complainHetongBean != null && complainHetongBean.getStatus().equals("200")) {
                    if (complainHetongBean.getData() != null) {
                        if (complainHetongBean.getData().size() > 0) {
                            // New rows are appended to the current tab's list, and the adapter and
                            // click listener are set again on each page. The listener reads rows
                            // by position from that same list when the user taps.
                            if (flag.equals("1")) {
                                LogUtil.showLargeLog("已办合同");
                                list_yiban.addAll(complainHetongBean.getData());
                                hetongAdapter.setList(list_yiban, flag);
                                lv_hetong.setAdapter(hetongAdapter);
                                lv_hetong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(getApplicationContext(), ComplainHetongAc.class);
                                        intent.putExtra("type", "2");
                                        intent.putExtra("uuid", list_yiban.get(position).getContractMainUuid());
                                        intent.putExtra("finUserNum", list_yiban.get(position).getFinUserNum());
                                        intent.putExtra("finUserName", list_yiban.get(position).getFinUserName());
                                        intent.putExtra("tabFlag", flag);
                                        // Only rows whose contract complaint status equals "20"
                                        // get the cuihuo extra; other rows open the detail without
                                        // it.
                                        if (list_yiban.get(position).getContractComplaintStatus().equals("20")) {
                                            intent.putExtra("cuihuo", true);
                                        }
                                        startActivity(intent);
                                    }
                                });
                            } else if (flag.equals("2")) {
                                LogUtil.showLargeLog("阅知合同");
                                list_yuezhi.addAll(complainHetongBean.getData());
                                hetongAdapter.setList(list_yuezhi, flag);
                                lv_hetong.setAdapter(hetongAdapter);
                                lv_hetong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(getApplicationContext(), ComplainHetongAc.class);
                                        // Tab "2" rows pass only the uuid and tab; unlike tab "1"
                                        // they carry no fin-user fields.
                                        intent.putExtra("type", "2");
                                        intent.putExtra("uuid", list_yuezhi.get(position).getContractMainUuid());
                                        intent.putExtra("tabFlag", flag);
                                        startActivity(intent);
                                    }
                                });
                            }
                        } else {
                            // An empty page shows the no-data image only when the tab has no rows
                            // at all; when earlier pages exist, only a "no more data" toast
                            // appears and the rows stay.
                            if (flag.equals("1") && list_yiban.size() == 0) {
                                iv_no_date.setVisibility(View.VISIBLE);
                            } else if (flag.equals("2") && list_yuezhi.size() == 0) {
                                iv_no_date.setVisibility(View.VISIBLE);
                            } else {
                                toast("没有更多数据了");
                            }
                        }
                        // The formula assumes ten rows per page: for page 3 it selects position
                        // 19, the last row of page 2, so the list stays where loading began
                        // instead of jumping to the top.
                        if (page > 1) {
                            lv_hetong.setSelection((page - 1) * 10 -1);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                refresh_hetong.finishRefresh();
                refresh_hetong.finishRefreshLoadMore();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dialog.dismiss();
                refresh_hetong.finishRefresh();
                refresh_hetong.finishRefreshLoadMore();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
                refresh_hetong.finishRefresh();
                refresh_hetong.finishRefreshLoadMore();
            }
        });
    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_complain_ready_list;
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
    protected void saveLog() {

    }

    @Override
    public String getWinTitle() {
        return "抱怨列表";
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

    /**
     * The left navigation button closes this screen.
     */
    @Override
    public void setLeftButton(TextView leftBtn) {
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setRightButton(final TextView rightBtn) {
        rightBtn.setBackgroundResource(com.velnevik.email.R.drawable.more_icon);
        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The menu popup receives the tab as text, for example "2" when trunFlag is 2.
                ComplainPopWindow popWindow = new ComplainPopWindow(context, String.valueOf(trunFlag));
                // The four-argument showAsDropDown, which takes a gravity, needs API 19, so on
                // older devices the menu does not open.
                if (Build.VERSION.SDK_INT >= 19) {
                    popWindow.showAsDropDown(rightBtn, 5, 0, 0);
                }
            }
        });
    }

    /**
     * Clears the stored search URL in the shared ComplainListAc.myTypeBean, carries the current
     * view choice over to ComplainListAc, and finishes with a fade, so that screen replaces this
     * one.
     */
    void to_do(View view) {
        ComplainListAc.myTypeBean.setUrl(null);
        Intent intent = new Intent(this, ComplainListAc.class);
        intent.putExtra("isJiaofu", isJiaoFu);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        finish();
    }

    /**
     * Selects tab "1". In the contract view both tabs' rows are dropped and tab "1" reloads from
     * page 1. In the complaint view the stored search URL is cleared, so later load-more calls go
     * through getList, and the list reloads from page 1.
     */
    void ready(View view) {
        flag = "1";
        tv_ready.setTextColor(getResources().getColor(R.color.dark_blue));
        tv_need_know.setTextColor(getResources().getColor(com.velnevik.email.R.color.mine_text_black));
        trunFlag = 1;
        if (isJiaoFu) {
            yiban_page = 1;
            if (list_yiban != null) {
                list_yiban.clear();
            }
            if (list_yuezhi != null) {
                list_yuezhi.clear();
            }
            lv_hetong.setAdapter(null);
            getHetongData(yiban_page);
        } else {
            ComplainListAc.myTypeBean.setUrl(null);
            page = 1;
            // readyBeanList is created with the field, so clear is safe here even before any load.
            readyBeanList.clear();
            getList();
            // The adapter is told the tab after the request starts; the rows are only rebuilt when
            // the response calls setList.
            adapter.setType("1");
        }
    }

    /**
     * Same steps as ready, for tab "2", with the label colors swapped.
     */
    void neeedKnow(View view) {
        flag = "2";
        tv_need_know.setTextColor(getResources().getColor(R.color.dark_blue));
        tv_ready.setTextColor(getResources().getColor(com.velnevik.email.R.color.mine_text_black));
        trunFlag = 2;
        if (isJiaoFu) {
            yuezhi_page = 1;
            if (list_yuezhi != null) {
                list_yuezhi.clear();
            }
            if (list_yiban != null) {
                list_yiban.clear();
            }
            lv_hetong.setAdapter(null);
            getHetongData(yuezhi_page);
        } else {
            ComplainListAc.myTypeBean.setUrl(null);
            page = 1;
            readyBeanList.clear();
            getList();
            adapter.setType("2");
        }
    }

    /**
     * Opens the chart page in the shared web view screen, authenticated by the login token, with
     * the top bar and title bar hidden and a translucent status bar.
     */
    void form(View view) {
        Intent intent = new Intent(context, CommonPlatformWebViewAct.class);
        intent.putExtra("url", ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintChart.action?token=" + Utils.getLoginToken());
        intent.putExtra("isShowTop", false);
        intent.putExtra("hideTitleBar", true);
        intent.putExtra("isTranslucentStatus", true);
        startActivity(intent);
    }

    /**
     * Read once, by setViews, to enable load-more on the complaint list.
     */
    private boolean isLoadMore = true;
    /**
     * Complaint rows collected across pages. The adapter is handed this same list, so clearing it
     * here empties what the adapter shows after its next refresh.
     */
    List<ComplainReadyBean.DataBean> readyBeanList = new ArrayList<>();

    /**
     * Loads one complaint page for trunFlag and the page field, shows a loading dialog, and hands
     * the merged rows to the adapter. Page 1 replaces the rows and higher pages append them.
     */
    public void getList() {
        String url = ConstantData.WEBURL_DYNAMIC
                + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!queryComplaintMainList.action?token="
                + Utils.getToken()
                + "&segNo="
                + Utils.getSeg_no()
                + "&staffId="
                + Utils.getUserId(this)
                + "&tabFlag="
                + String.valueOf(trunFlag)
                + "&page="
                + page
                + "&complaintUuid="
                + complaintUuid;
        LogUtil.showLargeLog("getList=" + url);
        // The second argument is passed straight to LoadingDialog; what it does is defined in that
        // class.
        final LoadingDialog dialog = LoadingDialog.getInstance(this, true);
        dialog.show();
        NetEngine.getInstance().doGetRequest(url, new NetCallBack() {
            @Override
            public void onSucess(Object response) {
                try {
                    dialog.dismiss();
                    LogUtil.showLargeLog("抱怨 已办=" + response.toString());
                    // The complaintUuid filter is used for one request only; after the first
                    // reply, later pages and refreshes are sent without it.
                    complaintUuid = "";
                    Gson gson = new Gson();
                    complainReadyBean = gson.fromJson(response.toString(), ComplainReadyBean.class);
                    // An empty later page only toasts and returns, leaving the rows and adapter
                    // untouched; the page counter keeps the value that was requested.
                    if (page > 1 && complainReadyBean.getData().size() < 1) {
                        toast("没有更多数据");
                        return;
                    }
                    // Page 1 clears again here, so rows cannot double up even when a caller forgot
                    // to clear before asking.
                    if (page == 1) {
                        readyBeanList.clear();
                    }
                    readyBeanList.addAll(complainReadyBean.getData());
                    // The no-data image is driven by this response's size, not by the total, but
                    // an empty response only gets this far on page 1, where the list is empty
                    // anyway.
                    if (complainReadyBean.getData().size() > 0) {
                        adapter.setList(readyBeanList);
                        iv_no_date.setVisibility(View.GONE);
                    } else {
                        iv_no_date.setVisibility(View.VISIBLE);
                        adapter.setList(readyBeanList);
                    }

                    // The adapter is set again on each response, which scrolls back to the top;
                    // the setSelection below then restores the position for later pages, using the
                    // same ten-rows-per-page formula as the contract list.
                    lv_ready.setAdapter(adapter);
                    lv_ready.setDividerHeight(20);
                    if (page > 1) {
                        lv_ready.setSelection((page - 1) * 10 -1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(AppErr error) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void setViews() {
        // The complaint adapter is created here, so onNewIntent's adapter.setType and the tab
        // switches rely on this setup having run first.
        adapter = new ComplainReadyListAdapter(this);
        adapter.setType(flag);
        lv_ready.setAdapter(adapter);
        mRefreshLayout.setLoadMore(isLoadMore);
        mRefreshLayout.finishRefreshLoadMore();
        // Pull-down clears the stored search URL at once, then 500 ms later resets page and rows
        // and reloads, but only in the complaint view. The spinner is stopped right after the
        // request starts, not when it returns.
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                ComplainListAc.myTypeBean.setUrl(null);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        readyBeanList.clear();
                        if (!isJiaoFu) {
                            getList();
                        }
                        mRefreshLayout.finishRefresh();
                    }
                }, 500);
            }

            @Override
            public void onfinish() {

            }

            // Load-more waits 1 s and then advances page. If a search URL is stored, the next
            // search page is fetched, for example URL + "&trunFlag=1&page=2" when going from page
            // 1; otherwise getList loads the next normal page in the complaint view.
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isLoadMore = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ComplainListAc.myTypeBean.getUrl() != null) {
                            page++;
                            getNewList(ComplainListAc.myTypeBean.getUrl() + "&trunFlag=" + String.valueOf(trunFlag) + "&page=" + page, "");
                            LogUtil.showLargeLog("AAAAAAAAAAAAAAAAAAA");
                        } else {
                            LogUtil.showLargeLog("BBBBBBBBBBBBBBBBBBB");
                            page++;
                            if (!isJiaoFu) {
                                getList();
                            }
                        }
                        mRefreshLayout.finishRefreshLoadMore();
                    }
                }, 1000);
            }
        });

        // Load-more is always enabled on the contract list, independent of isLoadMore.
        refresh_hetong.setLoadMore(true);
        refresh_hetong.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down restarts the current tab at page 1. The list must already exist, which
                // holds once getHetongData has run at least once.
                if (flag.equals("1")) {
                    LogUtil.showLargeLog("已办合同");
                    yiban_page = 1;
                    list_yiban.clear();
                    getHetongData(yiban_page);
                } else if (flag.equals("2")) {
                    LogUtil.showLargeLog("阅知合同");
                    list_yuezhi.clear();
                    yuezhi_page = 1;
                    getHetongData(yuezhi_page);
                }
                refresh_hetong.finishRefresh();
            }

            @Override
            public void onfinish() {
                super.onfinish();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more advances only the current tab's counter and requests that page; the
                // spinner is stopped right away and stopped again when the response arrives.
                super.onRefreshLoadMore(materialRefreshLayout);
                if (flag.equals("1")) {
                    yiban_page++;
                    getHetongData(yiban_page);
                    LogUtil.showLargeLog("已办更多合同");
                } else if (flag.equals("2")) {
                    yuezhi_page++;
                    LogUtil.showLargeLog("阅知更多合同");
                    getHetongData(yuezhi_page);
                }
                refresh_hetong.finishRefreshLoadMore();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Restarts the complaint list at page 1; getList's response clears the old rows itself, so no
     * clear is needed here.
     */
    void date(View view) {
        page = 1;
        if (!isJiaoFu) {
            getList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request/result pair 3/3 counts as a search result. Its intent must be present
        // and carry search_url, to which page=1 is appended.
        if (requestCode == 3 && resultCode == 3) {
            page = 1;
            searchBack = true;
            String search_url = data.getStringExtra("search_url") + "&page=" + page;
            LogUtil.showLargeLog("SearchResult = " + search_url);
            // Request code "3" tells getNewList to replace the rows instead of appending them.
            getNewList(search_url, "3");
        }
    }

    /**
     * Records the operation, then resets the search URL and the complaint type name and code in
     * the shared ComplainListAc.myTypeBean so the detail screen starts blank; showBottom is passed
     * as true.
     */
    void newComplain(View view) {
        dbHelper.insertOperation("需求抱怨", "新增抱怨", "");
        ComplainListAc.myTypeBean.setUrl(null);
        ComplainListAc.myTypeBean.setComplaintTypeName(null);
        ComplainListAc.myTypeBean.setComplaintTypeCode(null);
        Intent intent = new Intent(this, ComplainDetailAc.class);
        intent.putExtra("showBottom", true);
        startActivity(intent);
    }

    /**
     * For a row whose showReplyBtn is "2", only its reply text is shown, if there is any.
     * Otherwise the report is requested, with the type inverted from the tab: trunFlag 2 sends
     * "1", and any other value sends "2".
     */
    void company(int position) {
        if (readyBeanList.get(position).getShowReplyBtn() != null && readyBeanList.get(position).getShowReplyBtn().equals("2")) {
            if (readyBeanList.get(position).getReplyContent() != null) {
                toast(readyBeanList.get(position).getReplyContent());
            }
        } else {
            if (trunFlag == 2) {
                getPerformance(readyBeanList.get(position).getUuid(), "1");
            } else {
                getPerformance(readyBeanList.get(position).getUuid(), "2");
            }
        }
    }

    /**
     * Runs a prepared URL, used for search results and search paging, without a loading dialog.
     * requestCode "3" marks a fresh search, which replaces the rows and clears searchBack.
     */
    private void getNewList(String url, final String requestCode) {
        LogUtil.showLargeLog("url=" + url);
        NetEngine.getInstance().doGetRequest(url, new NetCallBack() {

            @Override
            public void onSucess(Object response) {
                try {
                    LogUtil.showLargeLog("抱怨 new已办=" + response.toString());

                    Gson gson = new Gson();
                    complainReadyBean = gson.fromJson(response.toString(), ComplainReadyBean.class);
                    if (requestCode.equals("3")) {
                        readyBeanList.clear();
                        searchBack = false;
                    }
                    if (complainReadyBean.getData() != null) {
                        // Like getList, an empty later page only toasts; an empty first page falls
                        // through and leaves an empty list.
                        if (page > 1 && complainReadyBean.getData().size() < 1) {
                            toast("没有更多数据");
                            return;
                        }
                    }
                    readyBeanList.addAll(complainReadyBean.getData());
                    // Only the adapter's data changes; the ListView keeps the adapter it already
                    // has.
                    adapter.setList(readyBeanList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(AppErr error) {

            }
        });
    }

    /**
     * POSTs with an empty body and a 30 s timeout, then routes by the report's type: "0" opens
     * ComplainFaceAc and "1" opens ComplainPerformanceAc. Each gets the uuid, the type and the
     * whole JSON, and any other type opens nothing.
     */
    private void getPerformance(final String complainUuid, final String type) {
        final LoadingDialog dialog = LoadingDialog.getInstance(this);
        String url = ConstantData.WEBURL_DYNAMIC
                + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!queryComplaintTempletInfo.action?token="
                + Utils.getToken()
                + "&complaintUuid="
                + complainUuid
                + "&staffId="
                + Utils.getUserId(context)
                + "&segNo="
                + Utils.getSeg_no();
        AsyncHttpClient client = new AsyncHttpClient();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        client.setTimeout(30 * 1000);
        LogUtil.showLargeLog("Report of Complaint Url=" + url);
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // new String without a charset uses the platform default, UTF-8 on Android.
                String json = new String(responseBody);
                LogUtil.showLargeLog("抱怨报告=" + json);
                Gson gson = new Gson();
                performanceBean = gson.fromJson(json, ComplainPerformanceBean.class);
                // A status of "500" shows the server message and stops there; every other status
                // goes on to read data.type, which must then be present.
                if (performanceBean.getStatus().equals("500")) {
                    toast(performanceBean.getMsg());
                    dialog.dismiss();
                    return;
                }
                String data_type = performanceBean.getData().getType();
                switch (data_type) {
                    case "0":
                        Intent intent = new Intent(context, ComplainFaceAc.class);
                        intent.putExtra("complainUuid", complainUuid);
                        intent.putExtra("type", type);
                        intent.putExtra("data", json);
                        intent.putExtra("show", "1");
                        startActivity(intent);
                        break;
                    case "1":
                        intent = new Intent(context, ComplainPerformanceAc.class);
                        intent.putExtra("complainUuid", complainUuid);
                        intent.putExtra("type", type);
                        intent.putExtra("data", json);
                        intent.putExtra("show", "1");
                        startActivity(intent);
                        break;
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks the server for the staff member's auth flag and sets the new-complaint button from it.
     * The reply may arrive after a view switch, so it reads isJiaoFu and isHetongPermisson at that
     * moment.
     */
    private void getJurisdiction() {
        String url = ConstantData.WEBURL_DYNAMIC +
                "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!" +
                "getAuthFlag.action?token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(this);
        LogUtil.showLargeLog("智慧供应链=" + url);
        NetEngine.getInstance().doGetRequest(url, new NetCallBack() {
            @Override
            public void onSucess(Object response) {
                LogUtil.showLargeLog("新增权限=" + response.toString());
                // A reply containing DOCTYPE, as an HTML page would, is ignored before JSON
                // parsing, and the button keeps its current visibility.
                if (response.toString().contains("DOCTYPE")) {
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.toString());
                    // authFlag "1" hides the button. Any other value shows it only in the
                    // complaint view, or whenever there is no contract permission.
                    if (jsonObject.getJSONObject("data").getString("authFlag").equals("1")) {
                        rl_new_complain.setVisibility(View.GONE);
                    } else {
                        if (isHetongPermisson) {
                            if (isJiaoFu) {
                                rl_new_complain.setVisibility(View.GONE);
                            } else {
                                rl_new_complain.setVisibility(View.VISIBLE);
                            }
                        } else {
                            rl_new_complain.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(AppErr error) {

            }
        });
    }

    /**
     * Applies the same button rule as getJurisdiction when called with type 1; other types are
     * ignored.
     */
    @Override
    public void done(String json, int type) {
        if (type == 1) {
            LogUtil.showLargeLog("新增权限=" + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getJSONObject("data").getString("authFlag").equals("1")) {
                    rl_new_complain.setVisibility(View.GONE);
                } else {
                    if (isHetongPermisson) {
                        if (isJiaoFu) {
                            rl_new_complain.setVisibility(View.GONE);
                        } else {
                            rl_new_complain.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rl_new_complain.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void error(String json) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // flag is reset after super.onBackPressed, which normally finishes the activity.
        flag = "1";
    }

    /**
     * Holds the contract lines last fetched for the transfer popup; commitZhuanCuiHuoData reads
     * the selections from these same objects.
     */
    private ComplainCuiHuo complainCuiHuo;
    /**
     * The popup and its view are shared by the transfer and reply popups, so opening one replaces
     * the reference to the other.
     */
    private PopupWindow mPopupWindow;
    private View mPopView;

    /**
     * Fetches the lines of one contract and, on status "200" with data, opens the transfer popup
     * centered on the main layout. Confirm passes the fin-user number and name on to the commit.
     */
    private void getZhuanCuiHuo(String contractMainUuid, final String finUserNum, final String finUserName) {
        final LoadingDialog dialog = LoadingDialog.getInstance(this);
        dialog.show();
        String url = ConstantData.WEBURL_DYNAMIC
                + "/baosteelOnlineMobile/demandComplaint/carPanelUser!queryContractListByMainUuid.action?token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context) + "&contractMainUuid=" + contractMainUuid;
        RequestParams params = new RequestParams(url);
        params.setCacheMaxAge(0);
        LogUtil.showLargeLog("url = " + url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                dialog.dismiss();
                LogUtil.showLargeLog("cuihuo_json = " + json);
                Gson gson = new Gson();
                complainCuiHuo = gson.fromJson(json, ComplainCuiHuo.class);
                if (complainCuiHuo == null) {
                    return;
                }
                if (!complainCuiHuo.getStatus().equals("200")) {
                    return;
                }
                if (complainCuiHuo.getData() != null) {
                    mPopView = getLayoutInflater().inflate(R.layout.popupwindow_zhuancuihuo, null);
                    // The width is 80% of the screen, for example 864 px on a 1080 px display, and
                    // the height is fixed at 1150 px.
                    double Width = getWindowManager().getDefaultDisplay().getWidth() * 0.8;
                    mPopupWindow = new PopupWindow(mPopView, (int) Width, 1150);
                    mPopupWindow.setOutsideTouchable(true);
                    mPopupWindow.showAtLocation(rl_main, Gravity.CENTER, 0, 0);
                    TextView tv_cancel = mPopView.findViewById(R.id.tv_cancel);
                    TextView tv_confirm = mPopView.findViewById(R.id.tv_confirm);
                    TextView tv_beizhu = mPopView.findViewById(R.id.tv_beizhu);
                    ListView lv_zhuancuihuo = mPopView.findViewById(R.id.lv_zhuancuihuo);
                    lv_zhuancuihuo.setDividerHeight(1);
                    ComplainZhuanCuiHuoAdapter adapter = new ComplainZhuanCuiHuoAdapter(ComplainListReadyAc.this);
                    adapter.setList(complainCuiHuo.getData());
                    lv_zhuancuihuo.setAdapter(adapter);
                    tv_cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mPopupWindow.dismiss();
                        }
                    });
                    tv_confirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            commitZhuanCuiHuoData(finUserNum, finUserName, mPopupWindow);
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    private void commitZhuanCuiHuoData(String finUserNum, String finUserName, final PopupWindow mPopupWindow) {
        // Nothing is sent until a contract fetch has succeeded.
        if (complainCuiHuo == null || complainCuiHuo == null) {
            return;
        }
        List<ComplainCuiHuo.DataBean> list = new ArrayList<>();
        for (int i = 0; i < complainCuiHuo.getData().size(); i++) {
            ComplainCuiHuo.DataBean bean = complainCuiHuo.getData().get(i);
            if (bean.isSelect()) {
                list.add(bean);
            }
        }
        // With no row selected, it returns quietly and the popup stays open.
        if (list.size() == 0) {
            return;
        }
        Gson gson = new Gson();
        final LoadingDialog dialog = LoadingDialog.getInstance(this);
        dialog.show();
        // finUserNum and finUserName go into the query string as given; the selected lines go in
        // the form field jsonData as a Gson array.
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/carPanelUser!transformToExpediting.action?token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context) + "&finUserNum=" + finUserNum + "&finUserName=" + finUserName;
        RequestParams params = new RequestParams(url);
        params.setCacheMaxAge(0);
        LogUtil.showLargeLog("jsonData = " + gson.toJson(list));
        params.addBodyParameter("jsonData", gson.toJson(list));
        LogUtil.showLargeLog("commit_url = " + url);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                mPopupWindow.dismiss();
                dialog.dismiss();
                LogUtil.showLargeLog("result = " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Both branches toast the server's msg; only the status decides whether
                    // anything more would follow.
                    if (jsonObject.getString("status").equals("200")) {
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                mPopupWindow.dismiss();
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                mPopupWindow.dismiss();
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                // onFinished closes the popup after every outcome, so the popup closes on failure
                // too.
                mPopupWindow.dismiss();
                dialog.dismiss();
            }
        });

    }

    /**
     * Public entry point: the popup appears only after getZhuanCuiHuo's fetch succeeds, and
     * nothing shows if it fails.
     */
    public void showZhuanCuiHuoPopwindow(String contractMainUuid, String finUserNum, String finUserName) {
        getZhuanCuiHuo(contractMainUuid, finUserNum, finUserName);
    }

    /**
     * Builds the reply popup at once from the given reply list. setFocusable(true) lets the
     * EditText take keyboard input, and the popup is 80% of the screen wide and 1300 px high.
     */
    public void showHuiFuPopwindow(final List<ComplainReadyBean.DataBean.ListFactoryRepliesBean> list, final String complaintUuid) {
        mPopView = getLayoutInflater().inflate(R.layout.popupwindow_huifu, null);
        double Width = getWindowManager().getDefaultDisplay().getWidth() * 0.8;
        mPopupWindow = new PopupWindow(mPopView, (int) Width, 1300);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation(rl_main, Gravity.CENTER, 0, 0);
        TextView tv_cancel = mPopView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = mPopView.findViewById(R.id.tv_confirm);
        EditText et_reason = mPopView.findViewById(R.id.et_reason);
        ListView lv_huifu = mPopView.findViewById(R.id.lv_huifu);
        lv_huifu.setDividerHeight(1);
        ComplainHuifuAdapter adapter = new ComplainHuifuAdapter(this);
        adapter.setList(list);
        lv_huifu.setAdapter(adapter);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty reply text only toasts and keeps the popup open; selections are not
                // checked here.
                if (et_reason.getText().toString().equals("")) {
                    toast("请输入回复内容");
                    return;
                }
                commitHuiFuData(et_reason.getText().toString(), list, complaintUuid);
            }
        });
    }

    /**
     * Returns true at the first selected reply, and false for an empty list or one with no
     * selection.
     */
    private boolean checkHuiFuData(List<ComplainReadyBean.DataBean.ListFactoryRepliesBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the selected replies as jsonData and the typed text as replyContent. The complaintUuid
     * parameter shadows the field of the same name, which getList sends, so the two never mix.
     */
    private void commitHuiFuData(String reason, List<ComplainReadyBean.DataBean.ListFactoryRepliesBean> list, String complaintUuid) {
        List<ComplainReadyBean.DataBean.ListFactoryRepliesBean> listReplys = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ComplainReadyBean.DataBean.ListFactoryRepliesBean bean = list.get(i);
            if (bean.isSelect()) {
                listReplys.add(bean);
            }
        }
        Gson gson = new Gson();
        final LoadingDialog dialog = LoadingDialog.getInstance(this);
        dialog.show();
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/carPanelUser!replyUser.action?token=" + Utils.getToken() +
                "&staffId=" + Utils.getUserId(context) +
                "&complaintUuid=" + complaintUuid +
                "&staffName=" + Utils.getUserName(context);
        RequestParams params = new RequestParams(url);
        params.setCacheMaxAge(0);

        LogUtil.showLargeLog("jsonData = " + gson.toJson(listReplys));
        LogUtil.showLargeLog("commit_url = " + url);

        params.addBodyParameter("jsonData", gson.toJson(listReplys));
        params.addBodyParameter("replyContent", reason);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                mPopupWindow.dismiss();
                dialog.dismiss();
                LogUtil.showLargeLog("result = " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("status").equals("200")) {
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        // 回复成功后刷新列表
                        page = 1;
                        // The clear before getList empties the rows right away; getList's page-1
                        // response would also clear them.
                        readyBeanList.clear();
                        getList();
                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                mPopupWindow.dismiss();
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                mPopupWindow.dismiss();
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                mPopupWindow.dismiss();
                dialog.dismiss();
            }
        });


    }

    /**
     * Marks the sample status with type=2 for one complaint; any successful HTTP reply reloads the
     * complaint list from page 1 without reading the body.
     */
    public void sendResearch(String complaintUuid) {
        final LoadingDialog dialog = LoadingDialog.getInstance(context);
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!updateSampleStatus.action?token=" + Utils.getToken() + "&complaintUuid=" + complaintUuid + "&staffId=" + Utils.getUserId(context) + "&type=2";
        AsyncHttpClient client = new AsyncHttpClient();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        com.velnevik.email.activity.LogUtil.showLog("提交研究院url=" + url);
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtil.showLargeLog("提交研究院=" + new String(responseBody));
                page = 1;
                readyBeanList.clear();
                ComplainListReadyAc.this.getList();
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
