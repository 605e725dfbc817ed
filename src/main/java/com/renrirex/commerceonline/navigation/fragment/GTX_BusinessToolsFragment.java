/*
 * Shows the "business & tools" screen as a panel of tappable entries. Most entries open a query or
 * information activity, some show a "coming soon" dialog, and one checks a stored permission flag.
 * findView looks up the entries in the layout from getLayoutId and gives all of them one shared
 * click listener. It also shows or hides the overseas entry based on a language code from Utils.
 * onResume and onPause bracket each visit with Baidu Mobile Stats page events, and saveLog records
 * the visit through the inherited dbHelper.
 */
package com.renrirex.commerceonline.navigation.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.baosteelintroduce.activity.AboutBaosteelAct;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.commonproblem.activity.IndexProblemActivity;
import com.renrirex.commerceonline.core.BaseFragment;
import com.renrirex.commerceonline.fwyz.activity.IndexAuthenticityAct;
import com.renrirex.commerceonline.more.activity.MoreInfoAct;
import com.renrirex.commerceonline.price.activity.IndexPriceAct;
import com.renrirex.commerceonline.query.InquiryAct;
import com.renrirex.commerceonline.query.InventoryAct;
import com.renrirex.commerceonline.query.InvoiceAct;
import com.renrirex.commerceonline.query.LiaisonListAct;
import com.renrirex.commerceonline.query.MarketPriceIndexAct;
import com.renrirex.commerceonline.query.QualityObjectionAct;
import com.renrirex.commerceonline.query.ReceivableAct;
import com.renrirex.commerceonline.query.SupplyProductAct;
import com.renrirex.commerceonline.query.TechnologyAct;

//业务工具界面
public class GTX_BusinessToolsFragment extends BaseFragment {

    private WebView webView;

    private LinearLayout ll_gsjx;
    private LinearLayout ll_ygjx;
    private LinearLayout ll_gd;
    private LinearLayout ll_kskh;
    private LinearLayout ll_gybg;
    private LinearLayout ll_fwyz;
    private LinearLayout ll_bgjgcx;
    private TextView tv_undealt_count;

    private LinearLayout ll_kccx;

    private LinearLayout ll_zlyycx;
    private LinearLayout ll_hkcx;
    private LinearLayout ll_kpcx;
    private LinearLayout ll_xdqr;
    private LinearLayout ll_lldqr;
    private LinearLayout ll_jsbzcx;
    private LinearLayout ll_kghcx;
    private LinearLayout ll_scqbcx;

    private LinearLayout ll_cjwt;
    private LinearLayout ll_ywsp;
    private LinearLayout ll_zflr;
    private LinearLayout ll_kghcy;
    private LinearLayout ll_dyzx;
    private LinearLayout ll_overseas;

    /**
     * Supplies the layout that findView searches, so every R.id below must exist in
     * gtx_ywgj_business or the lookups return null and the setOnClickListener calls fail.
     */
    @Override
    protected int getLayoutId() {

        return R.layout.gtx_ywgj_business;
    }

