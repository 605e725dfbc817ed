/*
 * Outcomes of lock actions delivered to LockActionListener.
 */
package com.velnevik.icolleague2.icinit.util;

/**锁状态**/
public enum ICLockStatus {
    VERIFY_SUCCESS, //验证成功
}
