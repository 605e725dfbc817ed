/*
 * Builds a POST to the configured clear-badge URL with a username and appCode. No response
 * handling for it appears in NetWorkProcesser.
 */
package com.velnevik.icolleague2.cmp.appstore.service.request;

import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class ClearBadgeRequest implements NetWorkRequest {

    private Object webCallBack;
    private Request.Builder rqtBuilder;

    public ClearBadgeRequest(String username, String appCode) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("username", username);
        builder.add("appCode", appCode);
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().getClearbadge())
                .post(builder.build());
    }

    /**
     * Builds a new Request from the builder on each call, including headers added before it.
     */
    @Override
    public Request getRequest() {
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key, value);
    }

    /**
     * Held only for the caller to read back.
     */
    public void setWebCallBack(Object webCallBack) {
        this.webCallBack = webCallBack;
    }

    public Object getWebCallBack() {
        return webCallBack;
    }
}
