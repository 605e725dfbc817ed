/*
 * Mirror of the attention request, aimed at the un-attention public account URL: a form POST of
 * the cached user id. Its constructor prints any failure and rethrows it as an
 * IllegalStateException with only the cause and no message of its own.
 */
package com.velnevik.icolleague2.cmp.mycontacts.service.request;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class GetUnAttentionPublicAccount implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public GetUnAttentionPublicAccount(){
        // If any step here throws, the exception is rethrown as an IllegalStateException
        // so the request is never left without a builder.
        try {
            FormBody.Builder formBody = new FormBody.Builder();
            formBody.add("userId", CacheUtil.getInstance().getUserId());
            String url = ConfigUtil.getInst().getUnAttentionPublicUrl();
            rqtBuilder = new Request.Builder()
                    .url(url)
                    .post(formBody.build())
                    .tag(this.getClass().getSimpleName());
        }catch (Exception e){
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Request getRequest() {
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        // Headers added here reach only Requests built by later getRequest calls.
        rqtBuilder.addHeader(key,value);
    }
}
