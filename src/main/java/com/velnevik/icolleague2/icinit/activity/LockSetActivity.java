/*
 * Concrete lock-setup screen: reads its mode flags from the intent and the stored lock type, then
 * shows the matching setup fragment. When setup succeeds, goHome stores the final type, turns the
 * lock on for the current user and goes to the share target or the home screen. When the user is
 * sent to login, goLogin resets that user's password and resets the type to gesture. Back only
 * leaves while resetting a password.
 */
package com.velnevik.icolleague2.icinit.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.velnevik.icolleague2.icinit.R;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.ui.pattern.LockCache;

public class LockSetActivity extends LockBaseSetActivity {
    private Intent intent;
    private Handler handler;
    private AlertDialog dialog;
    private String filePathJson;
    private boolean fromShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_base_set);
        setSwipeBackEnable(false);
        isReOpenPassword = getIntent().getBooleanExtra("BUNDLE_IS_RESET_LOCK", false);
        isResetPassword = getIntent().getBooleanExtra("isResetPassword", false);
        isUnVerifyOld = getIntent().getBooleanExtra("isUnVerifyOld", false);
        fromShare = getIntent().getBooleanExtra("fromShare", false);
        // Used only when fromShare is set, where it is forwarded to the share intent.
        filePathJson = getIntent().getStringExtra("filePathJson");
        // The stored type picks the first fragment; the callback may switch it to another type
        // later.
        mLockType = LockCache.getLockPwdType(this);
        initFragment();
    }

    @Override
    public void goLogin() {
        LockCache.resetPassWord(LockSetActivity.this, LockCache.getLockUserId(LockSetActivity.this));
        LockCache.saveLockLauncher(this, false);
        LockCache.setLockPwdType(this, "0");
        Intent intent = new Intent(LockSetActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void goHome() {
        // mLockType may have been changed by a switch inside the fragment, so the type actually
        // set up is what gets stored.
        LockCache.setLockPwdType(this, mLockType);
        LockCache.saveOpenPattern(LockSetActivity.this, CacheUtil.getInstance().getUserId(), true);
        if (fromShare) {
            if (ICContext.getInstance().getMessageController() != null) {
                Intent intent = ICContext.getInstance().getMessageController().getChatShareToActivityIntent(LockSetActivity.this);
                intent.putExtra("filePathJson", filePathJson);
                intent.putExtra("fromShare", true);
                startActivity(intent);
            }
        } else {
            // Reset and reopen flows return to the screen underneath instead of opening home.
            if (!isResetPassword && !isReOpenPassword) {
                Intent mHomeIntent = getHomeActivityIntent();
                mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mHomeIntent);
                if (ICContext.getInstance().getMineController() != null) {
                    ICContext.getInstance().getMineController().sendUpdateRequest();
                }

            }
        }
        // finish runs 100 ms later instead of at once, after any new activity has been started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);

    }

    /**
     * Back is ignored unless resetting a password, so first-time setup cannot be skipped this way.
     */
    @Override
    public void onBackPressed() {
        if (isResetPassword) {
            finish();
        }
    }


}
