/*
 * Lists the customers bound to the logged-in user and lets the user follow or unfollow them, one
 * row at a time or all at once. findViews reads the intent extras and the stored login name, then
 * calls queryCustomerBindDetailThread. That method fetches page 1 on a worker thread, or reads a
 * stored preference when type is "huy", and turns the JSON into HomePageItem rows. Rows already in
 * the local database are marked as followed, and the rows are ordered by userNum. The worker then
 * posts a code to mHandler, and OnReceiveHandlerMsg binds AddCustomerAdapter on the UI thread.
 * Pull-to-load-more fetches later pages the same way. customersList is shared by the main list,
 * the search filter and the select-all button, while selectFlag records which way select-all acts
 * next.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.DBServiceAgent;
import com.renrirex.commerceonline.com.IViewDataMgr;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.WebServiceRequest;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.customerInfo.entity.CustomerInfo;
import com.renrirex.commerceonline.navigation.dataMgr.HomePageDBService;
import com.renrirex.commerceonline.navigation.dataMgr.HomePageDataMgr;
import com.renrirex.commerceonline.navigation.entity.HomePageItem;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.commerceonline.widget.XListView;
import com.velnevik.icolleague2.common.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加关注客户
 */
public class AddCustomerActivity extends BaseNaviBarActivity implements View.OnClickListener, XListView.IXListViewListener {
    private EditText et_search;
    private Button btn_selectAll, btn_complete, searchBtn;
    private ListView lv_search;
    private View navi_bar;
    private TextView tv_empty, tv_cancel;
    private FrameLayout fl_search;
    private ImageView iv_cross;
    private LinearLayout ll_search;
    private XListView lv_addCustomer;
    /**
     * Shared list behind the main adapter: the first query appends to it from its worker thread
     * before posting SUCCESSQUERY, later pages are appended on the UI thread in SUCCESSQUERY_MORE,
     * and search and select-all iterate over it.
     */
    private List<HomePageItem> customersList = new ArrayList<>();
    /**
     * name is sent as stratagemMark, userId is the stored login name, info is compared with
     * "LoginActivity" to choose a close path, customerType fills rows whose JSON lacks one, and
     * obj holds the raw JSON of the first query.
     */
    private String name, userId, info, customerType, obj;
    HomePageDBService dbService;
    /**
     * When true, the next select-all press follows every row; when false, it unfollows them.
     * Single-row toggles in the adapter also overwrite it.
     */
    private boolean selectFlag = true;// 全选
    /**
     * Message codes posted to mHandler by the worker threads and switched on in
     * OnReceiveHandlerMsg.
     */
    public static final int FAILQUERY = 1;
    public static final int SUCCESSQUERY = 0;
    public static final int SELECT = 4;
    protected static final int INSERTOK = 2;
    protected static final int INSERTFAIL = 3;
    /**
     * Page size: it is sent as 'size' in every request and is the row count below which
     * pull-to-load is turned off.
     */
    private final int SIZE = 20;
    /**
     * currentPage starts at 1 to match the first query, which always asks for page '1'. onLoadMore
     * raises it and FAILQUERY_MORE lowers it again.
     */
    private int limit = SIZE, currentPage = 1;
    public static final int SUCCESSQUERY_MORE = 5;
    public static final int FAILQUERY_MORE = 6;
    /**
     * Source switch: "huy" makes the first query read the "SearchList" preference instead of
     * calling the web service; any other value uses the network.
     */
    private String type = "1";
    AddCustomerAdapter adapter;
    public static final int NOMORE_DATA = 7;// 无更多数据

    /**
     * Pull-to-refresh callback with an empty body, so a refresh gesture reloads nothing; only
     * load-more fetches data.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public boolean onlyLeftNaviButton() {
        // Tells the navigation bar base class to show only the left button beside the title.
        return true;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public void setLeftButton(TextView tv) {
        // The left button finishes only this screen; the other screens in
        // BindCountActivity.activityList stay open.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCustomerActivity.this.finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView tv) {
        // The right button is made visible and given a close icon. Pressing it closes the whole
        // chain of registered screens rather than only this one.
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each activity in BindCountActivity.activityList is finished, and this one is in
                // the list because findViews added it. Only when the screen was opened from the
                // login flow is MainActivity started afterwards.
                if ("LoginActivity".equals(info)) {
                    for (Activity activity : BindCountActivity.activityList) {
                        activity.finish();
                    }
                    openMainUI();
                } else {
                    for (Activity activity : BindCountActivity.activityList) {
                        activity.finish();
                    }
                }
            }
        });
        tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_close));
    }

    /**
     * Starts MainActivity and finishes this activity. A maintainer can see that it runs right
     * after the registered activities were finished, so this screen is finished a second time.
     */
    public void openMainUI() {
        Intent _newIntent = new Intent(this, MainActivity.class);
        startActivity(_newIntent);
        this.finish();
    }

