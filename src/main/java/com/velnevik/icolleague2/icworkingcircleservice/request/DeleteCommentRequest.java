/*
 * Builds a POST deleting a comment by its id, sending the cached working-circle user id as
 * createBy, to the delete-comment address from WCConfigUtil.
 */
package com.velnevik.icolleague2.icworkingcircleservice.request;

import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * @描述：删除评论
 */

public class DeleteCommentRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public DeleteCommentRequest(int commentId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("commentId", commentId);
            // createBy is read from WCCacheUtil at construction time, so a request built before a
            // user change still carries the old id.
            jsonObject.put("createBy", WCCacheUtil.getInstance().getWcUserId());
            String paramsJsonStr = jsonObject.toString();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, paramsJsonStr);
            rqtBuilder = new Request.Builder().url(WCConfigUtil.getInst().getDeleteCommentUrl()).post(body)
                    .tag(getClass().getSimpleName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Request getRequest() {
        // Requires the constructor to have assigned rqtBuilder; an exception there is only
        // printed, and the field stays null.
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key, value);
    }
}
