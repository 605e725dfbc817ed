/*
 * Shows the user's customers grouped by company and lets them delete customers or change which
 * company they belong to. setViews starts handleFirstData, which fetches the company list. The
 * main-thread handler splits that list into associated companies and a single "unassociated"
 * entry. Tapping a company calls handleFirstDatas to fetch its customers, which setCustomerView
 * shows in a pinyin-sorted list. Network results are copied into local tables and read back when a
 * request fails. Shared fields carry the state between callbacks: gobacks is the current
 * breadcrumb, tape_w_y picks the bottom-bar layout, names holds the selected ids, hahahahhaah
 * holds the association action, and comtomerid holds the company id.
 */
package com.renrirex.commerceonline.address.customer.act;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.act.ContactsCollectionListAct;
import com.renrirex.commerceonline.address.contacts.act.ContactsDetailAct;
import com.renrirex.commerceonline.address.contacts.dataMgr.ContactsDataMgr;
import com.renrirex.commerceonline.address.contacts.dataMgr.OrganizationDataMgr;
import com.renrirex.commerceonline.address.contacts.widget.CharacterParser;
import com.renrirex.commerceonline.address.contacts.widget.GTXCustomerViewManager;
import com.renrirex.commerceonline.address.contacts.widget.PinyinComparator;
import com.renrirex.commerceonline.address.customer.adapter.CustomerOrganAdapter;
import com.renrirex.commerceonline.address.customer.adapter.CustomerSortAdapter;
import com.renrirex.commerceonline.address.customer.adapter.CustomerSortAdapters;
import com.renrirex.commerceonline.address.customer.bean.Customer;
import com.renrirex.commerceonline.address.customer.bean.CustomerOrgan;
import com.renrirex.commerceonline.address.customer.dataMgr.CompanyCustomerListDBService;
import com.renrirex.commerceonline.address.customer.dataMgr.CompanyCustomerListDataMgr;
import com.renrirex.commerceonline.address.customer.dataMgr.CompanyListDBService;
import com.renrirex.commerceonline.address.customer.dataMgr.CompanyListDataMgr;
import com.renrirex.commerceonline.address.customer.dataMgr.CustomerColleagueDBService;
import com.renrirex.commerceonline.address.customer.dataMgr.CustomerSearchCacheDataMgr;
import com.renrirex.commerceonline.address.customer.dataMgr.SearchCustomerWrapper;
import com.renrirex.commerceonline.address.customer.httppost.HttpsPostBean;
import com.renrirex.commerceonline.address.customer.util.CustomerVagueInquiryUtil;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.commerceonline.widget.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

/**
 * Suppresses deprecation warnings across the class, which calls Resources.getDrawable(int),
 * Display.getWidth()/getHeight() and the no-argument BitmapDrawable constructor.
 */
