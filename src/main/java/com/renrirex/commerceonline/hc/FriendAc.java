/*
 * Opens a social page for finding users inside the platform web-view base. It builds the address
 * from the stored access token and picks the test or live host from ConstantData.IS_TEST. The
 * token travels in the URL fragment, while the logged copy hides it. The top bar is suppressed
 * both in setViews and through isShowTopView.
 */
package com.renrirex.commerceonline.hc;

import android.view.View;

import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BasePlatformWebViewActivity;
import com.velnevik.icolleague2.utils.log.LogUtil;

public class FriendAc extends BasePlatformWebViewActivity{
    @Override
    public String getUrl() {
        String url = "";
        // The token is read on every getUrl call, so each build of the address uses the current
        // token; a null token becomes the text null in the URL.
        String access_token = Utils.getToken();
        if(ConstantData.IS_TEST){
            url = "https://social.example/test/v"+"#page/page/finduser.html?isLocal=0&access_token="+access_token+"&app_type=zhq";
        }else{
            url = "https://social.example/vsns/v"+"#page/page/finduser.html?isLocal=0&access_token="+access_token+"&app_type=zhq";
        }
        // keep the access token out of the log
        String logUrl = (access_token == null || access_token.isEmpty()) ? url : url.replace(access_token, "***");
        // With token abc, the address ending access_token=abc&app_type=zhq is logged as
        // access_token=***&app_type=zhq; the empty check stops replace from inserting *** between
        // every character.
        LogUtil.showLargeLog("找伙伴="+logUrl);
        return url;
    }

    @Override
    protected void setViews() {
        super.setViews();
        // This runs after super.setViews, so GONE is the last visibility this class applies to
        // ll_top.
        ll_top.setVisibility(View.GONE);
    }

    @Override
    public boolean isShowTopView() {
        return false;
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
}
