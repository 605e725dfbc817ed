package org.apache.cordova.engine.mx;

import org.json.JSONException;
import org.json.JSONObject;

import org.apache.cordova.CordovaPlugin;

/**
 * The kit's base of Cordova plug-ins: the answer object handed back to the page,
 * {"success": true} or {"success": false, "errorMessage": message}.
 */
public class MXCordovaPlugin extends CordovaPlugin {

    protected JSONObject generateCallBackResult(boolean isSuccess, String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("success", isSuccess);
            if (!isSuccess) {
                jsonObject.put("errorMessage", message);
            }
        } catch (JSONException e) {
            // keys and values are plain
        }
        return jsonObject;
    }
}
