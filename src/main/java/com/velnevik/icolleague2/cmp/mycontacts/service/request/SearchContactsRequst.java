/*
 * Builds a form POST of the cached user id and the given keyword to the getCommonListByShUrl
 * address, with no page size. The builder made once in the constructor backs getRequest and
 * addHeader.
 */
package com.velnevik.icolleague2.cmp.mycontacts.service.request;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class SearchContactsRequst implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public SearchContactsRequst(String key){
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("userId", CacheUtil.getInstance().getUserId());
        formBody.add("keyword",key);
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().getCommonListByShUrl())
                .post(formBody.build())
                .tag(this.getClass().getSimpleName());
    }

    @Override
    public Request getRequest() {
        // Each call makes a new Request from the same builder.
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key,value);
    }
}
