/*
 * Posts a batch of members to add to a working circle: the JSON body holds the circle id, the
 * current user as createBy, the caller's array under "data" and a type code, sent to the
 * add-member address from WCConfigUtil.
 */
package com.velnevik.icolleague2.icworkingcircleservice.request;

import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @描述：添加工作圈成员
 */

public class AddWCMembersRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public AddWCMembersRequest(int wcId, JSONArray arr, int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("wcId", wcId);
            jsonObject.put("createBy", WCCacheUtil.getInstance().getWcUserId());
            // The caller's JSONArray is nested unchanged under "data", so the caller decides the
            // element format.
            jsonObject.put("data", arr);
            jsonObject.put("type", type);
            String paramsJsonStr = jsonObject.toString();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, paramsJsonStr);
            rqtBuilder = new Request.Builder().url(WCConfigUtil.getInst().getAddWCMemberUrl()).post(body)
                    .tag(getClass().getSimpleName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Request getRequest() {
        // Each call builds a new Request, so headers added later show up only in later calls.
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key, value);
    }
}
