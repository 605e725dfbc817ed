/*
 * Collects events and posts them as JSON to a server URL, keeping one instance per application
 * context in a static map. Setup goes through startWithConfigOptions, which stores the options
 * first because the constructor reads them for the URL, logging, crash capture and user info.
 * track queues a task. trackEvent merges device and user info into the properties, adds event and
 * config fields, wraps them in a post body and sends it with RequestHelper. URL, options, device
 * info and user info are static and shared by every instance.
 */
package com.renrirex.ipalt4m_log;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.renrirex.ipalt4m_log.network.HttpCallback;
import com.renrirex.ipalt4m_log.network.HttpMethod;
import com.renrirex.ipalt4m_log.network.RequestHelper;
import com.renrirex.ipalt4m_log.util.AppInfoUtils;
import com.renrirex.ipalt4m_log.util.DataUtils;
import com.renrirex.ipalt4m_log.util.DeviceUtils;
import com.renrirex.ipalt4m_log.util.FileUtils;
import com.renrirex.ipalt4m_log.util.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class LogAPI {
    /**
     * Static, so calling setServerUrl on any instance changes the URL that every instance posts
     * to.
     */
    private static String mServerUrl;
    private static final String TAG = "BM.LogAPI";
    /**
     * Keyed by application context, so different Activity or Service contexts of one app resolve
     * to the same instance.
     */
    private static final Map<Context, LogAPI> sInstanceMap = new HashMap<>();
    private final Object mLoginIdLock = new Object();
    private String mLoginId = null;
    private String mAndroidId = null;
    /**
     * Static and replaced by each new instance's constructor; the map itself is read-only once
     * built.
     */
    private static Map<String, Object> mDeviceInfo = null;
    /**
     * Mutable map; writes to it and the merge in trackEvent both hold the LogAPI.class lock.
     */
    private static Map<String, Object> mUserInfo = null;
    private String mInstanceID;
    private SSLSocketFactory mSSLSocketFactory;
    private TrackTaskManager mTrackTaskManager;
    private TrackTaskManagerThread mTrackTaskManagerThread;
 public    Context mContext = null;
/**
 * Set by startWithConfigOptions before any instance is built; read by the constructor path and by
 * every trackEvent.
 */
private static ConfigOptions mConfigOptions;
    /**
     * Leaves the instance without context, task manager or worker thread;
     * LogAPIEmptyImplementation is built through this constructor.
     */
    LogAPI() {
        mContext = null;
    }

    public LogAPI(Context context, String serverURL) {
        mContext = context;
        context.getPackageName();
        mTrackTaskManager = TrackTaskManager.getInstance();
        mTrackTaskManagerThread = new TrackTaskManagerThread();
        // Starts the named worker thread once per instance; stopTrackThread and startTrackThread
        // manage it afterwards.
        new Thread(mTrackTaskManagerThread, ThreadNameConstants.THREAD_TASK_QUEUE).start();
        DataExceptionHandler.init();
        initConfig(serverURL);
        // Order matters: the android ID must be read before setupDeviceInfo, which stores it under
        // x_device_id, and setUserInfo needs mConfigOptions to be set already.
        mAndroidId = DataUtils.getAndroidID(mContext);
        mInstanceID = UUID.randomUUID().toString();
        mDeviceInfo = setupDeviceInfo();
        mUserInfo = setUserInfo();
    }
    private void initConfig(String url){
        setServerUrl(url);
        // Without options only the URL is applied, and logging and crash capture stay off.
        if (mConfigOptions == null) return;
        if (mConfigOptions.mLogEnabled)enableLog(true);
        if (mConfigOptions.mEnableTrackAppCrash)DataExceptionHandler.enableAppCrash();
        // Crash capture both arms the exception handler and creates the crash.log file under the
        // root directory.
        if (mConfigOptions.mEnableTrackAppCrash)initLogFile();
    }
    public static void startWithConfigOptions(Context context, ConfigOptions mOptions) {
        if (context == null || mOptions == null) {
            throw new NullPointerException("Context、ConfigOptions 不可以为 null");
        }
        // Stored before getInstance because the new instance's constructor reads these options.
        mConfigOptions= mOptions;
        // If an instance already exists for this app it is returned unchanged, so the options'
        // server URL is not applied again; other option fields are read from the new object on
        // later events.
        LogAPI instance = LogAPI.getInstance(context, mConfigOptions.mServerUrl);
        // Sends any crash text left in crash.log from an earlier run, on this thread rather than
        // through the queue.
        if (mOptions.mEnableTrackAppCrash) instance.upLoadCrashLog();

    }
    private static LogAPI getInstance(Context context, String serverUrl) {
        if (context == null) {
            // A null context gets a no-op object that is not stored in the map.
            return new LogAPIEmptyImplementation();
        } else {
            synchronized (sInstanceMap) {
                context.getPackageName();
                // Using the application context as key makes lookups from any component of the app
                // meet the same instance.
                final Context appContext = context.getApplicationContext();
                LogAPI instance = sInstanceMap.get(appContext);
                if (instance == null) {
                    instance = new LogAPI(appContext, serverUrl);
                    sInstanceMap.put(appContext, instance);
                }
                return instance;
            }
        }
    }
    public static LogAPI sharedInstance(Context context) {
        if (context == null) {
            return new LogAPIEmptyImplementation();
        } else {
            synchronized (sInstanceMap) {
                // Looks up without creating. Before startWithConfigOptions it logs and returns a
                // no-op object, which is not cached.
                LogAPI instance = sInstanceMap.get(context.getApplicationContext());
                if (instance == null) {
                    SALog.i(TAG, "The static method sharedInstance(context, serverURL) should be called before calling sharedInstance()");
                    return new LogAPIEmptyImplementation();
                }
                return instance;
            }
        }
    }
    public static LogAPI sharedInstance() {
        synchronized (sInstanceMap) {
            if (sInstanceMap.size() > 0) {
                // Returns whichever entry the HashMap yields first; with a single registered app
                // context, that is the one instance.
                for (LogAPI instance : sInstanceMap.values()) {
                    return instance;
                }
            }
            return new LogAPIEmptyImplementation();
        }
    }
    /**
     * 停止数据采集线程
     */
    public void stopTrackThread() {
        if (this.mTrackTaskManagerThread != null && !this.mTrackTaskManagerThread.isStopped()) {
            this.mTrackTaskManagerThread.stop();
            SALog.i(TAG, "Data collection thread has been stopped");
        }
    }

    /**
     * 数据采集线程已经停止，重新开启
     */
    public void startTrackThread() {
        if (this.mTrackTaskManagerThread == null || this.mTrackTaskManagerThread.isStopped()) {
            // A fresh runnable replaces the stopped one, and this thread starts without the
            // task-queue name used in the constructor.
            this.mTrackTaskManagerThread = new TrackTaskManagerThread();
            new Thread(this.mTrackTaskManagerThread).start();
            SALog.i(TAG, "Data collection thread has been started");
        }
    }




//------------------------------------------------- 公共属性 -------------------------------------------------------------


    private Map<String, Object> setupDeviceInfo() {
        final Map<String, Object> deviceInfo = new HashMap<>();
        deviceInfo.put("x_os", "Android");
        deviceInfo.put("x_os_version", DeviceUtils.getOS());
        deviceInfo.put("x_manufacturer", DeviceUtils.getManufacturer());
        deviceInfo.put("x_model", DeviceUtils.getModel());
        // 屏幕尺寸
        int[] deviceSize = DeviceUtils.getDeviceSize(mContext);
        // Index 0 is stored as the width and index 1 as the height.
        deviceInfo.put("x_screen_width", deviceSize[0]);
        deviceInfo.put("x_screen_height", deviceSize[1]);
        String carrier = DataUtils.getCarrier(mContext);
        // Carrier and device ID are added only when non-empty, so events can lack x_carrier or
        // x_device_id.
        if (!TextUtils.isEmpty(carrier)) {
            deviceInfo.put("x_carrier", carrier);
        }
        if (!TextUtils.isEmpty(mAndroidId)) {
            deviceInfo.put("x_device_id", mAndroidId);
        }
        // Wrapped unmodifiable, so device info cannot change after construction.
        return Collections.unmodifiableMap(deviceInfo);
    }

    public Map<String, Object> setUserInfo() {
        // Builds a new mutable map on each call. The constructor stores it in the static
        // mUserInfo; a later call only returns a map that nothing keeps.
        final Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("x_app_version",AppInfoUtils.getAppVersionName(mContext));//应用版本名称
        userInfo.put("x_app_id", AppInfoUtils.getProcessName(mContext));
        userInfo.put("x_mn", AppInfoUtils.getAppName(mContext));//移动应用名称
        // The user ID defaults to nameless; an empty one leaves x_ui out.
        if (!TextUtils.isEmpty(mConfigOptions.mUserID)) userInfo.put("x_ui", mConfigOptions.mUserID);//app用户
        return userInfo;
    }
    /**
     * Adds or replaces a field that trackEvent merges into every later event, unless that event's
     * properties already hold the key.
     */
    public void setUserInfo(String key,String value) {synchronized (LogAPI.class) {mUserInfo.put(key,value);}}
    /**
     * 设置访问的 Server url
     *
     * @param serverUrl Server url
     */
    public void setServerUrl(String serverUrl) {
        // A null or empty URL is still stored, replacing any earlier one, and is only logged.
        if (TextUtils.isEmpty(serverUrl)) {
            mServerUrl = serverUrl;
            SALog.i(TAG, "Server url is null or empty.");
            return;
        }
        Uri serverUri = Uri.parse(serverUrl);
        final String host = serverUri.getHost();
        // A host containing an underscore only triggers a warning; the URL is still accepted.
        if (!TextUtils.isEmpty(host) && host.contains("_")) {
            SALog.i(TAG, "Server url " + serverUrl + " contains '_' is not recommend，see details: https://en.wikipedia.org/wiki/Hostname");
        }
        mServerUrl = serverUrl;
    }
    /**
     * 获取 {@link SSLSocketFactory}
     *
     * @return SSLSocketFactory
     */
    public SSLSocketFactory getSSLSocketFactory() {
        return mSSLSocketFactory;
    }
    /**
     * 设置自定义的 {@link SSLSocketFactory}
     *
     * @param factory SSLSocketFactory
     */
    public void setSSLSocketFactory(SSLSocketFactory factory) {
        this.mSSLSocketFactory = factory;
    }
    /**
     * 获取访问的 Server url
     */
    static String getServerUrl() {
        return mServerUrl;
    }
    /**
     * 设置是否打印 SDK 的 log
     */
    public void enableLog(boolean enabled) {
        SALog.setEnableLog(enabled);
    }


    //------------------------------------------------- track 相关接口 ------------------------------------------


    /**
     * 触发一个事件
     *
     * @param eventName  事件类型
     * @param properties 事件的属性
     */

    public void trackEvent(final EventType eventName, JSONObject properties) {
        // Builds and sends one event on the calling thread; track is the queued entry point. The
        // caller's properties object is filled in place.
        JSONObject mPostData = new JSONObject();
        if (properties == null) {
            properties = new JSONObject();
        }
        try {
            // Device info goes only into event types flagged for it. Keys already in properties
            // are kept, and each value is sent as its string form, e.g. a screen width of 1080
            // becomes "1080".
            if (mDeviceInfo != null&& eventName.isNeedDeviceInfo()) {//添加 设备信息
                for (Map.Entry<String, Object> entry : mDeviceInfo.entrySet()) {
                    final String key = entry.getKey();
                    if (!TextUtils.isEmpty(key) && !properties.has(key)) properties.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            // Holds the same lock as setUserInfo(key, value), so the map is not changed while it
            // is iterated.
            synchronized (LogAPI.class) {
                if (mUserInfo != null) {//添加 用户信息
                    for (Map.Entry<String, Object> entry : mUserInfo.entrySet()) {
                        final String key = entry.getKey();
                        if (!TextUtils.isEmpty(key) && !properties.has(key)) properties.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
            // These keys are always overwritten, unlike the merged info above and the times below.
            properties.put("x_li", eventName.getEventId());//日志ID
            properties.put("x_ln", eventName.getEventName());//日志名称
            properties.put("x_an", mConfigOptions.mProjectName);//项目名称
            properties.put("x_an", mConfigOptions.mAppEName);//应用英文名称
            properties.put("indexName", mConfigOptions.mIndexNme);//索引名称
            // x_st and x_et supplied by the caller are kept; otherwise each is set to the current
            // time.
            if (!properties.has("x_st")) properties.put("x_st",TimeUtils.getCurrentTime());//本地开始时间
            if (!properties.has("x_et")) properties.put("x_et", TimeUtils.getCurrentTime());//本地结束时间

            mPostData.put("routingKey", mConfigOptions.mRoutingKey);
            // The properties go in as a JSON string, not a nested object, so the server receives
            // messageBody as text.
            mPostData.put("messageBody", properties.toString());
            mPostData.put("indexName", mConfigOptions.mIndexNme);
            mPostData.put("projectEname", mConfigOptions.mAppEName);

        } catch (JSONException e) {
            // A JSON error is only logged; the request still goes out with whatever fields were
            // set before it.
            SALog.printStackTrace(e);
        }

        Log.d(TAG,"rz..."+mPostData.toString());
        // Posted to the static URL, so a URL set on any instance applies here.
        new RequestHelper.Builder(HttpMethod.POST, getServerUrl()) // 请求地址
                .jsonData(mPostData.toString())// json 数据
                .callback(new HttpCallback.JsonCallback() {
                    @Override
                    public void onFailure(int code, String errorMessage) {
                    }

                    @Override
                    public void onResponse(JSONObject callbackJson) {
                        SALog.d(TAG, "upload result:" + callbackJson.toString());
                        try {
                            // A response without an object under __sys__ throws here, and the
                            // exception is caught and logged below.
                            JSONObject sysJsonObject = callbackJson.getJSONObject("__sys__");
                            String status = sysJsonObject.optString("status");
                            // A "__sys__" status of "1" counts as success and, for a crash event,
                            // deletes the crash log file.
                            if ("1".equals(status)) {
                                SALog.d(TAG, " upload log success");
                                if (eventName == EventType.TRACK_APP_CRASH) FileUtils.deleteFile(getCrashLogFileUrl());
                            } else {
                                SALog.d(TAG, "upload log fail");
                            }
                        } catch (JSONException e) {
                            SALog.printStackTrace(e);
                        }

                    }

                    @Override
                    public void onAfter() {
                    }
                }).execute();

    }


    public void track(final EventType eventType, final JSONObject properties) {
        // Queues the work on TrackTaskManager instead of sending on the caller's thread.
        // properties is read when the task runs, so changes the caller makes before then can show
        // up in the event.
        mTrackTaskManager.addTrackEventTask(new Runnable() {
            @Override
            public void run() {
                trackEvent(eventType, properties);
            }
        });
    }

    public void upLoadCrashLog() {
        try {
            // Reads the whole crash file as UTF-8; empty text sends nothing and leaves the file in
            // place.
            final String mlogger = FileUtils.readFile(getCrashLogFileUrl(), "utf-8");
            if (!TextUtils.isEmpty(mlogger)) {
                JSONObject jsonProperties = new JSONObject();
                jsonProperties.put("x_crash", mlogger);
                // Sent directly rather than queued; the file is deleted only after the server
                // reports status 1.
                trackEvent(EventType.TRACK_APP_CRASH,jsonProperties);
            }

        } catch (IOException e) {
            SALog.printStackTrace(e);
        } catch (JSONException e) {
            SALog.printStackTrace(e);
        }
    }

//------------------------------------------------- FileUtils 相关接口 ------------------------------------------

    private static final String CRASH_FILE_NAME = "crash.log";

    private void initLogFile() {
        // Runs only when crash capture is enabled; it creates the root directory and the crash.log
        // path.
        String rootDirectory = FileUtils.getRootDirectory(mContext);
        FileUtils.makeRootDirectory(rootDirectory);
        FileUtils.makeFilePath(rootDirectory, CRASH_FILE_NAME);
    }

    public void writeCrashFile(String content) {
        // Appends content to crash.log, which the next upLoadCrashLog sends as x_crash.
        FileUtils.addContentToFile(FileUtils.makeFilePath(FileUtils.getRootDirectory(mContext), CRASH_FILE_NAME), content);
    }

    private String getCrashLogFileUrl() {
        // The same path that the upload success callback deletes.
        return FileUtils.getRootDirectory(mContext) + File.separator + CRASH_FILE_NAME;
    }


        public String getPageID() {
        // A new random UUID on each call; nothing stores it, so the caller must keep it to reuse
        // one ID across a page's events.
        String PAGE_UUID = UUID.randomUUID().toString();
        SALog.d(TAG, "PAGE_UUID:"+PAGE_UUID);
        return PAGE_UUID;
    }
}
