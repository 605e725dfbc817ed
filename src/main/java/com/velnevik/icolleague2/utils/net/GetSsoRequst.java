/*
 * Builds the SSO POST from the user name and password cached in CacheUtil, sending them as the
 * userCode and password form fields. They are read once at construction, so a new instance is
 * needed to pick up changed credentials.
 */
package com.velnevik.icolleague2.utils.net;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;

import okhttp3.FormBody;
import okhttp3.Request;

public class GetSsoRequst  implements NetWorkRequest{

    private Request.Builder rqtBuilder;

    public GetSsoRequst() {
        FormBody.Builder builder = new FormBody.Builder();
        String userName = CacheUtil.getInstance().getUserName();
        String pwd = CacheUtil.getInstance().getPwd();
        builder.add("userCode",userName);
        builder.add("password",pwd);

        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().getSSOUrl())
                .tag("GetSsoRequst")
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
