/* Stand-in for SwipeBackActivity (me.imid.swipebacklayout, not served by a registry): a
 * FragmentActivity with the swipe-back switches; closing by swipe is left to the back key. */
package me.imid.swipebacklayout.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivity extends FragmentActivity {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        if (mSwipeBackLayout == null) {
            mSwipeBackLayout = new SwipeBackLayout(this);
        }
        return mSwipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    private android.view.View bypassedView;

    /**
     * The view whose touches the swipe gesture leaves alone (a press-to-talk button); there is no
     * swipe gesture in this stand-in, so it is only kept.
     */
    public void setBypassedView(android.view.View view) {
        bypassedView = view;
    }

    public android.view.View getBypassedView() {
        return bypassedView;
    }

    public void scrollToFinishActivity() {
        finish();
    }
}
