/*
 * Singleton that sends OkHttp requests through the shared ICHttpClient. It reports each result
 * both to a per-call NetWorkCallback and to the NetWorkObserver listeners registered for the
 * request's class. sendRequest adds auth_token and access_token headers from CacheUtil, then
 * sendRequest2 enqueues the call, tracks it by URL and logs the exchange with credentials masked.
 * It checks the body for a session-expired code before notifying success. sendSSORequest stores
 * the SSO session header and tells only its callback, while sendDownloadRequest hands the raw byte
 * stream to the callback. All callbacks run on OkHttp's worker threads.
 */
package com.velnevik.icolleague2.utils.net;

import android.content.Intent;
import android.text.TextUtils;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.ICHttpClient;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class NetWork {
    /**
     * Protected so a subclass can assign itself here. getInstance creates a plain NetWork only
     * while this is still null.
     */
    protected static NetWork instance = null;

    // /请你停止你的操作,xmas服务器超时
    public final static int ERROR_CODE_XMAS_TIMEOUT = 7001;
    // /请你停止你的操作,用户名或密码错误
    public final static int ERROR_CODE_ACCOUNT_ERROR = 7002;
    // /请求数据不存在
    public final static int ERROR_CODE_DATA_NOT_FOUND = 1006;
    //点赞新接口返回数据不存在
    public final static int ERROR_CODE_NEWDATA_NOT_FOUND = 1007;
    // /会话未连接
    public final static int ERROR_CODE_SESSION_NOT_FOUND = 4003;
    //您操作的太快啦
    public final static int ERROR_CODE_WC_HAS_VERIFY = 6027;
    //验证码错误啦
    public final static int ERROR_CODE_WC_NOT_MATCH = 6030;
    // /请求参数错误
    public final static int ERROR_CODE_PARAM_ERROR = 1001;
    // /用户名或者密码错误
    public final static int ERROR_CODE_ACCOUNT_PWD_ERROR = 1010;
    // /用户未登录
    public final static int ERROR_CODE_IC_SESSION_NOT_FOUND = 1011;
    // /成功
    public final static int SUCCESS_CODE_SUCCESS = 1000;
    // /请你停止你的操作,失败
    public final static int ERROR_CODE_FAIL = 404;
    // /请你停止你的操作,未知错误
    public final static int ERROR_CODE_NUKNOWN_ERROR = 1005;

    public final static int ERROR_CODE_CREATE_VERIFI_CODE_ERROR = 1100;

    public final static int ERROR_CODE_VALIDATION_ERROR = 1101;
    protected NetWork(){

    }

    public static synchronized NetWork getInstance(){
        if(instance == null){
            instance = new NetWork();
        }
        return instance;
    }

    public void sendRequest(final NetWorkRequest request){

        // Passes no callback, so only the observers registered for the request's class hear the
        // result.
        sendRequest(request, null);
    }

    public void sendRequest(final NetWorkRequest request, final NetWorkCallback baseCallback, final Object... params){
        // The session and token are read from CacheUtil on every call. An empty value leaves that
        // header out.
        if(!TextUtils.isEmpty(CacheUtil.getInstance().getSession())) {
            request.addHeader("auth_token", CacheUtil.getInstance().getSession());
        }

        if(!TextUtils.isEmpty(CacheUtil.getInstance().getToken())) {
            request.addHeader("access_token", CacheUtil.getInstance().getToken());
        }
        sendRequest2(request, baseCallback, params);
    }

    /**
     * Empty hook that receives the raw body before the observers are notified. A subclass can
     * override it to process data first.
     */
    public void progressData(final NetWorkRequest request, String data){

    }

    public void sendRequest2(final NetWorkRequest baseRequest, final NetWorkCallback baseCallback, final Object... params){
        Call call = ICHttpClient.getInstance().getClient().newCall(baseRequest.getRequest());
        LogUtil.showLargeLog("request_url = " + baseRequest.getRequest().url().toString());
        // The call is stored under its URL string: onResponse removes it by URL and onFailure
        // cancels it by URL.
        ICHttpClient.getInstance().addOkHttpCall(baseRequest.getRequest().url().toString(), call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    // Every failure is reported as ERROR_CODE_FAIL (404), whatever the cause, for
                    // example a timeout. Observers hear first and the per-call callback second. If
                    // any of them throws, the log and the cancel below are skipped.
                    NetWorkObserver.getInstance().failNotifyObserver(baseRequest.getClass(), ERROR_CODE_FAIL,  e.getMessage());
                    if(baseCallback != null){
                        baseCallback.fail(ERROR_CODE_FAIL, e.getMessage());
                    }
                    e.printStackTrace();
                    LogUtil.getInstance().saveTempLogCoustom("http_response",
                            " userName="+ CacheUtil.getInstance().getUserName()
                                    +"  " + ";\n"
                                    +"auto_token = "+ maskSecret(CacheUtil.getInstance().getSession())
                                    + "  " + ";\n"
                                    + "token = "+ maskSecret(CacheUtil.getInstance().getToken()) + "  "
                                    + ";\n"
                                    + "url = "+baseRequest.getRequest().url().toString()+"   ;\n"
                                    + "http request fail :" + "  "+ "=" + "  " + e.getMessage()
                    );

                    //将已经发送请求的onEventInfo去掉
                    ICHttpClient.getInstance().cancelRequestByUrl(baseRequest.getRequest().url().toString());
                }catch (Exception e2){
                    e2.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = null;
                try{
                    // For a canceled call data stays null. The JSON check then fails and returns
                    // false, so null reaches the success callbacks.
                    if(!call.isCanceled()) {
                        data = response.body().string();
                    }
                    //将已经发送请求的onEventInfo去掉
                    ICHttpClient.getInstance().removeRequestByUrl(baseRequest.getRequest().url().toString());

                    StringBuffer bodyBuffer = new StringBuffer();
                    LogUtil.getInstance().saveTempLogCoustom("http_response",
                            " userName="+ CacheUtil.getInstance().getUserName()
                                    +"  " + ";\n"
                                    +"auto_token = "+ maskSecret(CacheUtil.getInstance().getSession())
                                    + "  " + ";\n"
                                    + "token = "+ maskSecret(CacheUtil.getInstance().getToken()) + "  "
                                    + ";\n"
                                    + "url = "+baseRequest.getRequest().url().toString()+"  ;\n"
                                    + "params = "+ bodyBuffer.toString() + "   "+ ";\n"
                                    + "http response:" + "  "+ "=" + "  " + data
                    );
                }catch (IOException e){
                    // A failed body read is handled like onFailure: the call is untracked and
                    // reported with ERROR_CODE_FAIL.
                    ICHttpClient.getInstance().removeRequestByUrl(baseRequest.getRequest().url().toString());
                    NetWorkObserver.getInstance().failNotifyObserver(baseRequest.getClass(), ERROR_CODE_FAIL,  e.getMessage());
                    if(baseCallback != null){
                        baseCallback.fail(ERROR_CODE_FAIL, e.getMessage());
                    }
                    return;
                }

                // When this returns true the response stops here, and neither the observers nor
                // the callback hear of it.
                if(checkedICSessionTimeOut(data)) {
                    return;
                }

                // The base version always returns false, so only a subclass override can stop
                // processing here.
                if (checkedSessionTimeOut(data)) {
                    return;
                }

                try{
                    // Only a request tagged "GetSsoRequst" copies the auth_token response header
                    // into the session and stamps the login time. Any exception in this block is
                    // swallowed. A null tag, for example, then notifies nobody.
                    // OkHttp 3.11+ gives null for an untagged request (older versions gave the
                    // request itself), so the constant is compared against the tag.
                    if("GetSsoRequst".equals(response.request().tag())) {
                        String authToken = response.headers().get("auth_token");
                        CacheUtil.getInstance().setSession(authToken);
                        CacheUtil.getInstance().setXmasLastLoginTime(System.currentTimeMillis());
                    }
                    // Order: progressData, then observers, then the per-call callback. An
                    // exception from any step skips the rest and vanishes in the empty catch.
                    progressData(baseRequest, data);
                    NetWorkObserver.getInstance().successNotifyObserver(baseRequest.getClass(), data, response, params);
                    if(baseCallback != null){
                        baseCallback.success(data, response, params);
                    }
                    response.body().close();
                }catch (Exception e){
                }
            }
        });
    }

    /**
     * 判断IC 是否登录
     * @param data
     */
    public boolean checkedICSessionTimeOut(String data){
        // Returns true only for a JSON object whose "code" reads as the string "1011". For
        // {"code":1011}, getString gives "1011", which matches. A body that isn't JSON, has no
        // code, or has any other code returns false.
        try {
            JSONObject object = new JSONObject(data);
            if(!object.has("code")) {
                return false;
            }else {
                String code = object.getString("code");
                if(!TextUtils.equals(code, ERROR_CODE_IC_SESSION_NOT_FOUND + "")) {
                    return false;
                }
            }
        }catch (Exception e){
            return false;
        }
        try {
            // The broadcast action comes from Constants for the last element of activitySet and is
            // sent from that same element. Nothing is sent when the set is null or empty.
            if (ConfigUtil.getInst().activitySet != null && ConfigUtil.getInst().activitySet.size() > 0) {
                Intent intent = new Intent();
                intent.setAction(Constants.getSessionTimeOutReceiverAction(ConfigUtil.getInst().activitySet.get(ConfigUtil.getInst().activitySet.size() - 1)));
                ConfigUtil.getInst().activitySet.get(ConfigUtil.getInst().activitySet.size() - 1).sendBroadcast(intent);
            }
            // true is returned even when nothing was broadcast or the broadcast threw, so the
            // caller still drops the response.
            return true;
        }catch (Exception e){
            return true;
        }
    }


    /**
     * 判断session是否失败，提供子类重写
     * @param data
     */
    public boolean checkedSessionTimeOut(String data){
        return false;
    }

    public void sendSSORequest(final NetWorkRequest baseRequest, final SsoCallback baseCallback){
        // Unlike sendRequest2, this adds no auth headers, does no ICHttpClient tracking and
        // notifies no observers. fail gets no error code.
        ICHttpClient.getInstance().getClient().newCall(baseRequest.getRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(baseCallback != null){
                    baseCallback.fail();
                }
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = null;
                try{
                    data = response.body().string();
                }catch (IOException e){
                    e.printStackTrace();
                    if(baseCallback != null){
                        baseCallback.fail();
                    }
                    return;
                }
                try{
                    // This loop compares names with case-sensitive equals, whereas Headers.get in
                    // sendRequest2 ignores case. If several auth_token headers arrive, the last
                    // one is stored.
                    if("GetSsoRequst".equals(response.request().tag())) {
                        Headers responseHeaders = response.headers();
                        for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                            if(responseHeaders.name(i).equals("auth_token")) {
                                CacheUtil.getInstance().setSession(responseHeaders.value(i));
                                CacheUtil.getInstance().setXmasLastLoginTime(System.currentTimeMillis());
                                System.out.println(responseHeaders.name(i) + ": " + maskSecret(responseHeaders.value(i)));
                            }
                        }
                    }

                    StringBuffer bodyBuffer = new StringBuffer();
                    LogUtil.getInstance().saveTempLogCoustom("http_response",
                            " userName="+CacheUtil.getInstance().getUserName()
                                    +"  " + ";\n"
                                    +"auto_token = "+ maskSecret(CacheUtil.getInstance().getSession())
                                    + "  " + ";\n"
                                    + "token = "+ maskSecret(CacheUtil.getInstance().getToken()) + "  "
                                    + ";\n"
                                    + "url = "+baseRequest.getRequest().url().toString()+"  ;\n"
                                    + "params = "+ bodyBuffer.toString() + "   "+ ";\n"
                                    + "http response:" + "  "+ "=" + "  " + data
                    );

                    // The HTTP status is never checked, so success fires for error statuses too.
                    if(data != null) {
                        if(baseCallback != null){
                            baseCallback.success(data, response);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public void sendDownloadRequest(final NetWorkRequest baseRequest, final NetWorkCallback baseCallback, final Object... param) {
        // No auth headers are added here, and observers hear only failures, never successes.
        Call call = ICHttpClient.getInstance().getClient().newCall(baseRequest.getRequest());
        ICHttpClient.getInstance().addOkHttpCall(baseRequest.getRequest().url().toString(), call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    NetWorkObserver.getInstance().failNotifyObserver(baseRequest.getClass(), ERROR_CODE_FAIL,  e.getMessage());
                    if(baseCallback != null){
                        baseCallback.fail(ERROR_CODE_FAIL, e.getMessage());
                    }
                    e.printStackTrace();
                    LogUtil.getInstance().saveTempLogCoustom("http_response",
                            " userName="+ CacheUtil.getInstance().getUserName()
                                    +"  " + ";\n"
                                    +"auto_token = "+ maskSecret(CacheUtil.getInstance().getSession())
                                    + "  " + ";\n"
                                    + "token = "+ maskSecret(CacheUtil.getInstance().getToken()) + "  "
                                    + ";\n"
                                    + "url = "+baseRequest.getRequest().url().toString()+"   ;\n"
                                    + "http request fail :" + "  "+ "=" + "  " + e.getMessage()
                    );

                    //将已经发送请求的onEventInfo去掉
                    ICHttpClient.getInstance().cancelRequestByUrl(baseRequest.getRequest().url().toString());
                }catch (Exception e2){
                    e2.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException{
                ResponseBody body = response.body();
                // A successful response passes its open byteStream and contentLength, which is -1
                // when the length is unknown. A 404 reads its body into data. Any other status
                // passes an empty data and a null stream.
                int code = response.code();
                long total = 0;
                InputStream in = null;
                String data = "";
                if (body != null) {
                    if (response.isSuccessful()) {
                        total = body.contentLength();
                        in = body.byteStream();
                    } else if (code == 404) {
                        data = response.body().string();
                        response.body().close();
                    }
                }
                if(baseCallback != null){
                    // The code lets the callback tell the cases apart. For a successful response
                    // the body is left open, so the callback owns the stream and must close it.
                    baseCallback.success(data, response, code, in, total, param);
                }
                // Only unsuccessful bodies are closed here, after the callback returns. A 404 body
                // was already closed after reading.
                if (body != null && !response.isSuccessful()) {
                    body.close();
                }
                try {
                    // The tracking entry is removed only after the callback returns.
                    ICHttpClient.getInstance().removeRequestByUrl(baseRequest.getRequest().url().toString());
                }catch (Exception e){

                }
            }
        });
    }

    // Keeps credentials out of the saved logs
    private static String maskSecret(String value) {
        // A null or empty value passes through unchanged, so the log still shows whether one was
        // set. Any other value becomes "***".
        return TextUtils.isEmpty(value) ? value : "***";
    }
}
