/*
 * Android screen that shows a grid of approval functions and opens the matching page when a tile
 * is tapped. Each time it comes to the front, it asks the server for the current function list. It
 * parses the reply twice, first into HomeIconBean and then from an embedded JSON string into
 * HomeShowListBean, and hands that list to the grid adapter. A tap maps the tile's position back
 * into the same stored bean, picks an action by function id, records the operation through
 * dbHelper and starts either a web view or a native activity. The target URL carries the login
 * token and the user id.
 */
package com.renrirex.commerceonline.ywsp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.businessconfirmation.act.BusinessIndexChangeAc;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.HomeIconBean;
import com.renrirex.commerceonline.com.HomeShowListBean;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.fwyz.activity.CaituAc;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Fills the hooks of BaseNaviBarActivity. Only findViews, onResume, saveLog and the item click
 * carry real work; the other setup hooks are left empty.
 */
public class BusinessIndexAct extends BaseNaviBarActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.lv_ywsp)
    GridView lv_ywsp;
    /**
     * Created in findViews and refilled by the network callback; it holds the same list that
     * onItemClick indexes into.
     */
    BusinessindexNewListAdapter adapter;
    /**
     * Written only by a successful load and read by onItemClick. It stays null until the first
     * usable reply, and keeps its previous value when a later reply is rejected.
     */
    HomeShowListBean showListBean;
    private final String HINT = "功能建设中,敬请期待";
    ArrayList<String> list = new ArrayList<>();
    /**
     * One Gson instance serves three jobs: parsing the reply, parsing the nested jsonData string,
     * and serialising the bean for logging and for the "MORE" screen.
     */
    Gson gson = new Gson();
    @Override
    public void setLeftButton(TextView leftBt) {
        // The left navigation button closes this screen and returns to whatever started it.
        leftBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusinessIndexAct.this.finish();
            }
        });

    }

    @Override
    public void setRightButton(TextView rightBt) {
    }

    /**
     * Together with onlyLeftNaviButton returning true, this asks the base bar for a title plus the
     * left button only, which is why setRightButton does nothing.
     */
    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ywsp_index;
    }

    @Override
    public String getWinTitle() {
        return "业务审批";
    }

    /**
     * Records a visit to this screen in the local operation log, with an empty third field.
     */
    @Override
    protected void saveLog() {
        dbHelper.insertOperation("首页", "业务审批", "");
    }

    @Override
    protected void setViews() {
    }

    @Override
    protected void setViewsShow() {
    }

    @Override
    protected void getParentParas() {
    }

    /**
     * ButterKnife.bind must run first, because lv_ywsp is null until binding fills it in. The
     * adapter starts empty, so the grid shows no tiles until getNewIconList delivers a list.
     */
    @Override
    protected void findViews() {
        ButterKnife.bind(this);
        adapter = new BusinessindexNewListAdapter(BusinessIndexAct.this);
        lv_ywsp.setAdapter(adapter);
        lv_ywsp.setOnItemClickListener(this);
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void getShowData() {
    }

    /**
     * Reloading on every resume, not once in setup, means the grid is rebuilt after returning from
     * any screen opened here, for example the "MORE" screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getNewIconList();
    }

    /**
     * Fetches the function list for this screen and pushes it into the adapter. The loading dialog
     * is shown before the request and dismissed in both the success and failure callbacks, so it
     * never stays open after a reply.
     */
    private void getNewIconList() {
        // All parameters travel in the query string: the server token, the staff id, type=1 and
        // the login access token. The POST body is the empty RequestParams built below.
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/homePage/homePage!getHomePageNewInfo.action?" +
                "token=" + Utils.getToken() +
                "&staffId=" + Utils.getUserId(context) + "&type=1&access_token=" + Utils.getLoginToken();
        // Log only the address, not the query with the tokens
        LogUtil.showLargeLog("业务审批newList=" + url.split("\\?")[0]);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The dialog is obtained with getInstance and captured as final, so the anonymous handler
        // can dismiss the same object it showed.
        final LoadingDialog dialog = LoadingDialog.getInstance(this);
        dialog.show();
        // AsyncHttpClient takes this timeout in milliseconds, so a stalled request is abandoned
        // after 36 seconds and ends in onFailure.
        client.setTimeout(36000);
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                dialog.dismiss();
                // Decodes the raw bytes with the platform default charset, which is UTF-8 on
                // Android.
                String s = new String(responseBody);
                HomeIconBean iconBean = gson.fromJson(s, HomeIconBean.class);
                // A status of "500", a missing data list or an empty one all end here. The dialog
                // is already closed, but the grid and showListBean keep whatever they held before.
                if (iconBean.getStatus().equals("500") || iconBean.getData() == null || iconBean.getData().isEmpty()) {

                    return;
                }
                // Only the first data entry is used. Its jsonData field is itself a JSON string,
                // so it goes through Gson a second time to become HomeShowListBean.
                String jsonData = iconBean.getData().get(0).getJsonData();
                showListBean = gson.fromJson(jsonData, HomeShowListBean.class);
                LogUtil.showLargeLog("业务审批newList=" + gson.toJson(showListBean));
                // The adapter gets exactly the list that onItemClick later indexes. Grid position
                // i therefore always matches entry i of showListBean.
                adapter.setList(showListBean.getListFunctionListShow());
            }

            // On a network or HTTP error the dialog is closed and nothing else changes, so the
            // previous tiles stay on screen.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                dialog.dismiss();

            }

            // Only forwards to the library's default handling; no progress is shown.
            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }

    /**
     * Routes a tap by the tapped entry's function id. Any id not listed in the switch falls
     * through and does nothing. Most cases follow one pattern: log the operation, build a URL with
     * the login token and user id, and open CommonPlatformWebViewAct with the title bar hidden and
     * a translucent status bar.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Safe to index only because the grid's items come from this same list. Taps are possible
        // only after a successful load has set both the list and showListBean.
        String funtionId = showListBean.getListFunctionListShow().get(i).getFunctionId();
        switch (funtionId) {
            // "MORE" passes the whole current bean, serialised to JSON, to BusinessIndexChangeAc
            // under the extra "list".
            case "MORE":
                Intent intent = new Intent(context, BusinessIndexChangeAc.class);
                intent.putExtra("list", gson.toJson(showListBean));
                startActivity(intent);
                break;
            case "TSSP":
                dbHelper.insertOperation("首页", "业务审批", "特殊审批");
                // Each sim-mobile case chooses between the sim_host_test and sim_host string
                // resources with ConstantData.IS_TEST. Both branches share the same path and
                // query; only the host differs.
                String TSSP_URL = ConstantData.IS_TEST ? getString(R.string.sim_host_test) + "/sim-mobile/specialApproval/page/special.html?systemType=GTX&token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context) : getString(R.string.sim_host) + "/sim-mobile/specialApproval/page/special.html?systemType=GTX&token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context);
                Intent intent_tssp = new Intent(context, CommonPlatformWebViewAct.class);
                intent_tssp.putExtra("url", TSSP_URL);
                intent_tssp.putExtra("hideTitleBar", true);
                intent_tssp.putExtra("isTranslucentStatus", true);
                startActivity(intent_tssp);
                break;
            case "JMDCL":
                // Some cases log with the section and feature in the first two fields and an empty
                // third. Others log under "首页" and "业务审批" with the feature name as the third
                // field.
                dbHelper.insertOperation("业务审批", "界面档处理合同查询", "");
                String JMDCL_URL = ConstantData.IS_TEST ? getString(R.string.sim_host_test) + "/sim-mobile/interfaceFpcQuery/page/fqcHome.html?systemType=GTX&token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context) : getString(R.string.sim_host) + "/sim-mobile/interfaceFpcQuery/page/fqcHome.html?systemType=GTX&token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context);
                Intent intent_jmdcl = new Intent(context, CommonPlatformWebViewAct.class);
                intent_jmdcl.putExtra("url", JMDCL_URL);
                intent_jmdcl.putExtra("hideTitleBar", true);
                intent_jmdcl.putExtra("isTranslucentStatus", true);
                startActivity(intent_jmdcl);
                break;
            case "ZJDMCX":
                dbHelper.insertOperation("首页", "业务审批", "集值代码查询");
                String ZJDMCX_URL = ConstantData.IS_TEST ? getString(R.string.sim_host_test) + "/sim-mobile/valueCode/page/vCodeH.html?token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context) + "&systemType=GTX" : getString(R.string.sim_host) + "/sim-mobile/valueCode/page/vCodeH.html?token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context) + "&systemType=GTX";
                Intent intent_zjdm = new Intent(context, CommonPlatformWebViewAct.class);
                intent_zjdm.putExtra("url", ZJDMCX_URL);
                intent_zjdm.putExtra("hideTitleBar", true);
                intent_zjdm.putExtra("isTranslucentStatus", true);
                startActivity(intent_zjdm);
                break;
            // Unlike its neighbours, this case keeps the web view's title bar and passes the
            // Chinese title shown in the log call instead of the hide and translucent flags.
            case "YWSPHTXG":
                dbHelper.insertOperation("业务处理", "合同修改申请", "");
                String YWSPHTXG_URL = ConstantData.IS_TEST ? getString(R.string.sim_host_test) + "/sim-mobile/orderConfirm/psge/orderConfirm.html?systemType=GTX&token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context) : getString(R.string.sim_host) + "/sim-mobile/orderConfirm/psge/orderConfirm.html?systemType=GTX&token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context);
                Intent intent_ywsphtxg = new Intent(context, CommonPlatformWebViewAct.class);
                intent_ywsphtxg.putExtra("url", YWSPHTXG_URL);
                intent_ywsphtxg.putExtra("title", "合同修改申请");
                startActivity(intent_ywsphtxg);
                break;
            case "JSXDCX":
                dbHelper.insertOperation("首页", "业务审批", "技术询单查询");
                String JSXDCX_URL = ConstantData.IS_TEST ? getString(R.string.sim_host_test) + "/sim-mobile/specInquire/page/specInquH.html?token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context) + "&systemType=GTX" : getString(R.string.sim_host) + "/sim-mobile/specInquire/page/specInquH.html?token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context) + "&systemType=GTX";
                Intent intent_jsxdcx = new Intent(context, CommonPlatformWebViewAct.class);
                intent_jsxdcx.putExtra("url", JSXDCX_URL);
                intent_jsxdcx.putExtra("hideTitleBar", true);
                intent_jsxdcx.putExtra("isTranslucentStatus", true);
                startActivity(intent_jsxdcx);
                break;
            case "JSXDLDSP":
                dbHelper.insertOperation("首页", "业务审批", "技术询单领导审批");
                String JSXDLDSP_URL = ConstantData.IS_TEST ? getString(R.string.sim_host_test) + "/sim-mobile/XDLeaderAppr/page/xdApproval.html?token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context) + "&systemType=GTX" : getString(R.string.sim_host) + "/sim-mobile/XDLeaderAppr/page/xdApproval.html?token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context) + "&systemType=GTX";
                Intent intent_jsxdldsp = new Intent(context, CommonPlatformWebViewAct.class);
                intent_jsxdldsp.putExtra("url", JSXDLDSP_URL);
                intent_jsxdldsp.putExtra("hideTitleBar", true);
                intent_jsxdldsp.putExtra("isTranslucentStatus", true);
                startActivity(intent_jsxdldsp);
                break;
            case "JSXYSP":
                dbHelper.insertOperation("首页", "业务审批", "技术协议价格建议处理");
                // The base URL comes from ConstantData.technical_url and has no test or production
                // choice here. It sends the user id as staffId with the fixed ptl and pl values
                // shown.
                String JSXYSP_URL = ConstantData.technical_url + "?token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(context) +"&ptl=999&pl=999";
                Intent intent_jsxysp = new Intent(context, CommonPlatformWebViewAct.class);
                intent_jsxysp.putExtra("url", JSXYSP_URL);
                intent_jsxysp.putExtra("hideTitleBar", true);
                intent_jsxysp.putExtra("isTranslucentStatus", true);
                startActivity(intent_jsxysp);
                break;
            // Opens a native screen directly, without building a URL and without writing an
            // operation record.
            case "CPZSSP":
                startActivity(new Intent(this, ProductPresentAct.class));
                break;
            case "KFCPZSSP":
                dbHelper.insertOperation("首页", "业务审批", "产品赠送");
                // The three KF cases build their URL on crm_host or crm_host_test and open CaituAc
                // instead of the common web view. They also send the user name as staffName and
                // the token as access_token.
                String KFCPZSSP_URL = ConstantData.IS_TEST ? getString(R.string.crm_host_test) + "/portal/crm/zhq/todo/DB31?access_token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(this) + "&staffName=" + Utils.getUserName(this) : getString(R.string.crm_host) + "/portal/crm/zhq/todo/DB31?access_token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(this) + "&staffName=" + Utils.getUserName(this);
                Intent intent_kfcpzssp = new Intent(this, CaituAc.class);
                intent_kfcpzssp.putExtra("url", KFCPZSSP_URL);
                startActivity(intent_kfcpzssp);
                break;
            case "KFCPRZSP":
                dbHelper.insertOperation("首页", "业务审批", "产品认证");
                String KFCPRZSP_URL = ConstantData.IS_TEST ? getString(R.string.crm_host_test) + "/portal/crm/zhq/todo/DB29?access_token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(this) + "&staffName=" + Utils.getUserName(this) : getString(R.string.crm_host) + "/portal/crm/zhq/todo/DB29?access_token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(this) + "&staffName=" + Utils.getUserName(this);
                Intent intent_kfcprzsp = new Intent(this, CaituAc.class);
                intent_kfcprzsp.putExtra("url", KFCPRZSP_URL);
                startActivity(intent_kfcprzsp);
                break;
            case "KFEVISP":
                dbHelper.insertOperation("首页", "业务审批", "EVI");
                // The path lists three codes separated by commas in one segment, so a single page
                // covers all three. This differs from the single code used by the two cases above.
                String KFEVISP_URL = ConstantData.IS_TEST ? getString(R.string.crm_host_test) + "/portal/crm/zhq/todo/DB32,DB35,DB40?access_token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(this) + "&staffName=" + Utils.getUserName(this) : getString(R.string.crm_host) + "/portal/crm/zhq/todo/DB32,DB35,DB40?access_token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(this) + "&staffName=" + Utils.getUserName(this);
                Intent intent_kfevisp = new Intent(this, CaituAc.class);
                intent_kfevisp.putExtra("url", KFEVISP_URL);
                startActivity(intent_kfevisp);
                break;
            case "XDCS":
                dbHelper.insertOperation("首页", "业务审批", "外销询单查收");
                // Built on WEBURL_DYNAMIC with no IS_TEST switch. It adds the segment number from
                // Utils.getSeg_no and the overseas-employee value as DefaultLanguage.
                String XDCS_URL = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/enquiryCheck.do?token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(this) + "&segNo=" + Utils.getSeg_no(this) + "&DefaultLanguage=" + Utils.getIsOverseasEmployees() + "&systemType=GTX";
                Intent intent_xdcs = new Intent(this, CommonPlatformWebViewAct.class);
                intent_xdcs.putExtra("url", XDCS_URL);
                intent_xdcs.putExtra("hideTitleBar", true);
                intent_xdcs.putExtra("isTranslucentStatus", true);
                startActivity(intent_xdcs);
                break;
            case "HWXDKS":
                dbHelper.insertOperation("业务审批", "海外询单快速沟通", "");
                String HWXDKS_URL = ConstantData.IS_TEST ? getString(R.string.sim_host_test) + "/sim-mobile/overseasSqcom/page/overHsq.html?systemType=GTX&token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context) : getString(R.string.sim_host) + "/sim-mobile/overseasSqcom/page/overHsq.html?systemType=GTX&token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context);
                Intent intent_hwxdks = new Intent(context, CommonPlatformWebViewAct.class);
                intent_hwxdks.putExtra("url", HWXDKS_URL);
                intent_hwxdks.putExtra("hideTitleBar", true);
                intent_hwxdks.putExtra("isTranslucentStatus", true);
                startActivity(intent_hwxdks);
                break;
            case "JSPS":
                dbHelper.insertOperation("首页", "业务审批", "技术评审");
                String JSPS_URL = ConstantData.IS_TEST ? getString(R.string.sim_host_test) + "/sim-mobile/sim_psr/page/psrList.html?token=" + Utils.getLoginToken() + "&workNumber=" + Utils
                        .getUserId(context) + "&systemType=GTX" : getString(R.string.sim_host) + "/sim-mobile/sim_psr/page/psrList.html?token=" + Utils.getLoginToken() + "&workNumber=" + Utils
                        .getUserId(context) + "&systemType=GTX";
                Intent intent_jsps = new Intent(context, CommonPlatformWebViewAct.class);
                intent_jsps.putExtra("url", JSPS_URL);
                intent_jsps.putExtra("hideTitleBar", true);
                intent_jsps.putExtra("isTranslucentStatus", true);
                startActivity(intent_jsps);
                break;
            case "JGSP":
                dbHelper.insertOperation("首页", "业务审批", "价格报批");
                // The query text is appended straight after approval_of_the_price, so that
                // constant must already end where a parameter can begin. The user id is sent
                // twice, as workNumber and as staffId.
                String JGSP_URL = ConstantData.approval_of_the_price + "systemType=GTX&token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context) +
                        "&staffId=" + Utils.getUserId(context);
                // Log only the address, not the query with the token
                LogUtil.showLargeLog("价格审批======" + JGSP_URL.split("\\?")[0]);
                Intent intent_jgsp = new Intent(context, CommonPlatformWebViewAct.class);
                intent_jgsp.putExtra("url", JGSP_URL);
                // Passes an empty title as well as the hide flag, so nothing would show even if
                // the bar were displayed.
                intent_jgsp.putExtra("title", "");
                intent_jgsp.putExtra("hideTitleBar", true);
                intent_jgsp.putExtra("isTranslucentStatus", true);
                startActivity(intent_jgsp);
                break;
            case "XTGNXG":
                dbHelper.insertOperation("首页", "业务审批", "系统功能修改");
                String XTGNXG_URL = ConstantData.IS_TEST ? getString(R.string.sim_host_test) + "/sim-mobile/sysFuncMod/page/funcModi.html?workNumber=" + Utils.getUserId(context) + "&token=" + Utils.getLoginToken() + "&systemType=GTX" : getString(R.string.sim_host)
                        + "/sim-mobile/sysFuncMod/page/funcModi.html?workNumber=" + Utils.getUserId(context) + "&token=" + Utils.getLoginToken() + "&systemType=GTX";
                // This case and the three KF cases use this as the Intent context, while most
                // others use the inherited context field.
                Intent intent_xtgnxg = new Intent(this, CommonPlatformWebViewAct.class);
                intent_xtgnxg.putExtra("url", XTGNXG_URL);
                intent_xtgnxg.putExtra("hideTitleBar", true);
                intent_xtgnxg.putExtra("isTranslucentStatus", true);
                startActivity(intent_xtgnxg);
                break;
            case "ZDGCSP":
                dbHelper.insertOperation("首页", "业务审批", "重大工程审批");
                String ZDGCSP_URL = ConstantData.IS_TEST ? getString(R.string.sim_host_test) + "/sim-mobile/xv_approve/page/approveList.html?token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context) + "&systemType=GTX" : getString(R.string.sim_host) + "/sim-mobile/xv_approve/page/approveList.html?token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context) + "&systemType=GTX";
                Intent intent_zdgcsp = new Intent(context, CommonPlatformWebViewAct.class);
                intent_zdgcsp.putExtra("url", ZDGCSP_URL);
                intent_zdgcsp.putExtra("hideTitleBar", true);
                intent_zdgcsp.putExtra("isTranslucentStatus", true);
                startActivity(intent_zdgcsp);
                break;
            case "JSXDSP":
                dbHelper.insertOperation("首页", "业务审批", "技术询单评审");
                String JSXDSP_URL = ConstantData.IS_TEST ? getString(R.string.sim_host_test) + "/sim-mobile/inquirReview/page/inqReviHome.html?token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context) + "&systemType=GTX" : getString(R.string.sim_host) + "/sim-mobile/inquirReview/page/inqReviHome.html?token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context) + "&systemType=GTX";
                Intent intent_jsxdsp = new Intent(context, CommonPlatformWebViewAct.class);
                intent_jsxdsp.putExtra("url", JSXDSP_URL);
                intent_jsxdsp.putExtra("hideTitleBar", true);
                intent_jsxdsp.putExtra("isTranslucentStatus", true);
                startActivity(intent_jsxdsp);
                break;
            case "XWJSXY":
                // This case and XWZLYY log under "首页" with the feature as the second field and an
                // empty third.
                dbHelper.insertOperation("首页", "技术协议审批", "");
                String XWJSXY_URL = ConstantData.IS_TEST ? getString(R.string.sim_host_test) + "/sim-mobile/" +
                        "technicalProT/page/technicalHome.html?systemType=GTX&token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context) :
                        getString(R.string.sim_host)
                                + "/sim-mobile/technicalProT/page/technicalHome.html?systemType=GTX&token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId
                                (context);
                Intent intent_jsxy = new Intent(context, CommonPlatformWebViewAct.class);
                intent_jsxy.putExtra("url", XWJSXY_URL);
                intent_jsxy.putExtra("hideTitleBar", true);
                intent_jsxy.putExtra("isTranslucentStatus", true);
                startActivity(intent_jsxy);
                break;
            case "XWZLYY":
                dbHelper.insertOperation("首页", "质量异议审批", "");
                String XWZLYY_URL = ConstantData.IS_TEST ? getString(R.string.sim_host_test) + "/sim-mobile/" +
                        "qualityObjT/page/qualityHome.html?systemType=GTX&token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context) :
                        getString(R.string.sim_host)
                                + "/sim-mobile/qualityObjT/page/qualityHome.html?systemType=GTX&token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context);
                Intent intent_zlyy = new Intent(context, CommonPlatformWebViewAct.class);
                intent_zlyy.putExtra("url", XWZLYY_URL);
                intent_zlyy.putExtra("hideTitleBar", true);
                intent_zlyy.putExtra("isTranslucentStatus", true);
                startActivity(intent_zlyy);
                break;
            case "XDKUSP":
                dbHelper.insertOperation("首页", "业务审批", "询单特殊技术评审");
                String XDKUSP_URL = ConstantData.IS_TEST ? getString(R.string.sim_host_test) + "/sim-mobile/techInquirAppr/page/inquriyHome.html?token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context) + "&systemType=GTX" : getString(R.string.sim_host) + "/sim-mobile/techInquirAppr/page/inquriyHome.html?token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context) + "&systemType=GTX";
                Intent intent_xdksp = new Intent(context, CommonPlatformWebViewAct.class);
                intent_xdksp.putExtra("url", XDKUSP_URL);
                intent_xdksp.putExtra("hideTitleBar", true);
                intent_xdksp.putExtra("isTranslucentStatus", true);
                startActivity(intent_xdksp);
                break;
            case "JCBHSP":
                dbHelper.insertOperation("首页", "业务审批", "决策备货审批");
                String DECISIONSTOCK_URL = ConstantData.IS_TEST ? getString(R.string.sim_host_test) + "/sim-mobile/decisionStock/page/decisionStock.html?systemType=GTX&token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context) : getString(R.string.sim_host) + "/sim-mobile/decisionStock/page/decisionStock.html?systemType=GTX&token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context);
                Intent decisionstock = new Intent(context, CommonPlatformWebViewAct.class);
                decisionstock.putExtra("url", DECISIONSTOCK_URL);
                decisionstock.putExtra("hideTitleBar", true);
                decisionstock.putExtra("isTranslucentStatus", true);
                startActivity(decisionstock);
                break;
            case "MBGFSP":
                dbHelper.insertOperation("首页", "免变更费审批", "");
                // Uses the fixed ConstantData.MBGF_URL with no IS_TEST choice, and starts the
                // query with its own "?".
                String MBGF_URL = ConstantData.MBGF_URL + "?systemType=GTX&token=" + Utils.getLoginToken() + "&workNumber=" + Utils.getUserId(context);
                Intent mbgfurl = new Intent(context, CommonPlatformWebViewAct.class);
                mbgfurl.putExtra("url", MBGF_URL);
                mbgfurl.putExtra("hideTitleBar", true);
                mbgfurl.putExtra("isTranslucentStatus", true);
                startActivity(mbgfurl);
                break;
        }
    }

    /**
     * Returns false to the base class hook for window orientation; this activity leaves
     * orientation handling to the base.
     */
    @Override
    protected boolean setWindowOrientation() {
        return false;
    }
}
