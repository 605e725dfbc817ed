/*
 * Builds an OkHttp POST to the URL from getWCNewMsgUrl, which fetches the newest messages one page
 * at a time. The caller picks only the page number, and the page size is fixed. The constructor
 * prepares the builder that addHeader extends and getRequest builds.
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
 * 分页获取最新消息
 */
public class GetWCNewMsgRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;
    public GetWCNewMsgRequest(int pager) {
        JSONObject json = new JSONObject();
        try {
            json.put("createBy", WCCacheUtil.getInstance().getWcUserId());
            // The pager argument is sent as "page" and pageSize is always 10, so pager 2 requests
            // {"page":2,"pageSize":10} along with createBy.
            json.put("page", pager);
            json.put("pageSize", 10);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

            rqtBuilder = new Request.Builder()
                    .url(WCConfigUtil.getInst().getWCNewMsgUrl())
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
