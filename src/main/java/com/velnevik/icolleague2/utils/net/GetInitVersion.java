/*
 * Builds a POST with an empty form body whose URL ConfigUtil derives from InitConfig's version.
 * That version is read once at construction, so a later change needs a new instance.
 */
package com.velnevik.icolleague2.utils.net;

import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.initdata.InitConfig;

import okhttp3.FormBody;
import okhttp3.Request;

public class GetInitVersion  implements NetWorkRequest {

    private Request.Builder rqtBuilder;

    public GetInitVersion() {
        FormBody.Builder builder = new FormBody.Builder();
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().getInitVerUrl(InitConfig.getInstance().version))
                .tag(GetInitVersion.class.getSimpleName())
                .post(builder.build());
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
