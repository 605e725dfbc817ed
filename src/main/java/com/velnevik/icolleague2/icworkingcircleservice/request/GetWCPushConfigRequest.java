/*
 * Builds an OkHttp POST to the URL from getPushConfigStatusUrl, which reads the push setting. The
 * body is form-encoded, not JSON. Its single createBy field comes from CacheUtil's user id rather
 * than the working-circle user id used by the JSON requests.
 */
package com.velnevik.icolleague2.icworkingcircleservice.request;

import com.velnevik.icolleague2.icworkingcircleservice.util.WCConfigUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class GetWCPushConfigRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public GetWCPushConfigRequest() {
        // No try/catch is used because no JSONObject is involved. FormBody.Builder sends
        // createBy=<id> URL-encoded.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("createBy", CacheUtil.getInstance().getUserId());
        rqtBuilder = new Request.Builder()
                .url(WCConfigUtil.getInst().getPushConfigStatusUrl())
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
