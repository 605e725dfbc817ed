/*
 * Opens the page named by the "url" extra in the platform web view, with the signed-in user's
 * token and staff id appended. It also maps back navigation onto the page history. getUrl builds
 * that address, reads the type, content and title extras, and turns on zoom and a wide viewport
 * for webView. The left button steps back through the history and closes the screen once no
 * history is left.
 */
package com.renrirex.commerceonline.fwyz.activity;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BasePlatformWebViewActivity;
import com.velnevik.icolleague2.utils.log.LogUtil;

public class SuperIronAc extends BasePlatformWebViewActivity {

    String staffId;
    String token;
    String url = "";
    String type = "1";
    String content = "";
    String title = "";

    @Override
    public String getUrl() {
        token = Utils.getToken();
        staffId = Utils.getUserId(context);
        url = getIntent().getStringExtra("url");
        // If the URL already has a query string, the parameters are joined with &; otherwise a ?
        // starts the query. For example, "page?a=1" becomes "page?a=1&access_token=T&staffId=S",
        // and "page" becomes "page?access_token=T&staffId=S". The token is appended without
        // encoding.
        if (url.contains("?")) {
            url = url + "&access_token=" + token + "&staffId=" + staffId;
        } else {
            url = url + "?access_token=" + token + "&staffId=" + staffId;
        }
        // type, content and title are read from the intent each time getUrl runs, replacing the
        // field defaults; a missing extra sets the field to null.
        type = getIntent().getStringExtra("type");
        content = getIntent().getStringExtra("content");
        title = getIntent().getStringExtra("title");
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Zoom controls and a wide viewport let pages laid out for wide screens be pinched and
        // scaled.
        webView.getSettings().setUseWideViewPort(true);
        // log the page address without the access token
        LogUtil.showLargeLog("X5Url=" + getIntent().getStringExtra("url"));

        return url;
    }

    @Override
    public boolean isShowTopView() {
        return false;
    }

    @Override
    public boolean isTranslucentStatus() {
        return false;
    }

    @Override
    public void saveWebLog(String url) {

    }
    private PopupWindow popupWindow;
    @Override
    public void showRight() {
        super.showRight();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //html5webview  网页返回逻辑
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void setLeftButton(TextView left) {
        super.setLeftButton(left);
        // Replaces the listener set by the base class: the button goes back one page while history
        // exists and finishes the activity only from the first page.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initViewDataMgr() {
        isTranslucentStatus();
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void saveLog() {

    }

    @Override
    public void setRightButton(TextView right) {
        super.setRightButton(right);
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }
}
