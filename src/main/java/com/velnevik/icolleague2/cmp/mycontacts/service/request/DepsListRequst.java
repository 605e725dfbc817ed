/*
 * Builds a form POST to the departments-list URL whose only field is the cached current user id.
 * The kept builder serves getRequest and addHeader.
 */
package com.velnevik.icolleague2.cmp.mycontacts.service.request;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class DepsListRequst implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public DepsListRequst(){
        FormBody.Builder formBody = new FormBody.Builder();
        // The id is read once, at construction, so the request keeps whichever user id was cached
        // at that moment.
        formBody.add("userId", CacheUtil.getInstance().getUserId());
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().getDepsListUrl())
                .post(formBody.build())
                .tag(this.getClass().getSimpleName());
    }

    @Override
    public Request getRequest() {
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key,value);
    }
}
