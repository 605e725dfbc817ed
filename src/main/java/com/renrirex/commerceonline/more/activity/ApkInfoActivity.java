/*
 * Lists applications in a ListView. setViews creates an ApkListAdapter, attaches it to the list
 * found by findViews, then starts an ApkLoadTask holding that same adapter, so whatever the task
 * loads reaches the list through the shared adapter. onResume and onPause pair StatService page
 * tracking, and saveLog records the visit.
 */
package com.renrirex.commerceonline.more.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.more.adapter.ApkListAdapter;
import com.renrirex.commerceonline.more.dataMgr.ApkLoadTask;

public class ApkInfoActivity extends BaseNaviBarActivity {

    private ListView lv_listview;
    private ApkListAdapter adapter;
    /**
     * Holds the latest load task; each apkList call replaces it with a new one.
     */
    ApkLoadTask task;

    @Override
    public String getWinTitle() {
        return "精品应用";
    }

    @Override
    public void setLeftButton(TextView titleLeftText) {
        titleLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apkinfo;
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
    }

    @Override
    protected void saveLog() {
        // 保存日志
        String funName = "精品应用";
        dbHelper.insertOperation("助手", "更多", funName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "更多_精品应用");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "更多_精品应用");
    }

    @Override
    protected void findViews() {
        lv_listview = (ListView) findViewById(R.id.myListView);
    }

    /**
     * The adapter must exist before this runs, because the task keeps the reference it gets at
     * construction; setViews keeps that order. The kind name goes straight to execute and is null
     * from the only caller here.
     */
    private void apkList(String apkkindName) {
        task = new ApkLoadTask(ApkInfoActivity.this, adapter);
        task.execute(apkkindName);
    }

    @Override
    protected void setViews() {
        adapter = new ApkListAdapter(this);
        lv_listview.setAdapter(adapter);
        apkList(null);
    }

    @Override
    protected void setViewsShow() {
        // 设置界面中控件的显示
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }
}
