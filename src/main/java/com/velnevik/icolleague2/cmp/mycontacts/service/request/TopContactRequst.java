/*
 * Posts the given userId, not the cached one, to the same getCommonListByShUrl address the keyword
 * search uses, with no keyword field. The kept builder serves getRequest and addHeader.
 */
package com.velnevik.icolleague2.cmp.mycontacts.service.request;

import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class TopContactRequst implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public TopContactRequst(String userId){
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("userId", userId);
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().getCommonListByShUrl())
                .post(formBody.build())
                .tag(this.getClass().getSimpleName());
        // Gson serializes the builder's fields by reflection, and the JSON goes to
        // LogUtil.showLargeLog once per construction.
        LogUtil.showLargeLog("rqtBuilder="+ new Gson().toJson(rqtBuilder));
    }

    @Override
    public Request getRequest() {
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key,value);
    }
}
