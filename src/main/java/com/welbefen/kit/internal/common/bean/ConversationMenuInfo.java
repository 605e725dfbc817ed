/*
 * Serializable conversation menu entry. It is either backed by a local resource id or describes an
 * app through its name and avatar, and it also carries an id, a type, an ocuId and a follow flag.
 * setAppInfo copies the app's name and avatar into the entry's own fields. getAvatar_url turns
 * relative avatar paths into absolute ones using the kit's server host.
 */
package com.welbefen.kit.internal.common.bean;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;

import java.io.Serializable;

public class ConversationMenuInfo implements Serializable {
    private static final long serialVersionUID = 4649879986335686418L;

    private String            name;

    private int               resId;

    private AppInfo           appInfo;

    private String            ocuId;

    private String           avatar_url;

    private String            type;

    private int               id;

    private boolean           followed_by_current;

    public ConversationMenuInfo() {

    }

    /**
     * Entry that carries only a resource id; the other fields stay at their defaults until set.
     */
    public ConversationMenuInfo(int resId) {
        this.resId = resId;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * A path such as /avatars/7.png gets the server host put in front of it. Values starting with
     * http, including https, are returned unchanged, as are null and empty strings.
     */
    public String getAvatar_url() {
        if ( null != avatar_url && !"".equals(avatar_url) ) {
            if ( avatar_url.startsWith("http") ) {
                return avatar_url;
            }
            return MXKit.getInstance().getKitConfiguration().getServerHost() + avatar_url;
        }
        return avatar_url;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOcuId() {
        return ocuId;
    }

    public int getResId() {
        return resId;
    }

    public String getType() {
        return type;
    }

    public boolean isFollowed_by_current() {
        return followed_by_current;
    }

    /**
     * Overwrites name and avatar_url with the app's values, so appInfo must not be null; later
     * setName or setAvatar_url calls replace these copies.
     */
    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
        this.name = this.appInfo.getName();
        this.avatar_url = this.appInfo.getAvatar_url();
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setFollowed_by_current(boolean followed_by_current) {
        this.followed_by_current = followed_by_current;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOcuId(String ocuId) {
        this.ocuId = ocuId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setType(String type) {
        this.type = type;
    }

}
