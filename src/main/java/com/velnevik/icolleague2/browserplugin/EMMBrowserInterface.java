/*
 * Contract that a browser screen implements so JavaScript plugins can reach its activity, get
 * activity results sent back to them, and show or pick pictures.
 */
package com.velnevik.icolleague2.browserplugin;

import android.app.Activity;
import android.content.Intent;

import com.velnevik.icolleague2.browserplugin.plugin.EMMJSPlugin;

/**
 * js交互接口
 */
public interface EMMBrowserInterface {
    Activity getActivity();

    void setActivityResultCallback(EMMJSPlugin plugin);

    void startActivityForResult(EMMJSPlugin plugin, Intent intent, int requestCode);

    void viewPicture(String[] url, int select, boolean isEditImage);

    Intent getPictureIntent();
}
