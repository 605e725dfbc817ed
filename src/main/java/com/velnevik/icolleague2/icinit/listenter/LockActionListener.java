/*
 * Callback notified by ICLockManager when a lock action yields an ICLockStatus.
 */
package com.velnevik.icolleague2.icinit.listenter;

import com.velnevik.icolleague2.icinit.util.ICLockStatus;

/**解锁密码动作监听**/
public interface LockActionListener {
    void onLockAction(ICLockStatus status);
}
