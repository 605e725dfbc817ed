/*
 * Serializable description of one app entry, whose identity is its app_id alone. equals and
 * hashCode both read only app_id, so two entries with the same app_id but different names,
 * versions or order are equal and collapse to one in a HashSet. The avatar getter resolves
 * relative paths against the server host from MXKit's configuration.
 */
package com.welbefen.kit.internal.common.bean.appstore;

import android.text.TextUtils;

import com.welbefen.kit.MXKit;

import java.io.Serializable;

public class AppInfo implements Serializable {

	private static final long serialVersionUID = -8157224198218252741L;
	private int id;
	private String name;
	private String description;
	private int type;
	private String avatar_url;
	private String url;
	private boolean is_default_install;
	private int network_id;
	private String package_name;
	private String version;
	private int version_code;
	private String upgrade_info_url;
	private String android_launcher;
	private String app_id;
	private boolean show_in_flipper;
	private int current_user_id;
	private int app_order;
	private int oid;

	@Override
	public boolean equals(Object o) {
		// Only the argument's app_id is checked for emptiness: an argument whose app_id is null or
		// empty never equals anything, even an instance with the same empty id, so such entries
		// all stay distinct in sets.
		AppInfo appInfo = (AppInfo) o;
		if (TextUtils.isEmpty(appInfo.getApp_id())) {
			return false;
		}
		return appInfo.getApp_id().equals(this.getApp_id());
	}

	@Override
	public int hashCode() {
		// Agrees with equals by hashing only app_id; a null id hashes to 0, the same as an empty
		// string.
		return app_id == null ? 0 : app_id.hashCode();
	}

	public String getAndroid_launcher() {
		return android_launcher;
	}

	public String getApp_id() {
		return app_id;
	}

	public int getApp_order() {
		return app_order;
	}

	public String getAvatar_url() {
		if (avatar_url != null && !"".equals(avatar_url)) {
			if (avatar_url.startsWith("http")) {
				return avatar_url;
			}

			return MXKit.getInstance().getKitConfiguration().getServerHost() + avatar_url;
		}

		return avatar_url;
	}

	public int getCurrent_user_id() {
		return current_user_id;
	}

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getNetwork_id() {
		return network_id;
	}

	public int getOid() {
		return oid;
	}

	public String getPackage_name() {
		return package_name;
	}

	public int getType() {
		return type;
	}

	public String getUpgrade_info_url() {
		return upgrade_info_url;
	}

	public String getUrl() {
		return url;
	}

	public String getVersion() {
		return version;
	}

	public int getVersion_code() {
		return version_code;
	}

	public boolean isIs_default_install() {
		return is_default_install;
	}

	public boolean isShow_in_flipper() {
		return show_in_flipper;
	}

	public void setAndroid_launcher(String android_launcher) {
		this.android_launcher = android_launcher;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public void setApp_order(int app_order) {
		this.app_order = app_order;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public void setCurrent_user_id(int current_user_id) {
		this.current_user_id = current_user_id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIs_default_install(boolean is_default_install) {
		this.is_default_install = is_default_install;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNetwork_id(int network_id) {
		this.network_id = network_id;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public void setShow_in_flipper(boolean show_in_flipper) {
		this.show_in_flipper = show_in_flipper;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpgrade_info_url(String upgrade_info_url) {
		this.upgrade_info_url = upgrade_info_url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVersion_code(int version_code) {
		this.version_code = version_code;
	}
}
