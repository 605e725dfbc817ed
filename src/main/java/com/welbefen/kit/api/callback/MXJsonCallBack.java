package com.welbefen.kit.api.callback;

/** API callback whose result is a JSON string. */
public class MXJsonCallBack extends MXApiCallback {

    public void onResult(String json) {
    }
}
