/*
 * Shows a web page inside BasePlatformWebViewActivity, taking its address from the launching
 * intent's "URL" extra and caching it in urlLoad. Back navigation, from the system key or the left
 * bar button, moves the web view back one page and pops the last entries of the inherited urlList
 * and titleList, so the bar title follows the history; with no history left the activity finishes.
 * The right button opens the user's reservation list in CommonPlatformWebViewAct, and web results
 * are only logged.
 */
package com.renrirex.commerceonline.car;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BasePlatformWebViewActivity;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.velnevik.icolleague2.utils.log.LogUtil;

import org.json.JSONObject;

public class CarWebAc extends BasePlatformWebViewActivity {
    /**
     * Reassigned to this instance on every getUrl call, including the one in onResume, so it
     * refers to whichever instance last ran getUrl.
     */
    public static CarWebAc index;
    String urlLoad;

    @Override
    public String getUrl() {
        index = this;
        // The extra is read only while urlLoad is null; if the intent has no "URL" extra the value
        // stays null and the read repeats on each call.
        if (this.urlLoad == null) {
            this.urlLoad = getIntent().getStringExtra("URL");
        }
        LogUtil.showLargeLog("urlLoad=" + this.urlLoad);
        return this.urlLoad;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            // Popping keeps both lists at one entry per page: urlList [a, b, c] becomes [a, b] and
            // the title shows the new last title. If a list is empty, or titleList becomes empty
            // after the pop, the thrown exception is swallowed and the title stays as it was.
            try {
                this.urlList.remove(this.urlList.size() - 1);
                this.titleList.remove(this.titleList.size() - 1);
                this.winTitle.setText(this.titleList.get(this.titleList.size() - 1));
                return;
            } catch (Exception e) {
                return;
            }
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.showLargeLog("CarWebAc onResume");
        // This only refreshes index; urlLoad is already cached, and the returned URL is not used
        // here.
        getUrl();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * The hooks below have no work for this screen, and the flags after them all return false.
     */
    @Override
    protected void initViewDataMgr() {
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
    public boolean onlyLeftNaviButton() {
        return false;
    }

    @Override
    protected boolean setWindowOrientation() {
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
    public void saveWebLog(String str) {
    }

    @Override
    public void setLeftButton(TextView textView) {
        // Same history handling as onBackPressed, without the super call.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CarWebAc.this.webView.canGoBack()) {
                    CarWebAc.this.webView.goBack();
                    try {
                        CarWebAc.this.urlList.remove(CarWebAc.this.urlList.size() - 1);
                        CarWebAc.this.titleList.remove(CarWebAc.this.titleList.size() - 1);
                        CarWebAc.this.winTitle.setText(CarWebAc.this.titleList.get(CarWebAc.this.titleList.size() - 1));
                    } catch (Exception e) {
                    }
                } else {
                    CarWebAc.this.finish();
                }
            }
        });
    }

    @Override
    public void setRightButton(TextView textView) {
        textView.setVisibility(View.VISIBLE);
        textView.setBackgroundResource(R.drawable.about_car_right);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The query carries the session token and the current user id; the extras use the
                // lower-case key "url", unlike the "URL" key that getUrl reads.
                String urlLoad = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/carReservation/carReservationInterface!myCarReservation.action?token=" + Utils.getToken() + "&orderPersonId=" + Utils.getUserId(CarWebAc.this.context);
                Intent intent = new Intent(CarWebAc.this.context, CommonPlatformWebViewAct.class);
                intent.putExtra("url", urlLoad);
                intent.putExtra("title", "");
                CarWebAc.this.startActivity(intent);
            }
        });
    }

    @Override
    public void handleWebResult(JSONObject jSONObject) {
        // Null results are ignored.
        if (jSONObject != null) {
            LogUtil.showLargeLog("carJson=" + jSONObject);
        }
    }
}
