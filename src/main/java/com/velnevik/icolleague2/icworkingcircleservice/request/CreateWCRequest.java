/*
 * Posts a new working circle: the JSON body holds the name, a permission type, the cached user id
 * and a display name for the creator, sent to the create-circle address from WCConfigUtil;
 * getRequest then produces the Request.
 */
package com.velnevik.icolleague2.icworkingcircleservice.request;

import android.text.TextUtils;

import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCConfigUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * @描述：创建工作圈的请求
 */
public class CreateWCRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public CreateWCRequest(String wcName, int permissionType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("wcName", wcName);
            jsonObject.put("permissionType", permissionType);
            jsonObject.put("createBy", WCCacheUtil.getInstance().getWcUserId());
            // Picks createName: the Chinese name when it is non-empty, otherwise the user name;
            // TextUtils.isEmpty treats null and "" alike, so a missing Chinese name also falls
            // back.
            if (TextUtils.isEmpty(CacheUtil.getInstance().getChineseName())) {
                jsonObject.put("createName", CacheUtil.getInstance().getUserName());
            } else {
                jsonObject.put("createName", CacheUtil.getInstance().getChineseName());
            }
            String paramsJsonStr = jsonObject.toString();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, paramsJsonStr);
            rqtBuilder = new Request.Builder().url(WCConfigUtil.getInst().getCreateWCUrl()).post(body).tag(getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Request getRequest() {
        // Builds a new Request from the builder on each call, so headers must be added before it.
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key, value);
    }
}
