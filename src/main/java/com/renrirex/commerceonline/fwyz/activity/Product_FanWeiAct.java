/*
 * Lets the user look up a product either by bundle number (search type 4) or by contract number
 * (search type 5), keeps a separate search history for each type and opens the matching result
 * screen. The tag on tv_search_type selects the type; showSearch, showSearchCache, search and the
 * clear-history handlers all read it to choose between listDataSave and listDataSaveContract, and
 * searchTypeChooseSetting is what changes it. Typing in et_search drives the TextWatcher, which
 * switches between the full history and a filtered history and sets isSearchState; the cancel
 * button and the keyboard search key then either run search or close the screen. findViews must
 * run before setViews and onResume, because they use the adapter, the two stores and the bound
 * views. The activity also listens for MineContactInfo network responses to refresh the cached
 * user name and drop the cached avatar image.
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
 * 查性能activity
 */
public class Product_FanWeiAct extends BaseNaviBarActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener, NetWorkCallback {

    /**
     * Search box; its text decides whether history is filtered (more than one character), shown in
     * full, or a search is run.
     */
    private EditText et_search;
    private HuyListView lv_search;
    private LinearLayout filter_edit;
    /**
     * Rows for the customer adapter used only by lv_searchSetting.
     */
    private List<HomePageItem> itemList;
    private CustomerFilterAdapter tbadapter;
    /**
     * Set in initViewDataMgr to the HomePageDataMgr singleton; lv_searchSetting casts it back to
     * that type.
     */
    public BaseViewDataMgr dataMgr;
    private LinearLayout ll_search;
    private TextView tv_empty;
    private FrameLayout fl_search;
    private LinearLayout ll_search_type;
    private TextView tv_search_type;
    private ImageView iv_search_icon;
    private String customerType = "finallyCustomer";
    private LinearLayout ll_searchCache;
    private HuyListView lv_searchCache;
    private ImageView iv_cross;
    private TextView tv_cancel;
    TextView tv_clear_all;
    /**
     * True while the box holds text; tv_cancel and the keyboard search key then run search instead
     * of closing the screen.
     */
    private boolean isSearchState;

    /**
     * History for the current search type, newest first, reloaded from the matching ListDataSave
     * in showSearch and showSearchCache; search inserts into it and saves it back.
     */
    private List<String> searchList = new ArrayList<>();
    /**
     * History store for bundle numbers (type "4"); the key passed to it is the type tag itself.
     */
    ListDataSave listDataSave;
    /**
     * History store for contract numbers (type "5").
     */
    ListDataSave listDataSaveContract;
    /**
     * Shared by lv_search and lv_searchCache, so setList on it changes what both lists show.
     */
    ProductAdapter productAdapter;

    /**
     * The two search-type choices shown in the popup; rebuilt each time ll_search_type is clicked.
     */
    private List<ChooseItem> typeList;
    private PopupWindow popupWindow;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private PopupWindow searchCachePopupWindow;

    String Honor = "BLN-AL10";

    /**
     * Entries of searchList that contain the typed text. The same list instance is cleared and
     * refilled, so the click listener installed in showSearchCache always reads its current
     * contents.
     */
    List<String> showList = new ArrayList<>();
    /**
     * Profile of the signed-in user from the last successful MineContactInfo response; null until
     * one arrives, and passed as-is to MineInfoActivity.
     */
    private ContactDetailNewBean.DataEntity data;

