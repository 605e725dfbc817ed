/*
 * A search screen for looking up either a contract number or a customer, with a locally stored
 * keyword history for each search type. Typing in et_search drives afterTextChanged, which flips
 * the right-hand button between cancel and search and filters the history list. A search can start
 * from the keyboard search action, from that button, or from a tap on a history row. Each of these
 * calls search, which dispatches on the numeric tag of tv_search_type and saves the keyword to the
 * history store. Customer searches merge matching home-page items with a remote keyword query,
 * drop duplicates by user number, and show the result in a sticky-header list. From onCreate to
 * onDestroy the activity is registered for MineContactInfo network responses and keeps the parsed
 * contact data for the profile screen it can open.
 */
package com.renrirex.commerceonline.query;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.IViewDataMgr;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.core.dataMgr.BaseViewDataMgr;
import com.renrirex.commerceonline.core.locationDb.Location_DBHelper;
import com.renrirex.commerceonline.customerInfo.activity.CustomerProgramaAct;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.customerInfo.entity.SearchCache;
import com.renrirex.commerceonline.entity.ChooseItem;
import com.renrirex.commerceonline.navigation.adapter.CustomerFilterAdapter;
import com.renrirex.commerceonline.navigation.dataMgr.HomePageDataMgr;
import com.renrirex.commerceonline.navigation.entity.HomePageItem;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.commerceonline.widget.MySlideDeleteListView;
import com.renrirex.commerceonline.widget.MySlideDeleteListView.MySlideDeleteAdapter;
import com.renrirex.commerceonline.widget.StickyListHeadersListView;
import com.renrirex.commerceonline.widget.StickyListHeadersListView.OnHeaderClickListener;
import com.google.gson.Gson;
import com.velnevik.icolleague2.cmp.mine.activity.MineInfoActivity;
import com.velnevik.icolleague2.cmp.mine.service.request.MineContactInfo;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.cmp.message.ContactDetailNewBean;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.message.BasicNameValuePair;

/**
 * As a NetWorkCallback it receives observed responses in success and fail, and as an
 * OnClickListener it handles taps on the views registered in setViews.
 */
public class CommonQueryAct extends BaseNaviBarActivity implements OnClickListener, OnItemClickListener, OnHeaderClickListener, NetWorkCallback {
    /**
     * Filled only by a successful MineContactInfo response and passed as the USER_INFO extra to
     * MineInfoActivity; it is null until then.
     */
    private ContactDetailNewBean.DataEntity data;
    private FrameLayout fl_search;
    private EditText et_search;
    private StickyListHeadersListView lv_search;
    private LinearLayout ll_search;
    private TextView tv_empty;
    private LinearLayout filter_edit;
    /**
     * Rebuilt on every customer search result; the list item click handler indexes its
     * customersList by the clicked position.
     */
    private CustomerFilterAdapter tbadapter;
    /**
     * Assigned a HomePageDataMgr in initViewDataMgr and cast back to that type at every use in
     * this class.
     */
    public BaseViewDataMgr dataMgr;
    private LinearLayout ll_search_type;
    private TextView tv_search_type;
    private List<HomePageItem> itemList;
    private PopupWindow popupWindow;
    private ImageView iv_search_icon;
    private PopupWindow searchCachePopupWindow;
    private LinearLayout ll_searchCache;
    private MySlideDeleteListView lv_searchCache;
    private List<ChooseItem> typeList;
    /**
     * Passed unchanged to queryCustomerKeyword; nothing in this class reassigns it.
     */
    private String customerType = "finallyCustomer";//默认搜索最终客户
    private ImageView iv_cross;
    TextView tv_cancel, tv_clear_all;

    /**
     * True while the field holds text. When true, both the cancel button and the keyboard search
     * action run a search; when false, the cancel button closes the screen.
     */
    private boolean isSearchState;
    @Override
    protected void getParentParas() {

    }
    @Override
    protected boolean setWindowOrientation() {

        return false;
    }
    @Override
    public void onHeaderClick(StickyListHeadersListView arg0, View arg1,
                              int arg2, long arg3, boolean arg4) {
    }
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removeObserver call in onDestroy, so success and fail stop being
        // delivered once the activity is destroyed.
        NetWorkObserver.getInstance().addObserver(this, MineContactInfo.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.showLargeLog("userId = " + CacheUtil.getInstance().getUserId());
        //百度统计
        StatService.onPageStart(context, "首页_合同检索");
    }
    @Override
    protected void onDestroy() {
        // Unregisters before the base class tears down, mirroring the registration order in
        // onCreate.
        NetWorkObserver.getInstance().removeObserver(this, MineContactInfo.class);
        super.onDestroy();
    }
    @Override
    public void setRightButton(TextView right_btn) {
    }

