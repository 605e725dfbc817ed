/*
 * Static helpers for the push module's HTTP calls. init opens and configures an HttpURLConnection,
 * and getRequestData turns a parameter map into a key=value&... body. dealResponseResult and
 * dealResponseByte drain a response stream, and getUpdateDeviceParams collects the device, OS and
 * app fields sent with a push token. The class holds no state beyond two timeout constants, and it
 * leaves writing request bodies, connecting and closing the connection's streams to callers.
 */
package com.velnevik.icolleague2.push.http;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.push.util.AppUtils;
import com.velnevik.icolleague2.push.util.JQPushDisplayUtil;
import com.velnevik.icolleague2.push.util.JQPushSettingUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RequestUtil {

    /**
     * The 60000 ms (60 s) defaults are used for both limits only when init is passed a timeout of
     * 0.
     */
    private static final int CONNECT_TIME_OUT = 60000;
    private static final int READ_TIME_OUT = 60000;

    /**
     * One timeOut value sets both the connect limit and the read limit, so 15000 gives 15 s for
     * each, while 0 selects the 60 s defaults.
     */
    public static HttpURLConnection init(Context context, String api, String method,
                                  int timeOut) throws Exception {
        HttpURLConnection connection;
        URL url = new URL(api);

        if (getNetType(api) == NetScheme.HTTPS) {
            connection = HttpsConnectioFactory.getInstance().createHttpsConnection(context, api, method);
        } else connection = (HttpURLConnection) url.openConnection();
        if (timeOut == 0) {
            connection.setConnectTimeout(CONNECT_TIME_OUT);
            connection.setReadTimeout(READ_TIME_OUT);
        } else {
            connection.setConnectTimeout(timeOut);
            connection.setReadTimeout(timeOut);
        }
        // The method is compared in lower case, so "POST" and "post" both enable input and output,
        // and other methods keep the connection's defaults.
        if (method.toLowerCase().equals("post")) {
            connection.setDoInput(true);
            connection.setDoOutput(true);
        }
        connection.setRequestMethod(method);
        connection.setUseCaches(false);
        return connection;
    }

    private static NetScheme getNetType(String path) {
        if (path.startsWith("https")) {
            //使用HTTPS网络模式
            return NetScheme.HTTPS;
        } else {
            //使用标准HTTP网络模式
            return NetScheme.HTTP;
        }
    }

    /**
     * Reads to the end of the stream in 1 KB chunks and decodes the bytes with the platform
     * default charset. Only the internal buffer is closed here, not inputStream, which stays with
     * the caller. A read error is logged and yields "", which looks the same as an empty body.
     */
    public static String dealResponseResult(InputStream inputStream) {
        String resultData = "";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        try {
            while ((len = inputStream.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, len);
            }
            byteArrayOutputStream.flush();
            resultData = new String(byteArrayOutputStream.toByteArray());
        } catch (Exception e) {
            JQIMLogUtil.getInstance().errorLog("JQPUSHNetWork " + RequestUtil.class.getSimpleName() + " dealResponseResult has a error" + e.getMessage());
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (Exception e) {
                JQIMLogUtil.getInstance().errorLog("JQPUSHNetWork " + RequestUtil.class.getSimpleName() + " dealResponseResult has a error" + e.getMessage());
            }
        }
        return resultData;
    }

    /**
     * Runs the same read loop as dealResponseResult but returns the raw bytes, and on failure it
     * logs and returns null rather than an empty array.
     */
    public static byte[] dealResponseByte(InputStream is) {
        byte[] bytes = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        try {
            while ((len = is.read(data)) != -1) {
                bos.write(data, 0, len);
            }
            bos.flush();
            bytes = bos.toByteArray();
        } catch (Exception e) {
            JQIMLogUtil.getInstance().errorLog("JQPUSHNetWork " + RequestUtil.class.getSimpleName() + " dealResponseResult has a error" + e.getMessage());
        } finally {
            try {
                bos.close();
            } catch (Exception e) {
                JQIMLogUtil.getInstance().errorLog("JQPUSHNetWork " + RequestUtil.class.getSimpleName() + " dealResponseResult has a error" + e.getMessage());
            }
        }
        return bytes;
    }



    /**
     * URL-encodes each value, but not the key, with the named charset, and a null value becomes
     * "". Pairs follow the map's iteration order, so {a="1 2"} gives "a=1+2".
     */
    public static StringBuffer getRequestData(Map<String, String> params, String encode)
            throws UnsupportedEncodingException {
        StringBuffer stringBuffer = new StringBuffer();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            stringBuffer.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), encode)).append("&");
        }
        // Removes the trailing '&'. An empty map leaves length()-1 at -1, and deleteCharAt then
        // throws StringIndexOutOfBoundsException, so params must hold at least one entry.
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        return stringBuffer;
    }

    /**
     * Builds the same key=value&... form without encoding, appending each value as it is and still
     * turning null into "".
     */
    public static StringBuffer getRequestData(Map<String, String> params)
            throws UnsupportedEncodingException {
        StringBuffer stringBuffer = new StringBuffer();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            stringBuffer.append(entry.getKey()).append("=").append((entry.getValue() == null ? "" : entry.getValue())).append("&");
        }
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        return stringBuffer;
    }

    /**
     * Returns the text after the last '/', so "a/b/c.png" gives "c.png". With no '/', lastIndexOf
     * returns -1 and substring(0) returns the whole string.
     */
    public static String getFileName(String pathandname) {
        int start = pathandname.lastIndexOf("/");
        return pathandname.substring(start + 1);
    }

    public static Map<String, String> getUpdateDeviceParams(Context context, String pushToken) {

        // The size is measured through JQIMCacheUtil's context, not the context argument, so 1080
        // by 1920 pixels gives "1080X1920".
        String windowInfo = JQPushDisplayUtil.getWidthPixel(JQIMCacheUtil.getInstance().getmContext())
                + "X"
                + JQPushDisplayUtil.getHeightPixel(JQIMCacheUtil.getInstance().getmContext());

        // With no Bluetooth adapter the name is the manufacturer, an empty adapter name gives
        // "Android", and an exception leaves "".
        String deviceName = "";
        try {
            BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
            if (myDevice == null){
                deviceName = Build.MANUFACTURER;
            }else {
                deviceName = myDevice.getName();
                if(TextUtils.isEmpty(deviceName)){
                    deviceName = "Android";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<>();
        params.put("devId", JQPushSettingUtil.getInstance().getJqPushOptionConfig().getDeviceId());
        params.put("devName", deviceName);
        params.put("os", JQPushSettingUtil.getInstance().getJqPushOptionConfig().getDeviceType());
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("appVersion", AppUtils.getVersionName(context));
        params.put("appcode", context.getPackageName());
        params.put("pushToken", pushToken);
        params.put("brandName", Build.MANUFACTURER);
        params.put("devModel", Build.MODEL);
        params.put("devResolution", windowInfo);
        // geohash is always sent, as an empty string.
        params.put("geohash", "");
        return params;
    }

}
