/*
 * Drives a lookup screen that searches by one of two key types, the one tagged "4" or the one
 * tagged "5". The current type is held as the tag of tv_search_type and is changed through a popup
 * chooser. Each edit of et_search runs a TextWatcher that shows that type's saved history,
 * filtered by substring once two or more characters are typed. The IME search key, the cancel
 * button or a history tap calls search, which opens a detail activity and pushes the term onto
 * that type's history, persisted through two ListDataSave stores. The activity also listens for
 * MineContactInfo replies from onCreate to onDestroy, requests them on every resume, and on a
 * reply caches the user's name and evicts the avatar image from the image caches.
 */
package com.renrirex.commerceonline.fwyz.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.core.dataMgr.BaseViewDataMgr;
import com.renrirex.commerceonline.customerInfo.activity.CustomerProgramaAct;
import com.renrirex.commerceonline.entity.ChooseItem;
import com.renrirex.commerceonline.fwyz.adapter.ProductAdapter;
import com.renrirex.commerceonline.navigation.adapter.CustomerFilterAdapter;
import com.renrirex.commerceonline.navigation.dataMgr.HomePageDataMgr;
import com.renrirex.commerceonline.navigation.entity.HomePageItem;
import com.renrirex.commerceonline.widget.HuyListView;
import com.renrirex.commerceonline.widget.StickyListHeadersListView;
import com.google.gson.Gson;
import com.velnevik.icolleague2.cmp.mine.activity.MineInfoActivity;
import com.velnevik.icolleague2.cmp.mine.service.request.MineContactInfo;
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

import okhttp3.Request;
import okhttp3.Response;

/**
 * Serves as its own click, item-click, header-click and network callback. Its onItemClick and
 * onHeaderClick are empty, so only onClick, success and fail do work here.
 */
public class CheckFaceAct extends BaseNaviBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener,NetWorkCallback {
    private FrameLayout fl_search;
    private List<HomePageItem> itemList;
    private EditText et_search;
    /**
     * Set in initViewDataMgr to the HomePageDataMgr instance; lv_searchSetting casts it back to
     * HomePageDataMgr, so it must keep holding that type.
     */
    public BaseViewDataMgr dataMgr;
    private TextView tv_empty;
    private LinearLayout filter_edit;
    private CustomerFilterAdapter tbadapter;
    /**
     * When true, the cancel button and the IME search key run search; when false, the cancel
     * button finishes the activity and the IME key does nothing.
     */
    private boolean isSearchState; // 是否是搜索状态
    private LinearLayout ll_search;
    private LinearLayout ll_search_type;
    private TextView tv_search_type;
    private ImageView iv_search_icon;
    private LinearLayout ll_searchCache;
    private HuyListView lv_searchCache;
    /**
     * A single adapter instance is shared by lv_searchCache and lv_search (see findViews), so each
     * setList call changes what both lists show.
     */
    ProductAdapter productAdapter;
    /**
     * History store for the type tagged "4"; the tag string itself is used as the key passed to
     * getDataList and setDataList.
     */
    ListDataSave listDataSave;
    /**
     * History store for the type tagged "5", keyed the same way as listDataSave.
     */
    ListDataSave listDataSaveContract;

