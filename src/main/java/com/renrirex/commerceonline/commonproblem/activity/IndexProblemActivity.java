/*
 * Builds the common-problems screen on a bottom-navigation base, with two entries: one opens the
 * product-problems web page and the other opens a not-yet-available page at a built portal
 * address. The base class is steered through the overridden getters, such as the title, the navi
 * names and which images and buttons to hide. The setXxx callbacks receive its views so that
 * clicks can be wired. Page statistics are opened in onResume and closed in onPause under the same
 * page name, and saveLog records one operation row.
 */
package com.renrirex.commerceonline.commonproblem.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseBottomNaviActivity;
import com.renrirex.commerceonline.core.NoOpenningActivity;
import com.renrirex.commerceonline.main.entity.PopupwindowItem;

import java.util.List;

/**
 * @Desc 常见问题：产品相关问题与其他问题的入口
 **/
public class IndexProblemActivity extends BaseBottomNaviActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_c_indexproblem;
    }


    @Override
    public String getWinTitle() {
        return "常见问题";
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public List<PopupwindowItem> getLeftNaviData() {
        return null;
    }

    @Override
    public List<PopupwindowItem> getRightNaviData() {
        return null;
    }

    @Override
    protected void setViews() {

    }

    @Override
    public String getLeftNaviName() {
        return "产品相关问题";
    }

    @Override
    public String getRightNaviName() {
        return "其他问题";
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public boolean isHideShowPic() {
        return false;
    }

    @Override
    public boolean isHideLeftNaviImg() {
        return true;
    }

    @Override
    public boolean isHideRightNaviImg() {
        return true;
    }

    @Override
    public void setLeftButton(TextView leftButton) {
        // The left top button just closes this screen; setRightButton wires nothing.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView rightButton) {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    public void addChildView2ParentView() {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void saveLog() {
        // Records the visit as one operation row with empty detail fields, under the same label as
        // the window title.
        dbHelper.insertOperation("常见问题", "", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a page-duration record; onPause ends it with the identical page name, so the two
        // strings must stay equal for the pair to match.
        StatService.onPageStart(IndexProblemActivity.this, "业务&工具_常见问题");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(IndexProblemActivity.this, "业务&工具_常见问题");
    }

    @Override
    public void setLeftNaviStyle(LinearLayout leftStyle) {
        leftStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转产品相关问题页面
                Intent intent = new Intent(IndexProblemActivity.this, ProblemListAct.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void setRightNaviStyle(LinearLayout rightStyle) {
        rightStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转暂未开通
                Intent intent = new Intent(IndexProblemActivity.this, NoOpenningActivity.class);
                // titleName and url are the extras handed to NoOpenningActivity; the title repeats
                // the right navi name.
                intent.putExtra("titleName", "其他问题");
                // The address is the portal_host string resource plus a fixed building page path,
                // followed by the token from Utils.getLoginToken (not the Utils.getToken used on
                // the product page), systemType fixed to GTX, and the user id as workNumber; the
                // values are joined without URL encoding.
                intent.putExtra("url",
                        getString(R.string.portal_host) + "/portal/online/MobileBusiness/weixin/building.html?token="
                                + Utils.getLoginToken()
                                + "&systemType=GTX"
                                + "&workNumber="
                                + Utils.getUserId(context));
                startActivity(intent);
            }
        });
    }

}
