/*
 * Supplies BaseNaviBarActivity with only the layout ac_car_change_appointment and a fixed window
 * title. Every hook and both bar button setters have empty bodies, so this class attaches no
 * listener to the bar buttons, and its three flags return false.
 */
package com.renrirex.commerceonline.car;

import android.widget.TextView;

import com.renrirex.commerceonline.core.BaseNaviBarActivity;

public class carChangeAppointmentAc extends BaseNaviBarActivity {
    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void findViews() {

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
    protected void setViews() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected int getLayoutId() {
        // R is not imported in this file, so the layout is named through its fully qualified
        // class.
        return com.renrirex.baoxiaodi.R.layout.ac_car_change_appointment;
    }

    @Override
    public String getWinTitle() {
        return "调整预约";
    }

    @Override
    public void setLeftButton(TextView textView) {

    }

    @Override
    public void setRightButton(TextView textView) {

    }
}
