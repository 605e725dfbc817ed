/* Stand-in for jfeinstein10's SlidingFragmentActivity (library project not published to a
 * registry): a FragmentActivity whose behind view is the SlidingMenu's menu. */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu slidingMenu;
    private boolean attached;

    public SlidingMenu getSlidingMenu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(this);
        }
        return slidingMenu;
    }

    public void setBehindContentView(int layoutResID) {
        setBehindContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    public void setBehindContentView(View view) {
        getSlidingMenu().setMenu(view);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Nothing checks that a behind view was set. The library throws IllegalStateException at
        // this point when setBehindContentView was never called.
        if (!attached) {
            attached = true;
            getSlidingMenu().attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        }
    }

    public void toggle() {
        getSlidingMenu().toggle();
    }

    public void showContent() {
        getSlidingMenu().showContent();
    }

    public void showMenu() {
        getSlidingMenu().showMenu();
    }

    public void showSecondaryMenu() {
        getSlidingMenu().showSecondaryMenu();
    }

    public void setSlidingActionBarEnabled(boolean enabled) {
    }
}
