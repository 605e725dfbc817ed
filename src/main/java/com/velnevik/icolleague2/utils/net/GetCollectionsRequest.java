/*
 * Builds the POST that lists collection items page by page; the ints go out as decimal text, e.g.
 * pageNum 2 and pageSize 20 become "2" and "20".
 */
package com.velnevik.icolleague2.utils.net;

import com.velnevik.icolleague2.utils.ConfigUtil;

import okhttp3.FormBody;
import okhttp3.Request;

public class GetCollectionsRequest implements NetWorkRequest {

    private Request.Builder rqtBuilder;

    public GetCollectionsRequest(String type, String ketword, int pageNum, int pageSize) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("type", type);
        // The parameter spelled ketword is sent under the form name keyword.
        builder.add("keyword", ketword);
        builder.add("pageNum", pageNum + "");
        builder.add("pageSize", pageSize + "");
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().getCollectionListUrl())
                .post(builder.build())
                .tag(getClass().getSimpleName());
    }

    @Override
    public Request getRequest() {
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key, value);
    }
}
