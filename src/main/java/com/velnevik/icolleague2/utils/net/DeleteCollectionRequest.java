/*
 * Builds the POST that deletes collection items, sending the ids string unchanged as one form
 * field, tagged with the class's simple name.
 */
package com.velnevik.icolleague2.utils.net;

import com.velnevik.icolleague2.utils.ConfigUtil;

import okhttp3.FormBody;
import okhttp3.Request;

public class DeleteCollectionRequest  implements NetWorkRequest {

    private Request.Builder rqtBuilder;

    public DeleteCollectionRequest(String ids) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("ids", ids);
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().getDeleteCollectionUrl())
                .post(builder.build())
                .tag(getClass().getSimpleName());
    }

    @Override
    public Request getRequest() {
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        // addHeader appends rather than replaces, so adding the same key twice sends both values.
        rqtBuilder.addHeader(key, value);
    }
}
