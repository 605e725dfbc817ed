/*
 * Shows the customer home screen: a pull-to-refresh list of followed customers read from
 * HomePageDataMgr, plus a search mode that looks up a contract or a customer and keeps a search
 * history per search type. Loads run through HomePageDataMgr and report back as messages to the
 * shared handler, which closes the loading dialog and calls fillData2UI to rebuild itemList and
 * the list adapter. onResume calls init, and the first fillData2UI sets adapter, so later resumes
 * only reset the search view, which also refills the list. Typing in et_search drives the history
 * panel, the cancel/search button label and isSearchState, and search saves each query through
 * CustomerProgramaDataMgr. The activity also observes MineContactInfo responses between onCreate
 * and onDestroy and uses them to update the cached user name and drop the cached head picture.
 */
package com.renrirex.commerceonline.navigation.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.CallNetBusi;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.IViewDataMgr;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseFragment;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.core.dataMgr.BaseViewDataMgr;
import com.renrirex.commerceonline.core.locationDb.DataBaseFactory;
import com.renrirex.commerceonline.core.locationDb.Location_DBHelper;
import com.renrirex.commerceonline.customerInfo.activity.BindCountActivity;
import com.renrirex.commerceonline.customerInfo.activity.CustomerProgramaAct;
import com.renrirex.commerceonline.customerInfo.activity.MycaredCustomerAct2;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.customerInfo.dataMgr.SetParamsUtil;
import com.renrirex.commerceonline.customerInfo.entity.SearchCache;
import com.renrirex.commerceonline.entity.ChooseItem;
import com.renrirex.commerceonline.login.dataMgr.MyBaseBusi;
import com.renrirex.commerceonline.login.dataMgr.MyUiCallBack;
import com.renrirex.commerceonline.navigation.adapter.CustomerFilterAdapter;
import com.renrirex.commerceonline.navigation.adapter.CustomerSearchAdapter;
import com.renrirex.commerceonline.navigation.adapter.HomePageListViewAdapter;
import com.renrirex.commerceonline.navigation.dataMgr.HomePageDataMgr;
import com.renrirex.commerceonline.navigation.entity.HomePageItem;
import com.renrirex.commerceonline.query.ContractDetailAct;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.commerceonline.widget.MyListView;
import com.renrirex.commerceonline.widget.MySlideDeleteListView;
import com.renrirex.commerceonline.widget.StickyListHeadersListView;
import com.google.gson.Gson;
import com.velnevik.icolleague2.cmp.mine.activity.MineInfoActivity;
import com.velnevik.icolleague2.cmp.mine.service.request.MineContactInfo;
import com.velnevik.icolleague2.common.MainActivity;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.cmp.message.ContactDetailNewBean;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 功能描述：首页
 */
