/*
 * Builds a POST to a URL taken from the display-board template in InitConfig. The template's "{?}"
 * becomes the contact domain and "{md5}" a value derived from the cached data hash. When no URL
 * can be formed, no builder is created, getRequest returns null and addHeader does nothing.
 */
package com.velnevik.icolleague2.cmp.appstore.service.request;

import android.text.TextUtils;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.MD5Util;
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class GetPmdRequst implements NetWorkRequest {

    private Object webCallBack;
    private Request.Builder requestBuilder;

    public GetPmdRequst() {
        FormBody.Builder builder = new FormBody.Builder();
        String md5 = CacheUtil.getInstance().getPmdMd5Data();
        String url = "";
        try {
            // The template must be present; otherwise url stays empty and no request is built.
            if (InitConfig.getInstance().displayBoard != null && InitConfig.getInstance().displayBoard.requstUrl != null) {
                url = InitConfig.getInstance().displayBoard.requstUrl.replace("{?}", ConfigUtil.getInst().getContactDomain());
            }
            // The literal text "null" is substituted as it is. Any other cached value is passed
            // through MD5Util first. A null md5 throws here after the domain has already been
            // substituted, so "{md5}" stays in the URL.
            if (md5.equals("null")) {
                url = url.replace("{md5}", md5);
            } else {
                url = url.replace("{md5}", MD5Util.encryptMD5(md5).toString());
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
            }
        }
        // An empty URL, from a missing template, leaves requestBuilder null.
        if (!TextUtils.isEmpty(url)) {
            requestBuilder = new Request.Builder()
                    .url(url)
                    .addHeader("access_token", CacheUtil.getInstance().getToken())
                    .tag(getClass().getSimpleName())
                    .post(builder.build());
        }
    }

    @Override
    public void addHeader(String key, String value) {
        if (requestBuilder != null) {
            requestBuilder.addHeader(key, value);
        }
    }

    @Override
    public Request getRequest() {
        // Callers must handle null, which means no URL was available.
        if (requestBuilder == null) {
            return null;
        }
        return requestBuilder.build();
    }

    public void setWebCallBack(Object webCallBack) {
        this.webCallBack = webCallBack;
    }

    public Object getWebCallBack() {
        return webCallBack;
    }
}
