/*
 * Wraps a WebView in a screen that has a contract-number search panel, a loading overlay and a
 * JavaScript bridge. findViews sets up the views, the WebView settings and clients, then loads
 * getUrl(); setViews wires the search field's listeners. Page events toggle the loading overlay,
 * the contract-follow button and the history clearing, while JavaScript calls are sent through
 * mHandler to OnReceiveHandlerMsg and handleWebResult, which dispatch on a JSON businessType. PDF
 * links are downloaded on a background thread into a local folder, which onDestroy deletes.
 * Subclasses supply the URLs, the log hook and optional hooks such as beforeJump.
 */
package com.renrirex.commerceonline.webview;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.IViewDataMgr;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.PushSettingManager;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.fwyz.activity.CaptureActivity;
import com.renrirex.commerceonline.fwyz.activity.Product_FanWeiActOld;
import com.renrirex.commerceonline.gesturepwd.act.UnlockGesturePasswordActivity;
import com.renrirex.commerceonline.share.QQShareDataMgr;
import com.renrirex.commerceonline.yhyb.widget.ShareContent;
import com.renrirex.customeraffairs.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base screen for a search-enabled web page. Subclasses give the start URL, the search URL and
 * saveWebLog, and may override webViewSettings, beforeJump and finishLoadUrl.
 */
public abstract class BaseWebViewForSearchActivity extends BaseNaviBarActivity implements View.OnClickListener {

    /**
     * Shared by every instance of this class. The closeNonCurrentWindow action finishes and
     * removes every entry except the last one.
     */
    public static List<BaseWebViewForSearchActivity> activityList = new ArrayList<>();

    public WebView webView;
    /**
     * 上部导航栏
     */
    public View ll_top;
    /**
     * Holds the same view as ll_top, since both are looked up by R.id.ll_top. setSearchView hides
     * it while the search panel is open.
     */
    private View navi_bar;
    /**
     * Page title sent from JavaScript (handler message 10004), kept so onResume can show it again.
     */
    private String title;
    /**
     * Start URL from getUrl(). It is loaded only when it is not null.
     */
    private String url;
    /**
     * 是否显示顶栏
     */
    public abstract boolean isShowTopView();

    /**
     * 获取链接
     *
     * @return
     */
    public abstract String getUrl();

    /**
     * 搜索url
     *
     * @return
     */
    public abstract String searchUrl();


    @Override
    protected int getLayoutId() {
        return R.layout.webview_search_layout;
    }

    protected FrameLayout fl_search;
    public EditText et_search;
    public TextView tv_search, tv_empty;
    private ImageView iv_cross;
    private ListView lv_search;
    private LinearLayout ll_search;
    public LinearLayout ll_loading;


    /**
     * 显示或隐藏搜索界面
     *
     * @param visibility
     */
    public void setSearchView(int visibility) {
        // Only VISIBLE and GONE are handled, and any other value changes nothing. Both branches
        // clear the input and hide the result list and the empty hint, so the panel always opens
        // and closes blank. The navigation bar is shown whenever the panel is not, and the
        // reverse.
        if (visibility == View.VISIBLE) {
            navi_bar.setVisibility(View.GONE);
            fl_search.setVisibility(visibility);
            lv_search.setVisibility(View.GONE);
            et_search.setText("");
            tv_empty.setVisibility(View.GONE);
        } else if (visibility == View.GONE) {
            navi_bar.setVisibility(View.VISIBLE);
            fl_search.setVisibility(visibility);
            lv_search.setVisibility(View.GONE);
            et_search.setText("");
            tv_empty.setVisibility(View.GONE);
        }
    }

    /**
     * 回调上传Activity
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Request code that onActivityResult matches to find the file-chooser result. It differs from
     * the code 1 used for the capture screen in handleWebResult.
     */
    protected final static int FILECHOOSER_RESULTCODE = 0;

    @Override
    protected void findViews() {
        fl_search = (FrameLayout) findViewById(R.id.fl_search);
        et_search = (EditText) findViewById(R.id.et_search);
        iv_cross = (ImageView) findViewById(R.id.iv_cross);
        tv_search = (TextView) findViewById(R.id.tv_search);
        lv_search = (ListView) findViewById(R.id.lv_search);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        navi_bar = findViewById(R.id.ll_top);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);

