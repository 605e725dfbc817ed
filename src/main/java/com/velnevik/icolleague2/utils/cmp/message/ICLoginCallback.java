/*
 * Login result callback for the message module, same shape as cmp.ICLoginCallback.
 */
package com.velnevik.icolleague2.utils.cmp.message;

/**
 * 消息组件提供的回调接口
 */
public interface ICLoginCallback {
    public void loginSuccess();
    public void loginFail(String msg);
}
