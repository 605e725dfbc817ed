/*
 * Declares a navigation-bar screen whose only behavior is inflating layout ac_complain_surface.
 * Every lifecycle hook from BaseNaviBarActivity is empty, the window title is null, and each
 * boolean flag it overrides returns false. With no view lookups or data loading, anything it shows
 * comes from the layout itself.
 */
package com.renrirex.commerceonline.complain;

import android.widget.TextView;

import com.renrirex.commerceonline.core.BaseNaviBarActivity;

public class ComplainSurfaceAc extends BaseNaviBarActivity {
    @Override
    public String getWinTitle() {
        return null;
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return false;
    }

    @Override
    public void setRightButton(TextView rightButton) {

    }

    @Override
    public void setLeftButton(TextView leftButton) {

    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void saveLog() {

    }

    @Override
    protected int getLayoutId() {
        return com.renrirex.baoxiaodi.R.layout.ac_complain_surface;
    }
}
