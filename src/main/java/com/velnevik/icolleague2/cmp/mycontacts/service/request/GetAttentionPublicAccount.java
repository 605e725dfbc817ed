/*
 * Builds a form POST of the cached user id to the attention-public-account URL. Construction is
 * wrapped, so any failure ends in an IllegalStateException that carries the cause and a message.
 * getRequest and addHeader then use the kept builder.
 */
package com.velnevik.icolleague2.cmp.mycontacts.service.request;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class GetAttentionPublicAccount implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public GetAttentionPublicAccount(){
        // If any step here throws, the exception is printed and rethrown, so no instance
        // with a null rqtBuilder is created.
        try {
            FormBody.Builder formBody = new FormBody.Builder();
            formBody.add("userId", CacheUtil.getInstance().getUserId());
            String url = ConfigUtil.getInst().getAttentionPublicUrl();
            rqtBuilder = new Request.Builder()
                    .url(url)
                    .post(formBody.build())
                    .tag(this.getClass().getSimpleName());
        }catch (Exception e){
            e.printStackTrace();
            throw new IllegalStateException("Unable to build attention public account request", e);
        }
    }

    @Override
    public Request getRequest() {
        // Each call builds a separate Request, and it includes the headers passed to addHeader
        // before the call.
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key,value);
    }
}