        // Runs after every view it touches has been looked up, because setSearchView uses
        // navi_bar, fl_search, lv_search, et_search and tv_empty.
        setSearchView(View.GONE);

        webView = (WebView) findViewById(com.velnevik.email.R.id.webview);

        ll_top = findViewById(R.id.ll_top);
        webView.setBackgroundColor(Color.WHITE);
        // On WebView, an initial scale of 0 means the default scale is used. The density switch
        // below then sets the default zoom: low density gives CLOSE, high gives FAR, and medium or
        // any other density gives MEDIUM.
        webView.setInitialScale(0);
        WebSettings engineSetting = webView.getSettings();
        engineSetting.setJavaScriptEnabled(true);

        switch (context.getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                engineSetting.setDefaultZoom(ZoomDensity.CLOSE);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                engineSetting.setDefaultZoom(ZoomDensity.MEDIUM);
                break;
            case DisplayMetrics.DENSITY_HIGH:
                engineSetting.setDefaultZoom(ZoomDensity.FAR);
                break;
            default:
                engineSetting.setDefaultZoom(ZoomDensity.MEDIUM);
                break;
        }
        // User zoom and the built-in zoom controls are turned off after the default zoom is
        // chosen, so the page keeps the density-based scale.
        engineSetting.setSupportZoom(false);
        engineSetting.setBuiltInZoomControls(false);

        // Hook called after the base settings, so a subclass override can change them. It runs
        // before the bridge and clients are attached and before any URL loads.
        webViewSettings();

        webView.requestFocus();

