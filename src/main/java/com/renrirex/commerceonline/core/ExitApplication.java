/*
 * Sets up process-wide state in onCreate and then serves screens through the static getInstance
 * methods. onCreate publishes the application context to static fields, installs a lifecycle
 * tracker, loads the server settings, hands each module controller to ICContext, and starts image
 * loading, the mail contact store and push. The tracker counts started activities. When that count
 * drops to zero while a user id is stored and a gesture is saved, it raises isOpenVerify. It also
 * drops destroyed activities from the list that addActivity fills and exit() finishes. The
 * remaining fields only hold the search mode and referral values that screens set and read.
 */
package com.renrirex.commerceonline.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.gesturepwd.act.UnlockGesturePasswordActivity;
import com.renrirex.commerceonline.gesturepwd.view.LockPatternUtils;
import com.renrirex.commerceonline.service.LockService;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.velnevik.icolleague2.ICApplicationController;
import com.velnevik.icolleague2.cmp.appstore.controller.impl.ICAppMsgController;
import com.velnevik.icolleague2.cmp.appstore.controller.impl.ICAppStoreController;
import com.velnevik.icolleague2.cmp.message.controller.impl.ICMessageController;
import com.velnevik.icolleague2.cmp.message.util.PushUtil;
import com.velnevik.icolleague2.cmp.mine.impl.ICMineController;
import com.velnevik.icolleague2.cmp.mycontacts.controller.impl.ICMyContactsController;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.ICWorkingCircleController;
import com.velnevik.icolleague2.push.util.JQPushClient;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.email.controller.ICEmailControllerImpl;
import com.android.ex.chips.ICEmailDbUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.velnevik.imagelib.ImagePipelineConfigUtils;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The application object (manifest android:name): global context, the list of open activities
 * for exit(), the gesture lock state and the recommend-a-friend data of the current user.
 */
public class ExitApplication extends Application {

    /** Application context, set in onCreate. */
    public static Context context;

    /** true when the gesture password must be asked before the home screen shows. */
    public static boolean isOpenVerify = false;

    /**
     * Assigned in the constructor, which runs before onCreate, and assigned again in onCreate.
     */
    private static ExitApplication instance;

    /**
     * Holds only activities passed to addActivity, in the order they were added. exit() finishes
     * them, and onActivityDestroyed removes each one once the system destroys it.
     */
    private final List<Activity> activityList = new LinkedList<Activity>();
    private LockPatternUtils lockPatternUtils;
    /**
     * The number of activities that have passed onStart but not yet onStop, counted across the
     * whole process.
     */
    private int startedActivities = 0;

    // 联系人/客户搜索模式（"历史"/"搜索"）
    private String name;
    // 推荐数据
    private String type;
    private String inputReferee;
    private String myCredit;
    private String myReferee;
    private String tuijian;

    public ExitApplication() {
        instance = this;
    }

    /**
     * The application object; the given context is only used before onCreate has run.
     */
    public static ExitApplication getInstance(Context c) {
        // Falls back to the caller's application context only while instance is still null; once
        // it is set, the argument is ignored. The result stays null when c is null or its
        // application context is of another class.
        if (instance == null && c != null && c.getApplicationContext() instanceof ExitApplication) {
            instance = (ExitApplication) c.getApplicationContext();
        }
        return instance;
    }

