/*
 * Holds a user's identity, contact details, department, network and joined networks, plus two
 * string maps and a current-identity number, as a serializable bean. UserCallback receives one
 * user or a list of them. The accessors are plain and follow the underscore field names where
 * those exist. getAvatar_url is a second getter for the avatar URL.
 */
package com.welbefen.kit.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A user as the public kit API hands it out.
 */
public class MXUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String loginName;
    private String email;
    private String mobile;
    private String avatarUrl;
    private int dept_id;
    private String dept_code;
    private String dept_name;
    private int network_id;
    private String network_name;
    /**
     * The list and both maps start empty rather than null, so callers can iterate or put into them
     * on a new object. The setters can still replace them with null.
     */
    private List<MXNetwork> joined_networks = new ArrayList<MXNetwork>();
    private Map<String, String> identityMap = new HashMap<String, String>();
    private Map<String, String> networkIdentifyMap = new HashMap<String, String>();
    /**
     * An int kept separately from the maps; nothing in this class ties it to their keys.
     */
    private int currentIdentity;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getDept_id() {
        return dept_id;
    }

    public void setDept_id(int dept_id) {
        this.dept_id = dept_id;
    }

    public String getDept_code() {
        return dept_code;
    }

    public void setDept_code(String dept_code) {
        this.dept_code = dept_code;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public int getNetwork_id() {
        return network_id;
    }

    public void setNetwork_id(int network_id) {
        this.network_id = network_id;
    }

    public String getNetwork_name() {
        return network_name;
    }

    public void setNetwork_name(String network_name) {
        this.network_name = network_name;
    }

    public List<MXNetwork> getJoined_networks() {
        return joined_networks;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes to the caller's list show
     * here.
     */
    public void setJoined_networks(List<MXNetwork> joined_networks) {
        this.joined_networks = joined_networks;
    }

    /**
     * Returns the live map, so changes made by the caller change this user.
     */
    public Map<String, String> getIdentityMap() {
        return identityMap;
    }

    public void setIdentityMap(Map<String, String> identityMap) {
        this.identityMap = identityMap;
    }

    public Map<String, String> getNetworkIdentifyMap() {
        return networkIdentifyMap;
    }

    public void setNetworkIdentifyMap(Map<String, String> networkIdentifyMap) {
        this.networkIdentifyMap = networkIdentifyMap;
    }

    public int getCurrentIdentity() {
        return currentIdentity;
    }

    public void setCurrentIdentity(int currentIdentity) {
        this.currentIdentity = currentIdentity;
    }

    /**
     * Returns the same avatarUrl field as getAvatarUrl. It has no setter of its own, so
     * setAvatarUrl changes both.
     */
    public String getAvatar_url() {
        return avatarUrl;
    }
}
