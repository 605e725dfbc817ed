/*
 * Turns a caller-built JSON string for a new comment on a message into a POST to the add-comment
 * address from WCConfigUtil, tagged with the class's simple name.
 */
package com.velnevik.icolleague2.icworkingcircleservice.request;

import com.velnevik.icolleague2.icworkingcircleservice.util.WCConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * @描述：添加评论
 */

public class AddCommentForMsgRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public AddCommentForMsgRequest(String jsonStr) {
        try {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, jsonStr);
            // The tag "AddCommentForMsgRequest" travels with the request and can be read back with
            // Request.tag().
            rqtBuilder = new Request.Builder().url(WCConfigUtil.getInst().getAddCommentForMsgUrl()).post
                    (body).tag(getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Request getRequest() {
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        // OkHttp's addHeader appends, so adding the same key twice sends both values.
        rqtBuilder.addHeader(key, value);
    }

}
