/*
 * Hosts four switchable tabs in one content container, one fragment per tab, each created on first
 * use and then only shown or hidden. A tab can be picked from either the radio buttons (the
 * select* methods) or the image views (onClick). Both routes call setTabSelection, which commits
 * one fragment transaction, and then store the index in position. The title bar's right button
 * reads position: on tabs 0 to 2 it opens that tab's manual, and on tab 3 it toggles a panel of
 * six service manuals whose visibility is mirrored in isShowSelect. A list passed in the intent
 * extra "object" decides which radio buttons appear and which tab opens first.
 */
package com.renrirex.commerceonline.table;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.bean.HomeScrollBean;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.splash.StartActivity;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;

import java.util.List;

/**
 *   汽车板
 */
public class TableAc extends BaseNaviBarActivity implements View.OnClickListener {
    /**
     * Tab radio buttons. setViews makes one visible and gives it a label only when the intent list
     * has more than one entry and one of them carries its code: QCBYX, YHYB, ZHGYL or JSFW
     * respectively.
     */
    @BindView(R.id.rb_sell)
    RadioButton rb_sell;
    @BindView(R.id.rb_table)
    RadioButton rb_table;
    @BindView(R.id.rb_gyl)
    RadioButton rb_gyl;
    @BindView(R.id.rb_service)
    RadioButton rb_service;
    /**
     * Row holding the radio buttons. setViews hides it when the intent list has one entry or none.
     */
    @BindView(R.id.ll_rg)
    LinearLayout ll_rg;

    /**
     * Image tabs. setTabSelection swaps their backgrounds between the *_false drawables and the
     * selected drawable of the active tab.
     */
    @BindView(R.id.iv_sell)
    ImageView iv_sell;
    @BindView(R.id.iv_table)
    ImageView iv_table;
    @BindView(R.id.iv_gyl)
    ImageView iv_gyl;
    @BindView(R.id.iv_service)
    ImageView iv_service;

    /**
     * Panel of six service-manual links. Only the right button, while position is 3, makes it
     * visible.
     */
    @BindView(R.id.ll_show_service_select)
    LinearLayout ll_show_service_select;

    /**
     * Assigned in setViews before its first setTabSelection call, which depends on it.
     */
    private FragmentManager fragmentManager;
    /**
     * Each fragment stays null until its tab is first selected. After that it is kept and only
     * hidden or shown, so it is never recreated while this activity lives.
     */
    private CarSellFragment carSellFragment;
    private HomeTableFragment homeTableFragment;
    private SupplyFragment supplyFragment;
    private TecServiceFragment serviceFragment;

    /**
     * Index of the current tab, from 0 to 3, which decides what the right button does. It is set
     * right after each setTabSelection call.
     */
    private int position = 0;

