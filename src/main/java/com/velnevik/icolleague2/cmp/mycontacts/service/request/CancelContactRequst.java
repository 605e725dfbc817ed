/*
 * Same shape as the add request, but sent to the remove-common-contact URL. The constructor posts
 * the cached user id as userId and the given id as deUserId, and getRequest and addHeader reuse
 * the kept builder.
 */
package com.velnevik.icolleague2.cmp.mycontacts.service.request;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class CancelContactRequst implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public CancelContactRequst(String userId){
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("userId", CacheUtil.getInstance().getUserId());
        formBody.add("deUserId",userId);
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().removeCommonContact())
                .post(formBody.build())
                .tag(this.getClass().getSimpleName());
    }

    @Override
    public Request getRequest() {
        // Each call builds a new Request from the builder, so repeated calls give separate
        // requests with the same content.
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key,value);
    }
}
