/*
 * Builds the POST for the holiday picture, reading the cached user name and the device id at
 * construction. The tag comes from the class literal, so it stays GetFestivalRequest even for a
 * subclass.
 */
package com.velnevik.icolleague2.utils.net;

import android.text.TextUtils;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DeviceUtils;

import okhttp3.FormBody;
import okhttp3.Request;

public class GetFestivalRequest  implements NetWorkRequest {

    private Request.Builder rqtBuilder;

    public GetFestivalRequest() {
        FormBody.Builder builder = new FormBody.Builder();
        // username and deviceId are sent only when non-empty, so the body may hold deviceType
        // alone.
        if (!TextUtils.isEmpty(CacheUtil.getInstance().getUserName())) {
            builder.add("username", CacheUtil.getInstance().getUserName());
        }
        builder.add("deviceType", "android_phone");
        String deviceId = DeviceUtils.getIMEI();
        if (!TextUtils.isEmpty(deviceId)) {
            builder.add("deviceId", deviceId);
        }
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().getHolidayPicture())
                .tag(GetFestivalRequest.class.getSimpleName())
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
