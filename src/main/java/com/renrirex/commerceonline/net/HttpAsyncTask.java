/*
 * Runs one HTTP request off the main thread and hands the response body back through an
 * HttpCallback on the main thread. The constructor stores the URL, form key, body, request type
 * and a code chosen by the caller. doInBackground picks HttpClientUtil.post, get or form by the
 * type string. onPostExecute then calls done with the body and that code when the body is
 * non-empty, and error otherwise. The arguments given to execute are never read; only the
 * constructor fields drive the request.
 */
package com.renrirex.commerceonline.net;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;

/**
 * 异步请求网络工具类
 */
public class HttpAsyncTask extends AsyncTask<String, String, String> {
    private String url = "";
    private String json = "";
    private String httpType = "";
    private HttpCallback callback;
    private File file = null;
    private String key = "";
    private int code;

    public  HttpAsyncTask(String url,String postKey,String json,HttpCallback callback,String httpType,int code){
        this.url = url;
        this.key = postKey;
        this.json = json;
        this.callback = callback;
        this.httpType = httpType;
        this.code = code;
    }

    public HttpAsyncTask(String url,String postKey,String json,File file,HttpCallback callback, String httpType,int code) {
        this.url = url;
        this.key = postKey;
        this.json = json;
        this.callback = callback;
        this.httpType = httpType;
        this.file = file;
        this.code = code;
    }

    @Override
    protected String doInBackground(String... str) {
        HttpClientUtil httpClientUtil = new HttpClientUtil();
        String result = "";
        // Type strings must match exactly in lower case; any other value sends nothing and returns
        // "", which ends in callback.error.
        if ("post".equals(httpType)) {
            result = httpClientUtil.post(this.url, this.key, this.json, this.callback);
        } else if ("get".equals(httpType)) {
            result = httpClientUtil.get(this.url, this.callback);
        } else if ("form".equals(httpType)) {
            result = httpClientUtil.form(this.url, this.json, this.file,this.callback);
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (!TextUtils.isEmpty(result)) {
            this.callback.done(result,code);
        } else {
            // Only an empty or null result reaches this branch, so error gets no detail, and a
            // non-2xx status and a caught exception look the same.
            this.callback.error(result);
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(String... text) {
        super.onProgressUpdate(text);
    }
}
