/*
 * Shows a contract page in a web view and lets the user confirm the contract, cancel it by
 * agreement or accept its return, or send a "下发" request. getUrl reads the businessType, url,
 * confirmUrl, downSendUrl and showSend extras and sets the send button's visibility. finishLoadUrl
 * then shows the bottom button, labelled by businessType, when the static isShowButton is true.
 * When the page returns JSON, handleWebResult builds absolute addresses from it, sets isShowButton
 * and starts a new instance of this activity with those extras. A successful confirm or send
 * request sets the static isRefresh and finishes the activity two seconds later; the next onResume
 * that sees isRefresh calls the page's refreshTab.
 */
package com.renrirex.commerceonline.query;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.webview.BasePlatformWebViewX5Activity;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.velnevik.icolleague2.utils.log.LogUtil;

import org.json.JSONObject;

/**
 * 合同确认
 */
public class ContractConfirmAct extends BasePlatformWebViewX5Activity {

    /**
     * Comes from the intent in getUrl and is overwritten by statusFlag in handleWebResult. It is
     * compared against CONFIRM, CANCEL and BACK to choose the dialog and the button label.
     */
    private String businessType = "";// 业务类型
    private String url = "";// pdf链接
    private String confirmUrl = "";// 确认合同
    private String sendUrl = "";// 下发
    /**
     * These are the only businessType values that bottomClickEvent acts on; any other value shows
     * no dialog.
     */
    private final String CONFIRM = "1";// 确认合同
    private final String CANCEL = "2";// 达成一致取消
    private final String BACK = "3";//同意退回
    private final String CONFIRM_HINT = "确认合同";
    private final String CANCEL_HINT = "达成一致取消";
    private final String BACK_HINT = "同意退回";

    private Button btn_bottom;
    private Button btn_xia_fa;
    private LinearLayout ll_bottom;
    /**
     * Static, so it is shared by every instance. callService or downToEvery set it after a
     * successful request, and onResume clears it once refreshTab has been sent.
     */
    public static boolean isRefresh = false;// 是否需要刷新tab

    public static final String CONFIRMURL = "confirmUrl";
    public static final String downSendUrl = "downSendUrl";//下发
    public static final String BUSINESSTYPE = "businessType";
    public static final String URL = "url";//pdf地址
    public static String isShow = "";
    /**
     * Set in getUrl from the "showSend" extra. A missing extra becomes "1", which hides the send
     * button.
     */
    public static String showSend = "";
    
    /**
     * Static. handleWebResult of one instance sets it and finishLoadUrl of the newly started
     * instance reads it. A buttonDisplay other than "1" sets it to false.
     */
    private static boolean isShowButton = false;