@SuppressWarnings("deprecation")
public class CustomerOrganizationBrowserActivity extends BaseNaviBarActivity
        implements XListView.IXListViewListener, OnClickListener {

    /**
     * Adapter for the upper list of associated companies; rebuilt each time XIANSHI_COMPANY_LIST
     * is handled.
     */
    CustomerOrganAdapter adapter;
    /**
     * Adapter for the lower list, which holds at most the one entry for customers not tied to any
     * company.
     */
    CustomerOrganAdapter adapters;
    private LoadingDialog proDialog;
    private TextView did_edittext;
    private Button confirm_btn;
    private Button cancel_btn;
    private RelativeLayout ll_footerviews;
    // 新添加的搜索
    private EditText et_search; // 搜索文本
    private TextView sousou; // 搜索按钮
    /**
     * Company id of the most recent customer request, kept so the WEB_NULL fallback can look up
     * cached rows whose parentID matches it.
     */
    private String pyte;
    private ImageView levelContainersDivider;
    private ImageView levelContainerDivider;

    /**
     * Sorted customers behind customerAdapter. Each row's Xuan_yes_f flag is "" outside select
     * mode, "0" when selectable but unselected, and "1" when selected; the bottom-bar actions read
     * these flags.
     */
    private List<Customer> customerDataList;
    /**
     * Company list from the server or the local cache. The field shares its name with its element
     * type, so expressions such as CustomerOrgan.size() refer to this field.
     */
    private List<CustomerOrgan> CustomerOrgan;

    /**
     * Created with an empty id and passed only to the GTXCustomerViewManager built in findViews.
     */
    private ContactsDataMgr dataMgr;
    private ContactsDataMgr contactsDataMgr;
    OrganizationDataMgr organizationDataMgr;

    private LinearLayout viewAnimator;
    private TextView tv_empty;
    private TextView tv_emptys;
    private LinearLayout Bottom_11;
    private LinearLayout bottom_11_one, bottom_11_tow, bottom_11_there;
    private View view_one, view_tow;
    private TextView bottom_11_one_text, bottom_11_tow_text, bottom_11_there_text;
    private ImageView bottom_11_one_image, bottom_11_tow_image, bottom_11_there_image;
    // 汉字转拼音类
    private CharacterParser characterParser;
    // 排序列表排序作用类
    private PinyinComparator pinyinComparator;
    GTXCustomerViewManager customerCv;
    /**
     * Message codes handled by handler below; the network callbacks post them so that UI work runs
     * on the main thread.
     */
    private final int XIANSHI_COMPANY_LIST = 1;// 显示公司列表
    private final int WEB_NULL = 0;// 网络异常
    private final int XIANSHI_CONPANY_CUSTOMER_LIST = 3;// 显示公司联系人
    private final int DELETE_CONPANY_CUSTOMER = 4;// 操作成功刷新公司客户
    /**
     * Handled by showing the failure toast; posted by delete, quxiao and xiugai_guanlian whenever
     * the server status is not "1" or the request fails.
     */
    private final int XIUGAI_YES = 5;// 操作失败
    private final int SHIBAI_BENDI_COMPANY_LIST = 7;// 失败时候本地加载公司列表
    /**
     * Request codes for startActivityForResult, matched in onActivityResult: association picker
     * (222), detail page from the company list (333), and detail page from search (444).
     */
    private final int GAUNLIAN_XIYGAIGUANLAIN = 222;
    private final int UPDATA_ZILAIO = 333;// 详情页资料更新
    private final int SHARE_UPDATA_CUSTOMER = 444;

    private View contacts_customer_listviews;
    private ImageButton title_left_button;
    private ListView lv_organization_browser, lv_organization_browsers;
    private ListView lv_searchCaches;
    private LinearLayout ll_organization_level_container, ll_organization_level_containers;
    private TextView title_name;
    private View system_title;
    private PopupWindow popupWindows;
    private TextView title_pop;
    private LinearLayout filter_edit, ll_topview;
    private Button title_right_button;
    private Button title_right_image_button; // 选择按钮
    private TextView text_shou, text_shou2, text_shou3;
    /**
     * Counts network-error toasts so that only one appears per run of failures; each successful
     * fetch resets it to 0.
     */
    private int WEB_YES_NO = 0;
    /**
     * Receives the unassociated entry (companyid "0") split off from CustomerOrgan; cleared at the
     * start of each XIANSHI_COMPANY_LIST.
     */
    private List<CustomerOrgan> CustomerOrgans = new ArrayList<CustomerOrgan>();
    private List<Customer> DataList;
    /**
     * Chooses the bottom-bar layout when select mode starts: 0 offers delete, change association
     * and cancel association; 1 offers delete and associate.
     */
    private int tape_w_y = 0;// 0: 已关联公司 1: 未关联公司
    /**
     * Breadcrumb label. It holds "已关联公司" (or the text of the yijing_guanlian_company resource) at
     * the company level, and a company name or the unassociated label inside a customer list; the
     * back button and the cancel-association prompt read it.
     */
    private String gobacks = "已关联公司";

    @Override
    public void onClick(View v) {
        // Handles every click listener registered in findViews; each case is keyed by the view id.
        switch (v.getId()) {
            // Slides the company layout up by the height of the title bar, then opens the search
            // view. For example, a 48px title gives a 0 to -48 translation over 500ms;
            // setFillAfter keeps the layout shifted until initSearchView hides it.
            case R.id.filter_edit:
                // 获取系统bar的高度
                int status = system_title.getMeasuredHeight();
                // 上下平移的动画
                TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -status);
                animation.setDuration(500);
                animation.setFillAfter(true);
                animation.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        initSearchView();
                    }
                });
                findViewById(R.id.ll_organization).startAnimation(animation);
                break;
            case R.id.title_left_button:
                // At the company level, back finishes with result code 333 and an empty bundle.
                // Inside a customer list it returns to the company list instead. The test compares
                // against the literal, so finishing depends on gobacks holding exactly that text.
                if ("已关联公司".equals(gobacks)) {
                    Intent data = new Intent();
                    Bundle b = new Bundle();
                    data.putExtras(b);
                    setResult(333, data);
                    finish();
                } else {
                    viewAnimator.setVisibility(View.VISIBLE);
                    contacts_customer_listviews.setVisibility(View.GONE);
                    title_right_image_button.setVisibility(View.GONE);
                    text_shou2.setVisibility(View.GONE);
                    Bottom_11.setVisibility(View.GONE);
                    title_right_image_button.setText(getResources().getString(R.string.xuanze));
                    // Sets every flag to "" to leave select mode before the customer view is
                    // hidden, so no selection carries over to the next company opened.
                    if (customerDataList != null && customerDataList.size() > 0) {
                        for (int i = 0; i < customerDataList.size(); i++) {
                            customerDataList.get(i).setXuan_yes_f("");
                            customerAdapter.notifyDataSetChanged();
                        }
                    }
                    gobacks = getResources().getString(R.string.yijing_guanlian_company);
                    proDialog = LoadingDialog.getInstance(CustomerOrganizationBrowserActivity.this);
                    proDialog.setCancelable(true);
                    // Reloads the company list from the server so that customer counts reflect any
                    // changes made in the customer view.
                    handleFirstData();
                }
                break;
            // Breadcrumb tap: returns from a customer list to the company list, using the same
            // steps as the non-finishing back branch.
            case R.id.text_shou:
                viewAnimator.setVisibility(View.VISIBLE);
                contacts_customer_listviews.setVisibility(View.GONE);
                title_right_image_button.setVisibility(View.GONE);
                text_shou2.setVisibility(View.GONE);
                Bottom_11.setVisibility(View.GONE);
                title_right_image_button.setText("选择");
                if (customerDataList != null) {
                    for (int i = 0; i < customerDataList.size(); i++) {
                        customerDataList.get(i).setXuan_yes_f("");
                        customerAdapter.notifyDataSetChanged();
                    }
                }
                gobacks = getResources().getString(R.string.yijing_guanlian_company);
                proDialog = LoadingDialog.getInstance(CustomerOrganizationBrowserActivity.this);
                proDialog.setCancelable(true);
                handleFirstData();
                break;
            // The button text is the only select-mode state. "选择" enters select mode with every
            // row at "0"; "全选" marks every row "1" and shows the bar; "取消" clears every row back
            // to "0" and hides the bar.
            case R.id.title_right_image_button:// 选择 全选 取消
                if ("选择".equals(title_right_image_button.getText().toString())) {
                    title_right_image_button.setText("全选");
                    // The row labels and images depend on which list was opened. A company's
                    // customers can be moved or detached, while unassociated customers can only be
                    // associated or deleted.
                    if (tape_w_y == 0) {
                        bottom_11_one_text.setText("删除");
                        bottom_11_tow_text.setText("修改关联");
                        bottom_11_there_text.setText("取消关联");
                        bottom_11_one.setVisibility(View.VISIBLE);
                        bottom_11_tow.setVisibility(View.VISIBLE);
                        bottom_11_there.setVisibility(View.VISIBLE);
                        view_one.setVisibility(View.VISIBLE);
                        view_tow.setVisibility(View.VISIBLE);
                        bottom_11_one_image.setImageDrawable(getResources().getDrawable(R.drawable.customer_button_relation1));
                        bottom_11_tow_image.setImageDrawable(getResources().getDrawable(R.drawable.customer_button_relation3));
                        bottom_11_there_image.setImageDrawable(getResources().getDrawable(R.drawable.customer_button_relation2));
                    } else if (tape_w_y == 1) {
                        bottom_11_one_text.setText("删除");
                        bottom_11_tow_text.setText("关联");
                        bottom_11_there_text.setText("取消关联");
                        view_one.setVisibility(View.VISIBLE);
                        view_tow.setVisibility(View.GONE);
                        bottom_11_one.setVisibility(View.VISIBLE);
                        bottom_11_tow.setVisibility(View.VISIBLE);
                        bottom_11_there.setVisibility(View.GONE);
                        bottom_11_one_image.setImageDrawable(getResources().getDrawable(R.drawable.customer_button_relation1));
                        bottom_11_tow_image.setImageDrawable(getResources().getDrawable(R.drawable.customer_button_relation3));
                        bottom_11_there_image.setImageDrawable(getResources().getDrawable(R.drawable.customer_button_relatio4));
                    }
                    // Marks every row selectable but unselected; row taps in setCustomerView then
                    // toggle between "0" and "1".
                    for (int i = 0; i < customerDataList.size(); i++) {
                        customerDataList.get(i).setXuan_yes_f("0");
                        customerAdapter.notifyDataSetChanged();
                    }
                } else if ("全选".equals(title_right_image_button.getText().toString())) {
                    title_right_image_button.setText("取消");
                    for (int i = 0; i < customerDataList.size(); i++) {
                        customerDataList.get(i).setXuan_yes_f("1");
                        customerAdapter.notifyDataSetChanged();
                    }
                    Bottom_11.setVisibility(View.VISIBLE);
                } else if ("取消".equals(title_right_image_button.getText().toString())) {
                    title_right_image_button.setText("全选");
                    for (int i = 0; i < customerDataList.size(); i++) {
                        customerDataList.get(i).setXuan_yes_f("0");
                        customerAdapter.notifyDataSetChanged();
                    }
                    Bottom_11.setVisibility(View.GONE);
                }
                break;
            case R.id.bottom_11_one:// 删除

                // Records the operation, then asks for confirmation; the delete request itself is
                // sent from the popup's confirm button.
                dbHelper.insertOperation("首页", "通讯录", "删除");

                showPopupWindows(bottom_11_one, getResources().getString(R.string.tishi), getResources().getString(R.string.queding_delete_customer), getResources().getString(R.string.deletes));
                break;
            case R.id.bottom_11_tow:// 修改关联 关联

                // Collects the ids of rows flagged "1" into a comma-separated string; for example,
                // selected ids 12 and 35 give "12,35". Both names and hahahahhaah are read later
                // by xiugai_guanlian, after the picker returns.
                names = "";
                if ("修改关联".equals(bottom_11_tow_text.getText().toString())) {// 修改关联
                    dbHelper.insertOperation("首页", "通讯录", "修改关联");
                    hahahahhaah = "修改关联";
                } else if ("关联".equals(bottom_11_tow_text.getText().toString())) {// 关联
                    dbHelper.insertOperation("首页", "通讯录", "关联");
                    hahahahhaah = "关联";
                }
                for (int i = 0; i < customerDataList.size(); i++) {
                    if ("1".equals(customerDataList.get(i).getXuan_yes_f())) {
                        if ("".equals(names)) {
                            names += customerDataList.get(i).getCustomerid();
                        } else {
                            names += "," + customerDataList.get(i).getCustomerid();
                        }
                    }
                }
                // With nothing selected, a toast appears and the picker is not opened.
                if ("".equals(names)) {
                    Toast.makeText(CustomerOrganizationBrowserActivity.this, "请选择客户！", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent ziyuan = new Intent(CustomerOrganizationBrowserActivity.this, RelevanceCompanyActivity.class);
                // A new association passes an empty "name"; changing an association passes the
                // current company name to the picker.
                if ("关联".equals(hahahahhaah)) {
                    ziyuan.putExtra("name", "");
                } else {
                    ziyuan.putExtra("name", gobacks);
                }

                // The picker's result comes back in onActivityResult under
                // GAUNLIAN_XIYGAIGUANLAIN, which calls xiugai_guanlian.
                startActivityForResult(ziyuan, GAUNLIAN_XIYGAIGUANLAIN);
                break;

            case R.id.bottom_11_there:// 取消关联
                dbHelper.insertOperation("首页", "通讯录", "取消关联");
                // text_shou2 holds ">" followed by gobacks, so substring(1) strips the leading
                // ">"; for example, ">ABC" becomes "ABC" for the prompt text.
                String company_name1 = text_shou2.getText().toString();
                String company_name2 = company_name1.substring(1, company_name1.length());
                // The type passed is a resource string; showPopupWindows acts only when it equals
                // one of its literals "删除" or "取消关联".
                showPopupWindows(bottom_11_there, getResources().getString(R.string.tishi), getResources().getString(R.string.queding_cong) + company_name2 + getResources().getString(R.string.quxiao_suoxuan_ren_guanlain), getResources().getString(R.string.quxiao_guanlian));

                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.customer_organization_browser;
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    public boolean isTranslucentStatus() {
        return false;
    }

    @Override
    protected void findViews() {
        // Ensures the local tables exist before any cache read or write in this screen.
        CompanyCustomerListDBService.checkTable();
        CustomerColleagueDBService.checkTable();
        organizationDataMgr = new OrganizationDataMgr(context);
        // Unlike dataMgr, this manager is scoped to the logged-in user's id.
        contactsDataMgr = new ContactsDataMgr(Utils.getUserId(context));
        pinyinComparator = new PinyinComparator();
        characterParser = CharacterParser.getInstance();
        viewAnimator = (LinearLayout) findViewById(R.id.viewAnimator);
        text_shou2 = (TextView) findViewById(R.id.text_shou2);
        text_shou3 = (TextView) findViewById(R.id.text_shou3);
        text_shou2.setOnClickListener(this);
        text_shou3.setOnClickListener(this);
        text_shou = (TextView) findViewById(R.id.text_shou);
        text_shou.setOnClickListener(this);
        title_left_button = (ImageButton) findViewById(R.id.title_left_button);
        title_left_button.setOnClickListener(this);
        title_right_button = (Button) findViewById(R.id.title_right_button);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_emptys = (TextView) findViewById(R.id.tv_emptys);
        levelContainerDivider = (ImageView) findViewById(R.id.aa);
        levelContainersDivider = (ImageView) findViewById(R.id.bb);
        title_right_button.setOnClickListener(this);
        ll_footerviews = (RelativeLayout) findViewById(R.id.ll_footerviews);
        title_right_button.setText("");
        title_right_button.setVisibility(View.INVISIBLE);
        title_right_image_button = (Button) findViewById(R.id.title_right_image_button);
        // The select button starts as "选择" and stays hidden until a customer list is shown.
        title_right_image_button.setText(getResources().getString(R.string.xuanze));
        title_right_image_button.setVisibility(View.GONE);
        title_right_image_button.setOnClickListener(this);

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText(getResources().getString(R.string.an_company_chakan));
        sousou = (TextView) findViewById(R.id.sousou);
        et_search = (EditText) findViewById(R.id.et_search);
        sousou.setHint(R.string.contacts_hint_searchs);
        et_search.setHint(R.string.contacts_hint_searchs);
        ll_topview = (LinearLayout) findViewById(R.id.ll_topview);
        filter_edit = (LinearLayout) findViewById(R.id.filter_edit);
        filter_edit.setOnClickListener(this);
        lv_organization_browser = (ListView) findViewById(R.id.lv_organization_browser);
        lv_organization_browsers = (ListView) findViewById(R.id.lv_organization_browsers);
        // The same customer_view is found twice: this reference is only toggled between visible
        // and gone, while customerView below is handed to the list manager.
        contacts_customer_listviews = findViewById(R.id.customer_view);
        contacts_customer_listviews.setVisibility(View.GONE);
        ll_organization_level_container = (LinearLayout) findViewById(R.id.ll_organization_level_container);
        ll_organization_level_containers = (LinearLayout) findViewById(R.id.ll_organization_level_containers);
        View customerView = findViewById(R.id.customer_view);
        dataMgr = new ContactsDataMgr("");
        // The manager owns the sorted list inside customer_view; setCustomerView feeds it data and
        // an adapter.
        customerCv = new GTXCustomerViewManager(CustomerOrganizationBrowserActivity.this, customerView, dataMgr);
        // 底部操作栏
        Bottom_11 = (LinearLayout) findViewById(R.id.Bottom_11);
        Bottom_11.setVisibility(View.GONE);
        bottom_11_one = (LinearLayout) findViewById(R.id.bottom_11_one);
        bottom_11_tow = (LinearLayout) findViewById(R.id.bottom_11_tow);
        bottom_11_there = (LinearLayout) findViewById(R.id.bottom_11_there);
        Bottom_11.setOnClickListener(this);
        bottom_11_one.setOnClickListener(this);
        bottom_11_tow.setOnClickListener(this);
        bottom_11_there.setOnClickListener(this);
        view_one = findViewById(R.id.view_one);
        view_tow = findViewById(R.id.view_tow);
        bottom_11_one_text = (TextView) findViewById(R.id.bottom_11_one_text);
        bottom_11_tow_text = (TextView) findViewById(R.id.bottom_11_tow_text);
        bottom_11_there_text = (TextView) findViewById(R.id.bottom_11_there_text);
        bottom_11_one_image = (ImageView) findViewById(R.id.bottom_11_one_image);
        bottom_11_tow_image = (ImageView) findViewById(R.id.bottom_11_tow_image);
        bottom_11_there_image = (ImageView) findViewById(R.id.bottom_11_there_image);
        lv_searchCaches = (ListView) findViewById(R.id.lv_searchCaches);
        system_title = findViewById(R.id.system_title);

    }

    /**
     * Hides the company layout and builds a search wrapper over contacts_search_view; the wrapper
     * is set back to null when the search is closed, so the next filter tap builds a fresh one.
     */
    private void initSearchView() {
        findViewById(R.id.ll_organization).setVisibility(View.GONE);
        searchCustomerWrapper = new SearchCustomerWrapper(context, findViewById(R.id.contacts_search_view));
        searchCustomerWrapper.setOnSearchViewClient(new SearchCustomerWrapper.SearchViewListeners() {

            @Override
            public void onStartSearchs(String str) {
                // 初始化适配器
                ExitApplication application = (ExitApplication) getApplication();
                // Shows the footer progress view and hides the empty-text views while the search
                // runs; the footer is hidden again once results are handed over.
                if (ll_footerviews.getVisibility() == View.GONE) {
                    ll_footerviews.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.GONE);
                    tv_emptys.setVisibility(View.GONE);
                }
                // Sets the application name to "搜索", which onActivityResult checks under
                // SHARE_UPDATA_CUSTOMER to know the results came from this search.
                application.setName("搜索");

                // Replaces the result cache with the fuzzy-match results, so returning from a
                // detail page can reload them through getAllSearchCacheList.
                list = new ArrayList<Customer>();
                list.addAll(CustomerVagueInquiryUtil.CustomerVagueInquiry(str));

                CompanyCustomerListDataMgr mgr = new CompanyCustomerListDataMgr();
                mgr.deleteAllSearchCacheByType();
                List<Customer> dataList = list;
                CompanyCustomerListDBService.instercontactsTblInfo(dataList);
                CustomerSortAdapters sortAdapter = new CustomerSortAdapters(CustomerOrganizationBrowserActivity.this, list);
                // state is true only for a non-empty result, letting the wrapper choose between
                // showing the list and its empty view.
                boolean state = (list != null && list.size() > 0);
                searchCustomerWrapper.finishSearch(state, sortAdapter);
                if (ll_footerviews.getVisibility() == View.VISIBLE) {
                    ll_footerviews.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCloseSearchViews() {
                // Reverses the opening animation: the layout is shown again and slides from
                // -status back to 0 over 400ms.
                findViewById(R.id.ll_organization).setVisibility(View.VISIBLE);
                // 动画
                int status = system_title.getMeasuredHeight();
                // 上下平移的动画
                TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, -status, 0.0f);
                animation.setDuration(400);
                animation.setFillAfter(true);
                findViewById(R.id.ll_organization).startAnimation(animation);
                searchCustomerWrapper = null;
            }

            @Override
            public void onItemClicks(AdapterView<?> parent, View view, int position, long id) {
                // Saves the tapped customer to the search history cache, then opens its detail
                // page; the result arrives under SHARE_UPDATA_CUSTOMER.
                CustomerSearchCacheDataMgr dataMgr = new CustomerSearchCacheDataMgr();
                dataMgr.saveContactsSearchCache(list.get(position));
                Intent intent = new Intent(context, CustomDetailedInformationActivity.class);
                intent.putExtra("Person", list.get(position));
                intent.putExtra("cc", "公司搜索");
                intent.setClass(context, CustomDetailedInformationActivity.class);
                startActivityForResult(intent, SHARE_UPDATA_CUSTOMER);
            }

        });
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    protected void getParentParas() {
    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void initViewDataMgr() {
    }

    @Override
    public String getWinTitle() {
        return getResources().getString(R.string.contacts_azzjgcks);
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return false;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    protected void getShowData() {
    }

    @Override
    protected void saveLog() {
    }

    @Override
    public void setLeftButton(TextView textView) {
    }

    @Override
    public void setRightButton(TextView textView) {
    }

    /**
     * Entry point of the load: the dialog is created before handleFirstData because both of its
     * callbacks dismiss proDialog.
     */
    @Override
    protected void setViews() {
        proDialog = LoadingDialog.getInstance(CustomerOrganizationBrowserActivity.this);
        proDialog.setCancelable(true);
        CompanyListDBService.checkTable();
        handleFirstData();

    }

    /**
     * Comma-separated ids of the selected customers, filled just before an action and sent by
     * delete, quxiao or xiugai_guanlian.
     */
    String names = "";// 已选客户Id
    /**
     * Holds "修改关联" or "关联"; xiugai_guanlian reads it to decide which companyId to send.
     */
    String hahahahhaah = "";// 关联操作类型

    /**
     * Built as a field while the activity is created, so its messages are handled on the main
     * thread; every network callback hands its result here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // The customer request failed. Rows cached for pyte are read from the colleague
                // table and shown instead; an empty result makes setCustomerView fall back to the
                // company list.
                case WEB_NULL:
                    gobacks = getResources().getString(R.string.null_guanlian_conpany);
                    // escapeSqlLiteral doubles any single quote so the id stays inside the quoted
                    // literal of the where clause.
                    DataList = CustomerColleagueDBService.getContactslist(" where parentID='" + escapeSqlLiteral(pyte) + "'");
                    setCustomerView(DataList);
                    if (WEB_YES_NO == 0) {
                        Toast.makeText(CustomerOrganizationBrowserActivity.this, getResources().getString(R.string.web_null), Toast.LENGTH_LONG).show();
                        WEB_YES_NO++;
                    }
                    break;
                case XIANSHI_COMPANY_LIST:
                    // Rebuilt from scratch on each pass so the unassociated entry is not added
                    // twice when the list is reloaded.
                    CustomerOrgans.clear();
                    if (CustomerOrgan.size() != 0) {
                        String flag = "111";
                        // 如果说集合里面有companyId = “0” 的值 就不显示当前数据 和 更多数据问题
                        for (int cc = 0; cc < CustomerOrgan.size(); cc++) {
                            // When any element has companyid "0", the last element of the list is
                            // the one moved into CustomerOrgans and renamed, whatever index
                            // matched. For example, [A(5), B(8), X(0)] becomes CustomerOrgan [A,
                            // B] and CustomerOrgans [X]. The loop bound is re-read after each
                            // removal.
                            if ("0".equals(CustomerOrgan.get(cc).getCompanyid())) {
                                CustomerOrgans.clear();
                                // 把集合最末尾的值移到CustomerOrgans中
                                CustomerOrgans.add(CustomerOrgan.get(CustomerOrgan.size() - 1));
                                CustomerOrgan.remove(CustomerOrgan.get(CustomerOrgan.size() - 1));
                                CustomerOrgans.get(0).setCompanyname(getResources().getString(R.string.null_guanlian_conpany));
                                flag = "222";
                            }

                        }
                        // flag stays "111" when no companyid "0" was seen, and becomes "222" when
                        // the unassociated entry was split off.
                        if ("111".equals(flag)) {

                            adapter = new CustomerOrganAdapter(context, CustomerOrgan);
                            lv_organization_browser.setAdapter(adapter);
                            // Sizes the list to all its rows, so it lays out fully rather than
                            // scrolling on its own.
                            setListViewHeightBasedOnChildren(lv_organization_browser);
                            lv_organization_browser.setOnItemClickListener(new OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // comtomerid is kept as the company being viewed;
                                    // xiugai_guanlian sends it as companyId when changing an
                                    // association.
                                    comtomerid = CustomerOrgan.get(position).getCompanyid() + "";
                                    tape_w_y = 0;
                                    gobacks = CustomerOrgan.get(position).getCompanyname();
                                    proDialog = LoadingDialog.getInstance(CustomerOrganizationBrowserActivity.this, getResources().getString(R.string.data_obtain), true);
                                    // Switches to the customer view and fetches this company's
                                    // customers.
                                    handleFirstDatas(CustomerOrgan.get(position).getCompanyid() + "");

                                }
                            });
                            // Ends with the lower list visible, keeping whatever adapter it
                            // already had.
                            lv_organization_browsers.setVisibility(View.GONE);
                            lv_organization_browsers.setVisibility(View.VISIBLE);
                        } else {
                            lv_organization_browsers.setVisibility(View.VISIBLE);
                            adapter = new CustomerOrganAdapter(context, CustomerOrgan);
                            lv_organization_browser.setAdapter(adapter);
                            setListViewHeightBasedOnChildren(lv_organization_browser);
                            lv_organization_browser.setOnItemClickListener(new OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    comtomerid = CustomerOrgan.get(position).getCompanyid() + "";
                                    tape_w_y = 0;
                                    gobacks = CustomerOrgan.get(position).getCompanyname();
                                    proDialog = LoadingDialog.getInstance(CustomerOrganizationBrowserActivity.this, getResources().getString(R.string.data_obtain), true);
                                    handleFirstDatas(CustomerOrgan.get(position).getCompanyid() + "");
                                }
                            });
                            // 更多显示
                            CustomerOrgans.get(0).setCompanyname(getResources().getString(R.string.null_guanlian_conpany));
                            // The lower list always shows the single unassociated entry, renamed
                            // to the unassociated label.
                            adapters = new CustomerOrganAdapter(context, CustomerOrgans);
                            lv_organization_browsers.setAdapter(adapters);
                            setListViewHeightBasedOnChildren(lv_organization_browsers);
                            lv_organization_browsers.setOnItemClickListener(new OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The unassociated entry has no company id, so the request
                                    // sends an empty companyid and the bottom bar uses the
                                    // associate layout.
                                    tape_w_y = 1;
                                    proDialog = LoadingDialog.getInstance(CustomerOrganizationBrowserActivity.this);
                                    proDialog.setCancelable(true);
                                    gobacks = getResources().getString(R.string.null_guanlian_conpany);

                                    handleFirstDatas("");
                                }
                            });
                        }

                        // Each section and its divider are hidden when that section has no rows,
                        // and shown again otherwise.
                        if (CustomerOrgan.size() == 0) {
                            ll_organization_level_container.setVisibility(View.GONE);
                            levelContainerDivider.setVisibility(View.GONE);
                        } else {
                            ll_organization_level_container.setVisibility(View.VISIBLE);
                            levelContainerDivider.setVisibility(View.VISIBLE);
                        }
                        if (CustomerOrgans.size() == 0) {
                            ll_organization_level_containers.setVisibility(View.GONE);
                            levelContainersDivider.setVisibility(View.GONE);
                        } else {
                            levelContainersDivider.setVisibility(View.VISIBLE);
                            ll_organization_level_containers.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Reached only when the server or the cache produced an empty company
                        // list.
                        Toast.makeText(CustomerOrganizationBrowserActivity.this, getResources().getString(R.string.null_company_list), Toast.LENGTH_LONG).show();
                    }
                    break;

                case XIANSHI_CONPANY_CUSTOMER_LIST:
                    setCustomerView(DataList);
                    break;
                // Fallback after a failed company fetch. The list is read from the local cache and
                // shown only when non-empty; an empty cache leaves the screen unchanged apart from
                // the one-time toast.
                case SHIBAI_BENDI_COMPANY_LIST:
                    CustomerOrgan = new CompanyListDataMgr().getAllSearchCacheList();

                    if (CustomerOrgan != null && CustomerOrgan.size() > 0) {
                        handler.sendEmptyMessage(XIANSHI_COMPANY_LIST);
                    }
                    if (WEB_YES_NO == 0) {
                        Toast.makeText(CustomerOrganizationBrowserActivity.this, getResources().getString(R.string.web_null), Toast.LENGTH_LONG).show();
                        WEB_YES_NO++;
                    }
                    break;
                // Success path shared by delete, cancel association and association change.
                // DataList keeps only rows still at "0", so the selected rows, which now belong
                // elsewhere or were deleted, disappear; for example, 5 rows with 2 selected leave
                // 3.
                case DELETE_CONPANY_CUSTOMER:
                    // 删除成功刷新页面
                    DataList.clear();
                    // customerDataList is a separate list built by filledData_customer, so
                    // clearing DataList first does not empty the list being read here.
                    for (int i = 0; i < customerDataList.size(); i++) {
                        if ("0".equals(customerDataList.get(i).getXuan_yes_f())) {
                            DataList.add(customerDataList.get(i));
                        }
                    }
                    // The cache is replaced with the remaining rows, so later reloads in
                    // onActivityResult do not bring back the removed customers.
                    CompanyCustomerListDataMgr mgr = new CompanyCustomerListDataMgr();
                    mgr.deleteAllSearchCacheByType();
                    List<Customer> dataLists = DataList;
                    CompanyCustomerListDBService.instercontactsTblInfo(dataLists);

                    Bottom_11.setVisibility(View.GONE);
                    // setCustomerView sees an empty DataList when every row was selected, and then
                    // returns to the company list.
                    setCustomerView(DataList);

                    break;
                case XIUGAI_YES:
                    Toast.makeText(CustomerOrganizationBrowserActivity.this, getResources().getString(R.string.shibai), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Doubles each single quote so the value fits inside a quoted SQL literal; for example, O'Neil
     * becomes O''Neil. A null value stays null.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Fetches the company list for the logged-in user. On success it replaces the local company
     * cache and posts XIANSHI_COMPANY_LIST; on a parse error or HTTP failure it posts
     * SHIBAI_BENDI_COMPANY_LIST, so the cached list is shown instead. Each caller in this class
     * assigns proDialog before calling.
     */
    public void handleFirstData() {

        Thread thread = new Thread(new Runnable() {
            public void run() {
                String url = HttpsPostBean.HttpUrl_CESHIS + HttpsPostBean.GongSi;
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.add("worknumber", Utils.getUserId(ExitApplication.context));
                params.add("word", "");
                params.add("token", Utils.getLoginToken()); // 当前用户登录token
                params.add("workNumber", Utils.getUserId(ExitApplication.context));
                params.add("systemType", ConstantData.getSystemType());
                client.post(url, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // new String(byte[]) decodes the body with the platform default charset
                        // before URL-decoding.
                        String result = new String(responseBody);
                        CustomerOrgan = new ArrayList<CustomerOrgan>();
                        // 服务器返回的数据使用URLDecoder解码
                        try {
                            // The body is URL-decoded as UTF-8 before JSON parsing; URLDecoder
                            // also turns any '+' into a space.
                            JSONObject jsonObject = JSONObject.parseObject(URLDecoder.decode(result, "UTF-8"));
                            String datas = jsonObject.getString("data");
                            JSONArray jsonArray = JSONArray.parseArray(datas);
                            // Each JSON object becomes one CustomerOrgan, with numeric fields
                            // stored as strings.
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject contacts = jsonArray.getJSONObject(i);

                                CustomerOrgan customerOrgan = new CustomerOrgan();
                                // 存在Id里
                                customerOrgan.setCompanyid(contacts.getLong("companyid") + "");
                                customerOrgan.setCompanyname(contacts.getString("companyname"));
                                customerOrgan.setCompanysx(contacts.getString("companysx"));
                                customerOrgan.setCustomernum(contacts.getLong("customernum") + "");
                                customerOrgan.setRelflag(contacts.getInteger("relflag") + "");
                                CustomerOrgan.add(customerOrgan);
                            }
                            // The cache is cleared before the insert so it mirrors only the latest
                            // response; the SHIBAI fallback reads it back.
                            CompanyListDataMgr mgr = new CompanyListDataMgr();
                            mgr.deleteAllSearchCacheByType();
                            List<CustomerOrgan> dataList = CustomerOrgan;
                            CompanyListDBService.instercontactsTblInfo(dataList);
                            handler.sendEmptyMessage(XIANSHI_COMPANY_LIST);
                            // A success resets the counter, so the next network failure shows its
                            // toast again.
                            WEB_YES_NO = 0;
                            proDialog.dismiss();
                        } catch (Exception e) {
                            // Any exception while decoding or parsing is treated like a network
                            // failure and leads to the cached list.
                            e.printStackTrace();
                            handler.sendEmptyMessage(SHIBAI_BENDI_COMPANY_LIST);
                            proDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        error.printStackTrace();
                        handler.sendEmptyMessage(SHIBAI_BENDI_COMPANY_LIST);
                        proDialog.dismiss();
                    }
                });
            }
        });

        // The response handler must be made on a looper thread (the async client refuses one made
        // elsewhere); the request itself runs on the client's own threads.
        runOnUiThread(thread);

    }

    /**
     * Fetches the customers of one company; an empty pyte selects the unassociated customers. The
     * view switches to the customer list before the request, so the breadcrumb appears at once.
     * Unlike handleFirstData, this runs directly on the calling thread, which here is always the
     * main thread inside a click listener. Callers assign proDialog first.
     */
    public void handleFirstDatas(final String pyte) {
        viewAnimator.setVisibility(View.GONE);
        contacts_customer_listviews.setVisibility(View.VISIBLE);
        title_right_image_button.setVisibility(View.VISIBLE);
        text_shou2.setVisibility(View.VISIBLE);
        text_shou2.setText(">" + gobacks);

        // The parameter shadows the field; it is copied here so the WEB_NULL fallback can query
        // rows by the same parentID.
        this.pyte = pyte;
        if (customerDataList != null && customerCv != null) {
            // Clears the previous company's rows so they are not shown while the new request runs.
            customerDataList.clear();
            customerAdapter.notifyDataSetChanged();
        }

        String url = HttpsPostBean.HttpUrl_CESHIS + HttpsPostBean.GongSiZi;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("worknumber", Utils.getUserId(ExitApplication.context));
        params.add("word", "");
        params.add("companyid", pyte);
        params.add("token", Utils.getLoginToken()); // 当前用户登录token
        params.add("systemType", ConstantData.getSystemType());
        params.add("workNumber", Utils.getUserId(ExitApplication.context));
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                // 服务器返回的数据使用URLDecoder解码
                try {
                    JSONObject jsonObject = JSONObject.parseObject(URLDecoder.decode(result, "UTF-8"));
                    String datas = jsonObject.getString("data");
                    // Gson builds the Customer list directly from the "data" array. A missing
                    // "data" gives null, and the size() call below then throws into the catch,
                    // which posts WEB_NULL.
                    DataList = new Gson().fromJson(datas, new TypeToken<List<Customer>>() {
                    }.getType());
                    for (int i = 0; i < DataList.size(); i++) {
                        // Each row is stamped with the requested company id, so the WEB_NULL query
                        // on parentID can find these rows later.
                        DataList.get(i).setParentID(pyte);
                    }
                    // The company-customer cache is replaced with this list, and the rows are also
                    // added to the colleague table for the offline fallback.
                    CompanyCustomerListDataMgr mgr = new CompanyCustomerListDataMgr();
                    mgr.deleteAllSearchCacheByType();
                    List<Customer> dataLists = DataList;
                    CompanyCustomerListDBService.instercontactsTblInfo(dataLists);
                    CustomerColleagueDBService.insterContactsTblInfo(DataList);
                    handler.sendEmptyMessage(XIANSHI_CONPANY_CUSTOMER_LIST);
                    WEB_YES_NO = 0;
                    proDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(WEB_NULL);
                    proDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                handler.sendEmptyMessage(WEB_NULL);
                proDialog.dismiss();
            }
        });
    }

    /**
     * 动态设置ListView的高度
     *
     * @param lv_organization_browser
     */
    public void setListViewHeightBasedOnChildren(ListView lv_organization_browser) {
        // Measures every row with an unspecified size and adds the divider heights between rows,
        // so the list can be shown in full inside an outer scrolling layout. For example, 3 rows
        // of 60px with 2px dividers give 180 + 2 × 2 = 184. A list with no adapter is left
        // unchanged.
        ListAdapter listAdapter = lv_organization_browser.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, lv_organization_browser);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = lv_organization_browser.getLayoutParams();
        params.height = totalHeight + (lv_organization_browser.getDividerHeight() * (listAdapter.getCount() - 1));
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        lv_organization_browser.setLayoutParams(params);
    }

    /**
     * Adapter for customerDataList, created in setCustomerView; it is null until the first
     * non-empty list is shown.
     */
    private CustomerSortAdapter customerAdapter;

    /**
     * 设置公司客户列表Adapter
     */
    public void setCustomerView(List<Customer> dataList) {
        // An empty dataList means there is nothing to show, so the screen resets to the company
        // level and reloads the company list. Otherwise the rows get sort letters, are sorted by
        // pinyin, and get a new adapter plus a click listener that either toggles selection or
        // opens the detail page.
        if (customerDataList != null && customerCv != null) {
            customerDataList.clear();
            customerAdapter.notifyDataSetChanged();
        }
        if (dataList.size() == 0) {
            viewAnimator.setVisibility(View.VISIBLE);
            contacts_customer_listviews.setVisibility(View.GONE);
            title_right_image_button.setVisibility(View.GONE);
            text_shou2.setVisibility(View.GONE);
            Bottom_11.setVisibility(View.GONE);
            title_right_image_button.setText("选择");
            if (customerDataList != null) {
                for (int i = 0; i < customerDataList.size(); i++) {
                    customerDataList.get(i).setXuan_yes_f("");
                    customerAdapter.notifyDataSetChanged();
                }
            }
            gobacks = "已关联公司";
            proDialog = LoadingDialog.getInstance(CustomerOrganizationBrowserActivity.this);
            proDialog.setCancelable(true);
            handleFirstData();
            return;
        }
        // filledData_customer returns a new list holding the same Customer objects, so DataList
        // and customerDataList are separate lists that share their rows.
        customerDataList = filledData_customer(dataList);
        Collections.sort(customerDataList, pinyinComparator);
        customerAdapter = new CustomerSortAdapter(CustomerOrganizationBrowserActivity.this, customerDataList);
        customerCv.setColleaguesDataList(customerDataList);
        customerCv.setAdapter(customerAdapter);
        customerCv.getSortListView().setOnItemClickListener(new OnItemClickListener() {
            // 点击 人名跳转
            @Override
            public void onItemClick(AdapterView<?> parentd, View view, int positioned, long itemId) {
                // 获取每个名牌的姓名
                if ("1我的资料".equals(customerDataList.get(positioned).getName())) {// 我的资料
                    SharedPreferences preferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
                    String id = preferences.getString("username", "");
                    Intent intent = new Intent(CustomerOrganizationBrowserActivity.this, ContactsDetailAct.class);
                    intent.putExtra("workNumber", id);
                    startActivity(intent);
                } else if ("1我的收藏".equals(customerDataList.get(positioned).getName())) {// 我的收藏
                    Intent intent = new Intent(CustomerOrganizationBrowserActivity.this, ContactsCollectionListAct.class);
                    startActivity(intent);
                } else {
                    // 编辑 和 全选
                    if ("全选".equals(title_right_image_button.getText().toString())
                            || "取消".equals(title_right_image_button.getText().toString())) {
                        if ("0".equals(customerDataList.get(positioned).getXuan_yes_f())) {
                            customerDataList.get(positioned).setXuan_yes_f("1");
                        } else if ("1".equals(customerDataList.get(positioned).getXuan_yes_f())) {
                            customerDataList.get(positioned).setXuan_yes_f("0");
                        }
                        customerAdapter.notifyDataSetChanged();
                        boolean width = false;
                        for (int i = 0; i < customerDataList.size(); i++) {
                            if ("1".equals(customerDataList.get(i).getXuan_yes_f())) {
                                width = true;
                                break;
                            }
                        }
                        if (width) {
                            Bottom_11.setVisibility(View.VISIBLE);
                        } else {
                            Bottom_11.setVisibility(View.GONE);
                        }
                    } else {
                        // Outside select mode a tap opens the detail page; onActivityResult
                        // reloads the list from the cache under UPDATA_ZILAIO.
                        Intent intent = new Intent(CustomerOrganizationBrowserActivity.this, CustomDetailedInformationActivity.class);
                        intent.putExtra("Person", (Serializable) customerDataList.get(positioned));

                        intent.putExtra("cc", "公司");
                        intent.setClass(CustomerOrganizationBrowserActivity.this, CustomDetailedInformationActivity.class);
                        startActivityForResult(intent, UPDATA_ZILAIO);
                    }

                }
            }
        });
    }

    /**
     * 为ListView填充数据
     *
     * @param dataList
     * @return
     */
    private List<Customer> filledData_customer(List<Customer> dataList) {
        // Sets each row's sort letter from the first character of its pinyin, uppercased. A letter
        // or digit is kept and anything else becomes "#"; for example, pinyin beginning "zhang"
        // gives "Z". The rows are changed in place.
        List<Customer> mSortList = new ArrayList<Customer>();

        for (int i = 0; i < dataList.size(); i++) {
            Customer sortModel = dataList.get(i);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(dataList.get(i).getName());
            // 取第一个字符
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]") || sortString.matches("[0-9]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * Shows a full-screen confirmation popup anchored to the bottom of the screen. Its confirm
     * button sends the request only for type "删除" or "取消关联"; for any other type it just closes the
     * popup.
     */
    private void showPopupWindows(View view, String title, String dids, final String type) {
        View contentView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.customer_dows, null);

        title_pop = (TextView) contentView.findViewById(R.id.title_pop);
        title_pop.setText(title);
        did_edittext = (TextView) contentView.findViewById(R.id.did_edittext);
        did_edittext.setText(dids);
        confirm_btn = (Button) contentView.findViewById(R.id.confirm_btn);
        // "关联" and "修改关联" label the confirm button "选择"; every other type labels it "确认".
        if ("关联".equals(type)) {
            confirm_btn.setText("选择"); // 关联
        } else if ("修改关联".equals(type)) {
            confirm_btn.setText("选择");
        } else {
            confirm_btn.setText("确认"); // 删除 取消关联
        }

        cancel_btn = (Button) contentView.findViewById(R.id.cancel_btn);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        Log.v("tag", "手机屏幕宽度" + width);
        Log.v("tag", "手机屏幕高度" + height);
        // The popup is sized to the whole display, so its layout covers the screen behind it.
        popupWindows = new PopupWindow(contentView, width, height);
        // 允许获取焦点
        popupWindows.setFocusable(true);
        popupWindows.setOutsideTouchable(true);
        // Giving the popup a background drawable is what lets outside touches and the back key
        // dismiss it on older Android versions.
        popupWindows.setBackgroundDrawable(new BitmapDrawable());
        /* contextView - 根布局 弹窗位置设置 */
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 初始化宽 和 高 得到宽高偏移量
        int xWindSetPos = windowManager.getDefaultDisplay().getWidth() / 2;
        int yWindSetPos = popupWindows.getWidth() / 2;
        popupWindows.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        confirm_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each action gathers the selected ids again at confirm time, so any selection
                // made while the popup was open is included.
                names = "";
                if ("删除".equals(type)) {// 删除
                    for (int i = 0; i < customerDataList.size(); i++) {
                        if ("1".equals(customerDataList.get(i).getXuan_yes_f())) {
                            if ("".equals(names)) {
                                names += customerDataList.get(i).getCustomerid();
                            } else {
                                names += "," + customerDataList.get(i).getCustomerid();
                            }
                        }
                    }
                    // With nothing selected, a toast appears and the method returns before the
                    // dismiss call, so the popup stays open.
                    if ("".equals(names)) {
                        Toast.makeText(CustomerOrganizationBrowserActivity.this, "请选择客户！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    proDialog = LoadingDialog.getInstance(CustomerOrganizationBrowserActivity.this);
                    proDialog.setCancelable(true);
                    delete(names);
                } else if ("取消关联".equals(type)) {
                    for (int i = 0; i < customerDataList.size(); i++) {
                        if ("1".equals(customerDataList.get(i).getXuan_yes_f())) {
                            if ("".equals(names)) {
                                names += customerDataList.get(i).getCustomerid();
                            } else {
                                names += "," + customerDataList.get(i).getCustomerid();
                            }
                        }
                    }
                    if ("".equals(names)) {
                        Toast.makeText(CustomerOrganizationBrowserActivity.this, "请选择客户！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    proDialog = LoadingDialog.getInstance(CustomerOrganizationBrowserActivity.this);
                    proDialog.setCancelable(true);
                    quxiao(names);
                }

                // Reached after a request is sent, or for a type that matched neither action.
                popupWindows.dismiss();
            }
        });
        cancel_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindows.dismiss();

            }
        });
    }

    /**
     * 删除公司客户
     */
    public void delete(String customerid) {
        // Posts the comma-separated customer ids for deletion. A server status of "1" posts
        // DELETE_CONPANY_CUSTOMER, which drops the selected rows; any other status, a parse error
        // or an HTTP failure posts XIUGAI_YES. proDialog is assigned by the popup before this
        // call.
        String url = HttpsPostBean.HttpUrl_CESHIS + HttpsPostBean.DELETE_;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // 客户Id，客户Id，客户Id... 逗号拼接的

        params.add("customerid", customerid);
        params.add("worknumber", Utils.getUserId(ExitApplication.context));
        params.add("token", Utils.getLoginToken()); // 当前用户登录token
        params.add("systemType", ConstantData.getSystemType());
        params.add("workNumber", Utils.getUserId(ExitApplication.context));
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                // 服务器返回的数据使用URLDecoder解码
                try {
                    JSONObject jsonObject = JSONObject.parseObject(URLDecoder.decode(result, "UTF-8"));
                    // Only the string "1" in the response's status field counts as success.
                    String datas = jsonObject.getString("status");
                    if ("1".equals(datas)) {
                        handler.sendEmptyMessage(DELETE_CONPANY_CUSTOMER);
                    } else {
                        handler.sendEmptyMessage(XIUGAI_YES);
                    }
                    proDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();

                    handler.sendEmptyMessage(XIUGAI_YES);
                    proDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                handler.sendEmptyMessage(XIUGAI_YES);
                proDialog.dismiss();

            }
        });
    }

    /**
     * 取消关联
     */
    public void quxiao(String customerid) {
        // Detaches the comma-separated customers from their company, using the same response
        // handling as delete. On success the shared DELETE_CONPANY_CUSTOMER refresh removes them
        // from the current company's list.
        String url = HttpsPostBean.HttpUrl_CESHIS + HttpsPostBean.QUXIAO;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // 客户Id，客户Id，客户Id... 逗号拼接的
        params.add("customerid", customerid);
        params.add("worknumber", Utils.getUserId(ExitApplication.context));
        params.add("token", Utils.getLoginToken()); // 当前用户登录token
        params.add("systemType", ConstantData.getSystemType());
        params.add("workNumber", Utils.getUserId(ExitApplication.context));
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                // 服务器返回的数据使用URLDecoder解码
                try {
                    JSONObject jsonObject = JSONObject.parseObject(URLDecoder.decode(result, "UTF-8"));
                    String datas = jsonObject.getString("status");
                    if ("1".equals(datas)) {
                        handler.sendEmptyMessage(DELETE_CONPANY_CUSTOMER);
                    } else {
                        handler.sendEmptyMessage(XIUGAI_YES);
                    }
                    proDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(XIUGAI_YES);
                    proDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                handler.sendEmptyMessage(XIUGAI_YES);
                proDialog.dismiss();

            }
        });
    }

    /**
     * Static, so it keeps its value across instances of this activity; it is set when a company in
     * the upper list is tapped.
     */
    public static String comtomerid = "";

    /**
     * Results of the most recent search, or rows reloaded from the cache after a detail page
     * returns; the item-click handlers index into it.
     */
    List<Customer> list;// 底部搜索返回来的值
    SearchCustomerWrapper searchCustomerWrapper;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requestCode and the presence of data are checked; resultCode is not.
        switch (requestCode) {

            // When the detail page returns data, the list is rebuilt from the company-customer
            // cache, which holds the current company's rows. An empty cache leaves the list as it
            // is.
            case UPDATA_ZILAIO:// 详情页 资料有变化
                if (data != null) {
                    List<Customer> list1 = new CompanyCustomerListDataMgr().getAllSearchCacheList();

                    if (list1 != null && list1.size() > 0) {
                        setCustomerView(list1);
                    }
                }
                break;
            case GAUNLIAN_XIYGAIGUANLAIN:

                if (data != null) {
                    // The picker returns the chosen company name in "name"; xiugai_guanlian sends
                    // it together with the ids collected in names.
                    String returnType = data.getStringExtra("name");
                    proDialog = LoadingDialog.getInstance(CustomerOrganizationBrowserActivity.this);
                    proDialog.setCancelable(true);
                    xiugai_guanlian(returnType);
                }

                break;
            case SHARE_UPDATA_CUSTOMER:// 详情页 资料有变化
                // Reloads the search results that onStartSearchs cached, so edits made on the
                // detail page show up. The application name set earlier decides whether the
                // history list or the search wrapper receives them.
                list = new CompanyCustomerListDataMgr().getAllSearchCacheList();

                if ("历史".equals(application.getName())) {
                    lv_searchCaches.setAdapter(new CustomerSortAdapters(context, list));
                    lv_searchCaches.setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(context, CustomDetailedInformationActivity.class);
                            intent.putExtra("Person", list.get(position));
                            intent.putExtra("cc", "公司搜索");
                            intent.setClass(context, CustomDetailedInformationActivity.class);
                            context.startActivityForResult(intent, SHARE_UPDATA_CUSTOMER);
                        }
                    });
                } else if ("搜索".equals(application.getName())) {
                    CustomerSortAdapters sortAdapter = new CustomerSortAdapters(CustomerOrganizationBrowserActivity.this, list);
                    boolean state = (list != null && list.size() > 0);
                    searchCustomerWrapper.finishSearch(state, sortAdapter);
                }
                break;
        }

        // The base handling runs after this screen's own refresh for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 修改联系人关联权限
     */
    public void xiugai_guanlian(String companyname) {
        // Sends the selected ids with the chosen company name. For "修改关联", comtomerid goes as the
        // current companyId; for "关联", an empty companyId is sent. If hahahahhaah holds neither
        // value, the ids and company name are left out. A status of "1" triggers the same
        // row-removing refresh as delete.
        String url = HttpsPostBean.HttpUrl_CESHIS + HttpsPostBean.XIUGAI_GUANLIAN;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // 客户Id，客户Id，客户Id... 逗号拼接的
        if ("修改关联".equals(hahahahhaah)) {
            params.add("customerid", names);
            params.add("companynames", companyname);
            // comtomerid is the company whose list was opened, so the server can tell which
            // association is being replaced.
            params.add("companyId", comtomerid); // 修改关联
        } else if ("关联".equals(hahahahhaah)) {
            params.add("customerid", names);
            params.add("companynames", companyname);
            params.add("companyId", "");
        }
        params.add("worknumber", Utils.getUserId(ExitApplication.context));
        params.add("token", Utils.getLoginToken()); // 当前用户登录token
        params.add("systemType", ConstantData.getSystemType());
        params.add("workNumber", Utils.getUserId(ExitApplication.context));
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                // 服务器返回的数据使用URLDecoder解码
                try {
                    JSONObject jsonObject = JSONObject.parseObject(URLDecoder.decode(result, "UTF-8"));
                    String datas = jsonObject.getString("status");
                    // On success the moved customers no longer belong to the list being viewed, so
                    // the DELETE_CONPANY_CUSTOMER refresh drops the rows flagged "1".
                    if ("1".equals(datas)) {
                        handler.sendEmptyMessage(DELETE_CONPANY_CUSTOMER);
                    } else {
                        handler.sendEmptyMessage(XIUGAI_YES);
                    }
                    proDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(XIUGAI_YES);
                    proDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                handler.sendEmptyMessage(XIUGAI_YES);
                proDialog.dismiss();

            }
        });

    }

}
