/*
 * Builds a form POST carrying only the given deptId to the online-contact-list URL; unlike most
 * requests here, it sends no cached user id. The builder made in the constructor is reused by
 * getRequest and addHeader.
 */
package com.velnevik.icolleague2.cmp.mycontacts.service.request;

import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class DepartmentRequst implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public DepartmentRequst(String deptId){
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("deptId",deptId);
        rqtBuilder = new Request.Builder()
                .url(ConfigUtil.getInst().getOnlineContactList())
                .post(formBody.build())
                .tag(this.getClass().getSimpleName());
    }

    @Override
    public Request getRequest() {
        // Builds a fresh Request on each call.
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key,value);
    }
}
