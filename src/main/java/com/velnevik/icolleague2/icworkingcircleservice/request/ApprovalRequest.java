package com.velnevik.icolleague2.icworkingcircleservice.request;

import com.velnevik.icolleague2.icworkingcircleservice.util.WCConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * @描述：审批消息
 */
public class ApprovalRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public ApprovalRequest(long msgId, int todoStatus) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgId", msgId);
            jsonObject.put("todoStatus", todoStatus);
            String paramsJsonStr = jsonObject.toString();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, paramsJsonStr);
            rqtBuilder = new Request.Builder().url(WCConfigUtil.getInst().getApprovalMsgUrl()).post(body)
                    .tag(getClass().getSimpleName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Request getRequest() {
        // Each call yields a new Request that includes headers added through addHeader before it.
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key, value);
    }
}
