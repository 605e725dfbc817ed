/*
 * Callback through which a login reports success, or failure with a message.
 */
package com.velnevik.icolleague2.utils.cmp;

/**
 * 通用登录回调接口，用于所有登录完成后的操作
 */
public interface ICLoginCallback {
    public void loginSuccess();

    public void loginFail(String msg);
}
