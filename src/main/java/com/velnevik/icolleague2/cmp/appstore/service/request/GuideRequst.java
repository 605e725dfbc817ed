/*
 * Builds a POST to the configured loading-index URL. The form carries only an appCode field.
 */
package com.velnevik.icolleague2.cmp.appstore.service.request;

import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class GuideRequst implements NetWorkRequest {

    private Object webCallBack;
    private Request.Builder rqtBuilder;

    public GuideRequst() {
        FormBody.Builder builder = new FormBody.Builder();
        // The appCode field is always sent, with an empty value.
        builder.add("appCode", "");
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().getloadingIndex())
                .post(builder.build());
    }

    /**
     * Builds a new Request on each call, including headers added so far.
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
