/*
 * Builds the POST that fetches the user's followed apps. The username comes from CacheUtil and the
 * device type is fixed. NetWorkProcesser hashes the response and, when it has changed, rewrites
 * the app-store tables.
 */
package com.velnevik.icolleague2.cmp.appstore.service.request;

import android.text.TextUtils;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DeviceUtils;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class AttentionAppListRequest implements NetWorkRequest {
    private Object webCallBack;
    private Request.Builder rqtBuilder;

    public AttentionAppListRequest() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("username", CacheUtil.getInstance().getUserName());
        builder.add("deviceType", "android_phone");
        // The IMEI may be unavailable. In that case the deviceId field is left out of the form
        // instead of being sent empty.
        String deviceId = DeviceUtils.getIMEI();
        if (!TextUtils.isEmpty(deviceId)) {
            builder.add("deviceId", deviceId);
        }
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().getAttentionAppList())
                .tag(getClass().getSimpleName())
                .post(builder.build());
    }

    /**
     * Builds a new Request each time, including any headers added so far.
     */
    @Override
    public Request getRequest() {

        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key, value);
    }

    public void setWebCallBack(Object webCallBack) {
        this.webCallBack = webCallBack;
    }

    public Object getWebCallBack() {
        return webCallBack;
    }
}
