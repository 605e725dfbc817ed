/*
 * Hosts one web page in the base X5 web activity, configured through Intent extras that onCreate
 * reads before calling super.onCreate; afterwards it applies the title and appends login token and
 * user id query parameters to the URL. The base class then calls the overridden hooks for
 * orientation, title-bar layout, the left and right buttons, getUrl and finishLoadUrl. The left
 * button and the back key share one policy. Depending on the flags and on backWhere, back closes
 * the page, steps back in web history, runs the page's PhoneWebMgr.goBack script, or restarts a
 * fresh landscape copy of this activity. The right button opens either a share and email popup or
 * a BOC chooser whose selection loads a module page into the same web view.
 */
package com.renrirex.commerceonline.webview;

import android.net.Uri;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.bean.HomeScrollBean;
import com.renrirex.commerceonline.businessconfirmation.act.OtherDetailCanGoAc;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.splash.StartActivity;
import com.renrirex.commerceonline.widget.ComplainPopSendEmailAndShareWindow;
import com.renrirex.commerceonline.yhyb.widget.ShareContent;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 通用平台的WebView，通过Intent传入title和url
 */
public class CommonPlatformWebViewAct extends BasePlatformWebViewX5Activity {

    /**
     * When true, both the left button and the back key finish this activity at once, skipping web
     * history and backWhere handling.
     */
    public boolean allClose;//左侧返回全部关闭
    private boolean hideTitleBar;//隐藏标题栏
    /**
     * onCreate overwrites this with the WINDOWORIENTATION extra, which is null when absent; the
     * orientation hooks compare the literal first, so null behaves like the default.
     */
    public String windowOrientation = "0";//"1"为横屏，"2"为随传感器旋转，其他为默认
    /**
     * Checked in onBackPressed after allClose, so the back key still closes the page when allClose
     * is set; otherwise the key is ignored entirely.
     */
    private boolean isLimitGoBack = false;// 是否限制按键返回无效
    private boolean back = false;
    private boolean isShowRightMore;//是否显示更多
    /**
     * Checked after isShowRightMore in setRightButton, so when both flags are set the BOC icon and
     * listener replace the "more" ones.
     */
    private boolean isShowBocRight;//是否显示BOC切换按钮
    private boolean isTranslucentStatus;
    /**
     * Taken from the "bocList" extra with its first entry removed in onCreate, then handed to the
     * chooser popup; while null, the BOC button click does nothing.
     */
    private List<HomeScrollBean.ObjectBean.BocListBean> all_boc;//boc列表业务

    String staffId;
    String token;
    /**
     * The last file saved by downLoadFileAndSendEmail; deleteFile removes it before the next
     * download, when the left button is set up and on back press.
     */
    public File f;


    /**
     * Extra keys read in onCreate; this class also uses them when it relaunches itself from
     * backWhere.
     */
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String ALLCLOSE = "allClose";
    public static final String HIDETITLEBAR = "hideTitleBar";
    public static final String WINDOWORIENTATION = "windowOrientation";

    public static final String ISLIMITGOBACK = "isLimitGoBack";//控制页面不能按返回键返回
    public boolean isShowTop = false;//是否隐藏顶部栏
    public static final String ISSHOWTIO = "isShowTop";//是否隐藏顶部栏

    public static final String ISSHOWRIGHTMORE = "isShowRightMore";//是否显示右侧更多
    public static final String ISUSELOCALTITLE = "isUseLocalTitle";//是否使用本地标题
    public static final String ISZOOM = "isZoom";
    public static final String ISTRANSLUCENTSTATUS = "isTranslucentStatus";
    /**
     * Static, so every new instance's onCreate overwrites it for all instances; it becomes null
     * when the "isMap" extra is missing.
     */
    public static String isMap = "";

    /**
     * onCreate never leaves this null: a missing "shareUrl" extra becomes the empty string, so
     * downLoadFileAndSendEmail can call equals on it directly.
     */
    public String shareUrl = "";
     private String title;
    private String url;
    private String type;

    /**
     * 分享WebView
     */
    public void showShare(TextView v){
        // The share content uses the trimmed text currently shown in the title bar, shareUrl and
        // an empty body, and the popup is anchored to the tapped view.
        LogUtil.showLargeLog("shareUrl = "+shareUrl);
        ShareContent shareContent = new ShareContent();
        shareContent.setContent("");
        shareContent.setTitle(winTitle.getText().toString().trim());
        shareContent.setUrl(shareUrl);
        PopupWindowUtils.showPopupWindow_YGB(context, v, shareContent);
    }


