/*
 * Wraps the push service's account calls (binding a user, unbinding and uploading device info) on
 * top of JQPushNetWork's asynchronous POST helpers, plus a synchronous redirect lookup. The
 * userCode overload of bindPushService gathers device details and a signed parameter map, then
 * passes them to the url overload. That overload's success path connects the IM client and then
 * either asks for a push token or passes the cached one to updateDevice. All three flows read
 * their base address from JQPushSettingUtil's option config. They report outcomes by notifying
 * PUSH_STATUS observers, from callbacks that PostRequestTask invokes after the request finishes.
 */
package com.velnevik.icolleague2.push.http;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.velnevik.icolleague2.imservice.bean.JQIMUserInfo;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMClient;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.imservice.util.JQMD5Util;
import com.velnevik.icolleague2.push.RequestCallback;
import com.velnevik.icolleague2.push.bean.JQPushObserverType;
import com.velnevik.icolleague2.push.bean.JQPushStatusCode;
import com.velnevik.icolleague2.push.util.AppUtils;
import com.velnevik.icolleague2.push.util.JQPushClient;
import com.velnevik.icolleague2.push.util.JQPushObserverManager;
import com.velnevik.icolleague2.push.util.JQPushSettingUtil;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 封装3个业务接口（绑定用户、解绑 、增加设备）
 */
public class JQPushHttpsUtil {

    /**
     * 绑定用户
     *
     * @param context
     * @param userCode
     */
    public static void bindPushService(Context context, String userCode) {
        String phoneName = null;

        // The device name comes from the Bluetooth adapter. It falls back to the manufacturer when
        // there is no adapter, to "Android" when the adapter name is empty, and to an empty string
        // if reading it throws.
        try {
            BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();

            if (myDevice == null) {
                phoneName = Build.MANUFACTURER;
            } else {
                phoneName = myDevice.getName();
                if (TextUtils.isEmpty(phoneName)) {
                    phoneName = "Android";
                }
            }

        } catch (Exception e) {
            phoneName = "";
            e.printStackTrace();
        }
        String deviceId = JQPushSettingUtil.getInstance().getJqPushOptionConfig().getDeviceId();
        String deviceType = JQPushSettingUtil.getInstance().getJqPushOptionConfig().getDeviceType();
        String openId = JQPushSettingUtil.getInstance().getJqPushOptionConfig().getOpenId();
        String secretCode = JQPushSettingUtil.getInstance().getJqPushOptionConfig().getSecretCode();
        // The same millisecond string is both sent as "timestamp" and signed, so the two must
        // match.
        String timeStamp = System.currentTimeMillis() + "";
        StringBuilder builder = new StringBuilder();
        builder.append(userCode).append("&")
                .append(openId).append("&")
                .append(deviceId).append("&")
                .append(timeStamp).append("&")
                .append(secretCode);
        // The signature is the lowercase MD5 of userCode, openId, deviceId, timestamp and
        // secretCode joined by "&". For userCode "u1", openId "o", deviceId "d" and timestamp
        // "123", the hashed text is "u1&o&d&123&" followed by the secret code. The secret code
        // reaches the server only inside this hash and is not put in the map.
        String sing = JQMD5Util.MD5(builder.toString()).toLowerCase();
        Map<String, String> mParams = new HashMap<>();

        mParams.put("userCode", userCode);
        mParams.put("openId", openId);

        /*设备的标识串*/
        mParams.put("deviceId", deviceId);

        /*设备名称*/
        mParams.put("deviceName", phoneName);

        /*操作系统的类型*/
        mParams.put("os", deviceType);

        /*操作系统版本*/
        mParams.put("osVersion", Build.VERSION.RELEASE);

        /*设备推送标识串*/
        mParams.put("deviceToken", deviceId);

        /*设备型号*/
        mParams.put("devModel", Build.MODEL);

        /*品牌名称*/
        mParams.put("brandName", Build.MANUFACTURER);

        /*App版本*/
        mParams.put("appVersion", AppUtils.getVersionName(context));

        mParams.put("timestamp", timeStamp);
        mParams.put("sign", sing);

        // The login path is appended to the configured HTTP address; when that address is empty,
        // the overload below stops before sending.
        String bindPushUrl = JQPushSettingUtil.getInstance().getJqPushOptionConfig().getHttpAddress();
        bindPushService(context, bindPushUrl + "/icolleague-web/sso/v1/login", mParams);

    }