public class CustomerAct extends BaseNaviBarActivity implements AbsListView.OnScrollListener, MyUiCallBack, View.OnClickListener,
        AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener, NetWorkCallback {

    /**
     * Values 2 and 4; the handler below switches on the ConstantData codes, not on these two
     * constants.
     */
    public static final int SUCCESSQUERYCOUNT = 1 << 1;
    public static final int FAILQUERYCOUNT = 1 << 2;

    /**
     * Static and shared by all instances; in this class it is only read, for the log lines before
     * the attention-list queries.
     */
    public static int bindCount;
    private HomePageListViewAdapter adapter;
    private Activity activity;
    private LinearLayout ll_price_broadcast;
    private LinearLayout ll_search_all_show;
    private LinearLayout ll_footview;
    private StickyListHeadersListView lv_search;
    private MyListView lv_homepage;
    private PopupWindow popupWindow;
    private CustomerFilterAdapter tbadapter;
    private TextView searchBtn;
    /**
     * Replaced on every fillData2UI and searchForCustomer call; list item clicks index into
     * whichever list was stored last.
     */
    private List<HomePageItem> itemList;
    private DataBaseFactory db;
    private FrameLayout fl_search;
    private TextView btn_back;
    private EditText et_search;
    private ImageView iv_cross;
    private TextView tv_cancel;
    private LinearLayout ll_search;
    private View navi_bar;
    protected BaseFragment mContext;
    private LoadingDialog dialog;

    private LinearLayout ll_customer;
    private ListView lv_search_all_show;
    private LinearLayout ll_toAddCustomer;
    private ImageView iv_care;
    public BaseViewDataMgr dataMgr;
    private TextView tv_empty;

    /**
     * Set from the local table check in the LOADED branch and decides whether the list or the
     * add-customer panel is shown.
     */
    boolean isExitLocalData;
    private CustomerSearchAdapter customerSearchAdapter;
    private LinearLayout filter_edit;
    private RelativeLayout rl_moreService;
    private LinearLayout ll_search_type;
    private TextView tv_search_type;
    private List<ChooseItem> typeList;
    private ImageView iv_search_icon;
    /**
     * True while et_search holds text or has just gained focus; the cancel button and the keyboard
     * search action run a search only when it is true.
     */
    private boolean isSearchState;
    /**
     * First visible row of the last scrolled list, recorded in onScroll and reused as the starting
     * selection when search results are shown.
     */
    private int firstVisible;
    private LinearLayout ll_searchCache;
    private MySlideDeleteListView lv_searchCache;
    private PopupWindow searchCachePopupWindow;
    /**
     * History entries for the current search type, rebuilt from the table each time et_search
     * gains focus; its delete and click handlers index into it.
     */
    private List<String> searchList = new ArrayList<>();
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static CustomerAct customerAct;
    /**
     * Starts at -1; set to 1 when a customer row opens a screen and to 2 when the more-service
     * screen opens.
     */
    public int uiFlag = -1;
    private int recordIndex = 0;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; goBack compares
     * against it.
     */
    private long exitTime = 0;
    /**
     * Counts retries from the bind-count failure dialog; this class never resets it, so the retry
     * limit covers the activity's whole life.
     */
    private int repeatCount = 0;
    /**
     * Runs on the thread that created the activity, so the UI updates in every branch are made on
     * the main thread even when the data manager works in the background.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A finished customer load: stop the refresh spinner, rebuild the list, then pick
                // the list or the add-customer panel from whether local customer rows exist.
                case ConstantData.LOADED:
                    if (null != dialog && null != dialog) {
                        dialog.dismiss();
                    }
                    lv_homepage.onRefreshComplete();
                    fillData2UI();
                    isExitLocalData = ((HomePageDataMgr) dataMgr).isSimpleCustomerInfoExist();
                    if (!isExitLocalData) {
                        lv_homepage.setVisibility(View.GONE);
                        ll_toAddCustomer.setVisibility(View.VISIBLE);
                    } else {
                        lv_homepage.setVisibility(View.VISIBLE);
                        ll_toAddCustomer.setVisibility(View.GONE);
                    }
                    break;
                // The server gave no data; the list is still rebuilt so it shows whatever local
                // rows exist.
                case ConstantData.NODATARETURN_MSG:
                    MyToast.showToast(activity, "服务器无数据返回!");
                    if (null != dialog && null != dialog) {
                        dialog.dismiss();
                    }
                    lv_homepage.onRefreshComplete();
                    fillData2UI();
                    break;

                // msg.obj carries the error text to show, so senders of ERRORMSG must put a String
                // there or the cast fails.
                case ConstantData.ERRORMSG:
                    if (null != dialog && null != dialog) {
                        dialog.dismiss();
                    }
                    lv_homepage.onRefreshComplete();
                    fillData2UI();
                    String returnMess = (String) msg.obj;
                    MyToast.showToast(activity, returnMess);
                    break;

                case ConstantData.RETURNEXCEPTION_MSG:
                    MyToast.showToast(activity, "获取数据异常,请稍后再试");
                    if (null != dialog && null != dialog) {
                        dialog.dismiss();
                    }
                    lv_homepage.onRefreshComplete();
                    fillData2UI();
                    break;

                // Customer cache reported empty, so the bind count is queried next; its result
                // comes back as SUCCESSQUERYCOUNT or FAILQUERYCOUNT.
                case ConstantData.CASH_EMPTY:// 查询客户数量成功
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                    ((HomePageDataMgr) dataMgr).queryCustomerBindCountThread();
                    break;
                // Count query failed: the dialog lets the user retry or fall back to the local
                // list.
                case ConstantData.FAILQUERYCOUNT: // 查询客户数量失败
                    if (null != dialog && null != dialog) {
                        dialog.dismiss();
                    }
                    showQueryCountFailDialog();
                    break;
                // Count query succeeded: fetch the attention list for customerType; the callback
                // refills the list and picks which panel to show.
                case ConstantData.SUCCESSQUERYCOUNT:
                    Log.v("bindCount", bindCount + "");
                    ((HomePageDataMgr) dataMgr).customerProgramaDataMgr.getCustomerAttentionList(customerType,
                            new IViewDataMgr() {
                                @Override
                                public void onDataOK() {
                                    if (null != dialog) {
                                        dialog.dismiss();
                                    }
                                    fillData2UI();
                                    // itemList was just replaced by fillData2UI, so this size is
                                    // the filtered count after the quick-account entry was
                                    // removed.
                                    if (itemList.size() == 0) {
                                        lv_homepage.setVisibility(View.GONE);
                                        ll_toAddCustomer.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_toAddCustomer.setVisibility(View.GONE);
                                        lv_homepage.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onFail(AppErr appErr) {
                                    if (null != dialog) {
                                        dialog.dismiss();
                                    }
                                    fillData2UI();
                                }
                            });
                    break;
                // Treated like CASH_FINISH: close the dialog and rebuild the list from local data.
                case 10013:
                    if (null != dialog && null != dialog) {
                        dialog.dismiss();
                    }
                    fillData2UI();
                    break;
                case ConstantData.CASH_FINISH:
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                    fillData2UI();
                    break;
                default:
                    break;
            }

        }

        // Retry is allowed three times: presses one to three rerun the count query, and from the
        // fourth press on the list is only rebuilt from local data.
        private void showQueryCountFailDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("获取您关注的客户总数失败");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    fillData2UI();
                }
            });
            builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Incremented before the check, so with repeatCount at 3 the next press makes
                    // it 4 and skips the query.
                    repeatCount = repeatCount + 1;
                    if (repeatCount <= 3) {
                        ((HomePageDataMgr) dataMgr).queryCustomerBindCountThread();
                    } else {
                        fillData2UI();
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

        // Built on MainActivity.self rather than on this activity; its button opens
        // BindCountActivity so the user can follow customers.
        private void showAddCustomerDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.self);
            builder.setTitle("提示");
            builder.setIcon(activity.getResources().getDrawable(ConstantData.getAppIcon()));
            builder.setMessage("您没有关注的客户，请先关注");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent activeIntent = new Intent(activity, BindCountActivity.class);
                    startActivity(activeIntent);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

        // Same prompt as showAddCustomerDialog but built on this activity's context.
        private void showNoCustomerDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setIcon(activity.getResources().getDrawable(ConstantData.getAppIcon()));
            builder.setMessage("您没有关注的客户，请先关注");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent activeIntent = new Intent(activity, BindCountActivity.class);
                    startActivity(activeIntent);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    };
    /**
     * Bound in findViews to the same view id as btn_back.
     */
    private TextView navi_bar_left_btn;
    /**
     * Contact details from the latest MineContactInfo response; null until one arrives, and passed
     * as USER_INFO to MineInfoActivity.
     */
    private ContactDetailNewBean.DataEntity data;
    /**
     * Fixed in onCreate and passed to every attention-list and keyword query.
     */
    String customerType;

    /**
     * Empty hook called from onCreate before activity and customerAct are assigned.
     */
    protected void initData() {

    }

    /**
     * Hides the shared top layout, sets the title, fixes the customer type used by all queries and
     * registers for MineContactInfo responses; onDestroy removes that registration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        activity = this;
        customerAct = this;
        findViewById(R.id.top_layout).setVisibility(View.GONE);
        TextView tv_navi_bar_title = (TextView) findViewById(R.id.tv_navi_bar_title);
        tv_navi_bar_title.setText("客户");
        customerType = "finallyCustomer";
        NetWorkObserver.getInstance().addObserver(this, MineContactInfo.class);
    }

    /**
     * Requests the contact info for the cached user id on every resume, so data and the cached
     * name stay current, then runs init.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String userId = CacheUtil.getInstance().getUserId();
        MineContactInfo request = new MineContactInfo(userId);
        NetWork.getInstance().sendRequest(request);
        System.out.println("客户 onResume()");
        StatService.onPageStart(activity, "客户");
        init();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the observer no longer holds this activity once it is
        // torn down.
        NetWorkObserver.getInstance().removeObserver(this, MineContactInfo.class);
        super.onDestroy();
    }

    /**
     * adapter is null only until fillData2UI first runs, so the data manager, the home list, both
     * count queries and the customer cache call start once per instance.
     */
    public void init() {
        if (null == adapter) {
            // The data manager is built with this handler, so its background results arrive as the
            // messages handled above.
            dataMgr = HomePageDataMgr.getInstance(activity, handler);
            ((HomePageDataMgr) dataMgr).getHomePageList();
            ((HomePageDataMgr) dataMgr).queryCustomerBindCountThread2();
            if (null != dialog && null != dialog) {
                dialog.dismiss();
            }
            // A new loading dialog replaces any open one; the LOADED, CASH_EMPTY, CASH_FINISH and
            // count branches dismiss it.
            dialog = LoadingDialog.getInstance(activity, true);
            dialog.setCancelable(true);
            ((HomePageDataMgr) dataMgr).customerProgramaDataMgr.callNetForCustomerCash(handler);
            // Calling setSearchView with GONE also runs fillData2UI, which is what first sets
            // adapter and stops this branch from running again.
            setSearchView(View.GONE);
        } else {
            setSearchView(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(activity, "首页");
    }

    /**
     * Uses local customer rows when they exist; otherwise it sends a marketing-customer request
     * for the saved login user name, an empty name if none was saved, and the reply comes back
     * through uiCallBack.
     */
    public void callNet() {
        boolean isExit = ((HomePageDataMgr) dataMgr).isSimpleCustomerInfoExist();
        if (isExit) {
            fillData2UI();
        } else {
            SharedPreferences user_info = activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            String resultNo = user_info.getString("username", "");

            String param = SetParamsUtil.getMarketingCustomer(resultNo).toString();
            CallNetBusi callNet = new CallNetBusi(this, activity, param);
            callNet.iExecute();
        }
    }

    /**
     * 设置事件监听
     */
    @Override
    protected void setViews() {
        iv_cross.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        ll_search.setOnClickListener(this);

        lv_homepage.setOnScrollListener(this);
        btn_back.setOnClickListener(this);
        iv_care.setOnClickListener(this);

        // 首页刷新事件监听
        lv_homepage.setonRefreshListener(new MyListView.OnRefreshListener() {
            public void onRefresh() {
                Log.v("bindCount", bindCount + "");
                // 异步刷新
                ((HomePageDataMgr) dataMgr).customerProgramaDataMgr.getCustomerAttentionList(customerType,
                        new IViewDataMgr() {

                            @Override
                            public void onDataOK() {
                                lv_homepage.onRefreshComplete();
                                fillData2UI();
                                if (itemList.size() == 0) {
                                    lv_homepage.setVisibility(View.GONE);
                                    ll_toAddCustomer.setVisibility(View.VISIBLE);
                                } else {
                                    lv_homepage.setVisibility(View.VISIBLE);
                                    ll_toAddCustomer.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFail(AppErr err) {
                                lv_homepage.onRefreshComplete();
                                fillData2UI();
                            }
                        });

            }
        });

        // item点击事件监听
        lv_homepage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted by one row, so position 1 maps to itemList index 0; with
                // five items the footer added in fillData2UI sits at position 6, giving
                // recordIndex 5, which equals the size and returns early.
                recordIndex = position - 1;
                if (recordIndex == itemList.size()) {
                    return;
                }
                uiFlag = 1;
                HomePageItem item = itemList.get(recordIndex);

                String itemName = item.getItemName();
                String userNum = item.getUserNum();
                // Copies the display name and user number into the Chinese-name and customer-id
                // fields, so those fields hold values before the item is handed to
                // setCustomerInfo.
                item.setChineseUserName(itemName);
                item.setCustomerId(userNum);

                // Only items that carry an intent open a screen; the item is stored in the data
                // manager first so the opened screen can read it.
                if (item.getIntent() != null) {
                    ((HomePageDataMgr) dataMgr).customerProgramaDataMgr.setCustomerInfo(item);
                    startActivity(item.getIntent());
                    LogUtil.showLargeLog("===========" + item.getIntent());
                }
            }

        });

        // Opens the more-followed-customers screen and records the action through the inherited
        // operation log.
        rl_moreService.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                uiFlag = 2;
                Intent addMoreWindow = new Intent(activity, MycaredCustomerAct2.class);
                startActivity(addMoreWindow);
                dbHelper.insertOperation("客户", "更多关注", "");
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temp = et_search.getText().toString();
                if (temp.equals("")) {
                    iv_cross.setVisibility(View.GONE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                String param = et_search.getText().toString();
                et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // On focus, loads every search history row and keeps those whose type
                        // matches the selected search type tag; a tag other than "0" or "1" leaves
                        // the list empty and hides the panel.
                        if (hasFocus) {
                            searchList.clear();
                            ArrayList<Map<String, String>> mapCache = Location_DBHelper
                                    .getDBHelper().query("tbl_searchcache", null, null, null, null);
                            String type = tv_search_type.getTag().toString();
                            switch (type) {
                                case "0":
                                    for (int i = 0; i < mapCache.size(); i++) {
                                        if ((mapCache.get(i).get("type")).equals("0")) {
                                            searchList.add(mapCache.get(i).get("content"));
                                        }
                                    }
                                    // Removes later duplicates and keeps the first occurrence,
                                    // walking k down so removals do not shift indexes not yet
                                    // checked; ["a","b","a"] becomes ["a","b"] when j=0 and k=2
                                    // match.
                                    for (int j = 0; j < searchList.size() - 1; j++) {
                                        for (int k = searchList.size() - 1; k > j; k--) {
                                            String str1 = searchList.get(k);
                                            String str2 = searchList.get(j);
                                            if (str1.equals(str2)) {
                                                searchList.remove(k);
                                            }
                                        }
                                    }
                                    break;
                                case "1":
                                    for (int i = 0; i < mapCache.size(); i++) {
                                        if ((mapCache.get(i).get("type")).equals("1")) {
                                            searchList.add(mapCache.get(i).get("content"));
                                        }
                                    }
                                    for (int j = 0; j < searchList.size() - 1; j++) {
                                        for (int k = searchList.size() - 1; k > j; k--) {
                                            String str1 = searchList.get(k);
                                            String str2 = searchList.get(j);
                                            if (str1.equals(str2)) {
                                                searchList.remove(k);
                                            }
                                        }
                                    }
                                    break;
                            }
                            LogUtil.showLargeLog("搜索历史=" + searchList.toString());
                            MySlideDeleteListView.MySlideDeleteAdapter mySlideDeleteAdapter = lv_searchCache.new MySlideDeleteAdapter(searchList);
                            isSearchState = true;
                            iv_cross.setVisibility(View.VISIBLE);
                            dbHelper.insertOperation("客户", "搜索", "");
                            ll_search_all_show.setVisibility(View.GONE);
                            // The history panel replaces the search hint area only when there is
                            // at least one entry; otherwise the plain search area stays visible.
                            if (searchList != null && searchList.size() > 0) {
                                lv_searchCache.setVisibility(View.VISIBLE);
                                ll_searchCache.setVisibility(View.VISIBLE);
                                ll_search.setVisibility(View.GONE);
                                lv_searchCache.setAdapter(mySlideDeleteAdapter);

                                lv_searchCache.setOnDeleteItemClickListener(new MySlideDeleteListView.OnDeleteItemClickListener() {
                                    @Override
                                    public void onClick(int position) {
                                        System.out.println("滑动删除");
                                        // Deletes the history row for the chosen entry under the
                                        // current search type; searchList itself is left as it is.
                                        CustomerProgramaDataMgr.getInstance(context).deleteSearchCache(searchList.get(position),
                                                tv_search_type.getTag().toString());
                                    }
                                });
                                lv_searchCache.setOnSlideItemClickListener(new MySlideDeleteListView.OnSlideItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        // Choosing a history entry fills the field, puts the
                                        // cursor at the end and runs the search at once.
                                        String s = searchList.get(position);
                                        et_search.setText(s);
                                        et_search.setSelection(s.length());
                                        hideSearchCache();
                                        search(s);
                                    }
                                });
                            } else {
                                hideSearchCache();
                            }
                        }
                    }
                });

                // Non-empty text turns the cancel button into a search button and shows the
                // history entries that match the text.
                if (!param.equals("")) {
                    tv_cancel.setText("搜索");
                    isSearchState = true;
                    iv_cross.setVisibility(View.VISIBLE);
                    showSearchCache(param);
                    dbHelper.insertOperation("客户", "搜索", "");
                    ll_search_all_show.setVisibility(View.GONE);
                } else {
                    // Empty text hides the results, the empty message and the history, and turns
                    // the button back into cancel.
                    lv_search.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.GONE);
                    lv_searchCache.setVisibility(View.GONE);
                    isSearchState = false;
                    tv_cancel.setText("取消");
                    hideSearchCache();
                }

            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is consumed; the keyboard is closed first, and
                // the search runs only in search state.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager systemService = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (systemService.isActive()) { // 直接在当前视图上强制关闭输入
                        systemService.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    if (isSearchState) {
                        hideSearchCache();
                        search(et_search.getText().toString());
                    }
                    return true;
                } else {
                    return false;
                }
            }

        });
    }

    /**
     * Shows the stored history entries for the current type that match s; the delete and click
     * handlers capture this list, so their positions refer to it.
     */
    public void showSearchCache(String s) {
        lv_searchCache.setVisibility(View.VISIBLE);
        List<String> list = CustomerProgramaDataMgr.getInstance(context).getSearchCacheList(s, tv_search_type.getTag().toString());
        MySlideDeleteListView.MySlideDeleteAdapter adapter = lv_searchCache.new MySlideDeleteAdapter(list);
        if (list != null && list.size() > 0) {
            ll_searchCache.setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.GONE);
            lv_searchCache.setAdapter(adapter);

            lv_searchCache.setOnDeleteItemClickListener(new MySlideDeleteListView.OnDeleteItemClickListener() {
                @Override
                public void onClick(int position) {
                    System.out.println("滑动删除");
                    CustomerProgramaDataMgr.getInstance(context).deleteSearchCache(list.get(position),
                            tv_search_type.getTag().toString());
                }
            });
            lv_searchCache.setOnSlideItemClickListener(new MySlideDeleteListView.OnSlideItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    System.out.println("滑动删除===");
                    String s = list.get(position);
                    et_search.setText(s);
                    et_search.setSelection(s.length());
                    hideSearchCache();
                    search(s);
                }
            });
        } else {
            hideSearchCache();
        }
    }

    /**
     * Brings back the search area and hides both the history panel and the all-results panel.
     */
    public void hideSearchCache() {
        ll_searchCache.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        ll_search_all_show.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    // SET FOOTBAR
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (null != ll_footview) {
            if (ll_footview.isShown()) {
                ll_footview.setVisibility(View.GONE);
            } else {
                ll_footview.setVisibility(View.VISIBLE);
            }
        }
        firstVisible = firstVisibleItem;
    }

    /**
     * With JSON present, the customer table is cleared and refilled on the handler's thread, and
     * parsing reports progress through the handler; a null reply shows a network toast and posts
     * LOADED so the dialog closes and local rows are shown.
     */
    @Override
    public void uiCallBack(MyBaseBusi busi) {
        final JSONObject dataJson = busi.getBaseStruct().jsonObject;
        if (null != dataJson) {
            Log.v("returnResult", dataJson.toString());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((HomePageDataMgr) dataMgr).deleteTable_SimpleCustomerInfo();
                    ((HomePageDataMgr) dataMgr).parseCustomersData(dataJson, handler);
                }
            });
        } else {
            MyToast.showToast(activity, "网络异常,请稍后再试");
            handler.sendEmptyMessage(ConstantData.LOADED);
        }
    }

    /**
     * Rebuilds the home list from the data manager on every call, so anything shown comes from the
     * data manager's latest state.
     */
    public void fillData2UI() {
        itemList = ((HomePageDataMgr) dataMgr).getHomePageItemList_New("");
        // Drops every item named quick account opening; i-- makes the loop check the same index
        // again after a removal, so [A, X, X, B] becomes [A, B].
        for (int i = 0; i < itemList.size(); i++) {
            if ("快速开户".equals(itemList.get(i).getItemName())) {
                itemList.remove(i--);
            }
        }
        adapter = new HomePageListViewAdapter(activity, itemList);
        // The footer is added only when the list has items; an empty first call inflates one but
        // does not add it, so the next call inflates a new footer again.
        if ((lv_homepage.getFooterViewsCount() == 0)) {
            ll_footview = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_footview, null);
            if (itemList.size() != 0) {
                lv_homepage.addFooterView(ll_footview);
                lv_homepage.setVisibility(View.VISIBLE);
                ll_toAddCustomer.setVisibility(View.GONE);
            } else {
                lv_homepage.setVisibility(View.GONE);
                ll_toAddCustomer.setVisibility(View.VISIBLE);
            }
        } else {
            // Later calls remove the footer once the list becomes empty.
            if (itemList.size() == 0) {
                lv_homepage.removeFooterView(ll_footview);
                lv_homepage.setVisibility(View.GONE);
                ll_toAddCustomer.setVisibility(View.VISIBLE);
            } else {
                lv_homepage.setVisibility(View.VISIBLE);
                ll_toAddCustomer.setVisibility(View.GONE);
            }

        }
        // The adapter is set after the footer changes so the list is laid out with the current
        // footer.
        lv_homepage.setAdapter(adapter);
        lv_homepage.setOnScrollListener(this);

    }

    /**
     * 控件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cross:
                // Clearing the text fires the text watcher, which hides the cross, history and
                // results and leaves search state.
                et_search.setText("");
                break;
            case R.id.tv_cancel:
                // In search state the button means search; otherwise it closes search mode and
                // rebuilds the list.
                if (isSearchState) {
                    hideSearchCache();
                    String s = et_search.getText().toString();
                    search(s);
                } else {
                    setSearchView(View.GONE);
                }
                closeKeyInput(et_search.getWindowToken());
                break;
            case R.id.ll_search:
                setSearchView(View.GONE);
                closeKeyInput(et_search.getWindowToken());
                break;
            case R.id.navi_bar_right_btn:
                setSearchView(View.VISIBLE);
                break;
            case com.velnevik.email.R.id.btn_back:
                // Both this case and navi_bar_left_btn open the profile screen with request code
                // 123; data may still be null if the contact reply has not arrived.
                Intent intent1 = new Intent(this, MineInfoActivity.class);
                intent1.putExtra("USER_INFO", data);
                startActivityForResult(intent1, 123);
                break;
            case R.id.iv_care:
                Intent attentionIntent = new Intent(activity, BindCountActivity.class);
                startActivity(attentionIntent);
                break;
            case R.id.navi_bar_left_btn:
                Intent userIntent = new Intent(this, MineInfoActivity.class);
                userIntent.putExtra("USER_INFO", data);
                startActivityForResult(userIntent, 123);
                break;
            case R.id.filter_edit:
                // The two options are at positions 0 and 1, matching the contract-detail and
                // customer cases in search and searchTypeChooseSetting.
                typeList = new ArrayList<>();
                typeList.add(new ChooseItem(getResources().getString(R.string.contract_detail), R.drawable.khgz_htxq));
                typeList.add(new ChooseItem(getResources().getString(R.string.customer), R.drawable.khgz_khxx));
                showSearchComponent();
                break;
            case R.id.ll_search_type:
                closeKeyInput(et_search.getWindowToken());
                // Anchored to ll_for_pop; the chosen index goes to searchTypeChooseSetting.
                popupWindow = PopupWindowUtils.showIconItemChooserPopupWindow(activity, findViewById(R.id.ll_for_pop), typeList,
                        new PopupWindowUtils.SimpleChooserListener() {
                            @Override
                            public void onSimpleChoosed(int pos) {
                                searchTypeChooseSetting(pos);
                            }
                        });
                break;
        }
    }

    /**
     * Swaps the search icon for the type selector and enters search mode.
     */
    public void showSearchComponent() {
        iv_search_icon.setVisibility(View.GONE);
        ll_search_type.setVisibility(View.VISIBLE);
        ll_search_type.setOnClickListener(this);
        setSearchView(View.VISIBLE);
    }

    /**
     * Stores the chosen index as the tag of tv_search_type; search, the history lookup and the
     * delete handlers all read the type from that tag.
     */
    public void searchTypeChooseSetting(int pos) {
        tv_search_type.setText(typeList.get(pos).getItemName());
        tv_search_type.setTag(pos);
        et_search.setText("");
        et_search.setFocusable(true);
        switch (pos) {
            // Types 0 and 1 focus the field and open the keyboard, while 2 and 3 only change the
            // hint.
            case 0:
                et_search.setHint("请输入完整合同号");
                et_search.requestFocus();
                openKeyInput(et_search.getWindowToken());
                break;
            case 1:
                et_search.setHint("客户代码、名称");
                et_search.requestFocus();
                openKeyInput(et_search.getWindowToken());
                break;
            case 2:
                et_search.setHint("请输入完整合同号");
                break;
            case 3:
                et_search.setHint("请输入完整合同号");
                break;
        }
    }

    /**
     * Turns the type tag into an int and calls the matching search, then saves the query with its
     * type, time in milliseconds and user id; early returns skip the save.
     */
    public void search(String param) {
        SearchCache cache = new SearchCache();
        String search = tv_search_type.getTag().toString();
        int intType = Integer.parseInt(search);
        switch (intType) {
            case 0:
                // The contract search validates the field text, not param; "123456789" has 9
                // characters, so it shows a toast and returns without searching or saving.
                String et_param = et_search.getText().toString();
                if (et_param.equals("")) {
                    MyToast.showToast(context, "请输入完整合同号");
                    return;
                } else if (et_param.length() < 10) {
                    MyToast.showToast(context, "请输入正确的合同号");
                    return;
                }
                searchForContractDetail(param);
                break;
            case 1:
                searchForCustomer(param);
                break;
            case 2:
                searchForLogicticsDetail(param);
                break;
            case 3:
                searchForProductProgress(param);
                break;
        }
        cache.setType(String.valueOf(intType));
        cache.setContent(param);
        cache.setTime(String.valueOf(System.currentTimeMillis()));
        cache.setWorkNumber(Utils.getUserId(this));
        CustomerProgramaDataMgr.getInstance(this).saveSearchCache(cache);
    }

    public void searchForContractDetail(String param) {
        Intent intent = new Intent(this, ContractDetailAct.class);
        intent.putExtra("contractId", param);
        startActivity(intent);
    }

    /**
     * Shows a toast only; no lookup is made for this type.
     */
    public void searchForLogicticsDetail(String param) {
        MyToast.showToast(activity, "物流详情");
    }

    public void searchForProductProgress(String param) {
        MyToast.showToast(activity, "生产进度");
    }

    /**
     * Matches local items whose name, customer id or user number contains param, then adds keyword
     * results from the server whose user numbers are not already present.
     */
    public void searchForCustomer(final String param) {
        final List<HomePageItem> customerList = new ArrayList<>();
        itemList = ((HomePageDataMgr) dataMgr).getHomePageItemList_New("");
        for (int i = 0; i < itemList.size(); i++) {
            // getChineseUserName and getCustomerId are called on every item, so items must have
            // those fields set for the filter to work.
            if (itemList.get(i).getChineseUserName().contains(param) ||
                    itemList.get(i).getCustomerId().contains(param) ||
                    itemList.get(i).getUserNum().contains(param)) {
                customerList.add(itemList.get(i));
            }

        }
        lv_search.setOnScrollListener(this);
        // These listeners are replaced when lv_searchSetting sets its own item click listener
        // after results arrive.
        lv_search.setOnItemClickListener(CustomerAct.this);
        lv_search.setOnHeaderClickListener(CustomerAct.this);
        // A local dialog for this query only; it shadows the field, so the field dialog is not
        // touched.
        final LoadingDialog dialog = LoadingDialog.getInstance(CustomerAct.this);
        ((HomePageDataMgr) dataMgr).queryCustomerKeyword(param, customerType, new IViewDataMgr() {
            @Override
            public void onDataOK() {
                if (null != dialog) {
                    dialog.dismiss();
                }
                List<HomePageItem> serarchCustomer = ((HomePageDataMgr) dataMgr).getSearchList();
                //去除搜索结果中重复的部分
                List<String> num = new ArrayList<>();
                // Local matches keep their place ahead of server results; if local holds user
                // numbers 1 and 2 and the server returns 2 and 3, only 3 is appended, giving 1, 2,
                // 3.
                for (int i = 0; i < customerList.size(); i++) {
                    num.add(customerList.get(i).getUserNum());
                }
                for (int i = 0; i < serarchCustomer.size(); i++) {
                    boolean isRepeat = false;
                    for (int j = 0; j < num.size(); j++) {
                        if ((num.get(j).equals(serarchCustomer.get(i).getUserNum()))) {
                            isRepeat = true;
                            break;
                        }
                    }
                    if (!isRepeat) {
                        customerList.add(serarchCustomer.get(i));
                    }
                }

                // Shows either the result list or the empty message, never both.
                if (customerList.size() > 0) {
                    lv_search.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.GONE);
                } else {
                    lv_search.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                }
                tbadapter = new CustomerFilterAdapter(CustomerAct.this, customerList);
                lv_searchSetting();
            }

            @Override
            public void onDataFail() {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Puts the new results in place, restores the last scroll position and makes each row open the
     * customer programme screen for that customer.
     */
    public void lv_searchSetting() {
        lv_search.setAdapter(tbadapter);
        lv_search.setSelection(firstVisible);
        lv_search.setDrawingListUnderStickyHeader(true);
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the clicked customer from the adapter's own list, then copies its user
                // number into the customer id before storing it.
                HomePageItem complianceItem = tbadapter.customersList.get(position);
                complianceItem.setCustomerId(complianceItem.getUserNum());
                ((HomePageDataMgr) dataMgr).customerProgramaDataMgr.setCustomerInfo(complianceItem);
                final Intent intent = new Intent(activity, CustomerProgramaAct.class);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * VISIBLE enters search mode and hides the navigation bar; GONE leaves it, clears the type
     * options, dismisses popups and rebuilds the home list; other values do nothing.
     */
    public void setSearchView(int i) {
        if (i == View.VISIBLE) {
            fl_search.setVisibility(i);
            navi_bar.setVisibility(View.GONE);
            lv_search.setVisibility(View.GONE);
            // Clearing the field fires the text watcher, which also resets isSearchState and the
            // button label.
            et_search.setText("");
            tv_empty.setVisibility(View.GONE);
        } else if (i == View.GONE) {
            fl_search.setVisibility(i);
            navi_bar.setVisibility(View.VISIBLE);
            lv_search.setVisibility(View.GONE);
            et_search.setText("");
            tv_empty.setVisibility(View.GONE);
            ll_search_type.setVisibility(View.GONE);
            iv_search_icon.setVisibility(View.VISIBLE);

            if (typeList != null)
                typeList.clear();
            if (popupWindow != null)
                popupWindow.dismiss();
            if (searchCachePopupWindow != null)
                searchCachePopupWindow.dismiss();
            fillData2UI();
        }
    }

    /**
     * Closes the topmost search layer first and returns false; only from the plain list does it
     * handle exit, returning true only when the app is closing.
     */
    public boolean goBack() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return false;
        } else if (searchCachePopupWindow != null) {
            searchCachePopupWindow.dismiss();
            return false;
        } else if (ll_searchCache.getVisibility() == View.VISIBLE) {
            ll_searchCache.setVisibility(View.GONE);
            ll_search.setVisibility(View.VISIBLE);
            return false;
        } else if (fl_search.getVisibility() == View.VISIBLE) {
            setSearchView(View.GONE);
            return false;
        } else {
            // Two presses within 2000 ms exit: a press at 10,000 ms shows the toast and stores it,
            // and a press at 11,500 ms is 1,500 ms later, so the activity finishes and the
            // application exits.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                activity.finish();
                ExitApplication.getInstance(activity).exit();
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the soft keyboard for the given window token.
     */
    @Override
    protected void closeKeyInput(IBinder windowToken) {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * Toggles the keyboard without using the token, so calling it while the keyboard is open hides
     * it.
     */
    @Override
    public void openKeyInput(IBinder windowToken) {
        // 强制显示软键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gtx_fragment_homepage;
    }

    /**
     * Binds every view and sets the navigation buttons; btn_back and navi_bar_left_btn are found
     * by the same id and so refer to one view.
     */
    @Override
    protected void findViews() {
        ll_search_all_show = (LinearLayout) findViewById(R.id.ll_search_all_show);
        lv_search_all_show = (ListView) findViewById(R.id.lv_search_all_show);
        ll_price_broadcast = (LinearLayout) findViewById(R.id.ll_price_broadcast);// 价格播报界面
        rl_moreService = (RelativeLayout) findViewById(R.id.rl_moreService);
        lv_homepage = (MyListView) findViewById(R.id.lv_homepage);
        searchBtn = (TextView) findViewById(R.id.navi_bar_right_btn);
        btn_back = (TextView) findViewById(R.id.navi_bar_left_btn);
        fl_search = (FrameLayout) findViewById(R.id.fl_search);
        et_search = (EditText) findViewById(R.id.et_search);
        iv_cross = (ImageView) findViewById(R.id.iv_cross);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        lv_search = (StickyListHeadersListView) findViewById(R.id.lv_search);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        navi_bar = findViewById(R.id.navi_bar);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        ll_toAddCustomer = (LinearLayout) findViewById(R.id.ll_toAddCustomer);
        iv_care = (ImageView) findViewById(R.id.iv_care);
        filter_edit = (LinearLayout) findViewById(R.id.filter_edit);
        ll_customer = (LinearLayout) findViewById(R.id.ll_customer);
        ll_search_type = (LinearLayout) findViewById(R.id.ll_search_type);
        tv_search_type = (TextView) findViewById(R.id.tv_search_type);
        iv_search_icon = (ImageView) findViewById(R.id.iv_search_icon);
        ll_searchCache = (LinearLayout) findViewById(R.id.ll_searchCache);
        lv_searchCache = (MySlideDeleteListView) findViewById(R.id.lv_searchCache);

        // The right button is hidden but keeps its space; search mode is entered through
        // filter_edit instead.
        searchBtn.setVisibility(View.INVISIBLE);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_customer_btn));

        navi_bar_left_btn = (TextView) findViewById(R.id.navi_bar_left_btn);
        navi_bar_left_btn.setVisibility(View.VISIBLE);
        navi_bar_left_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_customer_btn));
        navi_bar_left_btn.setOnClickListener(this);

        filter_edit.setOnClickListener(this);
        // 客户搜索页面
        customerSearchAdapter = new CustomerSearchAdapter(this);
        lv_search_all_show.setAdapter(customerSearchAdapter);
    }

    @Override
    protected void getParentParas() {
    }

    @Override
    protected void setViewsShow() {
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void getShowData() {

    }

    @Override
    public void saveLog() {

    }

    @Override
    public void setLeftButton(TextView btnView) {

    }

    @Override
    public void setRightButton(TextView btnView) {

    }

    @Override
    public String getWinTitle() {
        return "客户";
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    public boolean onlyLeftNaviButton() {
        return false;
    }

    @Override
    public boolean onlyTitle() {
        return true;
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header,
                              int itemPosition, long headerId,
                              boolean currentlySticky) {
    }

    /**
     * Back presses go only through goBack, so the system's default finish never runs and the app
     * exits only by the double press.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void success(String responseString, Response response, Object... args) {
        try {
            final Request request = response.request();
            // Only non-empty replies whose request tag is MineContactInfo are handled; the tag
            // comes from the request, so it must have been set when the request was built.
            if (null != request && !TextUtils.isEmpty(responseString)) {
                String tag = request.tag().toString();
                if (TextUtils.equals(tag, "MineContactInfo")) {
                    // Parsing and applying the contact data run on the UI thread, so data and the
                    // cached name are set there; parse errors are only printed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ContactDetailNewBean json = new Gson().fromJson(responseString, ContactDetailNewBean.class);
                                // A missing body or a false success flag shows a failure toast and
                                // keeps the previous data.
                                if (null == json || !json.success) {
                                    DialogUtil.showToast(CustomerAct.this, "请求失败");
                                } else {
                                    data = json.data;
                                    initUserInfoData(data);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail(int statusCode, String error, Object... args) {
        // On failure only the shared progress dialog is cancelled; data keeps its previous value.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
            }
        });
    }

    /**
     * Saves the user name in the cache and removes the head picture for this user id from the
     * image loader's disk and memory caches, so the next display downloads it again.
     */
    private void initUserInfoData(ContactDetailNewBean.DataEntity data) {
        String headPictureUrl = ConfigUtil.getInst().getDownloadContactHeadUrl(data.userId);
        CacheUtil.getInstance().setChineseName(data.userName);
        DiskCacheUtils.removeFromCache(headPictureUrl, ImageLoader.getInstance().getDiskCache());
        MemoryCacheUtils.removeFromCache(headPictureUrl, ImageLoader.getInstance().getMemoryCache());

    }

    /**
     * List adapter that shows plain strings in the simple popup item layout, one text view per
     * row.
     */
    public class SearchCacheAdapter extends BaseAdapter {
        private List<String> dataList;
        private Context context;

        public SearchCacheAdapter(Context context, List<String> dataList) {
            this.dataList = dataList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id, so ids are stable only while the list is
            // unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the holder stored in the view tag, so the text view is looked up
            // once per inflated row.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.popupwindow_simple_item, null);
                holder.tv_simple_item = (TextView) convertView.findViewById(R.id.tv_simple_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_simple_item.setText(dataList.get(position));
            return convertView;
        }

        public class ViewHolder {
            public TextView tv_simple_item;
        }
    }
}
