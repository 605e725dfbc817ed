package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.api.callback.MXRequestCallBack;

/**
 * ApiCallback that hands its result on to a view's MXRequestCallBack (set with setViewCallBack).
 */
public class ViewRequestCallback extends ApiCallback {

    protected MXRequestCallBack mCallBack;

    public ViewRequestCallback() {
        super(null);
    }

    public ViewRequestCallback(Context context) {
        super(context);
    }

    public void setViewCallBack(MXRequestCallBack callBack) {
        this.mCallBack = callBack;
        if (callBack != null) {
            this.context = callBack.context;
            this.mContext = callBack.context;
        }
    }
}
