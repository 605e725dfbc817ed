/*
 * Gson-shaped reply with status, message and a nested object that carries mapAuth. All values are
 * Strings, and the nested bean is Serializable too.
 */
package com.renrirex.commerceonline.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getYhybMapAuth: mapAuth "1" may see the user map beside the service page.
 */
public class AuthorityMapBean implements Serializable {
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
         * A text flag, not a boolean. When the reply lacks object, getObject returns null and must
         * be checked before reading mapAuth.
         */
        private String mapAuth;

        public String getMapAuth() {
            return mapAuth;
        }

        public void setMapAuth(String mapAuth) {
            this.mapAuth = mapAuth;
        }
    }
}
