package com.velnevik.icolleague2.bean;

/**
 * Answer of the init-config version check: when a newer init configuration exists, data is the
 * address to download it from.
 */
public class RelustDataBean {

    private String code;
    private String message;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
