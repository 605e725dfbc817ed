/*
 * Joins the login names with commas into one "names" query parameter and sends a GET. The parser
 * caches each returned person in AccountManager before the callback runs, and returns the JSON
 * unchanged.
 */
package com.welbefen.kit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.welbefen.kit.internal.common.bean.WBPersonPO;

/** Looks up the users of login names; their ids land in AccountManager's login-name map. */
public class UserSyncRequest {

    public void syncLoginNames(ApiCallback callback, String... loginNames) {
        // For example, ("alice", "bob") becomes "alice,bob"; no names gives an empty string.
        StringBuilder names = new StringBuilder();
        for (String n : loginNames) {
            if (names.length() > 0) {
                names.append(',');
            }
            names.append(n);
        }
        KitApi.get("/api/v1/users/by_login_names", callback, new RequestTask.ResultParser() {
            @Override
            public Object parse(Object json) {
                // The parser runs on RequestTask's worker thread, so cachePerson is called off the
                // main thread; answers that are not arrays pass through without caching.
                if (json instanceof JSONArray) {
                    JSONArray a = (JSONArray) json;
                    for (int i = 0; i < a.size(); i++) {
                        AccountManager.getInstance().cachePerson(JSON.toJavaObject(a.getJSONObject(i), WBPersonPO.class));
                    }
                }
                return json;
            }
        }, "names", names.toString());
    }
}
