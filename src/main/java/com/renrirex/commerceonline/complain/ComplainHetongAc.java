/*
 * Shows the item list of one contract complaint and lets the user edit, save or submit it, or
 * forward chosen lines for expediting. findViews reads the intent extras: the mode type, the
 * contract main uuid, tabFlag, the user number and name, and a flag for the expedite button. It
 * also sets which bottom controls are visible. getShowData loads the details into
 * complainHetongDetail, whose item list both feeds the list adapter and is sent back by
 * commitData. The two expedite buttons share one flow. getZhuanCuiHuo fetches the candidate lines
 * into complainCuiHuo and shows them in a popup, and its confirm button passes the lines marked
 * selected to commitZhuanCuiHuoData.
 */
package com.renrirex.commerceonline.complain;

import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.adapter.ComplainHetongEdittextAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainZhuanCuiHuoAdapter;
import com.renrirex.commerceonline.complain.bean.ComplainCuiHuo;
import com.renrirex.commerceonline.complain.bean.ComplainHetongDetail;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ComplainHetongAc extends BaseNaviBarActivity {

    @BindView(R.id.rl_main)
    RelativeLayout rl_main;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_zhuancuiban)
    TextView tv_zhuancuiban;
    @BindView(R.id.list_view)
    ListView list_view;
    @BindView(R.id.iv_no_date)
    ImageView iv_no_date;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.v_div)
    View v_div;
    private View mPopView;
    private PopupWindow mPopupWindow;
    /**
     * Filled by getZhuanCuiHuo and read back by commitZhuanCuiHuoData; the selection flags live on
     * its DataBean objects, the same ones handed to the popup's adapter.
     */
    private ComplainCuiHuo complainCuiHuo;
    /**
     * Null until getDetailData succeeds; commitData does nothing while it is null, so save and
     * submit are inert before the details load.
     */
    private ComplainHetongDetail complainHetongDetail;

    /**
     * Default values stay in place when an extra is absent, because findViews replaces null extras
     * with these defaults.
     */
    private String uuid = "";
    private String finUserNum = "";
    private String finUserName = "";
    private boolean isShowcuihuo = false;
    /**
     * Sent to the detail query; "0" is used when the intent gives none.
     */
    private String tabFlag = "0";

    @OnClick(R.id.tv_zhuancuiban)
    public void showZhuanCuiHuoPopwindow() {
        getZhuanCuiHuo(uuid, finUserNum, finUserName);
    }

    /**
     * Fetches the lines of the contract by its main uuid and, only when the reply has status "200"
     * and non-null data, opens a popup listing them; on any other reply nothing is shown.
     */
    private void getZhuanCuiHuo(final String contractMainUuid, final String finUserNum, final String finUserName) {//催货列表
        final LoadingDialog dialog = LoadingDialog.getInstance(this);
        dialog.show();
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/carPanelUser!queryContractListByMainUuid.action?token=" +
                Utils.getToken() + "&staffId=" + Utils.getUserId(context) +
                "&contractMainUuid=" + contractMainUuid;
        RequestParams params = new RequestParams(url);

        // Cache age 0 keeps xUtils from serving a stored copy of this list.
        params.setCacheMaxAge(0);
        LogUtil.showLargeLog("url = " + url.replace("token=" + Utils.getToken(), "token=***"));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                dialog.dismiss();

                LogUtil.showLargeLog("cuihuo_json = " + json);
                Gson gson = new Gson();
                // Stored in the field so the confirm handler later reads the same objects the user
                // ticked.
                complainCuiHuo = gson.fromJson(json, ComplainCuiHuo.class);
                if(complainCuiHuo!=null&&complainCuiHuo.getStatus().equals("200")&&complainCuiHuo.getData()!=null) {
                    mPopView = getLayoutInflater().inflate(R.layout.popupwindow_zhuancuihuo, null);
                    // The popup takes 80% of the screen width and a fixed 1150 px height, e.g. a
                    // 1080 px wide screen gives 864 by 1150.
                    mPopupWindow = new PopupWindow(mPopView, (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8), 1150);
                    // 设置PopupWindow外部区域是否可触摸
                    mPopupWindow.setOutsideTouchable(true);
                    // Centered both ways over the root layout.
                    mPopupWindow.showAtLocation(rl_main, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    final TextView tv_cancel = (TextView) mPopView.findViewById(R.id.tv_cancel);
                    final TextView tv_confirm = (TextView) mPopView.findViewById(R.id.tv_confirm);
                    final TextView tv_beizhu = (TextView) mPopView.findViewById(R.id.tv_beizhu);
                    final ListView lv_zhuancuihuo =(ListView) mPopView.findViewById(R.id.lv_zhuancuihuo);
                    lv_zhuancuihuo.setDividerHeight(1);
                    ComplainZhuanCuiHuoAdapter zhuanCuiHuoAadpter = new ComplainZhuanCuiHuoAdapter(ComplainHetongAc.this);
                    zhuanCuiHuoAadpter.setList(complainCuiHuo.getData());

                    lv_zhuancuihuo.setAdapter(zhuanCuiHuoAadpter);
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPopupWindow.dismiss();
                        }
                    });
                    tv_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {//转催办
                            // Passes the popup so the commit can close it whatever the outcome.
                            commitZhuanCuiHuoData(finUserNum, finUserName, mPopupWindow);
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                // Also runs after success, error or cancel, so the loading dialog is closed on
                // every path.
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts the selected lines as JSON for expediting.
     */
    private void commitZhuanCuiHuoData(final String finUserNum, final String finUserName, final PopupWindow mPopupWindow) {//转催办提交按钮
        if (complainCuiHuo != null && complainCuiHuo != null) {
            List<ComplainCuiHuo.DataBean> selectData = new ArrayList<>();
            // Collects only items whose isSelect is true, e.g. ticking 2 of 5 lines sends a
            // two-element array.
            for (int i = 0; i < complainCuiHuo.getData().size(); i++) {
                ComplainCuiHuo.DataBean hetongPro = complainCuiHuo.getData().get(i);
                if (hetongPro.isSelect()) {
                    selectData.add(hetongPro);

                }
            }
            // With nothing ticked, the method returns quietly, with no request and no message, and
            // the popup stays open.
            if (selectData.size() == 0) {//没有选中的条目
                return;
            }
            Gson gson = new Gson();
            final LoadingDialog dialog = LoadingDialog.getInstance(this);
            dialog.show();
            String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/carPanelUser!transformToExpediting.action?token=" +
                    Utils.getToken() + "&staffId=" + Utils.getUserId(context) +
                    "&finUserNum=" + finUserNum + "&finUserName=" + Uri.encode(finUserName);
            RequestParams params = new RequestParams(url);

            params.setCacheMaxAge(0);
            LogUtil.showLargeLog("jsonData = " + gson.toJson(selectData));
            // The selection travels in the form body under "jsonData" while the other values stay
            // in the URL.
            params.addBodyParameter("jsonData", gson.toJson(selectData));
            LogUtil.showLargeLog("commit_url = " + url.replace("token=" + Utils.getToken(), "token=***"));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    mPopupWindow.dismiss();
                    dialog.dismiss();
                    LogUtil.showLargeLog("result = " + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Both branches show the server's "msg"; a reply without "status" or "msg"
                        // is only logged.
                        if (jsonObject.getString("status").equals("200")) {
                            String msg = jsonObject.getString("msg");
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // The popup is closed on every outcome, so a failed send requires reopening it
                    // to retry.
                    mPopupWindow.dismiss();
                    dialog.dismiss();
                }

                @Override
                public void onCancelled(CancelledException e) {
                    mPopupWindow.dismiss();
                    dialog.dismiss();
                }

                @Override
                public void onFinished() {
                    mPopupWindow.dismiss();
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_complain_hetong;
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    public String getWinTitle() {
        return "需求抱怨";
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public void setLeftButton(TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView textView) {

    }

    @OnClick(R.id.tv_save)
    void save() {
        // Save and submit share one request and differ only in operateFlag, "0" for save and "1"
        // for submit.
        commitData("0");
    }

    @OnClick(R.id.tv_commit)
    void commit() {
        commitData("1");
    }
    @OnClick(R.id.tv_zhuancuihuo)
    void zhuancuihuo(){
        // Same flow as the tv_zhuancuiban button.
        showZhuanCuiHuoPopwindow();
    }

    /**
     * Sends the current items of complainHetongDetail, including any edits the adapter has written
     * into them, as the "jsonData" body field.
     */
    private void commitData(String operateFlag) {//合同信息保存("0")，提交("1")
        if (complainHetongDetail == null) {
            return;
        }
        Gson gson = new Gson();
        final LoadingDialog dialog = LoadingDialog.getInstance(this);
        dialog.show();
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/carPanelUser!saveContractInfo.action?token=" +
                Utils.getToken() + "&staffId=" + Utils.getUserId(context) +
                "&staffName=" + Uri.encode(Utils.getUserName(context)) +
                "&contractMainUuid=" + uuid + "&operateFlag=" + operateFlag +
                "&segNo=" + Utils.getSeg_no() +
                "&mobile=" + Utils.getUserMobile(context);
        RequestParams params = new RequestParams(url);
        params.setCacheMaxAge(0);
        LogUtil.showLargeLog("jsonData = " + gson.toJson(complainHetongDetail.getData().getListItems()));
        params.addBodyParameter("jsonData", gson.toJson(complainHetongDetail.getData().getListItems()));

        LogUtil.showLargeLog("url = " + url.replace("token=" + Utils.getToken(), "token=***"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                dialog.dismiss();
                LogUtil.showLargeLog("jsonResult = " + json);
                String status = "";
                String msg = "";
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    status = jsonObject.getString("status");
                    msg = jsonObject.getString("msg");
                    // Status "200" returns result code 3 to the caller and closes the screen; any
                    // other status leaves the screen open. Either way the server message is
                    // toasted.
                    if (status.equals("200")) {
                        ComplainHetongAc.this.setResult(3);
                        ComplainHetongAc.this.finish();
                    }
                    toast(msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON, or lacks "status" or "msg", shows a parse-error
                    // toast.
                    toast("数据解析异常");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void saveLog() {

    }

    @Override
    protected void findViews() {
        ButterKnife.bind(this);
        // getDetailData relies on uuid and tabFlag being read here first.
        type = getIntent().getStringExtra("type");
        uuid = getIntent().getStringExtra("uuid");
        tabFlag = getIntent().getStringExtra("tabFlag");
        finUserNum = getIntent().getStringExtra("finUserNum");
        finUserName = getIntent().getStringExtra("finUserName");
        if (tabFlag == null) {
            tabFlag = "0";
        }
        isShowcuihuo = getIntent().getBooleanExtra("cuihuo", false);
        if (uuid == null) {
            uuid = "";
        }
        if (finUserNum == null) {
            finUserNum = "";
        }
        if (finUserName == null) {
            finUserName = "";
        }
        LogUtil.showLargeLog("uuid = " + uuid);
        // type "1" means editable: save and submit are shown, and the expedite button is hidden
        // but keeps its space. type "2" means read-only: the bottom bar is removed, and the
        // expedite button appears only when the "cuihuo" extra is true. Any other value keeps the
        // layout's defaults.
        if (type.equals("1")) {//可编辑状态
            ll_bottom.setVisibility(View.VISIBLE);
            tv_zhuancuiban.setVisibility(View.INVISIBLE);

        } else if (type.equals("2")) {//不可编辑状态
            ll_bottom.setVisibility(View.GONE);
            if (isShowcuihuo) {
                tv_zhuancuiban.setVisibility(View.VISIBLE);
            } else {
                tv_zhuancuiban.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Also handed to ComplainHetongEdittextAdapter, so the same mode reaches each list row.
     */
    private String type = "";

    @Override
    protected void setViews() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void getShowData() {
        getDetailData();
    }


    /**
     * Loads the complaint and its item list for uuid and shows them.
     */
    private void getDetailData() {//合同详情
        final LoadingDialog dialog = LoadingDialog.getInstance(this);
        dialog.show();
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/carPanelUser!queryComplaintMainByUuid.action?token=" +
                Utils.getToken() + "&staffId=" + Utils.getUserId(context) +
                "&tabFlag=" + tabFlag +
                "&contractMainUuid=" + uuid + "&functionFlag=0";
        RequestParams params = new RequestParams(url);

        params.setCacheMaxAge(0);
        LogUtil.showLargeLog("url = " + url.replace("token=" + Utils.getToken(), "token=***"));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                LogUtil.showLargeLog("json = " + json);
                Gson gson = new Gson();
                // The parsed result is kept in the field even when its item list is null, because
                // commitData sends whatever it holds.
                complainHetongDetail = gson.fromJson(json, ComplainHetongDetail.class);
                if (complainHetongDetail == null) {
                    return;
                }
                if (complainHetongDetail.getData().getContractComplaintMain() != null && complainHetongDetail.getData().getContractComplaintMain().getContactInformation() != null) {
                    // An empty contact string hides the phone line, while a null one leaves it as
                    // the layout has it.
                    if (complainHetongDetail.getData().getContractComplaintMain().getContactInformation().equals("")) {
                        tv_phone.setVisibility(View.GONE);
                    } else {
                        tv_phone.setText("联系方式:" + complainHetongDetail.getData().getContractComplaintMain().getContactInformation());
                    }
                }
                List<ComplainHetongDetail.DataBean.ListItemsBean> listData = complainHetongDetail.getData().getListItems();
                // A null list leaves the views untouched and the list unset.
                if(listData==null){
                    return;
                }
                // An empty list shows the no-data image, hides the header and divider, and also
                // hides the bottom bar even in editable mode.
                if (listData.size() == 0) {
                    iv_no_date.setVisibility(View.VISIBLE);
                    tv_title.setVisibility(View.GONE);
                    v_div.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                } else {
                    iv_no_date.setVisibility(View.GONE);
                    tv_title.setVisibility(View.VISIBLE);
                    v_div.setVisibility(View.VISIBLE);
                }
                // The application context is passed rather than the activity.
                list_view.setAdapter(new ComplainHetongEdittextAdapter(listData, getApplicationContext(), type));
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                // Covers the early returns in onSuccess, which skip their own dismiss.
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void initViewDataMgr() {

    }

}
