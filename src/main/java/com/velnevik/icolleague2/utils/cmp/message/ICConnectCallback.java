/*
 * Callback notified when a connection succeeds; it carries no data.
 */
package com.velnevik.icolleague2.utils.cmp.message;

public interface ICConnectCallback {
    /**
     * 连接成功调用
     */
    public void connectSuccess();
}
