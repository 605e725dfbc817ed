/*
 * Web-view screen that loads the address held in the static url, which must be set before the
 * screen starts. Its left button steps back through web history, keeping the base class's url and
 * title stacks in step, and closes the screen when no history is left. The right button is hidden.
 * Visits are timed with Baidu Mobile Stats and recorded as an operation entry.
 */
package com.renrirex.commerceonline.ywsp;

import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.webview.BasePlatformWebViewActivity;

public class FreeAc extends BasePlatformWebViewActivity {
    /**
     * Static, so one value is shared by every instance, and it stays set until it is reassigned.
     */
    public static String url = "";

    @Override
    public void setLeftButton(TextView tv_left) {
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    // Pops the last URL and title, then shows the new last title. If a list is
                    // empty, or holds only one entry, the remove or get throws and the title stays
                    // unchanged.
                    try {
                        urlList.remove(urlList.size() - 1);
                        titleList.remove(titleList.size() - 1);
                        String title = titleList.get(titleList.size() - 1);
                        winTitle.setText(title);
                    } catch (Exception e) {
                    }
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setRightButton(TextView tv_right) {
        tv_right.setVisibility(View.GONE);
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    public void saveWebLog(String message) {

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
    protected void initViewDataMgr() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This start label must match the onPageEnd label in onPause, or Baidu Mobile Stats cannot
        // pair the two calls into one page visit.
        StatService.onPageStart(context, "免变更费审批");
    }

    @Override
    public boolean isShowTopView() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(context, "免变更费审批");
    }

    @Override
    protected void saveLog() {
        dbHelper.insertOperation("首页", "业务审批", "免变更费审批");
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }
}
