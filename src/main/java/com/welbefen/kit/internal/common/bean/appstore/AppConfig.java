/*
 * Serializable holder of three hide flags and a launcher with its parameters. The flags default to
 * false, so a fresh instance hides nothing. The launcher strings start null until set.
 */
package com.welbefen.kit.internal.common.bean.appstore;

import java.io.Serializable;

public class AppConfig implements Serializable {
	private static final long serialVersionUID = -3559057555239027694L;
	/**
	 * Field initializers run on deserialization too only for non-serializable superclasses, so
	 * these defaults apply to new instances, while deserialized ones take the stored values.
	 */
	private boolean hideToolbar = false;
	private boolean hideWebViewTitle = false;
	private boolean hideOptionMenu = false;
	private String launcher;
	private String launcher_params;

	public AppConfig() {
	}

	public String getLauncher() {
		return launcher;
	}

	public String getLauncher_params() {
		return launcher_params;
	}

	public boolean isHideOptionMenu() {
		return hideOptionMenu;
	}

	public boolean isHideToolbar() {
		return hideToolbar;
	}

	public boolean isHideWebViewTitle() {
		return hideWebViewTitle;
	}

	public void setHideOptionMenu(boolean hideOptionMenu) {
		this.hideOptionMenu = hideOptionMenu;
	}

	public void setHideToolbar(boolean hideToolbar) {
		this.hideToolbar = hideToolbar;
	}

	public void setHideWebViewTitle(boolean hideWebViewTitle) {
		this.hideWebViewTitle = hideWebViewTitle;
	}

	public void setLauncher(String launcher) {
		this.launcher = launcher;
	}

	public void setLauncher_params(String launcher_params) {
		this.launcher_params = launcher_params;
	}
}
