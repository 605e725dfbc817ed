package com.welbefen.kit.internal.common.bean;

import java.io.Serializable;

/**
 * An external network the user was invited into.
 */
public class ExternalNetworkPO extends WBNetworkPO {

    private static final long serialVersionUID = 1L;

    private String owner_name;

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

}