    /**
     * 绑定用户
     *
     * @param context
     * @param url
     * @param params
     */
    public static void bindPushService(final Context context, final String url, final Map<String, String> params) {
        // This checks the configured address, not the url argument, so even a caller passing a
        // full url needs the config address set.
        if (TextUtils.isEmpty(JQPushSettingUtil.getInstance().getJqPushOptionConfig().getHttpAddress())) {
            JQIMLogUtil.getInstance().errorLog("JQPUSH", " bindPushService url is null");
            JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.PUSH_BIND_FAIL, "bindPushService url is null");
            return;
        }
        // PostRequestTask stores any access-token response header through JQIMCacheUtil before
        // onSuccess runs here.
        post(context, url, params, new ResponseCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // getString throws when the body is not JSON or has no "code" key. The catch
                    // then falls through to the IM_BIND_FAIL notice below, which is also where any
                    // code other than "1000" ends up.
                    String code = jsonObject.getString("code");
                    //success
                    if (TextUtils.equals(code, "1000")) {
                        JQIMUserInfo userInfo = new JQIMUserInfo();
                        userInfo.setToken(JQIMCacheUtil.getInstance().getToken());
                        // params may be null for direct callers, in which case the user code is
                        // set to an empty string.
                        String userCode = params != null ? params.get("userCode") : "";
                        userInfo.setUserCode(userCode);
                        JQIMClient.updateUserInfo(userInfo);
                        //认证成功后链接
                        JQIMClient.connect();
                        JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.IM_BIND_SUCCESS, content);
                        // With no cached device push token, JQPushClient.getJQPushToken is asked
                        // for one; otherwise the cached token is uploaded right away through
                        // updateDevice. A successful bind therefore ends in either a token request
                        // or a device upload.
                        if (TextUtils.isEmpty(JQIMCacheUtil.getInstance().getDevicePushToken())) {
                            JQPushClient.getJQPushToken(context);
                        } else {
                            updateDevice(context, JQIMCacheUtil.getInstance().getDevicePushToken());
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.IM_BIND_FAIL, "  url = " + url + "  \ncontent = " + content);
            }

