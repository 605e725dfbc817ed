package com.welbefen.kit;

/** Checks the kept token with the server: the answer is the current user, or a failure. */
public class SessionChecker {

    public void checkSession(ApiCallback callback) {
        new AccountService().fetchCurrentUser(callback);
    }
}
