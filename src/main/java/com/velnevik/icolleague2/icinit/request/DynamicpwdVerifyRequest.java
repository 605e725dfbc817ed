/*
 * Builds an OkHttp form POST asking a dynamic-password service to authenticate a user name,
 * password and shared secret. The three values are JSON-encoded with Gson into an apiPara field
 * beside a fixed apiUri field, and the target URL comes from ConfigUtil. The builder is kept so
 * callers can add headers before taking the Request.
 */
package com.velnevik.icolleague2.icinit.request;

import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * 动态密码验证接口
 *
 */
public class DynamicpwdVerifyRequest implements NetWorkRequest {

    private Object webCallBack;
    private Request.Builder rqtBuilder;

    /**
     * The field is built once, so later header additions are the only way to change the request.
     */
    public DynamicpwdVerifyRequest(String userName, String password, String sharedSecret) {
        FormBody.Builder builder = new FormBody.Builder();
        Gson gson = new Gson();
        Map<String,String> param = new HashMap<>();
        param.put("userName", userName);
        param.put("password", password);
        param.put("sharedSecret", sharedSecret);
        builder.add("apiUri", "/rtzjty/authenticate_v1");
        builder.add("apiPara", gson.toJson(param));
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().getDynamicpwdUrl())
                .post(builder.build());
    }

    /**
     * Builds a new Request each call from the shared builder, so headers added earlier appear in
     * every later build.
     */
    @Override
    public Request getRequest() {
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String k, String v) {
        rqtBuilder.addHeader(k, v);
    }

    /**
     * Opaque holder carried with the request; this class never reads it itself.
     */
    public void setWebCallBack(Object webCallBack) {
        this.webCallBack = webCallBack;
    }

    public Object getWebCallBack() {
        return webCallBack;
    }

}
