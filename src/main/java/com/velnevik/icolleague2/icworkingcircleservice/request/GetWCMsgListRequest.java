/*
 * Builds an OkHttp POST to the URL from getWCMsgListUrl, which lists messages of one working
 * circle. Paging is driven by a createAt string and a page size rather than a page number. Two
 * constructors build the same JSON body. The second one also sends a "key" field. Both leave the
 * builder ready for addHeader and getRequest.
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
 * 按照工作圈获取工作圈消息
 */
public class GetWCMsgListRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;
    /**
     * Sends wcId, createBy, createAt and pageSize. For example, (4, s, 15) gives
     * {"wcId":4,"createBy":<user id>,"createAt":s,"pageSize":15}.
     */
    public GetWCMsgListRequest(int wcId, String createAt, int pageSize) {
        JSONObject json = new JSONObject();
        try {
            json.put("wcId", wcId);
            json.put("createBy", WCCacheUtil.getInstance().getWcUserId());
            // org.json's put removes the mapping when the value is null, so a null createAt leaves
            // the field out of the body instead of sending null.
            json.put("createAt", createAt);
            json.put("pageSize", pageSize);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

            rqtBuilder = new Request.Builder()
                    .url(WCConfigUtil.getInst().getWCMsgListUrl())
                    .post(body)
                    .tag(getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The body is the same as in the three-argument constructor plus "key". Passing a null key
     * omits the field, which makes the request body match the shorter constructor's.
     */
    public GetWCMsgListRequest(int wcId, String createAt, int pageSize, String key) {
        JSONObject json = new JSONObject();
        try {
            json.put("wcId", wcId);
            json.put("createBy", WCCacheUtil.getInstance().getWcUserId());
            json.put("createAt", createAt);
            json.put("pageSize", pageSize);
            json.put("key", key);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

            rqtBuilder = new Request.Builder()
                    .url(WCConfigUtil.getInst().getWCMsgListUrl())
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
