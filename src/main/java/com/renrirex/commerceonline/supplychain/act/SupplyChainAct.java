/*
 * Hosts the supply-chain screen: a bottom row of radio buttons, each of which swaps a newly
 * created fragment into the fl_container frame. The first visit shows InvoicingFragment. Later tab
 * taps go through onClick, which checks the tapped button, unchecks the others by hand and calls
 * the matching jumpTo method. StatService page timing runs between onResume and onPause. While
 * WholeCircleFragement or InventoryFragment is attached, the back key is forwarded to it. The
 * customer type held in SupplyChainDataMgr decides whether the rl_whole_circle row is shown.
 */
package com.renrirex.commerceonline.supplychain.act;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.supplychain.dataMgr.SupplyChainDataMgr;
import com.velnevik.icolleague2.utils.log.LogUtil;

public class SupplyChainAct extends BaseNaviBarActivity implements View.OnClickListener {


    private RadioButton rb_index;


    private RadioButton rb_inventory;
    private RadioButton rb_whole_circle;
    /**
     * Package-private and never looked up with findViewById: ButterKnife.bind in findViews fills
     * it through SupplyChainAct_ViewBinding, so it stays null until findViews has run.
     */
    RadioButton rb_detail;
    private FrameLayout fl_container;


    /**
     * Public so WholeCircleFragement can show or hide this row after the user switches customer.
     */
    public RelativeLayout rl_whole_circle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Every later jumpTo call uses fm, so it must be set before any tab tap.
        fm = getFragmentManager();
        // On recreation the FragmentManager restores the fragment that was showing, and skipping
        // the replace keeps that page instead of resetting to invoicing. In that case
        // invoicingFragment stays null until a tab switch.
        if (savedInstanceState == null) {
            //第一次进入时，加入第一个Fragment
            invoicingFragment = new InvoicingFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fl_container, invoicingFragment);
            transaction.commit();
        }

    }


    @Override
    public void setLeftButton(TextView leftBtn) {
        // The back arrow closes the activity directly, so it skips the fragment forwarding done in
        // onBackPressed.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so StatService can measure
        // time spent on this screen.
        StatService.onPageStart(context, "我的供应链");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(context, "我的供应链");
    }

    @Override
    public void setRightButton(TextView rightBtn) {

    }

    @Override
    public String getWinTitle() {
        return "库存预警";
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.supplychain_index;
    }

    /**
     * Implemented by fragments that handle the back key themselves, such as WholeCircleFragement,
     * which onBackPressed below calls into.
     */
    public interface onBackPressedListener {
        void onBackPressed();
    }

    @Override
    protected void findViews() {
        fullScreen(this);
        ButterKnife.bind(this);
        rb_index = (RadioButton) findViewById(R.id.rb_index);

        rb_inventory = (RadioButton) findViewById(R.id.rb_inventory);
        rb_whole_circle = (RadioButton) findViewById(R.id.rb_whole_circle);

        fl_container = (FrameLayout) findViewById(R.id.fl_container);

        rl_whole_circle = (RelativeLayout) findViewById(R.id.rl_whole_circle);
    }

    /**
     * Lets content draw under the status bar. On API 21 and up, the layout extends under the bar
     * and the bar is made transparent. On API 19 and 20, the translucent-status flag is set
     * instead. Below API 19 nothing changes.
     */
    private void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                // setStatusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
                // set on the window.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void setViews() {
        // Relies on findViews having bound rb_detail through ButterKnife first; otherwise this
        // call throws NullPointerException.
        rb_detail.setOnClickListener(this);
        rb_index.setOnClickListener(this);

        rb_inventory.setOnClickListener(this);
        rb_whole_circle.setOnClickListener(this);

        // A null type leaves rl_whole_circle as the layout set it. Types "1" and "2" hide it, and
        // any other value leaves it unchanged.
        String customerType = SupplyChainDataMgr.getCustomerType();
        if (customerType != null) {
            LogUtil.showLargeLog("CustomerType = " + customerType);
            if (customerType.equals("1") || customerType.equals("2")) {//供应链类型,隐藏合同周期
                rl_whole_circle.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void saveLog() {

    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return false;
    }

    /**
     * Each branch checks exactly one of the four buttons and clears the other three before
     * swapping the fragment. A view with any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rb_index) {
            rb_index.setChecked(true);

            rb_inventory.setChecked(false);
            rb_whole_circle.setChecked(false);
            rb_detail.setChecked(false);

            jumpToInvoicing();
        } else if (i == R.id.rb_inventory) {
            rb_inventory.setChecked(true);

            rb_index.setChecked(false);
            rb_whole_circle.setChecked(false);
            rb_detail.setChecked(false);

            jumpToInventory();
            // Only the inventory tab writes an operation entry through dbHelper.
            dbHelper.insertOperation("智慧供应链", "库存管理", "库存概况");
        }
        else if (i == R.id.rb_whole_circle) {
            rb_whole_circle.setChecked(true);

            rb_inventory.setChecked(false);
            rb_index.setChecked(false);
            rb_detail.setChecked(false);

            // The rb_whole_circle tab shows LogisticsTrackingFragment.
            jumpToLogistics();
        } else if (i == R.id.rb_detail) {
            rb_whole_circle.setChecked(false);

            rb_inventory.setChecked(false);
            rb_index.setChecked(false);
            rb_detail.setChecked(true);

            jumpToPay();
        }
    }

    /**
     * Each field holds the last instance created by its jumpTo method. A later replace does not
     * null it, so onBackPressed relies on isAdded to tell whether it is still on screen.
     */
    private PaymentRateFragment paymentRateFragment;

    private InvoicingFragment invoicingFragment;

    private LogisticsTrackingFragment logisticsTrackingFragment;

    private OrderGoodsFragment orderGoodsFragment;

    private WholeCircleFragement wholeCircleFragment;
    private InventoryFragment inventoryFragment;

    FragmentManager fm;

    /**
     * Every jumpTo method builds a new fragment and commits a replace on fl_container without a
     * back stack, so the previous page is removed rather than kept. commit is asynchronous, so the
     * new fragment is not attached the moment this returns.
     */
    public void jumpToInvoicing() {
        invoicingFragment = new InvoicingFragment();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_container, invoicingFragment);
        transaction.commit();
    }

    /**
     * Does the same as jumpToInvoicing, but also resets the four buttons to the index tab, for
     * callers that do not come through onClick.
     */
    public void jumpToInvoicingHiddenWuliu() {
        rb_index.setChecked(true);
        rb_inventory.setChecked(false);
        rb_whole_circle.setChecked(false);
        rb_detail.setChecked(false);
        invoicingFragment = new InvoicingFragment();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_container, invoicingFragment);
        transaction.commit();
    }

    private void jumpToPay() {
        paymentRateFragment = new PaymentRateFragment();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_container, paymentRateFragment);
        transaction.commit();
    }


    private void jumpToLogistics() {
        logisticsTrackingFragment = new LogisticsTrackingFragment();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_container, logisticsTrackingFragment);
        transaction.commit();
    }

    private void jumpToOrderGoods() {
        orderGoodsFragment = new OrderGoodsFragment();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_container, orderGoodsFragment);
        transaction.commit();
    }

    private void jumpToWholeCircle() {
        wholeCircleFragment = new WholeCircleFragement();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_container, wholeCircleFragment);
        transaction.commit();
    }

    private void jumpToInventory() {
        inventoryFragment = new InventoryFragment();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_container, inventoryFragment);
        transaction.commit();
    }

    /**
     * Checks WholeCircleFragement first, then InventoryFragment, and forwards only while that one
     * is attached. For example, after a switch to the payment tab both are detached, so the
     * default handling closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (wholeCircleFragment != null && wholeCircleFragment.isAdded()) {
            wholeCircleFragment.onBackPressed();
        } else if (inventoryFragment != null && inventoryFragment.isAdded()) {
            inventoryFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
