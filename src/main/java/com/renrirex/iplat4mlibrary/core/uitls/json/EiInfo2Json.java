/*
 * Turns an EiInfo into an org.json object. Its attr and data objects are built from the info's two
 * maps, beside its status, name, descName and message fields. toJsonString returns that object's
 * text, and Json2EiInfo reads the same layout back.
 */
package com.renrirex.iplat4mlibrary.core.uitls.json;

import com.renrirex.iplat4mlibrary.core.ei.eiinfo.EiInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * EiInfo → JSON text: {attr, data, status, name, descName, msg, msgKey, detailMsg}.
 */
public class EiInfo2Json {

    public static JSONObject toJson(EiInfo info) {
        JSONObject json = new JSONObject();
        try {
            JSONObject attr = new JSONObject();
            for (Map.Entry<String, Object> e : info.getAttr().entrySet()) {
                // A null value is stored as JSONObject.NULL, because put with null would remove
                // the key instead of keeping it.
                attr.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : e.getValue());
            }
            JSONObject data = new JSONObject();
            for (Map.Entry<String, Object> e : info.getBlocks().entrySet()) {
                data.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : e.getValue());
            }
            json.put("attr", attr);
            json.put("data", data);
            json.put("status", info.getStatus());
            json.put("name", info.getName());
            json.put("descName", info.getDescName());
            json.put("msg", info.getMsg());
            json.put("msgKey", info.getMsgKey());
            json.put("detailMsg", info.getDetailMsg());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String toJsonString(EiInfo info) {
        return toJson(info).toString();
    }
}
