/*
 * Receives user status changes as StatusCode values through one callback.
 */
package com.velnevik.icolleague2.imservice;

import com.velnevik.icolleague2.imservice.bean.StatusCode;

/**
 * 用户状态观察者
 * 通知观察者用户当前状态
 *
 */
public interface JQIMStatusCodeObserver {

    void onEvent(StatusCode statusCode);
}
