package com.velnevik.email.activity;

import android.app.Fragment;

/**
 * Interface for the main activity for fragment installation.
 */
public interface FragmentInstallable {
    /**
     * Implemented by the hosting activity, which is handed each fragment on install and again on
     * uninstall.
     */
    public void onInstallFragment(Fragment fragment);
    public void onUninstallFragment(Fragment fragment);
}
