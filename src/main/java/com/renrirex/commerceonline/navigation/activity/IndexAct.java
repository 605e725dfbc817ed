/*
 * Runs the app's home screen: a grid of feature tiles, a header with the user's name, photo,
 * position and company, a rotating banner, badge counts for pending items, and a sign-in reminder
 * popup. The overridden base-activity hooks split the work. findViews builds the grid and
 * registers the broadcast receiver. setViews wires the buttons and adds a placeholder banner.
 * getShowData loads the avatar, and setViewsShow starts the network fetches. Each fetch answers
 * through its own asynchronous callback that updates a badge, a saved permission flag, the banner
 * or the tile list, so replies can land in any order. The tile list homeList is shared:
 * setHomeList fills it, obtainModelPermission can rebuild it, and onItemClick reads it.
 */
package com.renrirex.commerceonline.navigation.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.act.ContactsAct;
import com.renrirex.commerceonline.bttx.act.ExportPreparationAct;
import com.renrirex.commerceonline.bttx.dataMgr.ExportPreparationDataMgr;
import com.renrirex.commerceonline.businessconfirmation.act.BusinessProcessAc;
import com.renrirex.commerceonline.businessconfirmation.dataMgr.BusinessConfirmationDataMgr;
import com.renrirex.commerceonline.car.AboutCarAc;
import com.renrirex.commerceonline.christmas.ChristmasAc;
import com.renrirex.commerceonline.com.AnimatorUtils;
import com.renrirex.commerceonline.com.AppActions;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.AppUrlManager;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.DateUtils;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.com.NetEngineAgent;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.fwyz.activity.CaptureActivity;
import com.renrirex.commerceonline.fwyz.activity.Product_FanWeiActOld;
import com.renrirex.commerceonline.more.activity.MoreInfoAct;
import com.renrirex.commerceonline.navigation.adapter.HomeNewGridAdapter;
import com.renrirex.commerceonline.navigation.adapter.HomeSecondGridAdapter;
import com.renrirex.commerceonline.navigation.entity.BannerBean;
import com.renrirex.commerceonline.navigation.entity.HomeGridBean;
import com.renrirex.commerceonline.navigation.entity.HomePageItem;
import com.renrirex.commerceonline.query.CommonQueryAct;
import com.renrirex.commerceonline.signIn.act.SignInActivity;
import com.renrirex.commerceonline.signIn.dataMgr.SignDataMgr;
import com.renrirex.commerceonline.splash.GuideActivity;
import com.renrirex.commerceonline.supplychain.act.SupplyChainAct;
import com.renrirex.commerceonline.supplychain.act.SupplyChainWarningAct;
import com.renrirex.commerceonline.supplychain.dataMgr.SupplyChainDataMgr;
import com.renrirex.commerceonline.tuijian.act.HomeSActivity;
import com.renrirex.commerceonline.tuijian.act.RecommendCourteousWebActivity;
import com.renrirex.commerceonline.tuijian.dataMgr.RecommendDataMgr;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.renrirex.commerceonline.widget.ImageCycleViewManager;
import com.renrirex.commerceonline.widget.MyGridView;
import com.renrirex.commerceonline.widget.RoundImageDrawable;
import com.renrirex.commerceonline.ywsp.BusinessIndexAct;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the header buttons and its own item listener for the
 * grid. onClick and onItemClick therefore take every tap except banner images and popup contents.
 */
