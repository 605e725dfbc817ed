/*
 * Builds the POST that unfollows one module for a user. NetWorkProcesser reads moduleId back from
 * this object to clear that module's followed flag in the database.
 */
package com.velnevik.icolleague2.cmp.appstore.service.request;

import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class CancelAttentionAppRequest implements NetWorkRequest {

    private Object webCallBack;
    private String username;
    private String moduleId;
    private Request.Builder rqtBuilder;

    public CancelAttentionAppRequest(String username, String moduleId) {
        // Kept on the object because the response handler looks up the module through getModuleId.
        this.username = username;
        this.moduleId = moduleId;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("username", username);
        builder.add("moduleId", moduleId);
        rqtBuilder = new Request.Builder()
                .tag(getClass().getSimpleName())
                .url(ConfigUtil.getInst().getUnAttentionApp())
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
     * Read by NetWorkProcesser to set this module's followed flag to false.
     */
    public String getModuleId() {
        return moduleId;
    }

    public void setWebCallBack(Object webCallBack) {
        this.webCallBack = webCallBack;
    }

    public Object getWebCallBack() {
        return webCallBack;
    }
}
