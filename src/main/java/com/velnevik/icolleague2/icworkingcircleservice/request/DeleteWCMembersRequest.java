/*
 * Builds a POST removing one user from a working circle, identified by the circle id and the
 * member's user id, to the delete-member address from WCConfigUtil.
 */
package com.velnevik.icolleague2.icworkingcircleservice.request;

import com.velnevik.icolleague2.icworkingcircleservice.util.WCConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * @描述：删除成员
 */

public class DeleteWCMembersRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public DeleteWCMembersRequest(int wcId, int userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("wcId", wcId);
            // No createBy is sent here; the body holds only wcId and userId, the latter matching
            // WCMemberBean.userId.
            jsonObject.put("userId", userId);
            String paramsJsonStr = jsonObject.toString();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, paramsJsonStr);
            rqtBuilder = new Request.Builder().url(WCConfigUtil.getInst().getDeleteWCMemberUrl()).post(body)
                    .tag(getClass().getSimpleName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Request getRequest() {
        // Builds a new Request on each call; headers added afterwards are not in earlier results.
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key, value);
    }
}
