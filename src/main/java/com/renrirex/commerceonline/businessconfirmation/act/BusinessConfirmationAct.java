/*
 * Shows three collapsible sections of pending business items (inquiries, liaisons and contracts),
 * all loaded in one request once the views are found. initData asks BusinessConfirmationDataMgr
 * for a list of three sub-lists and hides the sections that came back empty. It then builds a
 * content view per section, and each hands back its finished XListView to be added to that
 * section's container. Tapping a header toggles its list, and tapping an item opens a detail or
 * contract screen for a result. The returned result code picks which section's content view is
 * refreshed, and the chosen inquiry or liaison is passed on through static fields of
 * BusinessConfirmationDataMgr.
 */
package com.renrirex.commerceonline.businessconfirmation.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.businessconfirmation.dataMgr.BusinessConfirmationDataMgr;
import com.renrirex.commerceonline.businessconfirmation.entity.Contract;
import com.renrirex.commerceonline.businessconfirmation.entity.Inquiry;
import com.renrirex.commerceonline.businessconfirmation.entity.Liaison;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.query.ContractConfirmAct;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.commerceonline.widget.XListView;

import java.util.List;

/**
 * 业务确认页面，展示询价单、联络单、合同三类待确认业务
 */
public class BusinessConfirmationAct extends BaseNaviBarActivity implements
        View.OnClickListener {
    /**
     * These stay null until each content view calls back with its built list, and onClick relies
     * on that to ignore header taps before then.
     */
    private XListView lv_inquiry, lv_liaison, lv_contract;
    private LinearLayout ll_inquiry, ll_liaison, ll_contract, ll_nodata;
    /**
     * Kept so onActivityResult can refresh the matching section after a child screen returns; they
     * are set only after initData's request succeeds.
     */
    InquiryListContentView inquiryListContentView;
    LiaisonListContentView liaisonListContentView;
    ContractListContentView contractListContentView;
    /**
     * Each value is the request code used when its child screen is started, and onActivityResult
     * compares the returned result code against the same values.
     */
    public static final int INQUIRY_RESULTCODE = 0;
    public static final int LIAISON_RESULTCONDE = 1;
    public static final int CONTRACT_RESULTCODE = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.ywqr_index;
    }

    @Override
    protected void getParentParas() {
        // Ends the page-tracking span under the same label that onResume starts with
        // StatService.onPageStart.
        StatService.onPageEnd(context, "业务确认");
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void findViews() {
        ll_inquiry = (LinearLayout) findViewById(R.id.ll_inquiry);
        ll_liaison = (LinearLayout) findViewById(R.id.ll_liaison);
        ll_contract = (LinearLayout) findViewById(R.id.ll_contract);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        // The data load runs here, after the section containers are found, because the success
        // callback adds lists into those containers and changes their visibility.
        initData();
    }

    private void initData() {
        // With an empty segment number no request is made, so no section lists are built and the
        // header taps in onClick do nothing.
        if ((Utils.getSeg_no()).equals("")) {
            return;
        }
        // The same dialog is dismissed in both the success and the failure callback.
        final LoadingDialog dialog = LoadingDialog.getInstance(context);
        // The three string arguments are passed through unchanged, and the callback receives the
        // combined result for all three sections.
        BusinessConfirmationDataMgr.getBusinessConfirmationInfo("1", "1", "10",
                new NetCallBack() {
                    @Override
                    public void onSucess(Object returnCode) {
                        dialog.dismiss();
                        // Index 0 holds inquiries, 1 liaisons and 2 contracts, matching the casts
                        // in the item click handlers below.
                        final List<List> list = (List<List>) returnCode;
                        // The no-data view is hidden only if at least one sub-list is non-null and
                        // has items; when all three are empty it keeps its layout visibility. For
                        // example, sizes 0, 2, 0 hide it, while 0, 0, 0 leave it as it is.
                        if (list != null
                                && list.size() >= 0
                                && ((list.get(0) != null && list.get(0).size() > 0)
                                || (list.get(1) != null && list.get(1).size() > 0) || (list
                                .get(2) != null && list.get(2).size() > 0))) {
                            ll_nodata.setVisibility(View.GONE);
                        }
                        // Collapses the containers of empty sections before their lists are built.
                        hideViews(list);
                        // The content view builds its XListView and returns it through onLoaded,
                        // where it is kept in lv_inquiry for toggling and added to the inquiry
                        // container.
                        inquiryListContentView = new InquiryListContentView(
                                context, list.get(0), true, new BaseListContentView.OnFinishLoadingListener() {
                            @Override
                            public void onLoaded(View view) {
                                lv_inquiry = (XListView) view;
                                ll_inquiry.addView(lv_inquiry);
                            }
                        });
                        inquiryListContentView
                                .setOnItemClickListener(new OnBusinessConfirmationItemClickListener() {
                                    @Override
                                    public void onItemClick(
                                            AdapterView<?> parent, View view,
                                            int position, long id) {
                                        // The chosen inquiry is handed over through a static field
                                        // of the data manager rather than an Intent extra;
                                        // position indexes the same sub-list the view was built
                                        // from.
                                        BusinessConfirmationDataMgr.inquiry = (Inquiry) list
                                                .get(0).get(position);
                                        Intent intent = new Intent(
                                                context,
                                                InquiryDetailAct.class);
                                        context.startActivityForResult(intent,
                                                INQUIRY_RESULTCODE);
                                    }
                                });

                        liaisonListContentView = new LiaisonListContentView(
                                context, list.get(1), true, new BaseListContentView.OnFinishLoadingListener() {
                            @Override
                            public void onLoaded(View view) {
                                lv_liaison = (XListView) view;
                                ll_liaison.addView(lv_liaison);
                            }
                        });
                        liaisonListContentView
                                .setOnItemClickListener(new OnBusinessConfirmationItemClickListener() {
                                    @Override
                                    public void onItemClick(
                                            AdapterView<?> parent, View view,
                                            int position, long id) {
                                        // Same hand-over as for inquiries, through the static
                                        // liaison field, with the liaison request code.
                                        BusinessConfirmationDataMgr.liaison = (Liaison) list
                                                .get(1).get(position);
                                        Intent intent = new Intent(
                                                context,
                                                LiaisonDetailAct.class);
                                        context.startActivityForResult(intent,
                                                LIAISON_RESULTCONDE);
                                    }
                                });
                        contractListContentView = new ContractListContentView(
                                context, list.get(2), true, new BaseListContentView.OnFinishLoadingListener() {
                            @Override
                            public void onLoaded(View view) {
                                lv_contract = (XListView) view;
                                ll_contract.addView(lv_contract);
                            }
                        });
                        contractListContentView
                                .setOnItemClickListener(new OnBusinessConfirmationItemClickListener() {

                                    @Override
                                    public void onItemClick(
                                            AdapterView<?> parent, View view,
                                            int position, long id) {
                                        // The contract is read by position from the third
                                        // sub-list, and its number goes into all three URLs built
                                        // below.
                                        Contract c = (Contract) list.get(2).get(
                                                position);
                                        // The viewing URL carries the login token, staff id and
                                        // contract number. The confirm and send URLs below also
                                        // add the segment number and language flag, and the three
                                        // differ otherwise only in functionCode.
                                        String url = ConstantData.WEBURL_DYNAMIC
                                                + "/renrirex_mobile/contractConsistency.do?token="
                                                + Utils.getLoginToken()
                                                + "&staffId="
                                                + Utils.getUserId(context)
                                                + "&contractNum="
                                                + c.getContractNum()
                                                + "&functionCode=showContractPdf";
                                        String confirmUrl = ConstantData.WEBURL_DYNAMIC
                                                + "/renrirex_mobile/contractConsistency.do?token="
                                                + Utils.getLoginToken()
                                                + "&staffId="
                                                + Utils.getUserId(context)
                                                + "&contractNum="
                                                + c.getContractNum()
                                                + "&segNo="
                                                + Utils.getSeg_no(context)
                                                + "&DefaultLanguage="
                                                + Utils.getIsOverseasEmployees()
                                                + "&functionCode=confirm";
                                        String downSendUrl = ConstantData.WEBURL_DYNAMIC
                                                + "/renrirex_mobile/contractConsistency.do?token="
                                                + Utils.getLoginToken()
                                                + "&staffId="
                                                + Utils.getUserId(context)
                                                + "&contractNum="
                                                + c.getContractNum()
                                                + "&segNo="
                                                + Utils.getSeg_no(context)
                                                + "&DefaultLanguage="
                                                + Utils.getIsOverseasEmployees()
                                                + "&functionCode=sendContractMessage";

                                        // The contract screen gets all three URLs plus fixed flags
                                        // and is started with the contract request code, so the
                                        // contract section is refreshed on return.
                                        Intent intent = new Intent(context,
                                                ContractConfirmAct.class);
                                        intent.putExtra("url", url);
                                        intent.putExtra("isShow", "isShow");
                                        intent.putExtra("confirmUrl", confirmUrl);
                                        intent.putExtra("businessType", "1");
                                        intent.putExtra("downSendUrl",
                                                downSendUrl);
                                        intent.putExtra("showSend", "1");
                                        context.startActivityForResult(intent,
                                                CONTRACT_RESULTCODE);
                                    }
                                });
                    }

                    @Override
                    public void onFail(AppErr err) {
                        // On failure no content view is created, so the content view fields stay
                        // null.
                        dialog.dismiss();
                        MyToast.showToast(context, err.getErrMsg());
                    }
                });
    }

    /**
     * 作用，若后台传过来得数据为空，则隐藏该值
     *
     * @param list
     */
    public void hideViews(List<List> list) {
        // A section is hidden only when its sub-list is non-null and empty; a null sub-list leaves
        // the section visible. Each branch sets visibility explicitly, so a section hidden earlier
        // shows again once its list has items.
        if (list.get(0) != null && list.get(0).size() == 0) {
            ll_inquiry.setVisibility(View.GONE);
        } else {
            ll_inquiry.setVisibility(View.VISIBLE);
        }
        if (list.get(1) != null && list.get(1).size() == 0) {
            ll_liaison.setVisibility(View.GONE);
        } else {
            ll_liaison.setVisibility(View.VISIBLE);
        }
        if (list.get(2) != null && list.get(2).size() == 0) {
            ll_contract.setVisibility(View.GONE);
        } else {
            ll_contract.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void setViews() {
        // Each section header container toggles its own list through onClick.
        ll_liaison.setOnClickListener(this);
        ll_inquiry.setOnClickListener(this);
        ll_contract.setOnClickListener(this);
    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    public void onClick(View v) {
        // Each case flips its list between VISIBLE and GONE. The null check skips taps that arrive
        // before the list was built or when no data was loaded.
        switch (v.getId()) {
            case R.id.ll_inquiry:
                if (lv_inquiry == null) break;
                if (lv_inquiry.getVisibility() == View.VISIBLE) {
                    lv_inquiry.setVisibility(View.GONE);
                } else {
                    lv_inquiry.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_liaison:
                if (lv_liaison == null) break;
                if (lv_liaison.getVisibility() == View.VISIBLE) {
                    lv_liaison.setVisibility(View.GONE);
                } else {
                    lv_liaison.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_contract:
                if (lv_contract == null) break;
                if (lv_contract.getVisibility() == View.VISIBLE) {
                    lv_contract.setVisibility(View.GONE);
                } else {
                    lv_contract.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void getShowData() {

    }

    /**
     * Records an operation entry under a home-screen label and this page's name.
     */
    @Override
    protected void saveLog() {
        // 保存log
        dbHelper.insertOperation("首页", "业务确认", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the page-tracking span that getParentParas ends.
        StatService.onPageStart(context, "业务确认");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode, not requestCode, so the code the child screen returns picks
        // the section. Activity.RESULT_CANCELED is also 0, so a child that finishes without
        // setting a result refreshes the inquiry section. Each refresh shows a loading dialog that
        // its OnFinishRefreshListener dismisses.
        if (resultCode == LIAISON_RESULTCONDE) {
            final LoadingDialog dialog = LoadingDialog.getInstance(context);
            liaisonListContentView.refreshData(new OnFinishRefreshListener() {
                @Override
                public void onFinishRefresh() {
                    dialog.dismiss();
                }
            });

        } else if (resultCode == INQUIRY_RESULTCODE) {
            final LoadingDialog dialog = LoadingDialog.getInstance(context);
            inquiryListContentView.refreshData(new OnFinishRefreshListener() {
                @Override
                public void onFinishRefresh() {
                    dialog.dismiss();
                }
            });
        } else if (resultCode == CONTRACT_RESULTCODE) {
            final LoadingDialog dialog = LoadingDialog.getInstance(context);
            contractListContentView.refreshData(new OnFinishRefreshListener() {
                @Override
                public void onFinishRefresh() {
                    dialog.dismiss();
                }
            });
        }
        // Runs after the refresh is started, so the base activity still receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Callback given to refreshData to signal that the reload finished; here it dismisses the
     * loading dialog.
     */
    public interface OnFinishRefreshListener {
        void onFinishRefresh();
    }

    /**
     * Has the same signature as AdapterView's item click callback, and the tapped row position
     * indexes the matching sub-list.
     */
    public interface OnBusinessConfirmationItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * 标题以及左右button开始
     */
    @Override
    public boolean onlyLeftNaviButton() {
        // Only the left navigation button is used, and it closes the page.
        return true;
    }

    @Override
    public void setLeftButton(TextView viewLeftButton) {
        viewLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView viewRightButton) {

    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public String getWinTitle() {
        return "业务确认";
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    /**
     * 标题以及左右button结束
     */
}
