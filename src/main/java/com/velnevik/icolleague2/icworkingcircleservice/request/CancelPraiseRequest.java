/*
 * Builds a POST that withdraws a like, identified by a comment id rather than a message id,
 * together with the cached working-circle user id, sent to the cancel-praise address from
 * WCConfigUtil.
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
 * @描述：取消点赞
 */
public class CancelPraiseRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public CancelPraiseRequest(int commentId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // AddPraiseRequest sends msgId, but this request sends the int commentId of the like
            // to remove.
            jsonObject.put("commentId", commentId);
            jsonObject.put("createBy", WCCacheUtil.getInstance().getWcUserId());

            String paramsJsonStr = jsonObject.toString();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, paramsJsonStr);
            rqtBuilder = new Request.Builder().url(WCConfigUtil.getInst().getCancelPraiseUrl()).post(body)
                    .tag(getClass().getSimpleName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Request getRequest() {
        // Requires a completed constructor; if building the body threw, rqtBuilder was never
        // assigned.
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key, value);
    }
}
