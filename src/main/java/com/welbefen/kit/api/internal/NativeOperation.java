/*
 * Parses a native-operation URL from a web page into its operation, a JSON parameter array, a
 * callback index, extension parameters and the remaining query parameters. construct fills the
 * fields from one URL and the getters read them back. getExtParamForUrl writes the extension map
 * back out as a query string.
 */
package com.welbefen.kit.api.internal;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A native operation URL of a web page, e.g.
 * native://showThread?param=["12"]&callback=3&mx_ext={"k":"v"}&other=1 :
 * the operation (scheme and host), its parameters (JSON array), the JS callback index, the
 * extension parameters (JSON object) and the URL's other query parameters.
 */
public class NativeOperation {

    private String operation;
    private JSONArray param;
    private String callbackIndex;
    /**
     * Never replaced, so repeated construct calls add to it. param and callbackIndex also keep
     * earlier values when a later URL lacks them.
     */
    private final Map<String, String> urlParamMap = new LinkedHashMap<String, String>();
    private Map<String, String> extParamMap = new LinkedHashMap<String, String>();

    public void construct(String url) {
        if (url == null) {
            return;
        }
        int q = url.indexOf('?');
        operation = q < 0 ? url : url.substring(0, q);
        if (q < 0) {
            return;
        }
        // Only the query part is parsed, behind a fixed prefix. getQueryParameter returns the
        // decoded first value of each name.
        Uri uri = Uri.parse("mx://op" + url.substring(q));
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            if ("param".equals(name)) {
                try {
                    param = JSON.parseArray(value);
                } catch (Exception e) {
                    // When parsing throws, the raw value becomes the only element, so param=abc
                    // yields ["abc"].
                    param = new JSONArray();
                    param.add(value);
                }
            } else if ("callback".equals(name)) {
                callbackIndex = value;
            } else if ("mx_ext".equals(name)) {
                // Each mx_ext replaces the map, and a value that is not a JSON object leaves it
                // empty. Values are read back as strings, so {"n":1} gives "1".
                extParamMap = new LinkedHashMap<String, String>();
                try {
                    JSONObject ext = JSON.parseObject(value);
                    for (String key : ext.keySet()) {
                        extParamMap.put(key, ext.getString(key));
                    }
                } catch (Exception e) {
                    // not JSON: no extension parameters
                }
            } else {
                urlParamMap.put(name, value);
            }
        }
    }

    public String getOperation() {
        return operation;
    }

    public JSONArray getParam() {
        return param;
    }

    public String getCallbackIndex() {
        return callbackIndex;
    }

    public Map<String, String> getUrlParamMap() {
        return urlParamMap;
    }

    public Map<String, String> getExtParamMap() {
        return extParamMap;
    }

    /** The extension parameters as "k=v&k2=v2" (URL-encoded values). */
    public String getExtParamForUrl() {
        StringBuilder sb = new StringBuilder();
        if (extParamMap != null) {
            for (Map.Entry<String, String> e : extParamMap.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Only values are encoded: {"q":"a b"} becomes "q=a%20b", while keys go in
                // unchanged.
                sb.append(e.getKey()).append('=').append(Uri.encode(e.getValue()));
            }
        }
        return sb.toString();
    }
}
