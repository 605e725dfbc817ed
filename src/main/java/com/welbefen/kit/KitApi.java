/*
 * Turns a method, path, parameters and answer parser into an ApiRequest run by a new RequestTask,
 * which is returned. get, post, put and delete only fix the method, and upload also attaches files
 * to a POST. The parsers here read the answer JSON as one bean, a list of beans or one string, and
 * give null or an empty list when the shape does not match.
 */
package com.welbefen.kit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.core.MXMethod;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Shorthands the kit's service classes use to send one request: path, callback, how to read the
 * answer, and the parameters as name / value pairs (null values are left out).
 */
public final class KitApi {

    private KitApi() {
    }

    /** Reads the answer as one bean. */
    public static RequestTask.ResultParser bean(final Class<?> type) {
        return new RequestTask.ResultParser() {
            @Override
            public Object parse(Object json) {
                if (json instanceof JSONObject) {
                    return JSON.toJavaObject((JSONObject) json, type);
                }
                // Any answer that is not a JSON object, an array included, gives null.
                return null;
            }
        };
    }

    /** Reads the answer (a JSON array, or the array under "items") as an ArrayList of beans. */
    public static RequestTask.ResultParser list(final Class<?> type) {
        return new RequestTask.ResultParser() {
            @Override
            public Object parse(Object json) {
                JSONArray array = null;
                if (json instanceof JSONArray) {
                    array = (JSONArray) json;
                } else if (json instanceof JSONObject) {
                    // An object without an "items" array leaves array null, which gives an empty
                    // list.
                    array = ((JSONObject) json).getJSONArray("items");
                }
                ArrayList<Object> result = new ArrayList<Object>();
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        result.add(JSON.toJavaObject(array.getJSONObject(i), type));
                    }
                }
                // The result is never null; a non-matching answer gives an empty list.
                return result;
            }
        };
    }

    /** Reads the string under the given key of the answer. */
    public static RequestTask.ResultParser string(final String key) {
        return new RequestTask.ResultParser() {
            @Override
            public Object parse(Object json) {
                return json instanceof JSONObject ? ((JSONObject) json).getString(key) : null;
            }
        };
    }

    public static List<NameValuePair> params(Object... nameValues) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Pairs are read two at a time, and a trailing name without a value is ignored: ("type",
        // "a", "offset", null, "x") gives only type=a, since offset's value is null and "x" has
        // none.
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            if (nameValues[i + 1] != null) {
                // Names and values become strings, so an int 20 is sent as "20".
                params.add(new BasicNameValuePair(String.valueOf(nameValues[i]), String.valueOf(nameValues[i + 1])));
            }
        }
        return params;
    }

    public static RequestTask send(MXMethod method, String path, ApiCallback callback, RequestTask.ResultParser parser,
                                   Object... nameValues) {
        ApiRequest request = new ApiRequest();
        request.setMethod(method);
        request.setUrl(path);
        request.setParams(params(nameValues));
        // Each call makes and starts its own task and hands it back to the caller.
        RequestTask task = new RequestTask(callback, parser);
        task.execute(request);
        return task;
    }

    public static RequestTask upload(String path, List<UploadFile> files, ApiCallback callback,
                                     RequestTask.ResultParser parser, Object... nameValues) {
        ApiRequest request = new ApiRequest();
        request.setMethod(MXMethod.POST);
        request.setUrl(path);
        request.setParams(params(nameValues));
        request.setFiles(files);
        RequestTask task = new RequestTask(callback, parser);
        task.execute(request);
        return task;
    }

    public static RequestTask get(String path, ApiCallback callback, RequestTask.ResultParser parser, Object... nv) {
        return send(MXMethod.GET, path, callback, parser, nv);
    }

    public static RequestTask post(String path, ApiCallback callback, RequestTask.ResultParser parser, Object... nv) {
        return send(MXMethod.POST, path, callback, parser, nv);
    }

    public static RequestTask put(String path, ApiCallback callback, RequestTask.ResultParser parser, Object... nv) {
        return send(MXMethod.PUT, path, callback, parser, nv);
    }

    public static RequestTask delete(String path, ApiCallback callback, RequestTask.ResultParser parser, Object... nv) {
        return send(MXMethod.DELETE, path, callback, parser, nv);
    }

    /** Joins ids as "1,2,3". */
    public static String join(List<?> ids) {
        // Null or empty input gives "", and ids are written in their string form: [3, 7] gives
        // "3,7".
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (Object id : ids) {
                // The comma goes before every id except the first.
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(id);
            }
        }
        return sb.toString();
    }
}
