/*
 * Picks one of two contact-info endpoints by whether a department id is given, and fills the form
 * to match. The finished builder is then shared by getRequest and addHeader.
 */
package com.velnevik.icolleague2.cmp.mycontacts.service.request;

import android.text.TextUtils;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class ContactInfoRequst implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public ContactInfoRequst(String userId,String deptId) {
        FormBody.Builder formBody = new FormBody.Builder();
        String url;
        // Null and "" both count as empty here. With deptId empty, uid is the cached user and
        // userId is the given id. With deptId "D1", the v2 URL gets deptId=D1, and uid carries the
        // given id instead.
        if(TextUtils.isEmpty(deptId)) {
            url = ConfigUtil.getInst().getCommonContact();
            formBody.add("uid", CacheUtil.getInstance().getUserId());
            formBody.add("userId", userId);
        }else{
            url = ConfigUtil.getInst().getCommonContact_v2();
            formBody.add("deptId", deptId);
            formBody.add("uid", userId);
        }
        rqtBuilder = new Request.Builder()
                .url(url)
                .post(formBody.build())
                .tag(this.getClass().getSimpleName());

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
