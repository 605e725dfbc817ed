/*
 * Result listener for HttpAsyncTask: done gets a non-empty body plus the request code, error gets
 * the rest.
 */
package com.renrirex.commerceonline.net;

/**
 * 异步请求网络处理回调接口
 */
public interface HttpCallback {

    public void error(String error);

    public void done(String result,int code);
}
