/*
 * Hosts the app center grid view and connects it to the shared app center manager and the current
 * account. onCreate takes the manager, inflates the layout, installs any header view the manager
 * supplies and starts the grid's broadcast monitor, which onDestroy stops. onResume hands the grid
 * and a network-switch listener to the manager, then reloads from the server if the identity's
 * network changed and from local data otherwise. onPause ends editing and withdraws both.
 */
package com.welbefen.kit.ui.appcenter;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;

public class MXAppCenterActivity extends BaseActivity {

	private MXAppCenterView appView = null;
	private AppCenterManager appCenterManager;
	private RelativeLayout headerContainer;
	/**
	 * Network id of the identity last loaded; onResume compares it with the account's id to choose
	 * between a full reload and a local load.
	 */
	private int currentNetId = 0;
	private UserAccount currentUserInfo;

	private void initView() {
		setContentView(R.layout.mx_tab_app_center);
		this.appView = (MXAppCenterView) this.findViewById(R.id.app_center_view);
		this.headerContainer = (RelativeLayout) this.findViewById(R.id.view_header);
		// The manager's header view, if it supplies one, replaces whatever the header container
		// holds, at full width.
		View headerView = appCenterManager.getHeaderView();
		if (null != headerView) {
			headerContainer.removeAllViews();
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			headerContainer.addView(headerView, params);
		}
	}

	/**
	 * The netId argument is not read. The id is taken from the account's current identity and
	 * stored, and the grid then reloads with a server request; nothing happens when there is no
	 * identity.
	 */
	protected void netWorkChange(int netId) {
		currentUserInfo = AccountManager.getInstance().getCurrentUser();
		if (null != currentUserInfo && null != currentUserInfo.getCurrentIdentity()) {
			currentNetId = currentUserInfo.getCurrentIdentity().getNetwork_id();
			appView.reLoad();
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.appCenterManager = MXUIEngine.getInstance().getAppCenterManager();
		currentUserInfo = AccountManager.getInstance().getCurrentUser();
		currentNetId = currentUserInfo.getCurrentIdentity().getNetwork_id();
		this.initView();
		appView.enableAppChangeMonitor();
	}

	@Override
	protected void onDestroy() {
		appView.disableAppChangeMonitor();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back is handled only by the manager's listener; without one, false is returned
				// and super.onKeyDown is not called.
				AppCenterManager.HomeScreenBackListener backListener = appCenterManager.getBackListener();
				if (null != backListener) {
					flag = backListener.onBack(this);
				}
				break;

			default:
				flag = super.onKeyDown(keyCode, event);
				break;
		}
		return flag;
	}

	//控制edit_mode
	@Override
	protected void onPause() {
		// Leaving the screen ends any edit session, which saves a dragged order before the manager
		// lets go of the view.
		appView.endEdit();
		if (appCenterManager != null) {
			appCenterManager.clearAppView();
			appCenterManager.setNetworkSwitchListener(null);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (appCenterManager != null) {
			appCenterManager.setAppView(appView);
			appCenterManager.setNetworkSwitchListener(new MXUIEngine.NetworkSwitchListener() {
				@Override
				public void switchNetwork(int netId) {
					netWorkChange(netId);
				}
			});
		}

		currentUserInfo = AccountManager.getInstance().getCurrentUser();
		if (null != currentUserInfo && null != currentUserInfo.getCurrentIdentity()) {
			if (currentNetId != currentUserInfo.getCurrentIdentity().getNetwork_id()) {
				netWorkChange(currentNetId);
			} else {
				appView.loadData(false);
			}
		}
	}
}