            @Override
            public void onError(final int errorCode) {
                // An errorCode of -1 comes from PostRequestTask when no network is connected
                // before the request starts.
                JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.IM_BIND_FAIL, "errorCode = " + errorCode + "  url = " + url);
            }

        });
    }

    /**
     * 解绑操作
     *
     * @param context
     * @param url
     * @param requestCallback
     */
    public static void closePushService(final Context context, final String url, final RequestCallback requestCallback) {
        // With null params, PostRequestTask writes no request body. url must already be the full
        // unbind address, because no base address is added here.
        post(context, url, null, new ResponseCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.getString("code");
                    // On "1000" the device is unregistered from push, the IM token is cleared and
                    // the IM connection is closed, in that order, before the caller's callback and
                    // the observers hear of success.
                    if (TextUtils.equals(code, "1000")) {
                        JQPushClient.ungistPushDevice(context);
                        JQIMClient.clearToken();
                        JQIMClient.disConnect();
                        if (requestCallback != null) {
                            requestCallback.success();
                        }
                        //成功
                        JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.PUSH_UNBIND_SUCCESS, content);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unparseable bodies and non-success codes both reach this path, so each response
                // leads to exactly one of success() or fail("").
                if (requestCallback != null) {
                    requestCallback.fail("");
                }
                JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.PUSH_UNBIND_FAIL, "  url = " + url + "  \ncontent = " + content);
            }

            @Override
            public void onError(final int errorCode) {
                if (requestCallback != null) {
                    requestCallback.fail("");
                }
                JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.PUSH_UNBIND_FAIL, "errorCode = " + errorCode + "  url = " + url);
            }

        });
    }

    /**
     * 发送设备信息
     *
     * @param context
     * @param token
     */
    public static void updateDevice(final Context context, String token) {
        // Observers hear PUSH_TOKEN_SUCCESS first; when notifyObservers returns true, the upload
        // is skipped and the token is left to the observer.
        boolean hasJQPushObserver = JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.PUSH_TOKEN_SUCCESS, token);
        JQIMLogUtil.getInstance().errorLog("JQPUSH", "updateDevice msg onToken is empty = " + TextUtils.isEmpty(token)
                + "   hasJQPushObserver " + hasJQPushObserver);
        if (hasJQPushObserver) {
            return;
        }
        // Next comes the observer held in the option config; if one is set, it receives the token
        // through onPushToken and again nothing is uploaded. The HTTP upload therefore runs only
        // when neither kind of observer takes the token.
        if (JQPushSettingUtil.getInstance().getJqPushOptionConfig().getmJQPushObserver() != null) {
            JQPushSettingUtil.getInstance().getJqPushOptionConfig().getmJQPushObserver().onPushToken(token);
            return;
        }
        // The upload also needs hasBindService to be true and a non-empty HTTP address; if either
        // is missing, the failure is reported as PUSH_BIND_FAIL.
        if (!JQPushSettingUtil.getInstance().hasBindService()) {
            JQIMLogUtil.getInstance().errorLog("JQPUSH", "updateDevice 应用未绑定，请先绑定应用 ");
            JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS,JQPushStatusCode.PUSH_BIND_FAIL,"应用未绑定，请先绑定应用");
            return;
        }

        String deviceInfoUrl = JQPushSettingUtil.getInstance().getJqPushOptionConfig().getHttpAddress();
        if (TextUtils.isEmpty(deviceInfoUrl)) {
            JQIMLogUtil.getInstance().errorLog("JQPUSH", "deviceinfo upload url is null");
            JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS,JQPushStatusCode.PUSH_BIND_FAIL,"deviceinfo upload url is null");
            return;
        }
        final String url = deviceInfoUrl + "/icolleague-web/device";
        post(context, url, RequestUtil.getUpdateDeviceParams(context, token),
                new ResponseCallback() {


                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            String code = jsonObject.getString("code");
                            if (TextUtils.equals(code, "1000")) {
                                //成功
                                JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.PUSH_BIND_SUCCESS, content);
                                // When JQIMCacheUtil reports the network as not available, the IM
                                // user info is refreshed with the cached token and the IM client
                                // reconnects; otherwise success only notifies observers.
                                if (!JQIMCacheUtil.getInstance().isNetWorkAvailable()) {
                                    JQIMUserInfo userInfo = new JQIMUserInfo();
                                    userInfo.setToken(JQIMCacheUtil.getInstance().getToken());
                                    JQIMClient.updateUserInfo(userInfo);
                                    JQIMClient.connect();
                                }
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.PUSH_BIND_FAIL, "  url = " + url + " \ncontent=" + content);
                    }

                    @Override
                    public void onError(int errorCode) {
                        JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.PUSH_BIND_FAIL, "errorCode = " + errorCode + "  url = " + url);
                    }

                }

        );
    }

    /**
     * 通过get请求数据
     *
     * @param context  android上下文
     * @param url      请求地址(不含参数)
     * @param header   请求参数
     * @param callback 回调
     */
    public static AsyncTask<String, Integer, Boolean> get(Context context, String url,
                                                          Map<String, String> header, ResponseCallback callback) {
        // Passes straight through to JQPushNetWork; the returned AsyncTask lets a caller cancel or
        // inspect the request.
        return JQPushNetWork.get(context, url, header, callback);
    }

    /**
     * 通过post请求数据
     *
     * @param context  android上下文
     * @param url      请求地址(不含参数)
     * @param datas    请求参数
     * @param callback 回调
     */
    public static AsyncTask<String, Integer, Boolean> post(Context context, String url,
                                                           Map<String, String> datas, ResponseCallback callback) {
        return JQPushNetWork.post(context, url, datas, callback);
    }

    /**
     * 通过post请求数据
     *
     * @param context     android上下文
     * @param url         请求地址(不含参数)
     * @param datas       请求参数
     * @param connectTime 连接超时时间
     * @param callback    回调
     */
    public static AsyncTask<String, Integer, Boolean> post(Context context, String url,
                                                           Map<String, String> datas, int connectTime, ResponseCallback callback) {
        return JQPushNetWork.post(context, url, datas, connectTime, callback);
    }

    /**
     * 不跟随重定向发送请求，返回响应头中的Location地址
     *
     * @param url
     * @param params
     * @return
     * @throws Exception
     */
    public static String getRedirectUrl(String url, Map<String, String> params) throws Exception {
        if (url == null || url.length() == 0) {
            return null;
        }
        // The params go into the query string, not the body, so this POST sends no content.
        url = setParam2Url(url, params);
        URL url1 = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
        try {
            conn.setConnectTimeout(3 * 1000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-type", "text/html");
            conn.setRequestProperty("Accept-Charset", "utf-8");
            conn.setRequestProperty("contentType", "utf-8");
            // With redirects off, the 3xx response itself is returned and its Location header can
            // be read; if redirects were followed, the headers would belong to the final response
            // instead.
            conn.setInstanceFollowRedirects(false);
            conn.connect();
            // getHeaderField returns null when there is no Location header. The finally block
            // disconnects in every case, including when connect throws.
            return conn.getHeaderField("Location");
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 构造参数
     *
     * @param url
     * @param params
     * @return
     * @throws Exception
     */
    private static String setParam2Url(String url, Map<String, String> params) throws Exception {
        // For url "/p?a=1" and params {b: "x y"} the result is "/p?a=1&b=x+y"; when url has no
        // "?", the separator is "?" instead. Null or empty params leave url unchanged.
        String formParam = encodeUrlParams(params);
        if (formParam != null && formParam.length() > 0) {
            if (url.contains("?")) {
                url += "&" + formParam;
            } else {
                url += "?" + formParam;
            }

        }

        return url;
    }

    /**
     * 将String类型的参数键值对拼接为Url参数字符串
     *
     * @param params 参数
     * @return 拼接后的参数字符
     * @throws UnsupportedEncodingException
     */
    private static String encodeUrlParams(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        if (params != null) {
            for (String key : params.keySet()) {
                // Null or empty values still produce "key=", and non-empty values are URL-encoded
                // as UTF-8. The keys follow HashMap order.
                if (!TextUtils.isEmpty(params.get(key))) {
                    result.append(key).append("=").append(URLEncoder.encode(params.get(key), "UTF-8")).append("&");
                } else {
                    result.append(key).append("=").append("").append("&");
                }
            }
        }
        // Each pair ends with "&", so the last one is trimmed off. With no pairs, the empty string
        // is returned, which setParam2Url treats as nothing to append.
        if (result.length() > 0) {
            return result.substring(0, result.length() - 1);
        } else {
            return result.toString();
        }
    }

    /**
     * Finds the first "naccip" in url and returns the text after its first "=" up to the next "&";
     * for "x?naccip=abc&y=2" that gives "abc". It returns "" when "naccip" is absent or has no
     * value after "=".
     */
    public static String getUrlParam(String url, String tag) {
        int index = url.indexOf("naccip");
        if (index == -1) return "";
        String fixUrl = url.substring(index);
        String[] split = fixUrl.split("&");
        String[] split1 = split[0].split("=");
        if (split1.length < 2) return "";
        return split1[1];
    }

}
