/*
 * Serializable record of one user's profile, network, department and group membership. Most
 * accessors return the stored field as is, but the avatar getter joins the stored path to the
 * server host from MXKit's configuration. getCurrentGroup first checks this user's joined_groups
 * and only then reads the group from AccountManager's group map. The list fields start empty, but
 * their setters accept any list, null included.
 */
package com.welbefen.kit.internal.common.bean;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.AccountManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserIdentity implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -6183012015959670949L;

	private int id;
	private String area_code;
	private String name;
	private String type;
	private int network_id;
	private String network_name;
	private boolean external_network;
	private String avatar_url;
	private boolean home_user;
	private boolean admin;
	private String dept_name;
	private int dept_id;
	private String dept_code;
	private int following_feed_unseen_count;
	/**
	 * Holds group ids as strings, and getCurrentGroup matches them against String.valueOf(oid), so
	 * ids must be stored in plain decimal form: "42" matches oid 42 but "042" does not.
	 */
	private List<String> joined_groups = new ArrayList<String>();

	/**
	 * These lists start empty so their getters return a non-null list until a setter replaces it.
	 */
	private List<UserGroupCategory> displayGroupCategories = new ArrayList<UserGroupCategory>();
	private List<String> displayGroups = new ArrayList<String>();

	/**
	 * Package-private with no accessor in this class, so only code in the same package reads or
	 * replaces it.
	 */
	List<ConversationMenuInfo> conversationMenuInfoList = new ArrayList<ConversationMenuInfo>();
	
	/**
	 * @return the area_code
	 */
	public String getArea_code() {
		return area_code;
	}

	public String getAvatar_url() {
		if (avatar_url != null && !"".equals(avatar_url)) {
			if (!avatar_url.startsWith(File.separator)) {
				return MXKit.getInstance().getKitConfiguration().getServerHost() + File.separator + avatar_url;
			}
			return MXKit.getInstance().getKitConfiguration().getServerHost() + avatar_url;
		}
		return null;
	}

	/**
	 * Returns the raw stored path with no host. Writing this value back through setAvatar_url
	 * keeps it as it was, whereas passing getAvatar_url's result back would add the host a second
	 * time.
	 */
	public String getAvatar_urlForDB() {
		return this.avatar_url;
	}

	/**
	 * Returns null for a null or empty joined_groups list, and for an oid this user has not
	 * joined, even when the group map holds that id. Only then is the map consulted, and its
	 * lookup can still yield null.
	 */
	public GroupPO getCurrentGroup(int oid) {
		if (joined_groups == null || joined_groups.isEmpty()) {
			return null;
		}

		if (joined_groups.contains(String.valueOf(oid))) {
			return AccountManager.getInstance().getGroupMap().get(String.valueOf(oid));
		}

		return null;
	}

	/**
	 * @return the dept_code
	 */
	public String getDept_code() {
		return dept_code;
	}

	/**
	 * @return the dept_id
	 */
	public int getDept_id() {
		return dept_id;
	}

	/**
	 * @return the dept_name
	 */
	public String getDept_name() {
		return dept_name;
	}

	public List<UserGroupCategory> getDisplayGroupCategories() {
		return displayGroupCategories;
	}

	public List<String> getDisplayGroups() {
		return displayGroups;
	}

	public int getFollowing_feed_unseen_count() {
		return following_feed_unseen_count;
	}

	public int getId() {
		return id;
	}

	public List<String> getJoined_groups() {
		return joined_groups;
	}

	public String getName() {
		return name;
	}

	public int getNetwork_id() {
		return network_id;
	}

	public String getNetwork_name() {
		return network_name;
	}

	public String getType() {
		return type;
	}

	public boolean isAdmin() {
		return admin;
	}

	public boolean isExternal_network() {
		return external_network;
	}

	public boolean isHome_user() {
		return home_user;
	}

	/**
	 * @param area_code
	 *            the area_code to set
	 */
	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	/**
	 * @param dept_code
	 *            the dept_code to set
	 */
	public void setDept_code(String dept_code) {
		this.dept_code = dept_code;
	}

	/**
	 * @param dept_id
	 *            the dept_id to set
	 */
	public void setDept_id(int dept_id) {
		this.dept_id = dept_id;
	}

	/**
	 * @param dept_name
	 *            the dept_name to set
	 */
	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public void setDisplayGroupCategories(List<UserGroupCategory> displayGroupCategories) {
		this.displayGroupCategories = displayGroupCategories;
	}

	public void setDisplayGroups(List<String> displayGroups) {
		this.displayGroups = displayGroups;
	}

	public void setExternal_network(boolean external_network) {
		this.external_network = external_network;
	}

	public void setFollowing_feed_unseen_count(int following_feed_unseen_count) {
		this.following_feed_unseen_count = following_feed_unseen_count;
	}

	public void setHome_user(boolean home_user) {
		this.home_user = home_user;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setJoined_groups(List<String> joined_groups) {
		this.joined_groups = joined_groups;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNetwork_id(int network_id) {
		this.network_id = network_id;
	}

	public void setNetwork_name(String network_name) {
		this.network_name = network_name;
	}

	public void setType(String type) {
		this.type = type;
	}

}
