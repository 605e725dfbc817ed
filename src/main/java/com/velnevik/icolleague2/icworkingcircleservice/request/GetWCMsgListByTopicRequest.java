/*
 * Builds an OkHttp POST to the URL from getWCMsgListByTopicUrl, which pages through messages for
 * one topic id. The topic id, cached user id, page and page size go into one JSON body. As in its
 * sibling requests, the constructor fills the builder and getRequest builds from it, so headers
 * must be added first.
 */
package com.velnevik.icolleague2.icworkingcircleservice.request;

import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/*
 * 按照标签id获取工作圈消息
 */
public class GetWCMsgListByTopicRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;
    public GetWCMsgListByTopicRequest(int id, int page, int pageSize) {
        JSONObject json = new JSONObject();
        try {
            // The constructor's id parameter is sent under the key "topicId". page and pageSize
            // are passed through unchecked, so for example (3, 2, 20) yields topicId 3, page 2 and
            // pageSize 20.
            json.put("topicId", id);
            json.put("createBy", WCCacheUtil.getInstance().getWcUserId());
            json.put("page", page);
            json.put("pageSize", pageSize);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

            rqtBuilder = new Request.Builder()
                    .url(WCConfigUtil.getInst().getWCMsgListByTopicUrl())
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
