/*
 * Groups the callback types of RequestHelper; JsonCallback gets the outcome through onResponse or
 * onFailure, then onAfter last.
 */
package com.renrirex.ipalt4m_log.network;

import org.json.JSONObject;

/**
 * Answer callbacks of RequestHelper.
 */
public abstract class HttpCallback {

    public abstract static class JsonCallback {
        public abstract void onFailure(int code, String errorMessage);

        public abstract void onResponse(JSONObject response);

        public abstract void onAfter();
    }
}