    /**
     * Records the downloaded file so deleteFile can remove it later.
     */
    public void setFile(File f) {
        this.f = f;
    }

    /**
     * 删除已下载的文件
     */
    public void deleteFile(){
        // Does nothing when no file was recorded or it is already gone; f is not cleared, so later
        // calls only re-check exists().
        if(f != null && f.exists()){
            f.delete();
        }
    }
    /**
     * 下载分享文件到本地，并作为附件发送邮件
     */
    public void downLoadFileAndSendEmail() {
        // Holds the single downloaded path that is passed to the email controller as the
        // attachment list; the callback captures it.
        ArrayList<String> paths = new ArrayList<>();
        // startsWith("http") accepts both http and https; an empty URL or any other scheme returns
        // without a message.
        if (!shareUrl.equals("") && shareUrl.startsWith("http")) {
            // "mounted" is the value of Environment.MEDIA_MOUNTED; without mounted external
            // storage the method returns silently.
            if (Environment.getExternalStorageState().equals("mounted")) {
                final ProgressDialog mProgressDialog = new ProgressDialog(this);
                // The target folder is a fixed subdirectory of external storage, ending in a
                // separator; the path is passed to xUtils as the save path.
                String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "zhq_share" + File.separator;
                File dir = new File(rootPath);
                if (!dir.exists()){
                    // mkdir creates only this last level, whose parent is the external storage
                    // root that the mounted check already required.
                    dir.mkdir();
                }
                // Removes the previous download before fetching a new one, so successive shares
                // don't pile up files in the folder.
                deleteFile();
                final RequestParams requestParams = new RequestParams(shareUrl);
                requestParams.setSaveFilePath(rootPath);
                requestParams.setAutoRename(true);
                x.http().get(requestParams, new Callback.ProgressCallback<File>() {
                    @Override
                    public void onCancelled(Callback.CancelledException cancelledException) {
                        // Cancel, error and success each dismiss the dialog, and onFinished
                        // dismisses it again; dismissing a dialog that is no longer showing has no
                        // effect.
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        mProgressDialog.dismiss();
                        Toast.makeText(CommonPlatformWebViewAct.this, "下载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinished() {
                        mProgressDialog.dismiss();
                    }


                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        // Configures and shows the dialog on every progress callback, not once up
                        // front. The byte counts are cast to int, so sizes above Integer.MAX_VALUE
                        // (about 2 GB) do not fit the progress range.
                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        mProgressDialog.setMessage("正在下载中......");
                        mProgressDialog.show();
                        mProgressDialog.setMax((int) total);
                        mProgressDialog.setProgress((int) current);
                    }

                    @Override
                    public void onSuccess(File result) {
                        // On success the file is recorded for later deletion, and the mail
                        // composer opens with the title-bar text as subject, an empty body, a
                        // single empty recipient and the file attached.
                        LogUtil.showLargeLog("path = "+result.getAbsolutePath());
                        setFile(result);
                        paths.add(result.getAbsolutePath());
                        ICContext.getInstance().getmICEmailController().sendEmail(CommonPlatformWebViewAct.this, winTitle.getText().toString().trim(),"",
                                new String[] { "" }, null, null, paths);
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onWaiting() {
                    }

                    @Override
                    public void onStarted() {
                    }
                });
            }
        }
    }

    /**
     * 保存当前url
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The stored url already carries the token and user-id parameters that onCreate appended.
        outState.putString("url", url);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

            // After the system destroys and recreates the activity, the page is not rebuilt.
            // super.onCreate must still run, because Android requires it in every onCreate, before
            // the task is cleared and the start screen launched.
            if (savedInstanceState != null) {
                super.onCreate(savedInstanceState);
                // 页面被系统回收后重建时，回到启动页重新开始
                Intent intent = new Intent();
                intent.setClass(context, StartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                finish();
            } else {
                // Every extra is read before super.onCreate, including the inherited
                // isUseLocalTitle and isZoom fields.
                url = getIntent().getStringExtra(URL);
                title = getIntent().getStringExtra(TITLE);
                isMap = getIntent().getStringExtra("isMap");
                allClose = getIntent().getBooleanExtra(ALLCLOSE, false);
                hideTitleBar = getIntent().getBooleanExtra(HIDETITLEBAR, false);
                // For example, "1" gives landscape, "2" follows the sensor, and null or anything
                // else uses the default.
                windowOrientation = getIntent().getStringExtra(WINDOWORIENTATION);
                isLimitGoBack = getIntent().getBooleanExtra(ISLIMITGOBACK, false);
                isShowTop = getIntent().getBooleanExtra(ISSHOWTIO, false);
                isShowRightMore = getIntent().getBooleanExtra(ISSHOWRIGHTMORE,false);
                isShowBocRight= getIntent().getBooleanExtra("isShowBocRight",false);
                // This is an unchecked cast of the serializable extra; it is null when the caller
                // supplied no list.
                all_boc = (List<HomeScrollBean.ObjectBean.BocListBean>) getIntent().getSerializableExtra("bocList");
                // Drops the first entry; for example, a list [A, B, C] reaches the chooser as [B,
                // C]. An empty list stays empty.
                if (all_boc!=null&&all_boc.size()>0){
                    all_boc.remove(0);
                }
                isUseLocalTitle = getIntent().getBooleanExtra(ISUSELOCALTITLE, false);
                isZoom = getIntent().getBooleanExtra(ISZOOM, false);
                if(getIntent().getStringExtra("shareUrl") != null){
                    shareUrl = getIntent().getStringExtra("shareUrl");
                }else{
                    shareUrl = "";
                }
                type = getIntent().getStringExtra("type");
                // The title handling and findViewById calls below come after this call;
                // findViewById needs the content view, which this class never sets itself.
                super.onCreate(savedInstanceState);
                // A null or empty title leaves the title bar and localTitle untouched.
                if (title != null && !"".equals(title)) {
                    winTitle.setText(title);
                    localTitle = title;
                }
                // Keeps the URL without credentials for the log line below.
                String pageUrl = url;
                if (url.contains("?")) {
                url = url+"&token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(context)+"&access_token=" + Utils.getLoginToken()+"&workerNumber=" + Utils.getUserId(context);
                } else {
                url = url+"?token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(context)+"&access_token=" + Utils.getLoginToken()+"&workerNumber=" + Utils.getUserId(context);
                }

                LogUtil.showLargeLog("CommonPlatWeb Url=" + pageUrl);
                // Only one branch applies. A customerService page with hideTitleBar gets fully
                // transparent top and container backgrounds (alpha 00) and no title bar.
                // Otherwise, isShowTop hides the top bar.
                if (hideTitleBar&&url.contains("customerService.html")){
                    findViewById(R.id.ll_top).setBackgroundColor(Color.parseColor("#00000000"));
                    findViewById(R.id.ll_titleBar).setVisibility(View.GONE);
                    findViewById(R.id.ll_container).setBackgroundColor(Color.parseColor("#00000000"));
                }else if (isShowTop) {
                    hideTopBar();
                }
            }
    }


    @Override
    public void setLeftButton(TextView v) {
        super.setLeftButton(v);
        deleteFile();
        if (allClose) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
           LogUtil.showLargeLog("111");
        } else {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A backWhere longer than one character means the page should restart at that
                    // address. The method closes the OtherDetailCanGoAc instance if there is one,
                    // trims the web activity list, finishes this page and opens a new landscape
                    // copy with a fade transition.
                    if (backWhere.length() > 1) {
                        LogUtil.showLargeLog("2222");
                        if (OtherDetailCanGoAc.instance != null) {
                            OtherDetailCanGoAc.instance.finish();
                        }
                        // 关闭除最后一个以外的所有Web页面
                        for (int i = activityList.size() - 1; i >= 0; i--) {
                            if (i != activityList.size() - 1) {
                                activityList.get(i).finish();
                                activityList.remove(i);
                            }
                        }
                        finish();
                        Intent intent = new Intent(context, CommonPlatformWebViewAct.class);
                        // Always appends with "?"; the new instance's onCreate then sees a "?" and
                        // adds its own parameters with "&".
                        intent.putExtra(CommonPlatformWebViewAct.URL, backWhere + "?access_token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(context));
                        intent.putExtra(CommonPlatformWebViewAct.TITLE, "");
                        intent.putExtra(CommonPlatformWebViewAct.WINDOWORIENTATION, "1");
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        return;
                    }
                    // phoneWebMgr.js加载失败，无统一跳转的方法，直接跳转
                    if (isWebPageError) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else
                            finish();
                        LogUtil.showLargeLog("333");
                    }
                    else if (!isWebPageLoaded) {// 网页没有加载完毕，无法调用js方法
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else
                            finish();
                        LogUtil.showLargeLog("444");
                    }
                    else if (!isPhoneWebMgrExit) {// 网页没有加载phoneWebMgr.js，无法调用js统一方法跳转
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else
                            finish();
                        LogUtil.showLargeLog("555");
                    }
                    else {
                        // A javascript: URL runs PhoneWebMgr.goBack() inside the page, so the page
                        // script decides where back leads.
                        webView.loadUrl("javascript:" + "PhoneWebMgr" + ".goBack()");
                        LogUtil.showLargeLog("666");
                    }
                }
            });
        }
    }

    @Override
    protected boolean setWindowOrientation() {
        // Comparing the literal with the field means a null windowOrientation returns false here,
        // and in setWindowOrientationSensor, instead of throwing.
        if ("1".equals(windowOrientation)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setWindowOrientationSensor() {
        if ("2".equals(windowOrientation)) {
            return true;
        }
        return false;
    }


    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setRightButton(final TextView v) {
        // With neither flag set, the right button keeps whatever the base class gave it.
        if (isShowRightMore) {
            v.setBackgroundResource(com.velnevik.email.R.drawable.more_icon);
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ComplainPopSendEmailAndShareWindow popupWindow = new ComplainPopSendEmailAndShareWindow(context, "0", CommonPlatformWebViewAct.this, v);
                    // The four-argument showAsDropDown with gravity exists only from API 19
                    // (KitKat), so on older devices the tap does nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        popupWindow.showAsDropDown(v, 5, 0, 0);
                    }
                }
            });
        }
        if (isShowBocRight) {
            v.setBackgroundResource(R.drawable.supplychain_change_customer);
            // Captured as the popup host because inside the listener "this" refers to the
            // anonymous class.
            BasePlatformWebViewX5Activity activity =this;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vFavourite) {
                    // Without a BOC list the click is ignored.
                    if (all_boc!=null) {
                        PopupWindowUtils.showBocChooserPopupWindow(activity, v, new PopupWindowUtils.OnBocSelectedListener() {
                            @Override
                            public void onSelected(String code, String authoCode, String authoName) {
                                LogUtil.showLargeLog("authoCode = "+authoCode);
                                LogUtil.showLargeLog("code = "+code);
                                LogUtil.showLargeLog("authoName = "+authoName);
                                switch (code) {
                                    case "SCQB":
                                        dbHelper.insertOperation("首页", "BOC", "市场情报");
                                        String scqb = null;
                                        // Unlike the other cases, this uses getLoginToken and the
                                        // marketInformation path with no moduleCode. The staff
                                        // name goes through Uri.encode so non-ASCII names are
                                        // percent-encoded, while authoCode is inserted unencoded.
                                        scqb = ConstantData.IS_TEST ? "https://test-www.portal.example/portal/car/marketInformation?access_token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(getApplicationContext()) + "&authCodes=" + authoCode + "&staffName=" + Uri.encode(Utils.getMyName(getApplicationContext())) : "https://www.portal.example/portal/car/marketInformation?access_token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(getApplicationContext()) + "&authCodes=" + authoCode + "&staffName=" + Uri.encode(Utils.getMyName(getApplicationContext()));
                                        webView.loadUrl(scqb);

                                        LogUtil.showLargeLog("市场情报");
                                        break;
                                    case "BOCCXY":
                                        dbHelper.insertOperation("首页", "BOC", "boccxy");
                                        // This case and each BOC- case below use the bocModule
                                        // path with getToken, and differ only in moduleCode and
                                        // the operation label.
                                        String boccxy = ConstantData.IS_TEST ? "https://test-www.portal.example/portal/car/bocModule?access_token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(getApplicationContext()) + "&staffName=" + Uri.encode(Utils.getMyName(getApplicationContext())) + "&authCodes=" + authoCode + "&workNumber=" + Utils.getUserId(getApplicationContext()) + "&moduleCode=boccxy" : "https://www.portal.example/portal/car/bocModule?access_token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(getApplicationContext()) + "&staffName=" + Uri.encode(Utils.getMyName(getApplicationContext())) + "&authCodes=" + authoCode + "&workNumber=" + Utils.getUserId(getApplicationContext()) + "&moduleCode=boccxy";
                                        webView.loadUrl(boccxy);
                                        LogUtil.showLargeLog("产销研");
                                        break;
                                    case "DSP":
                                        dbHelper.insertOperation("首页", "BOC", "dsp");
                                        // DSP has its own path and sends no moduleCode.
                                        String dsp = ConstantData.IS_TEST ? "https://test-www.portal.example/portal/car/dsp?access_token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(getApplicationContext()) + "&authCodes=" + authoCode + "&workNumber=" + Utils.getUserId(getApplicationContext()) + "&staffName=" + Uri.encode(Utils.getMyName(getApplicationContext())) : "https://www.portal.example/portal/car/dsp?access_token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(getApplicationContext()) + "&authCodes=" + authoCode + "&workNumber=" + Utils.getUserId(getApplicationContext()) + "&staffName=" + Uri.encode(Utils.getMyName(getApplicationContext()));
                                        webView.loadUrl(dsp);
                                        LogUtil.showLargeLog("dsp");
                                        break;
                                    case "BOC-YYFX":
                                        dbHelper.insertOperation("首页", "BOC", "运营分析");
                                        String yyfx = ConstantData.IS_TEST ? "https://test-www.portal.example/portal/car/bocModule?access_token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(getApplicationContext()) + "&staffName=" + Uri.encode(Utils.getMyName(getApplicationContext())) + "&authCodes=" + authoCode + "&workNumber=" + Utils.getUserId(getApplicationContext()) + "&moduleCode=operationsAnalysis" : "https://www.portal.example/portal/car/bocModule?access_token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(getApplicationContext()) + "&staffName=" + Uri.encode(Utils.getMyName(getApplicationContext())) + "&authCodes=" + authoCode + "&workNumber=" + Utils.getUserId(getApplicationContext()) + "&moduleCode=operationsAnalysis";
                                        webView.loadUrl(yyfx);
                                        LogUtil.showLargeLog("运营分析");
                                        break;
                                    case "BOC-DBFX":
                                        dbHelper.insertOperation("首页", "BOC", "对标分析");
                                        String dbfx = ConstantData.IS_TEST ? "https://test-www.portal.example/portal/car/bocModule?access_token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(getApplicationContext()) + "&staffName=" + Uri.encode(Utils.getMyName(getApplicationContext())) + "&authCodes=" + authoCode + "&workNumber=" + Utils.getUserId(getApplicationContext()) + "&moduleCode=benchmarking" : "https://www.portal.example/portal/car/bocModule?access_token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(getApplicationContext()) + "&staffName=" + Uri.encode(Utils.getMyName(getApplicationContext())) + "&authCodes=" + authoCode + "&workNumber=" + Utils.getUserId(getApplicationContext()) + "&moduleCode=benchmarking";
                                        webView.loadUrl(dbfx);
                                        LogUtil.showLargeLog("对标分析");
                                        break;
                                    case "BOC-ZJGL":
                                        dbHelper.insertOperation("首页", "BOC", "资金管理");
                                        String zjgl = ConstantData.IS_TEST ? "https://test-www.portal.example/portal/car/bocModule?access_token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(getApplicationContext()) + "&staffName=" + Uri.encode(Utils.getMyName(getApplicationContext())) + "&authCodes=" + authoCode + "&workNumber=" + Utils.getUserId(getApplicationContext()) + "&moduleCode=fundManagement" : "https://www.portal.example/portal/car/bocModule?access_token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(getApplicationContext()) + "&staffName=" + Uri.encode(Utils.getMyName(getApplicationContext())) + "&authCodes=" + authoCode + "&workNumber=" + Utils.getUserId(getApplicationContext()) + "&moduleCode=fundManagement";
                                        webView.loadUrl(zjgl);
                                        LogUtil.showLargeLog("资金管理");
                                        break;
                                    case "BOC-FKGL":
                                        dbHelper.insertOperation("首页", "BOC", "风控管理");
                                        String fkglurl = ConstantData.IS_TEST ? "https://test-www.portal.example/portal/car/bocModule?access_token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(getApplicationContext()) + "&staffName=" + Uri.encode(Utils.getMyName(getApplicationContext())) + "&authCodes=" + authoCode + "&workNumber=" + Utils.getUserId(getApplicationContext()) + "&moduleCode=windControlManagement" : "https://www.portal.example/portal/car/bocModule?access_token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(getApplicationContext()) + "&staffName=" + Uri.encode(Utils.getMyName(getApplicationContext())) + "&authCodes=" + authoCode + "&workNumber=" + Utils.getUserId(getApplicationContext()) + "&moduleCode=windControlManagement";
                                        webView.loadUrl(fkglurl);
                                        LogUtil.showLargeLog("风控管理");
                                        break;
                                    case "BOC-ZZJG":
                                        dbHelper.insertOperation("首页", "BOC", "组织机构");
                                        String zzjg = ConstantData.IS_TEST ? "https://test-www.portal.example/portal/car/bocModule?access_token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(getApplicationContext()) + "&staffName=" + Uri.encode(Utils.getMyName(getApplicationContext())) + "&authCodes=" + authoCode + "&workNumber=" + Utils.getUserId(getApplicationContext()) + "&moduleCode=institution" : "https://www.portal.example/portal/car/bocModule?access_token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(getApplicationContext()) + "&staffName=" + Uri.encode(Utils.getMyName(getApplicationContext())) + "&authCodes=" + authoCode + "&workNumber=" + Utils.getUserId(getApplicationContext()) + "&moduleCode=institution";
                                        webView.loadUrl(zzjg);
                                        LogUtil.showLargeLog("组织机构");
                                        break;
                                    case "BOC-LLFX":
                                        dbHelper.insertOperation("首页", "BOC", "量利分析");
                                        String llfx = ConstantData.IS_TEST ? "https://test-www.portal.example/portal/car/bocModule?access_token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(getApplicationContext()) + "&staffName=" + Uri.encode(Utils.getMyName(getApplicationContext())) + "&authCodes=" + authoCode + "&workNumber=" + Utils.getUserId(getApplicationContext()) + "&moduleCode=volumeProfitAnalysis" : "https://www.portal.example/portal/car/bocModule?access_token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(getApplicationContext()) + "&staffName=" + Uri.encode(Utils.getMyName(getApplicationContext())) + "&authCodes=" + authoCode + "&workNumber=" + Utils.getUserId(getApplicationContext()) + "&moduleCode=volumeProfitAnalysis";
                                        webView.loadUrl(llfx);
                                        LogUtil.showLargeLog("量利分析");
                                        break;
                                    case "BOC-QYZX":
                                        dbHelper.insertOperation("首页", "BOC", "企业征信");
                                        String qyzx = ConstantData.IS_TEST ? "https://test-www.portal.example/portal/car/bocModule?access_token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(getApplicationContext()) + "&staffName=" + Uri.encode(Utils.getMyName(getApplicationContext())) + "&authCodes=" + authoCode + "&workNumber=" + Utils.getUserId(getApplicationContext()) + "&moduleCode=enterpriseCredit" : "https://www.portal.example/portal/car/bocModule?access_token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(getApplicationContext()) + "&staffName=" + Uri.encode(Utils.getMyName(getApplicationContext())) + "&authCodes=" + authoCode + "&workNumber=" + Utils.getUserId(getApplicationContext()) + "&moduleCode=enterpriseCredit";
                                        webView.loadUrl(qyzx);
                                        LogUtil.showLargeLog("企业征信");
                                        break;
                                    case "BOC-SXZB":
                                        dbHelper.insertOperation("首页", "BOC", "十项指标");
                                        String sxzb = ConstantData.IS_TEST ? "https://test-www.portal.example/portal/car/bocModule?access_token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(getApplicationContext()) + "&staffName=" + Uri.encode(Utils.getMyName(getApplicationContext())) + "&authCodes=" + authoCode + "&workNumber=" + Utils.getUserId(getApplicationContext()) + "&moduleCode=tenIndicators" : "https://www.portal.example/portal/car/bocModule?access_token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(getApplicationContext()) + "&staffName=" + Uri.encode(Utils.getMyName(getApplicationContext())) + "&authCodes=" + authoCode + "&workNumber=" + Utils.getUserId(getApplicationContext()) + "&moduleCode=tenIndicators";
                                        webView.loadUrl(sxzb);
                                        LogUtil.showLargeLog("十项指标");
                                        break;
                                    case "BOC-YGZS":
                                        dbHelper.insertOperation("首页", "BOC", "阳光指数");
                                        String ygzs = ConstantData.IS_TEST ? "https://test-www.portal.example/portal/car/bocModule?access_token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(getApplicationContext()) + "&staffName=" + Uri.encode(Utils.getMyName(getApplicationContext())) + "&authCodes=" + authoCode + "&workNumber=" + Utils.getUserId(getApplicationContext()) + "&moduleCode=sunShineIndex" : "https://www.portal.example/portal/car/bocModule?access_token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(getApplicationContext()) + "&staffName=" + Uri.encode(Utils.getMyName(getApplicationContext())) + "&authCodes=" + authoCode + "&workNumber=" + Utils.getUserId(getApplicationContext()) + "&moduleCode=sunShineIndex";
                                        webView.loadUrl(ygzs);
                                        LogUtil.showLargeLog("阳光指数");
                                        break;
                                    // Codes the chooser may return that are not listed above leave
                                    // the current page as it is.
                                    default:
                                        break;
                                }
                            }
                        }, all_boc);
                    }
                }
            });
        }
    }

    @Override
    public void webViewSettings() {
        // With a wide viewport the web view honours the page's viewport meta tag width instead of
        // the device width.
        webView.getSettings().setUseWideViewPort(true);
    }

    @Override
    public void onBackPressed() {
        // Order matters here. The stale download is deleted, then allClose finishes, isLimitGoBack
        // swallows the key, customerService pages close, and backWhere restarts the page. Any case
        // that does not return reaches super.onBackPressed.
        deleteFile();
        if (allClose) {
            finish();
            return;
        }
        if (isLimitGoBack) {
            return;
        }
        // url holds the credential-extended address, so the substring match still finds the page
        // name.
        if(url.contains("customerService.html")){
            finish();
            return;
        }
        // This repeats the left button's restart without the fade transition, and then still falls
        // through to super.onBackPressed below.
        if (backWhere.length() > 1) {
            if (OtherDetailCanGoAc.instance != null) {
                OtherDetailCanGoAc.instance.finish();
            }
            // 关闭除最后一个以外的所有Web页面
            for (int i = activityList.size() - 1; i >= 0; i--) {
                if (i != activityList.size() - 1) {
                    activityList.get(i).finish();
                    activityList.remove(i);
                }
            }
            finish();
            Intent intent = new Intent(context, CommonPlatformWebViewAct.class);
            intent.putExtra(URL, backWhere + "?access_token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(context));
            intent.putExtra(CommonPlatformWebViewAct.TITLE, "");
            intent.putExtra(CommonPlatformWebViewAct.WINDOWORIENTATION, "1");
            startActivity(intent);
        }
        super.onBackPressed();
    }
    @Override
    public boolean isAllowReceiveTitle() {
        // 页面标题显示
        return true;
    }
    /**
     * These fixed answers tell the base class how to lay out the bar: no top view, not title-only,
     * and only the left navigation button.
     */
    @Override
    public boolean isShowTopView() {
        return false;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public boolean isTranslucentStatus() {
        // From Lollipop on this always returns true; the ISTRANSLUCENTSTATUS extra is consulted
        // and cached only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        isTranslucentStatus = getIntent().getBooleanExtra(ISTRANSLUCENTSTATUS, false);
        return isTranslucentStatus;
    }

    /**
     * This and the following empty overrides leave the base class hooks without behaviour, so this
     * page records no logs and loads no extra data through them.
     */
    @Override
    protected void saveLog() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    public void saveWebLog(String PageName) {

    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void getParentParas() {

    }

    @Override
    public void finishLoadUrl(String url) {
        // The top bar is hidden once a community page or the web chat login path finishes loading;
        // a null URL is ignored, and nothing here shows the bar again on later pages.
        if (url != null && (url.contains(ConstantData.COMMUNITY_URL) || url.contains("/EliteWebChat/mobileClientLogin.do"))) {
            findViewById(R.id.ll_top).setVisibility(View.GONE);
        }
    }
}
