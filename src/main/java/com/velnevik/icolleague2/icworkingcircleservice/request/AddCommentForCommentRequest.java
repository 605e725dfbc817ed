/*
 * Wraps a caller-built JSON reply to a comment into an OkHttp POST to the reply-comment address
 * from WCConfigUtil; callers may add headers, then call getRequest for the final Request.
 */
package com.velnevik.icolleague2.icworkingcircleservice.request;

import com.velnevik.icolleague2.icworkingcircleservice.util.WCConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * @描述：回复评论
 */

public class AddCommentForCommentRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public AddCommentForCommentRequest(String jsonStr) {
        try {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            // The charset in the media type makes the string go out as UTF-8 bytes.
            RequestBody body = RequestBody.create(JSON, jsonStr);
            rqtBuilder = new Request.Builder().url(WCConfigUtil.getInst().getAddCommentForComUrl()).post
                    (body).tag(getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Request getRequest() {
        // Builds a fresh Request each call, so only headers added before this call are included.
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key, value);
    }
}
