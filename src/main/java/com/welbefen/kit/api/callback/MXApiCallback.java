package com.welbefen.kit.api.callback;

import com.welbefen.kit.api.bean.MXError;

/**
 * Callback of the public kit API: onLoading when the call starts, onSuccess / onFail when it ends.
 */
public class MXApiCallback {

    public void onLoading() {
    }

    public void onSuccess() {
    }

    public void onFail(MXError error) {
    }
}
