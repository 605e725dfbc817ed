/*
 * Shows the about screen: the app icon, the app name with its installed version, and rows that
 * open the version notes, the privacy policy page and the download page. findViews fills the view
 * fields from activity_h_aboutbaoxiaodi, and getShowData, setViews and setViewsShow all
 * dereference those fields, so findViews must run before them. The privacy and download rows both
 * open NoOpenningActivity, passing the page address as the "url" extra and the header as
 * "titleName". onResume and onPause bracket each visit with StatService calls under one label, and
 * saveLog writes one operation row through dbHelper.
 */
package com.renrirex.commerceonline.more.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.core.NoOpenningActivity;

/**
 * @Description: 关于本软件
 */
public class AboutBaoXiaoDiAct extends BaseNaviBarActivity {

    private TextView tv_code;
    private ImageView iv_app_icon,
            iv_split_line;

    private LinearLayout ll_versionState,     // 版本说明
            ll_yszc,    // 隐私政策
            ll_xzbrj;    //  下载本软件

    private RelativeLayout rl_copyright;    // 版权信息


    @Override
    public String getWinTitle() {
        return "关于本软件";
    }

    @Override
    public void setLeftButton(TextView titleLeftText) {
        // Tapping the left title text closes the screen, and it is the only title action because
        // setRightButton sets nothing.
        titleLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h_aboutbaoxiaodi;
    }

    @Override
    public void setRightButton(TextView titleRightText) {

    }

    @Override
    /**
     * 初始化对象
     */
    protected void initViewDataMgr() {
    }

    @Override
    /**
     * 只显示左菜单
     */
    public boolean onlyLeftNaviButton() {
        // true,只显示左边菜单按钮； false,即显示左侧菜单按钮，也显示右侧菜单；
        return true;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    protected void getParentParas() {
        // 从上一个Activity中获取参数
    }

    @Override
    protected void getShowData() {
        // 设置界面上需要显示内容
        String appVersion = null;
        try {
            // Flags of 0 fetch the basic package info for this app's own package, and versionName
            // comes from its manifest. The label is the app name, a literal V, then the version,
            // so name X with version 2.1.0 gives XV2.1.0. Because setText is inside the try, a
            // NameNotFoundException leaves tv_code with its layout text.
            appVersion = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;

            tv_code.setText(ConstantData.getAppName() + "V" + appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void saveLog() {
        // 保存日志
        String funName = "关于本软件";
        dbHelper.insertOperation("助手", "更多", funName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This label must match the one given to onPageEnd in onPause so the two calls pair into
        // one page view.
        StatService.onPageStart(this, "更多_关于本软件");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "更多_关于本软件");
    }

    @Override
    protected void findViews() {
        // 查找界面中的控件
        ll_versionState = (LinearLayout) findViewById(R.id.ll_versionState);
        ll_yszc = (LinearLayout) findViewById(R.id.ll_yszc);
        ll_xzbrj = (LinearLayout) findViewById(R.id.ll_xzbrj);
        rl_copyright = (RelativeLayout) findViewById(R.id.rl_copyright);

        tv_code = (TextView) findViewById(R.id.tv_code);
        iv_split_line = (ImageView) findViewById(R.id.iv_split_line);

        iv_app_icon = (ImageView) findViewById(R.id.iv_app_icon);

        tv_version_instruction = (TextView) findViewById(R.id.tv_version_instruction);

    }

    @Override
    protected void setViews() {
        // 设置界面中控件的监听器
        ll_versionState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutBaoXiaoDiAct.this, BanbenActivity.class));
            }
        });
        // Only the extras differ between the two web rows; this one passes a fixed privacy page
        // address and its header.
        ll_yszc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接嵌入H5URL  隐私政策
                startActivity(new Intent(AboutBaoXiaoDiAct.this, NoOpenningActivity.class).putExtra("url", "http://docs.example/webdocs/html/Privacy.html").putExtra("titleName", "隐私政策"));

            }
        });
        // Here the address is ConstantData.PLATFORM_URL followed by a fixed query string, so the
        // page follows whatever that constant holds.
        ll_xzbrj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 直接嵌入H5URL  下载本软件
                startActivity(new Intent(AboutBaoXiaoDiAct.this, NoOpenningActivity.class).putExtra("url", ConstantData.PLATFORM_URL + "/?app=site&c=cn&appID=GTX&appID_=GTX_ios").putExtra("titleName", "下载本软件"));
            }
        });
    }

    /**
     * Both the split line and the download row are forced to VISIBLE whatever the layout sets, and
     * the icon is swapped for the one ConstantData.getAppIcon() picks.
     */
    @Override
    protected void setViewsShow() {
        // 设置界面中控件的显示
        iv_app_icon.setImageResource(ConstantData.getAppIcon());        // 适配icon

        iv_split_line.setVisibility(View.VISIBLE);      // 显示下载本软件分割线
        ll_xzbrj.setVisibility(View.VISIBLE);           // 显示下载本软件
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    private TextView tv_version_instruction;
}
