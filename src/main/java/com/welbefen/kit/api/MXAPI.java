/*
 * Forwards the host's calls for chats, person info and server requests to one MXInternalService,
 * and starts the kit's screens for sharing and for picking phone contacts. getInstance builds one
 * shared instance, creating the kit and the service on first use, and on later calls swaps the
 * newest Context into both. Every screen-starting method goes through start, which adds the
 * new-task flag when the Context is not an Activity. Image and text shares hand their payload to
 * AccountManager before the target screen opens, so the intent carries only a type code.
 */
package com.welbefen.kit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.api.bean.MXCurrentUser;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.api.callback.AddressContactsCallback;
import com.welbefen.kit.api.callback.MXApiCallback;
import com.welbefen.kit.api.callback.MXJsonCallBack;
import com.welbefen.kit.api.callback.MXRequestCallBack;
import com.welbefen.kit.api.callback.UserCallback;
import com.welbefen.kit.api.internal.App2AppBlankActivity;
import com.welbefen.kit.api.internal.MXCallbackHost;
import com.welbefen.kit.api.internal.MXInternalService;
import com.welbefen.kit.internal.circle.NewMessageTextActivity;
import com.welbefen.kit.internal.common.bean.im.ConversationGraph;
import com.welbefen.kit.internal.im.ConversationSelecterActivity;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The kit's public API for the host and the web plug-ins: chats, person info, server requests,
 * sharing into chats or the work circle, picking phone contacts.
 */
public class MXAPI {

    private static MXAPI instance;
    private final MXInternalService service;
    /**
     * Not final, because each getInstance call replaces it; it holds the Context passed most
     * recently.
     */
    private Context context;

    private MXAPI(Context context) {
        this.context = context;
        // MXKit.create runs only when the first instance is built; later getInstance calls skip
        // it.
        MXKit.create(context);
        this.service = new MXInternalService(context);
    }

    public static synchronized MXAPI getInstance(Context context) {
        if (instance == null) {
            instance = new MXAPI(context);
        } else {
            instance.context = context;
            instance.service.setContext(context);
        }
        return instance;
    }

    public MXCurrentUser currentUser() {
        return service.getCurrentUser();
    }

    public void chat(String[] loginNames, MXApiCallback callback) {
        service.chat(loginNames, callback);
    }

    public void createGraph(Activity activity, ConversationGraph graph, String[] loginNames) {
        service.createGraph(activity, graph, loginNames);
    }

    public void personInfo(String loginName, MXJsonCallBack callback) {
        service.personInfo(loginName, callback);
    }

    public void personInfo(String loginName, UserCallback callback) {
        service.personInfo(loginName, callback);
    }

    public void viewPersonInfo(String loginName) {
        service.viewPersonInfo(loginName);
    }

    public void invokeRequest(String method, String url, List<? extends NameValuePair> params, TreeMap<String, String> headers,
                              List<String> imagePaths, MXRequestCallBack callback) {
        // Copying into a new ArrayList turns a list of any NameValuePair subtype into the
        // List<NameValuePair> the service takes; null stays null.
        List<NameValuePair> p = params == null ? null : new ArrayList<NameValuePair>(params);
        service.invokeRequest(method, url, p, headers, imagePaths, callback);
    }

    private void start(Context c, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a Context that is not
        // an Activity, such as an application Context.
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
    }

    /** Picks contacts of the phone's address book; the callback gets them. */
    public void selectAddressContacts(Context c, String title, AddressContactsCallback callback) {
        Intent intent = new Intent(c, App2AppBlankActivity.class);
        intent.putExtra("app2appType", 103);
        // A callback object cannot go into an intent, so it is parked in MXCallbackHost under a
        // nanoTime-based key and only the key is sent. It stays there until popped with that key.
        intent.putExtra("callbackKey", MXCallbackHost.getInstance().putCallback(callback));
        intent.putExtra("mxinterface_select_address_title", title);
        start(c, intent);
    }

    public void shareToChat(Context c, ShareLink link) {
        Intent intent = new Intent(c, App2AppBlankActivity.class);
        // Link shares use the same blank activity as the contact picker, told apart by
        // app2appType. The ShareLink goes in as a Serializable extra.
        intent.putExtra("app2appType", 101);
        intent.putExtra("SHARE_LINK", link);
        start(c, intent);
    }

    public void shareToCircle(Context c, ShareLink link) {
        Intent intent = new Intent(c, App2AppBlankActivity.class);
        intent.putExtra("app2appType", 102);
        intent.putExtra("SHARE_LINK", link);
        start(c, intent);
    }

    /** Shares a text (type 0), one picture (1) or pictures (2) into a chat picked by the user. */
    private void shareIntoChat(Context c, Object data, int type) {
        // The payload travels through AccountManager rather than the intent; only the type code
        // goes in the extra.
        AccountManager.getInstance().setShareData(data);
        Intent intent = new Intent(c, ConversationSelecterActivity.class);
        intent.putExtra("app2app_data_type", type);
        start(c, intent);
    }

    private void shareIntoCircle(Context c, Object data, int type) {
        AccountManager.getInstance().setShareData(data);
        Intent intent = new Intent(c, NewMessageTextActivity.class);
        intent.putExtra("app2app_data_type", type);
        start(c, intent);
    }

    public void shareImageToChat(Context c, Uri uri) {
        shareIntoChat(c, uri, 1);
    }

    public void shareImagesToChat(Context c, List<Uri> uris) {
        shareIntoChat(c, uris, 2);
    }

    public void shareImageToCircle(Context c, Uri uri) {
        shareIntoCircle(c, uri, 1);
    }

    public void shareImagesToCircle(Context c, List<Uri> uris) {
        shareIntoCircle(c, uris, 2);
    }

    public void shareTextToChat(Context c, String text) {
        shareIntoChat(c, text, 0);
    }
}