    @Override
    public void setLeftButton(TextView left_btn) {
        left_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String getWinTitle() {
        // A caller may pass its own title in the winTitle extra; without it the default
        // contract-search title is used.
        String winTitle = getIntent().getStringExtra("winTitle");
        if (winTitle == null) {
            winTitle = "合同检索";
        }
        return winTitle;
    }

    @Override
    protected void saveLog() {
        dbHelper.insertOperation("首页", "合同检索", "");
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
    protected void onPause() {
        super.onPause();
        //百度统计
        StatService.onPageEnd(context, "首页_合同检索");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.query_common_layout;
    }

    @Override
    protected void findViews() {
        // The fields are assigned by hand with findViewById below, so each new view needs its own
        // lookup line here.
        ButterKnife.bind(this);
        fl_search = (FrameLayout) findViewById(R.id.fl_search);
        et_search = (EditText) findViewById(R.id.et_search);
        lv_search = (StickyListHeadersListView) findViewById(R.id.lv_search);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        filter_edit = (LinearLayout) findViewById(R.id.filter_edit);
        ll_search_type = (LinearLayout) findViewById(R.id.ll_search_type);
        tv_search_type = (TextView) findViewById(R.id.tv_search_type);
        iv_search_icon = (ImageView) findViewById(R.id.iv_search_icon);
        ll_searchCache = (LinearLayout) findViewById(R.id.ll_searchCache);
        lv_searchCache = (MySlideDeleteListView) findViewById(R.id.lv_searchCache);
        iv_cross = (ImageView) findViewById(R.id.iv_cross);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_clear_all = (TextView) findViewById(R.id.tv_clear_all);

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void setViews() {
        iv_cross.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        ll_search.setOnClickListener(this);
        ll_search_type.setOnClickListener(this);

        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // This only hides the clear cross when the field empties; afterTextChanged is what
                // shows it again.
                if (et_search.getText().toString().equals("")) {
                    iv_cross.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // The upper-cased text is used only to filter history. The keyboard action and the
                // cancel button read the raw field text again.
                String text = et_search.getText().toString().toUpperCase();
                // An empty field hides the results, the empty label and the history, and resets
                // isSearchState so the button reads cancel and closes the screen.
                if (text.equals("")) {
                    lv_search.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.GONE);
                    lv_searchCache.setVisibility(View.GONE);
                    tv_clear_all.setVisibility(View.GONE);
                    isSearchState = false;
                    tv_cancel.setText("取消");

                } else {
                    tv_cancel.setText("搜索");
                    isSearchState = true;
                    iv_cross.setVisibility(View.VISIBLE);

                    showSearchCache(text);
                }
            }
        });

        et_search.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the search action is consumed by returning true; any other editor action
                // returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) textView.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                    }
                    // With an empty field the keyboard is still hidden, but no search runs.
                    if (isSearchState) {
                        hideSearchCache();
                        search(et_search.getText().toString());

                    }

                    return true;
                }
                return false;
            }

        });

        // showSearch reads tv_search_type's tag, so that view needs a tag before this point;
        // getTag().toString() on a null tag would throw.
        showSearch();

    }

    /**
     * Backs the full-history adapter built in showSearch; it is cleared and refilled on every
     * call.
     */
    private List<String> searchList = new ArrayList<String>();

    /**
     * Loads every row of tbl_searchcache and keeps the content of rows whose type matches the
     * current search type. It then removes repeats, reverses the order and binds the result to the
     * slide-delete history list.
     */
    private void showSearch() {
        searchList.clear();
        ArrayList<Map<String, String>> list = Location_DBHelper.getDBHelper().query("tbl_searchcache", null, null, null, null);
        // The tag is compared as a string. After searchTypeChooseSetting it holds an Integer,
        // whose toString gives "0" or "1". Any other tag adds nothing, leaving the list empty and
        // the history hidden.
        switch (tv_search_type.getTag().toString()) {
            case "0":
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).get("type").equals("0")) {
                        searchList.add(list.get(i).get("content"));
                    }
                }
                // For each i, j walks from the end down to i+1 and removes matches, so the indices
                // below j stay valid after a removal. Example: [a,b,a,c,a] with i=0 removes index
                // 4 and then index 2, giving [a,b,c]; the first occurrence is kept.
                for (int i = 0; i < searchList.size() - 1; i++) {
                    for (int j = searchList.size() - 1; j > i; j--) {
                        if (searchList.get(j).equals(searchList.get(i))) {
                            searchList.remove(j);
                        }
                    }
                }
                break;
            case "1"://搜索客户
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).get("type").equals("1")) {
                        searchList.add(list.get(i).get("content"));

                    }
                }
                for (int i = 0; i < searchList.size() - 1; i++) {
                    for (int j = searchList.size() - 1; j > i; j--) {
                        if (searchList.get(j).equals(searchList.get(i))) {
                            searchList.remove(j);
                        }
                    }
                }
                break;
        }


        // Reversing puts the rows the query returned last at the top of the history.
        Collections.reverse(searchList);
        LogUtil.showLargeLog("搜索历史=" + searchList.toString());

        // The adapter is built even for an empty list, but it is attached only in the non-empty
        // branch below.
        final MySlideDeleteAdapter slideAdapter = lv_searchCache.new MySlideDeleteAdapter(searchList);
        // This follows whether the field has text. afterTextChanged puts it back to false
        // once the field is emptied.
        isSearchState = !TextUtils.isEmpty(et_search.getText());
        iv_cross.setVisibility(View.VISIBLE);
        dbHelper.insertOperation("客户", "搜索", "");
        // Showing history swaps it in for the ll_search result area; an empty history falls back
        // to hideSearchCache.
        if (searchList != null && searchList.size() > 0) {
            lv_searchCache.setVisibility(View.VISIBLE);
            ll_searchCache.setVisibility(View.VISIBLE);
            tv_clear_all.setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.GONE);
            lv_searchCache.setAdapter(slideAdapter);
            tv_clear_all.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Deletes every stored entry for the current type, then empties the in-memory
                    // list and pushes it to the adapter so the rows disappear at once.
                    CustomerProgramaDataMgr.getInstance(context).deleteAllSearchCacheByType(tv_search_type.getTag().toString());
                    searchList.clear();
                    slideAdapter.setList(searchList);
                    tv_clear_all.setVisibility(View.GONE);
                    toast("已清除所有搜索历史");
                }
            });
            lv_searchCache.setOnDeleteItemClickListener(new MySlideDeleteListView.OnDeleteItemClickListener() {

                @Override
                public void onClick(int position) {
                    System.out.println("滑动删除");
                    // Removes the stored entry that matches both this content and the current
                    // type.
                    CustomerProgramaDataMgr.getInstance(context).deleteSearchCache(searchList.get(position), tv_search_type.getTag().toString());
                    if (searchList.size() == 0) {
                        tv_clear_all.setVisibility(View.GONE);
                    }
                }
            });
            lv_searchCache.setOnSlideItemClickListener(new MySlideDeleteListView.OnSlideItemClickListener() {

                @Override
                public void onItemClick(int position) {

                    // setText fires the TextWatcher, and for non-empty text that can reopen the
                    // history through showSearchCache. hideSearchCache is therefore called after
                    // setText, so the panel is hidden before the search runs.
                    String searchText = searchList.get(position);
                    et_search.setText(searchText);
                    et_search.setSelection(searchText.length());
                    hideSearchCache();
                    search(searchText);
                }
            });
        } else {
            hideSearchCache();
        }
    }


    /**
     * Dispatches on the integer value of tv_search_type's tag, then records the keyword in the
     * history store with its type, the current time in milliseconds and the user id.
     */
    public void search(String keyword) {
        SearchCache searchCache = new SearchCache();
        int type = Integer.parseInt(tv_search_type.getTag().toString());
        switch (type) {
            case 0:
                // The contract checks read the field text, not the keyword. Text shorter than 10
                // characters is rejected and the method returns before saving history. For
                // example, "AB123" (length 5) only shows a toast.
                if (et_search.getText().toString().equals("")) {
                    MyToast.showToast(context, "请输入完整合同号");
                    return;
                }
                if (et_search.getText().toString().length() < 10) {
                    MyToast.showToast(context, "请输入正确的合同号");
                    return;
                }
                // Contract, logistics and progress keywords are upper-cased before dispatch; the
                // customer keyword is passed exactly as typed.
                searchForContractDetail(keyword.toUpperCase());
                break;
            case 1:
                searchForCustomer(keyword);
                break;
            case 2:
                searchForLogicticsDetail(keyword.toUpperCase());
                break;
            case 3:
                searchForProductProgress(keyword.toUpperCase());
                break;
        }
        // The history entry keeps the keyword as passed in, not the upper-cased form, and is saved
        // for every type that gets past the contract checks.
        searchCache.setType(String.valueOf(type));
        searchCache.setContent(keyword);
        searchCache.setTime(String.valueOf(System.currentTimeMillis()));
        searchCache.setWorkNumber(Utils.getUserId(context));
        CustomerProgramaDataMgr.getInstance(context).saveSearchCache(searchCache);

    }

    /**
     * Works like showSearch, but the list comes from the data manager, filtered by the typed
     * keyword and the current type. The history panel is shown only when something matches.
     */
    public void showSearchCache(String keyword) {
        lv_searchCache.setVisibility(View.VISIBLE);
        final List<String> list = CustomerProgramaDataMgr.getInstance(context).getSearchCacheList(keyword, tv_search_type.getTag().toString());
        Collections.reverse(list);
        LogUtil.showLargeLog("搜索历史记录=" + list);
        final MySlideDeleteAdapter slideAdapter = lv_searchCache.new MySlideDeleteAdapter(list);
        if (list != null && list.size() > 0) {
            ll_searchCache.setVisibility(View.VISIBLE);
            tv_clear_all.setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.GONE);
            lv_searchCache.setAdapter(slideAdapter);
            // These listeners are rebound on every keystroke and capture this call's list,
            // replacing the ones bound by earlier calls or by showSearch.
            tv_clear_all.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    CustomerProgramaDataMgr.getInstance(context).deleteAllSearchCacheByType(tv_search_type.getTag().toString());
                    list.clear();
                    slideAdapter.setList(list);
                    tv_clear_all.setVisibility(View.GONE);
                    toast("已清除所有搜索历史");
                }
            });
            lv_searchCache.setOnDeleteItemClickListener(new MySlideDeleteListView.OnDeleteItemClickListener() {

                @Override
                public void onClick(int position) {
                    System.out.println("滑动删除");
                    CustomerProgramaDataMgr.getInstance(context).deleteSearchCache(list.get(position), tv_search_type.getTag().toString());
                    if (list.size() == 0) {
                        tv_clear_all.setVisibility(View.GONE);
                    }
                }
            });
            lv_searchCache.setOnSlideItemClickListener(new MySlideDeleteListView.OnSlideItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    System.out.println("滑动删除===");
                    String searchText = list.get(position);
                    et_search.setText(searchText);
                    et_search.setSelection(searchText.length());
                    hideSearchCache();
                    search(searchText);
                }
            });
        } else {
            hideSearchCache();
        }
    }

    /**
     * Swaps the history container back for the ll_search area; lv_searchCache's own visibility is
     * left as it is.
     */
    public void hideSearchCache() {
        ll_searchCache.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
    }

    /**
     * Adapter that shows plain strings in popupwindow_simple_item rows and reuses recycled rows
     * through a ViewHolder stored in the view tag.
     */
    public class SearchCacheAdapter extends BaseAdapter {
        private Context context;
        private List<String> dataList;

        public SearchCacheAdapter(Context context, List<String> dataList) {
            super();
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
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder viewHolder = null;
            // A fresh row is inflated and its holder cached in the tag, so a recycled convertView
            // skips findViewById.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.popupwindow_simple_item, null);
                viewHolder.tv_simple_item = (TextView) view.findViewById(R.id.tv_simple_item);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_simple_item.setText(dataList.get(position));

            return view;
        }

        public class ViewHolder {
            public TextView tv_simple_item;
        }

    }


    /**
     * Posts form parameters to INTEGRAL_URL: a JSON string with the user, system type and type 8,
     * plus the work number, system type and login token. It then opens ContractDetailAct with the
     * contract number as contractId, without waiting for the response.
     */
    public void searchForContractDetail(String contractNum) {
        // The JSON is built by string concatenation using single-quoted keys and values.
        String json = "{'user':'" + Utils.getUserId(context) + "','systemType':'GTX','type':'8'}";
        List<BasicNameValuePair> parasList = new ArrayList<BasicNameValuePair>();
        parasList.add(new BasicNameValuePair("json", json));
        parasList.add(new BasicNameValuePair("workNumber", Utils.getUserId(context)));
        parasList.add(new BasicNameValuePair("systemType", "GTX"));
        parasList.add(new BasicNameValuePair("token", Utils.getLoginToken()));
        NetEngine.getInstance().doPostRequest(ConstantData.INTEGRAL_URL, parasList, new NetCallBack() {

            @Override
            public void onSucess(Object result) {

            }

            @Override
            public void onFail(AppErr err) {

            }
        });
        Intent intent = new Intent(this, ContractDetailAct.class);
        intent.putExtra("contractId", contractNum);
        startActivity(intent);
    }

    /**
     * The logistics and production-progress searches only show a toast naming the feature.
     */
    public void searchForLogicticsDetail(String logicticsNum) {
        MyToast.showToast(context, "物流详情");
    }

    public void searchForProductProgress(String contractNum) {
        MyToast.showToast(context, "生产进度");
    }

    /**
     * First filters the locally held home-page items by substring, then asks the data manager for
     * a remote keyword match and merges both lists in the onDataOK callback.
     */
    public void searchForCustomer(String keyword) {
        final List<HomePageItem> list = new ArrayList<HomePageItem>();
        itemList = ((HomePageDataMgr) dataMgr).getHomePageItemList_New("");
        for (int i = 0; i < itemList.size(); i++) {
            // contains is a case-sensitive substring test. An item matches if its Chinese name,
            // customer id or user number contains the keyword.
            if (itemList.get(i).getChineseUserName().contains(keyword) || itemList.get(i).getCustomerId().contains(keyword) || itemList.get(i).getUserNum().contains(keyword)) {
                list.add(itemList.get(i));
            }
        }
        // The item click listener set here is replaced by the one installed in lv_searchSetting
        // once results arrive.
        lv_search.setOnItemClickListener(this);
        lv_search.setOnHeaderClickListener(this);
        // Both callbacks dismiss this dialog when the remote query finishes, whether it succeeds
        // or fails.
        final LoadingDialog dialog = LoadingDialog.getInstance(CommonQueryAct.this);
        ((HomePageDataMgr) dataMgr).queryCustomerKeyword(keyword, customerType, new IViewDataMgr() {
            @Override
            public void onDataOK() {
                if (dialog != null)
                    dialog.dismiss();
                List<HomePageItem> searchList = ((HomePageDataMgr) dataMgr).getSearchList();

                List<String> mList = new ArrayList<>();
                boolean flag;
                //查重
                for (int i = 0; i < list.size(); i++) {
                    mList.add(list.get(i).getUserNum());
                }
                for (int i = 0; i < searchList.size(); i++) {
                    flag = false;
                    for (int j = 0; j < mList.size(); j++) {
                        if (mList.get(j).equals(searchList.get(i).getUserNum())) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        list.add(searchList.get(i));
                    }

                }


                // With no merged results, the empty label is shown in place of the list.
                if (list.size() > 0) {
                    lv_search.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.GONE);
                } else {
                    lv_search.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                }
                tbadapter = new CustomerFilterAdapter(context, list);
                lv_searchSetting();
            }

            @Override
            public void onDataFail() {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
    }

    /**
     * Binds the current tbadapter, scrolls back to the top and installs the click handler that
     * opens the chosen customer.
     */
    public void lv_searchSetting() {
        lv_search.setAdapter(tbadapter);
        lv_search.setSelection(0);
        lv_search.setDrawingListUnderStickyHeader(true);
        lv_search.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The position indexes the adapter's customersList directly. The user number is
                // copied into customerId before the item is stored on customerProgramaDataMgr and
                // CustomerProgramaAct is started.
                HomePageItem item = tbadapter.customersList.get(arg2);
                item.setCustomerId(item.getUserNum());
                ((HomePageDataMgr) dataMgr).customerProgramaDataMgr.setCustomerInfo(item);
                Intent intent = new Intent(context, CustomerProgramaAct.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_bar_right_btn: {
                break;
            }
            case R.id.iv_care: {
                break;
            }
            // This id comes from another module's R class. Both this case and the left navigation
            // button open MineInfoActivity with the stored contact data under request code 123.
            case com.velnevik.email.R.id.btn_back: {
                Intent intent = new Intent(this, MineInfoActivity.class);
                intent.putExtra("USER_INFO", data);
                startActivityForResult(intent, 123);
            }
            break;
            case R.id.navi_bar_left_btn:
                Intent intent = new Intent(this, MineInfoActivity.class);
                intent.putExtra("USER_INFO", data);
                startActivityForResult(intent, 123);
                break;
            case R.id.ll_search_type: {
                // The chooser list is rebuilt on each open, with contract detail at position 0 and
                // customer at position 1; the chosen position becomes the type tag.
                typeList = new ArrayList<ChooseItem>();
                typeList.add(new ChooseItem(getResources().getString(R.string.contract_detail), R.drawable.khgz_htxq));
                typeList.add(new ChooseItem(getResources().getString(R.string.customer), R.drawable.khgz_khxx));
                // The keyboard is closed before the popup opens so it does not cover the chooser.
                closeKeyInput(et_search.getWindowToken());
                popupWindow = PopupWindowUtils.showIconItemChooserPopupWindow(context, v, typeList, new PopupWindowUtils.SimpleChooserListener() {

                    @Override
                    public void onSimpleChoosed(int position) {
                        searchTypeChooseSetting(position);
                    }
                });
                break;
            }
            case R.id.iv_cross: {
                // Clearing the field runs the empty branch of afterTextChanged, which hides
                // results and history and resets isSearchState.
                et_search.setText("");
                break;
            }
            case R.id.tv_cancel: {
                // This button searches while the field has text and closes the screen otherwise;
                // the keyboard is closed in both cases.
                if (isSearchState) {
                    hideSearchCache();
                    search(et_search.getText().toString());

                } else {
                    finish();
                }
                closeKeyInput(et_search.getWindowToken());
            }
            break;
            case R.id.ll_search:
                closeKeyInput(et_search.getWindowToken());
                break;
            default:
        }

    }

    /**
     * Updates the label and tag for the chosen type, clears the field, sets a matching hint and,
     * for types 0 and 1, reloads the full history for that type.
     */
    public void searchTypeChooseSetting(int position) {
        tv_search_type.setText(typeList.get(position).getItemName());
        // The tag is stored as an Integer; showSearch compares its string form and search parses
        // it with parseInt.
        tv_search_type.setTag(position);
        // Clearing the field first makes the watcher reset isSearchState, so the showSearch call
        // below starts with empty text and also computes false.
        et_search.setText("");
        et_search.setFocusable(true);
        switch (position) {
            case 0:
                et_search.setHint("请输入完整合同号");
                showSearch();
                break;
            case 1:
                et_search.setHint("客户代码、名称");
                showSearch();
                break;
            case 2:
                et_search.setHint("请输入完整合同号");
                break;
            case 3:
                et_search.setHint("请输入完整合同号");
                break;
        }
    }

    @Override
    protected void initViewDataMgr() {
        // Every later cast to HomePageDataMgr relies on this assignment.
        dataMgr = HomePageDataMgr.getInstance(context, null);
    }

    @Override
    protected void getShowData() {

    }

    @Override
    public void success(final String responseString, Response response, Object... arg) {
        try {
            final Request request = response.request();
            // A response is ignored when it has no request or an empty body, or when its request
            // tag is anything other than "MineContactInfo".
            if (request == null || TextUtils.isEmpty(responseString)) {
                return;
            }
            if (!TextUtils.equals(request.tag().toString(), "MineContactInfo")) {
                return;
            }

            // Parsing and the cache updates run on the UI thread. A true success flag stores the
            // data and refreshes the user info; otherwise a failure toast is shown.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Gson gson = new Gson();
                        ContactDetailNewBean contactDetailNewBean = gson.fromJson(responseString, ContactDetailNewBean.class);
                        if (contactDetailNewBean != null && contactDetailNewBean.success) {
                            data = contactDetailNewBean.data;

                            initUserInfoData(data);
                        } else {
                            DialogUtil.showToast(CommonQueryAct.this, "请求失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail(int errorCode, String errorMsg, Object... tag) {
        // A failure only cancels the progress dialog on the UI thread; the error code and message
        // are not used.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
            }
        });
    }

    /**
     * Stores the user's Chinese name in CacheUtil and evicts the contact head image URL from
     * ImageLoader's disk and memory caches, so the next load of that image fetches it again.
     */
    private void initUserInfoData(ContactDetailNewBean.DataEntity data) {
        LogUtil.showLargeLog("initUserInfoData");
        String downUrl = ConfigUtil.getInst().getDownloadContactHeadUrl(data.userId);

        CacheUtil.getInstance().setChineseName(data.userName);

        DiskCacheUtils.removeFromCache(downUrl, ImageLoader.getInstance().getDiskCache());
        MemoryCacheUtils.removeFromCache(downUrl, ImageLoader.getInstance().getMemoryCache());
    }
}
