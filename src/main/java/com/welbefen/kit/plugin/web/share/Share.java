/*
 * Handles shareToChat and shareToCircle calls from a web page by packing the page's JSON into a
 * ShareLink and passing it to MXAPI. When a page finishes loading it also registers a share-click
 * listener on the WebManager, so the native share buttons call the page's MXShare.shareToChat() or
 * MXShare.shareToCircle(), which in turn call back into execute.
 */
package com.welbefen.kit.plugin.web.share;

import android.text.TextUtils;

import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.ui.web.WebManager;

import org.apache.cordova.CordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class Share extends org.apache.cordova.CordovaPlugin {

  @Override
  public boolean execute(String action, org.json.JSONArray arg1, final org.apache.cordova.CallbackContext callbackContext) throws JSONException {

    boolean isActionValid = false;

    if (TextUtils.isEmpty(action)) {
    } else {
      if (action.equals("shareToChat") || action.equals("shareToCircle")) {
        // The first argument must be a JSON object or getJSONObject throws; optString turns any
        // missing key into an empty string.
        JSONObject json = arg1.getJSONObject(0);
        String title = json.optString("title");
        String imageUrl = json.optString("image_url");
        String url = json.optString("url");
        String appUrl = json.optString("app_url");
        String description = json.optString("description");
        String source_id = json.optString("source_id");
        String source_type = json.optString("source_type");
        // Set before the share call; callbackContext is never answered, so the page gets no
        // success or error from this plugin.
        isActionValid = true;
        ShareLink shareLink = new ShareLink();
        shareLink.setTitle(title);
        shareLink.setThumbnail(imageUrl);
        shareLink.setUrl(url);
        shareLink.setAppUrl(appUrl);
        shareLink.setDesc(description);
        shareLink.setSource_id(source_id);
        shareLink.setSource_type(source_type);
        if (action.equals("shareToChat")) {
          MXAPI.getInstance(cordova.getActivity().getBaseContext()).shareToChat(cordova.getActivity(), shareLink);
        } else {
          MXAPI.getInstance(cordova.getActivity().getBaseContext()).shareToCircle(cordova.getActivity(), shareLink);
        }
      }
    }
    return isActionValid;
  }

  @Override
  public Object onMessage(String id, Object data) {

    if ("onPageStarted".equals(id)) {

    }
    if ("onPageFinished".equals(id)) {
      // Registered again after every finished page, so the native buttons talk to this plugin's
      // current activity.
      initShareClickListener();
    }

    return super.onMessage(id, data);
  }

  private void initShareClickListener() {
    MXUIEngine.getInstance().getWebManager().setOnShareClickListener(new WebManager.OnShareClickListener() {
      @Override
      public void onShareToChatClick() {
        ((CordovaActivity) cordova.getActivity()).sendJavascript("MXShare.shareToChat()");
      }

      @Override
      public void onShareToCircleClick() {
        ((CordovaActivity) cordova.getActivity()).sendJavascript("MXShare.shareToCircle()");
      }
    });
  }

}
