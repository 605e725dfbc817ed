/*
 * Gson-shaped reply with status, message and a nested object that carries groupAuth. All values
 * are Strings, and the nested bean is Serializable too.
 */
package com.renrirex.commerceonline.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getYhybGroupAuth: groupAuth "1" may see the one-customer-one-table list.
 */
public class AuthorityBean implements Serializable {
    private String status;
    private String msg;
    private ObjectBean object;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    public static class ObjectBean implements Serializable {
        /**
         * Compared as text. A reply without object leaves getObject null, so check it before
         * reading groupAuth.
         */
        private String groupAuth;

        public String getGroupAuth() {
            return groupAuth;
        }

        public void setGroupAuth(String groupAuth) {
            this.groupAuth = groupAuth;
        }
    }
}
