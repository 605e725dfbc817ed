/*
 * Builds the POST that adds a collection item: the constructor fills the form body and the
 * Request.Builder once, and getRequest builds from that builder. Headers passed to addHeader must
 * be added before getRequest to appear in the built request.
 */
package com.velnevik.icolleague2.utils.net;

import android.text.TextUtils;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;

import okhttp3.FormBody;
import okhttp3.Request;

public class AddCollectionRequest  implements NetWorkRequest{


    private Request.Builder rqtBuilder;

    public AddCollectionRequest(String type, String title, String content, String originatorId, String originatorName, String sourceUri, String sourceName) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("type", type);
        // content, originatorName and title fall back to a single space when null or empty,
        // sourceUri and sourceName fall back to an empty string, and an empty originatorId is
        // replaced by the cached user id.
        builder.add("content", TextUtils.isEmpty(content) ? " " : content);
        builder.add("originatorId", TextUtils.isEmpty(originatorId) ? CacheUtil.getInstance().getUserId() : originatorId);
        builder.add("originatorName", TextUtils.isEmpty(originatorName) ? " " : originatorName);
        builder.add("sourceUri", TextUtils.isEmpty(sourceUri) ? "" : sourceUri);
        builder.add("sourceName", TextUtils.isEmpty(sourceName) ? "" : sourceName);
        builder.add("title", TextUtils.isEmpty(title) ? " " : title);
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().getAddCollectionUrl())
                .post(builder.build())
                .tag(getClass().getSimpleName());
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
