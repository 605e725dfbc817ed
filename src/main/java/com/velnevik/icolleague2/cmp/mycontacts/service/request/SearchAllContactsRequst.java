/*
 * Builds a form POST to the search-contact URL with the cached user id, the given keyword and a
 * page size. The kept builder is reused by getRequest and addHeader.
 */
package com.velnevik.icolleague2.cmp.mycontacts.service.request;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class SearchAllContactsRequst implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public SearchAllContactsRequst(String key){
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("userId", CacheUtil.getInstance().getUserId());
        formBody.add("keyword",key);
        // The page size is fixed at "50" in the form body, and callers cannot set it.
        formBody.add("pageSize", "50");
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().getSearchContact())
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
