/*
 * Hosts the device-binding flow in one container view and swaps between a binding form and a list
 * of bound devices. The saved bind-limit flag picks both the first fragment and the title. After
 * that, the fragments report back through the two onFragmentEvent callbacks. A first-time bind
 * success leads to the bound list, while a successful replacement opens the main screen and
 * finishes. Both the back key and the left navigation button exit the whole application instead of
 * going back.
 */
package com.renrirex.commerceonline.phonebind.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.phonebind.entity.PhoneInfo;
import com.velnevik.icolleague2.common.MainActivity;

public class PhoneBindActivity extends BaseNaviBarActivity implements FragmentEventListener {

    private PhoneBindingFragment bindingFragment;
    private PhoneBoundFragment boundFragment;
    /**
     * Fragment manager cached in onCreate and reused by both event callbacks to replace what
     * fl_container shows.
     */
    FragmentManager fm;

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.phonebind_bind;
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fm = getFragmentManager();
        // Only a fresh start adds a fragment; on recreation the FragmentManager restores the
        // previously shown fragment itself.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction;
            if (Utils.getIsBindLimit(this) == false) {
                //初试时候还没超出数量上限,显示绑定fragment
                fragmentTransaction = fm.beginTransaction();
                bindingFragment = new PhoneBindingFragment();
                fragmentTransaction.replace(R.id.fl_container, bindingFragment);
                fragmentTransaction.commit();
            } else {
                //初试时候绑定数量超出上限
                fragmentTransaction = fm.beginTransaction();
                boundFragment = new PhoneBoundFragment();
                fragmentTransaction.replace(R.id.fl_container, boundFragment);
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    public void setLeftButton(TextView btnLeft) {
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left navigation button closes the whole application through ExitApplication
                // rather than returning to a previous screen.
                ExitApplication.getInstance(PhoneBindActivity.this).exit();
            }
        });
    }

    @Override
    public String getWinTitle() {

        // Reads the same bind-limit flag as onCreate, so the initial title matches the fragment
        // shown first.
        if (Utils.getIsBindLimit(this)) {
            return "已绑定设备";
        }
        return "设备绑定";
    }

    @Override
    public void setRightButton(TextView btnRight) {

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void saveLog() {
        dbHelper.insertOperation("设备绑定", "", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name so the statistics service can
        // time this page.
        StatService.onPageStart(context, "设备绑定");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(context, "设备绑定");
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    public void onFragmentEvent(Fragment fragment) {

        // A one-argument event comes from doBind after a first-time bind succeeds, and the view
        // moves to the bound device list. The title is set by hand because getWinTitle is not
        // consulted again here.
        if (fragment instanceof PhoneBindingFragment) {
            winTitle.setText("已绑定设备");
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            boundFragment = new PhoneBoundFragment();
            fragmentTransaction.replace(R.id.fl_container, boundFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

    }

    @Override
    public void onFragmentEvent(Fragment fragment, Object data) {

        // From the bound list, the data is the PhoneInfo of the device the user chose to replace;
        // any other data type is ignored.
        if (fragment instanceof PhoneBoundFragment) {
            if (data instanceof PhoneInfo) {
                PhoneInfo phoneInfo = (PhoneInfo) data;
                //进入替绑fragment
                winTitle.setText("设备替绑");
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                //替绑---参数传递
                Bundle args = new Bundle();
                args.putBoolean("isReplace", true);
                bindingFragment = new PhoneBindingFragment();
                bindingFragment.setArguments(args);
                // The target device goes into a static field instead of the Bundle, and
                // PhoneBindingFragment reads it from there when it sends the replace request.
                PhoneBindingFragment.phoneInfo = phoneInfo;
                fragmentTransaction.replace(R.id.fl_container, bindingFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        } else if (fragment instanceof PhoneBindingFragment) {

            // Null data is what doBindReplace sends on success. isOpenVerify is set before
            // MainActivity starts so that the next app start asks for gesture verification.
            if (data == null) {
                //替绑或者绑定成功，进行系统首页,并标记开启应用时需要跳转系统手势验证
                ExitApplication.isOpenVerify = true;
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * super is not called, so the back key does not pop fragments; it exits the whole application.
     */
    @Override
    public void onBackPressed() {
        //点击系统返回键 退出应用
        ExitApplication.getInstance(PhoneBindActivity.this).exit();
        
    }
}