public class IndexAct extends BaseNaviBarActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Toast text for a tile whose permission flag is empty. For example, the technical-agreement
     * tile shows it when getModelJSXYSP returns "".
     */
    private final String HINT = "功能建设中,敬请期待";
    /**
     * Created and registered in findViews. It listens only for AppActions.ACTION_UNLOCK_CLOSE.
     */
    private MyBroadCastReceiver receiver;
    /**
     * Shared by checkSignIn and showHint. checkSignIn creates a popup only while this is null, so
     * one reminder never stacks on another. onBackPressed dismisses it before any exit logic.
     */
    private PopupWindow popupWindow;
    // 是否显示提示签到
    private boolean isShowSignHint = false;
    private LinearLayout ll_main;
    private TextView tv_activity_hint;
    /**
     * Anchor view for the customer chooser opened by openWdgyl.
     */
    private LinearLayout ll_supply_chain;// 往来公司列表
    private FrameLayout fl_xhzy; // 现货资源布局

    private LinearLayout ll_signin_hint;
    private Button btn_close;
    private Button btn_signin;
    private ImageView iv_signin;
    /**
     * Badge views for the three pending-item counts. Each is hidden when its count is empty or
     * "0".
     */
    private TextView tv_ywqr_count;//业务确认数量
    private TextView tv_bttx_count;//补贴提醒数量
    private TextView tv_gylyj_count;//供应链预警数量

    /**
     * Any count string longer than two characters is shown as this instead. For example, "120" has
     * length 3 and shows "99+", while "99" has length 2 and is shown as is.
     */
    private final String maxText = "99+";
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast because the current time minus 0 exceeds 2000.
     */
    private long exitTime = 0;
    //积分商城是否显示（0:不显示,1:显示）
    private int isShowIntegral = 0;

    /**
     * Each count field keeps the last successful value. Some onFail handlers reuse it to redraw
     * the badge instead of hiding it. It stays null until the first success.
     */
    private String ywqrCount;//业务确认条目
    private String bttxCount;//补贴提醒条目
    private String gylyjCount;//供应链预警条目

    /**
     * The main grid. setHomeList attaches homeNewGridAdapter to it and makes this activity its
     * item listener.
     */
    MyGridView gv_shouye;
    HomeNewGridAdapter homeNewGridAdapter;
    HomeSecondGridAdapter homeSecondGridAdapter;

    /**
     * Backs the main grid. onItemClick resolves the tapped position against this list, so every
     * rebuild ends with homeNewGridAdapter.setList(homeList) to keep the adapter in step.
     */
    ArrayList<HomeGridBean> homeList = new ArrayList<HomeGridBean>();
    ArrayList<HomeGridBean> homeSecondList = new ArrayList<HomeGridBean>();

    /**
     * Opens the same personal page as tapping the avatar in onClick.
     */
    void photo(View v) {
        startActivity(new Intent(context, HomeSActivity.class));

    }

    /**
     * Filled by getBanner's success callback and read by mAdCycleViewListener. The banner images
     * are set only after this is assigned, so a click always finds it populated.
     */
    BannerBean bannerBean;
    private ImageCycleViewManager mAdView;

    /**
     * These navigation-bar hooks return null or false and leave both button setters empty. This
     * class therefore configures no title text and no nav-bar buttons itself.
     */
    @Override
    public String getWinTitle() {
        return null;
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
    public void setRightButton(TextView rightButton) {

    }

    @Override
    public void setLeftButton(TextView leftButton) {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    /**
     * Every view id looked up in findViews and setViews comes from this layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.shouye_index;
    }

    @Override
    protected void getParentParas() {

    }


    @Override
    protected void initViewDataMgr() {

    }

    /**
     * ButterKnife binding runs first, then setHomeList uses gv_shouye. The header text is filled
     * from Utils and the "loginInfo" preferences.
     */
    @Override
    protected void findViews() {
        ButterKnife.bind(this);
        /*大首页*/
        setHomeList();
        TextView username = (TextView) findViewById(R.id.tv_username);
        String name = Utils.getUserName(context);
        username.setText(name);
        // A missing key reads as "". In that case the position line shows as "()" and the company
        // line is blank.
        SharedPreferences sp = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String position = sp.getString("position", "");
        String company = sp.getString("company", "");
        TextView tv_postition = (TextView) findViewById(R.id.tv_position);
        tv_postition.setText("(" + position + ")");
        TextView tv_company = (TextView) findViewById(R.id.tv_company);
        tv_company.setText(company);


        ll_signin_hint = (LinearLayout) findViewById(R.id.ll_signin_hint);
        btn_close = (Button) findViewById(R.id.btn_close);
        btn_signin = (Button) findViewById(R.id.btn_signin);
        iv_signin = (ImageView) findViewById(R.id.iv_signin);
        tv_ywqr_count = (TextView) findViewById(R.id.tv_ywqr_count);
        tv_bttx_count = (TextView) findViewById(R.id.tv_bttx_count);
        tv_gylyj_count = (TextView) findViewById(R.id.tv_gylyj_count);

        ll_supply_chain = (LinearLayout) findViewById(R.id.ll_supply_chain);

        // Registered for the single unlock-close action. MyBroadCastReceiver reacts by querying
        // the user type.
        receiver = new MyBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppActions.ACTION_UNLOCK_CLOSE);

        registerReceiver(receiver, filter);
        // Both callbacks are empty. Any effect of this request comes from RecommendDataMgr itself,
        // not from this screen.
        RecommendDataMgr dataMgr = new RecommendDataMgr();
        dataMgr.getActivityCommendatoryCode(this, new NetCallBack() {
            @Override
            public void onSucess(Object result) {
            }

            @Override
            public void onFail(AppErr err) {
            }
        });
    }

    /**
     * 首页网格
     */
    private void setHomeList() {
        // homeList is cleared first, so the default tiles replace any earlier ones. Tiles with a
        // null intent do something only through a case in onItemClick.
        homeList.clear();
        homeList.add(new HomeGridBean("动态月报", R.drawable.dtyb, null));
        homeList.add(new HomeGridBean("慧创有礼", R.drawable.sy_gift, null));
        homeList.add(new HomeGridBean("慧创社区", R.drawable.sy_wsq, null));
        homeList.add(new HomeGridBean("通讯录", R.drawable.sy_txl, new Intent(IndexAct.this,
                ContactsAct.class)));

        homeList.add(new HomeGridBean("签到", R.drawable.sy_qd, new Intent(
                IndexAct.this, SignInActivity.class)));
        homeList.add(new HomeGridBean("新功能", R.drawable.sy_xgn, new Intent(IndexAct.this,
                GuideActivity.class).putExtra("comefrom", "newfunction")));


        // Second-row tiles each carry the intent of the screen they open.
        homeSecondList.add(new HomeGridBean("查合同", R.drawable.sy_htcx, new Intent(
                IndexAct.this, CommonQueryAct.class)));
        homeSecondList.add(new HomeGridBean("查性能", R.drawable.sy_cbq, new Intent(IndexAct.this,
                Product_FanWeiActOld.class)));
        homeSecondList.add(new HomeGridBean("扫一扫", R.drawable.scan_icon, new Intent(IndexAct.this,
                CaptureActivity.class)));
        homeSecondList.add(new HomeGridBean("宝钢慧选材", R.drawable.index_select, null));

        // Both adapters get their lists. Only homeNewGridAdapter is attached to gv_shouye here,
        // and this activity takes its item clicks.
        homeNewGridAdapter = new HomeNewGridAdapter(this);
        homeSecondGridAdapter = new HomeSecondGridAdapter(this);

        homeNewGridAdapter.setList(homeList);
        homeSecondGridAdapter.setList(homeSecondList);
        gv_shouye.setAdapter(homeNewGridAdapter);

        gv_shouye.setOnItemClickListener(this);
    }

    /**
     * The tapped tile is looked up in homeList by position. Each case logs the click through
     * dbHelper under "首页" plus the tile name, and cases that need a built URL start their own
     * screen. After the switch, any tile except "活动" that carries an intent is started. For
     * example, "通讯录" has no case and opens ContactsAct only through that trailing block. "慧创社区"
     * has a null intent and opens only through its case.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (homeList.get(position).getName()) {
            case "价格审批":
                MyToast.showToast(context, "功能建设中,敬请期待");
                dbHelper.insertOperation("首页", "价格审批", "");
                break;
            case "技术协议审批":
                dbHelper.insertOperation("首页", "技术协议审批", "");
                // A non-empty flag means obtainModelPermission saved the user id for menu code
                // JSXYSP in the latest permission reply.
                if (!"".equals(Utils.getModelJSXYSP(context))) {
                    String uri = ConstantData.technical_url + "token="
                            + Utils.getToken() + "&staffId="
                            + Utils.getUserId(context) + "&ptl=999&pl=999";
                    Intent i1 = new Intent(context, CommonPlatformWebViewAct.class);
                    i1.putExtra("url", uri);
                    startActivity(i1);
                } else {
                    MyToast.showToast(context, HINT);
                }
                break;
            case "扫一扫":
                dbHelper.insertOperation("首页", "扫一扫", "");
                break;
            case "查合同":
                dbHelper.insertOperation("首页", "查合同", "");
                break;
            case "查性能":
                dbHelper.insertOperation("首页", "查性能", "");
                break;
            case "用车预约":
                dbHelper.insertOperation("首页", "用车预约", "");
                String userName = Utils.getUserName(context);
                String userid = Utils.getUserId(context);
                String Accesstoken = Utils.getToken();
                // The URL is handed over through the static AboutCarAc.url rather than an intent
                // extra. It must therefore be assigned before startActivity.
                AboutCarAc.url = ConstantData.use_car_url
                        + "userName=" + userName + "&workNumber=" + userid + "&token=" + Accesstoken + "&systemType=GTX";
                startActivity(new Intent(context, AboutCarAc.class));
                break;
            case "现货资源":
                dbHelper.insertOperation("首页", "现货资源", "");
                // The URL carries the token, the staff id and the work number. Both of those ids
                // come from Utils.getUserId.
                String url = ConstantData.prompt_goods_url + "token=";
                url = url + Utils.getToken() + "&staffId="
                        + Utils.getUserId(context) + "&systemType=GTX"
                        + "&workNumber=" + Utils.getUserId(context);
                Intent i = new Intent(context, CommonPlatformWebViewAct.class);

                i.putExtra("url", url);
                i.putExtra("isShowTop", true);
                startActivity(i);
                break;
            case "活动":
                dbHelper.insertOperation("首页", "活动", "");

                Intent i3 = new Intent(this, RecommendCourteousWebActivity.class);
                String work_num = Utils.getUserId(this);
                String username = Utils.getUserName(this);
                SharedPreferences sp = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                String company = sp.getString("company", "");
                // This uses the same static-field handoff as the car-booking case, but with
                // getLoginToken instead of getToken. The trailing block skips "活动", so only i3 is
                // started for this tile.
                RecommendCourteousWebActivity.url = ConstantData.RECOMMEND_SHARE_URL
                        + RecommendDataMgr.TJYL
                        + "?workNumber=" + work_num + "&userName="
                        + username + "&company=" + company + "&token="
                        + Utils.getLoginToken() + "&systemType=GTX";
                startActivity(i3);
                break;
            case "慧创有礼":
                dbHelper.insertOperation("首页", "慧创有礼", "");

                startActivity(new Intent(context, ChristmasAc.class));
                break;
            case "智慧供应链":
                // Opens the customer chooser. Unlike the other cases, this one logs nothing
                // through dbHelper.
                openWdgyl(new int[2]);
                break;
            case "慧创社区":
                dbHelper.insertOperation("首页", "慧创社区", "");
                // ConstantData.IS_TEST picks the test or the production base address. The token
                // and staff id are appended to it.
                String url2 = ConstantData.IS_TEST
                        ? "https://test-www.portal.example/portal/huichuangshouye?app_type=zhq&access_token="
                        : "https://www.portal.example/portal/huichuangshouye?app_type=zhq&access_token=";
                url2 = url2 + Utils.getToken()
                        + "&staffId=" + Utils.getUserId(context);
                // This reuses the variable i from the spot-resource case. The extras ask the web
                // view to hide its title bar, use a translucent status bar, limit going back and
                // show this title.
                i = new Intent(context, CommonPlatformWebViewAct.class);
                i.putExtra("url", url2);
                i.putExtra("hideTitleBar", true);
                i.putExtra("isTranslucentStatus", true);
                i.putExtra("isLimitGoBack", true);
                i.putExtra("title", "慧创社区");
                startActivity(i);
                break;
            case "积分商城":
                dbHelper.insertOperation("首页", "积分商城", "");
                // This URL carries the login token and no staff id or work number.
                String aja = "https://v.mall.example/xshop/?token=" + Utils.getLoginToken();
                i = new Intent(context, CommonPlatformWebViewAct.class);
                i.putExtra("url", aja);
                i.putExtra("isShowTop", true);
                startActivity(i);
                break;
        }
        //当点击的item文字不为”活动“且带有跳转时跳转页面。
        if (!homeList.get(position).getName().equals("活动")) {
            // This runs after the switch. A tile whose case only logs, or that has no case at all,
            // opens its screen here when it carries an intent.
            if (homeList.get(position).getIntent() != null)
                startActivity(homeList.get(position).getIntent());
        }
    }

    /**
     * Shows a simple dialog with the app icon, a title and a message, and no buttons. Because an
     * AlertDialog is cancelable by default, back or an outside tap closes it.
     */
    @SuppressWarnings("deprecation")
    private void setDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.icon_zhq).setTitle("喜好调查")
                .setMessage("你喜欢李连杰的电影吗?").create();
        dialog.show();
    }

    /**
     * Posts to the credit endpoint. Gson serializes the map into one "json" form field holding
     * user, systemType and type. HashMap gives no fixed key order, so the field order in that JSON
     * can vary.
     */
    public void addJiFen() {
        String url = ConstantData.BROAD_URL
                + "/idr/httpPostInterFace/addFunCredit.action";
        Map<String, String> map = new HashMap<String, String>();
        map.put("user", Utils.getUserId(context));
        map.put("systemType", ConstantData.getSystemType());
        map.put("type", "9");
        Gson gson = new Gson();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("json", gson.toJson(map));
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is turned into a String with the platform charset and then URL-decoded
                // as UTF-8. A decode error is printed and otherwise ignored.
                String data = new String(responseBody);
                try {
                    data = URLDecoder.decode(data, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // A network failure is only printed. Nothing on screen changes.
                error.printStackTrace();
            }
        });
    }

    /**
     * Wires the header buttons, the sign-in hint buttons and the avatar to onClick. It then
     * installs a placeholder banner and refreshes the business message titles.
     */
    @Override
    protected void setViews() {
        ((Button) findViewById(R.id.btn_jgsp)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_ywqr)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_ckbt)).setOnClickListener(this);
        // No cast is needed here because setting a click listener only requires a View.
        findViewById(R.id.btn_gylyj).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_gd)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_close)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_signin)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.iv_user_photo)).setOnClickListener(this);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        // The placeholder keeps ll_main from being empty until getBanner's reply replaces it with
        // a populated manager.
        mAdView = new ImageCycleViewManager(context);
        ll_main.addView(mAdView.getCircleView());
        updateBunisse();
    }

    /**
     * The message controller can be null, for example when it is not yet set on ICContext. The
     * guard skips the refresh in that case.
     */
    private static void updateBunisse() {
        if (ICContext.getInstance().getMessageController() != null) {
            ICContext.getInstance().getMessageController().updateBusinessNoTitle();
        }
    }

    @Override
    protected void saveLog() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls pushImageCycle on whichever manager is current. After a successful getBanner, that
        // is the one it created, not the placeholder.
        if (null != mAdView) {
            mAdView.pushImageCycle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mAdView) {
            mAdView.pushImageCycle();
        }
    }

    /**
     * Shared by every banner manager that getBanner creates. Clicks and image loading both go
     * through it.
     */
    private ImageCycleViewManager.ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewManager.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
            // An activity URL of length 0 or 1 is ignored. Otherwise the entry at the clicked
            // position is opened in the web view with its title.
            if (bannerBean.getListAll().get(position).getActivityUrl().length() > 1) {
                Intent intent = new Intent(
                        context, CommonPlatformWebViewAct.class);
                intent.putExtra("url", bannerBean.getListAll().get(position).getActivityUrl());
                intent.putExtra("title", bannerBean.getListAll().get(position).getTitleName());
                // Any non-empty turn flag adds the isShowTop extra. An empty flag leaves the extra
                // unset.
                if (!bannerBean.getListAll().get(position).getTurnFlag().equals(""))
                    intent.putExtra("isShowTop", true);
                startActivity(intent);
            }
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            ImageLoader.getInstance().displayImage(imageURL, imageView);
        }
    };

    /**
     * Fetches the banner list for the current work number, with systemType=GTX, and rebuilds the
     * banner view with it.
     */
    private void getBanner() {
        String url;
        if (ConstantData.IS_TEST) {
            url = ConstantData.PLATFORM_URL + "/OperatingPlatform/activityInfo/queryActivityInfo.action?workNumber=";
        } else {
            url = ConstantData.PLATFORM_URL + "/OperatingPlatform/activityInfo/queryActivityInfo.action?workNumber=";
        }
        url = url + Utils.getUserId(context) + "&systemType=GTX";
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is decoded as UTF-8, then its first and last characters are dropped
                    // before Gson parses it. For example, a body of [{…}] becomes {…}, and that
                    // parses as a single BannerBean.
                    String info = new String(responseBody, "UTF-8");
                    info = info.substring(1, info.length() - 1);
                    Gson gson = new Gson();
                    bannerBean = gson.fromJson(info, BannerBean.class);

                    // The placeholder or the previous banner is removed before a fresh manager is
                    // built. A new manager is added only while context is non-null.
                    ll_main.removeAllViews();
                    if (context != null) {

                        mAdView = new ImageCycleViewManager(context);

                        ll_main.addView(mAdView.getCircleView());
                        // Supplies the parsed entries and the shared listener. From here on,
                        // clicks index bannerBean.getListAll() by position.
                        mAdView.setImageResources(bannerBean.getListAll(),
                                mAdCycleViewListener);
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Builds the avatar URL from the server config, the IM host and the cached user id. The
     * current-millisecond timestamp makes each URL distinct, so ImageLoader, which caches by URI,
     * fetches a fresh picture instead of reusing an old one.
     */
    @Override
    protected void getShowData() {
        String headUrl = ServerConfig.getInstance().netType
                + "://" + ConfigUtil.getInst().getImHost()
                + ":" + ServerConfig.getInstance().httpPort
                + "/icolleague-web/file/headpic/"
                + CacheUtil.getInstance().getUserId() + "?req=usr&timestamp=" + System.currentTimeMillis();
        ImageLoader.getInstance().displayImage(headUrl,
                (ImageView) findViewById(R.id.iv_user_photo), new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        ((ImageView) findViewById(R.id.iv_user_photo)).setImageDrawable(new RoundImageDrawable(
                                loadedImage));

                        //显示提示签到时，判断是否已经签到
                        if ("1".equals(Utils.getIsNeedSign()) && !Utils.isSignIn(context)) {
                            // The sign-in check runs only after the avatar loads successfully. It
                            // also requires the need-sign flag to be "1" and Utils.isSignIn to
                            // report false.
                            checkSignIn();

                        }

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

    }

    /**
     * Asks the server for today's sign records, with the date formatted as yyyy-MM-dd, and shows
     * the reminder popup when today is not signed.
     */
    public void checkSignIn() {
        final String time = DateUtils.getCurrentDateStr("yyyy-MM-dd");

        SignDataMgr.getSignDataList(new NetCallBack() {

            @Override
            public void onSucess(Object result) {
                // The date is captured once before the request. The check therefore uses the day
                // the request started, even if the reply arrives later.
                if (SignDataMgr.isSignedByTime(time)) {
                    isShowSignHint = false;
                } else {
                    isShowSignHint = true;
                }
                // The null check means only the first unsigned result creates a popup. Later
                // results leave the existing popup as it is.
                if (isShowSignHint && popupWindow == null) {
                    popupWindow = PopupWindowUtils.showSignInHintPopupWindow(context, findViewById(R.id.ll_show_popup));
                }

            }

            @Override
            public void onFail(AppErr err) {
                isShowSignHint = false;
                // An error of type 0 is treated as "not signed" and still shows the reminder. Any
                // other error type leaves isShowSignHint false.
                if (err.getErrType() == 0) {//错误类型为0时视为未签到
                    isShowSignHint = true;
                    if (isShowSignHint && popupWindow == null) {
                        popupWindow = PopupWindowUtils.showSignInHintPopupWindow(context, findViewById(R.id.ll_show_popup));
                    }
                }
            }
        }, time);

    }

    /**
     * Starts six independent requests: credits visibility, followed customers, business
     * confirmation count, supply-chain warning count, module permissions and banner. Their
     * callbacks do not wait for one another.
     */
    @Override
    protected void setViewsShow() {
        obtainIntegral();
        obtainCaredCustomerList();
        obtainBusinessConfirmationCount();
        obtainApplyChainCount();
        obtainModelPermission();
        getBanner();
    }

    /**
     * Reads JFSC.isShow from the reply into isShowIntegral.
     */
    private void obtainIntegral() {
        final String url = ConstantData.integral_shopping;
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("workNumber", Utils
                .getUserId(context)));
        params.add(new BasicNameValuePair("token", Utils.getToken()));
        params.add(new BasicNameValuePair("systemType", "GTX"));
        NetEngine.getInstance().doPostRequest(url, params,
                new NetCallBack() {

                    @Override
                    public void onSucess(Object result) {
                        JSONObject json = (JSONObject) result;
                        if (json.has("JFSC")) {
                            try {
                                String isShow = json.getJSONObject("JFSC")
                                        .getString("isShow");
                                // Only "0" and "1" change isShowIntegral. Any other value, or a
                                // missing JFSC key, keeps the previous setting. A missing isShow
                                // key throws JSONException, which is printed.
                                if (isShow.equals("0")) {// 0-不显示
                                    isShowIntegral = 0;

                                } else if (isShow.equals("1")) {// 1-显示
                                    isShowIntegral = 1;
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFail(AppErr err) {

                    }
                });
    }

    /**
     * Sends each header button to its screen. The close and sign-in buttons shrink the hint and
     * record the sign date through saveSignDate.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_jgsp) {//跳转业务审批
            startActivity(new Intent(this, BusinessIndexAct.class));
        } else if (id == R.id.btn_ywqr) {//跳转业务确认
            startActivity(new Intent(this, BusinessProcessAc.class));
        } else if (id == R.id.btn_ckbt) {//跳转出口补贴
            startActivity(new Intent(this, ExportPreparationAct.class));
        } else if (id == R.id.btn_gylyj) {
            startActivity(new Intent(context, SupplyChainWarningAct.class));
        } else if (id == R.id.btn_gd) {
            startActivity(new Intent(context, MoreInfoAct.class));
        } else if (id == R.id.btn_close) {
            // Closing the hint only animates it away and saves the date. It starts no screen.
            AnimatorUtils.scaleSmallAnimation(context, iv_signin);
            AnimatorUtils.scaleSmallAnimation(context, ll_signin_hint);
            Utils.saveSignDate(context);
        } else if (id == R.id.btn_signin) {
            // The date is saved before SignInActivity starts, and the shrink animations run after
            // the start call.
            Utils.saveSignDate(context);
            Intent intent = new Intent(context, SignInActivity.class);
            context.startActivity(intent);
            AnimatorUtils.scaleSmallAnimation(context, iv_signin);
            AnimatorUtils.scaleSmallAnimation(context, ll_signin_hint);
        } else if (id == R.id.iv_user_photo) {
            startActivity(new Intent(context, HomeSActivity.class));
        }
    }


    /**
     * Shows the customer chooser anchored at the supply-chain row. Picking a customer stores its
     * id and name in SupplyChainDataMgr's static setters, then opens SupplyChainAct.
     */
    public void openWdgyl(int[] userNums) {
        PopupWindowUtils.showCustomerChooserPopupWindow(context, ll_supply_chain, userNums, new PopupWindowUtils.OnCustomerSelectedListener() {

            @Override
            public void onSelected(String userNum, String chineseName) {
                // These are set before the activity starts, so the values are already in place
                // when SupplyChainAct opens.
                SupplyChainDataMgr.setCustomerId(userNum);
                SupplyChainDataMgr.setCustomerName(chineseName);
                Intent intent = new Intent(IndexAct.this, SupplyChainAct.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Back first dismisses a showing popup. Otherwise two presses within 2000 ms exit the app. For
     * example: a press at t shows the toast and stores t, and a press at t+1500 gives 1500, which
     * is not over 2000, so the app finishes and exits. A press at t+2500 instead shows the toast
     * again.
     */
    @Override
    public void onBackPressed() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            ExitApplication exitApplication = ExitApplication.getInstance(this);
            exitApplication.exit();
        }
    }

    /**
     * Shows the sign-in hint layout as a popup centred over the given view. The popup is stored in
     * popupWindow so that back dismisses it.
     */
    public void showHint(View view) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.signin_hint, null);
        Log.v("tag", "手机屏幕宽度" + width);
        Log.v("tag", "手机屏幕高度" + height);
        // The popup is sized to the full display width and height read just above.
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // On older Android versions a PopupWindow needs a background drawable before outside
        // touches and back can dismiss it, so an empty BitmapDrawable is set here.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
        int popWidth = popupWindow.getWidth() / 2;
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen sets the flag back to true. checkSignIn recomputes it on the next
        // check.
        isShowSignHint = true;
    }

    /**
     * 关注客户列表
     */
    public void obtainCaredCustomerList() {
        // Fetches the followed customers and builds comma-terminated lists from those whose
        // country is not "CHN-中国". For example, foreign customers A1 and B2 give "A1,B2,". It then
        // asks for their subsidy count to fill the subsidy badge.
        NetEngineAgent.getInstance().getCustomerFollow(
                Utils.getUserId(context), "finallyCustomer", new NetCallBack() {

                    @Override
                    public void onSucess(Object result) {
                        List<HomePageItem> list = (List<HomePageItem>) result;
                        String userNumStr = "";
                        String customerNameStr = "";
                        for (int i = 0; i < list.size(); i++) {
                            HomePageItem homePageItem = list.get(i);
                            if (!"CHN-中国".equals(homePageItem.getCountryNameAbbr())) {
                                userNumStr += homePageItem.getUserNum() + ",";
                                // The Chinese short name is used when it is non-empty, with the
                                // English short name as the fallback. Names stay in the same order
                                // as userNumStr.
                                if (!"".equals(homePageItem.getChineseUsnmAbbr())) {
                                    customerNameStr += homePageItem.getChineseUsnmAbbr() + ",";
                                } else {
                                    customerNameStr += homePageItem.getEnglishUsnmAbbr() + ",";
                                }
                            }
                        }
                        // Both lists are published through ExportPreparationDataMgr's static
                        // fields. The resets below run when no foreign customer was found.
                        ExportPreparationDataMgr.userNum = userNumStr;
                        ExportPreparationDataMgr.customerName = customerNameStr;
                        // With no foreign customers the count query is skipped entirely and the
                        // subsidy badge is hidden.
                        if ("".equals(userNumStr)) {
                            ExportPreparationDataMgr.userNum = "";
                            ExportPreparationDataMgr.customerName = "";
                            tv_bttx_count.setVisibility(View.GONE);
                        } else {
                            ExportPreparationDataMgr.getExportPreparationInfo(
                                    "0", "1", "3", userNumStr, new NetCallBack() {
                                        @Override
                                        public void onSucess(Object result) {
                                            // An empty reply hides the badge without touching the
                                            // cached field. "0" hides the badge, and any other
                                            // value shows it, clipped to maxText above two
                                            // characters.
                                            String bttxCount = (String) result;
                                            if (TextUtils.isEmpty(bttxCount)) {
                                                tv_bttx_count.setVisibility(View.GONE);
                                                return;
                                            }
                                            IndexAct.this.bttxCount = bttxCount;
                                            if ("0".equals(IndexAct.this.bttxCount)) {
                                                tv_bttx_count.setVisibility(View.GONE);
                                            } else {
                                                tv_bttx_count.setVisibility(View.VISIBLE);
                                            }
                                            //如果数字过大，将用x+显示，x为保持文本长度不变的数字
                                            tv_bttx_count.setText(
                                                    bttxCount.length() > 2 ? maxText : bttxCount);
                                        }

                                        @Override
                                        public void onFail(AppErr err) {
                                            // On failure the last cached count is redrawn. If no
                                            // count ever arrived, the badge is hidden.
                                            if (IndexAct.this.bttxCount == null) {
                                                tv_bttx_count.setVisibility(View.GONE);
                                            } else {
                                                if ("0".equals(IndexAct.this.bttxCount)) {
                                                    tv_bttx_count.setVisibility(View.GONE);
                                                } else {
                                                    tv_bttx_count.setVisibility(View.VISIBLE);
                                                }
                                                //如果数字过大，将用x+显示，x为保持文本长度不变的数字
                                                tv_bttx_count.setText(
                                                        IndexAct.this.bttxCount.length() > 2 ? maxText : IndexAct.this.bttxCount);
                                            }
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFail(AppErr err) {
                        // With no local variable of that name here, bttxCount is the field. The
                        // outer failure handler therefore redraws the cached count the same way as
                        // the inner one.
                        if (bttxCount == null) {
                            tv_bttx_count.setVisibility(View.GONE);
                        } else {
                            if ("0".equals(bttxCount)) {
                                tv_bttx_count.setVisibility(View.GONE);
                            } else {
                                tv_bttx_count.setVisibility(View.VISIBLE);
                            }
                            //如果数字过大，将用x+显示，x为保持文本长度不变的数字
                            tv_bttx_count.setText(
                                    bttxCount.length() > 2 ? maxText : bttxCount);
                        }
                    }
                });
    }

    /**
     * 业务确认待办事件
     */
    private void obtainBusinessConfirmationCount() {
        // Fetches the business confirmation count and shows it on the confirmation badge.
        BusinessConfirmationDataMgr.getBusinessConfirmationInfo(
                "0", "1", "10", new NetCallBack() {

                    @Override
                    public void onSucess(Object result) {
                        // This local shadows the field, which is why the cache is written through
                        // IndexAct.this. The display rules match the subsidy badge.
                        String ywqrCount = (String) result;
                        if (TextUtils.isEmpty(ywqrCount)) {
                            tv_ywqr_count.setVisibility(View.GONE);
                            return;
                        }
                        IndexAct.this.ywqrCount = ywqrCount;
                        if ("0".equals(IndexAct.this.ywqrCount)) {
                            tv_ywqr_count.setVisibility(View.GONE);
                        } else {
                            tv_ywqr_count.setVisibility(View.VISIBLE);
                        }
                        //如果数字过大，将用x+显示，x为保持文本长度不变的数字
                        tv_ywqr_count.setText(
                                ywqrCount.length() > 2 ? maxText : ywqrCount);
                    }

                    @Override
                    public void onFail(AppErr err) {
                        // In onFail there is no local, so this is the cached field from the last
                        // success.
                        if (ywqrCount == null) {
                            tv_ywqr_count.setVisibility(View.GONE);
                        } else {
                            if ("0".equals(ywqrCount)) {
                                tv_ywqr_count.setVisibility(View.GONE);
                            } else {
                                tv_ywqr_count.setVisibility(View.VISIBLE);
                            }
                            //如果数字过大，将用x+显示，x为保持文本长度不变的数字
                            tv_ywqr_count.setText(
                                    ywqrCount.length() > 2 ? maxText : ywqrCount);
                        }
                    }
                });
    }

    /**
     * 供应链预警
     */
    private void obtainApplyChainCount() {
        // The warning-count URL carries the supply-chain token and staff id, systemType=GTX and
        // the user's work number.
        SupplyChainDataMgr.getApplyChainCount(ConstantData.WEBURL_DYNAMIC
                + "/renrirex_mobile/supplyChainWarning." +
                "do?functionCode=getSupplyChainWarningNum&token="
                + SupplyChainDataMgr.getToken() + "&staffId="
                + SupplyChainDataMgr.getStaffId() + "&systemType=GTX"
                + "&workNumber=" + Utils.getUserId(context), new NetCallBack() {

            @Override
            public void onSucess(Object result) {
                String gylyjCount = (String) result;
                if (TextUtils.isEmpty(gylyjCount)) {
                    tv_gylyj_count.setVisibility(View.GONE);
                    return;
                }
                IndexAct.this.gylyjCount = gylyjCount;
                if ("0".equals(IndexAct.this.gylyjCount)) {
                    tv_gylyj_count.setVisibility(View.GONE);
                } else {
                    tv_gylyj_count.setVisibility(View.VISIBLE);
                }
                //如果数字过大，将用x+显示，x为保持文本长度不变的数字
                tv_gylyj_count.setText(
                        gylyjCount.length() > 2 ? maxText : gylyjCount);
            }

            @Override
            public void onFail(AppErr err) {
                // Unlike the other two badges, a failure here always hides the badge and ignores
                // any cached count.
                tv_gylyj_count.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 模块权限
     */
    private void obtainModelPermission() {
        // The request body is this single-quoted string, sent as the "json" form field. The Gson
        // map built below is not what is sent.
        String json = "{'workNumber':'" + Utils.getUserId(context)
                + "','systemType':'GTX'," + "'segNo':'"
                + Utils.getSeg_no() + "'}";
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<String, String>();
        map.put("workNumber", Utils.getUserId(context));
        map.put("systemType", "GTX");
        map.put("segNo", Utils.getSeg_no());
        params.add(new BasicNameValuePair("json", json));
        // Every module flag is reset to "" before the request. Only codes present in this reply
        // end up set, and a failed request leaves all of them empty.
        Utils.saveModelUrl_XHZY(context, "");
        Utils.saveModeHTQR(context, "");//合同确认
        Utils.saveModeXDQR(context, "");
        Utils.saveModeWHXYL(context, "");
        Utils.saveModeXDCS(context, "");
        Utils.saveModeJGSP(context, "");//价格审批
        Utils.saveModeDDCL(context, "");//订单处理

        Utils.saveModeJSXYSP(context, "");//技术协议审批
        Utils.saveModeCWL(context, "");
        Utils.saveModeNXDDCL(context, "");
        Utils.saveModeWDGYL(context, "");//智慧供应链
        Utils.saveModeYYKJCL(context, "");
        Utils.saveModeCJG(context, "");//产品价格
        NetEngine.getInstance().doPostRequest(AppUrlManager.MODEL_PERMISION,
                params, new NetCallBack() {

                    @Override
                    public void onSucess(Object result) {
                        try {
                            JSONObject jo = (JSONObject) result;
                            JSONArray list = jo.getJSONArray("data");
                            if (list != null && list.length() > 0) {
                                JSONObject jsonObject = list.getJSONObject(0);
                                if (jsonObject != null) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    if (jsonArray != null) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // optString gives "" for a missing menuCode.
                                            // Upper-casing makes letter codes match regardless of
                                            // their case in the reply.
                                            String str = jsonArray.getJSONObject(i).optString("menuCode").toUpperCase();
                                            // Code "342" enables spot resources and rebuilds the
                                            // main grid. The supply-chain tile is included only if
                                            // WDGYL was already saved earlier in this loop, so
                                            // code order matters. For example, with [WDGYL, 342]
                                            // the grid built last has both tiles plus "动态月报". With
                                            // [342, WDGYL] the WDGYL branch builds last, and its
                                            // grid lacks "动态月报".
                                            if ("342".equals(str)) {
                                                Utils.saveModelUrl_XHZY(context, Utils.getUserId(context));
                                                homeList.clear();
                                                homeList.add(new HomeGridBean(
                                                        "慧创有礼", R.drawable.sy_gift, null));
                                                homeList.add(new HomeGridBean(
                                                        "动态月报", R.drawable.dtyb, null));
                                                if (!"".equals(Utils.getModeWDGYL(context))) {
                                                    homeList.add(new HomeGridBean("智慧供应链", R.drawable.sy_wdgyl, null));
                                                }
                                                homeList.add(new HomeGridBean(
                                                        "慧创社区", R.drawable.sy_wsq, null));
                                                homeList.add(new HomeGridBean(
                                                        "现货资源", R.drawable.sy_xhzy, null));
                                                homeList.add(new HomeGridBean("通讯录", R.drawable.sy_txl, new Intent(context, ContactsAct.class)));
                                                homeList.add(new HomeGridBean("签到", R.drawable.sy_qd, new Intent(context, SignInActivity.class)));
                                                homeList.add(new HomeGridBean("新功能", R.drawable.sy_xgn, new Intent(context, GuideActivity.class).putExtra("comefrom", "newfunction")));
                                                homeNewGridAdapter.setList(homeList);
                                            } else if ("HTQR".equals(str)) {
                                                Utils.saveModeHTQR(context, Utils.getUserId(context));
                                            } else if ("XDQR".equals(str)) {
                                                Utils.saveModeXDQR(context, Utils.getUserId(context));
                                            } else if ("WHXYL".equals(str)) {
                                                Utils.saveModeWHXYL(context, Utils.getUserId(context));
                                            } else if ("NXDDCL".equals(str)) {
                                                Utils.saveModeNXDDCL(context, Utils.getUserId(context));
                                            } else if ("XDCS".equals(str)) {
                                                Utils.saveModeXDCS(context, Utils.getUserId(context));
                                            } else if ("JGSP".equals(str)) {
                                                Utils.saveModeJGSP(context, Utils.getUserId(context));
                                            } else if ("CJG".equals(str)) {
                                                Utils.saveModeCJG(context, Utils.getUserId(context));
                                            } else if ("YYKJCL".equals(str)) {
                                                Utils.saveModeYYKJCL(context, Utils.getUserId(context));
                                            } else if ("JSXYSP".equals(str)) {
                                                Utils.saveModeJSXYSP(context, Utils.getUserId(context));
                                            } else if ("DDCL".equals(str)) {
                                                Utils.saveModeDDCL(context, Utils.getUserId(context));
                                            } else if ("CWL".equals(str)) {
                                                Utils.saveModeCWL(context, Utils.getUserId(context));
                                                // Code CWL rebuilds the second row with an extra
                                                // "查物流" tile. That tile has no intent and no case in
                                                // onItemClick.
                                                homeSecondList.clear();
                                                homeSecondList.add(new HomeGridBean("查合同", R.drawable.sy_htcx, new Intent(context, CommonQueryAct.class)));
                                                homeSecondList.add(new HomeGridBean("查性能", R.drawable.sy_cbq, new Intent(context, Product_FanWeiActOld.class)));
                                                homeSecondList.add(new HomeGridBean("扫一扫", R.drawable.scan_icon, new Intent(context, CaptureActivity.class)));
                                                homeSecondList.add(new HomeGridBean("查物流", R.drawable.check_logistics, null));
                                                homeSecondList.add(new HomeGridBean("宝钢慧选材", R.drawable.index_select, null));
                                                homeSecondGridAdapter.setList(homeSecondList);
                                            } else if ("WDGYL".equals(str)) {
                                                // Code WDGYL rebuilds the main grid with the
                                                // supply-chain tile. The spot-resource tile is added
                                                // only if code "342" was saved earlier in this loop.
                                                Utils.saveModeWDGYL(context, Utils.getUserId(context));
                                                homeList.clear();
                                                homeList.add(new HomeGridBean(
                                                        "慧创有礼", R.drawable.sy_gift, null));
                                                homeList.add(new HomeGridBean("智慧供应链", R.drawable.sy_wdgyl, null));
                                                homeList.add(new HomeGridBean(
                                                        "慧创社区", R.drawable.sy_wsq, null));
                                                if (!"".equals(Utils.getModelUrl_XHZY(context))) {
                                                    homeList.add(new HomeGridBean(
                                                            "现货资源", R.drawable.sy_xhzy, null));
                                                }
                                                homeList.add(new HomeGridBean("通讯录", R.drawable.sy_txl, new Intent(context, ContactsAct.class)));
                                                homeList.add(new HomeGridBean("签到", R.drawable.sy_qd, new Intent(context, SignInActivity.class)));
                                                homeList.add(new HomeGridBean("新功能", R.drawable.sy_xgn, new Intent(context, GuideActivity.class).putExtra("comefrom", "newfunction")));
                                                homeNewGridAdapter.setList(homeList);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any parse error ends the loop. Flags and tile lists already updated
                            // by earlier codes keep their new values.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(AppErr err) {
                        // A failure is only printed. All module flags stay at the "" they were
                        // reset to.
                        System.out.println(err);
                    }
                });
    }

    /**
     * Handles the unlock-close broadcast by querying the user type through RecommendDataMgr. The
     * results are read into locals inside the callback.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AppActions.ACTION_UNLOCK_CLOSE)) {
                RecommendDataMgr dataMgr = new RecommendDataMgr();
                dataMgr.getUserType(IndexAct.this, new NetCallBack() {
                    @Override
                    public void onSucess(Object result) {
                        // The "activityconfig" preferences are keyed by user id. An empty stored
                        // value is the only case in which the reply is read as a String.
                        SharedPreferences isShow = IndexAct.this.getSharedPreferences("activityconfig", Context.MODE_PRIVATE);
                        if ("".equals(isShow.getString(Utils.getUserId(IndexAct.this), ""))) {
                            String data = (String) result;
                        }
                        ExitApplication application = (ExitApplication) IndexAct.this.getApplicationContext();
                    }

                    @Override
                    public void onFail(AppErr err) {
                    }
                });
            }
        }
    }
}
