/*
 * Shows the user's "me" screen: the avatar and name, menu rows that open other screens or only log
 * an operation, switches for home-page push and fingerprint unlock, and a logout flow. onCreate
 * registers this activity for MineContactInfo responses and builds the views. Each onResume sends
 * a MineContactInfo request, and success() keeps the returned data for the profile row and evicts
 * the cached avatar. The push switch is saved under "homeShow" only after the server accepts it,
 * and a failed request flips the switch back. Logout clears the session, caches and preferences,
 * reports the exit through exitApp, and opens the login screen.
 */
package com.renrirex.commerceonline.tuijian.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.bean.AppConstants;
import com.renrirex.commerceonline.chat.MyChatListAc;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ComBaseActivity;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.gesturepwd.act.CreateGesturePasswordActivity;
import com.renrirex.commerceonline.gesturepwd.dataMgr.GesturePwdDBService;
import com.renrirex.commerceonline.login.activity.GTXLoginActivity;
import com.renrirex.commerceonline.tuijian.dataMgr.RecommendDataMgr;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.renrirex.commerceonline.utils.ToastUtil;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.iplat4mandroid.login.UserSession;
import com.google.gson.Gson;
import com.velnevik.icolleague2.cmp.mine.activity.MineInfoActivity;
import com.velnevik.icolleague2.cmp.mine.service.request.MineContactInfo;
import com.velnevik.icolleague2.common.MainActivity;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.cmp.message.ContactDetailNewBean;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the title button and the menu rows, and as the NetWorkCallback
 * that receives the MineContactInfo reply requested in onResume.
 */
