/*
 * Points the shared web-view fragment at the portal's appIndex page for the signed-in staff member
 * and leaves most hooks of its base class empty. getUrl reads mActivity, which is set only in
 * initData, so initData has to run before getUrl for the user id, name and segment number to be
 * looked up against a real activity.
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

public class CarSellFragment extends BaseWebViewFragement{
    Activity mActivity;
    @Override
    protected void initData() {
        mActivity=getActivity();
    }

    @Override
    protected String getNaviBarTitle() {
        return null;
    }

    @Override
    public String getUrl() {
        String url="";
        // Only the host string resource differs between test and production. Both branches build
        // the same query: token and access_token both carry the login token, and only the staff
        // name is percent-encoded with Uri.encode, because it is free text.
        if (ConstantData.IS_TEST) {
            url = getString(com.renrirex.baoxiaodi.R.string.steelportal_host_test) + "/portal/yhyb/appIndex?" +
                    "token=" +  Utils.getLoginToken() +
                    "&staffId=" + Utils.getUserId(mActivity) + "&staffName=" +
                    Uri.encode(Utils.getMyName(mActivity)) + "&segNo=" + Utils.getSeg_no(mActivity) +
                    "&access_token=" + Utils.getLoginToken();
        } else {
            url = getString(com.renrirex.baoxiaodi.R.string.steelportal_host) + "/portal/yhyb/appIndex?" +
                    "token=" +  Utils.getLoginToken() +
                    "&staffId=" + Utils.getUserId(mActivity) + "&staffName=" +
                    Uri.encode(Utils.getMyName(mActivity)) + "&segNo=" + Utils.getSeg_no(mActivity) +
                    "&access_token=" + Utils.getLoginToken();
        }
        // 日志中不输出带令牌的查询参数
        LogUtil.showLargeLog("汽车板url = "+url.substring(0, url.indexOf('?')));
        // The base URL logged above always contains '?', because the literal path includes it, so
        // indexOf never returns -1 and substring cannot fail.
        LogUtil.showLargeLog("========getUserId = "+Utils.getUserId(mActivity));
        LogUtil.showLargeLog("=========staffName = "+Utils.getMyName(mActivity));
        // getUrl hides the base class's top bar as a side effect, so the bar is gone whenever the
        // address is requested, which matches isShowTopView returning false.
        ll_top.setVisibility(View.GONE);
        return url;
    }

    /**
     * Left empty, so this page records no web log.
     */
    @Override
    public void saveWebLog(String url) {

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
    public void saveLog() {

    }

    @Override
    public void setLeftButton(TextView tv_left) {

    }

    @Override
    public void setRightButton(TextView tv_right) {

    }

    @Override
    public boolean isShowTopView() {
        return false;
    }
}
