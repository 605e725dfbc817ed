/*
 * Parses the layout that EiInfo2Json writes back into a new EiInfo. Entries of attr become
 * attributes, entries of data become blocks, and missing top-level fields fall back to 0 or empty
 * text. Text that is not a JSON object sets the status to FAILED and puts the whole text in msg.
 */
package com.renrirex.iplat4mlibrary.core.uitls.json;

import com.renrirex.iplat4mlibrary.common.IPlat4MServiceStatus;
import com.renrirex.iplat4mlibrary.core.ei.eiinfo.EiInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * JSON text (as EiInfo2Json writes it) → EiInfo; text that is no such JSON gives a failed EiInfo
 * with the text as message.
 */
public class Json2EiInfo {

    public static EiInfo parse(String jsonStr) {
        EiInfo info = new EiInfo();
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONObject attr = json.optJSONObject("attr");
            if (attr != null) {
                Iterator<String> keys = attr.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = attr.get(key);
                    // JSONObject.NULL turns back into null, which mirrors the writer; block values
                    // below are copied as they are, so a nested object stays a JSONObject.
                    info.set(key, value == JSONObject.NULL ? null : value);
                }
            }
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    info.getBlocks().put(key, data.get(key));
                }
            }
            // optInt also accepts a numeric string such as "2"; any other value gives 0.
            info.setStatus(json.optInt("status", 0));
            info.setName(json.optString("name", ""));
            info.setDescName(json.optString("descName", ""));
            info.setMsg(json.optString("msg", ""));
            info.setMsgKey(json.optString("msgKey", ""));
            info.setDetailMsg(json.optString("detailMsg", ""));
        } catch (JSONException e) {
            // Attributes read before the parse failed stay in the returned info.
            info.setStatus(IPlat4MServiceStatus.FAILED);
            info.setMsg(jsonStr);
        }
        return info;
    }
}