    private String customerType = "finallyCustomer";
    private List<String> searchList = new ArrayList<>();// 搜索历史的文字
    /**
     * Filtered subset of searchList built by showSearchCache; in filtered mode, item clicks index
     * into this list rather than into searchList.
     */
    List<String> showList = new ArrayList<>();
    private List<ChooseItem> typeList;
    private PopupWindow popupWindow;
    private PopupWindow searchCachePopupWindow;
    private ImageView iv_cross;
    TextView tv_clear_all;
    private TextView tv_cancel;
    private HuyListView lv_search;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeObserver in onDestroy, so MineContactInfo replies reach success and
        // fail only while the activity exists.
        NetWorkObserver.getInstance().addObserver(this,MineContactInfo.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String userId = CacheUtil.getInstance().getUserId();
        MineContactInfo mineInfo = new MineContactInfo(userId);
        // Runs on every resume, so the user's contact data and avatar cache eviction are refreshed
        // each time the screen comes back; the reply arrives in success.
        NetWork.getInstance().sendRequest(mineInfo);
            StatService.onPageStart(context,"首页_查表面");
            // The check trims the text, while the TextWatcher does not. For example, "a " (with a
            // trailing space) is filtered while typing, because its length is 2, but shows the
            // full history on resume, because its trimmed length is 1.
            if(et_search.getText().toString().trim().length() > 1) {
                showSearchCache(et_search.getText().toString().trim());
            } else {
                showSearch();
            }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_fw;
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void onDestroy() {
        NetWorkObserver.getInstance().removeObserver(this,MineContactInfo.class);
        super.onDestroy();
    }

    @Override
    public String getWinTitle() {
        return "查表面";
    }

    //设置左上角按钮
    @Override
    public void setLeftButton(TextView btn_left) {
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void setRightButton(TextView btn_right) {
        btn_right.setBackgroundResource(R.drawable.index_scan_new);
        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Per SharedPreferences.Editor, clear() is applied before the puts when
                // committing, whatever the call order. The commit therefore leaves the "result"
                // file holding only result_code "4".
                sharedPreferences = getSharedPreferences("result", MODE_PRIVATE);
                editor = sharedPreferences.edit(); // 获取编辑器
                editor.putString("result_code", "4");
                editor.clear();
                editor.commit(); // 提交修改
                Intent intent = new Intent(context, CaptureActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("come", "prd");
                // The scan result comes back through onActivityResult, which tests the result code
                // 1 rather than this request code.
                startActivityForResult(intent, 1);
            }
        });
    }

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            String result_code = getSharedPreferences("result", MODE_PRIVATE).getString("result_code", "");
            System.out.println("result------" + result_code);
            System.out.println("-------------------:" + data.getStringExtra("code"));
            // Setting the text fires the TextWatcher, so a scanned code immediately filters the
            // history or shows all of it, as for typed input. It does not start a search by
            // itself.
            et_search.setText(data.getStringExtra("code"));
        }
    }

    @Override
    protected void saveLog() {
        // Records that the user opened this screen, through the operation log used elsewhere for
        // searches and lookups.
        dbHelper.insertOperation("首页","查表面","");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(context, "首页_查表面");
    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void findViews() {
        ButterKnife.bind(this);//绑定UI注解框架
        fl_search = (FrameLayout) findViewById(R.id.fl_search);
        et_search = (EditText) findViewById(R.id.et_search);
        lv_search = (HuyListView) findViewById(R.id.lv_search);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        filter_edit = (LinearLayout) findViewById(R.id.filter_edit);
        ll_search_type = (LinearLayout) findViewById(R.id.ll_search_type);
        tv_search_type = (TextView) findViewById(R.id.tv_search_type);
        iv_search_icon = (ImageView) findViewById(R.id.iv_search_icon);
        ll_searchCache = (LinearLayout) findViewById(R.id.ll_searchCache);
        lv_searchCache = (HuyListView) findViewById(R.id.lv_searchCache);
        iv_cross = (ImageView) findViewById(R.id.iv_cross);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        // Both lists show plain history strings from ProductAdapter. lv_searchSetting can later
        // replace lv_search's adapter with the customer adapter.
        productAdapter = new ProductAdapter(this);
        lv_searchCache.setAdapter(productAdapter);
        lv_search.setAdapter(productAdapter);

        // The two store names keep the two histories apart, and within each store the tag string
        // "4" or "5" is the list key.
        listDataSave = new ListDataSave(context, "product");
        listDataSaveContract = new ListDataSave(context, "contract");
    }

    @Override
    protected void setViews() {
        iv_cross.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        ll_search_type.setOnClickListener(this);

        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int befor, int count) {
                // Only hides the clear icon. Showing it again is left to afterTextChanged and
                // showSearch.
                if(et_search.getText().toString().equals("")){
                    iv_cross.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable str) {
                // Filtering uses the uppercased text as a substring match, ignoring case, against
                // stored entries.
                String key_word = et_search.getText().toString().toUpperCase();
                if (!key_word.equals("")) {
                    tv_cancel.setText("搜索");
                    isSearchState = true;
                    iv_cross.setVisibility(View.VISIBLE);
                    // One character shows the whole history; two or more switch to substring
                    // filtering. For example, "A" lists every entry, while "AB" lists only entries
                    // containing "ab" in any case.
                    if(key_word.length() > 1){
                        showSearchCache(key_word);
                    } else {
                        showSearch();
                    }
                } else {
                    // showSearch sets isSearchState from the box text, and the false below is set
                    // after this call.
                    showSearch();
                    lv_search.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.VISIBLE);
                    lv_searchCache.setVisibility(View.VISIBLE);
                    tv_clear_all.setVisibility(View.VISIBLE);
                    isSearchState = false;
                    tv_cancel.setText("取消");
                }

            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action so the keyboard does not handle it
                // further. Any other action returns false and gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // isSearchState is false while the box is empty, so an empty box starts no
                    // search.
                    if (isSearchState) {
                        hideSearchCache();
                        search(et_search.getText().toString());
                    }
                    return true;
                }
                return false;
            }

        });

        // Fills the history list once when the views are first set up, using whatever tag the
        // layout gave tv_search_type.
        showSearch();
    }


    /**
     * Reloads the full history for the current type into the shared adapter and shows the history
     * panel. If the history is empty, it shows the search panel instead. It also rebinds the
     * item-click and clear-all handlers each time it runs.
     */
    private void showSearch() {
        // Only tags "4" and "5" are handled. Any other tag leaves searchList as it was before the
        // call.
        switch (tv_search_type.getTag().toString()) {
            case "4":
                searchList = listDataSave.getDataList(tv_search_type.getTag().toString());
                break;
            case "5":
                searchList = listDataSaveContract.getDataList(tv_search_type.getTag().toString());
                break;
        }

        LogUtil.showLargeLog("myList="+searchList);
        LogUtil.showLargeLog("搜索历史="+searchList.toString());

        productAdapter.setList(searchList);

        // Derived from the raw box length, untrimmed, so a box holding only spaces counts as a
        // search state.
        isSearchState = et_search.getText().length() > 0;
        iv_cross.setVisibility(View.VISIBLE);
        // Logs a search operation on every call, including on each resume and each clear of the
        // box.
        dbHelper.insertOperation("客户","搜索","");

        if (null != searchList && searchList.size() > 0) {
            lv_searchCache.setVisibility(View.VISIBLE);
            ll_searchCache.setVisibility(View.VISIBLE);
            tv_clear_all.setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.GONE);
            // In this unfiltered mode the adapter holds searchList itself, so the clicked position
            // indexes straight into it.
            lv_searchCache.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Setting the text fires the TextWatcher before search runs, so the history
                    // view is refreshed for the chosen term first.
                    et_search.setText(searchList.get(position));
                    search(searchList.get(position));
                    closeKeyInput(et_search.getWindowToken());
                }
            });
            tv_clear_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empties the list in place and then saves it. This writes an empty history
                    // under the current tag's key in the matching store.
                    searchList.clear();
                    switch (tv_search_type.getTag().toString()) {
                        case "4":
                            listDataSave.setDataList(tv_search_type.getTag().toString(), searchList);
                            break;
                        case "5":
                            listDataSaveContract.setDataList(tv_search_type.getTag().toString(), searchList);
                            break;
                    }
                    productAdapter.setList(searchList);
                    tv_clear_all.setVisibility(View.GONE);
                    toast("已清除所有搜索历史");

                }
            });
        } else {
            hideSearchCache();
        }
    }


    /**
     * Validates the term for the current type, opens the matching detail screen, and records the
     * term at the front of that type's history when it is new.
     */
    public void search(String key_word){
        // The tag may be the Integer set by searchTypeChooseSetting or a value from the layout.
        // Its string form must parse as an int, or parseInt throws.
        int saveType = Integer.parseInt(tv_search_type.getTag().toString());
        switch (saveType) {
            case 4:
                // Tests the box text, not key_word, so a history tap works because the box was
                // just set to the same item.
                if (et_search.getText().toString().equals("")) {
                    MyToast.showToast(context, "请输入完整捆包号");
                } else {
                    // The upper-cased argument is passed on, but searchForContractDetail builds
                    // its extras from the box text instead.
                    searchForContractDetail(key_word.toUpperCase());
                    // The check is case-sensitive and uses key_word as typed, so "ab12" and "AB12"
                    // are stored as separate entries.
                    if (!searchList.contains(key_word)) {
                        LogUtil.showLargeLog("saveType=" + saveType);
                        LogUtil.showLargeLog("searchList=" + searchList);
                        // Both branches insert at the front; add(0, x) on an empty list gives the
                        // same result as add(x).
                        if (searchList.size() == 0) {
                            searchList.add(key_word);
                        } else {
                            searchList.add(0, key_word);
                        }
                        // Caps this history at 9 entries. For example, 9 stored entries plus a new
                        // one make 10, and the oldest (last) entry is then removed.
                        if (searchList.size() > 9) {
                            searchList.remove(searchList.size() - 1);
                        }
                        listDataSave.setDataList(String.valueOf(saveType), searchList);
                    }
                }
                break;
            case 5:
                // Only a term of exactly 10 characters is accepted; any other length gets a toast
                // and is neither searched nor saved.
                if (key_word.length() == 10) {
                    searchForCustomer(key_word.toUpperCase());
                    if (!searchList.contains(key_word)) {
                        LogUtil.showLargeLog("saveType=" + saveType);
                        LogUtil.showLargeLog("searchList=" + searchList);
                        if (searchList.size() == 0) {
                            searchList.add(key_word);
                        } else {
                            searchList.add(0, key_word);
                        }
                        // This type keeps at most 8 entries: the ninth insert drops the last one.
                        if (searchList.size() > 8) {
                            searchList.remove(searchList.size() - 1);
                        }
                        listDataSaveContract.setDataList(String.valueOf(saveType), searchList);
                    }
                } else {
                    toast("请输入正确合同号");
                }
                break;
        }
    }

    /**
     * Reloads the current type's history and shows only the entries that contain key_word as a
     * case-insensitive substring. If the stored history is empty, it falls back to the search
     * panel.
     */
    public void showSearchCache(final String key_word) {
        showList.clear();
        switch (tv_search_type.getTag().toString()) {
            case "4":
                searchList = listDataSave.getDataList(tv_search_type.getTag().toString());
                break;
            case "5":
                searchList = listDataSaveContract.getDataList(tv_search_type.getTag().toString());
                break;
        }
        LogUtil.showLargeLog("saveType=" + tv_search_type.getTag().toString());
        LogUtil.showLargeLog("myListCache="+searchList);
        if(searchList.size() >= 1) {
            for (int i = 0; i < searchList.size(); i++) {
                // Both sides are upper-cased. For example, with history ["AbC123", "xyz"] and key
                // "bc", the entry "ABC123" contains "BC", so showList becomes ["AbC123"].
                if(searchList.get(i).toUpperCase().contains(key_word.toUpperCase())) {
                    showList.add(searchList.get(i));
                }
            }
        }
        LogUtil.showLargeLog("showList=" + showList);

        // The list is shown and given showList before the emptiness check, so a history with
        // entries but no match shows an empty list rather than the search panel.
        lv_searchCache.setVisibility(View.VISIBLE);
        productAdapter.setList(showList);
        if (null != searchList && searchList.size() > 0) {
            ll_searchCache.setVisibility(View.VISIBLE);
            tv_clear_all.setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.GONE);

            lv_searchCache.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions refer to showList, the filtered list the adapter holds in this
                    // mode, not to searchList.
                    String item = showList.get(position);
                    et_search.setText(item);
                    search(item);
                    closeKeyInput(et_search.getWindowToken());
                }
            });

            tv_clear_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the whole stored history for the type, not only the entries currently
                    // matched by the filter.
                    searchList.clear();

                        LogUtil.showLargeLog("delete_saveType=" + tv_search_type.getTag().toString());
                        LogUtil.showLargeLog("delete_searchList=" + searchList);

                    switch (tv_search_type.getTag().toString()) {
                        case "4":
                            listDataSave.setDataList(tv_search_type.getTag().toString(), searchList);
                            break;
                        case "5":
                            listDataSaveContract.setDataList(tv_search_type.getTag().toString(), searchList);
                            break;
                    }
                    productAdapter.setList(searchList);
                    tv_clear_all.setVisibility(View.GONE);
                    toast("已清除所有搜索历史");

                }
            });
        } else {
            hideSearchCache();

        }
    }

    /**
     * Swaps the history panel for the search panel; it does not change the adapter's contents.
     */
    public void hideSearchCache() {
        ll_searchCache.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
    }

    /**
     * Ignores orderNum. It reads the trimmed box text into both the "kbh" and "orderNum" extras
     * and passes the other lookup extras as empty strings.
     */
    public void searchForContractDetail(String orderNum) {//产品防伪
        // A blank or all-space box shows a toast and opens nothing.
        if (validate()){
            dbHelper.insertOperation("助手", "防伪验证", "产品防伪");
            Intent intent = new Intent(this, ProductAnti_FakeAct.class);
            intent.putExtra("guige","");
            intent.putExtra("ph","");
            intent.putExtra("jz","");
            intent.putExtra("kbh",et_search.getText().toString().trim());
            intent.putExtra("hth","");
            // Passes the current navigation bar title to the next screen.
            intent.putExtra("title",winTitle.getText().toString());
            intent.putExtra("orderNum",et_search.getText().toString().trim());
            startActivity(intent);
        }

    }

    /**
     * Fails only when the trimmed box text is empty.
     */
    private boolean validate() {
        if (et_search.getText().toString().trim().length()<1){
            toast("捆包号必须填写");
            return false;
        }
        return true;
    }


    /**
     * Shows a toast and nothing else; no screen is opened.
     */
    public void searchForLogicticsDetail(String orderNum) {//物流详情
        MyToast.showToast(context, "物流详情");

    }

    /**
     * Shows a toast and nothing else, like searchForLogicticsDetail.
     */
    public void searchForProductProgress(String orderNum) {//生产进度
        MyToast.showToast(context, "生产进度");
    }

    public void searchForCustomer(String orderNum) {//按合同号查询
        // Unlike searchForContractDetail, this passes its own argument, which search has already
        // upper-cased, and a fixed title.
        Intent intent = new Intent(context, Product_OrderNumAct.class);
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("title", "查表面");
        startActivity(intent);
    }


    /**
     * Replaces lv_search's history adapter with tbadapter and scrolls to the top. Tapping a row
     * then opens the customer screen for that row.
     */
    public void lv_searchSetting() {
        lv_search.setAdapter(tbadapter);
        lv_search.setSelection(0);
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomePageItem item = tbadapter.customersList.get(position);
                // Copies the user number into the customer id before the item is handed to the
                // customer data manager, which CustomerProgramaAct is then opened to show.
                item.setCustomerId(item.getUserNum());
                ((HomePageDataMgr)dataMgr).customerProgramaDataMgr.setCustomerInfo(item);
                Intent intent = new Intent(context, CustomerProgramaAct.class);
                context.startActivity(intent);
            }
        });
    }


    @Override
    protected void initViewDataMgr() {
        // Passing null as the second argument; the result is cast back to HomePageDataMgr in
        // lv_searchSetting.
        dataMgr = HomePageDataMgr.getInstance(context, null);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Ids with no branch, and the two marked branches, do nothing.
        int id = v.getId();
        if (id == R.id.iv_cross) {
            // Clearing the text fires the TextWatcher's empty branch, which reloads the full
            // history and resets the cancel label and isSearchState.
            et_search.setText("");
        } else if (id == R.id.tv_cancel) {
            if (isSearchState) {
                hideSearchCache();
                // Hides the history panel first so the search panel is showing when search runs.
                search(et_search.getText().toString());
            } else {
                finish();
            }
            closeKeyInput(et_search.getWindowToken());
        } else if (id == R.id.ll_search) {
            closeKeyInput(et_search.getWindowToken());
        } else if (id == R.id.navi_bar_right_btn) {
            // 无操作
        } else if (id == com.velnevik.email.R.id.btn_back) {
            // data stays null until a successful MineContactInfo reply, so before then the extra
            // carries null. The left navigation button branch below does the same.
            Intent userInfoIntent = new Intent(this, MineInfoActivity.class);
            userInfoIntent.putExtra("USER_INFO", data);
            startActivityForResult(userInfoIntent, 123);
        } else if (id == R.id.iv_care) {
            // 无操作
        } else if (id == R.id.navi_bar_left_btn) {
            Intent userInfoIntent2 = new Intent(this, MineInfoActivity.class);
            userInfoIntent2.putExtra("USER_INFO", data);
            startActivityForResult(userInfoIntent2, 123);
        } else if (id == R.id.ll_search_type) {
            // The chooser's items are rebuilt each time it opens. Choices map to a type by
            // matching their label text in onSimpleChoosed.
            typeList = new ArrayList<>();
            typeList.add(new ChooseItem("捆包号", 0));
            typeList.add(new ChooseItem("合同号", 0));

            closeKeyInput(et_search.getWindowToken());

            popupWindow = PopupWindowUtils.showIconItemChooserPopupWindow(context, v, typeList, new PopupWindowUtils.SimpleChooserListener() {
                @Override
                public void onSimpleChoosed(int position) {
                    switch (typeList.get(position).getItemName()) {
                        case "捆包号":
                            searchTypeChooseSetting(4);
                            break;
                        case "合同号":
                            searchTypeChooseSetting(5);
                            break;
                    }

                }
            });
        }
    }

    /**
     * Switches the search type: it updates the label, tag and hint, clears the box, and shows the
     * new type's full history.
     */
    public void searchTypeChooseSetting(int saveType) {
        switch (saveType) {
            case 4:
                tv_search_type.setText("捆包号");
                break;
            case 5:
                tv_search_type.setText("合同号");
                break;
        }
        // The tag is set before setText("") so the TextWatcher that clearing fires already reads
        // the new type. Its Integer value's toString gives the "4" or "5" keys used elsewhere.
        tv_search_type.setTag(saveType);
        et_search.setText("");
        et_search.setFocusable(true);
        // Each case also calls showSearch. The clear above has usually done so already, unless the
        // box was already empty and no change fired.
        switch (saveType) {
            case 4:

                et_search.setHint("请输入完整捆包号");
                showSearch();
                break;
            case 5:
                et_search.setHint("请输入合同号");
                showSearch();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int position, long headerId, boolean currentlySticky) {

    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return false;
    }
    @Override
    protected boolean setWindowOrientation() {
        return false;
    }



    /**
     * A list adapter over a list of strings, inflating one simple item layout per row and reusing
     * rows through a ViewHolder.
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is given. Recycled rows reuse the
            // holder stored in their tag, so findViewById runs once per row view.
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

    /**
     * User details from the latest successful MineContactInfo reply; it is passed to
     * MineInfoActivity from onClick.
     */
    private ContactDetailNewBean.DataEntity data;

    @Override
    public void success(final String resultStr, Response response, Object... args) {
        try {
            Request request = response.request();
            // The tag check keeps replies to other requests from being parsed as contact data. A
            // null tag would throw here and be caught by the outer catch.
            if (request != null && !TextUtils.isEmpty(resultStr) &&TextUtils.equals(request.tag().toString(),"MineContactInfo")) {
                // Parsing and the cache updates are posted to the UI thread because this callback
                // may run off it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            ContactDetailNewBean bean = gson.fromJson(resultStr,ContactDetailNewBean.class);
                            // A reply that parses to null or has success false shows a failure
                            // toast, and data keeps its earlier value.
                            if (bean!=null && bean.success) {
                                data = bean.data; //这个对象中包含了用户的详情
                                initUserInfoData(data);
                            }else {
                                DialogUtil.showToast(context,"请求失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void fail(int errorCode, String errorMsg, Object... args) {
        // Only dismisses any progress dialog on the UI thread; errorCode and errorMsg are not
        // used.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
            }
        });
    }


    /**
     * Stores the user's name in CacheUtil and removes the avatar URL for data.userId from the
     * image loader's disk and memory caches, so the next load of that URL fetches it again.
     */
    private void initUserInfoData(ContactDetailNewBean.DataEntity data){
        //移除当前头像url的缓存

        String url = ConfigUtil.getInst().getDownloadContactHeadUrl(data.userId);

        CacheUtil.getInstance().setChineseName(data.userName);
        // Both caches are cleared because ImageLoader checks memory first and then disk; clearing
        // only one could still serve the old image.
        DiskCacheUtils.removeFromCache(url,ImageLoader.getInstance().getDiskCache());
        MemoryCacheUtils.removeFromCache(url,ImageLoader.getInstance().getMemoryCache());
    }
}
