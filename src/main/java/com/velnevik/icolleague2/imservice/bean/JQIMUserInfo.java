package com.velnevik.icolleague2.imservice.bean;

/**
 * The user of the push IM connection: the token the IM server gave at login and the user code.
 */
public class JQIMUserInfo {
    private String token;
    private String userCode;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
