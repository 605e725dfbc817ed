package com.velnevik.icolleague2.base;

import com.velnevik.icolleague2.utils.OnBack;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Base of the home screen: a (swipe-back) FragmentActivity hosting the tabs and the two slide menus (mine on
 * the left, the message menu on the right). The home screen opens and locks the menus; a page in
 * a tab can take the back key first (setOnBack).
 */
public abstract class BaseMainFragmentActivity extends SwipeBackActivity {

    private OnBack onBack;

    /** Lets the menus slide by touch (true) or not. */
    public void switchSlideMenu(boolean bIsOpenSlide) {
    }

    public void toggleSlideMenu() {
    }

    public void showLeftMenu() {
    }

    public void showRightMenu() {
    }

    public void setOnBack(OnBack onBack) {
        this.onBack = onBack;
    }

    @Override
    public void onBackPressed() {
        if (onBack != null && onBack.onBackClick()) {
            return;
        }
        super.onBackPressed();
    }
}
