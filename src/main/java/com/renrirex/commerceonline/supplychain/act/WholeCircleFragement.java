/*
 * Embeds the contract-cycle web pages in a WebView fragment inside SupplyChainAct. getUrl builds
 * the start address from the customer held in SupplyChainDataMgr, and saveWebLog tracks each
 * visited URL in currentUrl, which decides when the right button shows and when back closes the
 * activity. The right button opens a customer chooser; the choice is written back to
 * SupplyChainDataMgr, updates the host's rl_whole_circle row and loads the process-cycle page. The
 * WebView is paused, resumed and destroyed along with the fragment.
 */
package com.renrirex.commerceonline.supplychain.act;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.supplychain.dataMgr.SupplyChainDataMgr;
import com.renrirex.commerceonline.webview.BaseWebViewFragement;
import com.velnevik.icolleague2.utils.log.LogUtil;

public class WholeCircleFragement extends BaseWebViewFragement implements
        SupplyChainAct.onBackPressedListener {


    @Override
    public String getUrl() {
        // Only the customer name goes through Uri.encode, so spaces or non-ASCII text survive; the
        // other values are appended as they are. Assigning currentUrl here lets the back rules see
        // the start page before any saveWebLog call.
        currentUrl = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/contractStatistics.do?token=" + Utils.getToken() + "&functionCode=queryMore"
                + "&workNumber=" + SupplyChainDataMgr.getStaffId() + "&clientCode=" + SupplyChainDataMgr.getCustomerId()
                + "&finUserName=" + Uri.encode(SupplyChainDataMgr.getCustomerName()) + "&systemType=GTX" + "&queryFlag=supply"
                + "&segNum=" + Utils.getSeg_no();
        return currentUrl;
    }

    private final static String PACKAGENAME = "com.renrirex.ccsmobile.android";

    private String currentUrl = "";

    @Override
    public void saveWebLog(String url) {
        currentUrl = url;
        // Shows the button only at the top of the process-cycle flow. For example,
        // processCycleAction.do?token=x shows it, while processCycleAction.do?functionCode=detail
        // or any other page hides it.
        if (currentUrl.contains("processCycleAction.do?") && !currentUrl.contains("functionCode")) {
            btn_right.setVisibility(View.VISIBLE);
        } else {
            btn_right.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void saveLog() {

    }

    @Override
    public boolean isShowTopView() {
        return false;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    protected void initData() {
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return false;
    }

    @Override
    protected String getNaviBarTitle() {
        // When arguments exist but hold no customerName, getString returns null and the title ends
        // in the text null after the dash.
        return getArguments() != null ? "合同周期-" + getArguments().getString("customerName") : "合同周期";
    }

    @Override
    public void setLeftButton(TextView leftBtn) {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finish does not return from the listener, so webView.goBack still runs after the
                // activity is asked to close at the top of the flow.
                if (webView.canGoBack()) {
                    if (currentUrl.contains("/renrirex_mobile/processCycleAction.do?") && !currentUrl.contains("functionCode")) {//表示走到底
                        getActivity().finish();
                    }
                    webView.goBack();
                } else {
                    //关闭当前Activity
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void setRightButton(final TextView rightBtn) {
        rightBtn.setBackgroundResource(R.drawable.supplychain_change_customer);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser is anchored to rightBtn.
                PopupWindowUtils.showChangeCustomerChooserPopupWindow(getActivity(), rightBtn, new PopupWindowUtils.OnCustomerSelectedListener() {
                    @Override
                    public void onSelected(String customerId, String customerName) {
                        // SupplyChainDataMgr is shared state: the new id and name also feed later
                        // getUrl calls and the customer-type check in SupplyChainAct.setViews.
                        SupplyChainDataMgr.setCustomerId(customerId);
                        SupplyChainDataMgr.setCustomerName(customerName);
                        String url = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/processCycleAction.do?token=" + SupplyChainDataMgr.getToken() +
                                "&staffId=" + SupplyChainDataMgr.getStaffId() + "&finUserNum=" + SupplyChainDataMgr.getCustomerId() +
                                "&finUserName=" + Uri.encode(SupplyChainDataMgr.getCustomerName()) + "&customerType=" + SupplyChainDataMgr.getCustomerType();

                        // Requires the host to be SupplyChainAct; any other host makes this cast
                        // throw ClassCastException.
                        SupplyChainAct activity = (SupplyChainAct) getActivity();
                        // Type "1" or "2" hides rl_whole_circle, any other non-null type shows it,
                        // and null leaves it as it was.
                        if (SupplyChainDataMgr.getCustomerType() != null) {
                            if (SupplyChainDataMgr.getCustomerType().equals("1") || SupplyChainDataMgr.getCustomerType().equals("2")) {//供应链类型,隐藏合同周期
                                activity.rl_whole_circle.setVisibility(View.GONE);
                            } else {
                                activity.rl_whole_circle.setVisibility(View.VISIBLE);
                            }
                        }
                        webView.loadUrl(url);
                    }
                });
            }
        });
    }

    /**
     * 打开智慧供应链
     */
    private void openOther() {
        //1、判断是否安装智慧供应链
            if (!isAppInstalled(getActivity(), PACKAGENAME)) {
                Toast.makeText(getActivity(), "没有安装智慧供应链app，请下载", Toast.LENGTH_SHORT).show();
                Uri uri = Uri.parse("https://fir.im/tzyc");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {//已安装
                LogUtil.showLargeLog("跳转智慧供应链账号=" + Utils.getUserId(getActivity()).toUpperCase());
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(PACKAGENAME);
                intent.setAction("android.intent.action.VIEW");
                intent.putExtra("userName", "U00000");
                intent.putExtra("userPwd", "YOUR_PASSWORD");
                intent.putExtra("token", Utils.getLoginToken());
                startActivity(intent);
            }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package name, which is mapped to
     * false; a successful lookup gives true.
     */
    public static boolean isAppInstalled(Activity activity, String uri) {
        PackageManager pm = activity.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView has its own pause state, so it is resumed and paused together with the
        // fragment.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroyed after the fragment's own teardown; webView must not be used after this.
        webView.destroy();
    }

    /**
     * Applies the same rules as the left button to back-key presses forwarded from SupplyChainAct,
     * including goBack still running after finish.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            if (currentUrl.contains("/renrirex_mobile/processCycleAction.do?") && !currentUrl.contains("functionCode")) {//表示走到底
                getActivity().finish();
            }
            webView.goBack();
        } else {
            //关闭当前Activity
            getActivity().finish();
        }
    }
}
