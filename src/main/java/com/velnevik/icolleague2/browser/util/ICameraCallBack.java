package com.velnevik.icolleague2.browser.util;

/**
 * Gets the path of the photo taken for a page of the web container.
 */
public interface ICameraCallBack {

    void onCameraCallBack(String imgPath);
}
