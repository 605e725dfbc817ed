/*
 * Holds the signed-in account's profile fields plus its multi-network state: the joined networks,
 * the identity map, the map from network to identity key and the identity in use. The collections
 * start empty, and their getters hand out the live objects, so code that edits a returned map or
 * list edits the account directly. Avatar reads apply the same server-host prefixing as the group
 * and person beans. A dirty flag is kept alongside with no logic of its own.
 */
package com.welbefen.kit.internal.common.bean;

import com.welbefen.kit.MXKit;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in account: its identities (one per network, keyed by identity id), the network to identity map and the identity in use.
 */
public class UserAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    private int account_id;
    private int id;
    private String name;
    private String login_name;
    private String email;
    private String mobile;
    private String avatar_url;
    private int network_id;
    private String network_name;
    private String dept_name;
    private int dept_id;
    private String dept_code;
    /**
     * An int id kept apart from currentIdentity; nothing here keeps the two in step.
     */
    private int mainIdentityID;
    /**
     * Never null on a new instance; setJoined_networks replaces the list reference rather than
     * copying it.
     */
    private List<WBNetworkPO> joined_networks = new ArrayList<WBNetworkPO>();
    /**
     * Keyed by String, so an int identity id must be turned into a string before lookup.
     */
    private Map<String, UserIdentity> identityMap = new HashMap<String, UserIdentity>();
    /**
     * Both keys and values are strings; nothing here checks that a value is present as a key in
     * identityMap.
     */
    private Map<String, String> networkIdentifyMap = new HashMap<String, String>();
    /**
     * Null until set, and not derived from identityMap or mainIdentityID.
     */
    private UserIdentity currentIdentity;
    /**
     * A plain flag: no other setter in this class touches it, so changing fields leaves it as it
     * was.
     */
    private boolean dirty;

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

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

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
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


    public String getAvatar_url() {
        // Null, empty and values starting with "http" are returned as stored; any other value gets
        // the server host prepended, with File.separator inserted when the path lacks a leading
        // one, e.g. "a/1.png" with host H gives H + separator + "a/1.png".
        if (avatar_url != null && !"".equals(avatar_url) && !avatar_url.startsWith("http")) {
            if (!avatar_url.startsWith(File.separator)) {
                return MXKit.getInstance().getKitConfiguration().getServerHost() + File.separator + avatar_url;
            }
            return MXKit.getInstance().getKitConfiguration().getServerHost() + avatar_url;
        }
        return avatar_url;
    }

    /**
     * Raw stored value, without the host prefix.
     */
    public String getAvatar_urlForDB() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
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

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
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

    public int getMainIdentityID() {
        return mainIdentityID;
    }

    public void setMainIdentityID(int mainIdentityID) {
        this.mainIdentityID = mainIdentityID;
    }

    public List<WBNetworkPO> getJoined_networks() {
        return joined_networks;
    }

    public void setJoined_networks(List<WBNetworkPO> joined_networks) {
        this.joined_networks = joined_networks;
    }

    public Map<String, UserIdentity> getIdentityMap() {
        return identityMap;
    }

    public void setIdentityMap(Map<String, UserIdentity> identityMap) {
        this.identityMap = identityMap;
    }

    public Map<String, String> getNetworkIdentifyMap() {
        return networkIdentifyMap;
    }

    public void setNetworkIdentifyMap(Map<String, String> networkIdentifyMap) {
        this.networkIdentifyMap = networkIdentifyMap;
    }

    public UserIdentity getCurrentIdentity() {
        return currentIdentity;
    }

    public void setCurrentIdentity(UserIdentity currentIdentity) {
        this.currentIdentity = currentIdentity;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Writes the same avatar_url field as setAvatar_url, so the two setters are interchangeable.
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatar_url = avatarUrl;
    }

    /**
     * Writes the same login_name field as setLogin_name.
     */
    public void setLoginName(String loginName) {
        this.login_name = loginName;
    }
}
