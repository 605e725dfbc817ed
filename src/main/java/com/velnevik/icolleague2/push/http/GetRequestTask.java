/*
 * Runs one authenticated HTTPS GET on a background thread and reports the outcome through a
 * ResponseCallback. onPreExecute checks connectivity and either reports onStart or cancels.
 * doInBackground builds the query URL, sends the cached access token, saves any refreshed token,
 * and reads the body. onPostExecute then delivers onSuccess with the body, or routes the HTTP
 * status and exception to ExceptionHandlerUtil.
 */
package com.velnevik.icolleague2.push.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.imservice.util.NetWorkUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GetRequestTask extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private ResponseCallback callBack;
    private Map<String, String> datas;
    /**
     * Stays 0 when the request throws before a response arrives; the handler then uses the
     * exception's code instead.
     */
    private int httpCode = 0;
    private String result = "";
    private Exception exception = null;
    private String url;

    public GetRequestTask(Context context,Map<String, String> datas,ResponseCallback callBack) {
        this.context = context;
        this.callBack = callBack;
        this.datas = datas;
    }

    @Override
    protected void onPreExecute() {
        // Cancelling here keeps AsyncTask from calling onPostExecute, so an offline caller
        // receives only the NO_NETWORK error and no onStart.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            if (null != callBack) {
                callBack.onError(ErrorCode.NO_NETWORK);
            }
            cancel(false);
        } else {
            if (null != callBack) {
                callBack.onStart();
            }
        }


        super.onPreExecute();
    }
    @Override
    protected Boolean doInBackground(String... params) {

        HttpURLConnection conn = null;
        InputStream is = null;

        try {

            // The first execute argument is the base URL.
            url = params[0];

            // Appends "?" plus RequestUtil's encoding of the map. The map is cleared afterwards,
            // so the caller's own map object is emptied too.
            if (datas != null && !datas.isEmpty()) {
                url+="?"+RequestUtil.getRequestData(datas);
                datas.clear();
                datas = null;
            }

            conn = HttpsConnectioFactory.getInstance().createHttpsConnection(context, url,"GET");

            conn.setRequestMethod("GET");
            // The cached token is sent under both header spellings when it is non-empty.
            if(!TextUtils.isEmpty(JQIMCacheUtil.getInstance().getmJQIMUserInfo().getToken())) {
                conn.setRequestProperty("access-token", JQIMCacheUtil.getInstance().getmJQIMUserInfo().getToken());
                conn.setRequestProperty("access_token", JQIMCacheUtil.getInstance().getmJQIMUserInfo().getToken());
            }
            conn.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());
            conn.connect();

            httpCode = conn.getResponseCode();

            // Only status 200 counts as success; other 2xx codes such as 204 take the failure
            // branch with exception still null, so the raw status is reported.
            if (httpCode == HttpURLConnection.HTTP_OK) {
                // Saves the first non-empty access-token header value as the new token before
                // reading the body.
                List<String> tokenList = conn.getHeaderFields().get("access-token");
                if (tokenList != null) {
                    for (String str : tokenList) {
                        if (!TextUtils.isEmpty(str)) {
                            //获取到新token
                            JQIMCacheUtil.getInstance().saveToken(str);
                            break;
                        }
                    }
                }
                is = conn.getInputStream();
                result = RequestUtil.dealResponseResult(is);
                return true;
            } else {
                JQIMLogUtil.getInstance().errorLog("JQPUSHNetWork", "请求发生异常，httpcode:" + httpCode + " url:" + url);
            }
        } catch (Exception e) {
            exception = e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                // A close failure is recorded, but after a successful body read the task still
                // returns true, so the recorded exception is ignored.
                exception = e;
            }

            if (conn != null) {
                conn.disconnect();
            }
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        super.onPostExecute(result);
        if (result) {//正常
            if (null != callBack) {
                callBack.onSuccess(this.result);
            }
        } else {
            if (null != callBack) {
                ExceptionHandlerUtil.handle(context, httpCode, exception, callBack);
            }
        }
        // Drops the context reference once the callback has run.
        context = null;

    }
}
