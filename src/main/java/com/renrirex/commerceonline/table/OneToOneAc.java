/*
 * Hosts the ac_one_to_one layout under the base navigation bar. The left button closes the
 * activity, and the right button, drawn with the wenhao drawable, opens a manual document in
 * CommonPlatformWebViewAct with a fixed title. findViews only runs ButterKnife binding, the window
 * title is a fixed string, and the remaining lifecycle hooks of the base class are left empty.
 */
package com.renrirex.commerceonline.table;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;

/**
 * Describe：从属于"一户一表"
 */

public class OneToOneAc extends BaseNaviBarActivity {
    @Override
    protected void findViews() {
        ButterKnife.bind(this);
    }

    @Override
    public void setLeftButton(TextView tv_left) {
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView tv_right) {
        // Replaces the right button's background with the icon, so the button shows only that
        // drawable.
        tv_right.setBackground(getResources().getDrawable(R.drawable.wenhao));
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CommonPlatformWebViewAct.class);
                // The address is the manuals_url string resource with the file name appended, so
                // moving the manuals only needs a change to the resource.
                intent.putExtra("url", getString(R.string.manuals_url) + "YHYB.pptx");
                intent.putExtra("isShowTop",false);
                intent.putExtra("hideTitleBar",false);
                intent.putExtra("isTranslucentStatus",true);
                intent.putExtra("allClose",true);//点击左上角返回按钮，直接关闭当前页面
                // Paired with isUseLocalTitle, this passes the screen's title to the web view
                // rather than leaving it to the page.
                intent.putExtra("title","一户一表");
                intent.putExtra("isUseLocalTitle",true);
                intent.putExtra("isZoom",true);

                startActivity(intent);

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_one_to_one;
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    public String getWinTitle() {
        // Returns the same text that is passed as the manual page's title, so both screens read
        // alike.
        return "一户一表";
    }

    @Override
    protected void initViewDataMgr() {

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
    protected void saveLog() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setViewsShow() {

    }
}
