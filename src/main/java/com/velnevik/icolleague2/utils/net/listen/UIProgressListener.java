package com.velnevik.icolleague2.utils.net.listen;

import android.os.Handler;
import android.os.Looper;

/**
 * Progress of a transfer, delivered on the UI thread.
 */
public abstract class UIProgressListener {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Called from the transfer's thread; hands the numbers to onUIProgress on the UI thread.
     */
    public void onProgress(final long bytesRead, final long contentLength, final boolean done) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onUIProgress(bytesRead, contentLength, done);
            }
        });
    }

    public abstract void onUIProgress(long bytesRead, long contentLength, boolean done);
}
