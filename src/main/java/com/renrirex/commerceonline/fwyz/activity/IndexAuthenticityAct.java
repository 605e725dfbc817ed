/*
 * Main screen of the anti-counterfeiting section, built on a bottom-navigation base activity with
 * its own layout. The left navigation opens a popup with two entries, CaptureActivity with flag
 * "1" and Product_FanWeiActOld, and starts the intent of the tapped entry. The right navigation
 * opens the explanation page Anti_FakeStateAct. The back button finishes the screen, and
 * statistics page start and end are recorded on resume and pause.
 */
package com.renrirex.commerceonline.fwyz.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.BaseBottomNaviActivity;
import com.renrirex.commerceonline.main.entity.PopupwindowItem;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.List;

/**
 * 防伪验证首页
 */
public class IndexAuthenticityAct extends BaseBottomNaviActivity {
    @Override
    public boolean isHideShowPic() {
        return false;
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    public void setLeftNaviStyle(LinearLayout leftNavi) {
        leftNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v, getLeftNaviData(), new ListOnItemClickListener() {
                    @Override
                    public void onItemClickListene(AdapterView<?> parent, View view, int position, long id) {
                        // getLeftNaviData rebuilds the same two fixed items on each call, so
                        // position indexes the items the popup showed. A null intent is skipped.
                        Intent intent = getLeftNaviData().get(position).getIntent();
                        LogUtil.showLargeLog("防伪验证=" + getLeftNaviData().get(position).getIntent());
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                });
            }
        });

    }

    @Override
    public void setRightNaviStyle(LinearLayout rightNavi) {
        rightNavi.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Anti_FakeStateAct.class);
                startActivity(intent);

            }
        });
    }

    @Override
    public List<PopupwindowItem> getLeftNaviData() {
        // The shared mLeftNaviList is cleared before adding, so repeated calls return two items
        // instead of piling up duplicates.
        mLeftNaviList.clear();
        PopupwindowItem item = new PopupwindowItem("质保书验证", new Intent(context, CaptureActivity.class).putExtra("flag", "1"));
        PopupwindowItem item1 = new PopupwindowItem("查性能", new Intent(context, Product_FanWeiActOld.class));
        mLeftNaviList.add(item);
        mLeftNaviList.add(item1);
        return mLeftNaviList;
    }

    @Override
    public List<PopupwindowItem> getRightNaviData() {
        // No right-side list is offered, because the right navigation uses a direct click handler.
        return null;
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
        return "防伪验证";
    }

    @Override
    public String getLeftNaviName() {
        return "防伪验证";
    }

    @Override
    public boolean isHideLeftNaviImg() {
        // Sets the left menu icon as a side effect of this query, so the icon is applied whenever
        // the base class asks whether to hide the image.
        iv_leftMenu.setImageResource(R.drawable.sel_btn_fwsm);
        return false;
    }

    @Override
    public String getRightNaviName() {
        return "质保书防伪说明";
    }

    @Override
    public boolean isHideRightNaviImg() {
        return true;
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    public void setRightButton(TextView v) {

    }

    @Override
    public void setLeftButton(TextView v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IndexAuthenticityAct.this.finish();
            }
        });
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public void addChildView2ParentView() {

    }

    @Override
    protected void saveLog() {
        // Logged with an empty third label, unlike the sub-screens, which name their page.
        dbHelper.insertOperation("助手","防伪验证","");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart and onPageEnd receive the same name so the statistics service can pair them.
        StatService.onPageStart(this, "助手_防伪验证");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "助手_防伪验证");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_j_authenticity;
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }
}
