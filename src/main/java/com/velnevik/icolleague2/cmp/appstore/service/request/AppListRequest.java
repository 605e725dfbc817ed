/*
 * Builds a POST form to the configured app-list URL, carrying the caller's username, deviceType
 * and deviceId. NetWorkProcesser uses the response only to refresh the installed-native-app cache.
 */
package com.velnevik.icolleague2.cmp.appstore.service.request;

import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class AppListRequest implements NetWorkRequest {

    private Object webCallBack;
    private Request.Builder rqtBuilder;

    public AppListRequest(String username, String deviceType, String deviceID) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("username", username);
        builder.add("deviceType", deviceType);
        builder.add("deviceId", deviceID);
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().getApplist())
                .post(builder.build());
    }

    /**
     * Each call builds a new Request from the shared builder, so it includes headers added before
     * the call.
     */
    @Override
    public Request getRequest() {

        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key, value);
    }

    /**
     * Held only so the caller can read it back later. Nothing in this class uses it.
     */
    public void setWebCallBack(Object webCallBack) {
        this.webCallBack = webCallBack;
    }

    public Object getWebCallBack() {
        return webCallBack;
    }
}
