/*
 * Builds a POST that sends a single message id to the configured read-message URL.
 */
package com.velnevik.icolleague2.cmp.appstore.service.request;

import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class ReadMessageRequest implements NetWorkRequest {

    private Object webCallBack;
    private Request.Builder rqtBuilder;

    public ReadMessageRequest(String msgId) {
        FormBody.Builder builder = new FormBody.Builder();
        // The message id is the only form field.
        builder.add("msgId", msgId);
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().getReadMessage())
                .post(builder.build());
    }

    /**
     * Builds a new Request from the builder each time, including headers added earlier.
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
