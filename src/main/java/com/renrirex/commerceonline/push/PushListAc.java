/*
 * Shows the push-message screen, a navigation-bar activity titled "推送消息" with a left button that
 * closes it and a right button labelled "清空". findViews binds lv_push and logs the stored
 * "pushList" preference string. saveLog records an operation row through dbHelper. The other
 * lifecycle hooks are empty.
 */
package com.renrirex.commerceonline.push;

import com.renrirex.baoxiaodi.R;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.velnevik.icolleague2.utils.log.LogUtil;

/**
 * Function描述:推送消息列表
 */

public class PushListAc extends BaseNaviBarActivity {

    ListView lv_push;

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return false;
    }

    @Override
    public void setLeftButton(TextView tv) {
        // Clicking the left bar button only ends the activity.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView tv) {
        // Only the label is set here; no click listener is attached to the right button.
        tv.setText("清空");
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    public String getWinTitle() {
        return "推送消息";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.push_list;
    }

    @Override
    protected void findViews() {
        ButterKnife.bind(this);
        // Reads the whole "pushList" preference string and writes it to the log; the list view is
        // not filled here.
        LogUtil.showLargeLog("pushList=" + PreferencesUtil.getStringPreferences(context, "pushList"));
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void saveLog() {
        // Records this screen visit as an operation row with two labels and an empty third
        // argument.
        dbHelper.insertOperation("助手","推送消息","");
    }

}
