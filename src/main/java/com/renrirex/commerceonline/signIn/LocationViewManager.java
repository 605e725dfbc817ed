/*
 * Drives a place-picking search screen. On creation it takes one device location fix,
 * reverse-geocodes it into nearby points of interest for lv_search, and a tapped row is handed to
 * the OnLocationItemSelectedListener. Typing in et_search shows saved past queries that match the
 * text. Running a search forward-geocodes the typed address and then reverse-geocodes the found
 * coordinate, so the first fix and typed searches both end in onGetReverseGeoCodeResult filling
 * the same list. Leaving without a choice reports null to the listener, and the caller must call
 * destroy to stop location updates and release the geocoder.
 */
package com.renrirex.commerceonline.signIn;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.customerInfo.entity.SearchCache;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.commerceonline.widget.MySlideDeleteListView;
import com.velnevik.icolleague2.cmp.mine.activity.MineInfoActivity;
import com.velnevik.icolleague2.utils.cmp.message.ContactDetailNewBean;

import java.util.List;

/**
 * Implements both the geocoder result callback and the click listener, so one object receives
 * results from mSearch and clicks from the search bar views.
 */
public class LocationViewManager implements OnGetGeoCoderResultListener, View.OnClickListener {

    private Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private EditText et_search;
    private ListView lv_search;      // 搜索dialog下面的列表
    private LinearLayout ll_search;
    private FrameLayout fl_search;
    private TextView tv_empty;
    private LinearLayout filter_edit;
    private TextView tv_cancel;      // 搜索框的取消按钮
    private ImageView iv_cross;      // 搜索框的清除按钮
    private LinearLayout ll_search_type;
    private TextView tv_search_type;
    private ImageView iv_search_icon;       // 搜索框的左侧区域

    private LinearLayout ll_searchCache;       // 搜索缓存区
    private MySlideDeleteListView lv_searchCache;

    private PopupWindow searchCachePopupWindow;

    /**
     * True while et_search holds non-empty text; it decides whether tv_cancel and the keyboard
     * search key run a search or just close the screen.
     */
    private boolean isSearchState;

    /**
     * History type used both when saving and when querying search cache entries; nothing in this
     * class reassigns it.
     */
    private String searchType = "workPlace";

    /**
     * Passed on unchanged as the USER_INFO extra when the navigation back buttons open
     * MineInfoActivity.
     */
    private ContactDetailNewBean.DataEntity data;

    private LocationClientOption.LocationMode mCurrentMode;
    /**
     * Receives either the tapped PoiInfo or null when the user leaves without picking.
     */
    OnLocationItemSelectedListener listener;

    RadioGroup.OnCheckedChangeListener radioButtonListener;

    Button requestLocButton;
    // UI相关
    boolean isFirstLoc = true; // 是否首次定位

    /**
     * Set only by search, so it stays null until the first typed search; both result callbacks
     * check for null before dismissing it.
     */
    LoadingDialog dialog;

    GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用

    /**
     * Latest successful POI list; the adapter and the row click handler both read it by index, and
     * it is replaced together with a fresh adapter.
     */
    private List<PoiInfo> workPlaceList;

    private WorkPlaceAdapter workPlaceAdapter;

    /**
     * Returns a new manager on every call, and each one starts its own location client, so every
     * instance needs its own destroy call.
     */
    public static LocationViewManager getInstance(Context context, View contentView, ContactDetailNewBean.DataEntity data,
                                                  OnLocationItemSelectedListener listener) {
        return new LocationViewManager(context, contentView, data, listener);
    }

    /**
     * setViews uses the view fields that findViews fills, so those two calls must stay in this
     * order.
     */
    private LocationViewManager(Context context, View contentView, ContactDetailNewBean.DataEntity data,
                                OnLocationItemSelectedListener listener) {
        this.context = context;
        this.contentView = contentView;
        this.listener = listener;
        this.data = data;
        init();
        findViews();
        setViews();
    }

    /**
     * Creates the geocoder and registers this object for its results, then starts location updates
     * with GPS on and bd09ll coordinates; myListener is already non-null here because field
     * initializers run before the constructor body.
     */
    public void init() {
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        // 定位初始化
        mLocClient = new LocationClient(context);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A scan span of 1000 ms asks for a fix about once a second. The first fix reaches
        // onReceiveLocation, starts a reverse geocode and stops the client, so later fixes do not
        // replace the result list.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();

    }

    /**
     * 页面销毁时停止定位并释放搜索
     */
    public void destroy() {
        // Unregisters before stopping so a fix arriving during shutdown does not reach the
        // listener; once mSearch is destroyed, no further search should be run on this manager.
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        mSearch.destroy();
    }

