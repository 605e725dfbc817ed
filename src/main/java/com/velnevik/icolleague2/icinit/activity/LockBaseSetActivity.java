/*
 * Abstract base that hosts one lock-setup fragment, picked by mLockType: "0" gesture, "1" number,
 * "2" dynamic password. A subclass sets mLockType and the flags, then calls initFragment, which
 * builds a fresh fragment, hands it the shared callback and places it in base_set_layout.
 * Fragments report back through that callback. Home and login go to the subclass's goHome and
 * goLogin, while changetonum switches the type and rebuilds the fragment in place.
 */
package com.velnevik.icolleague2.icinit.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.icinit.R;
import com.velnevik.icolleague2.icinit.fragment.LockBaseSetFargment;
import com.velnevik.icolleague2.icinit.fragment.LockCallback;
import com.velnevik.icolleague2.icinit.fragment.LockDynamicpwdBaseVerifyFargment;
import com.velnevik.icolleague2.icinit.fragment.LockNumBaseSetFargment;

public abstract class LockBaseSetActivity extends BaseActivity {

    // lockType 0/手势类型,1/数字类型,2/动密类型
    protected String mLockType;
    /**
     * Passed to the gesture fragment as an argument; the number and dynamic-password fragments
     * never receive it.
     */
    protected boolean isResetPassword = false;
    protected boolean isUnVerifyOld;
    protected boolean isVerifyOld;

    protected boolean isReOpenPassword = false;

    private LockBaseSetFargment lockBaseSetFargment;
    private LockNumBaseSetFargment lockNumBaseSetFargment;
    /**
     * Shared by whichever fragment is shown; changetonum sets isUnVerifyOld to true before
     * swapping, so the new type's fragment receives that flag.
     */
    private LockCallback callBack = new LockCallback() {
        @Override
        public void gohome() {
            goHome();
        }

        @Override
        public void gologin() {
            goLogin();
        }

        @Override
        public void changetonum(String lockType) {
            isUnVerifyOld = true;
            mLockType = lockType;
            initFragment();
        }
    };

    /**
     * mLockType must be set first, because a switch on a null String throws NullPointerException;
     * any value other than the three cases shows no fragment. Each call creates a new fragment,
     * and the dynamic-password one always gets isFormLogin true here.
     */
    protected void initFragment() {
        switch (mLockType) {
            case "0":
                lockBaseSetFargment = new LockBaseSetFargment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isResetPassword", isResetPassword);
                bundle.putBoolean("isUnVerifyOld", isUnVerifyOld);
                lockBaseSetFargment.setArguments(bundle);
                lockBaseSetFargment.setCallBack(callBack);
                showFragment(lockBaseSetFargment);
                break;
            case "1":
                lockNumBaseSetFargment = new LockNumBaseSetFargment();
                lockNumBaseSetFargment.setCallBack(callBack);
                lockNumBaseSetFargment.setisUnVerifyOld(isUnVerifyOld);
                showFragment(lockNumBaseSetFargment);
                break;
            case "2":
                LockDynamicpwdBaseVerifyFargment lockDynamicpwdBaseVerifyFargment = new LockDynamicpwdBaseVerifyFargment();
                Bundle dybundle = new Bundle();
                dybundle.putBoolean("isFormLogin", true);
                lockDynamicpwdBaseVerifyFargment.setArguments(dybundle);
                lockDynamicpwdBaseVerifyFargment.setCallBack(callBack);
                showFragment(lockDynamicpwdBaseVerifyFargment);
                break;
        }
    }

    /**
     * replace drops whatever fragment the container held, so only one setup screen is shown at a
     * time.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            if (transaction != null && fragment != null) {
                transaction.replace(R.id.base_set_layout, fragment);
                transaction.commit();
            }
        }
    }

    public abstract void goLogin();

    public abstract void goHome();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
