/*
 * Shows the car booking page in a web view by loading the address held in the class-wide url
 * field, and records page start and end around each visible period. The left button steps back
 * through web history while keeping the urlList and titleList stacks and the shown title in step,
 * or closes the screen when no history is left. The right button opens a message reminder page in
 * a general web view, with the user name, work number, token and a fixed system type added as
 * query parameters. The remaining hooks return fixed values or do nothing.
 */
package com.renrirex.commerceonline.car;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BasePlatformWebViewActivity;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.velnevik.icolleague2.utils.log.LogUtil;

/**
 * 用车预约：关于用车的webview
 *
 */
public class AboutCarAc extends BasePlatformWebViewActivity {

    public static String url = "";//用车预约的url

    @Override
    public String getUrl() {
        // Returns the static field, so every instance loads whatever address was last assigned to
        // it.
        return url;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd under the same label, so the time between resume and pause counts
        // as one page visit.
        StatService.onPageStart(context, "用车预约");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(context, "用车预约");
    }


    @Override
    protected void getParentParas() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public void setLeftButton(TextView left) {
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back pops the last entry of urlList and titleList, then shows the title
                // now on top; for titles [A, B] it removes B and shows A.
                if (webView.canGoBack()) {
                    webView.goBack();
                    // If either list is empty or becomes empty, the exception is swallowed and the
                    // title stays unchanged.
                    try {
                        urlList.remove(urlList.size() - 1);
                        titleList.remove(titleList.size() - 1);
                        String title = titleList.get(titleList.size() - 1);
                        winTitle.setText(title);
                    } catch (Exception e) {
                    }
                } else {
                    // With no web history left, the back button closes the activity.
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return false;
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
        // Writes one operation record with the home page label and this page's label.
        dbHelper.insertOperation("首页", "用车预约", "");
    }

    @Override
    public void saveWebLog(String url) {

    }

    @Override
    public boolean isShowTopView() {
        return false;
    }

    @Override
    public void setRightButton(TextView right) {
        right.setBackgroundResource(R.drawable.about_car_right);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userName = Utils.getUserName(context);
                String workNumber = Utils.getUserId(context);
                String token = Utils.getToken();
                // Values are appended as they are, so use_car_warn_url must already end where
                // parameters can follow; user name u1 and work number 123 give
                // "...userName=u1&workNumber=123&token=...&systemType=GTX".
                String vehicleUrl = ConstantData.use_car_warn_url + "userName=" + userName + "&workNumber=" + workNumber +
                        "&token=" + token + "&systemType=GTX";
                // the token is left out of the log
                LogUtil.showLargeLog("用车预约消息提醒==" + ConstantData.use_car_warn_url + "userName=" + userName
                        + "&workNumber=" + workNumber + "&systemType=GTX");
                // The target screen receives its title and address only through the "title" and
                // "url" extras.
                Intent it = new Intent(context, CommonPlatformWebViewAct.class);
                it.putExtra("title", "消息提醒");
                it.putExtra("url", vehicleUrl);
                startActivity(it);
            }
        });
    }
}
