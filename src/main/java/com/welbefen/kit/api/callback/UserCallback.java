package com.welbefen.kit.api.callback;

import com.welbefen.kit.api.bean.MXUser;

import java.util.List;

/** API callback whose result is one user or a list of users. */
public class UserCallback extends MXApiCallback {

    public void onResult(MXUser user) {
    }

    public void onResult(List<MXUser> users) {
    }
}
