/*
 * Handles page-level Cordova actions: opening a URL, fetching the app menu over the network, and
 * two menu actions that are accepted without doing anything. getAppMenu passes its first argument
 * object to executeRequest. executeRequest shows a progress dialog and sends a GetAppMenuRequest
 * through NetWork. On the UI thread it then dismisses the dialog and, on success, returns the
 * response text to JavaScript.
 */
package com.velnevik.icolleague2.browser.plugins;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velnevik.icolleague2.browser.activity.WebActivity;
import com.velnevik.icolleague2.cmp.appstore.service.request.GetAppMenuRequest;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;

import okhttp3.Response;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagePlugin extends CordovaPlugin {
	public static final String TAG = "PagePlugin";

	@Override
	public boolean execute(String action, String options,
                           CallbackContext callbackContext) throws JSONException {
		if ("openpage".equals(action)) {
			JSONArray jsArray = new JSONArray(options);
			String url = jsArray.get(0).toString();
			if(!TextUtils.isEmpty(url)) {
				Activity activity = cordova.getActivity();
				// Inside a WebActivity the URL opens in a new WebActivity under the extra
				// "OA_URL". In any other activity it replaces the page in this plugin's web view.
				// Empty URLs do nothing, and no reply is sent either way.
				if(activity instanceof WebActivity) {
					Intent intent = new Intent(activity, WebActivity.class);
					intent.putExtra("OA_URL", url);
					activity.startActivity(intent);
				} else {
					webView.loadUrlIntoView(url, true);
				}
			}
			return true;
		} else if ("showMenu".equals(action)) {
			return true;
		} else if ("hiddleMenu".equals(action)) {
			return true;
		}
		else if ("getAppMenu".equals(action)) {
			if (!TextUtils.isEmpty(options)) {
				try {
					JSONArray jsArray = new JSONArray(options);
					executeRequest(callbackContext, jsArray.getJSONObject(0));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return true;
		}
		return false;
	}

	private void executeRequest(final CallbackContext context,JSONObject obj) {
		DialogUtil.getInstance().showProgressDialog(cordova.getActivity());
		GetAppMenuRequest request = new GetAppMenuRequest(obj);
		request.setWebCallBack(context);
		NetWork.getInstance().sendRequest(request, new NetWorkCallback() {

			@Override
			public void success(final String successMessage, final Response response,
					Object... args) {
				cordova.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							DialogUtil.getInstance().cancelProgressDialog();
							context.success(successMessage);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			public void fail(final int statuCode, final String statuMessage, Object... args) {
				// Failure only dismisses the dialog; this callback sends nothing to context.
				cordova.getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						DialogUtil.getInstance().cancelProgressDialog();
					}
				});

			}
		});
	}
}