    public static ExitApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Set first because later steps read these static contexts, for example Utils.getUserId in
        // the tracker and Location_DBHelper.getDBHelper, which reopens the database from
        // ExitApplication.context.
        context = getApplicationContext();
        Utils.context = context;
        lockPatternUtils = new LockPatternUtils(this);
        // Registered before any activity can start, so startedActivities counts from zero and
        // misses no onActivityStarted.
        registerActivityLifecycleCallbacks(new ForegroundTracker());
        // The server settings are read here too: a process restored into a later screen does not
        // pass through StartActivity, which reads them again.
        ConstantData.loadSysConfig(this);
        // 模块控制器注册
        ICContext.getInstance().setAndroidContext(this);
        ICContext.getInstance().setMessageController(ICMessageController.getInstance());
        ICContext.getInstance().setMyContactsController(ICMyContactsController.getInstance());
        ICContext.getInstance().setMineController(ICMineController.getInstance());
        ICContext.getInstance().setAppStoreController(ICAppStoreController.getInstance());
        ICContext.getInstance().setAppMsgController(ICAppMsgController.getInstance(this));
        ICContext.getInstance().setIMWCollerController(ICWorkingCircleController.getInstance());
        ICContext.getInstance().setmICEmailController(ICEmailControllerImpl.getInstance());
        // IM、图片加载、崩溃日志、server.xml
        ICApplicationController.getInstance().onCreate(this);
        // Fresco must be initialized before any drawee view is inflated, so it is set up here in
        // onCreate.
        Fresco.initialize(this, ImagePipelineConfigUtils.getDefaultImagePipelineConfig(this));
        // 邮件最近联系人库（按当前用户建库，放在缓存初始化之后）
        ICEmailDbUtil.getInstance().initContext(this);
        // 推送：服务器取自 server.xml，启动推送消息服务，注册厂商推送
        PushUtil.initJQPushOption();
        JQPushClient.initJQPushClient(this);
        PushUtil.registICPush(this);
        // Picasso takes its OkHttp downloader when com.squareup.okhttp is present, and the OkHttp copy that
        // Cordova brings lacks what that downloader calls: images load over HttpURLConnection instead.
        try {
            // setSingletonInstance throws IllegalStateException when a singleton already exists,
            // and the catch below absorbs it.
            Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(new UrlConnectionDownloader(this)).build());
        } catch (IllegalStateException alreadySet) {
            // one instance a process; an application started again in the same process keeps it
        }
    }

    /**
     * 添加Activity到容器中
     */
    public void addActivity(Activity activity) {
        // Ignores null and duplicates, so an activity that registers from both onCreate and
        // onResume appears only once.
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 遍历所有Activity并finish
     */
    public void exit() {
        // Iterates over a copy and clears the list first, so removals from activityList during
        // finishing cannot disturb the loop.
        List<Activity> list = new ArrayList<Activity>(activityList);
        activityList.clear();
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public LockPatternUtils getLockPatternUtils() {
        if (lockPatternUtils == null) {
            lockPatternUtils = new LockPatternUtils(this);
        }
        return lockPatternUtils;
    }

    /**
     * 打开手势密码解锁界面
     */
    public void openVerify() {
        // Set before the IS_SHOW check, so the flag is raised even when an unlock screen is
        // already visible and no second one is started.
        LockService.isRunningForeground = true;
        if (UnlockGesturePasswordActivity.IS_SHOW) {
            return;
        }
        Intent intent = new Intent(this, UnlockGesturePasswordActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because this starts an activity from the application
        // rather than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 首页消息推送开关：通知服务器并保存本地状态
     *
     * @param status 1推送消息，0不推送消息
     */
    public void indexMessage(final String status) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("workNumber", Utils.getUserId(this)));
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("token", Utils.getLoginToken()));
        // Sends the user id, the new status and the login token. homeShow is written locally only
        // in onSucess, so after a failure the stored value keeps its previous state.
        NetEngine.getInstance().doPostRequest(ConstantData.HOME_DATA_URL + "updHomeShowStatus", params,
                new NetCallBack() {
                    @Override
                    public void onSucess(Object result) {
                        PreferencesUtil.setPreferences(context, "homeShow", status);
                    }

                    @Override
                    public void onFail(AppErr appErr) {
                    }
                });
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInputReferee() {
        return inputReferee;
    }

    public void setInputReferee(String inputReferee) {
        this.inputReferee = inputReferee;
    }

    public String getMyCredit() {
        return myCredit;
    }

    public void setMyCredit(String myCredit) {
        this.myCredit = myCredit;
    }

    public String getMyReferee() {
        return myReferee;
    }

    public void setMyReferee(String myReferee) {
        this.myReferee = myReferee;
    }

    public String getTuijian() {
        return tuijian;
    }

    public void setTuijian(String tuijian) {
        this.tuijian = tuijian;
    }

    /**
     * Counts started activities: when the last one stops the app went to the background, and a
     * logged-in user has to draw the gesture again when it comes back.
     */
    private class ForegroundTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // When moving from screen A to screen B, B starts before A stops, so the count goes 1,
            // 2, 1 and never reaches zero. Only leaving every screen of the app brings it to zero.
            startedActivities--;
            if (startedActivities <= 0) {
                // Clamped so that a stop without a counted start cannot leave the count negative
                // and shift the next zero crossing.
                startedActivities = 0;
                // The lock is armed only when the stored user id is not the empty string and a
                // gesture exists. openVerify is what sets isRunningForeground back to true.
                if (!"".equals(Utils.getUserId(activity)) && getLockPatternUtils().savedPatternExists()) {
                    LockService.isRunningForeground = false;
                    isOpenVerify = true;
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removes the activity whether or not it was registered, so activityList holds no
            // destroyed screens when exit() runs.
            activityList.remove(activity);
        }
    }
}
