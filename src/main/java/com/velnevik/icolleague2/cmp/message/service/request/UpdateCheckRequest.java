/*
 * Builds an update check POST once, at construction. It sends the installed app version name and
 * the fixed device type android_phone, with the cached session as the auth_token header. Because
 * the Request is built up front, getRequest returns the same instance each time, and later cache
 * changes do not affect it.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import android.content.Context;

import com.velnevik.icolleague2.cmp.message.service.core.MessageBaseRequest;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.PackageUtils;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * 更新检查请求
 */
public class UpdateCheckRequest implements MessageBaseRequest {
    private Request request;

    public UpdateCheckRequest(Context context) {
        FormBody.Builder builder = new FormBody.Builder();
        String auth_token = CacheUtil.getInstance().getSession();
        builder.add("appVersion", PackageUtils.getVersionName(context));
        builder.add("deviceType", "android_phone");
        request = new Request.Builder().addHeader("auth_token", auth_token).url(ConfigUtil.getInst().getUpdate()).post(builder.build()).tag(getClass().getSimpleName()).build();
    }

    @Override
    public Request getRequest() {
        return request;
    }
}
