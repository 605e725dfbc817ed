/*
 * Builds the POST that follows one module for a user and device token. The inputs are kept on the
 * object because NetWorkProcesser reads moduleId back from it to mark that module followed in the
 * database.
 */
package com.velnevik.icolleague2.cmp.appstore.service.request;

import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class AttentionAppRequest implements NetWorkRequest {

    private Object webCallBack;
    private String username;
    private String moduleId;
    private String deviceToken;
    private Request.Builder rqtBuilder;

    public AttentionAppRequest(String username, String moduleId, String deviceToken) {
        // Stored as well as sent, because the response handler has only this object to find out
        // which module to update.
        this.username = username;
        this.moduleId = moduleId;
        this.deviceToken = deviceToken;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("username", username);
        builder.add("moduleId", moduleId);
        builder.add("deviceToken", deviceToken);
        // The device type is always sent as "android_phone".
        builder.add("deviceType", "android_phone");
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().getAttentionApp())
                .tag(getClass().getSimpleName())
                .post(builder.build());
    }

    @Override
    public Request getRequest() {

        return rqtBuilder.build();
    }

    public String getUsername() {
        return username;
    }

    /**
     * Read by NetWorkProcesser to mark this module as followed once any non-null response arrives.
     */
    public String getModuleId() {
        return moduleId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key, value);
    }

    public void setWebCallBack(Object webCallBack) {
        this.webCallBack = webCallBack;
    }

    public Object getWebCallBack() {
        return webCallBack;
    }
}
