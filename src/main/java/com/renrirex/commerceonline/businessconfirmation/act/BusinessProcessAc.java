/*
 * Shows business-processing functions as four grids of icons and opens the screen behind the one
 * that is tapped. On every resume it posts to a home-page endpoint and parses the nested JSON into
 * showListBean. setAdapter then splits the entries into list1..list4, which feed the adapters of
 * gv_one..gv_four. A tap looks up the entry at that grid position and hands its function id to
 * jumpById. jumpById usually records the action through dbHelper and starts either a native screen
 * or a web view whose URL carries the login token and user id. The shared Gson instance both
 * parses the response and re-serialises showListBean for BusinessChangeAc.
 */
package com.renrirex.commerceonline.businessconfirmation.act;

import android.net.Uri;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.bttx.act.ExportPreparationAct;
import com.renrirex.commerceonline.businessconfirmation.adapter.ProcessNewListAdapter;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.HomeIconBean;
import com.renrirex.commerceonline.com.HomeShowListBean;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.fwyz.activity.CaituAc;
import com.renrirex.commerceonline.query.ContractConfirmAct;
import com.renrirex.commerceonline.query.InquiryAct;
import com.renrirex.commerceonline.query.LiaisonListAct;
import com.renrirex.commerceonline.sale_after.SaleAfterAc;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * setViews reads the grid fields, so findViews, which binds them, has to run before it.
 */
public class BusinessProcessAc extends BaseNaviBarActivity {

    /**
     * Each grid field stays null until ButterKnife.bind runs in findViews.
     */
    @BindView(R.id.gv_one)
    GridView gv_one;
    @BindView(R.id.gv_two)
    GridView gv_two;
    @BindView(R.id.gv_three)
    GridView gv_three;
    @BindView(R.id.gv_four)
    GridView gv_four;

    String count = "";
    ProcessNewListAdapter processAdapter;
    /**
     * Adapters 1 to 4 are paired by number with gv_one..gv_four and with list1..list4, and each
     * pairing has to stay aligned. processAdapter itself is never attached to a grid.
     */
    ProcessNewListAdapter processAdapter1;
    ProcessNewListAdapter processAdapter2;
    ProcessNewListAdapter processAdapter3;
    ProcessNewListAdapter processAdapter4;
    String bttxCount = "0";

    /**
     * Stays null until the first successful response has been parsed, and every later successful
     * load replaces it. more() and the MORE case both send it to BusinessChangeAc.
     */
    HomeShowListBean showListBean;
    /**
     * All four lists are null until setAdapter first fills them, and each fill swaps in new list
     * objects. The click listeners index these lists, so they must match what the adapters were
     * given.
     */
    List<HomeShowListBean.ListFunctionListShowBean> list1;
    List<HomeShowListBean.ListFunctionListShowBean> list2;
    List<HomeShowListBean.ListFunctionListShowBean> list3;
    List<HomeShowListBean.ListFunctionListShowBean> list4;
    /**
     * The same Gson instance parses both layers of the response and turns showListBean back into
     * JSON for the change screen.
     */
    Gson gson = new Gson();
    /**
     * Does nothing until a response has been parsed. After that it passes the whole parsed bean,
     * as JSON, under the "list" extra.
     */
    public void more(){
        if(showListBean==null){
            return;
        }else {
            Intent intent = new Intent(context,BusinessChangeAc.class);
            intent.putExtra("list",gson.toJson(showListBean));
            startActivity(intent);
        }
    }

    @Override
    public void setLeftButton(TextView leftButton) {
        // The left navigation button just closes this screen.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView rightButton) {

    }
    @Override
    protected void saveLog() {
        // Writes an entry for opening this screen into the local operation log kept by dbHelper.
        dbHelper.insertOperation("首页", "业务处理", "");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from a function screen refreshes the grids. Each
        // reload shows the loading dialog again.
        getNewIconList();
    }

    @Override
    protected void findViews() {
        ButterKnife.bind(this);
    }

