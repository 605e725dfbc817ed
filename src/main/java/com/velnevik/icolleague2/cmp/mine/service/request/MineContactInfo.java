/*
 * Builds the profile-lookup POST: the user id goes in a form field, and the address comes from
 * ConfigUtil's common-contact setting. getRequest builds from the same builder each time, so
 * headers added earlier are included.
 */
package com.velnevik.icolleague2.cmp.mine.service.request;

import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class MineContactInfo implements NetWorkRequest {

    private Request.Builder builder;

    public MineContactInfo(String id) {
        FormBody.Builder body = new FormBody.Builder();
        // OkHttp throws here on a null id, so the cached user id must already be set.
        body.add("userId", id);
        builder = new Request.Builder().tag(this.getClass().getSimpleName()).
                url(ConfigUtil.getInst().getCommonContact()).post(body.build());
    }

    @Override
    public Request getRequest() {
        return builder.build();
    }

    @Override
    public void addHeader(String name, String value) {
        builder.addHeader(name, value);
    }
}
