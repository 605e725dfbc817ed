/*
 * Lazily created process-wide singleton, built with double-checked locking, that stores one
 * JQPushObserver.
 */
package com.velnevik.icolleague2.push.util;

import com.velnevik.icolleague2.push.JQPushObserver;

public class JQPushCacheUtil {

    private static JQPushCacheUtil mICPushCacheUtil;
    
    /**
     * Static, so every caller shares the one stored observer, and each set replaces the previous
     * one.
     */
    private static JQPushObserver mJQPushObserver;
    
    private JQPushCacheUtil() {
    }

    public static JQPushCacheUtil getInstance() {
        if (mICPushCacheUtil == null) {
            synchronized (JQPushCacheUtil.class) {
                if (mICPushCacheUtil == null) {
                    mICPushCacheUtil = new JQPushCacheUtil();
                }
            }
        }
        return mICPushCacheUtil;
    }
    
    public JQPushObserver getmJQPushObserver() {
		return mJQPushObserver;
	}

	public void setmJQPushObserver(JQPushObserver mJQPushObserver) {
		JQPushCacheUtil.mJQPushObserver = mJQPushObserver;
	}

}
