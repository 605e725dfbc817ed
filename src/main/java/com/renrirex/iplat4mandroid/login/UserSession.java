/*
 * Holds one shared session object with the user id, name, password, token and the key and vector
 * strings. getUserSession lazily creates the singleton with every field empty.
 * getRealTimeUserSession overwrites that same object from the base app's shared preferences,
 * reached through its package context, and empties every field if that fails. setUserSessionNull
 * drops the singleton, so the next call starts from a new empty one.
 */
package com.renrirex.iplat4mandroid.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrirex.iplat4mlibrary.common.constant.Constants;
import com.renrirex.iplat4mlibrary.core.uitls.Iplat4mHelper;

/**
 * The iPlat4M user session: user, token and the data key of the platform login. The base app
 * keeps it in its preferences "iplat4mandroid_userSession"; getRealTimeUserSession reads them
 * again.
 */
public class UserSession {

    private static UserSession userSession;

    /**
     * Fields start as empty strings rather than null, and the preference reads below default to
     * empty strings as well.
     */
    private String userId = "";
    private String userName = "";
    private String passWord = "";
    private String userTokenId = "";
    private String encryptKey = "";
    private String encryptVector = "";

    private UserSession() {
    }

    public static synchronized UserSession getUserSession() {
        if (userSession == null) {
            userSession = new UserSession();
        }
        return userSession;
    }

    /**
     * The session as the base app stores it now (an empty session when it is not installed or
     * nobody is logged in there).
     */
    public static synchronized UserSession getRealTimeUserSession() {
        UserSession session = getUserSession();
        Context context = Iplat4mHelper.getContext();
        // Without a context the object comes back unchanged, so its values may be left over from
        // an earlier read.
        if (context == null) {
            return session;
        }
        try {
            // CONTEXT_IGNORE_SECURITY lets this app open the base app's package context;
            // createPackageContext throws NameNotFoundException when that package is absent, which
            // lands in the catch.
            SharedPreferences sp = context
                    .createPackageContext(Constants.IPLAT4M, Context.CONTEXT_IGNORE_SECURITY)
                    .getSharedPreferences("iplat4mandroid_userSession", Context.MODE_PRIVATE);
            session.setUserId(sp.getString("userId", ""));
            session.setUserName(sp.getString("userName", ""));
            // The stored key is "password" while the field is passWord; a missing key reads as an
            // empty string.
            session.setPassWord(sp.getString("password", ""));
            session.setUserTokenId(sp.getString("userTokenId", ""));
            session.setEncryptKey(sp.getString("encryptKey", ""));
            session.setEncryptVector(sp.getString("encryptVector", ""));
        } catch (Exception e) {
            // base app not installed: the session is emptied
            session.setUserId("");
            session.setUserName("");
            session.setPassWord("");
            session.setUserTokenId("");
            session.setEncryptKey("");
            session.setEncryptVector("");
        }
        // The same singleton is returned and changed in place, so any holder of an earlier
        // reference sees the new values.
        return session;
    }

    public static synchronized void setUserSessionNull() {
        userSession = null;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getUserTokenId() {
        return userTokenId;
    }

    public void setUserTokenId(String userTokenId) {
        this.userTokenId = userTokenId;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public String getEncryptVector() {
        return encryptVector;
    }

    public void setEncryptVector(String encryptVector) {
        this.encryptVector = encryptVector;
    }
}