    /**
     * Looks up each widget inside contentView; an id the layout lacks leaves that field null.
     */
    public void findViews() {
        fl_search = (FrameLayout) contentView.findViewById(R.id.fl_search);
        et_search = (EditText) contentView.findViewById(R.id.et_search);
        lv_search = (ListView) contentView.findViewById(R.id.lv_search);
        ll_search = (LinearLayout) contentView.findViewById(R.id.ll_search);
        tv_empty = (TextView) contentView.findViewById(R.id.tv_empty);
        filter_edit = (LinearLayout) contentView.findViewById(R.id.filter_edit);
        ll_search_type = (LinearLayout) contentView.findViewById(R.id.ll_search_type);  // 搜索类型选择
        tv_search_type = (TextView) contentView.findViewById(R.id.tv_search_type);
        iv_search_icon = (ImageView) contentView.findViewById(R.id.iv_search_icon);

        ll_searchCache = (LinearLayout) contentView.findViewById(R.id.ll_searchCache);
        lv_searchCache = (MySlideDeleteListView) contentView.findViewById(R.id.lv_searchCache);

        iv_cross = (ImageView) contentView.findViewById(R.id.iv_cross);
        tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);

    }

    protected void setViews() {

        iv_cross.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        ll_search_type.setOnClickListener(this);

        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = et_search.getText().toString();

                // Only hides the clear button here; showing it again happens in afterTextChanged
                // once text is present.
                if (str.equals("")) {
                    iv_cross.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {// 搜索框输出改变
                String str = et_search.getText().toString();
                if (!str.equals("")) {// 输入框不为空
                    // 根据条件，显示数据
                    tv_cancel.setText("搜索");
                    isSearchState = true;
                    iv_cross.setVisibility(View.VISIBLE);
                    // Each change re-queries saved history for the whole current text, so typing a
                    // and then ab runs two lookups.
                    showSearchCache(str, searchType);
                } else {// 输入框为空
                    // Clearing the box hides both lists and the empty notice and turns tv_cancel
                    // back into the cancel action.
                    lv_search.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.GONE);
                    lv_searchCache.setVisibility(View.GONE);
                    isSearchState = false;
                    tv_cancel.setText("取消");    // 设置编辑框右侧的按钮的名称
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Handles only the keyboard search key; other actions return false so default
                // handling still runs. The key is consumed even when the box is empty, in which
                // case nothing is searched.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    if (isSearchState) {
                        search(et_search.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });


    }

    /**
     * 搜索
     *
     * @param content
     */
    public void search(String content) {
        // Kept in the field so the geocode callbacks can dismiss it when results come back.
        dialog = LoadingDialog.getInstance(context, false);

        // The geocode answers through onGetGeoCodeResult, so the history entry below is saved
        // right after the request is sent, whether or not the address resolves.
        searchGPSByAddress(content);

        SearchCache searchCache = new SearchCache();
        searchCache.setType(searchType);
        searchCache.setContent(content);
        // The time is stored as a decimal string of milliseconds since the epoch.
        searchCache.setTime(String.valueOf(System.currentTimeMillis()));
        searchCache.setWorkNumber(Utils.getUserId(context));
        CustomerProgramaDataMgr.getInstance(context).saveSearchCache(searchCache);
    }


    /**
     * 显示搜索缓存区
     *
     * @param type
     */
    public void showSearchCache(final String content, String type) {
        lv_searchCache.setVisibility(View.VISIBLE);

        // Looks up saved queries matching content and type; a null or empty result hides the
        // history area and restores ll_search, as for a query never searched before.
        final List<String> list = CustomerProgramaDataMgr.getInstance(context).getSearchCacheList(content, type);

        MySlideDeleteListView.MySlideDeleteAdapter adapter = lv_searchCache.new MySlideDeleteAdapter(list);

        if (list != null && list.size() > 0) {
            ll_searchCache.setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.GONE);
        } else {
            hideSearchCache();
            return;
        }
        lv_searchCache.setAdapter(adapter);


        lv_searchCache.setOnDeleteItemClickListener(new MySlideDeleteListView.OnDeleteItemClickListener() {

            @Override
            public void onClick(int position) {
                System.out.println("滑动删除");
                // Deletes from the store using the string at that position in the list fetched for
                // this text, together with the current searchType.
                CustomerProgramaDataMgr.getInstance(context).deleteSearchCache(list.get(position), searchType);
            }
        });
        lv_searchCache.setOnSlideItemClickListener(new MySlideDeleteListView.OnSlideItemClickListener() {

            @Override
            public void onItemClick(int position) {

                System.out.println("滑动删除===");
                String content = list.get(position);
                // setText fires the text watcher, which calls showSearchCache and re-shows the
                // history area, so hideSearchCache must come after it.
                et_search.setText(content);
                // Moves the cursor to the end of the filled-in query.
                et_search.setSelection(content.length());
                hideSearchCache();
                search(content);
            }
        });

    }


    /**
     * 隐藏搜索缓存区域
     */
    public void hideSearchCache() {
        ll_searchCache.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
    }


    /**
     * The POI list comes back in onGetReverseGeoCodeResult; both the first location fix and each
     * successful forward geocode end here.
     */
    public void searchAddressByGPS(double lat, double lng) {
        // 反Geo搜索
        LatLng ptCenter = new LatLng(lat, lng);

        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
    }

    /**
     * Sends an empty city, so the address text alone must identify the place; the result comes
     * back in onGetGeoCodeResult.
     */
    public void searchGPSByAddress(String address) {
        // Geo搜索
        mSearch.geocode(new GeoCodeOption().city(
                "").address(address));
    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Dismissed before the result is checked, so the dialog also closes on failure.
        if (dialog != null) {
            dialog.dismiss();
        }

        // A failed geocode only shows a toast and leaves the current list as it is; a success
        // chains straight into a reverse geocode of the found coordinate.
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(ExitApplication.context, "抱歉，未能找到结果",
                    Toast.LENGTH_LONG).show();
            return;
        }
        searchAddressByGPS(result.getLocation().latitude, result.getLocation().longitude);
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (dialog != null) {
            dialog.dismiss();
        }

        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            // On failure workPlaceList keeps its previous value, but the list is hidden in favor
            // of the empty notice.
            lv_search.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);
            return;
        }
        workPlaceList = result.getPoiList(); // 获取POI位置信息列表

        if (workPlaceList == null || workPlaceList.size() <= 0) {
            lv_search.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);

        } else {
            lv_search.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.GONE);

        }

        // Runs for empty results too, so the list gets a fresh adapter whose getCount falls back
        // to 0 when getPoiList returned null.
        initSearchListView(); // 初始化工作地点的列表
    }


    /**
     * Builds a new adapter that reads workPlaceList directly; the click handler indexes the same
     * field, so a tapped row maps to the PoiInfo shown in it.
     */
    private void initSearchListView() {
        workPlaceAdapter = new WorkPlaceAdapter();
        lv_search.setAdapter(workPlaceAdapter);
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index,
                                    long id) {
                listener.OnItemSelected(workPlaceList.get(index));
            }
        });
        workPlaceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        // setViews wires this listener only to iv_cross, tv_cancel, ll_search and ll_search_type;
        // ll_search_type has no case and falls to default, which acts only on btn_back.
        switch (v.getId()) {
            case R.id.iv_cross:
                // Clearing the text runs the watcher's empty branch, which resets isSearchState
                // and the tv_cancel label.
                et_search.setText("");
                break;
            case R.id.tv_cancel:      // 点击取消
                // The same button either runs the typed query or, when the box is empty, closes by
                // reporting null.
                if (isSearchState) {
                    hideSearchCache();
                    search(et_search.getText().toString());
                } else {
                    listener.OnItemSelected(null);
                }
                closeKeyInput(et_search.getWindowToken());

                break;
            case R.id.ll_search:            //输入框
                // Tapping the bar area reports null to the listener, the same result as
                // cancelling.
                listener.OnItemSelected(null);
                closeKeyInput(et_search.getWindowToken());
                break;
            case R.id.navi_bar_right_btn:
            case R.id.iv_care:
                break;
            case R.id.navi_bar_left_btn: {
                // Opens MineInfoActivity carrying data under USER_INFO; the default branch does
                // the same for btn_back.
                Intent intent = new Intent(context, MineInfoActivity.class);
                intent.putExtra("USER_INFO", data);
                context.startActivity(intent);
                break;
            }
            default:
                if (v.getId() == com.velnevik.email.R.id.btn_back) {
                    Intent intent = new Intent(context, MineInfoActivity.class);
                    intent.putExtra("USER_INFO", data);
                    context.startActivity(intent);
                }
                break;
        }

    }


    /**
     * Implemented by the caller; poiInfo is null when the user leaves without choosing.
     */
    public interface OnLocationItemSelectedListener {
        void OnItemSelected(PoiInfo poiInfo);
    }


    // for baidu gps
    // 定位相关
    LocationClient mLocClient;
    /**
     * Created by a field initializer, which runs before the constructor body, so init can register
     * it.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix only shows a toast; isFirstLoc stays true and the client keeps running,
            // so a later fix can still be used.
            if (location == null) {
                MyToast.showToast(context, "获取您的地理位置信息失败，请搜索试试");
                return;
            }
            if (!isFirstLoc) {
                return;
            }
            // Clearing the flag first means any fix queued before stop takes effect returns at the
            // check above.
            isFirstLoc = false;
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
            searchAddressByGPS(location.getLatitude(), location.getLongitude());

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }


    public class WorkPlaceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Treats a null list as empty so the adapter can be set before any result exists.
            return workPlaceList == null ? 0 : workPlaceList.size();
        }

        @Override
        public Object getItem(int position) {
            return workPlaceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row for every position without reusing convertView, then fills in
            // the name and address of the PoiInfo at that index.
            View view = LayoutInflater.from(context).inflate(R.layout.signin_workplace_item, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_address = (TextView) view.findViewById(R.id.tv_address);

            tv_name.setText(workPlaceList.get(position).name);
            tv_address.setText(workPlaceList.get(position).address);

            return view;

        }
    }




    /**
     * Plain string adapter for history entries; dataList must be non-null because getCount calls
     * size on it.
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
            // Reuses convertView when given, taking its TextView from the ViewHolder tag instead
            // of searching the layout again.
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
     * 收起键盘
     *
     * @param token
     */
    protected void closeKeyInput(IBinder token) {
        // Hides the soft keyboard for the window that owns token; the callers here pass
        // et_search's window token.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token
                , 0);
    }

}
