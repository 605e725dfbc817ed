/*
 * Holds one process-wide object that stores two optional callbacks, one for shared links that are
 * clicked and one for scan results. Other code registers the callbacks with the setters and reads
 * them back with the getters; either may be null.
 */
package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.api.bean.ShareLink;

public class MXDataPlugin {

    public interface MXShareLinkListener {
        public boolean onLinkClicked(Context context, ShareLink shareLink);
    }

    public interface MXScanListener {
        public boolean onScanSuccessed(Context context, String str);
    }

    private static MXDataPlugin instance = null;

    private MXShareLinkListener linkListener = null;

    private MXScanListener scanListener = null;

    private MXDataPlugin() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MXDataPlugin getInstance() {
        if (instance == null) {
            instance = new MXDataPlugin();
        }
        return instance;
    }


    public MXScanListener getMXScanListener() {
        return scanListener;
    }

    public MXShareLinkListener getMXShareLinkListener() {
        return linkListener;
    }

    public void setMXScanListener(MXScanListener listener) {
        scanListener = listener;
    }

    public void setMXShareLinkListener(MXShareLinkListener listener) {
        linkListener = listener;
    }
}
