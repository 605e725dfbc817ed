package com.welbefen.kit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welbefen.kit.internal.core.PushConnectService;
import com.welbefen.kit.ui.chat.MXChatActivity;

/**
 * The kit's singleton: its configuration (server host etc.), the host's lifecycle and notification
 * listeners, and the switches between the kit's screens. Created where the kit is first entered
 * (MXChatActivity) with the server host from the app's setting R.string.mx_server_host.
 */
public class MXKit {

    /** Lifecycle of every kit screen, handed to the host (RootActivity calls these). */
    public interface MXKitLifecycleCallbacks {
        void onActivityCreate(Activity activity, Bundle savedInstanceState);

        void onActivityStart(Activity activity);

        void onActivityResume(Activity activity);

        void onActivityPause(Activity activity);

        void onActivityStop(Activity activity);

        void onActivityDestroy(Activity activity);

        void onActivityFinish(Activity activity);

        void onActivitySaveInstanceState(Activity activity, Bundle outState);

        void onStartActivity(Activity activity);

        void onStartActivityForResult(Activity activity);
    }

    /** Lets the host remove its notification of a conversation the user opened. */
    public interface MXChatNotificationListener {
        void dismissNotification(Context context, int conversationId);
    }

    /** Progress of preparing the kit's resources (pre-installed web apps). */
    public interface MXKitPrepareResourceListener {
        void onComplete();

        void onFail();
    }

    /** Called when the login of the kit failed (token refused). */
    public interface MXKitLoginListener {
        void onLoginFail();
    }

    private static MXKit instance;

    private Context context;
    private MXKitConfiguration kitConfiguration;
    private MXKitLifecycleCallbacks lifecycleCallbacks;
    private MXChatNotificationListener chatNotifyListener;
    private MXKitLoginListener loginListener;
    private boolean initCompleted;

    private MXKit() {
    }

    public static synchronized MXKit getInstance() {
        if (instance == null) {
            instance = new MXKit();
        }
        return instance;
    }

    /**
     * Creates the kit for the application of the given context, once: the configuration gets the
     * server host from the app's setting R.string.mx_server_host (and R.string.mx_push_host).
     */
    public static synchronized MXKit create(Context context) {
        MXKit kit = getInstance();
        if (kit.kitConfiguration == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            kit.context = app;
            String host = app.getString(R.string.mx_server_host);
            String push = app.getString(R.string.mx_push_host);
            kit.kitConfiguration = new MXKitConfiguration.Builder(app)
                    .hostOptions(host, push)
                    .build();
            // the push keep-alive (PushReceiver) connects the push channel for a kept session
            startKeepAlive(app);
        }
        return kit;
    }

    /** Starts the push keep-alive chain: PushReceiver connects and, with a user signed in, arms its next alarm. */
    private static void startKeepAlive(Context context) {
        Intent launch = new Intent("com.welbefen.kit.push.service.launch.alarm");
        launch.setPackage(context.getPackageName());
        context.sendBroadcast(launch);
    }

    /** Creates the kit with a configuration the host built itself. */
    public static synchronized MXKit create(Context context, MXKitConfiguration configuration) {
        MXKit kit = getInstance();
        kit.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        kit.kitConfiguration = configuration;
        return kit;
    }

    public Context getContext() {
        return context;
    }

    public MXKitConfiguration getKitConfiguration() {
        return kitConfiguration;
    }

    public MXKitLifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    public void setLifecycleCallbacks(MXKitLifecycleCallbacks lifecycleCallbacks) {
        this.lifecycleCallbacks = lifecycleCallbacks;
    }

    public MXChatNotificationListener getChatNotifyListener() {
        return chatNotifyListener;
    }

    public void setChatNotifyListener(MXChatNotificationListener chatNotifyListener) {
        this.chatNotifyListener = chatNotifyListener;
    }

    public void setLoginListener(MXKitLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Connects the push channel: starts PushConnectService (it polls the push host for new
     * messages) and records that the kit is active, which PushReceiver's alarm reads.
     */
    public void connectService(Context context) {
        CommonUtils.recordActiveTime(context);
        try {
            context.startService(new Intent(context, PushConnectService.class));
        } catch (IllegalStateException e) {
            // the app is in the background (Android 8+ starts no service then): the next launch connects
        }
    }

    /** Called when the user's session is set up (token and current user saved); the push channel connects. */
    public void initComplete(Context context) {
        initCompleted = true;
        // the work circle's groups, in which the compose screens and the circle's menu find the user's groups:
        // the screen waits for them
        new GroupService().loadAllGroups(new ApiCallback(context, true, "提示", "正在加载..."));
        connectService(context);
        // a user signed in now (none was at the kit's start): the keep-alive chain starts for it
        startKeepAlive(context);
        CommonUtils.refreshConversationList(context);
    }

    public boolean isInitCompleted() {
        return initCompleted;
    }

    /** The server refused the user's token: the session is dropped and the host is told. */
    public void loginFail() {
        initCompleted = false;
        AccountManager.getInstance().clear();
        if (loginListener != null) {
            loginListener.onLoginFail();
        }
    }

    /** Back to the kit's main screen (the conversation list), closing the screens above it. */
    public void switchToMainScreen(Context context) {
        Intent intent = new Intent(context, MXChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
