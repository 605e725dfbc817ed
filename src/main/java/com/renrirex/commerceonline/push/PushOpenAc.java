/*
 * Opens a web page in the platform web-view activity, using the "url" string passed in the
 * starting Intent, with the top view hidden and no logging. getUrl reads the extra again on each
 * call. Both the left button and the back key close the activity.
 */
package com.renrirex.commerceonline.push;

import android.view.View;
import android.widget.TextView;

import com.renrirex.commerceonline.webview.BasePlatformWebViewActivity;

public class PushOpenAc extends BasePlatformWebViewActivity {

    String url = "";

    @Override
    protected void getParentParas() {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    public boolean isShowTopView() {
        return false;
    }

    @Override
    public String getUrl() {
        if(getIntent()!=null){
            // If the Intent has no "url" extra, getStringExtra returns null, and that null
            // replaces the empty default.
            url = getIntent().getStringExtra("url");
        }
        return url;
    }

    @Override
    public void setLeftButton(TextView tv) {
        super.setLeftButton(tv);
        // Replaces any listener that super installed, so a click only finishes the activity.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void saveWebLog(String url) {

    }

    @Override
    protected void saveLog() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called after super.onBackPressed as well.
        finish();
    }
}
