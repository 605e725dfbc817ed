/*
 * Holds the signed-in user's id, names, avatar URL, current network and joined networks as a
 * serializable bean. MXAPI.currentUser returns it from the internal service.
 */
package com.welbefen.kit.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user as the public kit API hands it out.
 */
public class MXCurrentUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String loginName;
    private String avatarUrl;
    private int networkID;
    private String networkName;
    /**
     * Starts as an empty list so add works on a new object. After setNetworks(null), add would
     * throw a NullPointerException.
     */
    private List<MXNetwork> networks = new ArrayList<MXNetwork>();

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

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getNetworkID() {
        return networkID;
    }

    public void setNetworkID(int networkID) {
        this.networkID = networkID;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public List<MXNetwork> getNetworks() {
        return networks;
    }

    /**
     * Stores the given list itself, not a copy, so add appends to the caller's list.
     */
    public void setNetworks(List<MXNetwork> networks) {
        this.networks = networks;
    }

    /**
     * Appends without checking for duplicates or null.
     */
    public void add(MXNetwork network) {
        networks.add(network);
    }
}
