/*
 * Gson-shaped reply of code, message and a nested data holding the user id. All values are
 * Strings, and the classes are not Serializable.
 */
package com.renrirex.commerceonline.bean;

/**
 * Gson bean of the IM server's login answer: code ("1000" = success), message and the user id.
 */
public class LoginInfoBean {

    /**
     * code is a String, so success is checked by text comparison.
     */
    private String code;
    private String message;
    /**
     * Null when the reply has no data, so check it before calling getUserId.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
