/*
 * Shows a menu of export order tasks as a list and opens the matching screen when a row is tapped.
 * findViews binds lv_process through ExportAc_ViewBinding, then setViews builds the adapter, fills
 * the label list, and attaches both adapter and click listener, so binding must happen first.
 * onItemClick chooses the target by the tapped row's label text, and some targets are web pages
 * whose URLs carry the user id and a token.
 */
package com.renrirex.commerceonline.businessconfirmation.act;

import android.net.Uri;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.businessconfirmation.adapter.ExportAdapter;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.query.ContractConfirmAct;
import com.renrirex.commerceonline.query.InquiryAct;
import com.renrirex.commerceonline.query.LiaisonListAct;
import com.renrirex.commerceonline.sale_after.SaleAfterAc;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;

import java.util.ArrayList;

public class ExportAc extends BaseNaviBarActivity implements AdapterView.OnItemClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.ac_process;
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void getParentParas() {

    }


    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void findViews() {
        // Sets lv_process; if this has not run, setViews throws on the null list view.
        ButterKnife.bind(this);

    }

    @Override
    protected void setViews() {
        // The adapter must exist before setList, which hands the label list to it.
        processAdapter = new ExportAdapter(this);
        setList();
        lv_process.setAdapter(processAdapter);

        lv_process.setOnItemClickListener(this);
    }

    /**
     * Appends to the existing list, so each call adds three more rows.
     */
    private void setList(){
        list.add("外销询单确认");
        list.add("外销合同确认");
        list.add("外销联络单确认");
        processAdapter.setList(list);
    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void saveLog() {

    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public void setRightButton(TextView editTV) {

    }

    @Override
    public void setLeftButton(TextView backTV) {
        backTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String getWinTitle() {
        return "外销订单处理";
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Matching is by label text, not position, so a row label must equal a case string
        // exactly; a label with no matching case falls to default and does nothing.
        switch(list.get(position)) {
            case "内销订单处理":
                // IS_TEST picks both host and path: the test URL has an extra contract segment in
                // its path.
                String url = ConstantData.IS_TEST
                        ? getString(R.string.sim_host_test) + "/sim-mobile/contractProcessZHQ/contract/page/contract.html?workNumber="
                        + Utils.getUserId(context) + "&systemType=GTX&token=" + Utils.getLoginToken()
                        : getString(R.string.sim_host) + "/sim-mobile/contractProcessZHQ/page/contract.html?workNumber=" + Utils.getUserId(context)
                        + "&systemType=GTX&token=" + Utils.getLoginToken();
                Intent i = new Intent(ExportAc.this, CommonPlatformWebViewAct.class);
                i.putExtra("url", url);
                i.putExtra("title", "订单处理");
                startActivity(i);
                break;
            case "外销询单确认":
                startActivity(new Intent(context,
                        InquiryAct.class));
                break;
            case "外销合同确认":
                // The staff name is URL-encoded; DefaultLanguage comes from getIsOverseasEmployees
                // rather than being fixed.
                String url0 = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/contractConsistency.do?token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context) + "&segNo=" + Utils.getSeg_no(context) + "&DefaultLanguage=" + Utils.getIsOverseasEmployees() + "&systemType=GTX&staffName=" + Uri.encode(Utils.getUserName(context));
                Intent intent0 = new Intent(context, ContractConfirmAct.class);
                intent0.putExtra("url", url0);
                // showSend is passed as the string "0", not a boolean.
                intent0.putExtra("showSend", "0");
                startActivity(intent0);
                break;
            case "外销联络单确认": //跳转页面
                startActivity(new Intent(context,
                        LiaisonListAct.class));
                break;
            case "业务确认":
                Intent intent4 = new Intent(ExportAc.this,
                        BusinessConfirmationAct.class);
                startActivity(intent4);
                break;
            case "售后服务":
                Intent intent2 = new Intent(context, SaleAfterAc.class);
                // isRefresh is passed as the string "2".
                intent2.putExtra("isRefresh", "2");
                startActivity(intent2);

                break;



            default:
                break;
        }

    }
    /**
     * Filled by ExportAc_ViewBinding and cleared again on unbind.
     */
    ListView lv_process;
    /**
     * Menu labels in display order; row index equals list index, which onItemClick relies on.
     */
    ArrayList<String> list = new ArrayList<String>();

    ExportAdapter processAdapter;
}
