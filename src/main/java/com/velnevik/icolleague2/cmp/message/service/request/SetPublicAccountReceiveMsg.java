/*
 * Builds a form POST that sets whether the cached user receives messages from one public account.
 * It posts userId, createBy, publicNumberId and status to the configured receive-setting URL. Each
 * getRequest call builds a fresh Request from the held builder, so headers added earlier carry
 * over.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * 是否接受公众号消息请求
 */
public class SetPublicAccountReceiveMsg implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public SetPublicAccountReceiveMsg(String publicNumberId, String status) {
        try {
            FormBody.Builder builder = new FormBody.Builder();
            // The user id is read from the cache once per field, and each read falls back to an
            // empty string when absent.
            builder.add("userId", orEmpty(CacheUtil.getInstance().getUserId()));
            builder.add("createBy", orEmpty(CacheUtil.getInstance().getUserId()));
            builder.add("publicNumberId", orEmpty(publicNumberId));
            builder.add("status", orEmpty(status));
            rqtBuilder = new Request.Builder().url(ConfigUtil.getInst().getCancelReceiveMsgPublicAccountUrl()).post(builder.build())
                    .tag(getClass().getSimpleName());
        } catch (Exception e) {
            // Any failure while reading the cache or config surfaces as an unchecked
            // IllegalStateException that carries the cause.
            throw new IllegalStateException("Could not build public account receive setting request", e);
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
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