    private void getNewIconList() {
        // A new client is created for each load. params stays empty, so every input travels in the
        // query string even though the request is a POST.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The dialog is held in a final local so that the success and failure callbacks both
        // dismiss the same instance.
        final LoadingDialog mLoadingDialog=LoadingDialog.getInstance(this);
        mLoadingDialog.show();
        // The value from getIsOverseasEmployees is sent as the isOverseasEmployees parameter.
        String locale= Utils.getIsOverseasEmployees();
        // The query always contains "?", so the indexOf in the logging line below never returns -1
        // and the substring cannot throw.
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/homePage/homePage!getHomePageNewInfo.action?" +
                "token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context)
                + "&type=2&access_token=" + Utils.getLoginToken()+"&segNo="+Utils.getSeg_no()
                +"&isOverseasEmployees="+locale;
        // log the address without the token parameters
        LogUtil.showLargeLog("业务处理newList="+url.substring(0, url.indexOf("?")));
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                mLoadingDialog.dismiss();
                // The body is decoded with the platform default charset.
                String json = new String(responseBody);
                HomeIconBean iconBean = gson.fromJson(json, HomeIconBean.class);
                String status = iconBean.getStatus();
                // A status of "500", a null data array or an empty one all return without touching
                // the grids, so they keep whatever they showed before.
                if (status.equals("500") || iconBean.getData() == null || iconBean.getData().isEmpty()) {
                    return;
                } else {

                    List<HomeIconBean.DataBean> list = iconBean.getData();
                    // Only the first data element is read. Its jsonData field is itself a JSON
                    // string, so the response is parsed in two steps: the envelope first, then
                    // this embedded document.
                    String data = list.get(0).getJsonData();
                    // The bean is assigned before setAdapter runs. That way more() can navigate
                    // even when the function list turns out to be empty.
                    showListBean=gson.fromJson(data,HomeShowListBean.class);
                    LogUtil.showLargeLog("业务处理newList="+gson.toJson(showListBean));
                    setAdapter(showListBean);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request only closes the dialog. The grids and showListBean keep their
                // previous contents.
                mLoadingDialog.dismiss();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                // Only passes the progress on to the superclass.
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }

    @Override
    protected void setViews() {
        processAdapter = new ProcessNewListAdapter(this);
        processAdapter1 = new ProcessNewListAdapter(this);
        processAdapter2 = new ProcessNewListAdapter(this);
        processAdapter3 = new ProcessNewListAdapter(this);
        processAdapter4 = new ProcessNewListAdapter(this);

        // Each grid gets its own adapter here, and setAdapter later fills those adapters with
        // their lists.
        gv_one.setAdapter(processAdapter1);
        gv_two.setAdapter(processAdapter2);
        gv_three.setAdapter(processAdapter3);
        gv_four.setAdapter(processAdapter4);

        // position is used as an index into list1, the list setAdapter hands to processAdapter1. A
        // grid cell can only exist after that hand-off, so list1 is set whenever a click arrives.
        gv_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping the third cell of gv_one reads list1.get(2) and forwards
                // that entry's function id.
                HomeShowListBean.ListFunctionListShowBean bean=list1.get(position);
                String functionid=bean.getFunctionId();
                jumpById(functionid);
            }
        });
        gv_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same lookup as gv_one, but against list2.
                HomeShowListBean.ListFunctionListShowBean bean=list2.get(position);
                String functionid=bean.getFunctionId();
                jumpById(functionid);
            }
        });
        gv_three.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same lookup, against list3.
                HomeShowListBean.ListFunctionListShowBean bean=list3.get(position);
                String functionid=bean.getFunctionId();
                jumpById(functionid);
            }
        });
        gv_four.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same lookup, against list4.
                HomeShowListBean.ListFunctionListShowBean bean=list4.get(position);
                String functionid=bean.getFunctionId();
                jumpById(functionid);
            }
        });

    }

    // Splits the functions into the four grids by their section code ("01".."04")
    public void setAdapter(HomeShowListBean bean){
        // A missing or empty function list returns early. The previous lists and adapter contents
        // then stay in place.
        List<HomeShowListBean.ListFunctionListShowBean> showList=bean.getListFunctionListShow();

        if(showList==null||showList.size()==0){
            return;
        }else {
            // Fresh lists are built on every call, so repeated loads on resume do not pile up
            // duplicate entries.
            list1=new ArrayList<HomeShowListBean.ListFunctionListShowBean>();
            list2=new ArrayList<HomeShowListBean.ListFunctionListShowBean>();
            list3=new ArrayList<HomeShowListBean.ListFunctionListShowBean>();
            list4=new ArrayList<HomeShowListBean.ListFunctionListShowBean>();

            // Entries keep their server order within each grid. For example, codes 02, 01, 02
            // produce list1 = [second entry] and list2 = [first, third].
            for(int i=0;i<showList.size();i++){
                HomeShowListBean.ListFunctionListShowBean bean1=showList.get(i);
                // getIconUrl is read here as a section code. Codes other than 01 to 04 are skipped
                // and appear in no grid. getIconUrl must not return null for any entry, because
                // equals is called on it.
                if(bean1.getIconUrl().equals("01")){
                    list1.add(bean1);
                }else if(bean1.getIconUrl().equals("02")){
                    list2.add(bean1);
                }else if(bean1.getIconUrl().equals("03")){
                    list3.add(bean1);
                }else if(bean1.getIconUrl().equals("04")){
                    list4.add(bean1);
                }
            }

            // The adapters are given their lists only after all entries have been sorted, so each
            // grid is set in one step.
            processAdapter1.setList(list1);
            processAdapter2.setList(list2);
            processAdapter3.setList(list3);
            processAdapter4.setList(list4);
        }
    }

    /**
     * Every case follows one pattern: record the action with dbHelper.insertOperation, build the
     * target, then startActivity. MORE and BTTX start their screens without recording anything.
     */
    public void jumpById(String functionid){
        String url;
        // This is a Java String switch, so functionid must be non-null and must match a label
        // exactly.
        switch (functionid){
            case "JSPS":
                dbHelper.insertOperation("首页", "业务审批", "技术评审");
                // ConstantData.IS_TEST picks the test or live host string resource. The path and
                // query are the same in both branches here.
                String url1 = ConstantData.IS_TEST
                        ? getString(R.string.sim_host_test) + "/sim-mobile/sim_psr/page/psrList.html?token="+Utils.getLoginToken()+"&workNumber="+Utils.getUserId(context)+"&systemType=GTX"
                        : getString(R.string.sim_host) + "/sim-mobile/sim_psr/page/psrList.html?token="+Utils.getLoginToken()+"&workNumber="+Utils.getUserId(context)+"&systemType=GTX";
                Intent intent1 = new Intent(context, CommonPlatformWebViewAct.class);
                intent1.putExtra("url", url1);
                // Web screens launched this way hide their title bar and use a translucent status
                // bar instead of getting a title.
                intent1.putExtra("hideTitleBar", true);
                intent1.putExtra("isTranslucentStatus", true);
                startActivity(intent1);
                break;
            case "KFEVI":
                dbHelper.insertOperation("业务处理", "EVI", "");
                // The staff name is passed through Uri.encode so spaces or non-ASCII characters
                // keep the query valid. The token and the id are appended as they are.
                String evi = ConstantData.IS_TEST
                        ? getString(R.string.crm_host_test) + "/portal/crm/zhq/index4?access_token="+
                                Utils.getLoginToken()+"&staffId="+Utils.getUserId(this)+"&staffName="+Uri.encode(Utils.getUserName(this))
                        : getString(R.string.crm_host) + "/portal/crm/zhq/index4?access_token="+
                                Utils.getLoginToken()+"&staffId="+Utils.getUserId(this)+"&staffName="+Uri.encode(Utils.getUserName(this));
                // CaituAc receives the full address in its "url" extra.
                Intent evi_intent = new Intent(this, CaituAc.class);
                evi_intent.putExtra("url", evi);
                startActivity(evi_intent);
                break;
            case "NXDDCL":
                dbHelper.insertOperation("业务处理", "内销订单处理", "");
                // The method-level url variable is shared by several cases. Each case assigns it
                // before use, so no value carries over between cases.
                url = ConstantData.IS_TEST
                        ? getString(R.string.sim_host_test) + "/sim-mobile/contractProcessZHQ/contract/page/contract.html?workNumber="+Utils.getUserId(context)+"&systemType=GTX&token="+Utils.getLoginToken()
                        : getString(R.string.sim_host) + "/sim-mobile/contractProcessZHQ/page/contract.html?workNumber="+Utils.getUserId(context)+"&systemType=GTX&token="+Utils.getLoginToken();
                Intent intent = new Intent(this, CommonPlatformWebViewAct.class);
                intent.putExtra("url", url);
                // This web screen gets a title extra instead of the hideTitleBar and
                // isTranslucentStatus flags.
                intent.putExtra("title", "订单处理");
                startActivity(intent);
                break;
            //质量风险验证
            case "YWSPZLFX":
                dbHelper.insertOperation("业务处理", "质量风险验证", "");
                url = ConstantData.IS_TEST
                        ? getString(R.string.sim_host_test) + "/sim-mobile/productVerifica/page/productHome.html?workNumber="+Utils.getUserId(context)+"&systemType=GTX&token="+Utils.getLoginToken()
                        : getString(R.string.sim_host) + "/sim-mobile/productVerifica/page/productHome.html?workNumber="+Utils.getUserId(context)+"&systemType=GTX&token="+Utils.getLoginToken();
                Intent intent2 = new Intent(this, CommonPlatformWebViewAct.class);
                intent2.putExtra("url", url);
                intent2.putExtra("title", "质量风险验证");
                startActivity(intent2);
                break;
            case "WXYWQR":
                dbHelper.insertOperation("业务处理", "外销业务确认", "");
                // Opens a native screen directly and passes no URL.
                startActivity(new Intent(this, BusinessConfirmationAct.class));
                break;
            case "JMDCL":
                dbHelper.insertOperation("业务处理", "界面档处理合同查询", "");
                url = ConstantData.IS_TEST
                        ? getString(R.string.sim_host_test) + "/sim-mobile/interfaceFpcQuery/page/fqcHome.html?workNumber="+Utils.getUserId(context)+"&systemType=GTX&token="+Utils.getLoginToken()
                        : getString(R.string.sim_host) + "/sim-mobile/interfaceFpcQuery/page/fqcHome.html?workNumber="+Utils.getUserId(context)+"&systemType=GTX&token="+Utils.getLoginToken();
                Intent intent3 = new Intent(this, CommonPlatformWebViewAct.class);
                intent3.putExtra("url", url);
                intent3.putExtra("title", "订单处理");
                startActivity(intent3);
                break;
            case"LLDQR":
                dbHelper.insertOperation("业务处理", "外销联络单确认", "");
                startActivity(new Intent(context, LiaisonListAct.class));
                break;
            case "HTQR":
                dbHelper.insertOperation("业务处理", "外销合同确认", "");
                // The address is built on ConstantData.WEBURL_DYNAMIC, the same base used by
                // getNewIconList, rather than on the test or live host resources chosen through
                // IS_TEST.
                url = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/contractConsistency.do?token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(context)+"&segNo="+
                        Utils.getSeg_no(context)+"&DefaultLanguage="+ Utils.getIsOverseasEmployees()+"&systemType=GTX&staffName="+Uri.encode(Utils.getUserName(context));
                // log the address without the token parameters
                LogUtil.showLargeLog("外销合同确认="+url.substring(0, url.indexOf("?")));
                // Along with the address, ContractConfirmAct receives showSend set to "0".
                startActivity(new Intent(context, ContractConfirmAct.class).putExtra("url",url).putExtra("showSend","0"));
                break;
            // The label is literal Chinese text rather than a short code, so it only matches an id
            // sent in exactly that form.
            case "外销订单处理":
                dbHelper.insertOperation("业务处理", "外销订单处理", "");
                startActivity(new Intent(context,ExportAc.class));
                break;
            case "XDCS":
                dbHelper.insertOperation("首页", "业务审批", "外销询单查收");
                // Like HTQR, this address uses WEBURL_DYNAMIC. It adds DefaultLanguage and
                // systemType=GTX to the token, staff id and segment number.
                url = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/enquiryCheck.do?token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(this)+"&segNo="+
                        Utils.getSeg_no(this)+"&DefaultLanguage="+ Utils.getIsOverseasEmployees()+"&systemType=GTX";
                Intent intent4 = new Intent(this, CommonPlatformWebViewAct.class);
                intent4.putExtra("url", url);
                intent4.putExtra("hideTitleBar", true);
                intent4.putExtra("isTranslucentStatus", true);
                startActivity(intent4);
                break;
            case "XDQR":
                dbHelper.insertOperation("业务处理", "外销询单确认", "");
                startActivity(new Intent(context, InquiryAct.class));
                break;
            case "XDKUSP":
                dbHelper.insertOperation("首页", "业务审批", "询单特殊技术评审");
                String countrySUSP = ConstantData.IS_TEST
                        ? getString(R.string.sim_host_test) + "/sim-mobile/techInquirAppr/page/inquriyHome.html?token="+Utils.getLoginToken()+"&workNumber="+Utils.getUserId(context)+"&systemType=GTX"
                        : getString(R.string.sim_host) + "/sim-mobile/techInquirAppr/page/inquriyHome.html?token="+Utils.getLoginToken()+"&workNumber="+Utils.getUserId(context)+"&systemType=GTX";
                Intent intent5 = new Intent(context, CommonPlatformWebViewAct.class);
                intent5.putExtra("url", countrySUSP);
                intent5.putExtra("hideTitleBar", true);
                intent5.putExtra("isTranslucentStatus", true);
                startActivity(intent5);
                break;

            case "JSXDSP":
                dbHelper.insertOperation("首页", "业务审批", "技术询单评审");
                String countryPJSP = ConstantData.IS_TEST
                        ? getString(R.string.sim_host_test) + "/sim-mobile/inquirReview/page/inqReviHome.html?token="+Utils.getLoginToken()+"&workNumber="+Utils.getUserId(context)+"&systemType=GTX"
                        : getString(R.string.sim_host) + "/sim-mobile/inquirReview/page/inqReviHome.html?token="+Utils.getLoginToken()+"&workNumber="+Utils.getUserId(context)+"&systemType=GTX";
                Intent intent6 = new Intent(context, CommonPlatformWebViewAct.class);
                intent6.putExtra("url", countryPJSP);
                intent6.putExtra("hideTitleBar", true);
                intent6.putExtra("isTranslucentStatus", true);
                startActivity(intent6);
                break;

            case "JSXDCX":
                dbHelper.insertOperation("首页", "业务审批", "技术询单查询");
                String countryCX = ConstantData.IS_TEST
                        ? getString(R.string.sim_host_test) + "/sim-mobile/specInquire/page/specInquH.html?token="+Utils.getLoginToken()+"&workNumber="+Utils.getUserId(context)+"&systemType=GTX"
                        : getString(R.string.sim_host) + "/sim-mobile/specInquire/page/specInquH.html?token="+Utils.getLoginToken()+"&workNumber="+Utils.getUserId(context)+"&systemType=GTX";
                Intent intent7 = new Intent(context, CommonPlatformWebViewAct.class);
                intent7.putExtra("url", countryCX);
                intent7.putExtra("hideTitleBar", true);
                intent7.putExtra("isTranslucentStatus", true);
                startActivity(intent7);
                break;
            case "MORE":
                // Performs the same navigation as more(). Here showListBean is already set,
                // because cells only exist after a response has been parsed.
                Intent intent8 = new Intent(context,BusinessChangeAc.class);
                intent8.putExtra("list",gson.toJson(showListBean));
                startActivity(intent8);
                break;
            case "YJCH":
                dbHelper.insertOperation("业务处理", "催货", "");
                // Sends the segment number as companyNum, idFlag=1, and cusName and finUserNum
                // with empty values.
                url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/expediting/expediting!selectCompany.action?token=" + Utils.getLoginToken() +
                        "&staffId=" + Utils.getUserId(context)+"&companyNum="+Utils.getSeg_no(context)+"&cusName=&idFlag=1&staffName="+Utils.getMyName
                        (context)+"&finUserNum=";
                Intent intent9 = new Intent(context, CommonPlatformWebViewAct.class);
                intent9.putExtra("url", url);
                intent9.putExtra("title", "");
                intent9.putExtra("hideTitleBar", true);
                intent9.putExtra("isTranslucentStatus", true);
                startActivity(intent9);
                break;
            case "KFZHDB":
                dbHelper.insertOperation("业务处理", "综合待办", "");
                // Reuses the CRM pattern of KFEVI with the task path. The result opens in CaituAc,
                // not the common web view.
                url = ConstantData.IS_TEST
                        ? getString(R.string.crm_host_test) + "/portal/crm/zhq/task?access_token="+
                                Utils.getLoginToken()+"&staffId="+Utils.getUserId(this)+"&staffName="+Uri.encode(Utils.getUserName(this))
                        : getString(R.string.crm_host) + "/portal/crm/zhq/task?access_token="+
                                Utils.getLoginToken()+"&staffId="+Utils.getUserId(this)+"&staffName="+Uri.encode(Utils.getUserName(this));
                Intent intent10 = new Intent(this, CaituAc.class);
                intent10.putExtra("url", url);
                startActivity(intent10);
                break;
            case "KFCPZS":
                dbHelper.insertOperation("业务处理", "产品赠送", "");
                // Only the CRM path differs from the other CaituAc cases: index5 here, index3 and
                // index2 in the next two, index in YYCL.
                url = ConstantData.IS_TEST
                        ? getString(R.string.crm_host_test) + "/portal/crm/zhq/index5?access_token="+
                                Utils.getLoginToken()+"&staffId="+Utils.getUserId(this)+"&staffName="+Uri.encode(Utils.getUserName(this))
                        : getString(R.string.crm_host) + "/portal/crm/zhq/index5?access_token="+
                                Utils.getLoginToken()+"&staffId="+Utils.getUserId(this)+"&staffName="+Uri.encode(Utils.getUserName(this));
                Intent intent11 = new Intent(this, CaituAc.class);
                intent11.putExtra("url", url);
                startActivity(intent11);
                break;
            case "KFCPRZ":
                dbHelper.insertOperation("业务处理", "产品认证", "");
                // Same CRM address shape, using the index3 path.
                url = ConstantData.IS_TEST
                        ? getString(R.string.crm_host_test) + "/portal/crm/zhq/index3?access_token="+
                                Utils.getLoginToken()+"&staffId="+Utils.getUserId(this)+"&staffName="+Uri.encode(Utils.getUserName(this))
                        : getString(R.string.crm_host) + "/portal/crm/zhq/index3?access_token="+
                                Utils.getLoginToken()+"&staffId="+Utils.getUserId(this)+"&staffName="+Uri.encode(Utils.getUserName(this));
                Intent intent12 = new Intent(this, CaituAc.class);
                intent12.putExtra("url", url);
                startActivity(intent12);
                break;
            case "KFZFHD":
                dbHelper.insertOperation("业务处理", "走访活动", "");
                // Same CRM address shape, using the index2 path.
                url = ConstantData.IS_TEST
                        ? getString(R.string.crm_host_test) + "/portal/crm/zhq/index2?access_token="+
                                Utils.getLoginToken()+"&staffId="+Utils.getUserId(this)+"&staffName="+Uri.encode(Utils.getUserName(this))
                        : getString(R.string.crm_host) + "/portal/crm/zhq/index2?access_token="+
                                Utils.getLoginToken()+"&staffId="+Utils.getUserId(this)+"&staffName="+Uri.encode(Utils.getUserName(this));
                Intent intent13 = new Intent(this, CaituAc.class);
                intent13.putExtra("url", url);
                startActivity(intent13);
                break;
            case "YYKJCL":
                dbHelper.insertOperation("业务处理", "异议快捷处理", "");
                Intent saleIntent = new Intent(context, SaleAfterAc.class);
                // SaleAfterAc receives isRefresh set to the string "2", not a boolean.
                saleIntent.putExtra("isRefresh", "2");
                startActivity(saleIntent);
                break;
            case "BTTX":
                // Opens the screen without writing an operation-log entry.
                startActivity(new Intent(this,ExportPreparationAct.class));
                break;
            //异议处理
            case "YYCL":
                dbHelper.insertOperation("首页", "异议处理", "");
                // Logged under the home-page category rather than business processing, and opened
                // in CaituAc with the CRM index path.
                url = ConstantData.IS_TEST
                        ? getString(R.string.crm_host_test) + "/portal/crm/zhq/index?access_token="+
                                Utils.getLoginToken()+"&staffId="+Utils.getUserId(context)+"&staffName="+Uri.encode(Utils.getUserName(context))
                        : getString(R.string.crm_host) + "/portal/crm/zhq/index?access_token="+
                                Utils.getLoginToken()+"&staffId="+Utils.getUserId(context)+"&staffName="+Uri.encode(Utils.getUserName(context));
                Intent evi_intent2 = new Intent(context, CaituAc.class);
                evi_intent2.putExtra("url", url);
                startActivity(evi_intent2);
                break;
            // Unrecognised function ids fall through to here and are silently ignored.
            default:
                break;
        }
    }

    private void setList() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected int getLayoutId() {
        // The layout must define gv_one..gv_four for ButterKnife to bind the four grids.
        return R.layout.ac_process;
    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public boolean onlyLeftNaviButton() {
        // Only the left button is shown, which is why setRightButton is left empty.
        return true;
    }

    @Override
    public String getWinTitle() {
        // The fixed title for the navigation bar.
        return "业务处理";
    }
}
