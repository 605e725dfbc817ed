/*
 * Searches customers by the keyWord extra and lists the matches; tapping one opens that customer's
 * logistics tracking page in a web view. findViews reads the keyword, attaches a
 * CustomerSearchAdapter and sends the query at once. The response list is kept in searchList and
 * also given to the adapter, so ListView positions map directly onto searchList in onItemClick. An
 * empty result shows a hint text.
 */
package com.renrirex.commerceonline.query;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngineAgent;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.core.dataMgr.BaseViewDataMgr;
import com.renrirex.commerceonline.navigation.entity.HomePageItem;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.renrirex.commerceonline.widget.LoadingDialog;

import java.util.List;

public class CustomerSearchAc extends BaseNaviBarActivity implements
        AdapterView.OnItemClickListener {

    private ListView lv_customer_search;
    private CustomerSearchAdapter adapter;
    private List<HomePageItem> searchList;
    private TextView tv_hint;
    private String keyWord;// 搜索关键字


    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_customer_search;
    }

    @Override
    public void setLeftButton(TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView textView) {
        textView.setVisibility(View.GONE);
    }

    @Override
    protected void findViews() {
        // keyWord must be read before search() runs, because the request sends it.
        keyWord=getIntent().getStringExtra("keyWord");
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        lv_customer_search = (ListView) findViewById(R.id.lv_customer_search);
        adapter = new CustomerSearchAdapter(this);
        lv_customer_search.setAdapter(adapter);

        // The request is sent before the item click listener is attached.
        search();
        lv_customer_search.setOnItemClickListener(this);
    }

    private void search() {
        final LoadingDialog loading = LoadingDialog.getInstance(this);
        // Sends the user id, the keyword and the fixed category "finallyCustomer"; a successful
        // response is cast to a list of HomePageItem.
        NetEngineAgent.getInstance().queryCustomerKeyword(Utils.getUserId(context), keyWord, "finallyCustomer", new NetCallBack() {
            @Override
            public void onSucess(Object response) {
                // The loading dialog is dismissed on success and on failure.
                if (loading != null) {
                    loading.dismiss();
                }
                searchList = (List<HomePageItem>) response;
                int searchListSize = searchList.size();
                adapter.setList(searchList);
                // The adapter still receives an empty list, so the ListView shows zero rows. The
                // hint text is only ever set here, never cleared.
                if (searchListSize == 0) {
                    tv_hint.setText("对不起，暂无搜索结果");
                }

            }

            @Override
            public void onFail(AppErr err) {
                MyToast.showToast(context, err.getErrMsg());
                if (loading != null) {
                    loading.dismiss();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        String token = Utils.getToken();
        String userid = Utils.getUserId(this);
        // i indexes searchList directly, which works because the adapter's row count is
        // searchList.size().
        String userNum = searchList.get(i).getUserNum();
        String basePath;
        // IS_TEST chooses between the test and production portal hosts from string resources.
        if (ConstantData.IS_TEST) {
            basePath = getString(R.string.portal_host_test);
        } else {
            basePath = getString(R.string.portal_host);
        }
        // The token is sent twice, as token and as access_token, and orderNo is left empty.
        // userCode is the number of the chosen customer.
        String queryURL = basePath + "/portal/logisticsTracking/index?token=" + token + "&access_token=" + token + "&staffId=" +
                userid + "&orderNo=&systemType=GTX&userCode=" + userNum;
        Intent intent = new Intent(context, CommonPlatformWebViewAct.class);
        intent.putExtra("url", queryURL);
        startActivity(intent);
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    public String getWinTitle() {
        return "查物流";
    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void saveLog() {

    }

    @Override
    protected void initViewDataMgr() {

    }

    public BaseViewDataMgr dataMgr;

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }
}
