/*
 * Builds an OkHttp POST to the URL from getWCPushMsgUrl, with the form body createBy=<CacheUtil
 * user id>. The constructor fills the builder that addHeader changes and getRequest builds.
 */
package com.velnevik.icolleague2.icworkingcircleservice.request;

import com.velnevik.icolleague2.icworkingcircleservice.util.WCConfigUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class GetWCPushMsgRequest implements  NetWorkRequest{
    private Request.Builder rqtBuilder;
    public GetWCPushMsgRequest(){
        FormBody.Builder builder = new FormBody.Builder();
        // This uses CacheUtil's user id as a string, unlike the JSON requests, which send
        // WCCacheUtil's working-circle user id.
        builder.add("createBy", CacheUtil.getInstance().getUserId());
        rqtBuilder = new Request.Builder()
                .url(WCConfigUtil.getInst().getWCPushMsgUrl())
                .post(builder.build())
                .tag(getClass().getSimpleName());
    }

    @Override
    public Request getRequest() {
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String val) {
        rqtBuilder.addHeader(key, val);
    }
}