    @Override
    protected void saveLog() {
        // Records a customer-settings entry in the operation log through the base class dbHelper.
        dbHelper.insertOperation("客户", "客户基本信息", "设置关注的客户");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end must carry the same name, or the statistics library cannot pair the
        // two calls into one visit.
        StatService.onPageStart(this, "客户关注维护");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "客户关注维护");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_ll_addcutomer;
    }

    @Override
    protected void getParentParas() {
    }

    @Override
    protected void findViews() {
        // Registers this screen so the close-all paths (right button, "否" in the dialogs) finish
        // it together with the other screens in the chain.
        BindCountActivity.activityList.add(this);
        lv_addCustomer = (XListView) this.findViewById(R.id.lv_addCustomer);
        searchBtn = (Button) this.findViewById(R.id.btn_search);
        fl_search = (FrameLayout) this.findViewById(R.id.fl_search);
        et_search = (EditText) this.findViewById(R.id.et_search);
        iv_cross = (ImageView) this.findViewById(R.id.iv_cross);
        tv_cancel = (TextView) this.findViewById(R.id.tv_cancel);
        lv_search = (ListView) this.findViewById(R.id.lv_search);
        ll_search = (LinearLayout) this.findViewById(R.id.ll_search);
        tv_empty = (TextView) this.findViewById(R.id.tv_empty);
        btn_complete = (Button) this.findViewById(R.id.btn_complete);
        btn_selectAll = (Button) this.findViewById(R.id.btn_selectAll);
        navi_bar = this.findViewById(R.id.navi_bar);
        searchBtn.setVisibility(View.VISIBLE);
        name = this.getIntent().getStringExtra("name");
        info = this.getIntent().getStringExtra("info");
        // A missing "type" extra falls back to "1", so only an explicit "huy" switches the first
        // load to the stored preference.
        if (this.getIntent().getStringExtra("type") != null) {
            type = this.getIntent().getStringExtra("type");
        } else {
            type = "1";
        }
        customerType = this.getIntent().getStringExtra("customerType");
        // userId comes from the "loginInfo" preferences under "username" and defaults to an empty
        // string. It becomes workNumber in both requests and the userid filter when a row is
        // deleted.
        SharedPreferences userInfo = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        userId = userInfo.getString("username", "");

        // The load starts before the search panel is hidden. setSearchView(GONE) clears et_search,
        // which fires the text watcher's empty branch and hides the search results list.
        queryCustomerBindDetailThread();
        setSearchView(View.GONE);
    }

    @Override
    protected void setViews() {
        iv_cross.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
        btn_selectAll.setOnClickListener(this);

        // Filters as the user types. afterTextChanged runs search for every non-empty text and
        // shows the clear cross, and an empty text hides both the results list and the empty
        // label. onTextChanged only hides the cross.
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_search.getText().toString().equals("")) {
                    iv_cross.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = et_search.getText().toString();
                if (!text.equals("")) {
                    search(text);
                    iv_cross.setVisibility(View.VISIBLE);
                } else {
                    lv_search.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.GONE);
                }
            }
        });

        // 虚拟按键搜索事件
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key hides the soft keyboard and then runs the same filter
                // logic as the text watcher. Returning true consumes the action, and any other
                // action returns false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    String text = et_search.getText().toString();
                    if (!text.equals("")) {
                        search(text);
                        iv_cross.setVisibility(View.VISIBLE);
                    } else {
                        lv_search.setVisibility(View.GONE);
                        tv_empty.setVisibility(View.GONE);
                    }
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void initViewDataMgr() {
        // Database service used to check whether a customer is already followed, to insert
        // followed rows and to delete unfollowed ones.
        dbService = HomePageDBService.getInstance(context);
    }

    /**
     * Shows a progress dialog, then fetches page 1 on a new thread. Results reach the UI only
     * through mHandler: SUCCESSQUERY after the rows are appended, FAILQUERY on a JSON error.
     */
    public void queryCustomerBindDetailThread() {
        showProgressDlg("加载中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<HomePageItem> list = new ArrayList<HomePageItem>();
                WebServiceRequest request = new WebServiceRequest();
                String methodname = ConstantData.KHGZ_QUERYCUSTOMERBINDDETAIL_METHOD;
                String namespace = ConstantData.KHGZ_QUERYCUSTOMERBINDDETAIL_NAMESPACE;
                String url = ConstantData.KHGZ_QUERYCUSTOMERBINDDETAIL_URL;
                String[] data = new String[2];
                data[0] = "data";
                // Request body in single-quote JSON. For userId "u1" and name "X" it reads
                // {'data':{'workNumber':'u1','searchType':'2','stratagemMark':'X',...,'customerType':'最终用户','page':'1','size':'20'}}.
                // The values are concatenated in as they are, without escaping.
                data[1] = "{'data':{" + "'workNumber':" + "'" + userId + "'" + "," + "'searchType':'2'," + "'stratagemMark':" + "'" + name + "'," + "'chineseUserName':'',"
                        + "'systemType':'" + ConstantData.getSystemType_android() + "'," + "'customerType':" + "'最终用户'," + "'page':'1'," + "'size':'" + SIZE + "'}}";
                List<String[]> params = new ArrayList<String[]>();
                params.add(data);
                // With type "huy" the stored "SearchList" string is parsed in place of a server
                // reply, so it must have the same {"data":[...]} shape.
                if (type.equals("huy")) {
                    obj = PreferencesUtil.getStringPreferences(context, "SearchList");
                } else {
                    obj = (String) WebServiceRequest.CallWebService(methodname, namespace, params, url);
                }
                List<String> customerIDList = new ArrayList<>();
                List<HomePageItem> lists = new ArrayList<HomePageItem>();
                // Any JSONException, from the outer object, the "data" array or a required field,
                // abandons the whole page and posts FAILQUERY. customersList is appended only
                // after the loop, so a failed parse leaves it unchanged.
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    JSONArray myJSONArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < myJSONArray.length(); i++) {
                        JSONObject item = myJSONArray.getJSONObject(i);
                        HomePageItem temp = new HomePageItem();
                        // Optional fields are copied only when present. chineseUserName, userNum
                        // and chineseUsnmAbbr are later read with getString, which throws when the
                        // key is missing, so a row without them fails the load.
                        if (item.has("countryNameAbbr")) {
                            temp.setCountryNameAbbr(item.getString("countryNameAbbr"));
                        }
                        if (item.has("englishUsnmAbbr")) {
                            temp.setEnglishUserShortName(item.getString("englishUsnmAbbr"));
                        }
                        if (item.has("chineseUsnmAbbr")) {
                            temp.setChineseUsnmAbbr(item.getString("chineseUsnmAbbr"));
                        }
                        if (item.has("trade")) {
                            temp.setTrade(item.getString("trade"));
                        }
                        if (item.has("englishUserName")) {
                            temp.setEnglishUserName(item.getString("englishUserName"));
                        }
                        if (item.has("stratagemMark")) {
                            temp.setStratagemMark(item.getString("stratagemMark"));
                        }
                        if (item.has("chineseUserName")) {
                            temp.setChineseUserName(item.getString("chineseUserName"));
                        }
                        if (item.has("distributorIdentify")) {
                            temp.setDealersFlag(item.getString("distributorIdentify"));
                        }
                        // userNum is stored both as the user number and as the customer ID, so
                        // search and the database lookup match on the same value.
                        if (item.has("userNum")) {
                            temp.setUserNum(item.getString("userNum"));
                            temp.setCustomerID(item.getString("userNum"));
                        }
                        // Rows without their own customerType take the one passed in the intent
                        // extra.
                        if (item.has("customerType")) {
                            temp.setCustomerType(item.getString("customerType"));
                        } else {
                            temp.setCustomerType(customerType);
                        }
                        temp.setItemName(item.getString("chineseUserName"));
                        // Order customers ("订货用户" or "orderCustomer") get the order-customer
                        // avatar and flags order=1, final=0. Every other type, including a null
                        // one, gets the default avatar and order=0, final=1.
                        if ("订货用户".equals(temp.getCustomerType()) || "orderCustomer".equals(temp.getCustomerType())) {
                            temp.setImgId(R.drawable.khgz_dhyh_headphoto);
                        } else {
                            temp.setImgId(R.drawable.customer);
                        }
                        //whether it is ordered|finally user
                        if ("订货用户".equals(temp.getCustomerType()) || "orderCustomer".equals(temp.getCustomerType())) {
                            temp.setIsOrderCustomer("1");
                            temp.setIsFinallyCustomer("0");
                        } else {
                            temp.setIsOrderCustomer("0");
                            temp.setIsFinallyCustomer("1");
                        }
                        // The subtitle is userNum followed directly by chineseUsnmAbbr, for
                        // example "1001" and "ABC" give "1001ABC".
                        temp.setIntroduce(item.getString("userNum") + item.getString("chineseUsnmAbbr"));
                        // Follow state comes from the local database, not from the server: a row
                        // already stored for this userNum marks the customer as followed.
                        HomePageItem homePageItem = dbService.getCustomerInfoFromDataBase(temp.getUserNum());
                        if (homePageItem != null) {
                            Log.e("已经关注", "是");
                            temp.setAddAttention(true);
                        } else {
                            Log.e("已经关注", "否");
                            temp.setAddAttention(false);
                        }
                        list.add(temp);
                        customerIDList.add(temp.getUserNum());
                    }
                    // Sorts the IDs as strings and rebuilds the rows in that order by scanning the
                    // list for each ID. Duplicates multiply: IDs [B, A, A] sort to [A, A, B], each
                    // A pass adds both A rows, and the result holds five rows.
                    Collections.sort(customerIDList);
                    for (int i = 0; i < customerIDList.size(); i++) {
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getUserNum().equals(customerIDList.get(i))) {
                                lists.add(list.get(j));
                            }
                        }
                    }
                    // The add happens on the worker thread; the adapter is created only after the
                    // SUCCESSQUERY message, so the UI reads the list after it is filled.
                    customersList.addAll(lists);
                    mHandler.sendEmptyMessage(SUCCESSQUERY);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(FAILQUERY);// json exception
                }
            }
        }).start();
    }

    @Override
    protected void OnReceiveHandlerMsg(Message msg) {
        super.OnReceiveHandlerMsg(msg);
        switch (msg.what) {
            case SUCCESSQUERY:
                closeProgressDlg();
                lv_addCustomer.setXListViewListener(this);
                // Fewer than SIZE rows means there is no further page, so pull-to-load is turned
                // off. With SIZE 20, 12 rows turn it off and exactly 20 rows leave it on.
                if (customersList != null && customersList.size() < SIZE) {
                    lv_addCustomer.setPullLoadEnable(false);
                } else {
                    lv_addCustomer.setPullLoadEnable(true);
                }
                // The adapter keeps a reference to customersList itself. Later addAll calls
                // followed by notifyDataSetChanged therefore show new rows without a new adapter.
                adapter = new AddCustomerAdapter(context, customersList);
                lv_addCustomer.setAdapter(adapter);
                break;
            case SUCCESSQUERY_MORE:
                // msg.obj is the sorted page list built by queryCustomerBindDetailThread_More.
                customersList.addAll((List<HomePageItem>) msg.obj);
                adapter.notifyDataSetChanged();
                onLoad();
                break;
            case NOMORE_DATA:
                // An empty page ends the load-more animation. currentPage stays advanced, so the
                // next pull asks for the page after it.
                lv_addCustomer.finishLoadMore();
                break;
            case FAILQUERY_MORE:
                // Steps currentPage back so that the next pull asks again for the page that
                // failed.
                currentPage--;
                adapter.notifyDataSetChanged();
                onLoad();
                break;
            case FAILQUERY:
                closeProgressDlg();
                // Failure dialog: "取消" closes this screen and "重试" reruns the first-page query.
                // Because a failed parse appended nothing, the retry starts from the same list.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(ConstantData.WORNNING);
                builder.setMessage("网络异常,请稍后再试");
                builder.setIcon(getResources().getDrawable(ConstantData.getAppIcon()));
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AddCustomerActivity.this.finish();
                    }
                });
                builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        queryCustomerBindDetailThread();
                    }
                });
                builder.create().show();
                break;
            case INSERTOK:
                closeProgressDlg();
                // Same follow-up dialog as the complete button. The positive "否" closes the whole
                // registered chain, opening MainActivity when the screen came from login, while
                // the negative "是" closes only this screen.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setTitle("提示");
                builder1.setMessage("继续关注客户?");
                builder1.setIcon(getResources().getDrawable(ConstantData.getAppIcon()));

                builder1.setPositiveButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if ("LoginActivity".equals(info)) {
                            for (Activity activity : BindCountActivity.activityList) {
                                activity.finish();
                            }
                            openMainUI();
                        } else {
                            for (Activity activity : BindCountActivity.activityList) {
                                activity.finish();
                            }
                        }
                    }
                });
                builder1.setNegativeButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AddCustomerActivity.this.finish();
                    }
                });
                builder1.create().show();
                break;
            case INSERTFAIL:
                closeProgressDlg();
                MyToast.showToast(context, "添加关注失败，请重试");
                break;
            case SELECT:
                // Hides the progress dialog and redraws the rows after follow states were changed
                // elsewhere.
                closeProgressDlg();
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 搜索和listview切换
     *
     * @param visibility
     */
    public void setSearchView(int visibility) {
        if (visibility == View.VISIBLE) {//显示搜索框
            navi_bar.setVisibility(View.GONE);
            fl_search.setVisibility(visibility);
            lv_search.setVisibility(View.GONE);
            et_search.setText("");
            tv_empty.setVisibility(View.GONE);
        } else if (visibility == View.GONE) {// 显示listview
            navi_bar.setVisibility(View.VISIBLE);
            fl_search.setVisibility(visibility);
            lv_search.setVisibility(View.GONE);
            et_search.setText("");
            tv_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter over a list it keeps by reference, used both for the full list and for each search
     * result list. Search results hold the same item objects, so toggling a row in search also
     * changes it in the main list.
     */
    public class AddCustomerAdapter extends BaseAdapter {

        private Context mContext;
        private List<HomePageItem> customersList;

        public AddCustomerAdapter(Context mContext, List<HomePageItem> customersList) {
            this.mContext = mContext;
            this.customersList = customersList;
        }

        @Override
        public int getCount() {
            return customersList.size();
        }

        @Override
        public Object getItem(int position) {
            return customersList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item ID, so IDs are not stable across inserts.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final HomePageItem c;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.cust_item_caredcustomer, null);
                holder.tv_itemName = (TextView) convertView.findViewById(R.id.tv_itemName);
                holder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
                holder.btn_attation = (ImageView) convertView.findViewById(R.id.btn_attation);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            c = customersList.get(position);
            // The country code picks the display name: "CHN-中国" shows the Chinese name and any
            // other code shows the English name. An empty code keeps the itemName set during
            // parsing, and a null code falls through to the English name.
            if (!"".equals(c.getCountryNameAbbr())) {
                c.setItemName("CHN-中国".equals(c.getCountryNameAbbr()) ? c.getChineseUserName() : c.getEnglishUserName());
            }
            holder.tv_itemName.setText(c.getItemName());
            // An empty subtitle hides its view and a non-empty one shows it again. Both branches
            // are needed because a recycled row may carry the state of its previous item.
            if ("".equals(c.getIntroduce())) {
                holder.tv_introduce.setVisibility(View.GONE);
            } else {
                holder.tv_introduce.setVisibility(View.VISIBLE);
                holder.tv_introduce.setText(c.getIntroduce());
            }
            // The icon reflects the current follow state: decode for followed rows and increment
            // for unfollowed ones.
            if ((c.isAddAttention())) {
                holder.btn_attation.setBackgroundResource(R.drawable.decode);
            } else {
                holder.btn_attation.setBackgroundResource(R.drawable.increment);
            }

            final ViewHolder viewHolder = holder;
            // The listener captures c and viewHolder as final values, so a click acts on the item
            // this row was last bound to.
            holder.btn_attation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network connection nothing changes, neither the item state nor the
                    // database.
                    if (!BaseTools.checkNetWork(context)) {
                        MyToast.showToast(context, "当前网络不可用,请稍后再试");
                        return;
                    }

                    // The loading dialog is dismissed in both callbacks when it is non-null,
                    // whatever the result of the server call.
                    final LoadingDialog dialog = LoadingDialog.getInstance(AddCustomerActivity.this);
                    // Unfollow path: status "0" is set before the server call. On success the
                    // icon, the local database row and the follow flag are updated in that order.
                    // On failure only a toast appears, and status stays "0".
                    if ((c.isAddAttention())) {
                        dbHelper.insertOperation("客户", "取消关注", "");
                        c.setStatus("0");
                        HomePageDataMgr.getInstance(context, null).setCustomerFollow(c, new IViewDataMgr() {
                            @Override
                            public void onDataOK() {
                                viewHolder.btn_attation.setBackgroundResource(R.drawable.increment);
                                // quotes doubled so the values stay inside the SQL string literals
                                dbService.deleteCustomer(c, " where userNum='" + String.valueOf(c.getUserNum()).replace("'", "''")
                                        + "' and userid='" + String.valueOf(userId).replace("'", "''") + "'");
                                // The doubled quotes in the WHERE clause mean a userNum like O'1
                                // is written as 'O''1'. The row is deleted only for this user's
                                // userid.
                                c.setAddAttention(false);
                                // After a single unfollow the select-all button points to
                                // follow-all, whatever state the other rows are in.
                                btn_selectAll.setText("全部关注");
                                selectFlag = true;
                                if (dialog != null) dialog.dismiss();
                            }

                            @Override
                            public void onFail(AppErr msg) {
                                MyToast.showToast(context, msg.getErrMsg());
                                if (dialog != null) dialog.dismiss();
                            }
                        });
                    } else {
                        // Follow path: status "1" is set before the call. On success the row is
                        // stored locally, and the select-all button then points to unfollow-all.
                        c.setStatus("1");
                        dbHelper.insertOperation("客户", "客户关注", "");
                        HomePageDataMgr.getInstance(context, null).setCustomerFollow(c, new IViewDataMgr() {
                            @Override
                            public void onDataOK() {
                                viewHolder.btn_attation.setBackgroundResource(R.drawable.decode);
                                c.setAddAttention(true);
                                dbService.insertCustomer(c);
                                btn_selectAll.setText("全部取消关注");
                                selectFlag = false;
                                if (dialog != null) dialog.dismiss();
                            }

                            @Override
                            public void onFail(AppErr msg) {
                                MyToast.showToast(context, msg.getErrMsg());
                                if (dialog != null) dialog.dismiss();
                            }
                        });
                    }
                }
            });
            return convertView;
        }

        /**
         * Holds the three views of a row so that getView does not look them up again on each bind.
         */
        public class ViewHolder {
            TextView tv_itemName;
            TextView tv_introduce;
            ImageView btn_attation;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the search controls, the complete button and the select-all button
        // registered in setViews.
        switch (v.getId()) {
            case R.id.iv_cross:
                // 点击删除搜索文字
                et_search.setText("");
                // Clearing the text fires the watcher's empty branch, which hides the results and
                // the empty label.
                break;
            case R.id.tv_cancel:
                // 取消搜索框
                setSearchView(View.GONE);
                // Redraws the main list so that follow changes made from search results show on
                // its rows, and hides the soft keyboard.
                adapter.notifyDataSetChanged();
                closeKeyInput(et_search.getWindowToken());
                break;
            case R.id.ll_search:
                // 取消搜索框
                setSearchView(View.GONE);
                // Tapping the search overlay behaves like the cancel text.
                adapter.notifyDataSetChanged();
                closeKeyInput(et_search.getWindowToken());
                break;
            case R.id.btn_search:
                // 显示搜索框
                setSearchView(View.VISIBLE);
                break;
            case R.id.btn_complete:// 完成
                // Asks whether to keep following. The buttons close screens the same way as in the
                // INSERTOK dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("继续关注客户?");
                builder.setIcon(getResources().getDrawable(ConstantData.getAppIcon()));

                builder.setNegativeButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AddCustomerActivity.this.finish();
                    }
                });
                builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if ("LoginActivity".equals(info)) {
                            for (Activity activity : BindCountActivity.activityList) {
                                activity.finish();
                            }
                            openMainUI();
                        } else {
                            for (Activity activity : BindCountActivity.activityList) {
                                activity.finish();
                            }
                        }

                    }
                });
                builder.create().show();
                break;

            case R.id.btn_selectAll:// 全选
                // Without a network connection this returns before selectFlag, the button text or
                // any item is touched.
                if (!BaseTools.checkNetWork(context)) {
                    MyToast.showToast(context, "当前网络不可用,请稍后再试");
                    return;
                }
                // selectFlag true means this press follows everyone. The flag, the button text,
                // and each item's isAddAttention and status are changed before the request. onFail
                // restores all of them except status.
                if (selectFlag) {
                    btn_selectAll.setText("全部取消关注");
                    selectFlag = false;
                    showProgressDlgNoReturn("正在全选...");
                    // Keeps only the items this press flipped, so a failure restores exactly
                    // those. For example, with three rows of which one is already followed, the
                    // list holds two, and onFail sets those two back while the third stays
                    // followed.
                    final List<CustomerInfo> changed = new ArrayList<>();
                    for (CustomerInfo ci : customersList) {
                        if (!ci.isAddAttention()) {
                            changed.add(ci);
                            ci.setAddAttention(true);
                            ci.setStatus("1");
                        }
                    }
                    // The whole list is sent, not only the changed items. On success the database
                    // write runs in the agent's doing() on a background thread, and done() then
                    // closes the dialog and redraws on the UI thread.
                    HomePageDataMgr.getInstance(context, null).setCustomerFollow(customersList, new IViewDataMgr() {
                        @Override
                        public void onDataOK() {
                            //async structure
                            DBServiceAgent.getInstance().dbOperation(new DBServiceAgent.IDBServiceAgent() {

                                @Override
                                public void done() {
                                    //UI Thread
                                    closeProgressDlg();
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void doing() {
                                    //background thread - execute sqlite's operation
                                    dbService.insertCustomer(customersList);
                                }
                            });
                        }

                        @Override
                        public void onFail(AppErr msg) {
                            // Rollback restores each changed item's follow flag and the button
                            // direction, but leaves status at "1".
                            for (CustomerInfo ci : changed) {
                                ci.setAddAttention(false);
                            }
                            btn_selectAll.setText("全部关注");
                            selectFlag = true;
                            adapter.notifyDataSetChanged();
                            MyToast.showToast(context, msg.getErrMsg());
                            closeProgressDlg();
                        }
                    });
                } else {
                    // Unfollow-all mirror: flags are cleared and status is set to "0" before the
                    // request. Only the items that were followed are recorded for rollback.
                    btn_selectAll.setText("全部关注");
                    selectFlag = true;
                    showProgressDlgNoReturn("取消全选...");
                    final List<CustomerInfo> changed = new ArrayList<>();
                    for (CustomerInfo ci : customersList) {
                        if (ci.isAddAttention()) {
                            changed.add(ci);
                            ci.setAddAttention(false);
                            ci.setStatus("0");
                        }
                    }
                    HomePageDataMgr.getInstance(context, null).setCustomerFollow(customersList, new IViewDataMgr() {
                        @Override
                        public void onDataOK() {
                            // On success the local rows for the whole list are removed in the
                            // background, then the dialog closes and the list redraws.
                            DBServiceAgent.getInstance().dbOperation(new DBServiceAgent.IDBServiceAgent() {
                                @Override
                                public void done() {
                                    //UI Thread
                                    closeProgressDlg();
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void doing() {
                                    //background thread - execute sqlite's operation
                                    dbService.deleteList(customersList, userid);
                                }
                            });
                        }

                        @Override
                        public void onFail(AppErr msg) {
                            // Restores the follow flags of the changed items and points the button
                            // back to unfollow-all; status stays "0".
                            for (CustomerInfo ci : changed) {
                                ci.setAddAttention(true);
                            }
                            btn_selectAll.setText("全部取消关注");
                            selectFlag = false;
                            adapter.notifyDataSetChanged();
                            MyToast.showToast(context, msg.getErrMsg());
                            closeProgressDlg();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search panel; only a second back press finishes the screen.
        if (fl_search.getVisibility() == View.VISIBLE) {
            setSearchView(View.GONE);
        } else {
            this.finish();
        }
    }

    /***
     * 功能：搜索
     *
     * @param temp
     */
    public void search(String temp) {
        List<HomePageItem> list = new ArrayList<>();
        for (int i = 0; i < customersList.size(); i++) {
            if (customersList.get(i).getChineseUserName().contains(temp) || customersList.get(i).getCustomerId().contains(temp) || customersList.get(i).getUserNum().contains(temp)) {
                list.add(customersList.get(i));
            }
        }
        if (list.size() > 0) {
            lv_search.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.GONE);
        } else {
            lv_search.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);
        }
        AddCustomerAdapter adapter2 = new AddCustomerAdapter(context, list);
        lv_search.setAdapter(adapter2);
    }

    /**
     * After a 500 ms delay on the handler, raises currentPage and then fetches that page. A failed
     * fetch steps the page back in FAILQUERY_MORE.
     */
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage++;
                queryCustomerBindDetailThread_More();
            }
        }, 500);
    }

    /**
     * Ends both pull animations and sets the refresh time label.
     */
    private void onLoad() {
        lv_addCustomer.stopRefresh();
        lv_addCustomer.stopLoadMore();
        lv_addCustomer.setRefreshTime("刚刚");
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void getShowData() {
    }

    @Override
    public String getWinTitle() {
        return "关注客户";
    }

    @Override
    protected void setViewsShow() {
    }

    /**
     * Fetches currentPage on a worker thread without a progress dialog. Unlike the first query it
     * always calls the web service, even when type is "huy". Rows are parsed, marked and sorted
     * the same way, but only within this page.
     */
    public void queryCustomerBindDetailThread_More() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<HomePageItem> list = new ArrayList<HomePageItem>();
                WebServiceRequest request = new WebServiceRequest();
                String methodname = ConstantData.KHGZ_QUERYCUSTOMERBINDDETAIL_METHOD;
                String namespace = ConstantData.KHGZ_QUERYCUSTOMERBINDDETAIL_NAMESPACE;
                String url = ConstantData.KHGZ_QUERYCUSTOMERBINDDETAIL_URL;
                String[] obj = new String[2];
                obj[0] = "data";
                obj[1] = "{'data':{" + "'workNumber':" + "'" + userId + "'" + "," + "'searchType':'2'," + "'stratagemMark':" + "'" + name + "'," + "'chineseUserName':'',"
                        + "'systemType':'" + ConstantData.getSystemType_android() + "'," + "'customerType':" + "'最终用户'," + "'page':'" + currentPage + "'," + "'size':'" + SIZE + "'}}";
                List<String[]> params = new ArrayList<String[]>();
                params.add(obj);
                String object = (String) WebServiceRequest.CallWebService(methodname, namespace, params, url);
                List<String> customerIDList = new ArrayList<>();
                List<HomePageItem> lists = new ArrayList<HomePageItem>();
                try {
                    JSONObject jsonObject = new JSONObject(object);
                    JSONArray myJSONArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < myJSONArray.length(); i++) {
                        JSONObject item = myJSONArray.getJSONObject(i);
                        HomePageItem temp = new HomePageItem();
                        if (item.has("countryNameAbbr")) {
                            temp.setCountryNameAbbr(item.getString("countryNameAbbr"));
                        }
                        if (item.has("englishUsnmAbbr")) {
                            temp.setEnglishUserShortName(item.getString("englishUsnmAbbr"));
                        }
                        if (item.has("chineseUsnmAbbr")) {
                            temp.setChineseUsnmAbbr(item.getString("chineseUsnmAbbr"));
                        }
                        if (item.has("trade")) {
                            temp.setTrade(item.getString("trade"));
                        }
                        if (item.has("englishUserName")) {
                            temp.setEnglishUserName(item.getString("englishUserName"));
                        }
                        if (item.has("stratagemMark")) {
                            temp.setStratagemMark(item.getString("stratagemMark"));
                        }
                        if (item.has("chineseUserName")) {
                            temp.setChineseUserName(item.getString("chineseUserName"));
                        }
                        if (item.has("distributorIdentify")) {
                            temp.setDealersFlag(item.getString("distributorIdentify"));
                        }
                        if (item.has("userNum")) {
                            temp.setUserNum(item.getString("userNum"));
                            temp.setCustomerID(item.getString("userNum"));
                        }
                        if (item.has("customerType")) {
                            temp.setCustomerType(item.getString("customerType"));
                        } else {
                            temp.setCustomerType(customerType);
                        }
                        temp.setItemName(item.getString("chineseUserName"));
                        if ("订货用户".equals(temp.getCustomerType()) || "orderCustomer".equals(temp.getCustomerType())) {
                            temp.setImgId(R.drawable.khgz_dhyh_headphoto);
                        } else {
                            temp.setImgId(R.drawable.customer);
                        }
                        //whether it is ordered|finally user
                        if ("订货用户".equals(temp.getCustomerType()) || "orderCustomer".equals(temp.getCustomerType())) {
                            temp.setIsOrderCustomer("1");
                            temp.setIsFinallyCustomer("0");
                        } else {
                            temp.setIsOrderCustomer("0");
                            temp.setIsFinallyCustomer("1");
                        }
                        temp.setIntroduce(item.getString("userNum") + item.getString("chineseUsnmAbbr"));
                        HomePageItem homePageItem = dbService.getCustomerInfoFromDataBase(temp.getUserNum());
                        if (homePageItem != null) {
                            Log.v("已经关注", "是");
                            temp.setAddAttention(true);
                        } else {
                            Log.v("已经关注", "否");
                            temp.setAddAttention(false);
                        }
                        list.add(temp);
                        customerIDList.add(temp.getUserNum());
                    }
                    Collections.sort(customerIDList);
                    for (int i = 0; i < customerIDList.size(); i++) {
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getUserNum().equals(customerIDList.get(i))) {
                                lists.add(list.get(j));
                            }
                        }
                    }
                    // An empty page, or an empty array in the reply, posts NOMORE_DATA and returns
                    // without appending anything.
                    if (lists.size() == 0) {
                        mHandler.sendEmptyMessage(NOMORE_DATA);
                        return;
                    }
                    // The sorted page goes to the UI thread as msg.obj and is appended there in
                    // SUCCESSQUERY_MORE.
                    mHandler.sendMessage(mHandler.obtainMessage(SUCCESSQUERY_MORE, lists));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error posts FAILQUERY_MORE, which steps currentPage back so the same
                    // page is asked for next time.
                    mHandler.sendEmptyMessage(FAILQUERY_MORE);// json exception
                }
            }
        }).start();
    }
}
