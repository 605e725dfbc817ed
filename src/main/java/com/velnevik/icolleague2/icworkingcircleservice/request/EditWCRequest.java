/*
 * Builds a POST renaming a working circle: the JSON body holds the circle id, the new name and the
 * cached user id, sent to the edit-name address from WCConfigUtil.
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
 * @描述：编辑工作圈请求
 */
public class EditWCRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public EditWCRequest(int wcId, String wcName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("wcId", wcId);
            // A null wcName makes JSONObject.put remove the key instead of storing null, so the
            // body would then lack wcName.
            jsonObject.put("wcName", wcName);
            jsonObject.put("createBy", WCCacheUtil.getInstance().getWcUserId());
            String paramsJsonStr = jsonObject.toString();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, paramsJsonStr);
            rqtBuilder = new Request.Builder().url(WCConfigUtil.getInst().getEditWCNameUrl()).post(body)
                    .tag(getClass().getSimpleName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Request getRequest() {
        // Builds a fresh Request per call, so only headers added before it are sent.
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key, value);
    }
}
