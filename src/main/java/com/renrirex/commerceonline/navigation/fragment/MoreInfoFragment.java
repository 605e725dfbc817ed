/*
 * Backs the "more info" page: six clickable rows share one click listener that opens other
 * screens, dials a number, or runs an app update check behind a loading dialog. The overrides give
 * BaseFragment the layout, the title and the row lookup, while the navigation-button hooks attach
 * nothing. The dialog field is shared by the update callbacks and a Handler, and each of them
 * dismisses it. Page visits are reported to StatService between onResume and onPause under one
 * page name.
 */
package com.renrirex.commerceonline.navigation.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.AppUpdateManager;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.core.BaseFragment;
import com.renrirex.commerceonline.more.activity.AboutBaoXiaoDiAct;
import com.renrirex.commerceonline.more.activity.AboutIntroducedActivity;
import com.renrirex.commerceonline.more.activity.ApkInfoActivity;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.commerceonline.xtsz.activity.SystemSetActivity;

/**
 * 更多信息
 */

public class MoreInfoFragment extends BaseFragment{

    private LinearLayout ll_sysSet;
    private LinearLayout ll_about;
    private LinearLayout ll_jieshao;
    private LinearLayout ll_telephone;
    private LinearLayout ll_jpyy;
    private LinearLayout ll_update;
    /**
     * Assigned only in the update branch of ocl; the update callbacks and the LOADED branch of
     * handler dismiss whatever instance it holds at that moment.
     */
    private LoadingDialog dialog;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_moreinfo;
    }

    @Override
    protected String getNaviBarTitle() {
        return "更多信息";
    }

    @Override
    protected void findView(View v) {
        ll_sysSet = (LinearLayout) v.findViewById(R.id.ll_sysSet);
        ll_about = (LinearLayout) v.findViewById(R.id.ll_about);
        ll_jieshao = (LinearLayout) v.findViewById(R.id.ll_jieshao);
        ll_telephone = (LinearLayout) v.findViewById(R.id.ll_telephone);
        ll_jpyy = (LinearLayout) v.findViewById(R.id.ll_jpyy);
        ll_update = (LinearLayout) v.findViewById(R.id.ll_update);
        // Every row gets the same ocl listener, which tells rows apart by view id, so a new row
        // needs both a lookup here and a case in ocl.
        ll_sysSet.setOnClickListener(ocl);
        ll_about.setOnClickListener(ocl);
        ll_jieshao.setOnClickListener(ocl);
        ll_telephone.setOnClickListener(ocl);
        ll_jpyy.setOnClickListener(ocl);
        ll_update.setOnClickListener(ocl);
    }

    @Override
    protected void setViews() {
    }

    @Override
    protected void initData() {
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * fragment, so handleMessage runs there; messages with any other what code are ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==ConstantData.LOADED){
                dialog.dismiss();

            }else if(msg.what == ConstantData.NONEEDUPDATE){
                Toast.makeText(getActivity(), "已是最新版本!", Toast.LENGTH_LONG).show();
            }

        }
    };

    View.OnClickListener ocl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_about://关于
                    startActivity(new Intent(getActivity(), AboutBaoXiaoDiAct.class));
                    break;
                case R.id.ll_jieshao://公司介绍
                    startActivity(new Intent(getActivity(), AboutIntroducedActivity.class));
                    break;
                case R.id.ll_telephone://拨打咨询电话
                    // The action string is the platform's ACTION_CALL, which places the call
                    // straight away instead of opening the dialer with the number filled in.
                    Intent phoneIntent = new Intent("android.intent.action.CALL",
                            Uri.parse("tel:4000000000-2"));
                    startActivity(phoneIntent);
                    break;
                case R.id.ll_jpyy://app详细说明
                    startActivity(new Intent(getActivity(), ApkInfoActivity.class));
                    break;
                case R.id.ll_update://版本检测更新
                    // Each click builds a new dialog and overwrites the field, so a later dismiss
                    // acts on the most recent dialog.
                    dialog = LoadingDialog.getInstance(getActivity(),
                            "版本检查更新中...", false);
                    // Both onSucess and onFail close the loading dialog; onFail also shows an
                    // error toast.
                    AppUpdateManager.getInstance(getActivity()).doAppUpdate(true, new AppUpdateManager.AppUpdateListener() {
                        @Override
                        public void onSucess() {
                            dialog.dismiss();
                        }
                        @Override
                        public void onFail(AppErr appErr) {
                            dialog.dismiss();
                            Toast.makeText(getActivity(), "版本检查失败!", Toast.LENGTH_LONG).show();
                        }
                    });
                    break;
                case R.id.ll_sysSet://系统设置
                    startActivity(new Intent(getActivity(), SystemSetActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void saveLog() {
        // Records a "更多" operation with empty second and third values through the inherited
        // dbHelper.
        dbHelper.insertOperation("更多", "", "");
    }

    @Override
    public boolean onlyLeftNaviButton() {
        // With both flags false, the navigation bar is limited neither to the title nor to the
        // left button alone, while setLeftButton and setRightButton attach nothing.
        return false;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public void setLeftButton(TextView leftBtn) {
    }

    @Override
    public void setRightButton(TextView rightBtn) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one in onPageEnd, so that StatService can pair the
        // start and the end into one visit.
        StatService.onPageStart(getActivity(), "更多");
    }
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "更多");
    }
}
