/*
 * Builds an OkHttp POST to the URL from getQuitWCUrl, which takes the current user out of one
 * working circle. The circle id comes from the caller, and the user ids come from WCCacheUtil. The
 * constructor prepares the builder, and addHeader must come before getRequest for a header to be
 * sent.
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
 * 退出工作圈
 */
public class QuitWCRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;
    public QuitWCRequest(int wcId) {
        JSONObject json = new JSONObject();
        try {
            json.put("wcId", wcId);
            // memberId and createBy are both the cached working-circle user id, so the member
            // being removed is always the user sending the request. For example, with id 7 the
            // body is {"wcId":…,"memberId":7,"createBy":7}.
            json.put("memberId", WCCacheUtil.getInstance().getWcUserId());
            json.put("createBy", WCCacheUtil.getInstance().getWcUserId());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

            rqtBuilder = new Request.Builder()
                    .url(WCConfigUtil.getInst().getQuitWCUrl())
                    .post(body)
                    .tag(getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public Request getRequest() {
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String val) {
        rqtBuilder.addHeader(key, val);
    }
}