    /**
     * Registers for MineContactInfo responses; onDestroy removes the same registration, so success
     * and fail are only called while the activity exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetWorkObserver.getInstance().addObserver(this, MineContactInfo.class);
    }

    /**
     * Rebuilds the list on return to the screen: more than one trimmed character shows matching
     * history, otherwise the full history for the current type. It relies on findViews having
     * bound et_search.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CacheUtil.getInstance().getUserId();
        StatService.onPageStart(context, "首页_查性能");
        if (et_search.getText().toString().trim().length() > 1) {
            showSearchCache(et_search.getText().toString().trim());
        } else {
            showSearch();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no response reaches a destroyed activity.
        NetWorkObserver.getInstance().removeObserver(this, MineContactInfo.class);
        super.onDestroy();
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    /**
     * The left navigation button only closes the screen.
     */
    @Override
    public void setLeftButton(TextView leftText) {
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * The right navigation button shows a scan icon and opens CaptureActivity for request code 1.
     */
    @Override
    public void setRightButton(TextView rightBtn) {
        rightBtn.setBackgroundResource(R.drawable.index_scan_new);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SharedPreferences.Editor applies clear() before the puts when committing, so the
                // "result" file ends up holding only result_code = "4".
                sharedPreferences = getSharedPreferences("result", Context.MODE_PRIVATE);
                editor = sharedPreferences.edit();
                editor.putString("result_code", "4");
                editor.clear();
                editor.commit();
                Intent intent = new Intent(context, CaptureActivity.class);
                // Extras type "1" and come "prd" tell the scanner which caller this is.
                intent.putExtra("type", "1");
                intent.putExtra("come", "prd");
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Handles the scanner's answer. Only resultCode 1 is used, which is neither RESULT_OK (-1) nor
     * RESULT_CANCELED (0). The "code" extra is written into the box, and the TextWatcher then
     * filters history for it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        //处理扫描结果
        if (resultCode == 1) {
            // result_code is read only to be logged.
            String result_code = getSharedPreferences("result", Context.MODE_PRIVATE).getString("result_code", "");
            System.out.println("result------" + result_code);
            System.out.println("-------------------:" + result.getStringExtra("code"));
            et_search.setText(result.getStringExtra("code"));
        }
    }

    /**
     * Uses the "winTitle" extra when present; without it the title falls back to 查性能.
     */
    @Override
    public String getWinTitle() {
        String winTitle = getIntent().getStringExtra("winTitle");
        if (winTitle == null) {
            winTitle = "查性能";
        }
        return winTitle;
    }

    /**
     * Records the screen visit in the local operation log.
     */
    @Override
    protected void saveLog() {
        dbHelper.insertOperation("首页", "查性能", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(context, "首页_查性能");
    }


    @Override
    public boolean onlyLeftNaviButton() {
        return false;
    }

    /**
     * Binds the views and builds the shared adapter and both history stores. Everything below
     * depends on these fields, so this must run before setViews.
     */
    @Override
    protected void findViews() {
        ButterKnife.bind(this);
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

        // One adapter backs both lists, so filtered history and full history always show the same
        // rows.
        productAdapter = new ProductAdapter(this);
        lv_searchCache.setAdapter(productAdapter);
        lv_search.setAdapter(productAdapter);

        // The two stores are kept apart by the names "product" and "contract", so bundle and
        // contract histories never mix.
        listDataSave = new ListDataSave(context, "product");
        listDataSaveContract = new ListDataSave(context, "contract");
    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View clickedView,
                            int position, long id) {
    }

    @Override
    protected void getShowData() {
    }

    @Override
    protected void getParentParas() {
    }

    /**
     * Wires the click handlers, the text watcher and the keyboard action, then shows the initial
     * history for the current search type.
     */
    @Override
    protected void setViews() {
        iv_cross.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        ll_search_type.setOnClickListener(this);
        // Every edit, including setText("") from iv_cross or searchTypeChooseSetting, runs this
        // watcher and so refreshes the history list.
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
            public void afterTextChanged(Editable edit) {
                // The text is upper-cased here only for matching. Untrimmed length decides the
                // branch, so "A" shows full history and "AB" filters.
                String searchText = et_search.getText().toString().toUpperCase();
                if (!searchText.equals("")) {
                    tv_cancel.setText("搜索");
                    isSearchState = true;
                    iv_cross.setVisibility(View.VISIBLE);
                    if (searchText.length() > 1) {
                        showSearchCache(searchText);
                    } else {
                        showSearch();
                    }
                } else {
                    // An empty box restores the full history and turns the button back into "取消",
                    // so pressing it closes the screen. Search state is set to false after
                    // showSearch.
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


        // The keyboard search key hides the soft keyboard. It searches only in search state and
        // returns true so the key is consumed either way.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

                    }
                    if (isSearchState) {
                        hideSearchCache();
                        String searchText = et_search.getText().toString();
                        search(searchText);
                    }

                    return true;
                }
                return false;
            }
        });
        showSearch();
    }

    /**
     * Loads the history for the current type, puts it in the adapter and sets search state from
     * the box. With any history it shows the history panel and installs its item-click and
     * clear-all handlers; with none it falls back to the plain search panel.
     */
    private void showSearch() {
        // The tag is an Integer set by searchTypeChooseSetting, so its text is "4" or "5". Any
        // other value leaves searchList as it was.
        String saveType = tv_search_type.getTag().toString();
        switch (saveType) {
            case "4":
                searchList = listDataSave.getDataList(tv_search_type.getTag().toString());
                break;
            case "5":
                searchList = listDataSaveContract.getDataList(tv_search_type.getTag().toString());
                break;
        }
        LogUtil.showLargeLog("myList=" + searchList);
        LogUtil.showLargeLog("搜索历史=" + searchList.toString());
        productAdapter.setList(searchList);

        // Showing history with text in the box puts the screen in search state, so the cancel
        // button and the keyboard's search key run a search instead of closing.
        isSearchState = et_search.getText().length() > 0;
        iv_cross.setVisibility(View.VISIBLE);
        // Each call writes a "客户/搜索" entry to the operation log, so every history refresh is
        // logged.
        dbHelper.insertOperation("客户", "搜索", "");

        if (searchList != null && searchList.size() > 0) {
            lv_searchCache.setVisibility(View.VISIBLE);
            ll_searchCache.setVisibility(View.VISIBLE);
            tv_clear_all.setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.GONE);
            // Tapping a row fills the box, runs the search at once and hides the keyboard. The row
            // is looked up in searchList because this panel shows the full history.
            lv_searchCache.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    et_search.setText(searchList.get(position));
                    search(searchList.get(position));
                    closeKeyInput(et_search.getWindowToken());
                }
            });
            tv_clear_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the list in place and saves the empty list under the current type's
                    // key, so only that type's history is lost.
                    searchList.clear();
                    String saveType = tv_search_type.getTag().toString();
                    switch (saveType) {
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
     * Runs a search for the current type and records the text in that type's history if it is new.
     * New entries go to the front and the oldest is dropped past the cap: bundle history keeps at
     * most 9, contract history at most 8.
     */
    public void search(String searchText) {
        // Unlike showSearch, this parses the tag as a number, so the tag must hold digits.
        int saveType = Integer.parseInt(tv_search_type.getTag().toString());

        switch (saveType) {
            case 4:
                // The emptiness check reads the box, not searchText. Both callers pass the box
                // text, so the two agree.
                if (et_search.getText().toString().equals("")) {
                    MyToast.showToast(context, "请输入完整捆包号");
                } else {
                    searchForContractDetail(searchText.toUpperCase());
                    // Duplicates are checked on the text as typed, while the lookup uses the
                    // upper-cased form, so "ab1" and "AB1" are stored as two entries.
                    if (!searchList.contains(searchText)) {
                        LogUtil.showLargeLog("saveType=" + saveType);
                        LogUtil.showLargeLog("searchList=" + searchList);
                        if (searchList.size() == 0) {
                            searchList.add(searchText);
                        } else {
                            searchList.add(0, searchText);
                        }
                        // Example: 9 stored entries plus a new one make 10, so the last is removed
                        // and 9 remain.
                        if (searchList.size() > 9) {
                            searchList.remove(searchList.size() - 1);
                        }
                        listDataSave.setDataList(String.valueOf(saveType), searchList);
                    }
                }

                break;
            case 5:
                // Contract numbers must be exactly 10 characters; any other length only shows a
                // toast and saves nothing.
                if (searchText.length() == 10) {
                    searchForCustomer(searchText.toUpperCase());
                    if (!searchList.contains(searchText)) {
                        LogUtil.showLargeLog("saveType=" + saveType);
                        LogUtil.showLargeLog("searchList=" + searchList);
                        if (searchList.size() == 0) {
                            searchList.add(searchText);
                        } else {
                            searchList.add(0, searchText);
                        }
                        // Example: 8 stored entries plus a new one make 9, so the last is removed
                        // and 8 remain.
                        if (searchList.size() > 8) {
                            searchList.remove(searchList.size() - 1);
                        }
                        listDataSaveContract.setDataList(String.valueOf(saveType), searchList);
                    }
                } else {
                    toast("请输入正确合同号");
                }
                break;
            default:
                break;
        }


    }

    /**
     * Shows only the history entries that contain searchText, ignoring case. The history is
     * reloaded from storage first, so entries added by search appear here. Example: history
     * ["AB12", "CD34"] and input "b1" leave showList = ["AB12"].
     */
    public void showSearchCache(String searchText) {
        showList.clear();
        String saveType = tv_search_type.getTag().toString();
        switch (saveType) {
            case "4":
                searchList = listDataSave.getDataList(tv_search_type.getTag().toString());
                break;
            case "5":
                searchList = listDataSaveContract.getDataList(tv_search_type.getTag().toString());
                break;
        }

        LogUtil.showLargeLog("saveType=" + tv_search_type.getTag().toString());
        LogUtil.showLargeLog("myListCache=" + searchList);

        // 根据输入内容匹配历史记录
        if (searchList.size() >= 1) {
            for (int i = 0; i < searchList.size(); i++) {
                if (searchList.get(i).toUpperCase().contains(searchText.toUpperCase())) {
                    showList.add(searchList.get(i));
                }
            }
        }
        LogUtil.showLargeLog("showList=" + showList);

        lv_searchCache.setVisibility(View.VISIBLE);

        productAdapter.setList(showList);

        // The panel stays open while any history exists, even if nothing matches, which leaves an
        // empty filtered list above the clear-all button.
        if (searchList != null && searchList.size() > 0) {

            ll_searchCache.setVisibility(View.VISIBLE);
            tv_clear_all.setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.GONE);
            lv_searchCache.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rows are read from showList because the adapter here holds the filtered
                    // list, not the full history.
                    String item = showList.get(position);
                    et_search.setText(item);
                    search(item);
                    closeKeyInput(et_search.getWindowToken());
                }
            });
            tv_clear_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the full history of the current type, not just the filtered rows, and
                    // saves the empty list.
                    searchList.clear();
                    LogUtil.showLargeLog("delete_saveType=" + tv_search_type.getTag().toString());
                    LogUtil.showLargeLog("delete_searchList=" + searchList);
                    String saveType = tv_search_type.getTag().toString();
                    switch (saveType) {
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
     * Hides the history panel and shows the plain search panel; used before a search runs and when
     * there is no history.
     */
    public void hideSearchCache() {
        ll_searchCache.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
    }

    /**
     * Opens ProductAnti_FakeAct with only the bundle number ("kbh", trimmed) and the current title
     * filled in; the other keys are sent as empty strings.
     */
    public void searchForContractDetail(String contractNum) {

        if (validate()) {
            dbHelper.insertOperation("助手", "防伪验证", "产品防伪");

            Intent intent = new Intent(this, ProductAnti_FakeAct.class);
            intent.putExtra("guige", "");
            intent.putExtra("ph", "");
            intent.putExtra("jz", "");
            intent.putExtra("kbh", contractNum.trim());
            intent.putExtra("hth", "");
            intent.putExtra("title", winTitle.getText().toString());
            startActivity(intent);
        }
    }

    /**
     * Fails only when the trimmed box text is empty, and shows a toast in that case.
     */
    private boolean validate() {
        if (et_search.getText().toString().trim().length() < 1) {
            toast("捆包号必须填写");
            return false;
        }
        return true;
    }


    /**
     * Only shows a toast; nothing is looked up.
     */
    public void searchForLogicticsDetail(String orderSeq) {
        MyToast.showToast(context, "物流详情");
    }

    public void searchForProductProgress(String orderSeq) {
        MyToast.showToast(context, "生产进度");
    }

    /**
     * Opens Product_OrderNumAct with the contract number under "orderNum" and a fixed title.
     */
    public void searchForCustomer(String orderSeq) {
        Intent intent = new Intent(context, Product_OrderNumAct.class);
        intent.putExtra("orderNum", orderSeq);
        intent.putExtra("title", "查性能");
        startActivity(intent);
    }


    /**
     * Swaps lv_search from the product adapter to the customer adapter. A tapped row gets its
     * customer id copied from its user number and is handed to the data manager before
     * CustomerProgramaAct opens, so that screen reads the customer from the manager rather than
     * from the intent.
     */
    public void lv_searchSetting() {
        lv_search.setAdapter(tbadapter);
        lv_search.setSelection(0);
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                HomePageItem item = tbadapter.customersList.get(position);
                item.setCustomerId(item.getUserNum());
                ((HomePageDataMgr) dataMgr).customerProgramaDataMgr
                        .setCustomerInfo(item);
                Intent intent = new Intent(context,
                        CustomerProgramaAct.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void initViewDataMgr() {
        dataMgr = HomePageDataMgr.getInstance(context, null);
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView uiListView, View headerView, int itemPosition, long headerId, boolean currentlySticky) {
    }

    /**
     * Central click handler for the views wired in setViews.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cross) {
            // Clearing the text runs the watcher's empty branch, which shows the full history and
            // turns tv_cancel back into "取消".
            et_search.setText("");
        } else if (id == R.id.tv_cancel) {
            // The same button either searches or closes the screen, depending on isSearchState;
            // the keyboard is hidden in both cases.
            if (isSearchState) {
                hideSearchCache();
                String searchText = et_search.getText().toString();
                search(searchText);
            } else {
                finish();
            }
            closeKeyInput(et_search.getWindowToken());
        } else if (id == R.id.ll_search) {
            closeKeyInput(et_search.getWindowToken());
        } else if (id == R.id.navi_bar_right_btn) {
            // 扫码按钮由 setRightButton 处理
        } else if (id == com.velnevik.email.R.id.btn_back || id == R.id.navi_bar_left_btn) {
            // Opens the profile screen with the last fetched user data; request code 123 has no
            // branch in onActivityResult.
            Intent intent = new Intent(this, MineInfoActivity.class);
            intent.putExtra("USER_INFO", data);
            startActivityForResult(intent, 123);
        } else if (id == R.id.iv_care) {
            // 无操作
        } else if (id == R.id.ll_search_type) {
            typeList = new ArrayList<ChooseItem>();
            typeList.add(new ChooseItem("捆包号", 0));
            typeList.add(new ChooseItem("合同号", 0));
            closeKeyInput(et_search.getWindowToken());
            // Shows a two-item chooser. Choices are matched by their label text, so changing a
            // label here also means changing it in the switch below.
            popupWindow = PopupWindowUtils.showIconItemChooserPopupWindow(
                    context, v, typeList, new PopupWindowUtils.SimpleChooserListener() {
                        @Override
                        public void onSimpleChoosed(int position) {
                            switch (typeList.get(position).getItemName()) {

                                case "捆包号":
                                    searchTypeChooseSetting(4);
                                    break;
                                case "合同号":
                                    searchTypeChooseSetting(5);
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * Switches between bundle search (4) and contract search (5). The tag is set before the box is
     * cleared, so the watcher triggered by setText("") already loads the new type's history;
     * showSearch then runs once more with the new hint in place. Other values leave the label and
     * hint unchanged but still store the tag.
     */
    public void searchTypeChooseSetting(int type) {
        switch (type) {
            case 4:
                tv_search_type.setText("捆包号");
                break;
            case 5:
                tv_search_type.setText("合同号");
                break;
            default:
                break;
        }
        tv_search_type.setTag(type);
        et_search.setText("");
        et_search.setFocusable(true);
        switch (type) {
            case 4:
                et_search.setHint("请输入完整捆包号");
                showSearch();
                break;
            case 5:
                et_search.setHint("请输入合同号");
                showSearch();
                break;
            default:
                break;
        }
    }

    /**
     * Handles network responses for MineContactInfo. Parsing and view updates run on the UI
     * thread, and any exception is printed and then ignored.
     */
    @Override
    public void success(String responseString, Response response, Object... objects) {
        try {
            Request request = response.request();
            // Only requests tagged "MineContactInfo" that returned a non-empty body are handled.
            if (request != null && !TextUtils.isEmpty(responseString) && TextUtils.equals(request.tag().toString(), "MineContactInfo")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            ContactDetailNewBean mineContactInfo = gson.fromJson(responseString, ContactDetailNewBean.class);
                            // A parsed body whose success flag is false only shows a "请求失败" toast;
                            // data keeps its previous value.
                            if (mineContactInfo != null && mineContactInfo.success) {
                                data = mineContactInfo.data;
                                initUserInfoData(data);
                            } else {
                                DialogUtil.showToast(context, "请求失败");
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

    /**
     * Any failure only dismisses the progress dialog, on the UI thread.
     */
    @Override
    public void fail(int i, String s, Object... objects) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
            }
        });
    }

    /**
     * Caches the user's Chinese name and removes the avatar URL from both the disk and memory
     * image caches, so the next load of that URL fetches the image again.
     */
    private void initUserInfoData(ContactDetailNewBean.DataEntity contactInfo) {

        String headInfoUrl = ConfigUtil.getInst().getDownloadContactHeadUrl(contactInfo.userId);
        CacheUtil.getInstance().setChineseName(contactInfo.userName);
        DiskCacheUtils.removeFromCache(headInfoUrl, ImageLoader.getInstance().getDiskCache());
        MemoryCacheUtils.removeFromCache(headInfoUrl, ImageLoader.getInstance().getMemoryCache());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fw;
    }

    /**
     * Simple string-list adapter that shows each entry in a popupwindow_simple_item row.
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

        /**
         * Standard view-holder reuse: a row is inflated only when there is no recycled view, and
         * later calls reuse the TextView kept in the view's tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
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
