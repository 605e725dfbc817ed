/*
 * Builds a form POST for the top bar data. apiUri names the configured top data endpoint, and
 * apiPara is the caller's bizData wrapped as a JSON object under the key xmas-biz-para. The form
 * goes to the configured dynamic password URL, and headers added through addHeader apply to every
 * later getRequest.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * 顶栏数据请求
 */
public class TopListRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public TopListRequest(String bizData) {
        FormBody.Builder builder = new FormBody.Builder();
        Gson gson = new Gson();
        Map buzMap = new HashMap();
        buzMap.put("xmas-biz-para", bizData);
        builder.add("apiUri", InitConfig.getInstance().topDataUrl);
        // Example: bizData "abc" gives apiPara {"xmas-biz-para":"abc"}.
        builder.add("apiPara", gson.toJson(buzMap));
        rqtBuilder = new Request.Builder().url(ConfigUtil.getInst().getDynamicpwdUrl()).post(builder.build());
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
