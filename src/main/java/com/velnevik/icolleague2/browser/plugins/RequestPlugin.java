/*
 * Cordova plugin that turns the web page's "request", "upload" and "download" actions into HTTP
 * calls through the shared OkHttp client and reports results to the page's callback. execute
 * splits the given URL into host and method, copies the parameter object into a BaseRequest and
 * adds the cached session header. Requests and uploads are enqueued asynchronously and parsed by
 * request code, while downloads run blocking on a worker thread and stream into the download
 * directory. Response bodies are decrypted with JQEncrypt before being returned. A 404 whose
 * decrypted body carries code "4003" starts an SSO refresh, after which the saved action,
 * arguments and callback are replayed once through the retry overload of execute.
 */
package com.velnevik.icolleague2.browser.plugins;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.velnevik.base.util.FileUtils;
import com.velnevik.base.util.JQEncrypt;
import com.velnevik.base.xmasnet.BaseRequest;
import com.velnevik.base.xmasnet.JqRequest;
import com.velnevik.base.xmasnet.JqXmasDownloadHelper;
import com.velnevik.base.xmasnet.XmasRequest;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.FileUtil;
import com.velnevik.icolleague2.utils.ICHttpClient;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.net.GetSsoRequst;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.SsoCallback;
import com.velnevik.ui.pattern.LockCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestPlugin extends CordovaPlugin {

    public static final String UPLOAD_ACTION = "upload";//上传
    public static final String REQUEST_ACTION = "request";//access
    public static final String DOWNLOAD_ACTION = "download";//下载

    /**
     * Request codes stored on each BaseRequest; paraseOkHttpResponse switches on them to choose
     * how a successful body is handled.
     */
    private static final int UPLOAD_IMAGE_REQUEST_CODE = 1011;
    private static final int DOWNLOAD_REQUEST_CODE = 1012;
    private static final int XMAS_HTTP_REQUEST = 1010;


    /**
     * Last action, arguments and callback passed to execute, kept so getSSO can replay that call
     * after a refresh; each execute call overwrites them, so a replay repeats the most recent call
     * made on this plugin instance.
     */
    private CallbackContext mCallbackContext;
    private String maction;
    private JSONArray mbizObject;
    private Activity mActivity;
    /**
     * Limits the SSO refresh to one per call chain: execute clears it and the retry overload sets
     * it to true, so a second "4003" during the replay is reported as an error instead of
     * refreshing again.
     */
    private boolean hasGetSSO;//是否 已经请求过一次sso

    /**
     * Reused holder for error payloads; only the "message" key is put, so each error overwrites
     * the previous text.
     */
    private JSONObject jsonObject = new JSONObject();

    /**
     * Cordova entry point. Returns false for an unknown action or when reading the arguments
     * throws (the exception is caught and logged), and true once a call has been started.
     */
    @Override
    public boolean execute(String action, JSONArray bizObject, final CallbackContext callbackContext)
            throws JSONException {
        // A fresh call from the page is allowed one SSO refresh.
        hasGetSSO = false;
        boolean result = false;
        try {
            maction = action;
            mCallbackContext = callbackContext;
            mbizObject = bizObject;
            mActivity = cordova.getActivity();

            // Argument layout: index 0 holds "url" and an optional "progress", index 1 the
            // parameter object sent to the server, index 2 (upload only) an array of local file
            // paths.
            JSONObject mJsonApp = bizObject.getJSONObject(0);//包含url和progress
            String url = mJsonApp.getString("url");

            url = getUrlHost(url);
            // The method is read from the untouched "url" value because the local url has already
            // been cut down to the host.
            String methodName = getUrlMethod(mJsonApp.getString("url"));
            boolean isProgress = true;
            // get throws JSONException when "progress" is absent, so the progress dialog defaults
            // to shown.
            try {
                if(mJsonApp.get("progress")!=null){
                    isProgress = mJsonApp.getBoolean("progress");
                }
            }catch(JSONException e){
                e.printStackTrace();
            }


            JSONObject json = bizObject.getJSONObject(1);//传给后台参数

            if (REQUEST_ACTION.equals(action)) {
                executeRequest(url, callbackContext,methodName,json,isProgress);
            } else if (DOWNLOAD_ACTION.equals(action)) {
                executeDownload(url, callbackContext,methodName,json,isProgress);

            } else if (UPLOAD_ACTION.equals(action)) {
                //参数params

                JSONArray fileArray = (JSONArray) bizObject.get(2);//文件路径
                // Only a non-empty path list starts an upload; a missing index 2 has already
                // thrown at the get above, which the outer catch turns into a false result.
                if(fileArray != null && fileArray.length()>0 ){//上传文件

                    ArrayList<String> fileStrArray = new ArrayList<String>();
                    int size=fileArray.length();
                    for(int i=0;i<size;i++){
                        fileStrArray.add(fileArray.getString(i));
                    }

                    // The same index 1 parameter object as json above, read again by cast.
                    JSONObject pramas=(JSONObject) bizObject.get(1);

                    uploadImgs(url,methodName,pramas, fileStrArray, callbackContext,isProgress);

                }

            } else {
                // Unknown action: Cordova receives false.
                return result;
            }

            // True only means the call was dispatched; the outcome reaches the page later through
            // the callback.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 获取url中最后一个"/"之后的方法名
     */
    private String getUrlMethod(String urlStr){
        // Returns the text after the last "/", or "" when the string is null, empty or has no "/";
        // a URL ending in "/" also gives "".
        String method="";
        if(!TextUtils.isEmpty(urlStr)){
            if(urlStr.contains("/")){
                int urlInd=urlStr.lastIndexOf("/");
                method=urlStr.substring(urlInd+1,urlStr.length());
            }
        }

        return method;
    }

    /**
     * 获取能识别的url 主机名称（截取到最后一个"/"为止）
     */
    private String getUrlHost(String urlStr) {
        // Keeps everything up to and including the last "/", so host followed by method rebuilds
        // the original URL.
        String host="";
        if(!TextUtils.isEmpty(urlStr)){
            if(urlStr.contains("/")){
                int urlInd=urlStr.lastIndexOf("/");
                host=urlStr.substring(0,urlInd+1);
            }
        }

        return host;
    }


    /**
     * 生成一个BaseRequest
     * @param url 主机名
     * @param methodName  方法
     * @param jsonParam  参数
     * @param callbackContext  返回
     */
    private BaseRequest makeRequest(String url, String methodName,JSONObject jsonParam,CallbackContext callbackContext){
        // Each key of the parameter object becomes a biz parameter with its value read as a
        // string; a key whose getString fails is logged and skipped instead of aborting the
        // request. The web callback is stored on the request so callBackResult can find it later.
        BaseRequest request = new BaseRequest(url,methodName);
        request.setWebCallBack(callbackContext);
        Iterator<String> keys = jsonParam.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                String value = jsonParam.getString(key);
                request.addBizParam(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }



        return request;
    }


    /**
     * 处理request 请求
     */
    public void executeRequest(String url, final CallbackContext callbackContext,String methodName,JSONObject jsonParam,boolean isProgress) {

        //通过BaseRequest 来请求okhttp

        BaseRequest request = makeRequest(url,methodName,jsonParam,callbackContext);


        // The session cached by CacheUtil is sent as the "xmas-session" header only when it is
        // non-empty; uploads and downloads repeat this step.
        String session=CacheUtil.getInstance().getSession();
        if(!TextUtils.isEmpty(session)){
            request.addCustomsHeader("xmas-session",session);
        }

        // Marks the request so a successful body is decrypted and returned as the result.
        request.setRequestCode(XMAS_HTTP_REQUEST);


        excuteOkhttpRequest(request,isProgress);
    }


    private void uploadImgs(String url, String methodName, JSONObject jsonParam, ArrayList<String> fileStrArray, CallbackContext callbackContext,boolean isProgress){
        BaseRequest request = makeRequest(url,methodName,jsonParam,callbackContext);
        String session=CacheUtil.getInstance().getSession();
        if(!TextUtils.isEmpty(session)){
            request.addCustomsHeader("xmas-session",session);
        }

        // Paths are wrapped in File objects in the given order and attached together as one entity
        // under "upload-filenames".
        File[] fileArray=new File[fileStrArray.size()];
        for(int i=0;i<fileStrArray.size();i++){
            fileArray[i]=new File(fileStrArray.get(i));
        }
        request.addCustomsEntity("upload-filenames",fileArray);

        request.setNeedUrlEncode(false);
        request.setRequestCode(UPLOAD_IMAGE_REQUEST_CODE);


        excuteOkhttpRequest(request,isProgress);
    }


    public void executeDownload(String url, final CallbackContext callbackContext,String methodName,JSONObject jsonParam,boolean isProgress) {
        BaseRequest request = makeRequest(url,methodName,jsonParam,callbackContext);

        // The download code is set, but this path does not go through excuteOkhttpRequest;
        // downloadTask runs the call itself.
        request.setRequestCode(DOWNLOAD_REQUEST_CODE);


        String session=CacheUtil.getInstance().getSession();
        if(!TextUtils.isEmpty(session)){
            request.addCustomsHeader("xmas-session",session);
        }

        downloadTask(request,isProgress);
    }



    /**
     * Runs the call with a blocking execute() on a new thread so it stays off the UI thread; only
     * the file write and callbacks are posted back to the UI thread. Offline, only a toast is
     * shown.
     */
    private void downloadTask(final BaseRequest request,boolean isProgress){
        if(NetWorkUtil.isNetworkConnected(mActivity)){
            if(isProgress){
                DialogUtil.getInstance().showProgressDialog(mActivity);
            }

            new Thread(){

                public void run() {
                    super.run();
                    String errorMessage="下载失败";
                    try {
                        XmasRequest xmasRequest = new XmasRequest(request);
                        // XmasRequest turns the BaseRequest into an OkHttp request, which the
                        // shared client runs synchronously on this worker thread.
                        Response okResponse = ICHttpClient.getInstance().getClient().newCall(xmasRequest.getOkHttpRequest()).execute();
                        ResponseBody responseBody = okResponse.body();
                        if (responseBody != null) {
                            if (okResponse.isSuccessful()) {//请求成功
                                // Length and stream are taken on the worker; the stream stays open
                                // and is handed to the UI-thread runnable, which either passes it
                                // to the download helper or closes it.
                                long contentLength=responseBody.contentLength();
                                final InputStream inputStream = responseBody.byteStream();

                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.getInstance().cancelProgressDialog();

                                        String attUrl=(String)(request.getBizParam("attUrl"));

                                        String attFullName=(String)(request.getBizParam("attName")); //文件名

                                        // Without "attName", the name is the MD5 of attUrl plus
                                        // the extension from its last "."; e.g. attUrl ending
                                        // "/files/report.pdf" gives "<md5>.pdf". If attUrl is null
                                        // or has no ".", the exception is logged and the name
                                        // keeps whatever it reached.
                                        if(TextUtils.isEmpty(attFullName)){
                                            try {
                                                attFullName=new Md5FileNameGenerator().generate(attUrl);
                                                String type = attUrl.substring(attUrl.lastIndexOf("."),attUrl.length());
                                                attFullName+=type;
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }


                                        // A name with path parts such as "../" could resolve
                                        // outside the download directory; such targets are
                                        // rejected, the stream is closed and the page gets "下载失败".
                                        File targetFile = new File(FileUtil.DIRPATH_FILE, attFullName);
                                        if (!isInsideFileDir(targetFile)) {
                                            try {
                                                inputStream.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            callBackResult(request, "下载失败", false);
                                            return;
                                        }

                                        // The helper receives the open stream and its length and
                                        // writes to the checked target file.
                                        JqXmasDownloadHelper.download(mActivity, inputStream, contentLength, targetFile);
                                    }
                                });

                                // Returning skips the failure handling below; no result is sent to
                                // the page from this method on success.
                                return;
                            } else if (okResponse.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                                try {
                                    final String responseStr = okResponse.body().string();

                                    okResponse.body().close();

                                    errorMessage=JQEncrypt.decrypt(responseStr);

                                    JSONObject json = new JSONObject(errorMessage);
                                    // Code "4003" starts one SSO refresh; the flag is set before
                                    // the call so a later "4003" in this chain is reported
                                    // instead, and the replayed call answers the page.
                                    if (json.has("code") && TextUtils.equals(json.getString("code"), "4003") && !hasGetSSO) {
                                        hasGetSSO = true;

                                        getSSO(isProgress);

                                        return;
                                    }

                                    // The server's "message" replaces the decrypted text when
                                    // present and non-empty; otherwise the whole decrypted body is
                                    // the error.
                                    if(json.has("message")&&!TextUtils.isEmpty(json.getString("message"))){
                                        errorMessage=json.getString("message");
                                    }



                                    callBackResult(request,errorMessage,false);
                                    return;
                                } catch (Exception e) {
                                    // If decrypting or parsing fails, errorMessage holds whatever
                                    // it reached: "下载失败" or the decrypted text.
                                    e.printStackTrace();
                                    callBackResult(request,errorMessage,false);
                                }
                            } else {
                                // Other error statuses close the response and report "下载失败".
                                okResponse.close();
                                callBackResult(request,errorMessage,false);
                            }
                        }

                    } catch (IOException e) {
                        // Network or I/O failure of the blocking call.
                        e.printStackTrace();
                        callBackResult(request,errorMessage,false);
                    }

                }

            }.start();

        }else{
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity,"网络连接有问题",Toast.LENGTH_SHORT).show();
                }
            });
        }

    }






    /**
     * 请求okhttp请求
     */
    private void excuteOkhttpRequest(final BaseRequest request, final boolean isProgress){
        // Offline, only a toast is shown.
        if(NetWorkUtil.isNetworkConnected(mActivity)){
            try {
                if(isProgress){
                    DialogUtil.getInstance().showProgressDialog(mActivity);
                }


                XmasRequest xmasRequest = new XmasRequest(request);
                Call call = ICHttpClient.getInstance().getClient().newCall(xmasRequest.getOkHttpRequest());
                // The call is registered under the request URL so cancelRequestByUrl can find it;
                // onFailure, the access branch and the 404 branch release it by that URL.
                ICHttpClient.getInstance().addOkHttpCall(request.getRequestUrl(),call);

                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        try {

                            // e.getMessage() may be null; it is passed on as the error text.
                            String errorMessage=e.getMessage();
                            callBackResult(request, errorMessage, false);

                            ICHttpClient.getInstance().cancelRequestByUrl(request.getRequestUrl());

                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // Runs on OkHttp's callback thread, not the UI thread; callBackResult
                        // posts the answer to the UI thread.
                        paraseOkHttpResponse(request,response,isProgress);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();

                // Building or enqueueing the call failed.
                callBackResult(request,"请求失败",false);
            }

        }else{
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity,"网络连接有问题",Toast.LENGTH_SHORT).show();

                }
            });
        }
    }


    /**
     * 解析response
     */
    private void paraseOkHttpResponse(BaseRequest request, Response response,boolean isProgress){

        // errorMsg carries either the error text or, when isSuccess is set, the decrypted response
        // returned as success.
        String errorMsg="请求失败";
        boolean isSuccess=false;

        try{
            if(response.isSuccessful()){

                try {
                    switch (request.getRequestCode()){
                        case UPLOAD_IMAGE_REQUEST_CODE://upload
                            try {
                                // string() reads the whole body; the decrypted text becomes the
                                // success payload.
                                String responseStr=response.body().string();
                                response.body().close();

                                errorMsg = JQEncrypt.decrypt(responseStr);
                                isSuccess=true;
                            }catch (Exception e){
                                e.printStackTrace();
                                errorMsg="上传失败";
                            }
                            break;

                        case DOWNLOAD_REQUEST_CODE://download
                            // A successful write returns early without a callback; an IOException
                            // breaks out and reports an error with message "", while other
                            // exceptions reach the outer handler as "数据格式错误".
                            errorMsg="";
                            LockCache.setIsSysApp(mActivity, LockCache.getLockUserId(mActivity), true);
                            try {

                                // The file name is the last 10 characters of the MD5 of attUrl
                                // plus the extension from its last "."; e.g. attUrl ending
                                // "/doc/plan.xlsx" gives "<10 chars>.xlsx". If hashing fails, the
                                // whole attUrl is the base name; an attUrl without "." makes
                                // substring(-1) throw.
                                String attUrl=(String)(request.getBizParam("attUrl"));
                                String type = attUrl.substring(attUrl.lastIndexOf("."),attUrl.length());
                                String attName=attUrl;

                                try {
                                    String md5Name=new Md5FileNameGenerator().generate(attUrl);
                                    //取md5文件名的后10位
                                    attName=md5Name.substring(md5Name.length()-10,md5Name.length());
                                 }catch (Exception e){
                                    e.printStackTrace();
                                 }
                                attName+=type;

                                // Rejects names that resolve outside the download directory; the
                                // IOException is caught just below.
                                if (!isInsideFileDir(new File(FileUtil.DIRPATH_FILE, attName))) {
                                    throw new IOException("invalid file name: " + attName);
                                }

                                File file = FileUtils.createFile(FileUtil.DIRPATH_FILE, attName);

                                new FileOutputStream(file);

                                ResponseBody responseBody=response.body();

                                long contentLength=responseBody.contentLength();

                                if (responseBody != null) {
                                    InputStream inp = responseBody.byteStream();

                                    JqXmasDownloadHelper.download(mActivity,inp, contentLength,new File(FileUtil.DIRPATH_FILE, attName));
                                    return;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;

                        case XMAS_HTTP_REQUEST: //access

                            try {
                                String responseStr=response.body().string();
                                response.body().close();

                                errorMsg = JQEncrypt.decrypt(responseStr);
                                isSuccess=true;

                                // Access calls release their registry entry once the body is read.
                                ICHttpClient.getInstance().cancelRequestByUrl(request.getRequestUrl());
                            } catch (Exception e) {
                                e.printStackTrace();
                                errorMsg = "数据格式错误";
                            }
                            break;

                        default:
                            // Unknown codes report an error with an empty message.
                            errorMsg="";
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMsg = "数据格式错误";
                }


            }else{
                if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                    try {
                        String responseStr=response.body().string();
                        response.body().close();

                        // The call is dropped from the registry before the body is decrypted.
                        ICHttpClient.getInstance().cancelRequestByUrl(request.getRequestUrl());

                        errorMsg = JQEncrypt.decrypt(responseStr);


                        JSONObject responseJson = new JSONObject(errorMsg);
                        // "4003" with no refresh yet in this chain starts one and returns, leaving
                        // the replayed call to answer the page; the retry overload sets hasGetSSO
                        // when replaying. Other codes keep the decrypted body as the error text,
                        // and a body without "code" throws and becomes "请求失败".
                        if (TextUtils.equals(responseJson.getString("code"), "4003")) {
                            if(!hasGetSSO) {
                                getSSO(isProgress);
                                return;
                            }else{
                                errorMsg = "请求失败";
                            }
                        }

                    } catch (Exception e) {
                       e.printStackTrace();
                       errorMsg = "请求失败";
                    }

                } else {
                    // Any non-404 failure status.
                    errorMsg = "服务器连接错误";
                }

            }

        }catch (Exception e){
            e.printStackTrace();
            errorMsg="未知错误";
        }


        // Single exit for every outcome except the early returns for a download and an SSO
        // refresh.
        callBackResult(request,errorMsg,isSuccess);

    }


    /**
     * 判断文件是否位于下载目录之内
     */
    private static boolean isInsideFileDir(File target) {
        try {
            // Canonical paths resolve ".", ".." and symlinks; a directory "/data/files" becomes
            // "/data/files/", and the trailing separator keeps a sibling such as "/data/files2/a"
            // from passing the prefix test. A resolution failure counts as outside.
            String base = new File(FileUtil.DIRPATH_FILE, "").getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 返回结果给前端
     */
    private void callBackResult(final JqRequest request,final String responseStr,final boolean isSuccess){
        // Needs the activity to post to the UI thread; with none, nothing is sent.
        if(mActivity!=null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //call back to web
                    DialogUtil.getInstance().cancelProgressDialog();
                    try {
                        // Only BaseRequest carries the web callback stored by makeRequest; other
                        // JqRequest types are ignored.
                        if(request instanceof BaseRequest){
                            CallbackContext webCallbackContext = (CallbackContext) ((BaseRequest)request).getWebCallBack();
                            if(isSuccess){
                                webCallbackContext.success(responseStr);
                            }else{
                                // The error payload is a JSON string such as {"message":"请求失败"}
                                // built in the shared jsonObject.
                                webCallbackContext.error(jsonObject.put("message",responseStr).toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }



    /**
     * 重新获取sso
     */
    private void getSSO(final boolean isProgress) {

        // Offline, only a toast is shown and no refresh is sent.
        if(NetWorkUtil.isNetworkConnected(mActivity)){
            if(isProgress){
                DialogUtil.getInstance().showProgressDialog(mActivity);
            }

            NetWork.getInstance().sendSSORequest(new GetSsoRequst(), new SsoCallback() {
                @Override
                public void success(final String responseString, Response response,final Object... args) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.getInstance().cancelProgressDialog();

                            if(!TextUtils.isEmpty(responseString)){
                                String code="";
                                try {
                                    // A body that fails to parse leaves code "", which matches
                                    // none of the branches below.
                                    code = (String) new JSONObject(responseString).get("code");
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }


                                // "1000" replays the saved call through the retry overload so the
                                // refresh cannot repeat; the progress flag comes from the
                                // callback's first extra argument and defaults to true,
                                // independent of this method's own parameter.
                                if(code.equals("1000")){//代表成功
                                    boolean isProgress=true;
                                    if(args!=null&&args.length>0){
                                        isProgress=(boolean)(args[0]);
                                    }

                                    try {
                                        execute(maction,mbizObject,mCallbackContext,true,isProgress);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }else if(code.equals("7002")||TextUtils.equals(code,"1010")||TextUtils.equals(code,"1011")){
                                    if(NetWorkUtil.isNetworkConnected(mActivity)){
                                        ICContext.getInstance().getMessageController().logoutIC_SSO(mActivity);
                                    }

                                }

                            }
                        }
                    });


                }

                @Override
                public void fail() {
                    // A failed refresh only dismisses the dialog and logs.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.getInstance().cancelProgressDialog();
                        }
                    });
                    Log.i("info","request Plugin getSSO fail ");
                }
            });


        }else{
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity,"网络连接有问题",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * 重新执行这个方法
     */
    public boolean execute(String action, JSONArray mbizObject, final CallbackContext callbackContext, boolean retry, boolean isProgress) throws JSONException {
        // Replay entry used after a successful refresh; retry true marks the refresh as spent.
        // Unlike execute, "progress" is not read from the arguments; the caller supplies it.
        hasGetSSO = retry;
        boolean result = false;
        try {
            maction = action;
            mCallbackContext = callbackContext;
            this.mbizObject = mbizObject;
            mActivity = cordova.getActivity();

            JSONObject mJsonApp = mbizObject.getJSONObject(0);//包含url和progress
            String url = mJsonApp.getString("url");
            // Both parts are taken from the original "url" value, so this order gives the same
            // split as execute.
            String methodName =getUrlMethod(mJsonApp.getString("url"));
            url = getUrlHost(url);


            JSONObject json = mbizObject.getJSONObject(1);//传给后台参数

            if (REQUEST_ACTION.equals(action)) {
                executeRequest(url, callbackContext,methodName,json,isProgress);
            } else if (DOWNLOAD_ACTION.equals(action)) {
                executeDownload(url, callbackContext,methodName,json,isProgress);

            } else if (UPLOAD_ACTION.equals(action)) {
                //参数params

                JSONArray fileArray = (JSONArray) mbizObject.get(2);//文件路径
                if(fileArray != null && fileArray.length()>0 ){//上传文件

                    ArrayList<String> fileStrArray = new ArrayList<String>();
                    int size=fileArray.length();
                    for(int i=0;i<size;i++){
                        fileStrArray.add(fileArray.getString(i));
                    }

                    JSONObject pramas=(JSONObject) mbizObject.get(1);

                    uploadImgs(url,methodName,pramas, fileStrArray, callbackContext,isProgress);
                }

            } else {
                return result;
            }

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
