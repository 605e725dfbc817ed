/*
 * Concrete lock-verification screen, used at launch and when closing, resetting or changing the
 * lock. onCreate reads those flags and the stored lock type, shows the matching fragment and
 * cancels any update dialog. After a successful check, goHome opens home if no other activity is
 * open, or opens the setup screen when changing type, and turns the lock off for a close request.
 * goLogin logs the user out, clears lock and cache data and restarts at login. Back either leaves
 * the flow or needs two quick presses to exit.
 */
package com.velnevik.icolleague2.icinit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.velnevik.icolleague2.icinit.R;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.utils.initdata.PinItem;
import com.velnevik.icolleague2.view.CustomDialog;
import com.velnevik.ui.pattern.LockCache;

import java.util.List;

public class LockVerifyActivity extends LockBaseVerifyActivity {
    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows it.
     */
    private long exitTime = 0;
    private CustomDialog updateDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_base_verify);
        setSwipeBackEnable(false);
        isClosePassword = getIntent().getBooleanExtra("isClosePassword", false);
        changePwdType = getIntent().getBooleanExtra("changePwdType", false);
        isResetPassword = getIntent().getBooleanExtra("isResetPassword", false);
        mLockType = LockCache.getLockPwdType(this);
        initFragment();
        if (ICContext.getInstance().getMineController() != null) {
            ICContext.getInstance().getMineController().cancelUpdateDialog();
        }

    }



    @Override
    public void goLogin() {
        // Before data is cleared, the stored type is reset to whichever pin item is marked
        // default; if several are marked, the last one in the list wins.
        List<PinItem> pinList = InitConfig.getInstance().pinList;
        if (pinList != null && !pinList.isEmpty()) {
            for (PinItem itemObj : pinList) {
                if ("true".equals(itemObj.defaultValue)){
                    if ("icolleague2.0-gesturepwd".equals(itemObj.id)) {

                        LockCache.setLockPwdType(LockVerifyActivity.this, "0");
                    } else if ("icolleague2.0-numberpwd".equals(itemObj.id)) {

                        LockCache.setLockPwdType(LockVerifyActivity.this, "1");
                    } else if ("icolleague2.0-dynamicpwd".equals(itemObj.id)) {

                        LockCache.setLockPwdType(LockVerifyActivity.this, "2");
                    }
                }

            }
        }
        if(ICContext.getInstance().getMessageController()!=null){
            ICContext.getInstance().getMessageController().logoutIC(LockVerifyActivity.this);
        }
        // Lock data, the shared cache and the launcher flag are all cleared, and CLEAR_TASK drops
        // every screen, so login starts fresh.
        LockCache.clearData(LockVerifyActivity.this);
        CacheUtil.getInstance().clearData();
        LockCache.saveLockLauncher(this, false);
        Intent intent = new Intent(LockVerifyActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void changeToNum(String lockType) {
        // Only swaps the shown fragment; the new type is not stored here.
        mLockType = lockType;
        initFragment();
    }


    @Override
    public void goHome() {
        // With no other activity open, home starts in a fresh task; otherwise finishing returns to
        // the screen underneath.
        if (ICContext.getInstance().isActivityEmpty()) {
            Intent mHomeIntent = getHomeActivityIntent();
            mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mHomeIntent);
        } else {
            if (changePwdType) {
                Intent intent = new Intent(this, LockSetActivity.class);
                intent.putExtra("changePwdType", changePwdType);
                startActivity(intent);
            }
        }
        // Closing the lock marks the pin closed, resets the stored password and turns the
        // open-pattern flag off for the current user.
        if (isClosePassword) {
            LockCache.setIsClosePin(this, CacheUtil.getInstance().getUserId(), true);
            LockCache.resetPassWord(LockVerifyActivity.this, LockCache.getLockUserId(LockVerifyActivity.this));
            LockCache.saveOpenPattern(this, CacheUtil.getInstance().getUserId(), false);
        }
        LockCache.saveLockLauncher(this, true);
        if (ICContext.getInstance().getMineController() != null) {
            ICContext.getInstance().getMineController().sendUpdateRequest();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (changePwdType || isResetPassword || isClosePassword) {
            finish();
        } else {
            // Presses at 0 ms and 1500 ms exit the process; presses 2500 ms apart just show the
            // hint twice.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                ConfigUtil.getInst().exit();
                finish();
                System.exit(0);
            }
        }
    }
}
