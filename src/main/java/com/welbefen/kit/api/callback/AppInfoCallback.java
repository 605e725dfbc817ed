package com.welbefen.kit.api.callback;

import com.welbefen.kit.api.bean.MXAppInfo;

import java.util.List;

/** API callback whose result is the user's apps. */
public class AppInfoCallback extends MXApiCallback {

    public void onResult(List<MXAppInfo> apps) {
    }
}
