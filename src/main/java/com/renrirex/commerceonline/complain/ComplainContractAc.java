/*
 * Lets the user mark each coil of the same contract and of the same parent coil as used, unused or
 * problematic, and then saves those marks. setViews reads compUuid, packUuid and packId from the
 * intent and starts the relationship query. done() routes replies by request code: it fills both
 * adapters after a query and closes the screen after a save. The select-all boxes and row checks
 * choose rows, and the three mark buttons write flags into the rows of the shared static
 * contractBean. save() sends only when every row carries a used or unused mark.
 */
package com.renrirex.commerceonline.complain;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.adapter.ComplainContractAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainOtherAdapter;
import com.renrirex.commerceonline.complain.bean.ComplainContractBean;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.net.HttpCallback;
import com.renrirex.commerceonline.net.http.ZhqService;
import com.renrirex.commerceonline.widget.HuyListView;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同母卷及同合同其他卷信息
 */
public class ComplainContractAc extends BaseNaviBarActivity implements HttpCallback {

    @BindView(R.id.lv_same)
    HuyListView lv_same;
    @BindView(R.id.lv_other)
    HuyListView lv_other;
    @BindView(R.id.cb_same)
    CheckBox cb_same;
    @BindView(R.id.cb_other)
    CheckBox cb_other;

    /**
     * otherAdapter displays listSamePack and sameAdapter displays listSameContract, as set in
     * done().
     */
    ComplainOtherAdapter otherAdapter;
    ComplainContractAdapter sameAdapter;
    /**
     * Public and static, so it outlives this activity and is reachable from other classes;
     * setViews replaces it with a new bean on every start, and a query reply with data replaces it
     * again.
     */
    public static ComplainContractBean contractBean = new ComplainContractBean();