        // Pages reach the AndroidInterface methods through a JavaScript object of the same name.
        webView.addJavascriptInterface(new AndroidInterface(), "AndroidInterface");
        webView.setWebChromeClient(new WebChromeClient() {
            // Three openFileChooser signatures are given, and all of them do the same thing. Each
            // one stores the page's callback and opens a chooser for any content type. The picked
            // Uri comes back through onActivityResult under FILECHOOSER_RESULTCODE.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(
                        Intent.createChooser(i, "File Chooser"),
                        FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback uploadMsg,
                                        String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"),
                        FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(
                        Intent.createChooser(i, "File Chooser"),
                        FILECHOOSER_RESULTCODE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                winTitle.setText(title);
                super.onReceivedTitle(view, title);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Any load error only shows a toast. The WebView keeps whatever it shows and the
                // activity stays open.
                MyToast.showToast(context,"浏览的页面不存在");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The checks run in order and the first match wins. beforeJump can take over any
                // URL first. .doc and .xls links open in an external viewer but return false, so
                // the WebView also goes on with the load. tel: and mailto: links are fully handled
                // here.
                if (beforeJump(url)) {
                    System.out.println("beforeJump:" + url);
                    return true;
                } else if (!"".equals(url) && url.contains(".doc")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return false;
                } else if (!"".equals(url) && url.contains(".xls")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return false;
                } else if (!"".equals(url) && url.contains("tel:")) {//打电话
                    // Drops the first four characters, the "tel:" prefix, so the number is only
                    // correct when the URL starts with that scheme. For example, "tel:02112345"
                    // dials "02112345".
                    String phoneNum = url.substring(4, url.length());
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                    startActivity(intent);
                    return true;
                } else if (!"".equals(url) && url.contains("mailto:")) {//发邮箱
                    String email = url.substring(7, url.length());
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                    startActivity(intent);
                    return true;
                } else if (!"".equals(url) && url.contains("contractList.do?")) {//合同列表页清空历史
                    // Clearing history here keeps back navigation from going behind the contract
                    // list. No return follows, so the URL still reaches the PDF check and the
                    // default handling.
                    webView.clearHistory();
                }
                // Only URLs that end in .pdf and are not preview links are downloaded. The work
                // runs on a new thread because it does network and file I/O. The WebView also
                // carries on with the URL, because false is returned.
                if (!"".equals(url) && url.endsWith(".pdf") && !url.contains("/baosteelonline/previewAttachement")) {//pdf下载
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int fileLength;
                            String fileName = url.substring(url.lastIndexOf("/") + 1);
                            Log.v("pdf文件名", fileName);
                            String fileN = ExistFileName() + "/" + fileName;
                            try {
                                URL url1 = new URL(url);
                                URLConnection conn = url1.openConnection();
                                fileLength = conn.getContentLength();
                                System.out.println("文件长度"+fileLength);

                                File file = new File(fileN);
                                // A file that already exists under the same name is opened as it
                                // is and not downloaded again. Files stay until onDestroy deletes
                                // the folder.
                                if (!file.exists()) {

                                    file.createNewFile();  //创建文件
                                    InputStream is = conn.getInputStream();   //获得输入流
                                    byte[] buf = new byte[1024];
                                    int len;
                                    OutputStream os = new FileOutputStream(fileN);  //输出流
                                    while ((len = is.read(buf)) != -1) {   //边读边写文件
                                        os.write(buf, 0, len);
                                    }
                                    os.close();
                                    is.close();

                                    openPdfFile(file);
                                } else {
                                    openPdfFile(file);
                                }

                                // Message 10003 marks a finished open and 10009 marks any
                                // exception. Both are handled by the base activity's handler,
                                // since this class's OnReceiveHandlerMsg does not handle them.
                                mHandler.sendEmptyMessage(10003);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mHandler.sendEmptyMessage(10009);
                            }
                        }
                    }).start();
                    return false;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("web链：" + url);
                if(BaseTools.checkNetWork(context)){
                    scaleBigAnimation();
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("当前网络不可用,请稍后再试");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                    builder.create().show();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                System.out.println("onPageFinished:" + url);
                // The right-hand button is shown only on contract list or detail pages, and it is
                // made invisible on other pages so the layout keeps its place.
                if (url.contains("renrirex_mobile/contractList.do?") || url.contains("contractDetail.do?")) {//是合同列表或详情
                    btn_right.setVisibility(View.VISIBLE);
                } else {
                    btn_right.setVisibility(View.INVISIBLE);
                }
                // On contract-detail query pages, the follow status is fetched so
                // getContractFollow can set the button's icon.
                if (url.contains("queryContractdetail.do?")){
                    getContractFollow(url);
                }
                if (!"".equals(url) && url.contains("contractList.do?")) {//合同列表页清空历史
                    webView.clearHistory();
                }
                // Steps run in this order: log the URL, call the subclass hook, then shrink the
                // loading overlay.
                saveWebLog(url);
                finishLoadUrl();
                scaleSmallAnimation();
            }
        });

        url = getUrl();
        if (null != url) {
            webView.loadUrl(url);
        }
    }

    /**
     * 根据合同链接获取合同关注状态
     * @param url 合同链接
     */
    public void getContractFollow(final String url){
        // Pulls each value out of the URL by the text between "name=" and one character before the
        // start of the next expected name, which drops the separator. It therefore needs
        // contractId before factoryProductId, companyCode before segNo, segNo before userNum and
        // factoryProductId before contractSubId, with contractSubId last. For example,
        // "...contractId=C1&factoryProductId=F2&contractSubId=S3" gives contractId "C1",
        // factoryProductId "F2" and contractSubId "S3".
        String contractM = "contractId=";
        String contractId = url.substring(url.indexOf(contractM)+contractM.length(), url.indexOf("factoryProductId=")-1);
        String companyM = "companyCode=";
        String companyCode = url.substring(url.indexOf(companyM)+companyM.length(), url.indexOf("segNo=")-1);
        String segNoM = "segNo=";
        String segNo = url.substring(url.indexOf(segNoM)+segNoM.length(), url.indexOf("userNum=")-1);
        String factoryProductM = "factoryProductId=";
        String factoryProductId = url.substring(url.indexOf(factoryProductM)+factoryProductM.length(), url.indexOf("contractSubId=")-1);
        String contractSubM = "contractSubId=";
        String contractSubId = url.substring(url.indexOf(contractSubM)+contractSubM.length(), url.length());
        StringBuffer contract = new StringBuffer();
        // The lookup key joins contract id, sub id and factory product id in that order, with no
        // separator. The example values above give "C1S3F2".
        contract.append(contractId).append(contractSubId).append(factoryProductId);
        // Both callbacks shrink the loading overlay, so it closes whether or not the lookup
        // succeeds.
        PushSettingManager.getInstance(context).getContractFollow(contractId, contract.toString(), new IViewDataMgr() {
            @Override
            public void onDataOK() {
                scaleSmallAnimation();
                ContractAttention attention = PushSettingManager.getInstance(context).getContractAttention();
                // If the stored attention record has no contract id, it is filled with the values
                // parsed from this URL so later actions have the full key.
                if (attention.getContractId() == null) {
                    attention.setContractId(contractId);
                    attention.setCompanyCode(companyCode);
                    attention.setSegNo(segNo);
                    attention.setFactoryProductId(factoryProductId);
                    attention.setContractSubId(contractSubId);
                }
                // Status "0" means the contract is not followed and shows the plain icon. Any
                // other value, null included, shows the followed icon.
                if ("0".equals(attention.getStatus())){//无关注
                    btn_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.contacts_top_collection));
                }else {
                    btn_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.contacts_top_collection_));
                }
                if (url.contains("queryContractdetail.do?")) {
                    btn_right.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDataFail() {
                scaleSmallAnimation();
            }
        });


    }

    /**
     * 隐藏webview内置放大缩小控件
     *
     * @param view webview
     */
    public void setZoomControlGone(View view) {
        // Uses reflection to swap WebView's private zoom controller for a new one whose zoom
        // controls are hidden. Every exception is printed and ignored, so if the field is missing
        // the WebView is left as it was.
        Field mZoomButtonsController;
        try {
            mZoomButtonsController = WebView.class.getDeclaredField("mZoomButtonsController");
            mZoomButtonsController.setAccessible(true);
            ZoomButtonsController mZoomButtonsController1 = new ZoomButtonsController(view);
            mZoomButtonsController1.getZoomControls().setVisibility(View.GONE);
            try {
                mZoomButtonsController.set(view, mZoomButtonsController1);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setViews() {
        // The clear icon, the search button and the panel's outer area all go to onClick.
        iv_cross.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon hides as soon as the text becomes empty. afterTextChanged shows
                // it again for any text that is not empty.
                if (et_search.getText().toString().equals("")) {
                    iv_cross.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (!et_search.getText().toString().equals("")) {
                    iv_cross.setVisibility(View.VISIBLE);
                } else {
                    // Emptying the field also hides old results and the empty hint.
                    lv_search.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.GONE);
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled, and returning true consumes it. The keyboard is
                // hidden before the checks, so it also closes when the input is rejected.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive())
                    {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    if (et_search.getText().toString().equals("")) {
                        MyToast.showToast(context, "请输入完整合同号");
                        return true;
                    }
                    // Input must not be empty and must have at least 10 characters before
                    // searchUrl() loads. A 9-character entry shows the "incorrect number" toast
                    // and keeps the panel open.
                    if (et_search.getText().toString().length() < 10) {
                        MyToast.showToast(context, "请输入正确的合同号");
                        return true;
                    }
                    webView.loadUrl(searchUrl());
                    setSearchView(View.GONE);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    protected void setViewsShow() {}

    @Override
    protected void OnReceiveHandlerMsg(Message tMsg) {
        super.OnReceiveHandlerMsg(tMsg);
        // Message 1 carries the JSON string from the bridge's webResult. Message 10004 carries a
        // title, which is stored so onResume can restore it.
        switch (tMsg.what) {
            case 1:
                handleWebResult(tMsg.obj.toString());
                break;
            case 10004:
                title = (String)tMsg.obj;
                winTitle.setText(title);
                break;
            default:
                break;
        }
    }

    /**
     * A null string is ignored. Only a JSON status of "1" dispatches on businessType, and any
     * other status shows the JSON's "msg" as a toast. A JSONException at any step is printed, and
     * the rest of that branch is skipped.
     */
    public void handleWebResult(String res) {
        if (res != null) {
            try {
                JSONObject webResult = new JSONObject(res);//返回的json串
                if ("1".equals(webResult.getString("status"))) {//业务方法执行成功
                    String businessType = webResult.getString("businessType");//业务方法名称
                    if (businessType.equals("share")) {
                        // 解析失败时保留已读到的字段继续分享
                        String share_method = null;
                        String share_content = null;
                        String share_title = null;
                        String share_url = null;
                        try {
                            String res1 = webResult.getString("result");
                            JSONObject mJsonObject = new JSONObject(res1);
                            share_method = mJsonObject.getString("type");
                            share_content = mJsonObject.getString("content");
                            share_title = mJsonObject.getString("title");
                            share_url = mJsonObject.getString("url");
                            mJsonObject.getString("mess");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The share type chooses the target. "wx" and "wx_circle" start
                        // WXEntryActivity and differ only in isToCircle, while "qq" and "qZone"
                        // build the same ShareContent for two targets. An unknown or unread type
                        // shares nothing.
                        if ("wx".equals(share_method)) {// 微信分享（好友）

                            Intent wechatExtra = new Intent(this, WXEntryActivity.class);
                            wechatExtra.putExtra("title", share_title);// 标题
                            wechatExtra.putExtra("share", true);// 是否分享
                            wechatExtra.putExtra("shareTitle", share_content);// 分享内容
                            wechatExtra.putExtra("shareUrl", share_url);// 分享链接
                            wechatExtra.putExtra("isToCircle", false);// 是否分享微信圈
                            startActivity(wechatExtra);

                        } else if ("wx_circle".equals(share_method)) {// 微信分享（朋友圈）

                            Intent wechatExtra = new Intent(this, WXEntryActivity.class);
                            wechatExtra.putExtra("title", share_title);// 标题
                            wechatExtra.putExtra("share", true);// 是否分享
                            wechatExtra.putExtra("shareTitle", share_content);// 分享内容
                            wechatExtra.putExtra("shareUrl", share_url);// 分享链接
                            wechatExtra.putExtra("isToCircle", true);// 是否分享微信圈
                            startActivity(wechatExtra);

                        } else if ("qq".equals(share_method)) {// QQ分享（好友）

                            ShareContent qqContent = new ShareContent();
                            qqContent.setContent(share_content);// 内容
                            qqContent.setTitle(share_title);// 标题
                            qqContent.setUrl(share_url);// 分享链接
                            // getInstance is called for its setup with this activity before the
                            // static share call runs.
                            QQShareDataMgr.getInstance(this);
                            QQShareDataMgr.doShareToQQ(qqContent);

                        } else if ("qZone".equals(share_method)) {// QQ空间

                            ShareContent qqContent = new ShareContent();
                            qqContent.setContent(share_content);// 内容
                            qqContent.setTitle(share_title);// 标题
                            qqContent.setUrl(share_url);// 分享链接
                            QQShareDataMgr.getInstance(this);
                            QQShareDataMgr.doShareToQzone(qqContent);

                        }
                    } else if (businessType.equals("contractDetail")){//合同列表详情
                        // The nested "result" object goes back into this method as its own JSON
                        // string, so it needs its own status and businessType.
                        JSONObject result = webResult.optJSONObject("result");
                        String url = result.toString();
                        handleWebResult(url);
                    } else if (businessType.equals("bgzx_community_takephoto")) {
                        // Only the "antiFake" type opens the capture screen, with request code 1
                        // and flag "sweep_community".
                        JSONObject obj = webResult.getJSONObject("result");
                        if (obj.getString("type").equals("antiFake")) {
                            startActivityForResult(new Intent(this, CaptureActivity.class).putExtra("flag", "sweep_community"), 1);
                        }
                    } else if (businessType.equals("bgzx_login")) {
                        finish();
                    }else if (businessType.equals("openCustomerService")){
                        String url = ConstantData.WEBURL_DYNAMIC;
                        Intent intent = new Intent(this, CommonPlatformWebViewAct.class);
                        intent.putExtra("title", "客服");
                        intent.putExtra("url", "http://chat.example/EliteWebChat/mobileClientLogin.do?queue=41&visitorGuid=YOUR_VISITOR_GUID&1469083618835");
                        intent.putExtra("hideTitleBar", true);
                        startActivity(intent);
                    }
                    else if (businessType.equals("antiFake")) {
                        startActivity(new Intent(this, Product_FanWeiActOld.class));
                    } else if (businessType.equals("warranty_verify")) {
                        startActivity(new Intent(this, CaptureActivity.class).putExtra("flag", "1"));
                    } else if (businessType.equals("_blank")) {
                        // An empty or missing url opens nothing. Otherwise a new platform web
                        // screen opens with an empty title and the given window orientation.
                        JSONObject result = webResult.getJSONObject("result");
                        String url = result.optString("url");
                        String windowOrientation = result.optString("windowOrientation");
                        if (!"".equals(url)) {
                            Intent intent = new Intent(this, CommonPlatformWebViewAct.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", "");
                            intent.putExtra("windowOrientation", windowOrientation);
                            startActivity(intent);
                        }
                    } else if (businessType.equals("closeNonCurrentWindow")){//关闭非当前窗口（除最上方的页面）
                        // Goes from the end and skips whichever index is last at that moment.
                        // Removing items shrinks the list, so the same last entry stays protected.
                        // For example, with [A, B, C]: at index 2 it skips C, at index 1 it
                        // finishes and removes B, then at index 0 it finishes and removes A, which
                        // leaves [C].
                        for (int i = activityList.size()-1 ; i >= 0 ; i--) {
                            if (i==activityList.size()-1){//不关闭当前页面
                                continue;
                            }
                            activityList.get(i).finish();
                            activityList.remove(i);
                        }
                    } else if (businessType.equals("closeWindow")){//关闭页面
                        finish();
                    }
                } else {
                    MyToast.showToast(context, webResult.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called for every finished page, before finishLoadUrl.
     */
    public abstract void saveWebLog(String url);

    /**
     * Hook called after each page finishes and before the overlay shrinks. It does nothing by
     * default.
     */
    public void finishLoadUrl() {
    }

    /**
     * Default extra setting, run from findViews. Overrides that still want the wide viewport must
     * call this.
     */
    public void webViewSettings() {
        webView.getSettings().setUseWideViewPort(true);
    }

    /**
     * Returning true makes shouldOverrideUrlLoading consume the URL before any other check. The
     * default returns false, so nothing is taken over.
     */
    public boolean beforeJump(String url) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back closes the first open layer, in this order: the loading overlay, then the search
        // panel, then web history, and only after that the activity.
        if(ll_loading!=null && ll_loading.getVisibility() == View.VISIBLE){
            scaleSmallAnimation();
        }else if (fl_search.getVisibility() == View.VISIBLE) {
            setSearchView(View.GONE);
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Methods a page calls through the JavaScript object named "AndroidInterface".
     */
    public class AndroidInterface{

        @JavascriptInterface
        public void goBack(){
            // The bridge runs calls off the UI thread, so the history check and navigation are
            // posted to the WebView's thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }

        @JavascriptInterface
        public void webResult(String o) {
            Message msg = new Message();
            msg.obj = o;
            msg.what = 1;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void getTitle(String o){
            Message msg = new Message();
            msg.obj = o;
            msg.what = 10004;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void reLogin(){
            // The activity finishes first, then the gesture unlock screen starts with NEW_TASK
            // because it is launched through context.
            finish();
            Intent intent = new Intent();
            intent.setClass(context, UnlockGesturePasswordActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cross:
                et_search.setText("");
                break;
            case R.id.tv_search:
                // Checks the same rules as the Done action, empty and then under 10 characters. It
                // also closes the keyboard, but only after a successful search.
                if (et_search.getText().toString().equals("")) {
                    MyToast.showToast(context, "请输入完整合同号");
                    return;
                }
                if (et_search.getText().toString().length() < 10) {
                    MyToast.showToast(context, "请输入正确的合同号");
                    return;
                }
                webView.loadUrl(searchUrl());
                setSearchView(View.GONE);
                closeKeyInput(et_search.getWindowToken());
                break;
            case R.id.ll_search:
                setSearchView(View.GONE);
                closeKeyInput(et_search.getWindowToken());
                break;
            // Opening the panel clears its input through setSearchView.
            case R.id.btn_search:
                setSearchView(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * Each call inflates a new animator on ll_loading. The overlay is set to GONE only when the
     * animation ends, so it stays visible while shrinking.
     */
    public void scaleSmallAnimation(){
        // 1. 创建要执行的动画效果
        Animator smallAnimator = AnimatorInflater.loadAnimator(this,
                R.animator.animator_scale_small);
        // 2. 确定动画的目标对象
        smallAnimator.setTarget(ll_loading);
        // 3. 设置动画监听
        smallAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}
            @Override
            public void onAnimationRepeat(Animator animator) {}
            @Override
            public void onAnimationEnd(Animator animator) {
                ll_loading.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationCancel(Animator animator) {}
        });
        // 4. 开始动画效果
        smallAnimator.start();
    }

    /**
     * The overlay becomes VISIBLE when the grow animation starts, so it is on screen for the whole
     * animation.
     */
    public void scaleBigAnimation(){
        Animator bigAnimator = AnimatorInflater.loadAnimator(this,
                R.animator.animator_scale_big);
        // 2. 确定动画的目标对象
        bigAnimator.setTarget(ll_loading);
        // 3. 设置动画监听
        bigAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                ll_loading.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animator animator) {}
            @Override
            public void onAnimationEnd(Animator animator) {}
            @Override
            public void onAnimationCancel(Animator animator) {}
        });
        // 4. 开始动画效果
        bigAnimator.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Ignores the result when no chooser is pending. A cancel, a result other than OK or
        // missing data sends null, so the page's pending upload still gets an answer. The callback
        // is cleared after this so it is used only once.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        }
    }

    /**
     * 打开pdf文件
     */
    public void openPdfFile(File file) {
        // Sends a file Uri with the PDF MIME type, so an app that can view PDFs handles it.
        // NEW_TASK is added as well, since this is called from the download thread.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/pdf");
        startActivity(intent);
    }

    /**
     * Shared fields used by the delete methods and ExistFileName. Recursive calls overwrite them.
     */
    private File file;
    private boolean flag;
    private String path;
    /**
     * 获取pdf文件夹路径，不存在时创建
     */
    public String ExistFileName() {
        // Uses the bxd_pdf folder on external storage when a card is present, otherwise under the
        // app's data directory.
        if (BaseTools.hasSdCard()) {
            path = Environment.getExternalStorageDirectory() + "/bxd_pdf";
        } else {
            path = Environment.getDataDirectory() + "/data/" + Utils.getPackageName() + "/bxd_pdf";
        }

        File file = new File(path);
        // mkdir makes only the last folder level, and its result is only logged, so the path is
        // returned even if creation fails.
        if (!file.exists()) {
            boolean result = file.mkdir();
            Log.v("mkdir",result+"");
        }
        return path;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The PDF folder is removed when the screen is destroyed. ExistFileName builds the path
        // again, and creates the folder if needed, just before it is deleted.
        DeleteFolder(ExistFileName());//退出时删除pdf文件夹

    }

    /**
     * 删除文件夹和文件夹里面的文件
     *
     * @param path

     */
    public boolean DeleteFolder(String path) {
        // Returns false when nothing exists at the path. Otherwise it hands off to file or
        // directory deletion and returns that result.
        flag = false;
        file = new File(path);
        if (!file.exists()) { // 判断是否待删除目录是否存在
            return flag;
        } else if (file.isFile()) {
            return deleteFile(path);
        } else {
            return deleteDirectory(path);
        }

    }

    /**
     * 删除文件
     *
     * @param fileName

     */
    @Override
    public boolean deleteFile(String fileName) {
        // Overrides Context.deleteFile, so here the argument is an absolute path and not a private
        // file name. The file's delete result is not checked, and true is returned whenever the
        // path was an existing file.
        flag = false;
        file = new File(fileName);
        //如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.isFile() && file.exists()) {
            file.delete();
            flag = true;
        }
        return flag;
    }

    /**
     * 删除目录及目录下的文件
     *
     * @param dir 要删除的目录的文件路径
     */
    public boolean deleteDirectory(String dir) {
        //如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator)) {
            // Adds a trailing separator so the path is read as a directory. For example,
            // ".../bxd_pdf" becomes ".../bxd_pdf/".
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        //如果filePath不存在，或者出现的不是目录时，返回
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        // Starts true so an empty directory goes straight to deleting itself.
        flag = true;
        //删除文件夹中的所有文件包括子目录
        File[] files = dirFile.listFiles();
        // Files are deleted directly, subfolders recursively. The first failure stops the loop,
        // which leaves the remaining entries and the directory in place.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag){
                    break;
                }
            }
            //删除子目录
            else {
                flag = deleteDirectory(files[i]
                        .getAbsolutePath());
                if (!flag){
                    break;
                }
            }
        }

        if (!flag){
            return false;
        }

        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the title last received from JavaScript, because it may have been replaced
        // while the screen was away.
        if (winTitle != null && title != null) {
            winTitle.setText(title);
        }
    }
}
