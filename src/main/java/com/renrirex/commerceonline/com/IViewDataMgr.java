/*
 * Gives every NetCallBack and data callback an empty body, so subclasses override only the events
 * they handle.
 */
package com.renrirex.commerceonline.com;

/**
 * 数据回调的抽象类，回调默认不做处理
 */
public abstract class IViewDataMgr implements NetCallBack {
    @Override
    public void onSucess(Object arg) {

    }

    @Override
    public void onFail(AppErr err) {

    }

    /**
     * 数据调用成功
     */
    public void onDataOK() {

    }

    /**
     * 数据调用失败
     */
    public void onDataFail() {

    }
}
