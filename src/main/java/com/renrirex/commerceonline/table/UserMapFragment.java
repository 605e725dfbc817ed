/*
 * Shows the user-map portal page through the shared web view base class, with every header and
 * navigation control turned off. initData caches the host activity, and getUrl then uses that
 * activity to build the page address from the user's id, name and login token.
 */
package com.renrirex.commerceonline.table;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BaseWebViewFragement;
import com.velnevik.icolleague2.utils.log.LogUtil;

public class UserMapFragment extends BaseWebViewFragement {

    Activity activity;

    @Override
    protected void initData() {
        activity = getActivity();
    }

    @Override
    public String getUrl() {
        String url = "";

        // The staff name is percent-encoded with Uri.encode, so a name with spaces or non-ASCII
        // characters stays a single query value; the id and token are appended as they are.
        // IS_TEST picks the host, and the path is the same for both.
        if (ConstantData.IS_TEST)
            url = getString(com.renrirex.baoxiaodi.R.string.portal_host_test) + "/portal/serviceMap/index?staffId=" + Utils.getUserId(activity) + "&staffName=" + Uri.encode(Utils.getMyName(activity)) + "&access_token=" + Utils.getLoginToken();
        else
            url = getString(com.renrirex.baoxiaodi.R.string.portal_host) + "/portal/serviceMap/index?staffId=" + Utils.getUserId(activity) + "&staffName=" + Uri.encode(Utils.getMyName(activity)) + "&access_token=" + Utils.getLoginToken();

        // The inherited top bar is hidden each time the URL is requested, which matches
        // isShowTopView returning false.
        ll_top.setVisibility(View.GONE);
        // 日志中不输出token
        LogUtil.showLargeLog("url=" + url.substring(0, url.indexOf("&access_token=")));
        return url;
    }


    /**
     * 是否显示 页面headerView
     *
     * @return
     */
    @Override
    public boolean isShowTopView() {
        return false;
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
    protected String getNaviBarTitle() {
        return null;
    }

    @Override
    public void setLeftButton(TextView leftButton) {

    }

    @Override
    public void setRightButton(TextView rightButton) {

    }

    @Override
    public void saveLog() {

    }

    @Override
    public void saveWebLog(String url) {

    }
}
