/*
 * Customer profile screen that shows one customer's names, products, industry, sales network and
 * introduction, plus three on/off switches. initViewDataMgr looks the customer up locally by the
 * customerId intent extra. When nothing is found, it requests the profile over the network, and
 * uiCallBack parses the reply into CustomerProgramaDataMgr and redraws from the manager's current
 * customer. Each switch tap flips the image and the flag on customerInfo and stores the record
 * through update with a per-switch code. ToDBC and StringFilter are standalone text helpers.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.CallNetBusi;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.customerInfo.dataMgr.SetParamsUtil;
import com.renrirex.commerceonline.customerInfo.entity.CustomerInfo;
import com.renrirex.commerceonline.login.dataMgr.MyBaseBusi;
import com.renrirex.commerceonline.login.dataMgr.MyUiCallBack;
import com.renrirex.commerceonline.widget.LoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONObject;

public class CustomerInformationAct extends BaseNaviBarActivity implements View.OnClickListener, MyUiCallBack {
    /**
     * Created only when the local lookup finds nothing. uiCallBack dismisses it when it is not
     * null.
     */
    LoadingDialog dialog;
    private String customerId;
    private ImageView iv_receiveVisit, iv_receiveObjection, iv_addAttention;
    private TextView tv_customerName, tv_brandDesc, tv_industry, tv_salesNetwork, tv_introduce;
    /**
     * Null until the local lookup or the network reply supplies it. setViewsShow and onClick both
     * do nothing while it is null.
     */
    private CustomerInfo customerInfo;

    @Override
    public String getWinTitle() {
        return "客户档案";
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
    public void setLeftButton(TextView leftBtn) {
        // Closes the screen directly, with no history to step back through as on the web screen.
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void setRightButton(TextView rightBtn) {

    }

    @Override
    protected void saveLog() {
        // customerId is the intent extra read in initViewDataMgr.
        dbHelper.insertOperation("客户", "客户档案", "客户ID：" + customerId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "客户_客户档案");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "客户_客户档案");
    }

    @Override
    protected void findViews() {
        tv_customerName = (TextView) findViewById(R.id.tv_customerName);
        tv_brandDesc = (TextView) findViewById(R.id.tv_brandDesc);
        tv_industry = (TextView) findViewById(R.id.tv_industry);
        tv_salesNetwork = (TextView) findViewById(R.id.tv_salesNetwork);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        iv_receiveVisit = (ImageView) findViewById(R.id.iv_receiveVisit);
        iv_receiveObjection = (ImageView) findViewById(R.id.iv_receiveObjection);
        iv_addAttention = (ImageView) findViewById(R.id.iv_addAttention);
    }

    @Override
    protected void setViews() {
        iv_receiveVisit.setOnClickListener(this);
        iv_receiveObjection.setOnClickListener(this);
        iv_addAttention.setOnClickListener(this);
    }

    /**
     * Maps full-width characters to half-width. The ideographic space U+3000 (12288) becomes an
     * ASCII space, and U+FF01 to U+FF5E (65281 to 65374) shift down by 65248, so full-width 'Ａ'
     * (65313) becomes 'A' (65). Other characters, including Chinese text, are unchanged, and a
     * null input throws NullPointerException.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // The bounds are exclusive, so 65280 and 65375 are left as they are.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    // 将全角标点替换为半角并清除特殊字符。
    public static String StringFilter(String str) throws PatternSyntaxException {
        // “”转换成"
        str = str.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!").replaceAll("（", "(").replaceAll("）", ")").replaceAll("“", "\"")
                .replaceAll("”", "\"").replaceAll("，", ",");
        // After the punctuation swaps, this character class removes every 『 and 』, then the result
        // is trimmed. For example, "【A】『B』" becomes "[A]B".
        String regEx = "[『』]"; // 清除『』
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        str = m.replaceAll("").trim();
        return str;
    }

    @Override
    protected void setViewsShow() {
        if (customerInfo != null) {// 非空时再进行赋值

            // An empty country abbreviation counts as domestic here, while a null one shows the
            // English name.
            if ("".equals(customerInfo.getCountryNameAbbr())
                    || "CHN-中国".equals(customerInfo.getCountryNameAbbr())) {// 国内的显示中文名称，国外的显示英文名称
                tv_customerName.setText(customerInfo.getChineseUserName());// 客户中文名称
            } else {
                tv_customerName.setText(customerInfo.getEnglishUserName());
            }
            tv_brandDesc.setText(customerInfo.getMainProductText());// 发送品类
            tv_industry.setText(customerInfo.getStratagemMark());// 行业
            tv_salesNetwork.setText(customerInfo.getSaleNetwork());// 营销网络

            String introduce = customerInfo.getCorpDesc();
            tv_introduce.setText(introduce);// 企业简介
            if (customerInfo.isReceiveVisit()) {
                iv_receiveVisit.setImageResource(R.drawable.switch_on_normal);
            } else {
                iv_receiveVisit.setImageResource(R.drawable.switch_off_normal);
            }

            if (customerInfo.isReceiveObjection()) {
                iv_receiveObjection.setImageResource(R.drawable.switch_on_normal);
            } else {
                iv_receiveObjection.setImageResource(R.drawable.switch_off_normal);
            }

            if (customerInfo.isAddAttention()) {
                iv_addAttention.setImageResource(R.drawable.switch_on_normal);
            } else {
                iv_addAttention.setImageResource(R.drawable.switch_off_normal);
            }
        }
    }

    @Override
    protected void initViewDataMgr() {
        viewDataMgr = CustomerProgramaDataMgr.getInstance(context);
        customerId = getIntent().getStringExtra("customerId");
        Log.v("获得的customerId", customerId);
        // The local database is tried first. A non-null result skips the network call and the
        // loading dialog entirely.
        customerInfo = ((CustomerProgramaDataMgr) viewDataMgr).getCustomerInfoFromDataBase_(customerId);
        if (customerInfo == null) {
            dialog = LoadingDialog.getInstance(this);
            // 本地没有数据时从网络获取
            JSONObject customerParam = SetParamsUtil.getCustomerDatum(
                    context.getSharedPreferences("loginInfo",
                            Context.MODE_PRIVATE).getString("username", ""), customerId);
            String param = customerParam.toString();
            // The reply arrives in uiCallBack. Until then customerInfo is null, so setViewsShow
            // does nothing, and onClick ignores taps on the switches.
            new CallNetBusi(this, context, param).iExecute();

        }

    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_a_customerinformation;
    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (customerInfo == null) {
            return;
        }
        int id = v.getId();
        // Each branch flips both the image and the flag on customerInfo before saving, so the
        // screen and the in-memory record agree.
        if (id == R.id.iv_receiveVisit) {// 接受拜访
            if (customerInfo.isReceiveVisit()) {
                iv_receiveVisit.setImageResource(R.drawable.switch_off_normal);
                customerInfo.setReceiveVisit(false);
            } else {
                iv_receiveVisit.setImageResource(R.drawable.switch_on_normal);
                customerInfo.setReceiveVisit(true);
            }
            // The second argument is "0", "1" or "2" according to the switch tapped. The returned
            // flag is only printed, so the new image and value stay even when it is false.
            boolean result = ((CustomerProgramaDataMgr) viewDataMgr).update(customerInfo, "0");
            System.out.println("save switch state----" + result);
        } else if (id == R.id.iv_receiveObjection) {// 接受异议
            if (customerInfo.isReceiveObjection()) {
                iv_receiveObjection.setImageResource(R.drawable.switch_off_normal);
                customerInfo.setReceiveObjection(false);
            } else {
                iv_receiveObjection.setImageResource(R.drawable.switch_on_normal);
                customerInfo.setReceiveObjection(true);

            }
            boolean result1 = ((CustomerProgramaDataMgr) viewDataMgr).update(customerInfo, "1");
            System.out.println("save switch state----" + result1);
        } else if (id == R.id.iv_addAttention) {// 添加到工作关注
            if (customerInfo.isAddAttention()) {
                iv_addAttention.setImageResource(R.drawable.switch_off_normal);
                customerInfo.setAddAttention(false);
            } else {
                iv_addAttention.setImageResource(R.drawable.switch_on_normal);
                customerInfo.setAddAttention(true);
            }
            boolean result2 = ((CustomerProgramaDataMgr) viewDataMgr).update(customerInfo, "2");
            System.out.println("save switch state----" + result2);
        }

    }

    @Override
    public void uiCallBack(MyBaseBusi myBaseBusi) {// 网络返回后进行展示
        // dialog is null when the customer came from the database, hence the check.
        if (dialog != null) {
            dialog.dismiss();
        }

        JSONObject json = myBaseBusi.getBaseStruct().jsonObject;
        // Without JSON nothing is parsed, but the views are still refreshed from whatever customer
        // the manager already holds.
        if (json != null) {
            Log.v("returnResult", json.toString());
            ((CustomerProgramaDataMgr) viewDataMgr).parseCustomerData(json);
        }
        fillData2UI();
    }

    private void fillData2UI() {
        // Reads the manager's current customer rather than the database. If that is still null,
        // setViewsShow leaves the views unchanged.
        customerInfo = ((CustomerProgramaDataMgr) viewDataMgr).getCustomerInfo();
        setViewsShow();

    }
}
