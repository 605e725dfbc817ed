/*
 * Describes a form-encoded POST for a file download as a network request, with extra headers and
 * an opaque callback object kept for the caller.
 */
package com.velnevik.icolleague2.browserplugin.request;

import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class FileDownloadRequst implements NetWorkRequest {

    private Request.Builder requestBuilder = null;

    private Object webCallBack;

    /**
     * postData is sent as given, so it must already be URL-encoded.
     */
    public FileDownloadRequst(String url, String postData) {
        final MediaType contentType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
        RequestBody requestBody = RequestBody.create(contentType, postData);
        requestBuilder = new Request.Builder()
                .url(url)
                .tag(this.getClass().getSimpleName())
                .post(requestBody);
    }

    @Override
    public void addHeader(String key, String value) {
        if (requestBuilder != null) {
            requestBuilder.addHeader(key,value);
        }
    }

    @Override
    public Request getRequest() {
        // Builds a new Request on each call, so headers added later appear only in requests built
        // after them.
        return requestBuilder.build();
    }

    public void setWebCallBack(Object webCallBack) {
        this.webCallBack = webCallBack;
    }

    public Object getWebCallBack(){
        return webCallBack;
    }
}
