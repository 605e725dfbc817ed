/*
 * Builds the login POST: the login details are packed into a JSON object nested under data and
 * sent as the password form field, next to plain device and app fields. The two constructors
 * differ only in the fixed systemType inside that JSON. The builder made in the constructor is
 * reused by every getRequest call.
 */
package com.velnevik.icolleague2.utils.net;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DeviceUtils;
import com.velnevik.icolleague2.utils.PackageUtils;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class GetLoginRequst implements NetWorkRequest{

        private Request.Builder rqtBuilder;

    /**
     * The deviceId argument goes only into the JSON; the form's deviceId and deviceToken fields
     * both take DeviceUtils.getDeviceUniqueCode() instead.
     */
    public GetLoginRequst( String userName, String pwd, String passwordType, String deviceId, Context context) {
        FormBody.Builder builder = new FormBody.Builder();

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("systemType", "GTX");
        paramMap.put("isBsp", "1");
        paramMap.put("workNumber", userName);
        paramMap.put("password", pwd);
        paramMap.put("loginType", "1");
        paramMap.put("passwordType", passwordType);
        paramMap.put("deviceId", deviceId);
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("data", paramMap);
        // Gson turns the nested maps into text shaped like
        // {"data":{"workNumber":...,"password":...}}; a HashMap guarantees no order, so the key
        // order in that text is not fixed.
        String params = new Gson().toJson(paramsMap);
        builder.add("userCode",userName);
        builder.add("password",params);
        builder.add("deviceId", DeviceUtils.getDeviceUniqueCode());
        builder.add("deviceName", Build.MODEL);
        builder.add("brandName", Build.MANUFACTURER);
        builder.add("os", "android_phone");
        builder.add("osVersion", Build.VERSION.RELEASE);
        builder.add("deviceToken", DeviceUtils.getDeviceUniqueCode());
        // appCode is the package name of the passed context, and appVersion comes from
        // PackageUtils for that same context.
        builder.add("appCode", context.getPackageName());
        builder.add("appVersion", PackageUtils.getVersionName(context));
        // Only the user code is logged, and only while LogUtil.isDebug is true.
        LogUtil.showLargeLog("params userCode = " + userName);
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().getLoginUrl())
                .tag("GetLoginRequst")
                .post(builder.build());
    }


    /**
     * Keep these form fields in step with the constructor above whenever either one changes.
     */
    public GetLoginRequst(boolean isHc,String userName, String pwd, String passwordType, String deviceId, Context context) {
        FormBody.Builder builder = new FormBody.Builder();

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("systemType", "IBAOSTEEL");
        paramMap.put("isBsp", "1");
        paramMap.put("workNumber", userName);
        paramMap.put("password", pwd);
        paramMap.put("loginType", "1");
        paramMap.put("passwordType", passwordType);
        paramMap.put("deviceId", deviceId);
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("data", paramMap);
        String params = new Gson().toJson(paramsMap);
        builder.add("userCode",userName);
        builder.add("password",params);
        builder.add("deviceId", DeviceUtils.getDeviceUniqueCode());
        builder.add("deviceName", Build.MODEL);
        builder.add("brandName", Build.MANUFACTURER);
        builder.add("os", "android_phone");
        builder.add("osVersion", Build.VERSION.RELEASE);
        builder.add("deviceToken", DeviceUtils.getDeviceUniqueCode());
        builder.add("appCode", context.getPackageName());
        builder.add("appVersion", PackageUtils.getVersionName(context));
        LogUtil.showLargeLog("params userCode = " + userName);
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().getLoginUrl())
                .tag("GetLoginRequst")
                .post(builder.build());
    }

    @Override
    public Request getRequest() {
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key, value);
    }


}
