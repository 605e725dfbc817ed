package com.renrirex.commerceonline.phonebind.view;

import android.app.Fragment;

/**
 * Implemented by the binding screen: its fragments report a finished step (bound, replaced,
 * unbound) with or without data.
 */
public interface FragmentEventListener {

    void onFragmentEvent(Fragment fragment);

    void onFragmentEvent(Fragment fragment, Object data);
}
