/*
 * Builds a form POST that subscribes the cached user to one public account, sending the user id as
 * both userId and createBy along with publicNumberId. The builder is kept so that headers added
 * through addHeader appear in every later getRequest result, which means callers should add
 * headers before calling getRequest.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * 关注公众号请求
 */
public class SetPublicAccountOrder implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public SetPublicAccountOrder(String publicNumberId) {
        try {
            FormBody.Builder builder = new FormBody.Builder();
            String userId = CacheUtil.getInstance().getUserId();
            // A missing user id or account id is sent as an empty string rather than failing the
            // build.
            builder.add("userId", userId == null ? "" : userId);
            builder.add("createBy", userId == null ? "" : userId);
            builder.add("publicNumberId", publicNumberId == null ? "" : publicNumberId);
            rqtBuilder = new Request.Builder().url(ConfigUtil.getInst().getOrderPublicAccountUrl()).post(builder.build())
                    .tag(getClass().getSimpleName());
        } catch (Exception e) {
            throw new IllegalStateException("Could not build public account order request", e);
        }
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
