/*
 * Base for the contact-list fragments. In onCreate it reads the contact type and the choose flag
 * from the arguments, and it holds the host Context until onDestroy.
 */
package com.velnevik.icolleague2.cmp.mycontacts.fragment;

import android.content.Context;
import android.os.Bundle;

import com.velnevik.icolleague2.base.BaseFragment;

public class BaseContactFragment extends BaseFragment {
    protected Context activity;
    /**
     * 标识当前联系人类型
     */
    protected int contactType;
    protected boolean isCurrentFragment;
    /**
     * 是否是选择人进去
     */
    protected boolean isChoose;
    protected int fragmentKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Without arguments, contactType stays 0 and isChoose stays false.
        if (getArguments() != null) {
            contactType = getArguments().getInt("CONTACT_TYPE");
            isChoose = getArguments().getBoolean("IS_CHOOSE", false);
        }
    }

    public void setIsCurrentFragment(boolean isCurrentFragment) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that the fragment does not keep a reference to the destroyed host.
        activity = null;
    }
}
