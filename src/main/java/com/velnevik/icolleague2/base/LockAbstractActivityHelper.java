package com.velnevik.icolleague2.base;

/**
 * Shared state of the screen lock: isForeground is false once the app went to the background
 * (no screen of it visible) and true again after the lock was passed or set.
 */
public abstract class LockAbstractActivityHelper {

    public static boolean isForeground = true;

    /** Screens of the app that are started now. */
    protected static int startedCount = 0;
}