public class HomeSActivity extends ComBaseActivity implements View.OnClickListener,
        NetWorkCallback {

    private ImageButton title_left_button;
    private RelativeLayout home_relative_layout_one, home_relative_layout_a, home_relative_layout_b,
            home_relative_layout_c, home_relative_layout_d,
            home_relative_layout_e, home_relative_layout_f, home_relative_layout_push,
            home_relative_layout_total;
    private TextView title_name;
    private TextView home_s_textname;
    /**
     * Static, so it is shared by every instance; initView adds each new instance to it.
     */
    public static List<Activity> list = new ArrayList<Activity>();
    private String inputReferee;
    private ExitApplication application;
    private ImageView personal_icon;
    /**
     * Profile data from the latest successful MineContactInfo reply. It stays null until that
     * reply arrives and is passed as the USER_INFO extra when the profile row is tapped.
     */
    private ContactDetailNewBean.DataEntity data;
    /**
     * Both are read from the application in initView. myCredit "1" keeps the two score rows
     * visible, and type picks which screen row a opens.
     */
    private String myCredit, type;
    private Button btn_exitLogin;
    Switch sw_tuisong;
    /**
     * Holds the stored "homeShow" value. Null, empty or "1" all count as push enabled.
     */
    String openSwitch = "";
    /**
     * True only while onFailure resets sw_tuisong, so the switch listener returns early instead of
     * sending another request.
     */
    boolean revertSwitch;
    RelativeLayout rl_finger;
    Switch sw_finger;
    /**
     * Holds the stored "FingerPrint" value. Any non-empty value counts as enabled.
     */
    private String openFingerPrint = "";

    /**
     * Empties the "indexList" preference and closes this screen.
     */
    void clearHome(View v) {
        PreferencesUtil.setPreferences(context, "indexList", "");
        finish();
    }

    /**
     * Gets this package's launch intent and adds FLAG_ACTIVITY_CLEAR_TOP, so activities stacked
     * above the launch activity are closed when it is started.
     */
    private void restartApp() {
        Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Sends a GET request asking the portal to drop a cached key built as "gtxAuthority_" + user
     * id + "_" + seg_no; for example, user 1001 with seg_no 00 gives gtxAuthority_1001_00. IS_TEST
     * picks the test or production host.
     */
    void clearCache() {
        String url;
        if (ConstantData.IS_TEST) {
            url = "http://test-www.portal.example/portal/redis/removeRedisByKey?key="+
                "gtxAuthority_" + Utils.getUserId(getApplicationContext()) + "_" +
                Utils.getSeg_no(getApplicationContext());
        } else {
            url = "http://www.portal.example/portal/redis/removeRedisByKey?key="+
                "gtxAuthority_" + Utils.getUserId(getApplicationContext()) + "_" +
                Utils.getSeg_no(getApplicationContext());
        }
        LogUtil.showLargeLog("url = " + url);
        // The loading dialog is dismissed in onSuccess, onError and onCancelled, and again in
        // onFinished, so it is dismissed twice on every path.
        final LoadingDialog dialog = LoadingDialog.getInstance(HomeSActivity.this);
        dialog.show();
        org.xutils.http.RequestParams entity = new org.xutils.http.RequestParams(url);
        //不缓存
        entity.setCacheMaxAge(0);
        org.xutils.x.http().get(entity, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                LogUtil.showLargeLog("result = " + result);
                // Success is a substring test: any response text containing "200" counts. Only
                // then is the home fragment flagged to reload and this screen closed. Any other
                // result just dismisses the dialog, with no message.
                if (result.contains("200")) {
                    ToastUtil.showShort(getApplicationContext(), "刷新权限成功");
                    ConstantData.refreshIndexFragment = true; //需要刷新首页fragment获取数据
                    finish();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                dialog.dismiss();

            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is keyed by the MineContactInfo class, so success() and fail() receive only
        // those responses. It is paired with removeObserver in onDestroy.
        NetWorkObserver.getInstance().addObserver(this, MineContactInfo.class);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so the profile data is fetched again after returning from other
        // screens. The reply comes to success(), which moves the parsing onto the UI thread.
        NetWork.getInstance().sendRequest(new MineContactInfo(CacheUtil.getInstance().getUserId()));
    }

    @Override
    protected void onDestroy() {
        // Removes the observer that onCreate registered.
        NetWorkObserver.getInstance().removeObserver(this, MineContactInfo.class);
        super.onDestroy();
    }

    /**
     * Opens the screen for creating a gesture password and closes this one.
     */
    void reGesture(View v) {
        Intent i = new Intent(this, CreateGesturePasswordActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * 代办事项
     */
    void message(View v) {
        // Builds the to-do list address with the login token as access_token and the user id as
        // staffId. IS_TEST picks the host, and the page opens in CommonPlatformWebViewAct.
        String url;
        if (ConstantData.IS_TEST) {
            url = "http://test-www.portal.example/portal/common/todoItem/todoItemList" +
                    "?access_token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(this);
        } else {
            url = "http://www.portal.example/portal/common/todoItem/todoItemList" +
                    "?access_token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(this);
        }
        // 打开网页
        Intent intent = new Intent(this, CommonPlatformWebViewAct.class);
        intent.putExtra("url", url);
        intent.putExtra("isTranslucentStatus", true);
        startActivity(intent);
    }

    private void initView() {
        // Binding runs first because sw_tuisong, rl_finger and sw_finger are used right after it
        // without any findViewById call in this file.
        ButterKnife.bind(this);
        //首页推送开关
        openSwitch = PreferencesUtil.getStringPreferences(context, "homeShow");
        LogUtil.showLargeLog("openSwitch=" + openSwitch);
        // A user who never changed the switch (null or empty value) sees it on. The checked state
        // is set before the listener is attached, so this initial state sends no request.
        if (openSwitch == null || openSwitch.equals("1") || openSwitch.equals("")) {
            sw_tuisong.setChecked(true);
        } else {
            sw_tuisong.setChecked(false);
        }
        sw_tuisong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (revertSwitch) {
                    return;
                }
                // The switch moves at once, but "homeShow" is written only when indexMessageOpen
                // gets an accepted reply.
                if (isChecked) {
                    indexMessageOpen("1");
                } else {
                    indexMessageOpen("0");
                }
            }
        });

        list.add(this);
        // The cast requires the app's Application object to be an ExitApplication; inputReferee,
        // myCredit and type come from it.
        application = (ExitApplication) getApplication();
        inputReferee = application.getInputReferee();
        myCredit = application.getMyCredit();
        type = application.getType();
        title_left_button = (ImageButton) findViewById(R.id.title_left_button);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("我");
        home_s_textname = (TextView) findViewById(R.id.home_s_textname);
        title_left_button.setOnClickListener(this);
        personal_icon = (ImageView) findViewById(R.id.personal_icon);
        // Builds the avatar address from the configured scheme, IM host, port and user id. The
        // current-time timestamp makes each address different, so the image loader does not serve
        // an older cached picture for it.
        ImageLoader.getInstance().displayImage(
                ServerConfig.getInstance().netType + "://"
                        + ConfigUtil.getInst().getImHost()
                        + ":" + ServerConfig.getInstance().httpPort
                        + "/icolleague-web/file/headpic/"
                        + CacheUtil.getInstance().getUserId() + "?req=usr&timestamp="
                        + System.currentTimeMillis(), personal_icon,
                AppConstants.USER_AVATAR_OPTIONS,
                AppConstants.animateFirstListener);
        home_s_textname.setText(Utils.getUserName(this));


        home_relative_layout_one = (RelativeLayout) this.findViewById(R.id.home_relative_layout_one);
        home_relative_layout_a = (RelativeLayout) this.findViewById(R.id.home_relative_layout_a);
        home_relative_layout_b = (RelativeLayout) this.findViewById(R.id.home_relative_layout_b);
        home_relative_layout_c = (RelativeLayout) this.findViewById(R.id.home_relative_layout_c);
        home_relative_layout_d = (RelativeLayout) this.findViewById(R.id.home_relative_layout_d);
        home_relative_layout_e = (RelativeLayout) this.findViewById(R.id.home_relative_layout_e);
        home_relative_layout_f = (RelativeLayout) this.findViewById(R.id.home_relative_layout_f);
        home_relative_layout_push = (RelativeLayout) this.findViewById(R.id.home_relative_layout_push);
        home_relative_layout_total = (RelativeLayout) this.findViewById(R.id.home_relative_layout_total);

        // An inputReferee of "2" hides row a.
        if ("2".equals(inputReferee)) {
            home_relative_layout_a.setVisibility(View.GONE);
        }
        // Any myCredit other than "1", including null, hides both the monthly score row and the
        // history score row.
        if (!"1".equals(myCredit)) {
            home_relative_layout_b.setVisibility(View.GONE);
            home_relative_layout_total.setVisibility(View.GONE);
        }

        home_relative_layout_one.setOnClickListener(this);
        home_relative_layout_a.setOnClickListener(this);
        home_relative_layout_b.setOnClickListener(this);
        home_relative_layout_c.setOnClickListener(this);
        home_relative_layout_d.setOnClickListener(this);
        home_relative_layout_e.setOnClickListener(this);
        home_relative_layout_f.setOnClickListener(this);
        home_relative_layout_total.setOnClickListener(this);
        home_relative_layout_push.setOnClickListener(this);

        //Android M以上才显示指纹解锁设置
        openFingerPrint = PreferencesUtil.getStringPreferences(context, "FingerPrint");
        // Below Android M the fingerprint row keeps its layout visibility and sw_finger gets no
        // listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rl_finger.setVisibility(View.VISIBLE);
            LogUtil.showLargeLog("FingerPrint="+openFingerPrint);
            // Any non-empty stored value turns the switch on. This happens before the listener is
            // attached, so restoring the state shows no dialog.
            if (openFingerPrint != null && !openFingerPrint.equals("")) {
                sw_finger.setChecked(true);
            } else {
                sw_finger.setChecked(false);
            }
            sw_finger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Turning the switch on asks for confirmation. OK stores "1" and Cancel stores
                    // "", which turns the switch back off. setCancelable(false) forces one of the
                    // two, so the switch and the preference always end up matching.
                    if (isChecked) {
                        new AlertDialog.Builder(context)
                                .setTitle("提示").setIcon(R.drawable.icon_zhq)
                                .setMessage("确认您手机支持指纹解锁功能，并且您已录入指纹。" +
                                        "如果未录入指纹，或没有开启系统的指纹解锁功能，" +
                                        "无法正常使用。")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        fingerPrint("1");
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        fingerPrint("");
                                        dialog.dismiss();
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    } else {
                        // Turning the switch off stores "" straight away, with no dialog.
                        fingerPrint("");
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id of the tapped row or button.
        int id_ = v.getId();


        switch (id_) {
            case R.id.title_left_button:
                finish();
                break;
            case R.id.home_relative_layout_one:
                Intent intent3 = new Intent(this, MineInfoActivity.class);
                intent3.putExtra("USER_INFO", data);
                // data may still be null here if the MineContactInfo reply has not arrived yet.
                startActivityForResult(intent3, 123);
                break;
            case R.id.home_relative_layout_a:
                // type "1", "2" or "3" opens a different screen. Any other value, including null,
                // does nothing.
                if ("1".equals(type)) {
                    Intent intent = new Intent(this, OldUserActivity.class);
                    startActivity(intent);
                } else if ("2".equals(type)) {
                    Intent intent = new Intent(this, CommendatoryCodeActivity.class);
                    startActivity(intent);
                } else if ("3".equals(type)) {
                    Intent intent = new Intent(this, EnviteManMessageActivity.class);
                    intent.putExtra("name", application.getMyReferee());
                    startActivity(intent);
                }
                break;
            case R.id.home_relative_layout_b:
                dbHelper.insertOperation("我"
                        , "查看本月积分和排名", "");
                Intent intent1 = new Intent(this, SunCameCourtesyAct.class);
                // The page address goes through the static SunCameCourtesyAct.url field rather
                // than an extra, so it must be set before startActivity. It is the share base plus
                // the JFPH path and ?workNumber= with the user id.
                SunCameCourtesyAct.url = ConstantData.RECOMMEND_SHARE_URL + RecommendDataMgr.JFPH
                        + "?workNumber=" + Utils.getUserId(this);
                startActivity(intent1);
                break;
            case R.id.home_relative_layout_total:
                dbHelper.insertOperation("我"
                        , "查看历史积分和排名", "");
                Intent intent2 = new Intent(this, SunCameCourtesyAct.class);
                // Same pattern as row b, using the HISTORY path in place of JFPH.
                SunCameCourtesyAct.url = ConstantData.RECOMMEND_SHARE_URL + RecommendDataMgr.HISTORY
                        + "?workNumber=" + Utils.getUserId(this);
                startActivity(intent2);
                break;
            case R.id.home_relative_layout_c:
                // Rows c to f only record an operation entry; they open no screen.
                dbHelper.insertOperation("我"
                        , "我的收藏", "");
                break;
            case R.id.home_relative_layout_d:
                dbHelper.insertOperation("我"
                        , "我的消息", "");
                break;
            case R.id.home_relative_layout_e:
                dbHelper.insertOperation("我"
                        , "我下载的文件", "");
                break;
            case R.id.home_relative_layout_f:
                dbHelper.insertOperation("我"
                        , "我上传的文件", "");
                break;
            case R.id.home_relative_layout_push:
                // 推送消息
                Intent intent5 = new Intent(context,
                        MyChatListAc.class);
                // Opens the chat list with a "type" extra of "1".
                intent5.putExtra("type", "1");
                startActivity(intent5);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the avatar with a new timestamp and the name each time the screen comes back,
        // since another screen may have changed them.
        ImageLoader.getInstance().displayImage(
                ServerConfig.getInstance().netType + "://"
                        + ConfigUtil.getInst().getImHost()
                        + ":" + ServerConfig.getInstance().httpPort
                        + "/icolleague-web/file/headpic/"
                        + CacheUtil.getInstance().getUserId() + "?req=usr&timestamp="
                        + System.currentTimeMillis(), personal_icon,
                AppConstants.USER_AVATAR_OPTIONS,
                AppConstants.animateFirstListener);
        home_s_textname.setText(Utils.getUserName(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recommend_home_s;
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void saveLog() {
        // Records a visit to the personal info screen in the operation log.
        dbHelper.insertOperation("我"
                , "个人信息", "");
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    public String getWinTitle() {
        return "";
    }

    @Override
    protected void findViews() {
        // Only the logout button is looked up here. setViewsShow attaches its listener, so this
        // lookup must run first.
        btn_exitLogin = (Button) findViewById(R.id.btn_exitLogin);
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void setViewsShow() {
        btn_exitLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks for confirmation before logging out; "否" (No) has no listener and only
                // closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeSActivity.this);
                builder.setTitle("提示");
                builder.setIcon(getResources().getDrawable(ConstantData.getAppIcon()));
                builder.setMessage("是否退出登录？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // If any step in this block throws, the rest of the block is skipped, but
                        // the logout still goes on from exitApp.
                        try {

                            //在退出时，清除缓存的信息
                            UserSession.setUserSessionNull();
                            //断开消息通道
                            if (ICContext.getInstance().getMessageController() != null) {
                                ICContext.getInstance().getMessageController().disConnection();
                            }
                            // Clears the token, user id, Chinese name and network flag held in
                            // CacheUtil.
                            CacheUtil.getInstance().clearToken();

                            //清缓存工具类保存的userID
                            CacheUtil.getInstance().setUserId("");
                            //清缓存工具类保存的中文名
                            CacheUtil.getInstance().setChineseName("");
                            CacheUtil.getInstance().setNetWorkAvailable(false);


                            //关闭数据库
                            ICContext.getInstance().getAppStoreController().closeDB();
                            //清除邮件信息
                            if (ICContext.getInstance().getmICEmailController() != null) {
                                ICContext.getInstance().getmICEmailController()
                                        .clearAllEmailAccount(context);
                            }
                            //清除指纹设置
                            fingerPrint("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // exitApp and deleteGesturePwd both read the current user id, so they must
                        // run before Utils.saveUserId clears it.
                        exitApp();
                        //当点击注销时，删除用户所对应的手势密码的数据库数据
                        GesturePwdDBService.deleteGesturePwd(Utils
                                .getUserId(context));
                        //清除工号
                        Utils.saveUserId(context, "");
                        //保存密码设置为""
                        getSharedPreferences("loginInfo", MODE_PRIVATE)
                                .edit().putString("pwd", "").commit();
                        // Clears the saved password and the isCheck flag in "loginInfo" through
                        // two separate commits.
                        getSharedPreferences("loginInfo", MODE_PRIVATE)
                                .edit().putBoolean("isCheck", false)
                                .commit();
                        //跳转到登录界面
                        Intent intent = new Intent(HomeSActivity.this,
                                GTXLoginActivity.class);
                        startActivity(intent);
                        finish();
                        // Closes the main screen through its static reference, then calls the
                        // application's exit.
                        MainActivity.self.finish();
                        ExitApplication.getInstance(HomeSActivity.this).exit();
                        // Clears the "saveIndex" and "homeIronList" preferences after the exit
                        // call.
                        PreferencesUtil.setPreferences(context, "saveIndex", null);
                        PreferencesUtil.setPreferences(context, "homeIronList", null);
                    }
                });
                builder.setNegativeButton("否", null);
                builder.create().show();

            }
        });
    }

    /**
     * 退出应用
     */
    public void exitApp() {
        // Builds the exit report as JSON text by hand, e.g.
        // {"workNumber":"1001","systemType":"GTX","deviceId":"abc","deviceType":"android","version":"2.3"}.
        // version stays "" if the package lookup fails.
        String version = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String deviceId = BaseTools.getDeviceId(this);
        StringBuffer buffer = new StringBuffer();
        buffer.append("{\"");
        buffer.append("workNumber").append("\":\"").append(Utils.getUserId(this))
                .append("\",\"");
        buffer.append("systemType").append("\":\"").append("GTX")
                .append("\",\"");
        buffer.append("deviceId").append("\":\"").append(deviceId).append("\",\"");
        buffer.append("deviceType").append("\":\"").append("android").append("\",\"");
        buffer.append("version").append("\":\"").append(version).append("\"}");
        // Sends the report as the "exit" call to EXITAPP_URL. Both callbacks clear "indexList", so
        // it is emptied whether or not the server call succeeds.
        NetEngine.getInstance().send("http://webService.server.passwd.operatingPlatform.service.example"
                , "exit", ConstantData.EXITAPP_URL, buffer.toString(), new NetCallBack() {
                    @Override
                    public void onSucess(Object result) {
                        System.out.println(result);
                        PreferencesUtil.setPreferences(context, "indexList", "");
                    }

                    @Override
                    public void onFail(AppErr e) {
                        PreferencesUtil.setPreferences(context, "indexList", "");
                    }
                });
    }

    /**
     * 网络请求成功返回该方法
     *
     * @param responseString 返回成功的字符串
     */
    @Override
    public void success(final String responseString, Response response, Object... agrs) {
        // Only handles a non-empty body whose request tag reads "MineContactInfo". A null request
        // tag throws here, and the outer catch only prints the error.
        try {
            Request request = response.request();
            if (request != null) {
                if (!TextUtils.isEmpty(responseString)) {
                    if (TextUtils.equals(request.tag().toString(), "MineContactInfo")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Gson gson = new Gson();
                                    ContactDetailNewBean user = gson.fromJson(responseString, ContactDetailNewBean.class);
                                    // A reply that parses but has success false shows a failure
                                    // toast. A body that cannot be parsed only prints the
                                    // exception.
                                    if (user != null && user.success) {
                                        data = user.data;
                                        //头像和名字保存
                                        initUserInfoData(data);
                                    } else {
                                        DialogUtil.showToast(HomeSActivity.this, "请求失败");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 网络请求接口返回失败的处理
     */
    @Override
    public void fail(final int errorCode, String errorString, Object... agrs) {
        // Closes any progress dialog on the UI thread and shows no message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.getInstance().cancelProgressDialog();
            }
        });
    }

    /**
     * Stores the returned name in CacheUtil and removes the contact avatar address from the image
     * loader's disk and memory caches, so the next load fetches it again.
     */
    private void initUserInfoData(ContactDetailNewBean.DataEntity data) {
        String imgUrl = ConfigUtil.getInst().getDownloadContactHeadUrl(data.userId);
        CacheUtil.getInstance().setChineseName(data.userName);
        //清缓存头像
        DiskCacheUtils.removeFromCache(imgUrl, ImageLoader.getInstance().getDiskCache());
        MemoryCacheUtils.removeFromCache(imgUrl, ImageLoader.getInstance().getMemoryCache());
    }

    /**
     * 指纹的设置
     */
    private void fingerPrint(String value) {
        // Saves the value first, then syncs the switch. "" turns it off, "1" turns it on, and any
        // other value is only stored. When setChecked changes the state, the listener runs again;
        // for example, after Cancel, fingerPrint("") unchecks the switch, the listener calls
        // fingerPrint("") once more, and that call changes nothing, so it stops there.
        PreferencesUtil.setPreferences(context, "FingerPrint", value);
        switch (value) {
            case "":
                sw_finger.setChecked(false);
                break;
            case "1":
                sw_finger.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * 是否接收首页消息推送
     * @param status 1推送消息，0不推送消息
     */
    private void indexMessageOpen(final String status) {
        // Posts workNumber, status and token to updHomeShowStatus under PLATFORM_URL.
        LogUtil.showLargeLog("status=" + status);
        String url = "";
        if (ConstantData.IS_TEST) {
            url = ConstantData.PLATFORM_URL + "/OperatingPlatform/home/updHomeShowStatus";
        } else {
            url = ConstantData.PLATFORM_URL + "/OperatingPlatform/home/updHomeShowStatus";
        }
        AsyncHttpClient client = new AsyncHttpClient();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("workNumber", Utils.getUserId(context));
        params.put("status", status);
        params.put("token", Utils.getLoginToken());
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                LogUtil.showLargeLog("首页推送开关=" + result);
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    // Only a JSON status of "1" stores "homeShow" and sets the switch, which
                    // normally already matches, so the listener does not run again. Any other
                    // status stores nothing and leaves the switch where the user put it. A missing
                    // status key throws a JSONException, which is caught and printed.
                    if (object.getString("status").equals("1")) {
                        PreferencesUtil.setPreferences(context, "homeShow", status);
                        switch (status) {
                            case "0":
                                sw_tuisong.setChecked(false);
                                break;
                            case "1":
                                sw_tuisong.setChecked(true);
                                break;
                            default:
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                revertSwitch = true;
                // Turns the switch back to the opposite of the requested status: a failed "1"
                // unchecks it, and a failed "0" checks it. revertSwitch is true around this call
                // so the listener sends no new request.
                sw_tuisong.setChecked(!"1".equals(status));
                revertSwitch = false;
            }
        });
    }

}