    ZhqService zhqService = new ZhqService();
    Gson gson = new Gson();
    /**
     * Request codes passed to ZhqService and echoed back to done(): commit (1) for the save call,
     * date (2) for the list query.
     */
    private final int commit = 1;
    private final int date = 2;
    LoadingDialog dialog;
    /**
     * Payload rows for the save request; save() clears and rebuilds it on every attempt, so an
     * earlier refused attempt leaves nothing behind.
     */
    List<Map<String, Object>> list = new ArrayList<>();
    //compuuid
    private String compUuid = "";
    //订单pack_uuid
    private String packUuid = "";
    //订单packId
    private String packId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.ac_complain_contract;
    }

    @Override
    public String getWinTitle() {
        return "同合同其他卷信息";
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public void setLeftButton(TextView leftButton) {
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
    public boolean onlyTitle() {
        return false;
    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void saveLog() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void findViews() {
        ButterKnife.bind(this);
        sameAdapter = new ComplainContractAdapter(this);
        otherAdapter = new ComplainOtherAdapter(this);
        // lv_same is given otherAdapter (same-pack rows) and lv_other is given sameAdapter
        // (same-contract rows). The checkboxes follow the same pairing: cb_same drives
        // listSamePack and cb_other drives listSameContract.
        lv_same.setAdapter(otherAdapter);
        lv_other.setAdapter(sameAdapter);
    }

    @Override
    protected void setViews() {
        dialog = LoadingDialog.getInstance(this);
        // A new bean on every start keeps marks from a previous screen from being reused; the
        // handlers below return early while getData() is null.
        contractBean = new ComplainContractBean();
        // The query is started only here; a missing extra leaves its id null, which string
        // concatenation turns into the text "null" in the URL.
        if (getIntent() != null) {
            compUuid = getIntent().getStringExtra("compUuid");
            packUuid = getIntent().getStringExtra("packUuid");
            packId = getIntent().getStringExtra("packId");
            getDate(packUuid, packId);
        }
    }

    /**
     * 获取数据
     *
     * @param packUuid 订单的pack_uuid
     * @param packId   pack_id
     */
    private void getDate(String packUuid, String packId) {
        // The token and ids are joined into the query string unencoded; the reply arrives in
        // done() under request code date (2).
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!queryPackRelationship.action?token=" +
                Utils.getToken() + "&packUuid=" + packUuid + "&packId=" + packId;
        dialog.show();
        zhqService.complainContractSearch(this, date, url);
    }

    @Override
    public void done(String response, int requestCode) {
        // Every reply and error() dismiss the dialog, so each show() in getDate and save is
        // matched by a dismiss.
        dialog.dismiss();
        switch (requestCode) {
            case commit://数据保存
                // The save reply is only logged and not parsed, so any delivered response counts
                // as success and closes the screen.
                LogUtil.showLargeLog("同母卷及同合同其他卷信息保存=" + response);
                toast("同母卷及同合同标记信息保存成功");
                finish();
                break;
            case date://同母卷及同合同其他卷信息
                LogUtil.showLargeLog("同母卷及同合同其他卷信息查询=" + response);
                // Replaces the shared bean with the new reply only when it carries a data object.
                ComplainContractBean bean = gson.fromJson(response, ComplainContractBean.class);
                if (bean == null || bean.getData() == null) {
                    break;
                }
                // The shared bean is replaced only after the null check, so the adapters and mark
                // handlers always read lists from the same instance.
                contractBean = bean;
                sameAdapter.setList(contractBean.getData().getListSameContract());
                otherAdapter.setList(contractBean.getData().getListSamePack());
                break;
            default:
                break;
        }
    }

    @Override
    public void error(String error) {
        // An error only closes the dialog; the lists and marks stay as they were.
        dialog.dismiss();
    }

    /**
     * 全选
     *
     * @param view
     */
    @OnCheckedChanged(R.id.cb_same)
    void setCb_same(View view) {
        // Select-all for the same-pack list sets every row's check to the box state and hands the
        // list back to otherAdapter to redraw. The handler also fires when the mark buttons call
        // setChecked(false) on a checked box.
        if (contractBean.getData() == null) {
            return;
        }
        boolean is = cb_same.isChecked();
        if (is) {
            for (int x = 0; x < contractBean.getData().getListSamePack().size(); x++) {
                contractBean.getData().getListSamePack().get(x).setCheck(true);
            }
            otherAdapter.setList(contractBean.getData().getListSamePack());
        } else {
            for (int x = 0; x < contractBean.getData().getListSamePack().size(); x++) {
                contractBean.getData().getListSamePack().get(x).setCheck(false);
            }
            otherAdapter.setList(contractBean.getData().getListSamePack());
        }
    }

    @OnCheckedChanged(R.id.cb_other)
    void setCb_other(View view) {
        if (contractBean.getData() == null) {
            return;
        }
        boolean is = cb_other.isChecked();
        if (is) {
            for (int x = 0; x < contractBean.getData().getListSameContract().size(); x++) {
                contractBean.getData().getListSameContract().get(x).setCheck(true);
            }
            sameAdapter.setList(contractBean.getData().getListSameContract());
        } else {
            for (int x = 0; x < contractBean.getData().getListSameContract().size(); x++) {
                contractBean.getData().getListSameContract().get(x).setCheck(false);
            }
            sameAdapter.setList(contractBean.getData().getListSameContract());
        }
    }

    /**
     * 保存
     *
     * @param view
     */
    @OnClick(R.id.save)
    void save(View view) {
        // Nothing is sent until a query reply has filled the bean with data and a same-contract
        // list.
        if (contractBean == null) {
            return;
        }
        if (contractBean.getData() == null) {
            return;
        }
        if (contractBean.getData().getListSameContract() == null) {
            return;
        }
        // 每次保存都按当前标记重新收集
        list.clear();
        // A row joins the payload only if usedFlag or noUsedFlag is "1". packRelationship is "0"
        // for same-contract rows and "1" for same-pack rows, and any problemFlag other than "1" is
        // sent as "0".
        for (int x = 0; x < contractBean.getData().getListSameContract().size(); x++) {
            if (contractBean.getData().getListSameContract().get(x).getUsedFlag().equals("1") || contractBean.getData().getListSameContract().get(x).getNoUsedFlag().equals("1")) {
                Map<String, Object> item = new HashMap();
                item.put("packId", contractBean.getData().getListSameContract().get(x).getPackId());
                item.put("usedFlag", contractBean.getData().getListSameContract().get(x).getUsedFlag());
                item.put("packRelationship", "0");
                item.put("noUsedFlag",contractBean.getData().getListSameContract().get(x).getNoUsedFlag());
                if (contractBean.getData().getListSameContract().get(x).getProblemFlag().equals("1")) {
                    item.put("problemFlag", "1");
                } else {
                    item.put("problemFlag", "0");
                }
                list.add(item);
            }
        }
        for (int x = 0; x < contractBean.getData().getListSamePack().size(); x++) {
            if (contractBean.getData().getListSamePack().get(x).getUsedFlag().equals("1") ||contractBean.getData().getListSamePack().get(x).getNoUsedFlag().equals("1")) {
                Map<String, Object> item = new HashMap();
                item.put("packId", contractBean.getData().getListSamePack().get(x).getPackId());
                item.put("usedFlag", contractBean.getData().getListSamePack().get(x).getUsedFlag());
                item.put("packRelationship", "1");
                if (contractBean.getData().getListSamePack().get(x).getProblemFlag().equals("1")) {
                    item.put("problemFlag", "1");
                } else {
                    item.put("problemFlag", "0");
                }
                item.put("noUsedFlag",contractBean.getData().getListSamePack().get(x).getNoUsedFlag());
                list.add(item);
            }
        }
        // Removes later entries whose map equals an earlier one (same packId, flags and
        // relationship). j walks downward, so a removal does not shift entries still to be
        // compared with i.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).equals(list.get(i))) {
                    list.remove(j);
                }
            }
        }
        // Every row must be marked. For example, 3 same-contract rows and 2 same-pack rows with
        // one left unmarked give 4 entries, and 4 < 5, so the save is refused. An entry dropped
        // above as an exact duplicate lowers the count the same way.
        if (list.size() < contractBean.getData().getListSameContract().size() + contractBean.getData().getListSamePack().size()) {
            toast("请选择完所有卷号信息");
            return;
        }
        // The body is JSON holding complaintUuid, packUuid and listFlag, while the token and staff
        // id travel in the URL; the reply comes back under request code commit (1).
        Map<String, Object> itemMap = new HashMap();
        itemMap.put("complaintUuid", compUuid);
        itemMap.put("packUuid", packUuid);
        itemMap.put("listFlag", list);
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!savePackRelationship.action?token=" +
                Utils.getToken() + "&staffId=" + Utils.getUserId(context);
        dialog.show();
        zhqService.complainContract(this, commit, gson.toJson(itemMap), url);
    }

    /**
     * 将选中的卷标记为已使用
     *
     * @param view
     */
    @OnClick(R.id.had_used)
    void had_used(View view) {
        // Marks every checked row in both lists as used: usedFlag "1", noUsedFlag "0", check
        // cleared. problemFlag keeps its value, so a row already marked as a problem stays one.
        if (contractBean.getData() == null) {
            return;
        }
        for (int x = 0; x < contractBean.getData().getListSameContract().size(); x++) {
            if (contractBean.getData().getListSameContract().get(x).isCheck()) {
                // Used clears noUsedFlag, so a row cannot be sent as both used and not-used.
                contractBean.getData().getListSameContract().get(x).setUsedFlag("1");
                contractBean.getData().getListSameContract().get(x).setNoUsedFlag("0");
                sameAdapter.setList(contractBean.getData().getListSameContract());
                contractBean.getData().getListSameContract().get(x).setCheck(false);
                // When a box is checked, setChecked(false) fires its OnCheckedChanged handler,
                // which sets every row of that box's list to unchecked.
                cb_same.setChecked(false);
                cb_other.setChecked(false);
            }
        }
        for (int x = 0; x < contractBean.getData().getListSamePack().size(); x++) {
            if (contractBean.getData().getListSamePack().get(x).isCheck()) {
                contractBean.getData().getListSamePack().get(x).setUsedFlag("1");
                contractBean.getData().getListSamePack().get(x).setNoUsedFlag("0");
                otherAdapter.setList(contractBean.getData().getListSamePack());
                contractBean.getData().getListSamePack().get(x).setCheck(false);
                cb_same.setChecked(false);
                cb_other.setChecked(false);
            }
        }
    }

    /**
     * 将选中的卷标记为未使用
     * @param view
     */
    @OnClick(R.id.had_no_used)
    void had_no_used(View view) {
        // Marks checked rows as unused: noUsedFlag "1", usedFlag "0" and problemFlag "0", so an
        // unused row is always saved with problemFlag "0".
        if (contractBean.getData() == null) {
            return;
        }
        for (int x = 0; x < contractBean.getData().getListSameContract().size(); x++) {
            if (contractBean.getData().getListSameContract().get(x).isCheck()) {
                contractBean.getData().getListSameContract().get(x).setProblemFlag("0");
                contractBean.getData().getListSameContract().get(x).setUsedFlag("0");
                contractBean.getData().getListSameContract().get(x).setNoUsedFlag("1");
                contractBean.getData().getListSameContract().get(x).setCheck(false);
                sameAdapter.setList(contractBean.getData().getListSameContract());
                cb_same.setChecked(false);
                cb_other.setChecked(false);
            }
        }
        for (int x = 0; x < contractBean.getData().getListSamePack().size(); x++) {
            if (contractBean.getData().getListSamePack().get(x).isCheck()) {
                contractBean.getData().getListSamePack().get(x).setNoUsedFlag("1");
                contractBean.getData().getListSamePack().get(x).setProblemFlag("0");
                contractBean.getData().getListSamePack().get(x).setUsedFlag("0");
                contractBean.getData().getListSamePack().get(x).setCheck(false);
                otherAdapter.setList(contractBean.getData().getListSamePack());
                cb_same.setChecked(false);
                cb_other.setChecked(false);
            }
        }
    }

    /**
     * 将选中的卷标记为有问题
     * @param view
     */
    @OnClick(R.id.has_complain)
    void has_complain(View view) {
        // Applies the problem mark to checked rows in both lists; each marked row is then
        // unchecked and both select-all boxes are cleared.
        if (contractBean.getData() == null) {
            return;
        }
        for (int x = 0; x < contractBean.getData().getListSameContract().size(); x++) {
            if (contractBean.getData().getListSameContract().get(x).isCheck()) {
                // A problem row is always also marked used; noUsedFlag is cleared.
                contractBean.getData().getListSameContract().get(x).setProblemFlag("1");
                contractBean.getData().getListSameContract().get(x).setUsedFlag("1");
                contractBean.getData().getListSameContract().get(x).setNoUsedFlag("0");
                sameAdapter.setList(contractBean.getData().getListSameContract());
                contractBean.getData().getListSameContract().get(x).setCheck(false);
                cb_same.setChecked(false);
                cb_other.setChecked(false);
            }
        }
        for (int x = 0; x < contractBean.getData().getListSamePack().size(); x++) {
            if (contractBean.getData().getListSamePack().get(x).isCheck()) {
                contractBean.getData().getListSamePack().get(x).setProblemFlag("1");
                contractBean.getData().getListSamePack().get(x).setUsedFlag("1");
                contractBean.getData().getListSamePack().get(x).setNoUsedFlag("0");
                otherAdapter.setList(contractBean.getData().getListSamePack());
                contractBean.getData().getListSamePack().get(x).setCheck(false);
                cb_same.setChecked(false);
                cb_other.setChecked(false);
            }
        }
    }

}
