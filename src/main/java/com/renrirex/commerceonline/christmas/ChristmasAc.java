/*
 * Loads a game page inside the shared web-view activity, with the top view hidden, using a URL
 * built from the signed-in user's id, login token and name. The left button steps back through the
 * web view's history while trimming the inherited urlList and titleList, and finishes the activity
 * once no history is left. The right button shows a share icon, and a tap on it starts sharing.
 * The page reloads every time the activity pauses.
 */
package com.renrirex.commerceonline.christmas;

import android.app.ProgressDialog;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BaseWebViewActivity;

public class ChristmasAc extends BaseWebViewActivity {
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
                if (webView.canGoBack()) {
                    webView.goBack();
                    try {
                        // Drops the last URL and title, then shows the title now at the end; with
                        // two titles the first becomes the window title. If the lists run empty,
                        // the exception is swallowed and the title stays as it was.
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
    public void setRightButton(TextView button) {
        button.setBackgroundResource(R.drawable.share2);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates and shows a new progress dialog in the inherited progressDialog
                // field, then starts a new Share.
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("正在获取分享内容...");
                progressDialog.show();
                new Share().start();
            }
        });
    }

    @Override
    public String getUrl() {
        // Each value is percent-encoded with Uri.encode, so spaces, & or = inside the id, token or
        // name cannot break the query string.
        return "https://games.example/game/hc/?workNumber=" + Uri.encode(Utils.getUserId(context)) + "&token=" + Uri.encode(Utils.getLoginToken()) + "&systemType=GTX&name=" + Uri.encode(Utils.getUserName(context));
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