    @Override
    protected void findViews() {
        super.findViews();
        ll_bottom = findViewById(R.id.ll_bottom);
        btn_bottom = (Button) findViewById(R.id.btn_bottom);
        btn_xia_fa = (Button) findViewById(R.id.btn_xia_fa);
        btn_xia_fa.setText("下发");
        btn_xia_fa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downToEvery();
            }
        });
        btn_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomClickEvent();
            }
        });
    }

    /**
     * Sends a GET to sendUrl. Status "1" shows msg, sets isRefresh and finishes after 2000 ms; any
     * other status only shows msg. A response that is not a JSONObject, or lacks status or msg,
     * throws and lands in the catch, which shows a generic error.
     */
    private void downToEvery() {
        LogUtil.showLargeLog("sendUrl="+sendUrl);
        final LoadingDialog dialog = LoadingDialog.getInstance(context);
        NetEngine.getInstance().doGetRequest(sendUrl, new NetCallBack() {
            @Override
            public void onSucess(Object response) {
                // The loading dialog is dismissed in both callbacks before the response is
                // inspected, so it never stays open after a reply.
                dialog.dismiss();
                try {
                    JSONObject jsonObject = (JSONObject) response;
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    if ("1".equals(status)) {
                        isRefresh = true;
                        if (msg != null) {
                            MyToast.showToast(context, msg);
                        } else {
                            MyToast.showToast(context, "下发成功");
                        }

                        // 确认成功后2000毫秒关闭页面
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2000);
                    } else {
                        if (msg != null) {
                            MyToast.showToast(context, msg);
                        } else {
                            MyToast.showToast(context, "下发失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyToast.showToast(context, "获取数据异常，请稍后再试");
                }
            }

            @Override
            public void onFail(AppErr err) {
                dialog.dismiss();
                MyToast.showToast(context, err.getErrMsg());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // refreshTab runs only while isRefresh is true, then isRefresh is reset so the call fires
        // once per successful request. Any exception from loadUrl is swallowed.
        if (webView != null) {
            try {
                if (businessType != null) {
                    if (isRefresh) {
                        // businessType is escaped so its characters cannot end the single-quoted
                        // JavaScript string literal.
                        webView.loadUrl("javascript:refreshTab('" + escapeJsString(businessType) + "')");
                        isRefresh = false;
                    }

                }
            } catch (Exception e) {
            }
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                // A char is at most 0xffff, so hex is never longer than four digits and only needs
                // left padding with zeros.
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    @Override
    protected void getParentParas() {
    }

    @Override
    protected void getShowData() {
    }

    @Override
    protected void initViewDataMgr() {
    }

    @Override
    public void saveWebLog(String url) {
    }

    @Override
    public boolean isShowTopView() {
        return false;
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    /**
     * 底部按钮点击事件
     */
    public void bottomClickEvent() {

        // Each recognised type asks for confirmation with its own message, and the positive button
        // calls callService in every case. The server address in confirmUrl alone decides what the
        // action does.
        if (CONFIRM.equals(businessType)) {// 确认合同

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("确定要确认合同吗?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callService();
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();

        } else if (CANCEL.equals(businessType)) {// 达成一致取消

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("确定要达成一致取消吗?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callService();
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();

        } else if (BACK.equals(businessType)) {// 同意退回

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("确定要同意退回吗?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callService();
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
        }
    }

    @Override
    public String getUrl() {
        // Stores all intent extras in fields before returning url, which is the page the web view
        // loads.
        businessType = getIntent().getStringExtra(BUSINESSTYPE);
        url = getIntent().getStringExtra(URL);
        confirmUrl = getIntent().getStringExtra(CONFIRMURL);
        sendUrl = getIntent().getStringExtra(downSendUrl);
        showSend = getIntent().getStringExtra("showSend");
        // btn_xia_fa is looked up again here rather than relying on the field set in findViews.
        btn_xia_fa = (Button) findViewById(R.id.btn_xia_fa);
        // Only the literal "1" hides the send button. handleWebResult passes "0", so the instance
        // it starts shows the button.
        if(null == showSend){
            showSend="1";
        }
        if(showSend.equals("1")){
            btn_xia_fa.setVisibility(View.GONE);
        }else {
            btn_xia_fa.setVisibility(View.VISIBLE);
        }
        
        LogUtil.showLargeLog("url="+url);
        LogUtil.showLargeLog("confirmUrl="+confirmUrl);

        return url;
    }

    @Override
    public void finishLoadUrl(String url) {

        // The bottom bar appears only while isShowButton is true. An unrecognised type shows the
        // bar but hides btn_bottom inside it.
        if (CONFIRM.equals(businessType)) {
            if (isShowButton) {
                ll_bottom.setVisibility(View.VISIBLE);
                btn_bottom.setText(CONFIRM_HINT);
            }

        } else if (CANCEL.equals(businessType)) {
            if (isShowButton) {
                ll_bottom.setVisibility(View.VISIBLE);
                btn_bottom.setText(CANCEL_HINT);
            }
        } else if (BACK.equals(businessType)) {
            if (isShowButton) {
                ll_bottom.setVisibility(View.VISIBLE);
                btn_bottom.setText(BACK_HINT);
            }
        } else {
            if (isShowButton) {
                ll_bottom.setVisibility(View.VISIBLE);
                btn_bottom.setText(BACK_HINT);
                btn_bottom.setVisibility(View.GONE);
            }
        }
        
        // Any non-null "isShow" extra forces the bar visible with the confirm label, regardless of
        // isShowButton. It does not restore btn_bottom if the branch above hid it.
        if (getIntent().getStringExtra("isShow") != null) {
            ll_bottom.setVisibility(View.VISIBLE);
            btn_bottom.setText(CONFIRM_HINT);
        }
    }

    @Override
    public void handleWebResult(JSONObject json) {
        // A null result is ignored and no new page is opened.
        if (json == null) {
            return;
        }

        // 链接之前要拼上服务器地址
        //业务确认任务单pdf地址
        String confirmPdfUrl = ConstantData.WEBURL_DYNAMIC + "/portal_mobile" + json.optString("pdfUrl");
        
        //业务确认地址
        String contractConfirmUrl = ConstantData.WEBURL_DYNAMIC + "/portal_mobile" + json.optString("confirmUrl");
        
        //业务下发地址
        String contractsendUrl = ConstantData.WEBURL_DYNAMIC + "/portal_mobile" + json.optString("sendUrl");
        
        businessType = json.optString("statusFlag");// 状态标识：1确认合同 2达成一致取消 3同意退回
        
        String buttonType = json.optString("buttonDisplay");//若buttonDisplay=="1",需要显示"确认合同、达成一致取消、同意退回"按钮,
        
        // Any value other than "1", including a missing key (""), clears isShowButton. When the
        // else-if is reached its test is always true.
        if (!"1".equals(buttonType)) {
            isShowButton = false;
        } else if ("1".equals(buttonType)) {
            isShowButton = true;
        }

        // The new instance reads these extras in getUrl; isShowButton reaches it only through the
        // static field.
        Intent intent = new Intent(ContractConfirmAct.this, ContractConfirmAct.class);
        intent.putExtra(BUSINESSTYPE, businessType);
        intent.putExtra(URL, confirmPdfUrl);
        intent.putExtra(downSendUrl, contractsendUrl);
        intent.putExtra(CONFIRMURL, contractConfirmUrl);
        intent.putExtra("showSend","0");
        startActivity(intent);

    }

    /**
     * 调接口
     * confirmUrl:确认合同地址
     */
    public void callService() {

        final LoadingDialog dialog = LoadingDialog.getInstance(context);
        NetEngine.getInstance().doGetRequest(confirmUrl, new NetCallBack() {
            @Override
            public void onSucess(Object response) {

                dialog.dismiss();
                try {
                    JSONObject jsonObject = (JSONObject) response;
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");

                    if ("1".equals(status)) {
                        isRefresh = true;
                        if (msg != null) {
                            MyToast.showToast(context, msg);
                        } else {
                            MyToast.showToast(context, "确认合同成功");
                        }

                        // 确认成功后2000毫秒关闭页面
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2000);
                    } else {
                        if (msg != null) {
                            MyToast.showToast(context, msg);
                        } else {
                            MyToast.showToast(context, "确认合同失败");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    MyToast.showToast(context, "获取数据异常，请稍后再试");
                }
            }

            @Override
            public void onFail(AppErr err) {
                dialog.dismiss();
                MyToast.showToast(context, err.getErrMsg());
            }
        });
    }

    @Override
    protected void saveLog() {
        // Records this screen as an operation in the local database.
        dbHelper.insertOperation("首页", "业务确认",
                "");
    }

    @Override
    protected int getLayoutId() {
        return com.renrirex.baoxiaodi.R.layout.contract_confirm_webview;
    }
}
