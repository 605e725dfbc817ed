/*
 * Shows a web page whose address and title come from the launching Intent's "url" and "title"
 * extras. The "title" extra is compared against four fixed page addresses. On a match, getWinTitle
 * writes an operation record, and onResume and onPause start and end a Baidu Mobile Stats page
 * named for that match, so all three follow one shared mapping. A title that matches none of the
 * four is still shown, but it logs nothing and records no page time. The left button steps back
 * through the web view's history before closing the screen.
 */
package com.renrirex.commerceonline.baosteelintroduce.activity;

import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.webview.BaseWebViewActivity;

/**
 * 营销网络
 *
 */
public class SalesNetworkAct extends BaseWebViewActivity {
    @Override
    public boolean isShowTopView() {
        return true;
    }

    @Override
    protected void initViewDataMgr() {
    }

    @Override
    public void saveWebLog(String title) {
    }

    @Override
    protected void saveLog() {
    }

    @Override
    protected void getParentParas() {
    }

    @Override
    protected void getShowData() {
    }

    @Override
    public String getUrl() {
        // Returns null when the launching Intent carries no "url" extra.
        return getIntent().getStringExtra("url");
    }

    @Override
    public String getWinTitle() {
        // Each call adds one operation record when the title equals one of the four addresses, and
        // the title itself is returned as-is. For example, the domestic address is logged as
        // 国内贸易服务体系 and that same address string is returned.
        String title = getIntent().getStringExtra("title");
        // 国内贸易服务体系
        if ("http://portal.example/portal/online/MobileBusiness/contact/domestic.html".equals(title)) {
            dbHelper.insertOperation("助手", "关于宝钢", "国内贸易服务体系");
        }
        // 海外贸易服务体系
        else if ("http://portal.example/portal/online/MobileBusiness/contact/overseas.html".equals(title)) {
            dbHelper.insertOperation("助手", "关于宝钢", "海外贸易服务体系");
        }
        // 加工服务体系
        else if ("http://portal.example/portal/online/MobileBusiness/contact/serviceCenters.html".equals(title)) {
            dbHelper.insertOperation("助手", "关于宝钢", "加工服务体系");
        }
        // 售后服务体系
        else if ("http://portal.example/portal/online/MobileBusiness/contact/customerServices.html".equals(title)) {
            dbHelper.insertOperation("助手", "关于宝钢", "售后服务体系");
        }
        return title;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public void setLeftButton(TextView leftButton) {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first pops web history, so after following two links a tap returns to the
                // previous page instead of closing the screen; the activity finishes only when no
                // history is left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void setRightButton(TextView rightButton) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same four comparisons as onPause, so every started page gets a matching end
        // under the same name, and a title matching none starts nothing.
        String title = getIntent().getStringExtra("title");
        // 国内贸易服务体系
        if ("http://portal.example/portal/online/MobileBusiness/contact/domestic.html".equals(title)) {
            StatService.onPageStart(this, "关于宝钢_营销网络_国内贸易服务体系");
        }
        // 海外贸易服务体系
        else if ("http://portal.example/portal/online/MobileBusiness/contact/overseas.html".equals(title)) {
            StatService.onPageStart(this, "关于宝钢_营销网络_海外贸易服务体系");
        }
        // 加工服务体系
        else if ("http://portal.example/portal/online/MobileBusiness/contact/serviceCenters.html".equals(title)) {
            StatService.onPageStart(this, "关于宝钢_营销网络_加工服务体系");
        }
        // 售后服务体系
        else if ("http://portal.example/portal/online/MobileBusiness/contact/customerServices.html".equals(title)) {
            StatService.onPageStart(this, "关于宝钢_营销网络_售后服务体系");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        String title = getIntent().getStringExtra("title");
        // 国内贸易服务体系
        if ("http://portal.example/portal/online/MobileBusiness/contact/domestic.html".equals(title)) {
            StatService.onPageEnd(this, "关于宝钢_营销网络_国内贸易服务体系");
        }
        // 海外贸易服务体系
        else if ("http://portal.example/portal/online/MobileBusiness/contact/overseas.html".equals(title)) {
            StatService.onPageEnd(this, "关于宝钢_营销网络_海外贸易服务体系");
        }
        // 加工服务体系
        else if ("http://portal.example/portal/online/MobileBusiness/contact/serviceCenters.html".equals(title)) {
            StatService.onPageEnd(this, "关于宝钢_营销网络_加工服务体系");
        }
        // 售后服务体系
        else if ("http://portal.example/portal/online/MobileBusiness/contact/customerServices.html".equals(title)) {
            StatService.onPageEnd(this, "关于宝钢_营销网络_售后服务体系");
        }
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }
}
