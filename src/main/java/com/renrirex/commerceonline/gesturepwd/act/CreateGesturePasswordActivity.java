/*
 * Runs a two-step gesture setup. The first drawing of at least MIN_LOCK_PATTERN_SIZE cells is kept
 * in mChosenPattern, and a second drawing with the same cell string is saved. Saving stores the
 * hash locally through LockPatternUtils and then sends that stored value to the server through
 * GesturePwdDataMgr. Each of the four server callbacks ends in done, which shows a hint where one
 * is given, opens MainActivity if it is not running, and finishes. The saved flag and the disabled
 * input block further drawing once saving starts.
 */
package com.renrirex.commerceonline.gesturepwd.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ComBaseActivity;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.gesturepwd.dataMgr.GesturePwdDataMgr;
import com.renrirex.commerceonline.gesturepwd.view.LockPatternUtils;
import com.renrirex.commerceonline.gesturepwd.view.LockPatternView;
import com.velnevik.icolleague2.common.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势密码: draw a pattern of at least four points, draw it again to confirm; the pattern is
 * kept for the user and sent to the server. Opened after login (then the home screen follows)
 * and from the settings / personal pages (then it just closes).
 */
public class CreateGesturePasswordActivity extends ComBaseActivity implements GesturePwdDataMgr.DataMgrMessageListener {

    private LockPatternView mLockPatternView;
    private TextView mHeaderText;
    private Button mResetButton;
    /**
     * Null while waiting for the first drawing; once that drawing is accepted, it holds a copy
     * that is compared with the second drawing through patternToString.
     */
    private List<LockPatternView.Cell> mChosenPattern;
    /**
     * Set once savePattern runs; onPatternDetected then ignores any further pattern, so the store
     * and the server call happen only once.
     */
    private boolean saved = false;

    /**
     * Posted with a delay after each drawing so the result, red on error, stays visible briefly;
     * onPatternStart and onPatternCleared remove it so it cannot wipe a new drawing in progress.
     */
    private final Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.gesturepwd_create;
    }

    @Override
    protected void findViews() {
        mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
        mHeaderText = (TextView) findViewById(R.id.gesturepwd_create_text);
        mResetButton = (Button) findViewById(R.id.gesturepwd_create_reset);
    }

    @Override
    protected void setViews() {
        mLockPatternView.setOnPatternListener(mPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);
        mResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the first drawing sends the next drawing back to the first step.
                mChosenPattern = null;
                mLockPatternView.clearPattern();
                showHeader("绘制解锁图案", false);
            }
        });
        showHeader("绘制解锁图案", false);
    }

    /**
     * Error text is red, other text dark gray.
     */
    private void showHeader(String text, boolean error) {
        mHeaderText.setText(text);
        mHeaderText.setTextColor(error ? Color.RED : Color.DKGRAY);
    }

    protected final LockPatternView.OnPatternListener mPatternListener = new LockPatternView.OnPatternListener() {

        public void onPatternStart() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        }

        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern == null || saved) {
                return;
            }
            if (mChosenPattern == null) {
                // With MIN_LOCK_PATTERN_SIZE 4, a three-cell first drawing is shown as wrong and
                // cleared after one second without being kept.
                if (pattern.size() < LockPatternUtils.MIN_LOCK_PATTERN_SIZE) {
                    mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    showHeader("至少连接" + LockPatternUtils.MIN_LOCK_PATTERN_SIZE + "个点，请重试", true);
                    mLockPatternView.postDelayed(mClearPatternRunnable, 1000);
                    return;
                }
                // Kept as its own copy, so the first drawing stays as it was whatever later
                // happens to the list the view passed in.
                mChosenPattern = new ArrayList<LockPatternView.Cell>(pattern);
                showHeader("再次绘制解锁图案", false);
                mLockPatternView.postDelayed(mClearPatternRunnable, 300);
            } else if (LockPatternUtils.patternToString(mChosenPattern).equals(LockPatternUtils.patternToString(pattern))) {
                savePattern(mChosenPattern);
            } else {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                showHeader("与上次绘制不一致，请重新绘制", true);
                mLockPatternView.postDelayed(mClearPatternRunnable, 1000);
            }
        }
    };

    /** Keeps the pattern for the user and sends it to the server. */
    private void savePattern(List<LockPatternView.Cell> pattern) {
        // Set before storing so that a pattern detected during the save is ignored.
        saved = true;
        mLockPatternView.disableInput();
        // The returned value is the SHA-1 hash that LockPatternUtils wrote for this user, and that
        // same value is what the server receives.
        String stored = ExitApplication.getInstance(this).getLockPatternUtils().saveLockPattern(pattern);
        showHeader("手势密码设置成功", false);
        // The answer arrives through the DataMgrMessageListener callbacks below, and each of them
        // ends in done.
        new GesturePwdDataMgr(this, this).saveGesturePwd(Utils.getUserId(this), stored);
    }

    /** After the server answered (whatever it said): home screen when it is not open, then close. */
    private void done(String hint) {
        if (hint != null) {
            toast(hint);
        }
        ExitApplication.isOpenVerify = false;
        // A new MainActivity is started only when MainActivity.self is null or finishing, as after
        // login; otherwise this screen just closes back to it.
        if (MainActivity.self == null || MainActivity.self.isFinishing()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    /**
     * Every failure callback still closes the screen, because the pattern is already stored on the
     * device; only the hint text differs.
     */
    @Override
    public void netErr() {
        done("网络异常，手势密码已保存在本机");
    }

    @Override
    public void saveSuccess() {
        done(null);
    }

    @Override
    public void saveFail() {
        done("手势密码同步到服务器失败，已保存在本机");
    }

    @Override
    public void connectServerErr() {
        done("连接服务器失败，手势密码已保存在本机");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "手势密码_设置手势密码");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "手势密码_设置手势密码");
    }

    @Override
    protected void OnReceiveHandlerMsg(Message msg) {
    }

    @Override
    protected void getParentParas() {
    }

    @Override
    protected void getShowData() {
    }

    @Override
    protected void initViewDataMgr() {
    }

    @Override
    protected void saveLog() {
        // Writes a log entry for this screen through dbHelper.insertOperation.
        dbHelper.insertOperation("手势密码", "设置手势密码", "");
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void setViewsShow() {
    }

    @Override
    public String getWinTitle() {
        return "设置手势密码";
    }
}
