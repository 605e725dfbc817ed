/*
 * Points the shared web-view fragment at the portal's car index page for the signed-in staff
 * member. getUrl depends on mActivity, which is set only in initData. The top bar is hidden, and
 * the log, button and title hooks are left empty.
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

public class ServiceFragment extends BaseWebViewFragement{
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
        // Only the host resource differs between test and production. The staff name is encoded
        // with Uri.encode, the id and segment number are inserted as they are, and access_token
        // carries the login token.
        if (ConstantData.IS_TEST) {
            url = getString(com.renrirex.baoxiaodi.R.string.steelportal_host_test) + "/portal/car/index?staffName=" +
                    Uri.encode(Utils.getMyName(mActivity)) + "&staffId=" + Utils.getUserId(mActivity) + "&segNo=" +
                    Utils.getSeg_no(mActivity) +"&access_token="+Utils.getLoginToken();
        } else {
            url = getString(com.renrirex.baoxiaodi.R.string.steelportal_host) + "/portal/car/index?staffName=" +
                    Uri.encode(Utils.getMyName(mActivity)) + "&staffId=" + Utils.getUserId(mActivity) + "&segNo=" +
                    Utils.getSeg_no(mActivity) +"&access_token="+Utils.getLoginToken();
        }
        // Hides the base class's top bar as a side effect of building the address, which agrees
        // with isShowTopView returning false.
        ll_top.setVisibility(View.GONE);
        // 日志中不输出带令牌的查询参数
        LogUtil.showLargeLog("url="+url.substring(0, url.indexOf('?')));
        return url;
    }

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