    /**
     * Mirrors whether ll_show_service_select is visible. Every path in this class that hides the
     * panel also clears this flag, so the back key and the left button can rely on it.
     */
    private boolean isShowSelect = false;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_address_book;
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return false;
    }

    @Override
    public String getWinTitle() {
        return "汽车板";
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void saveLog() {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    /**
     * Taps on the empty areas around the panel dismiss it.
     */
    @OnClick(R.id.v_empty)
    public void v_empty(){
        ll_show_service_select.setVisibility(View.GONE);
        isShowSelect = false;
    }

    @OnClick(R.id.ll_empty)
    public void ll_empty(){
        ll_show_service_select.setVisibility(View.GONE);
        isShowSelect = false;
    }

    /**
     * Each of the six service entries first closes the panel and then opens a manual. The file
     * name is appended to the manuals_url string, for example manuals_url + "JZFL.ppt", and the
     * label is passed as the page title.
     */
    @OnClick(R.id.tv_service_one)
    public void one(){
        ll_show_service_select.setVisibility(View.GONE);
        isShowSelect = false;
        jumpWeb(getString(R.string.manuals_url) + "JZFL.ppt","精整分流");
    }

    @OnClick(R.id.tv_service_two)
    public void two(){
        ll_show_service_select.setVisibility(View.GONE);
        isShowSelect = false;
        jumpWeb(getString(R.string.manuals_url) + "QCBRZ.ppt","汽车板认证");
    }
    @OnClick(R.id.tv_service_three)
    public void three(){
        ll_show_service_select.setVisibility(View.GONE);
        isShowSelect = false;
        jumpWeb(getString(R.string.manuals_url) + "CGQG.pdf","超高强钢");
    }
    @OnClick(R.id.tv_service_four)
    public void four(){
        ll_show_service_select.setVisibility(View.GONE);
        isShowSelect = false;
        jumpWeb(getString(R.string.manuals_url) + "EVI.ppt","EVI");
    }
    @OnClick(R.id.tv_service_five)
    public void five(){
        ll_show_service_select.setVisibility(View.GONE);
        isShowSelect = false;
        jumpWeb(getString(R.string.manuals_url) + "XQBY.pptx","需求抱怨");
    }
    @OnClick(R.id.tv_service_six)
    public void six(){
        ll_show_service_select.setVisibility(View.GONE);
        isShowSelect = false;
        jumpWeb(getString(R.string.manuals_url) + "JSPS.pptx","汽车板询单");
    }

    /**
     * While the service panel is open, a back press only closes it, so leaving the activity takes
     * a second press.
     */
    @Override
    public void onBackPressed() {
        if (isShowSelect){
            ll_show_service_select.setVisibility(View.GONE);
            isShowSelect = false;
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Same rule as onBackPressed, except that with the panel closed it calls finish() directly.
     */
    @Override
    public void setLeftButton(TextView pLeftButton) {
        pLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowSelect){
                    ll_show_service_select.setVisibility(View.GONE);
                    isShowSelect = false;
                }else {
                    finish();
                }
            }
        });
    }

    /**
     * For tabs 0 to 2 the help button opens that tab's manual. For tab 3 it toggles the panel: if
     * the panel is hidden, one tap shows it and sets isShowSelect to true, and the next tap hides
     * it and sets it back to false.
     */
    @Override
    public void setRightButton(TextView pRightButton) {
        pRightButton.setBackground(getResources().getDrawable(R.drawable.wenhao));
        pRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (position){
                    case 0:
                        jumpWeb(getString(R.string.manuals_url) + "QCBYX.pptx","汽车板营销");
                        break;
                    case 1:
                        jumpWeb(getString(R.string.manuals_url) + "YHYB.pptx","一户一表");
                        break;
                    case 2:
                        jumpWeb(getString(R.string.manuals_url) + "ZHGYL.pptx","智慧供应链");
                        break;
                    case 3:
                        if (isShowSelect){
                            ll_show_service_select.setVisibility(View.GONE);
                        }else {
                            ll_show_service_select.setVisibility(View.VISIBLE);
                        }
                        // The flag is flipped after the branch so that it matches the visibility
                        // just applied.
                        isShowSelect = !isShowSelect;
                        break;
                }
            }
        });
    }

    /**
     * A non-null savedInstanceState means Android is recreating this activity. In that case the
     * app restarts from StartActivity instead of rebuilding this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            Intent intent = new Intent();
            intent.setClass(context, StartActivity.class);
            // NEW_TASK together with CLEAR_TASK clears the existing task so that StartActivity
            // starts fresh, and finish() then closes this instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            finish();
        }
    }

    @Override
    protected void findViews() {
        // Fills the @BindView fields and @OnClick methods. Every bound field stays null until this
        // runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void setViews() {
        iv_sell.setOnClickListener(this);
        iv_table.setOnClickListener(this);
        iv_gyl.setOnClickListener(this);
        iv_service.setOnClickListener(this);

        // Must be assigned before setTabSelection(0) on the next line uses it.
        fragmentManager = getFragmentManager();
        // Tab 0 is the default. The intent list may switch tabs right after this; for example, if
        // its first code is JSFW the screen ends on tab 3, and the tab 0 fragment stays created
        // but hidden.
        setTabSelection(0);

        if (getIntent() != null){
            // Unchecked cast of the serializable extra "object". The result is null when no such
            // extra was passed.
            List<HomeScrollBean.ObjectBean.CpztListBean.QcbAuthListBean> objectBeans = (List<HomeScrollBean.ObjectBean.CpztListBean.QcbAuthListBean>) getIntent().getSerializableExtra("object");
            if (objectBeans != null){
                // With several entries, each known code reveals its radio button and takes the
                // entry's name as its label, and unknown codes are ignored. The starting tab still
                // comes from the first entry only.
                if (objectBeans.size() > 1){
                    for (int i = 0; i < objectBeans.size(); i++) {
                        HomeScrollBean.ObjectBean.CpztListBean.QcbAuthListBean qcbAuthListBean = objectBeans.get(i);
                        if (qcbAuthListBean.getCode().equals("QCBYX")){
                            rb_sell.setVisibility(View.VISIBLE);
                            rb_sell.setText(qcbAuthListBean.getName());
                        }
                        if (qcbAuthListBean.getCode().equals("YHYB")){
                            rb_table.setVisibility(View.VISIBLE);
                            rb_table.setText(qcbAuthListBean.getName());
                        }
                        if (qcbAuthListBean.getCode().equals("ZHGYL")){
                            rb_gyl.setVisibility(View.VISIBLE);
                            rb_gyl.setText(qcbAuthListBean.getName());
                        }
                        if (qcbAuthListBean.getCode().equals("JSFW")){
                            rb_service.setVisibility(View.VISIBLE);
                            rb_service.setText(qcbAuthListBean.getName());
                        }
                    }
                    // A first code that matches no case leaves tab 0 selected.
                    switch (objectBeans.get(0).getCode()){
                        case "JSFW":
                            rb_service.setChecked(true);
                            selectService();
                            break;
                        case "YHYB":
                            rb_table.setChecked(true);
                            selectTable();
                            break;
                        case "QCBYX":
                            rb_sell.setChecked(true);
                            selectSell();
                            break;
                        case "ZHGYL":
                            rb_gyl.setChecked(true);
                            selectGyl();
                            break;
                    }
                }else {
                    // With a single entry, the tab row is hidden and the user stays on the one tab
                    // that entry names.
                    ll_rg.setVisibility(View.GONE);
                    switch (objectBeans.get(0).getCode()){
                        case "JSFW":
                            rb_service.setChecked(true);
                            selectService();
                            break;
                        case "YHYB":
                            rb_table.setChecked(true);
                            selectTable();
                            break;
                        case "QCBYX":
                            rb_sell.setChecked(true);
                            selectSell();
                            break;
                        case "ZHGYL":
                            rb_gyl.setChecked(true);
                            selectGyl();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Paints the chosen radio button white and the others dark blue, switches the fragment,
     * records position, and closes the service panel.
     */
    public void selectSell(){
        rb_sell.setBackgroundResource(com.velnevik.email.R.color.white);
        rb_table.setBackgroundResource(R.color.dark_blue);
        rb_gyl.setBackgroundResource(R.color.dark_blue);
        rb_service.setBackgroundResource(R.color.dark_blue);
        setTabSelection(0);
        position = 0;
        ll_show_service_select.setVisibility(View.GONE);
        isShowSelect = false;
    }

    public void selectTable(){
        rb_sell.setBackgroundResource(R.color.dark_blue);
        rb_table.setBackgroundResource(com.velnevik.email.R.color.white);
        rb_gyl.setBackgroundResource(R.color.dark_blue);
        rb_service.setBackgroundResource(R.color.dark_blue);
        setTabSelection(1);
        position = 1;
        ll_show_service_select.setVisibility(View.GONE);
        isShowSelect = false;
    }

    public void selectGyl(){
        rb_sell.setBackgroundResource(R.color.dark_blue);
        rb_table.setBackgroundResource(R.color.dark_blue);
        rb_gyl.setBackgroundResource(com.velnevik.email.R.color.white);
        rb_service.setBackgroundResource(R.color.dark_blue);
        setTabSelection(2);
        position = 2;
        ll_show_service_select.setVisibility(View.GONE);
        isShowSelect = false;
    }

    /**
     * Unlike the other three select methods, this one leaves the panel and isShowSelect unchanged.
     */
    public void selectService(){
        rb_sell.setBackgroundResource(R.color.dark_blue);
        rb_table.setBackgroundResource(R.color.dark_blue);
        rb_gyl.setBackgroundResource(R.color.dark_blue);
        rb_service.setBackgroundResource(com.velnevik.email.R.color.white);
        setTabSelection(3);
        position = 3;
    }

    @Override
    protected void setViewsShow() {
        // Radio clicks go through the select* methods, so the button colours, fragment and
        // position change together.
        rb_sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSell();
            }
        });

        rb_table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTable();
            }
        });

        rb_gyl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGyl();
            }
        });

        rb_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectService();
            }
        });
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction
     *            用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments that already exist are hidden, because a null one has never been added to
        // the container.
        if (carSellFragment != null) {
            transaction.hide(carSellFragment);
        }
        if (homeTableFragment != null) {
            transaction.hide(homeTableFragment);
        }
        if (supplyFragment != null) {
            transaction.hide(supplyFragment);
        }
        if (serviceFragment != null) {
            transaction.hide(serviceFragment);
        }
    }

    /**
     * All manual links pass through here, so every one opens CommonPlatformWebViewAct with the
     * same display extras. Only url and title differ between calls.
     */
    private void jumpWeb(String url,String title){
        Intent intent = new Intent(getApplicationContext(), CommonPlatformWebViewAct.class);
        intent.putExtra("url", url);// 跳转到的url
        intent.putExtra("isShowTop", false);
        intent.putExtra("hideTitleBar", false);// 是否隐藏最顶部的标题栏
        intent.putExtra("isTranslucentStatus", true);// 沉浸式状态栏
        intent.putExtra("allClose", true);// 是否显示整体的关闭按钮
        intent.putExtra("title",title);
        intent.putExtra("isUseLocalTitle",true);
        intent.putExtra("isZoom",true);
        startActivity(intent);
    }

    /**
     * 清除掉所有的选中状态。
     */
    private void clearSelection() {
        // Resets all four image tabs to their unselected drawables. setTabSelection then
        // highlights only the chosen one.
        iv_sell.setBackgroundResource(R.drawable.car_sell_false);
        iv_table.setBackgroundResource(R.drawable.yhyb_false);
        iv_gyl.setBackgroundResource(R.drawable.gyl_false);
        iv_service.setBackgroundResource(R.drawable.jsfw_false);
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index
     *            每个tab页对应的下标。0表示汽车板营销，1表示一户一表，2表示智慧供应链，3表示技术服务。
     */
    private void setTabSelection(int index) {
        // 每次选中之前先清楚掉上次的选中状态
        clearSelection();
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // Example: the first call with 2 sets gyl_click, creates SupplyFragment, hands it dbHelper
        // and adds it to the content container, and later calls with 2 just show it. An index
        // outside 0 to 3 commits a transaction that only hides fragments, leaving every image tab
        // unselected.
        switch (index) {
            case 0:
                iv_sell.setBackgroundResource(R.drawable.car_sell_true);
                if (carSellFragment == null) {
                    // 如果CarSellFragment为空，则创建一个并添加到界面上
                    carSellFragment = new CarSellFragment();
                    transaction.add(zwh.com.lib.R.id.content, carSellFragment);
                } else {
                    // 如果CarSellFragment不为空，则直接将它显示出来
                    transaction.show(carSellFragment);
                }
                break;
            case 1:
                iv_table.setBackgroundResource(R.drawable.yhyb_true);
                if (homeTableFragment == null) {
                    // 如果HomeTableFragment为空，则创建一个并添加到界面上
                    homeTableFragment = new HomeTableFragment();
                    transaction.add(zwh.com.lib.R.id.content, homeTableFragment);
                } else {
                    // 如果HomeTableFragment不为空，则直接将它显示出来
                    transaction.show(homeTableFragment);
                }
                break;
            case 2:
                iv_gyl.setBackgroundResource(R.drawable.gyl_click);
                if (supplyFragment == null) {
                    // 如果SupplyFragment为空，则创建一个并添加到界面上
                    supplyFragment = new SupplyFragment();
                    // dbHelper is handed over before the fragment is added, and only the supply
                    // fragment receives it.
                    supplyFragment.setDbHelper(dbHelper);
                    transaction.add(zwh.com.lib.R.id.content, supplyFragment);
                } else {
                    // 如果SupplyFragment不为空，则直接将它显示出来
                    transaction.show(supplyFragment);
                }
                break;
            case 3:
                iv_service.setBackgroundResource(R.drawable.jsfw_click);
                if (serviceFragment == null) {
                    // 如果TecServiceFragment为空，则创建一个并添加到界面上
                    serviceFragment = new TecServiceFragment();
                    transaction.add(zwh.com.lib.R.id.content, serviceFragment);
                } else {
                    // 如果TecServiceFragment不为空，则直接将它显示出来
                    transaction.show(serviceFragment);
                }
                break;
        }
        // Hiding the old fragment and adding or showing the new one are committed as one
        // transaction.
        transaction.commit();
    }

    /**
     * Mirrors the select* methods for the image tabs but does not restyle the radio buttons. Like
     * selectService, the service case leaves the panel state unchanged.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sell:
                setTabSelection(0);
                position = 0;
                ll_show_service_select.setVisibility(View.GONE);
                isShowSelect = false;
                break;
            case R.id.iv_table:
                setTabSelection(1);
                position = 1;
                ll_show_service_select.setVisibility(View.GONE);
                isShowSelect = false;
                break;
            case R.id.iv_gyl:
                setTabSelection(2);
                position = 2;
                ll_show_service_select.setVisibility(View.GONE);
                isShowSelect = false;
                break;
            case R.id.iv_service:
                setTabSelection(3);
                position = 3;
                break;
        }
    }
}
