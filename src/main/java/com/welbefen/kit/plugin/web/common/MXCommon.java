/*
 * Native side of a Cordova bridge that gives web pages account data, the server address,
 * downloads, user lookups and generic HTTP requests, and points remote pages at the bundled
 * Cordova scripts. execute dispatches on the action name; several branches answer through the
 * CallbackContext from API callbacks after execute has already returned true. A download opens the
 * finished file, or, for a duplicate, shows a dialog offering the saved copy or a fresh download,
 * switching to the UI thread first. After each page finishes, onMessage injects a check script
 * whose http URL remapUri redirects to the assets. remapUri also rewrites cordova.js and plugin
 * URLs using the keyWords prefix it records.
 */
package com.welbefen.kit.plugin.web.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.callback.MXJsonCallBack;
import com.welbefen.kit.api.callback.MXRequestCallBack;
import com.welbefen.kit.FileDownloader;
import com.welbefen.kit.FileOpener;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.FileUtils;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.AppCenterService;
import com.welbefen.kit.SessionChecker;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserIdentity;
import com.welbefen.kit.internal.common.bean.UserToken;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MXCommon extends CordovaPlugin {
    /**
     * Prefix of the last cordova.js URL seen, up to but excluding the file name; it is null until
     * remapUri meets such a URL, and while it is null plugin URLs are not rewritten.
     */
    private String keyWords;

    private void downloadFile(final String url) {
        // The WebView's cookies for this URL are passed to the downloader alongside the URL.
        String cookies = CookieManager.getInstance().getCookie(url);

        final FileDownloader downloadHelper = new FileDownloader(this.cordova.getActivity().getBaseContext(), url, cookies);
        downloadHelper.setDownloadListener(new FileDownloader.DownloadListener() {
            @Override
            public void onComplete(final File downloaded_file) {
                // Both listener callbacks move to the UI thread, which showing the dialog
                // requires.
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openFile(url, downloaded_file);
                    }
                });

            }

            @Override
            public void onDuplicate(final FilePO file, final File savedFile) {
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDownloadWarigDialog(downloadHelper, file, savedFile);
                    }
                });

            }
        });
        // Downloading starts only after the listener is set, so no completion or duplicate event
        // can arrive without a handler.
        downloadHelper.startDownload();
    }

    private void injectRemoteCordovaJSLibCheck() {
        ((CordovaActivity) this.cordova.getActivity()).loadUrl("javascript:(function() { var script=document.createElement('script');  script.setAttribute('type','text/javascript');  script.setAttribute('src', 'http://android_asset/appstore/plugin/core/www/cordovacheck.js'); document.body.appendChild(script);})();");
    }

    private void injectRemoteCordovaJSLibForKitKat() {
        ((CordovaActivity) this.cordova.getActivity()).loadUrl("javascript:(function() { var script=document.createElement('script');  script.setAttribute('type','text/javascript');  script.setAttribute('src', 'file:///android_asset/appstore/plugin/core/www/cordova.js'); document.body.appendChild(script);})();");
    }

    private void openFile(String url, File downloaded_file) {
        // The MIME type is first guessed from the saved file's name.
        String downloadFileMimeType = URLConnection.guessContentTypeFromName(downloaded_file.getAbsolutePath());
        String fileName;
        String ext = null;
        // If that guess is empty and the URL contains a dot, the type is guessed from the URL
        // instead, so a saved path with no known extension can still take the type of a URL ending
        // in "report.pdf".
        if (TextUtils.isEmpty(downloadFileMimeType) && url.contains(".")) {
            ext = url.substring(url.lastIndexOf(".") + 1, url.length());
            downloadFileMimeType = URLConnection.guessContentTypeFromName(url);
            // In both branches fileName comes from FileUtils.getFileNameByMimeType with the chosen
            // type, not from the URL.
            fileName = FileUtils.getFileNameByMimeType(downloadFileMimeType);
        } else {
            fileName = FileUtils.getFileNameByMimeType(downloadFileMimeType);
        }
        FileOpener fileOpener = new FileOpener(this.cordova.getActivity().getBaseContext());
        // The file is opened by its absolute path with the guessed type, which stays null if
        // neither guess succeeded.
        fileOpener.open(downloaded_file.getAbsolutePath(), fileName, downloadFileMimeType, this.cordova.getActivity().getBaseContext());
    }

    private void showDownloadWarigDialog(final FileDownloader downloadHelper, final FilePO dupFile, final File existFile) {
        // The builder gets the activity rather than the base context because a dialog needs an
        // activity window.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.cordova.getActivity());
        builder.setTitle(this.cordova.getActivity().getBaseContext().getResources().getString(com.welbefen.kit.R.string.mx_system_tip));
        builder.setMessage("您曾经下载过此文件,是否直接打开?");
        builder.setPositiveButton(com.welbefen.kit.R.string.mx_open, new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Opens the copy already on disk, passing the download URL stored with the
                // duplicate record for the type fallback in openFile.
                openFile(dupFile.getDownload_url(), existFile);

            }
        });
        builder.setNegativeButton(com.welbefen.kit.R.string.mx_redownload, new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                // Downloads the same file again through the same helper.
                downloadHelper.redownload();
            }
        });
        builder.create().show();
    }


    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        if (TextUtils.isEmpty(action)) {
            return false;
        }

        boolean responseOK = false;
        if (action.equals("getSSOToken")) {
            // args[0] is the app id. A token cached for this user and app is returned at once;
            // otherwise it is fetched and sent back later from the callback.
            String appId = args.getString(0);
            UserAccount account = AccountManager.getInstance().getUserAccount();
            if (account == null || account.getCurrentIdentity() == null) {
                // Reported as an error to the page, but execute still returns true because the
                // action was recognised.
                callbackContext.error("无法获取当前用户!");
                return true;
            }
            int userId = account.getCurrentIdentity().getId();
            String ssoToken = AccountManager.getInstance().getSSOToken(userId, appId);
            if (!TextUtils.isEmpty(ssoToken)) {
                callbackContext.success(ssoToken);
            } else {
                AppCenterService appCenterService = new AppCenterService();
                appCenterService.fetchSSOToken(appId,
                        new ApiCallback(cordova.getActivity().getBaseContext()) {
                            @Override
                            public void success(Object object) {
                                // The fetched result is cast to String, and a null or empty token
                                // is sent back as an error.
                                String token = (String) object;
                                if (!TextUtils.isEmpty(token)) {
                                    callbackContext.success(token);
                                } else {
                                    callbackContext.error("获取失败!");
                                }
                            }

                            @Override
                            public void failure(MXError error) {
                                // The base class's failure handling runs before the page receives
                                // the error.
                                super.failure(error);
                                callbackContext.error("获取失败!");
                            }
                        });
            }
            // Returns before any fetch finishes; the callback context answers later.
            return true;
        } else if (action.equals("getCurrentUser")) {
            UserAccount account = AccountManager.getInstance().getUserAccount();
            if (account == null || account.getCurrentIdentity() == null) {
                callbackContext.error("无法获取当前用户!");
                return true;
            }
            UserIdentity currentIdentity = account.getCurrentIdentity();
            // The id, name, avatar and department fields come from the current identity, while
            // email and login_name come from the account.
            JSONObject user = new JSONObject();
            user.put("id", currentIdentity.getId());
            user.put("email", account.getEmail());
            user.put("name", currentIdentity.getName());
            user.put("login_name", account.getLogin_name());
            user.put("avatar_url", currentIdentity.getAvatar_url());
            user.put("dept_id", currentIdentity.getDept_id());
            user.put("dept_code", currentIdentity.getDept_code());
            user.put("dept_name", currentIdentity.getDept_name());
            callbackContext.success(user);
            return true;
        } else if (action.equals("getServerUrl")) {
            // The server host from the kit configuration is returned as a plain string.
            callbackContext.success(MXKit.getInstance().getKitConfiguration().getServerHost());
            responseOK = true;
        } else if (action.equals("download")) {
            String url = args.getString(0);
            // Starts the download-then-open flow in downloadFile.
            downloadFile(url);
            responseOK = true;
        } else if (action.equals("getPersonInfo")) {
            String user_id = args.getString(0);
            MXAPI api = MXAPI.getInstance(this.cordova.getActivity().getBaseContext());
            api.personInfo(user_id, new MXJsonCallBack() {
                @Override
                public void onFail(MXError error) {
                    callbackContext.error("获取用户信息失败!");
                }

                @Override
                public void onLoading() {

                }

                @Override
                public void onResult(String result) {
                    // The response text is parsed and reserialised with fastjson before it is
                    // sent, so the page receives JSON text.
                    com.alibaba.fastjson.JSONObject userJson = com.alibaba.fastjson.JSONObject.parseObject(result);
                    callbackContext.success(userJson.toJSONString());
                }

                @Override
                public void onSuccess() {

                }
            });
            return true;
        } else if (action.equals("viewPersonInfo")) {
            String user_id = args.getString(0);
            MXAPI api = MXAPI.getInstance(this.cordova.getActivity().getBaseContext());
            // Showing the person is left to MXAPI.
            api.viewPersonInfo(user_id);
            return true;
        } else if (action.equals("api")) {
            // args[0] carries method, url, params and headers, where params and headers are
            // query-style strings.
            JSONObject param = args.getJSONObject(0);
            if (param != null) {
                String method = param.optString("method");
                String apiUrl = param.optString("url");
                String params = param.optString("params");
                String headers = param.optString("headers");
                List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
                if (params != null && !"".equals(params)) {
                    // Params such as "a=1&b=x%20y" become the pairs (a,"1") and (b,"x y"). A piece
                    // like "k" or "k=a=b" does not split into exactly two parts and is dropped, as
                    // is a piece with an empty name.
                    String[] paramsArray = params.split("&");
                    for (String param1 : paramsArray) {
                        String[] values = param1.split("=");
                        if (values.length == 2) {
                            if (values[0] != null && !"".equals(values[0])) {
                                try {
                                    paramList.add(new BasicNameValuePair(values[0], URLDecoder.decode(values[1], "UTF-8")));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Headers are parsed the same way into a sorted map, where a repeated name keeps
                // its last value; the map stays null when no header is valid.
                TreeMap<String, String> headersMap = null;
                if (headers != null && !"".equals(headers)) {
                    String[] headersArry = headers.split("&");
                    for (String header : headersArry) {
                        String[] values = header.split("=");
                        if (values.length == 2) {
                            if (values[0] != null && !"".equals(values[0])) {
                                if (headersMap == null) {
                                    headersMap = new TreeMap<String, String>();
                                }
                                try {
                                    headersMap.put(values[0], URLDecoder.decode(values[1], "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // The request goes out only when method and url are both non-empty; the method is
                // upper-cased, so "get" becomes "GET".
                if (method != null && !"".equals(method) && apiUrl != null && !"".equals(apiUrl)) {
                    MXAPI api = MXAPI.getInstance(this.cordova.getActivity().getBaseContext());
                    api.invokeRequest(method.toUpperCase(), apiUrl, paramList, headersMap, null, new MXRequestCallBack(cordova.getActivity().getBaseContext()) {

                        @Override
                        public void onFailure(MXError error) {
                            callbackContext.error("请求失败!");
                        }

                        @Override
                        public void onSuccess(String result) {
                            // A successful body is reparsed with fastjson and sent back as JSON
                            // text.
                            com.alibaba.fastjson.JSONObject userJson = com.alibaba.fastjson.JSONObject.parseObject(result);
                            callbackContext.success(userJson.toJSONString());

                        }

                    });
                }
            }
            return true;
        } else if (action.equals("loginWithToken")) {
            // Four string arguments in order: access token, token type, expiry and refresh token.
            // The expiry must be decimal digits or Long.parseLong throws NumberFormatException.
            String access_token = args.getString(0);
            String token_type = args.getString(1);
            String expires_in = args.getString(2);
            String refresh_token = args.getString(3);
            UserToken newToken = new UserToken();
            newToken.setAccess_token(access_token);
            newToken.setToken_type(token_type);
            newToken.setExpires_in(Long.parseLong(expires_in));
            newToken.setRefresh_token(refresh_token);
            // The token is saved before the login initialisation and the session check that
            // follow.
            AccountManager.getInstance().saveUserToken(newToken);
            SessionChecker sessionChecker = new SessionChecker();
            CommonUtils.initLogin(this.cordova.getActivity().getBaseContext());
            CommonUtils.initLoginResources(this.cordova.getActivity().getBaseContext());
            CommonUtils.initLoginState();
            // With no network, login fails at once and no session check is made.
            if (CommonUtils.isNetworkAvailable(this.cordova.getActivity().getBaseContext())) {
                sessionChecker.checkSession(new ApiCallback(this.cordova.getActivity().getBaseContext()) {

                    @Override
                    public void failure(MXError error) {
                        super.failure(error);
                    }

                    @Override
                    public void success(Object object) {
                        if (object != null) {
                            // A non-null session result completes kit initialisation with the
                            // callback's inherited context and closes this activity; a null result
                            // counts as a login failure.
                            MXKit.getInstance().initComplete(context);
                            cordova.getActivity().finish();
                        } else {
                            MXKit.getInstance().loginFail();
                        }
                    }
                });
            } else {
                MXKit.getInstance().loginFail();
            }
            return true;
        }

        if (responseOK)
            return true;
        return false;
    }

    @Override
    public Object onMessage(String id, Object data) {
        // After each page load the check script is injected, and returning null keeps this message
        // from reaching the superclass.
        if ("onPageFinished".equals(id)) {
            injectRemoteCordovaJSLibCheck();
            return null;
        }
        return super.onMessage(id, data);
    }

    // Serves cordova scripts of remote pages from the bundled assets
    @Override
    public Uri remapUri(Uri uri) {
        // Returning null means no remapping, so Cordova loads the URI unchanged.
        if (uri == null || uri.getPath() == null) {
            return null;
        }
        String currentUri = uri.toString();
        if (currentUri.contains("/cordova.js")) {
            keyWords = currentUri.substring(0, currentUri.indexOf("cordova.js"));
            return Uri.parse(currentUri.replace(keyWords, "file:///android_asset/appstore/plugin/core/www/"));
        } else if ((currentUri.contains("/plugins/") || currentUri.contains("cordova_plugins.js")) && !TextUtils.isEmpty(keyWords)) {
            return Uri.parse(currentUri.replace(keyWords, "file:///android_asset/appstore/plugin/core/www/"));
        } else if (currentUri.contains("http://android_asset/appstore/plugin/core/www/cordovacheck.js")) {
            return Uri.parse(currentUri.replace("http://", "file:///"));
        }
        return null;
    }

    public Boolean shouldAllowRequest(String url) {
        // Logs each URL and returns null, which Cordova treats as no opinion, leaving the decision
        // to other plugins and its own defaults.
        Log.i("MXCommon", "[shouldAllowRequest]url:" + url);
        if (TextUtils.isEmpty(url)) {

        }
        return null;
    }

}
