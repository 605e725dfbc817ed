/*
 * Performs one form-encoded HTTP POST as an AsyncTask. onPreExecute checks connectivity,
 * doInBackground sends the request and reads the body, and onPostExecute reports to the
 * ResponseCallback on the result. The url arrives as the task argument, while the body map,
 * timeout and callback come from the constructor. The fields httpCode, result and exception carry
 * what the background step learned over to onPostExecute. A 200 response also stores the first
 * non-empty access-token header through JQIMCacheUtil.
 */
package com.velnevik.icolleague2.push.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.imservice.util.NetWorkUtil;
import com.velnevik.icolleague2.push.util.JQPushSettingUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * post请求任务
 **/
public class PostRequestTask extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private ResponseCallback callback;
    private Map<String, String> datas;
    private int connectTime;
    /**
     * Stays 0 when an exception is thrown before a response code is read, and that 0 is what
     * ExceptionHandlerUtil then receives.
     */
    private int httpCode = 0;

    /** 服务返回的内容 **/
    private String result = "";

    /** 出错的异常信息 **/
    private Exception exception = null;

    private String url;

    public PostRequestTask(Context context, Map<String, String> datas,
                           int connectTime, ResponseCallback callback) {
        this.context = context;
        this.callback = callback;
        this.datas = datas;
        this.connectTime = connectTime;
    }

    /**
     * connectTime keeps its int default of 0 here and is passed to RequestUtil.init as is.
     */
    public PostRequestTask(Context context, Map<String, String> datas,
                           ResponseCallback callback) {
        this.context = context;
        this.callback = callback;
        this.datas = datas;
    }

    @Override
    protected void onPreExecute() {
        // With no network, the callback gets onError(-1) and the task is cancelled before
        // doInBackground runs. onPostExecute is then not called, so the callback hears nothing
        // further.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            if (callback != null) {
                callback.onError(-1);
            }
            this.cancel(false);
        } else {
            if (callback != null) {
                callback.onStart();
            }
        }
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        HttpURLConnection urlConnection = null;
        OutputStream outstream = null;
        InputStream instream = null;
        try {
            url = params[0];
            urlConnection = RequestUtil.init(context,url,"POST",connectTime);
            byte[] data = null;
            // A null or empty map sends no body and no Content-Length header.
            if (datas != null && !datas.isEmpty()) {
                StringBuffer sb = RequestUtil.getRequestData(datas, "UTF-8");
                data = sb.toString().getBytes();
                // 设置文件长度
                urlConnection.setRequestProperty("Content-Length", String.valueOf(data.length));
            }

            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            // 设置字符编码连接参数
            urlConnection.setRequestProperty("Charset", "utf-8");
            // 设置字符语言
            urlConnection.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());
            // 设置请求格式
            urlConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            // The stored token is sent under both the hyphen and the underscore header names.
            if(!TextUtils.isEmpty(JQPushSettingUtil.getInstance().getToken())){
                urlConnection.setRequestProperty("access-token", JQPushSettingUtil.getInstance().getToken());
                urlConnection.setRequestProperty("access_token", JQPushSettingUtil.getInstance().getToken());
            }
            outstream = urlConnection.getOutputStream();
            if(data != null) {
                outstream.write(data);
            }
            // Only 200 counts as success; any other code, including other 2xx codes and redirects,
            // returns false with exception left null.
            httpCode = urlConnection.getResponseCode();
            if (httpCode == HttpURLConnection.HTTP_OK) {
                // 从消息头中取出并保存第一个非空的access-token
                List<String> accessTokens = urlConnection.getHeaderFields().get("access-token");
                if (accessTokens != null) {
                    for (String accessToken : accessTokens) {
                        if (!TextUtils.isEmpty(accessToken)) {
                            JQIMCacheUtil.getInstance().saveToken(accessToken);
                            break;
                        }
                    }
                }
                instream = urlConnection.getInputStream();
                result = RequestUtil.dealResponseResult(instream);
                return true;
            }else {
                JQIMLogUtil.getInstance().errorLog("JQPUSHNetWork 请求发生异常，httpcode:" + httpCode +
                        " url:" + url + " param:" + (data != null ? new String(data) : ""));
                outstream.flush();
                return false;
            }

        } catch (Exception e) {
            // The exception is kept for ExceptionHandlerUtil, and httpCode keeps its value, which
            // is 0 if no response arrived.
            Log.e("PostRequestTask", "has error:" + url);
            exception = e;
            return false;
        } finally {
            try {
                if (outstream != null) {
                    outstream.close();
                }
                if (instream != null) {
                    instream.close();
                }
            } catch (Exception e) {
                exception = e;
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The parameter result is the background step's outcome, while this.result is the response
        // body passed to onSuccess.
        if (result) {
            if (callback != null) {
                callback.onSuccess(this.result);
            }
        } else {
            if (null != callback) {
                // Both kinds of failure, a non-200 code or an exception, go through
                // ExceptionHandlerUtil with both values.
                ExceptionHandlerUtil.handle(context, httpCode, exception, callback);
            }
        }
        // Clearing context drops the task's reference to it once the callback has run.
        context = null;
    }
}
