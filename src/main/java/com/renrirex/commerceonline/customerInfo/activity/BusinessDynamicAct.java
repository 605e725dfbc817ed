/*
 * Web view screen that shows order execution for the customer held by CustomerProgramaDataMgr.
 * initViewDataMgr must run first, because it sets customer and userid, which getUrl and searchUrl
 * read without null checks. getUrl picks an endpoint and a customer name by country and name
 * fields, and searchUrl builds a contract-detail address from the search box text. saveWebLog
 * matches each loaded address against known paths and writes an operation record through dbHelper,
 * and tokens are masked before URLs are printed.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.content.Context;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.customerInfo.entity.CustomerInfo;
import com.renrirex.commerceonline.webview.BaseWebViewForSearchActivity;
import com.velnevik.icolleague2.utils.log.LogUtil;

public class BusinessDynamicAct extends BaseWebViewForSearchActivity {
    private CustomerInfo customer;
    /**
     * Login user name from the "loginInfo" preferences, empty when absent. It is sent as staffId
     * on both list URLs and also as userLoginNo on the domestic one.
     */
    private String userid;

    @Override
    public String getUrl() {
        // Test mode uses the fixed token, otherwise the token from login. The same value is masked
        // in every log line below.
        String token = "";
        if (ConstantData.IS_TEST) {
            token = ConstantData.FIXEDTOKEN;
        } else {
            token = ConstantData.mToken;
        }
        // This stays empty when the country abbreviation is exactly "", because neither branch
        // below then runs, and the method returns that empty string.
        String url = "";
        if (ConstantData.IS_TEST) {
            url = "";
        } else {
            url = "";
        }
        // A null country abbreviation passes this check and, not being equal to "CHN-中国", takes
        // the international branch with contractReadyList.do.
        if (!"".equals(customer.getCountryNameAbbr())) {
			/*
			 *如果是国内的，传的客户名称是中文,如果是国际,传的客户名称是英文.
			 */
            if ("CHN-中国".equals(customer.getCountryNameAbbr())) {
                // Only an exact "" falls back to the full Chinese name. The customer name is
                // URL-encoded; the other values are joined as stored.
                if ("".equals(customer.getChineseUsnmAbbr())) {
                    // Reached when the abbreviation is exactly "". A null abbreviation goes to the
                    // else branch instead and is encoded as the text "null".
                    url = ConstantData.WEBURL_DYNAMIC
                            + "/renrirex_mobile/contractList.do?companyCode=&segNo=00&segNoZz=00&ip=&userNum="
                            + customer.getCustomerId() + "&customerName="
                            + encodeParam(customer.getChineseUserName())// 客户名称中文-----------这里没有缩写所以可能是空的这里要注意
                            + "&userLoginNo=" + userid + "&staffId=" + userid + "&token=" + token

                            + "&channelInfo=" + Utils.getChannelInfo() + "&systemType=GTX&segNum=" + Utils.getSeg_no() + "&workNumber=" + Utils.getUserId(context);
                } else {
                    url = ConstantData.WEBURL_DYNAMIC
                            + "/renrirex_mobile/contractList.do?companyCode=&segNo=00&segNoZz=00&ip=&userNum="
                            + customer.getCustomerId() + "&customerName="
                            + encodeParam(customer.getChineseUsnmAbbr())// 客户名称中文缩写
                            + "&userLoginNo=" + userid + "&staffId=" + userid + "&token=" + token

                            + "&channelInfo=" + Utils.getChannelInfo() + "&systemType=GTX&segNum=" + Utils.getSeg_no() + "&workNumber=" + Utils.getUserId(context);
                }
                System.out.println(hideToken(url, token));
            } else {
                // The same fallback rule with English names: an exact "" short name sends the full
                // English name.
                if ("".equals(customer.getEnglishUserShortName())) {
                    // Unlike the domestic URL, the token comes first, and channelInfo and
                    // userLoginNo are not sent.
                    url = ConstantData.WEBURL_DYNAMIC
                            + "/renrirex_mobile/contractReadyList.do?token="
                            + token
                            + "&companyCode=&segNo=00&segNoZz=00&ip=&userNum="
                            + customer.getCustomerId()
                            + "&customerName="
                            + encodeParam(customer.getEnglishUserName())// 英文名称
                            + "&&staffId=" + userid + "&systemType=GTX&segNum="
                            + Utils.getSeg_no() + "&workNumber=" + Utils.getUserId(context);
                } else {
                    url = ConstantData.WEBURL_DYNAMIC
                            + "/renrirex_mobile/contractReadyList.do?token="
                            + token
                            + "&companyCode=&segNo=00&segNoZz=00&ip=&userNum="
                            + customer.getCustomerId()
                            + "&customerName="
                            + encodeParam(customer.getEnglishUserShortName())// 英文简称
                            + "&&staffId=" + userid + "&systemType=GTX&segNum="
                            + Utils.getSeg_no() + "&workNumber=" + Utils.getUserId(context);
                }

                System.out.println(hideToken(url, token));
            }

        }
        // Logs the final URL, empty or not, with the token masked.
        LogUtil.showLargeLog("订单执行=" + hideToken(url, token));
        return url;
    }

    /**
     * String.valueOf turns null into "null" before form encoding, so spaces become + and non-ASCII
     * characters become UTF-8 %XX bytes. For example, "A B" gives "A+B".
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch, which returns
            // the unencoded text, is not expected to run.
            return String.valueOf(value);
        }
    }

    // 日志输出时隐去token
    private static String hideToken(String url, String token) {
        // Skipping an empty token matters, because String.replace with an empty target would
        // insert *** between every character of the URL.
        if (token == null || token.isEmpty()) {
            return url;
        }
        // Every occurrence is masked. For example, token "abc" turns "...&token=abc" into
        // "...&token=***".
        return url.replace(token, "***");
    }

    @Override
    protected void initViewDataMgr() {
        // customer is whatever customer info this manager holds at this moment, so it must be
        // loaded before this screen opens.
        viewDataMgr = CustomerProgramaDataMgr.getInstance(context);
        customer = ((CustomerProgramaDataMgr) viewDataMgr).getCustomerInfo();
        userid = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("username", "");
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public void setLeftButton(TextView leftBtn) {
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back steps through the web view's history first and only closes the screen when
                // there is no page to return to.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public String getWinTitle() {
        return "";
    }

    @Override
    public boolean isShowTopView() {
        return true;
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    public void setRightButton(TextView rightBtn) {
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_bg2));
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchView(0);// 显示出搜索的区域
            }
        });
    }

    @Override
    protected void saveLog() {
        dbHelper.insertOperation("客户", "订单执行", "");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one in onPageEnd in onPause so the statistics service can
        // pair the two calls.
        StatService.onPageStart(this, "客户_订单执行");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "客户_订单执行");
    }

    @Override
    public String searchUrl() {
        String urlStr = "";
        // The name is chosen by the Chinese abbreviation only, whatever the country. An exact ""
        // falls back to the full Chinese name.
        if ("".equals(customer.getChineseUsnmAbbr())) {
            // The contract number is upper-cased, so "ab12" becomes "AB12". The token is always
            // ConstantData.mToken, even in test mode, and the customer name is joined without URL
            // encoding.
            urlStr = ConstantData.WEBURL_DYNAMIC
                    + "/renrirex_mobile/contractDetail.do?factoryProductId="
                    + et_search.getText().toString().toUpperCase()// 输入的合同号
                    + "&ordOwner=" + customer.getCustomerId()// 客户ID,
                    + "&token="
                    + ConstantData.mToken// 登录后获取的token
                    + "&openFlag=open&customerName="
                    + customer.getChineseUserName()// 中文客户名称
                    + "&staffId=" + userid;
        } else {
            urlStr = ConstantData.WEBURL_DYNAMIC
                    + "/renrirex_mobile/contractDetail.do?factoryProductId="
                    + et_search.getText().toString().toUpperCase()// 输入的合同号
                    + "&ordOwner=" + customer.getCustomerId()// 客户ID,
                    + "&token="
                    + ConstantData.mToken// 登录后获取的token
                    + "&openFlag=open&customerName="
                    + customer.getChineseUsnmAbbr()// 中文客户名称缩写
                    + "&staffId=" + userid;
        }
        // The log keeps the search text as typed, before upper-casing.
        dbHelper.insertOperation("订单跟踪", "检索订单", "合同号：" + et_search.getText().toString());
        System.out.println(hideToken(urlStr, ConstantData.mToken));
        return urlStr;
    }

    @Override
    public void saveWebLog(String urlTemp) {
        // Branch order matters: a contractDetail URL that has ordOwner= or contractSubId= is
        // caught by the first two branches, so the queryMaterial branch only sees URLs with
        // neither.
        if (urlTemp.contains("/contractDetail")
                && urlTemp.contains("ordOwner=")) {
            // 17 is the length of "factoryProductId=", and the -1 drops the & before ordOwner=.
            // For "...?factoryProductId=AB12&ordOwner=9" this gives "AB12". factoryProductId= must
            // come before ordOwner=, or substring throws StringIndexOutOfBoundsException.
            String contractCode = urlTemp.substring(urlTemp
                            .indexOf("factoryProductId=") + 17,
                    urlTemp.indexOf("ordOwner=") - 1);
            System.out.println("查看订单详情,合同号" + contractCode);
            dbHelper.insertOperation("订单跟踪", "查看订单详情", "合同号：" + contractCode);
        } else if (urlTemp.contains("/contractDetail")
                && urlTemp.contains("contractSubId=")) {
            // Same extraction, ending before the & that precedes contractSubId=.
            String contractCode = urlTemp.substring(urlTemp
                            .indexOf("factoryProductId=") + 17,
                    urlTemp.indexOf("contractSubId=") - 1);
            System.out.println("查看订单详情,合同号" + contractCode);
            dbHelper.insertOperation("订单跟踪", "查看订单详情", "合同号：" + contractCode);
        } else if (urlTemp.contains("/schedule")) {
            // 11 is the length of "customerId=", and the value runs up to the & before
            // orderNumber=. orderNumber= must therefore follow customerId= in the URL.
            String contractCode = urlTemp.substring(
                    urlTemp.indexOf("customerId=") + 11,
                    urlTemp.indexOf("orderNumber=") - 1);
            System.out.println("查看生产进度，合同号" + contractCode);
            dbHelper.insertOperation("订单跟踪", "查看生产进度", "合同号：" + contractCode);
        } else if (urlTemp.contains("/guarantee")) {
            // 11 is the length of "contractNo=", and the value ends before the & that precedes
            // staffId=.
            String guaranteeCode = urlTemp.substring(
                    urlTemp.indexOf("contractNo=") + 11,
                    urlTemp.indexOf("staffId=") - 1);
            System.out.println("查看质保书，合同号" + guaranteeCode);
            dbHelper.insertOperation("订单跟踪", "查看质保书", "合同号：" + guaranteeCode);
        } else if (urlTemp.contains("TLfqmPrintPdfServlet.cas?")) {
            // Takes the text between the last underscore and the first ".pdf". For "..._ZB001.pdf"
            // this gives "ZB001".
            String guaranteeCode = urlTemp.substring(
                    urlTemp.lastIndexOf("_") + 1,
                    urlTemp.indexOf(".pdf"));
            System.out.println("查看质保书，质保书号" + guaranteeCode);
            dbHelper.insertOperation("订单跟踪", "查看质保书", "质保书证书号:" + guaranteeCode);
        } else if (urlTemp.contains("/contractDetail")
                && urlTemp.contains("functionCode=queryMaterial")) {
            dbHelper.insertOperation("订单跟踪", "查看准发材料", "");

        }
    }
}