    @Override
    protected void findView(View view) {

        // The lookup order does not matter, but each entry needs both a lookup here and a listener
        // below before its click case can ever run.
        ll_gsjx = (LinearLayout) view.findViewById(R.id.ll_gsjx);
        ll_ygjx = (LinearLayout) view.findViewById(R.id.ll_ygjx);
        ll_ywsp = (LinearLayout) view.findViewById(R.id.ll_ywsp);
        ll_zflr = (LinearLayout) view.findViewById(R.id.ll_zflr);
        ll_kghcy = (LinearLayout) view.findViewById(R.id.ll_kghcy);
        ll_dyzx = (LinearLayout) view.findViewById(R.id.ll_dyzx);
        ll_gd = (LinearLayout) view.findViewById(R.id.ll_gd);
        ll_kskh = (LinearLayout) view.findViewById(R.id.ll_kskh);
        ll_gybg = (LinearLayout) view.findViewById(R.id.ll_gybg);
        ll_fwyz = (LinearLayout)view.findViewById(R.id.ll_fwyz);

        ll_bgjgcx = (LinearLayout)view.findViewById(R.id.ll_bgjgcx);
        tv_undealt_count = (TextView)view.findViewById(R.id.tv_undealt_count);
        ll_kccx = (LinearLayout)view.findViewById(R.id.ll_kccx);
        ll_zlyycx = (LinearLayout)view.findViewById(R.id.ll_zlyycx);
        ll_hkcx = (LinearLayout)view.findViewById(R.id.ll_hkcx);
        ll_kpcx = (LinearLayout)view.findViewById(R.id.ll_kpcx);
        ll_xdqr = (LinearLayout)view.findViewById(R.id.ll_xdqr);
        ll_lldqr = (LinearLayout)view.findViewById(R.id.ll_lldqr);
        ll_jsbzcx = (LinearLayout)view.findViewById(R.id.ll_jsbzcx);
        ll_kghcx =   (LinearLayout)view.findViewById(R.id.ll_kghcx);
        ll_scqbcx = (LinearLayout)view.findViewById(R.id.ll_scqbcx);

        ll_cjwt = (LinearLayout)view.findViewById(R.id.ll_cjwt);
        ll_overseas = (LinearLayout)view.findViewById(R.id.ll_overseas);

        // One listener instance serves every entry and tells them apart only by view id, so a new
        // entry needs a call here plus a matching case in onClick.
        ll_gsjx.setOnClickListener(ocl);
        ll_ygjx.setOnClickListener(ocl);
        ll_ywsp.setOnClickListener(ocl);
        ll_zflr.setOnClickListener(ocl);
        ll_dyzx.setOnClickListener(ocl);
        ll_kghcy.setOnClickListener(ocl);

        ll_gd.setOnClickListener(ocl);
        ll_kskh.setOnClickListener(ocl);
        ll_gybg.setOnClickListener(ocl);
        ll_fwyz.setOnClickListener(ocl);
        ll_bgjgcx.setOnClickListener(ocl);
        ll_kccx.setOnClickListener(ocl);
        ll_zlyycx.setOnClickListener(ocl);
        ll_hkcx.setOnClickListener(ocl);
        ll_kpcx.setOnClickListener(ocl);
        ll_xdqr.setOnClickListener(ocl);
        ll_lldqr.setOnClickListener(ocl);
        ll_jsbzcx.setOnClickListener(ocl);
        ll_kghcx.setOnClickListener(ocl);
        ll_scqbcx.setOnClickListener(ocl);

        ll_cjwt.setOnClickListener(ocl);

        // A value of "cn" hides the overseas entry and "en" shows it. Any other value, including
        // null, leaves the visibility that the layout inflated, because neither equals check
        // matches.
        String language = Utils.getIsOverseasEmployees();
        if ("cn".equals(language)) {
            ll_overseas.setVisibility(View.GONE);
        } else if ("en".equals(language)) {
            ll_overseas.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches on the clicked view's id. An id with no case reaches default and does nothing, so
     * forgetting to add a case fails silently rather than throwing.
     */
    OnClickListener ocl = new OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.ll_gsjx:
                    break;
                case R.id.ll_ygjx:
                    break;
                //业务审批
                case R.id.ll_ywsp: {
                    // Reads the private "loginInfo" store. If the isValidation key was never
                    // written, the default is the empty string. That is not "1", so a user with no
                    // stored flag sees the "no permission" toast.
                    SharedPreferences preferences = getActivity().getSharedPreferences("loginInfo",Activity.MODE_PRIVATE);
                    String isValidation = preferences.getString("isValidation","");
                    if (!"1".equals(isValidation)) {
                        MyToast.showToast(getActivity(),"无权限查看");
                    }
                }
                break;
                case R.id.ll_zflr:
                    // The positive button has a null listener, so tapping it only dismisses the
                    // dialog. No state changes and no activity starts.
                    new AlertDialog.Builder(getActivity()).setMessage("敬请期待")
                            .setPositiveButton("确定", null).create().show();
                    break;
                case R.id.ll_dyzx:
                    new AlertDialog.Builder(getActivity()).setMessage("敬请期待")
                            .setPositiveButton("确定", null).create().show();
                    break;
                case R.id.ll_gd:
                    // Each navigation case builds an explicit intent from the host activity, so it
                    // relies on the fragment still being attached when the click arrives. No
                    // extras are passed, so each target starts with its own defaults.
                    startActivity(new Intent(getActivity(), MoreInfoAct.class));
                    break;

                case R.id.ll_kskh: {
                    break;
                }
                case R.id.ll_gybg: {
                    // The braces around this case only scope its body; they do not change how
                    // control reaches the break.
                    startActivity(new Intent(getActivity(), AboutBaosteelAct.class));
                    break;
                }
                case R.id.ll_fwyz:
                    startActivity(new Intent(getActivity(),
                            IndexAuthenticityAct.class));
                    break;

                //商品报价查询
                case R.id.ll_bgjgcx:
                    startActivity(new Intent(getActivity(),
                            IndexPriceAct.class));
                    break;
                case R.id.ll_kghcy:
                    // Same placeholder dialog as the two cases above it. Turning this entry into a
                    // real screen means replacing the dialog with a startActivity call like the
                    // query cases.
                    new AlertDialog.Builder(getActivity()).setMessage("敬请期待")
                            .setPositiveButton("确定", null).create().show();
                    break;
                case R.id.ll_kccx:
                    // Inventory query; this case and the ones below it up to ll_cjwt each map one
                    // entry id to one activity class with no other checks.
                    startActivity(new Intent(getActivity(),
                            InventoryAct.class));
                    break;
                case R.id.ll_zlyycx:
                    startActivity(new Intent(getActivity(),
                            QualityObjectionAct.class));
                    break;
                case R.id.ll_hkcx:
                    startActivity(new Intent(getActivity(),
                            ReceivableAct.class));
                    break;
                case R.id.ll_kpcx:
                    startActivity(new Intent(getActivity(),
                            InvoiceAct.class));
                    break;
                case R.id.ll_xdqr:
                    startActivity(new Intent(getActivity(),
                            InquiryAct.class));

                    break;
                case R.id.ll_lldqr:
                    startActivity(new Intent(getActivity(),
                            LiaisonListAct.class));

                    break;

                //技术标准查询
                case R.id.ll_jsbzcx:
                    startActivity(new Intent(getActivity(),
                            TechnologyAct.class));
                    break;

                //可供货查询
                case R.id.ll_kghcx:
                    startActivity(new Intent(getActivity(),
                            SupplyProductAct.class));
                    break;

                case R.id.ll_scqbcx:
                    startActivity(new Intent(getActivity(),
                            MarketPriceIndexAct.class));
                    break;


                //常见问题
                case R.id.ll_cjwt:
                    // The common-problems screen is the only entry bound outside the main query
                    // group, but it goes through the same listener and dispatch.
                    startActivity(new Intent(getActivity(),
                            IndexProblemActivity.class));

                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void setViews() {

    }

    @Override
    protected String getNaviBarTitle() {

        // This literal is also the operation name in saveLog and the page name passed to both
        // StatService calls. Changing it in one place only makes the title, the local log and the
        // statistics disagree.
        return "业务&工具";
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
    public void setLeftButton(TextView leftBtn) {

    }

    @Override
    public void setRightButton(TextView rightBtn) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void saveLog() {
        // Writes one operation record with the page name and two empty fields through the dbHelper
        // inherited from BaseFragment.
        dbHelper.insertOperation("业务&工具", "", "");
    }

    public void onResume() {
        // The superclass call runs first so the base fragment finishes its resume work before
        // statistics begin.
        super.onResume();
        //百度
        StatService.onPageStart(getActivity(), "业务&工具");
    }

    public void onPause() {
        super.onPause();
        //百度
        StatService.onPageEnd(getActivity(), "业务&工具");

    }

}
