/*
 * Builds an OkHttp POST to the URL from getSettingPushConfigStatusUrl, which changes the automatic
 * push setting. It sends a form-encoded body with the status and CacheUtil's user id. The
 * constructor fills the builder, and addHeader must run before getRequest for a header to be
 * included.
 */
package com.velnevik.icolleague2.icworkingcircleservice.request;

import com.velnevik.icolleague2.icworkingcircleservice.util.WCConfigUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class SettingWCPushConfigRequest implements  NetWorkRequest{
    private Request.Builder rqtBuilder;
    public SettingWCPushConfigRequest(int status){
        FormBody.Builder builder = new FormBody.Builder();
        // The int is turned into text by concatenation, so status 1 is sent as isAutoNotify=1. No
        // check limits which values are allowed.
        builder.add("isAutoNotify",status+"");
        builder.add("createBy", CacheUtil.getInstance().getUserId());
        rqtBuilder = new Request.Builder()
                .url(WCConfigUtil.getInst().getSettingPushConfigStatusUrl())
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
