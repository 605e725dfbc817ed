package com.welbefen.kit.api.internal;

import com.welbefen.kit.api.callback.MXApiCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds API callbacks under a key while another screen (App2AppBlankActivity) does the work; the
 * screen pops its callback when it has the result.
 */
public class MXCallbackHost {

    private static MXCallbackHost instance;
    private final Map<String, MXApiCallback> callbacks = new HashMap<String, MXApiCallback>();

    public static synchronized MXCallbackHost getInstance() {
        if (instance == null) {
            instance = new MXCallbackHost();
        }
        return instance;
    }

    public synchronized String putCallback(MXApiCallback callback) {
        String key = String.valueOf(System.nanoTime());
        callbacks.put(key, callback);
        return key;
    }

    public synchronized MXApiCallback popCallback(String key) {
        return key == null ? null : callbacks.remove(key);
    }
}
