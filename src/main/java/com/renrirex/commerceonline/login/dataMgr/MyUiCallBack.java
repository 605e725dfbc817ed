package com.renrirex.commerceonline.login.dataMgr;

/**
 * Called on the UI thread when a MyBaseBusi request has finished.
 */
public interface MyUiCallBack {

    void uiCallBack(MyBaseBusi busi);
}
