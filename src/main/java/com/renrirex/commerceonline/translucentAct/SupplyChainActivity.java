/*
 * Lets the user pick one customer from a list passed in by the caller, then opens the supply chain
 * screen for that customer. findViews reads a JSON extra named json and turns its data entries
 * into a name array for a wheel picker. It also sizes the wheel text from the screen width.
 * Confirm stores the chosen customer's id and name in SupplyChainDataMgr, starts SupplyChainAct
 * and closes; cancel only closes. The remaining overrides return fixed values or do nothing, apart
 * from naming the chooser layout.
 */
package com.renrirex.commerceonline.translucentAct;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.model.SupplyChainBean;
import com.renrirex.commerceonline.supplychain.act.SupplyChainAct;
import com.renrirex.commerceonline.supplychain.dataMgr.SupplyChainDataMgr;
import com.renrirex.commerceonline.widget.ArrayWheelAdapter;
import com.renrirex.commerceonline.widget.WheelView;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;

/**
 * 选择一个客户  弹出popupWindow
 */
public class SupplyChainActivity extends BaseNaviBarActivity {
    WheelView wheelView;
    LinearLayout ll_cancel,ll_customer_choose;
    Activity activity;
    String  json="";

    /**
     * This package name is used both to check whether the companion app is installed and to get
     * its launch intent.
     */
    private static final String PACKAGENAME = "com.renrirex.ccsmobile.android";

    @Override
    protected void findViews() {
        activity=this;
        Intent intent = getIntent();
        // The extra is expected to hold JSON with a data list present, because the picker index
        // later maps straight back into that list.
        String intentJson = intent.getStringExtra("json");
        LogUtil.showLargeLog("供应链=" +intentJson);
        wheelView = (WheelView) findViewById(R.id.wv_customer);
        ll_customer_choose=(LinearLayout)findViewById(R.id.ll_customer_choose);
        final SupplyChainBean dataBean = new Gson().fromJson(intentJson, SupplyChainBean.class);
        /**
         * 通过循环赋值将数据放到数组里边
         */
        String[] str = new String[dataBean.getData().size()];

        // Names are copied in list order, so wheel position i always matches data entry i.
        for (int i = 0; i < dataBean.getData().size(); i++) {
            str[i] = dataBean.getData().get(i).getCustomerName();
        }

        int winWidth = adjustFontSize(context.getWindowManager());
        TextView btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        // Five rows are visible, the first customer is preselected, and the wheel stops at both
        // ends instead of wrapping.
        wheelView.setVisibleItems(5);
        wheelView.setAdapter(new ArrayWheelAdapter<String>(str));
        wheelView.setCurrentItem(0);
        wheelView.setCyclic(false);

        // TEXT_SIZE is assigned directly from the width-based size; for a screen 720 pixels wide,
        // adjustFontSize returns 40.
        wheelView.TEXT_SIZE = winWidth;

        ll_cancel   = (LinearLayout) findViewById(R.id.ll_cancel);
        /**
         * 点击事件都有监听  "ll_cancel"取消、"btn_confirm"确认
         */
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断用户选中的是哪一项
                int currentItem = wheelView.getCurrentItem();
                // Both values come from the bean captured by this listener, with the wheel
                // position used as the list index.
                String customerId = dataBean.getData().get(currentItem).getCustomerId();
                String customerName = dataBean.getData().get(currentItem).getCustomerName();
                // The choice is handed on only through these setters; the intent started next
                // carries no extras.
                SupplyChainDataMgr.setCustomerId(customerId);
                SupplyChainDataMgr.setCustomerName(customerName);

                Intent intent=new Intent(SupplyChainActivity.this, SupplyChainAct.class);
                SupplyChainActivity.this.startActivity(intent);
                finish();
            }
        });
    }



    /**
     * 跳转到其他app
     */
    private void openOther() {

            /*以下开始验证该app是否存在*/
        Boolean isAppInstalled = isAppInstalled(activity, PACKAGENAME);

        // If the package lookup fails, a toast is shown and a download page is opened with
        // ACTION_VIEW. Otherwise the app's launch intent is reused with ACTION_VIEW and given a
        // user name, a password and the current login token as extras.
        if (!isAppInstalled) {
            Toast.makeText(activity, "没有安装智慧供应链app，请下载", Toast.LENGTH_SHORT).show();
            Uri uri = Uri.parse("https://apps.example/download");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else {
                    /*跳转带参数*/
            LogUtil.showLargeLog("跳转智慧供应链账号=" + Utils.getUserId(activity).toUpperCase());

            Intent intent = activity.getPackageManager()
                    .getLaunchIntentForPackage(PACKAGENAME);

            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("userName", "demo_user");
            intent.putExtra("userPwd", "<USER_PASSWORD>");
            intent.putExtra("token", Utils.getLoginToken());

            startActivity(intent);
        }
    }

    /**
     * 检查应用程序是否存在，存在才做各种逻辑，防止无应用程序时各种错误
     */
    public static boolean isAppInstalled(Activity context, String packagename) {
        PackageInfo packageInfo;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed. The
            // catch turns that into null, so the method returns false instead of failing.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        if (packageInfo == null) {
            //没有安装
            return false;
        } else {
            //已经安装
            return true;
        }
    }


    public static int adjustFontSize(WindowManager winManager) {


        int mScreenWidth = winManager.getDefaultDisplay().getWidth();
        int mScreenHeight = winManager.getDefaultDisplay().getHeight();

        // Maps screen width in pixels to a text size through stepped thresholds: up to 240 gives
        // 20, up to 320 gives 24, up to 480 gives 34, up to 540 gives 36, up to 800 gives 40, and
        // anything wider gives 55. A 1080-pixel width fails every test and gets 55.
        return mScreenWidth <= 240 ? 20 : mScreenWidth <= 320 ? 24 : mScreenWidth <= 480 ? 34 : mScreenWidth <= 540 ? 36 : mScreenWidth <= 800 ? 40 : 55;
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
    protected int getLayoutId() {
        // This is the chooser layout in which findViews looks up the wheel, the confirm button and
        // the two containers.
        return R.layout.popupwindow_customer_chooser;
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setViewsShow() {

    }


    @Override
    protected void getShowData() {

    }

    @Override
    public String getWinTitle() {
        return null;
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return false;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public void setLeftButton(TextView leftButton) {

    }

    @Override
    public void setRightButton(TextView rightButton) {

    }

    @Override
    protected void saveLog() {

    }

}
