package com.renrirex.commerceonline.utils;

import android.app.Activity;

/**
 * Tracks whether the app went to the background between a pause and the next start, so the
 * gesture password view is asked for when it comes back. setDetectorStop(true) skips the next
 * check (used when the app itself opens another screen for a result).
 */
public class BackgroundDetector {

    private static BackgroundDetector instance;

    private boolean detectorStop = false;
    private boolean paused = false;
    private boolean gesturePwdViewEnabled = false;
    private boolean passwordCheckActive = false;

    public static synchronized BackgroundDetector getInstance() {
        if (instance == null) {
            instance = new BackgroundDetector();
        }
        return instance;
    }

    /**
     * App started or came back: a pause without a stop of the detector means it was in the
     * background, and the gesture view is due.
     */
    public void onAppStart(Activity activity) {
        if (paused && !detectorStop) {
            gesturePwdViewEnabled = true;
        }
        paused = false;
    }

    public void onAppPause(Activity activity) {
        paused = true;
    }

    public void setDetectorStop(boolean stop) {
        this.detectorStop = stop;
    }

    public boolean isGesturePwdViewEnabled() {
        return gesturePwdViewEnabled;
    }

    public boolean isPasswordCheckActive() {
        return passwordCheckActive;
    }

    public void setPasswordCheckActive(boolean active) {
        this.passwordCheckActive = active;
        if (!active) {
            gesturePwdViewEnabled = false;
        }
    }
}
