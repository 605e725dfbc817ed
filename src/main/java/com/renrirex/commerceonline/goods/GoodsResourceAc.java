/*
 * Hosts a web page in the shared web-view activity base. It loads whatever address a caller put in
 * the static url field, and it hides the top bar. Most base-class hooks are switched off or left
 * empty. Baidu Mobile Stats records the screen under a fixed page name while it is in the
 * foreground.
 */
package com.renrirex.commerceonline.goods;

import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.webview.BaseWebViewActivity;

public class GoodsResourceAc extends BaseWebViewActivity {
    /**
     * This field is shared by every instance and read only when getUrl runs, so it must be
     * assigned before the activity starts; if no caller sets it, it stays empty.
     */
    public static String url = "";

    @Override
    public String getUrl() {
        // The top bar is hidden here, as a side effect of the base class asking for the address,
        // rather than in a layout hook.
        hideTopBar();
        return url;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public boolean isShowTopView() {
        return false;
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return false;
    }

    @Override
    public void setRightButton(TextView rightButton) {
    }

    @Override
    public void setLeftButton(TextView leftButton) {
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    public void saveWebLog(String args) {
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
    protected void initViewDataMgr() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, so each stretch in the
        // foreground is paired as one page view.
        StatService.onPageStart(context, "现货资源");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(context, "现货资源");
    }
}
