/*
 * Models one work-circle group with its id, name, description, flags and member count. Its avatar
 * getter turns a relative stored path into a full address by prefixing the server host from
 * MXKit's kit configuration. getAvatar_urlForDB hands back the stored value untouched. Both
 * getHas_joined_by and isHas_joined_by read the same field.
 */
package com.welbefen.kit.internal.common.bean;

import com.welbefen.kit.MXKit;
import java.io.File;
import java.io.Serializable;

/**
 * A work-circle group.
 */
public class GroupPO extends AbstractPO {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String avatar_url;
    private String description;
    private boolean main;
    private boolean public_group;
    private boolean has_joined_by;
    private int members_count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getAvatar_url() {
        // Only a non-null, non-empty value that does not start with "http" is rewritten; null,
        // empty and absolute values, including those starting with "https", pass through
        // unchanged.
        if (avatar_url != null && !"".equals(avatar_url) && !avatar_url.startsWith("http")) {
            // Adds File.separator only when the path lacks a leading one, so stored "img/a.png"
            // with host H yields H + separator + "img/a.png", while stored "/img/a.png" yields H +
            // "/img/a.png".
            if (!avatar_url.startsWith(File.separator)) {
                return MXKit.getInstance().getKitConfiguration().getServerHost() + File.separator + avatar_url;
            }
            return MXKit.getInstance().getKitConfiguration().getServerHost() + avatar_url;
        }
        return avatar_url;
    }

    /**
     * Returns the stored value without the host prefix, exactly as setAvatar_url received it.
     */
    public String getAvatar_urlForDB() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isMain() {
        return main;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

    public boolean isPublic_group() {
        return public_group;
    }

    public void setPublic_group(boolean public_group) {
        this.public_group = public_group;
    }

    public boolean isHas_joined_by() {
        return has_joined_by;
    }

    public void setHas_joined_by(boolean has_joined_by) {
        this.has_joined_by = has_joined_by;
    }

    public int getMembers_count() {
        return members_count;
    }

    public void setMembers_count(int members_count) {
        this.members_count = members_count;
    }

    /**
     * Returns the same field as isHas_joined_by; both accessors exist side by side.
     */
    public boolean getHas_joined_by() {
        return has_joined_by;
    }
}
