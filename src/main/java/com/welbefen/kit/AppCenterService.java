/*
 * Builds app-center requests through KitApi and turns their JSON answers into beans with parsers
 * made per request. The user's own app list is both handed to the callback and saved through
 * ConversationStore; the local read methods query that store by user id. The SSO token parser also
 * saves each token it receives under the current identity's id. Several public methods only
 * forward to another one (loadApps, getAppInfoList, fetchSSOToken), so changing the target changes
 * every caller of both.
 */
package com.welbefen.kit;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.internal.common.bean.AppUpgradeInfo;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.core.MXInterface;

import java.util.ArrayList;
import java.util.List;

/** The kit's app-center requests; the user's apps are kept in CONVERSATION.db. */
public class AppCenterService {

    /**
     * Id of the current identity, or -1 when there is no current user or it has no identity;
     * requestSsoToken saves tokens under this id, so a token received with no identity is kept
     * under "-1".
     */
    private static int me() {
        UserAccount a = AccountManager.getInstance().getCurrentUser();
        return a == null || a.getCurrentIdentity() == null ? -1 : a.getCurrentIdentity().getId();
    }

    /**
     * A non-array answer gives an empty list, not null. Each app is stamped with the requesting
     * user's id, which lets getAppList's query by user find it. With keep set, the list is saved
     * even when empty.
     */
    private static RequestTask.ResultParser apps(final int currentUserId, final boolean keep) {
        return new RequestTask.ResultParser() {
            @Override
            public Object parse(Object json) {
                ArrayList<AppInfo> result = new ArrayList<AppInfo>();
                if (json instanceof JSONArray) {
                    JSONArray a = (JSONArray) json;
                    for (int i = 0; i < a.size(); i++) {
                        AppInfo app = JSON.toJavaObject(a.getJSONObject(i), AppInfo.class);
                        app.setCurrent_user_id(currentUserId);
                        result.add(app);
                    }
                }
                if (keep) {
                    ConversationStore.getInstance(MXKit.getInstance().getContext()).saveApps(result);
                }
                return result;
            }
        };
    }

    /** The user's apps (APPSTORE_APPS_MINE, kept) or the ones to add (APPSTORE_APPS_NOT_INSTALLED). */
    public void requestApps(MXInterface which, int currentUserId, int page, ApiCallback callback) {
        // Only APPSTORE_APPS_MINE saves its result locally; the page number is sent as the "page"
        // parameter.
        KitApi.get(which.getPath(), callback, apps(currentUserId, which == MXInterface.APPSTORE_APPS_MINE), "page", page);
    }

    public void loadApps(MXInterface which, int currentUserId, int page, ApiCallback callback) {
        requestApps(which, currentUserId, page, callback);
    }

    public List<AppInfo> getAppList(Context context, int currentUserId) {
        return ConversationStore.getInstance(context).queryApps(currentUserId);
    }

    public List<AppInfo> getAppInfoList(Context context, int currentUserId) {
        return getAppList(context, currentUserId);
    }

    /**
     * Returns a new ArrayList holding the apps from the store query, for callers that need the
     * ArrayList type.
     */
    public ArrayList<AppInfo> getLocalApps(Context context, int currentUserId) {
        return new ArrayList<AppInfo>(getAppList(context, currentUserId));
    }

    /**
     * The app id goes into the path; currentUserId is not sent. The answer is parsed into a single
     * AppInfo.
     */
    public void addApp(String appId, int currentUserId, ApiCallback callback) {
        KitApi.post("/api/v1/apps/" + appId + "/install", callback, KitApi.bean(AppInfo.class));
    }

    public void uninstallApp(String appId, ApiCallback callback) {
        KitApi.delete("/api/v1/apps/" + appId + "/install", callback, null);
    }

    /** Counts a launch of the app (by its oid) on the server. */
    public void recordAppLaunch(Context context, int oid) {
        // No callback and no parser, so neither the outcome nor a failure of this request reaches
        // the caller.
        KitApi.post("/api/v1/apps/" + oid + "/launch", null, null);
    }

    /** The user's single sign-on token for the app. */
    public void requestSsoToken(final String appId, ApiCallback callback) {
        KitApi.get("/api/v1/apps/" + appId + "/sso_token", callback, new RequestTask.ResultParser() {
            @Override
            public Object parse(Object json) {
                // The answer must be a JSON object with a "token" field; otherwise the callback
                // gets null and nothing is saved.
                String token = json instanceof JSONObject ? ((JSONObject) json).getString("token") : null;
                if (token != null) {
                    AccountManager.getInstance().saveSSOToken(String.valueOf(me()), appId, token);
                }
                return token;
            }
        });
    }

    public void fetchSSOToken(String appId, ApiCallback callback) {
        requestSsoToken(appId, callback);
    }

    /** The upgrade offer of an app (its upgrade URL and the installed version code), as JSON text. */
    public void requestUpgradeInfo(String upgradeUrl, int versionCode, ApiCallback callback) {
        KitApi.get(upgradeUrl, callback, new RequestTask.ResultParser() {
            @Override
            public Object parse(Object json) {
                // Turns the parsed JSON back into text and parses that into AppUpgradeInfo; a null
                // answer stays null.
                return json == null ? null : parseUpgradeInfo(JSON.toJSONString(json));
            }
        }, "version_code", versionCode);
    }

    /**
     * Null text gives null instead of a parse.
     */
    public static AppUpgradeInfo parseUpgradeInfo(String json) {
        return json == null ? null : JSON.parseObject(json, AppUpgradeInfo.class);
    }
}
