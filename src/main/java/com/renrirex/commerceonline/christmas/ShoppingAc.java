/*
 * Shows the web page whose address comes in the starting intent's "url" extra, with the top view
 * hidden and no right-hand button. The left button closes the activity at once instead of stepping
 * back through page history. The page reloads every time the activity pauses.
 */
package com.renrirex.commerceonline.christmas;

import android.view.View;
import android.widget.TextView;

import com.renrirex.commerceonline.webview.BasePlatformWebViewActivity;

public class ShoppingAc extends BasePlatformWebViewActivity {
    @Override
    public boolean onlyLeftNaviButton() {
        return false;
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
    public void setLeftButton(TextView button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView button) {

    }

    @Override
    public String getUrl() {
        // Returns null when the intent carries no "url" extra.
        return getIntent().getStringExtra("url");
    }

    /**
     * This hook and the ones below are left as no-ops, apart from onPause.
     */
    @Override
    protected void getParentParas() {

    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void saveLog() {

    }

    @Override
    protected void onPause() {
        webView.reload();
        super.onPause();
    }

    @Override
    protected void getShowData() {

    }

    @Override
    public void saveWebLog(String url) {

    }

}
