/*
 * Holds the token pair returned at sign-in with its type and lifetime as plain fields; no method
 * here checks expiry or refreshes anything.
 */
package com.welbefen.kit.internal.common.bean;

import java.io.Serializable;

/**
 * OAuth token of the signed-in user (access / refresh token, type, lifetime in seconds).
 */
public class UserToken implements Serializable {

    private static final long serialVersionUID = 1L;

    private String access_token;
    private String refresh_token;
    private String token_type;
    /**
     * A relative lifetime in seconds, not an absolute time, so without the moment it was received
     * this value alone cannot tell whether the token has expired; 0 until set.
     */
    private long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

}
