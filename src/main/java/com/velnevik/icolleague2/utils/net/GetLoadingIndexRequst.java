/*
 * Builds the POST for the loading index, sending the device id, the given appCode and a fixed
 * device type of android_phone; the tag is the runtime class's simple name.
 */
package com.velnevik.icolleague2.utils.net;

import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DeviceUtils;

import okhttp3.FormBody;
import okhttp3.Request;

public class GetLoadingIndexRequst  implements NetWorkRequest {
    private Request.Builder rqtBuilder;
    public GetLoadingIndexRequst(String appCode) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("deviceId", DeviceUtils.getIMEI());
        builder.add("appCode", appCode);
        builder.add("deviceType", "android_phone");
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().getloadingIndex())
                .tag(GetLoadingIndexRequst.this.getClass().getSimpleName())
                .post(builder.build());
    }

    @Override
    public Request getRequest() {
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key, value);
    }
}
