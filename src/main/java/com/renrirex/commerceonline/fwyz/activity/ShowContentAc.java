/*
 * Shows text passed in by the starting activity under the extra "content", on a screen with a
 * fixed title and a back button that closes it. findViews binds the text view and copies the extra
 * into it; the other BaseNaviBarActivity hooks are left empty.
 */
package com.renrirex.commerceonline.fwyz.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;

public class ShowContentAc extends BaseNaviBarActivity {
    @BindView(R.id.tv_show_content)
    TextView tv_show_content;
    @Override
    protected int getLayoutId() {
        return R.layout.ac_show_content;
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void findViews() {
        ButterKnife.bind(this);
        // If there is no content extra, getStringExtra yields null and the TextView shows nothing.
        if(getIntent()!=null){
            String content=getIntent().getStringExtra("content");
            tv_show_content.setText(content);
        }
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void saveLog() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    public String getWinTitle() {
        return "详情";
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public void setLeftButton(TextView left) {
        // The left navigation button only finishes this screen.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView right) {

    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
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
}
