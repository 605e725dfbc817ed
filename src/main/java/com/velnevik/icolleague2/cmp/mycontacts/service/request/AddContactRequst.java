/*
 * The constructor builds one form-encoded POST to the add-common-contact URL. It sends the cached
 * current user id as userId and the given id as deUserId. getRequest and addHeader then share the
 * same kept builder.
 */
package com.velnevik.icolleague2.cmp.mycontacts.service.request;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class AddContactRequst implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public AddContactRequst(String userId){
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("userId", CacheUtil.getInstance().getUserId());
        formBody.add("deUserId",userId);
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().addCommonContact())
                .post(formBody.build())
                .tag(this.getClass().getSimpleName());
    }

    @Override
    public Request getRequest() {
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        // Headers added here appear only in requests built afterwards by getRequest.
        rqtBuilder.addHeader(key,value);
    }
}
