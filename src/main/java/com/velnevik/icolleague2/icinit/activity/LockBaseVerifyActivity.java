/*
 * Abstract base that hosts one lock-verification fragment in base_verify_layout, chosen by
 * mLockType in the same "0", "1", "2" scheme as setup. A subclass reads its flags and mLockType,
 * then calls initFragment. The fragment reports success, logout or a type switch through the
 * shared callback, which forwards each to one of the three abstract methods. Unlike setup, a type
 * switch is handed to the subclass's changeToNum instead of being handled here.
 */
package com.velnevik.icolleague2.icinit.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.icinit.R;
import com.velnevik.icolleague2.icinit.fragment.LockBaseVerifyFargment;
import com.velnevik.icolleague2.icinit.fragment.LockCallback;
import com.velnevik.icolleague2.icinit.fragment.LockDynamicpwdBaseVerifyFargment;
import com.velnevik.icolleague2.icinit.fragment.LockNumBaseVerifyFargment;

public abstract class LockBaseVerifyActivity extends BaseActivity {

    // lockType 0/手势类型,1/数字类型,2/动密类型
    protected String mLockType;
    /**
     * Set and read by subclasses; of these flags only isResetPassword reaches a fragment, and only
     * the gesture one.
     */
    protected boolean isClosePassword = false;
    protected boolean isResetPassword = false;
    protected boolean changePwdType;

    private LockBaseVerifyFargment lockBaseVerifyFargment;
    private LockNumBaseVerifyFargment lockNumBaseVerifyFargment;
    /**
     * Shared by whichever fragment is shown; each event maps to one abstract method, so the
     * subclass owns all navigation.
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
            changeToNum(lockType);
        }
    };

    /**
     * Requires a non-null mLockType, and unknown values show nothing. Each call creates a new
     * fragment; the dynamic-password one gets isFormLogin false, where the setup base passes true.
     */
    protected void initFragment(){
        switch (mLockType) {
            case "0":
                lockBaseVerifyFargment = new LockBaseVerifyFargment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isResetPassword",isResetPassword);
                lockBaseVerifyFargment.setArguments(bundle);
                lockBaseVerifyFargment.setCallBack(callBack);
                showFragment(lockBaseVerifyFargment);
                break;
            case "1":
                lockNumBaseVerifyFargment = new LockNumBaseVerifyFargment();
                lockNumBaseVerifyFargment.setCallBack(callBack);
                showFragment(lockNumBaseVerifyFargment);
                break;
            case "2":
                LockDynamicpwdBaseVerifyFargment lockDynamicpwdBaseVerifyFargment = new LockDynamicpwdBaseVerifyFargment();
                Bundle dybundle = new Bundle();
                dybundle.putBoolean("isFormLogin", false);
                lockDynamicpwdBaseVerifyFargment.setArguments(dybundle);
                lockDynamicpwdBaseVerifyFargment.setCallBack(callBack);
                showFragment(lockDynamicpwdBaseVerifyFargment);
                break;
        }

    }

    /**
     * replace drops whatever fragment the container held, so only one verification screen is shown
     * at a time.
     */
    private void showFragment(Fragment fragment){
        FragmentManager fragmentManager = getSupportFragmentManager();
        if(fragmentManager!=null){
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if(transaction!=null&&fragment!=null){
                transaction.replace(R.id.base_verify_layout,fragment);
                transaction.commit();
            }
        }
    }

    public abstract void goLogin();

    public abstract void changeToNum(String lockType);

    public abstract void goHome();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
