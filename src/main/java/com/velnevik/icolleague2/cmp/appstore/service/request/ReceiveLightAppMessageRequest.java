/*
 * Builds a POST that turns on light-app messages for a user and device token. NetWorkProcesser
 * reads appcode back from this object to set that module's receive-message flag to true.
 */
package com.velnevik.icolleague2.cmp.appstore.service.request;

import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class ReceiveLightAppMessageRequest implements NetWorkRequest {

    private Object webCallBack;
    private Request.Builder rqtBuilder;

    private String username;
    private String appcode;
    private String deviceToken;

    /**
     * 接收消息
     */
    public ReceiveLightAppMessageRequest(String username, String appcode, String deviceToken) {
        this.username = username;
        // Kept because the response handler passes getAppcode to updateModuleIsReceiveMsg.
        this.appcode = appcode;
        this.deviceToken = deviceToken;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("username", username);
        // The appcode value is sent under the form key "moduleId".
        builder.add("moduleId", appcode);
        builder.add("deviceToken", deviceToken);
        // No tag is set, unlike the follow and unfollow requests.
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().getReceiveLightAppMessage())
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

    public String getUsername() {
        return username;
    }

    /**
     * Read by NetWorkProcesser to mark this module as receiving messages.
     */
    public String getAppcode() {
        return appcode;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setWebCallBack(Object webCallBack) {
        this.webCallBack = webCallBack;
    }

    public Object getWebCallBack() {
        return webCallBack;
    }
}
