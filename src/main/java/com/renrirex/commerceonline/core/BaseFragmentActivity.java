package com.renrirex.commerceonline.core;

import android.content.Context;
import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Base of the old bottom-tab home (BottomNavigationFragmentActivity): a fragment activity with a
 * left sliding menu; the subclass gives its layout and fills its views.
 */
public abstract class BaseFragmentActivity extends SlidingFragmentActivity {

    protected Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    protected abstract int getLayoutId();

    protected abstract void findViews();

    protected abstract void setViews();
}
