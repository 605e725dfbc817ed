package com.welbefen.kit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserIdentity;
import com.welbefen.kit.internal.common.bean.UserToken;

/**
 * The signed-in user on the kit's server: signing in (token), the current user's account and
 * identities, and changing a field of the profile.
 */
public class AccountService {

    /** Reads the server's account answer and keeps it as the current user. */
    static UserAccount readAccount(JSONObject json) {
        UserAccount account = JSON.toJavaObject(json, UserAccount.class);
        JSONObject identity = json.getJSONObject("current_identity");
        if (identity != null) {
            UserIdentity ui = JSON.toJavaObject(identity, UserIdentity.class);
            account.setCurrentIdentity(ui);
            account.getIdentityMap().put(String.valueOf(ui.getNetwork_id()), ui);
            account.getNetworkIdentifyMap().put(String.valueOf(ui.getNetwork_id()), String.valueOf(ui.getId()));
            if (account.getMainIdentityID() == 0) {
                account.setMainIdentityID(ui.getId());
            }
        }
        account.setDirty(false);
        AccountManager.getInstance().saveCurrentUser(account);
        return account;
    }

    private static RequestTask.ResultParser account() {
        return new RequestTask.ResultParser() {
            @Override
            public Object parse(Object json) {
                return json instanceof JSONObject ? readAccount((JSONObject) json) : null;
            }
        };
    }

    /** Signs in with the login name: token and current user are kept. */
    public void signIn(String loginName, ApiCallback callback) {
        KitApi.post("/api/v1/sessions", callback, new RequestTask.ResultParser() {
            @Override
            public Object parse(Object json) {
                if (!(json instanceof JSONObject)) {
                    return null;
                }
                JSONObject o = (JSONObject) json;
                UserToken token = new UserToken();
                token.setAccess_token(o.getString("access_token"));
                token.setToken_type(o.getString("token_type"));
                token.setExpires_in(o.getLongValue("expires_in"));
                AccountManager.getInstance().saveUserToken(token);
                return readAccount(o.getJSONObject("user"));
            }
        }, "login_name", loginName);
    }

    public void fetchCurrentUser(ApiCallback callback) {
        KitApi.get("/api/v1/users/current", callback, account());
    }

    /** Changes one field (column) of the user's profile. */
    public void updateItem(String value, String column, ApiCallback callback) {
        KitApi.put("/api/v1/users/current", callback, account(), column, value);
    }
}
