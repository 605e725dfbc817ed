package com.velnevik.icolleague2.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velnevik.icolleague2.icinit.activity.LockVerifyActivity;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.ui.pattern.LockCache;

/**
 * Screen-lock hook of a screen's life cycle: when the app comes back from the background and the
 * user has a lock password that is not switched off, the lock verification screen opens.
 */
public class LockActivityHelper extends LockAbstractActivityHelper {

    private Activity mActivity;

    public void onCreate(Activity activity) {
        mActivity = activity;
    }

    public void onStart() {
        startedCount++;
        if (!isForeground && mActivity != null && !(mActivity instanceof LockVerifyActivity)
                && lockIsSet()) {
            isForeground = true;
            mActivity.startActivity(new Intent(mActivity, LockVerifyActivity.class));
        }
    }

    public void onResume() {
    }

    public void onStop() {
        startedCount--;
        if (startedCount <= 0) {
            startedCount = 0;
            if (mActivity != null && lockIsSet()) {
                isForeground = false;
                LockCache.saveOnBackgroundTime(mActivity);
            }
        }
    }

    public void onDestroy() {
        mActivity = null;
    }

    private boolean lockIsSet() {
        String userId = CacheUtil.getInstance().getUserId();
        return !TextUtils.isEmpty(userId)
                && !TextUtils.isEmpty(LockCache.getPassword(mActivity, userId))
                && !LockCache.getIsClosePin(mActivity, userId);
    }
}
