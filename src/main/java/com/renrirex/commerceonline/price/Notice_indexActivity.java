/*
 * Supplies the base web-view activity with one page: the weeknewsedit route of the bsi index page,
 * on the test or production host picked by ConstantData.IS_TEST, with the top view hidden and
 * nothing saved by saveWebLog.
 */
package com.renrirex.commerceonline.price;

import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.webview.BasePlatformWebViewActivity;

public class Notice_indexActivity extends BasePlatformWebViewActivity {

    @Override
    public String getUrl() {
        if (ConstantData.IS_TEST) {
            return getString(com.renrirex.baoxiaodi.R.string.bsi_host_test) + "/APP/bsi/index.html#/weeknewsedit";
        }else{
            return getString(com.renrirex.baoxiaodi.R.string.bsi_host) + "/APP/bsi/index.html#/weeknewsedit";
        }
    }

    @Override
    public boolean isShowTopView() {
        return false;
    }

    @Override
    public void saveWebLog(String title) {

    }
}
