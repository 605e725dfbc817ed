package com.renrirex.ipalt4m_log;

import org.json.JSONObject;

/**
 * Returned when there is no context or no registered instance. It collects nothing: tracking
 * calls are dropped and the collecting thread is never started.
 */
public class LogAPIEmptyImplementation extends LogAPI {

    @Override
    public void track(EventType eventType, JSONObject properties) {
    }

    @Override
    public void trackEvent(EventType eventName, JSONObject properties) {
    }

    @Override
    public void setUserInfo(String key, String value) {
    }

    @Override
    public void startTrackThread() {
    }

    @Override
    public void upLoadCrashLog() {
    }

    @Override
    public void writeCrashFile(String content) {
    }
}
