package com.velnevik.icolleague2.imservice;

/**
 * 连接状态观察者
 */
public interface JQIMConnectObserver {

    /**
     * 正在连接
     */
    void connectting();

    /**
     * socket 连接结果
     * @param isConnect true:连接成功 false:连接失败
     */
    void isSocketConnectSuccess(boolean isConnect);

}
