/*
 * Builds an OkHttp POST to the URL from getVoteUrl, which records one vote. The body combines the
 * message id and the chosen item id from the caller with two cached values: WCCacheUtil's
 * working-circle user id and CacheUtil's display name. The constructor fills the builder, which
 * getRequest builds and addHeader extends.
 */
package com.velnevik.icolleague2.icworkingcircleservice.request;

import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCConfigUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 投票
 */
public class SetVoteRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public SetVoteRequest(long msgId, String itemId) {
        JSONObject json = new JSONObject();
        try {
            json.put("msgId", msgId);
            // itemId is a string and msgId is a long, so with (100, "3") the body has "msgId":100
            // and "itemId":"3".
            json.put("itemId", itemId);
            json.put("createBy", WCCacheUtil.getInstance().getWcUserId());
            // creator comes from CacheUtil rather than WCCacheUtil, so both caches must be filled
            // for the body to carry the full identity.
            json.put("creator", CacheUtil.getInstance().getChineseName());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            rqtBuilder = new Request.Builder()
                    .url(WCConfigUtil.getInst().getVoteUrl())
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
