package com.welbefen.kit.ui.appcenter;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.FileUtils;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.AppCenterService;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.AppUpgradeDownloader;
import com.welbefen.kit.WebAppUpgradeDownloader;
import com.welbefen.kit.internal.circle.CircleTopicsListActivity;
import com.welbefen.kit.internal.circle.TopicsDetailActivity;
import com.welbefen.kit.internal.common.bean.AppUpgradeInfo;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.AppConfig;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;
import com.welbefen.kit.internal.common.bean.im.ConversationOcuInfo;
import com.welbefen.kit.internal.im.ConversationActivity;
import com.welbefen.kit.plugin.web.MXWebActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class AppCenterManager {

    private MXAppCenterView appView;

    private OnAppClickListener appListener;

    private OnAppAddListener onAppAddListener;

    private HomeScreenBackListener backListener;

    private MXUIEngine.NetworkSwitchListener networkSwitchListener;

    private OnEditModeListener editModeListener;

    private View headerView;

    public interface OnAppAddListener {
        boolean onAdd(AppInfo appInfo);
    }

    public interface OnAppClickListener {
        boolean onClick(Context context, String appId);
    }

    public interface OnEditModeListener {
        void onStartEditMode();

        void onEndEditMode();
    }

    public interface HomeScreenBackListener {
        boolean onBack(Context context);
    }

    public interface OnAPPUpgradeListener {

        void onStart();

        void onProgressUpdate(int progress);

        void onInstallComplete();

        void onStartInstall();

        void onUpdateFail();

        void onDownloadComplete();

        void onGetUpdateInfoSuccess(AppUpgradeInfo upgradeInfo);

    }

    /**
     * handleInstall and handleUpgrade return true to take over the flow. handleIntent lets the
     * listener change an intent before it starts.
     */
    public interface OnAPPLaunchListener {

        boolean handleUpgrade();

        boolean handleInstall();

        void onStart();

        void onStartFail();

        void handleIntent(Intent intent);

    }

    /**
     * Package-private. switchNetwork is a no-op until this is set.
     */
    void setNetworkSwitchListener(MXUIEngine.NetworkSwitchListener networkSwitchListener) {
        this.networkSwitchListener = networkSwitchListener;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public OnEditModeListener getEditModeListener() {
        return editModeListener;
    }

    public void setEditModeListener(OnEditModeListener editModeListener) {
        this.editModeListener = editModeListener;
    }

    public HomeScreenBackListener getBackListener() {
        return backListener;
    }

    public OnAppAddListener getOnAppAddListener() {
        return onAppAddListener;
    }

    public void setOnAppAddListener(OnAppAddListener onAppAddListener) {
        this.onAppAddListener = onAppAddListener;
    }

    public void setBackListener(HomeScreenBackListener backListener) {
        this.backListener = backListener;
    }

    public OnAppClickListener getAppListener() {
        return appListener;
    }

    public void setAppListener(OnAppClickListener appListener) {
        this.appListener = appListener;
    }

    /**
     * For example, appId "abc" and version 7 give "abc_7".
     */
    public String getUpgradeFileName(String appId, int versionCode) {
        return appId + "_" + versionCode;
    }

    /**
     * getAppStoreHome() must end with a separator, because the segments are concatenated directly;
     * for example <home>appstore/android/.
     */
    public String getAndroidRoot() {
        return MXKit.getInstance().getKitConfiguration().getAppStoreHome() + "appstore" + File.separator + "android" + File.separator;
    }

    public String getAndroidAppInstallRoot() {
        return getAndroidRoot() + "apps" + File.separator;
    }

    /**
     * Gives <home>appstore/plugin/core/ and relies on the same trailing separator.
     */
    public static String getAPPCoreRoot() {
        String path = MXKit.getInstance().getKitConfiguration().getAppStoreHome()
                + "appstore"
                + File.separator
                + "plugin"
                + File.separator
                + "core"
                + File.separator;
        return path;
    }

    /**
     * Gives <home>appstore/plugin/apps/. Each plugin lives in a folder named by its app id.
     */
    public static String getWebAppInstallRoot() {
        String path = MXKit.getInstance().getKitConfiguration().getAppStoreHome()
                + "appstore"
                + File.separator
                + "plugin"
                + File.separator
                + "apps"
                + File.separator;
        return path;
    }

    /**
     * "html5" reads www/config.properties and "native" reads android/config.properties. Any other
     * type leaves the platform segment empty. A missing file or read error returns the AppConfig
     * defaults.
     */
    public static AppConfig getAPPConfig(Context context, String type, String appId) {
        AppConfig appConfig = new AppConfig();
        String platform = "";
        if ("html5".equalsIgnoreCase(type)) {
            platform = "www";
        } else if ("native".equalsIgnoreCase(type)) {
            platform = "android";
        }
        try {
            String path =
                    AppCenterManager.getWebAppInstallRoot()
                            + appId
                            + File.separator
                            + platform
                            + File.separator
                            + "config.properties";
            File file = new File(path);
            if (file.exists()) {
                Properties properties = loadConfig(context, path);
                String hideWebViewTitle = (String) properties.get("hideWebViewTitle");
                String hideOptionMenu = (String) properties.get("hideOptionMenu");
                String hideToolbar = (String) properties.get("hideToolbar");
                if (hideWebViewTitle != null) {
                    // Values may end in ";"; for example "true;" counts as true. Anything other
                    // than "true" ignoring case counts as false.
                    hideWebViewTitle = hideWebViewTitle.replace(";", "").trim();
                }
                if (hideOptionMenu != null) {
                    hideOptionMenu = hideOptionMenu.replace(";", "").trim();
                }
                if (hideToolbar != null) {
                    hideToolbar = hideToolbar.replace(";", "").trim();
                }
                boolean isHideWebView = "true".equalsIgnoreCase(hideWebViewTitle) ? true : false;
                boolean isHideOptionMenu = "true".equalsIgnoreCase(hideOptionMenu) ? true : false;
                boolean isHideToolbar = "true".equalsIgnoreCase(hideToolbar) ? true : false;

                appConfig.setHideOptionMenu(isHideOptionMenu);
                appConfig.setHideToolbar(isHideToolbar);
                appConfig.setHideWebViewTitle(isHideWebView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appConfig;
    }

    public static boolean isPluginAppInstalled(Context context, String appId) {
        return getAPPVsrsionCode(context, appId) > 0;
    }

    /**
     * Returns 0 when the file is missing, version_code is empty, or parsing or reading fails, so 0
     * means not installed. For example, "12;" becomes 12.
     */
    public static int getAPPVsrsionCode(Context context, String appId) {
        int versionCode = 0;
        try {
            String path = AppCenterManager.getWebAppInstallRoot() + appId + "/plugin.properties";
            File file = new File(path);

            if (file.exists()) {
                Properties properties = loadConfig(context, path);
                String version_code = (String) properties.get("version_code");
                if (!TextUtils.isEmpty(version_code)) {
                    version_code = version_code.replace(";", "").trim();
                }
                if (!TextUtils.isEmpty(version_code)) {
                    versionCode = Integer.parseInt(version_code);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Returns "" when plugin.properties is missing, and null when "type" is absent or reading
     * fails. Callers compare with equalsIgnoreCase, which handles null.
     */
    public static String getAPPType(Context context, String appId) {
        String type = null;
        try {
            String path = AppCenterManager.getWebAppInstallRoot() + appId + "/plugin.properties";
            File file = new File(path);

            if (!file.exists()) {
                return "";
            }
            Properties properties = loadConfig(context, path);
            type = (String) properties.get("type");
            if (!TextUtils.isEmpty(type)) {
                type = type.replace(";", "").trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Throws IOException when the file cannot be opened or read. Callers catch it.
     */
    public static Properties loadConfig(Context context, String file) throws IOException {
        Properties properties = new Properties();
        FileInputStream s = new FileInputStream(file);
        try {
            properties.load(s);
        } finally {
            s.close();
        }
        return properties;
    }

    /**
     * The store is updated before the in-memory count is cleared, and the read receipt is sent for
     * the last message id. Each of these steps runs only when something is unread.
     */
    private void handleUnreadMessage(final Context context, Conversation conversation) {
        if (conversation.getUnread_messages_count() > 0) {
            ConversationStore.getInstance(context).updateUnreadCount(conversation, 0);
            conversation.setUnread_messages_count(0);
            new ReadReceiptRequest().markRead(conversation.getLast_msg_id(), new ApiCallback(context));
        }
        // This needs a Looper on the calling thread. The total refresh runs after the current
        // message finishes, so it sees the cleared count.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleTotalUnreadCount(context);
            }
        });
    }

    private void handleTotalUnreadCount(final Context context) {
        CommonUtils.refreshTotalUnreadCount(context, false);
    }

    /**
     * Type 3 is unavailable when the local plugin version is below the server's. Type 1 with a
     * package and launcher depends on whether it is installed. Type 2 is always available. Every
     * other case is unavailable.
     */
    public static boolean isAppAvaliableAppExist(Context context, AppInfo appInfo) {
        boolean avaliable = true;
        if (appInfo.getType() == 3) {
            if (getAPPVsrsionCode(context, appInfo.getApp_id()) < appInfo.getVersion_code()) {
                avaliable = false;
            }
        } else {
            if (appInfo.getType() == 1) {
                String app_package = appInfo.getPackage_name();
                String android_launcher = appInfo.getAndroid_launcher();
                if (!TextUtils.isEmpty(app_package) && !TextUtils.isEmpty(android_launcher)) {
                    return CommonUtils.isAppInstalled(context, app_package);
                }
            }
            if (appInfo.getType() != 2) {
                avaliable = false;
            }
        }
        return avaliable;
    }

    /**
     * Type 3 shows the flag when local is behind, or when both local and server versions are 0.
     * Type 1 shows it when the package is missing or older. Other types never show it.
     */
    public boolean needShowNewFlag(Context context, AppInfo appInfo) {
        if (appInfo.getType() == 3) {
            int versionCode = getAPPVsrsionCode(context, appInfo.getApp_id());
            if (versionCode < appInfo.getVersion_code() || (versionCode == 0 && appInfo.getVersion_code() == 0)) {
                return true;
            } else {
                return false;
            }
        } else if (appInfo.getType() == 1) {
            PackageInfo info = CommonUtils.getPackageInfo(context, appInfo.getPackage_name());
            if (info == null || info.versionCode < appInfo.getVersion_code()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public void launchPluginApp(
            Context context,
            AppInfo appInfo,
            OnAPPUpgradeListener upgradeListener,
            OnAPPLaunchListener launchListener,
            boolean showUpgradeDialog) {
        launchPluginApp(context, appInfo, upgradeListener, launchListener, null, showUpgradeDialog, null);
    }

    public void launchPluginApp(
            Context context,
            AppInfo appInfo,
            OnAPPUpgradeListener upgradeListener,
            OnAPPLaunchListener launchListener,
            boolean showUpgradeDialog,
            String appFirstLaunchUrl) {
        launchPluginApp(context, appInfo, upgradeListener, launchListener, null, showUpgradeDialog, appFirstLaunchUrl);
    }

    private void launchPluginApp(
            Context context,
            AppInfo appInfo,
            OnAPPUpgradeListener upgradeListener,
            OnAPPLaunchListener launchListener,
            String customLaunchUrl,
            boolean showUpgradeDialog,
            String appFirstLaunchUrl) {
        String appId = appInfo.getApp_id();
        if (TextUtils.isEmpty(appId)) {
            if (upgradeListener != null) {
                upgradeListener.onUpdateFail();
            }
        } else {
            int curVersionCode = getAPPVsrsionCode(context, appId);
            // True when plugin.properties gives no usable version (0), i.e. when nothing is
            // installed locally. With local 3 and server 5 this is false and shouldUpdate is true.
            boolean isAppInstalled = curVersionCode == 0;
            boolean shouldUpdate = curVersionCode < appInfo.getVersion_code();
            // Both branches require shouldUpdate. handleInstall() is asked only when no version
            // was read (curVersionCode 0), and handleUpgrade() is asked whenever handleInstall()
            // is not asked or returns false. For example, local 0 and server 5 asks
            // handleInstall() first. A true result from either leaves the install or upgrade to
            // the listener.
            if (shouldUpdate && launchListener != null && ((isAppInstalled && launchListener.handleInstall()) || (shouldUpdate && launchListener.handleUpgrade()))) {
                // the launch listener takes over the install or upgrade
            } else if (upgradeListener != null && (shouldUpdate || isAppInstalled)) {
                AppCenterService appCenterService = new AppCenterService();
                ApiCallback upgradeAppCallback =
                        new ApiCallback(context) {

                            @Override
                            public void failure(MXError mxError) {
                                upgradeListener.onUpdateFail();
                            }

                            @Override
                            public void success(Object obj) {
                                AppUpgradeInfo appUpgradeInfo = (AppUpgradeInfo) obj;
                                upgradeListener.onGetUpdateInfoSuccess(appUpgradeInfo);
                            }
                        };
                // The current local version goes with the request, and the result goes to the
                // upgrade listener.
                appCenterService.requestUpgradeInfo(appInfo.getUpgrade_info_url(), curVersionCode, upgradeAppCallback);
            } else {
                // The html5 and native launches run only when showUpgradeDialog is true. Any type
                // other than "html5" or "native", including "" for a missing plugin.properties,
                // starts nothing.
                if (showUpgradeDialog) {
                    String type = getAPPType(context, appId);
                    if ("html5".equalsIgnoreCase(type)) {
                        if (launchListener != null) {
                            launchListener.onStart();
                        }
                        Intent intent = null;
                        intent = new Intent(context, MXWebActivity.class);

                        String launchUrl = "";
                        // A custom launch URL wins over the bundled www/index.html. The public
                        // overloads always pass null here.
                        if (!TextUtils.isEmpty(customLaunchUrl)) {
                            launchUrl = customLaunchUrl;
                        } else {
                            launchUrl = getWebPluginLaunchUrl(appInfo.getApp_id());
                        }

                        AppConfig config = getAPPConfig(context, type, appId);
                        intent.putExtra("MXKIT_WEB_LAUNCH_URL", launchUrl);
                        intent.putExtra("MXKIT_WEB_LAUNCH_PLUGIN_CONFIG", config);
                        // handleIntent runs after the extras are set, so the listener sees them
                        // and may overwrite them before the activity starts.
                        if (launchListener != null) {
                            launchListener.handleIntent(intent);
                        }
                        AppCenterService appCenterService = new AppCenterService();
                        // The launch is recorded before the activity starts.
                        appCenterService.recordAppLaunch(context, appInfo.getOid());
                        context.startActivity(intent);
                    } else if ("native".equalsIgnoreCase(type)) {
                        if (launchListener != null) {
                            launchListener.onStart();
                        }
                        NativePluginExcutor.getInstance().launch(context, appInfo, launchListener, appFirstLaunchUrl);
                    }
                }
            }
        }
    }

    public void launchRemoteWebApp(Context context, AppInfo appInfo, OnAPPLaunchListener launchListener) {

        if (!TextUtils.isEmpty(appInfo.getUrl())) {
            // URLs starting with "#" are in-app routes and are not opened in the web view.
            if (appInfo.getUrl().startsWith("#")) {
                launchInsideUrlApp(context, appInfo);
            } else {

                Intent intent = new Intent(context, MXWebActivity.class);
                String url = appInfo.getUrl();
                // Relative URLs are prefixed with the server host. The "http" prefix check also
                // matches "https".
                if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                    url = MXKit.getInstance().getKitConfiguration().getServerHost() + url;
                }
                intent.putExtra("MXKIT_WEB_LAUNCH_URL", url);
                if (launchListener != null) {
                    launchListener.handleIntent(intent);
                }

                AppCenterService appCenterService = new AppCenterService();
                appCenterService.recordAppLaunch(context, appInfo.getOid());

                context.startActivity(intent);
            }
        }
    }

    private void launchInsideUrlApp(Context mContext, AppInfo appInfo) {
        String url = appInfo.getUrl();
        // "#ocus/<id>": the segment after the first "/" is the OCU id.
        if (url.startsWith("#ocus")) {
            String[] uris = url.split("/");
            final UserAccount account = AccountManager.getInstance().getCurrentAccount();
            if (account == null || account.getCurrentIdentity() == null) {
                return;
            }
            final int current_id = account.getCurrentIdentity().getId();
            ConversationOcuInfo ocuInfo = AccountManager.getInstance().getOcuInfo(current_id, uris[1]);
            if (ocuInfo == null) {
                // Without cached OCU info, the owner is fetched first. The launch is recorded and
                // the conversation opened only on success.
                new ReadReceiptRequest().fetchOcuOwner(uris[1], current_id, new ApiCallback(mContext) {

                    @Override
                    public void success(Object obj) {
                        super.success(obj);
                        ConversationOCUOwner ocuOwner = (ConversationOCUOwner) obj;
                        AppCenterService appCenterService = new AppCenterService();
                        appCenterService.recordAppLaunch(mContext, appInfo.getOid());
                        startOcuConversation(mContext, ocuOwner.getPublic_person_id(), current_id);
                    }
                });
            } else {
                AppCenterService appCenterService = new AppCenterService();
                appCenterService.recordAppLaunch(mContext, appInfo.getOid());
                startOcuConversation(mContext, ocuInfo.getOcuUserID(), current_id);
            }
        } else if (url.startsWith("#topics")) {
            // "#topics" alone opens the topic list. "#topics/<n>" opens topic n; for example
            // "#topics/42" passes topic_id 42.
            String[] uris = url.split("/");
            if (uris.length == 1) {
                Intent intent = new Intent(mContext, CircleTopicsListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            } else {
                int topicId = Integer.valueOf(uris[1]);
                Intent intent = new Intent(mContext, TopicsDetailActivity.class);
                intent.putExtra("topic_id", topicId);
                intent.putExtra("topic_name", "话题详情");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        }
    }

    private void startOcuConversation(Context mContext, final int user_id, final int current_id) {
        Conversation conv =
                ConversationStore.getInstance(mContext).findOcuConversation(user_id, current_id, null);
        final Intent conversationIntent = new Intent(mContext, ConversationActivity.class);
        if (conv != null) {

            conversationIntent.putExtra("conversation_object", conv);
            handleUnreadMessage(mContext, conv);
            mContext.startActivity(conversationIntent);
        } else {
            // A local conversation is opened directly after its unread count is cleared. Otherwise
            // one is fetched and a draft is built from the ids.
            new ReadReceiptRequest().fetchOcuConversation(user_id, new ApiCallback(mContext, true, "提示", "正在处理") {
                @Override
                public void failure(MXError error) {
                    super.failure(error);
                }

                @Override
                public void success(Object obj) {
                    Conversation conv = (Conversation) obj;
                    if (conv != null) {
                        Conversation newconver = new Conversation();
                        newconver.setMulti_user("false");
                        newconver.setInterlocutor_user_ids(String.valueOf(user_id));
                        newconver.setCreator_id(current_id);
                        newconver.setOcu_id(user_id);
                        newconver.setUpdate_at(String.valueOf(System.currentTimeMillis()));
                        newconver.setDraft("true");
                        newconver.setTop_at("");
                        newconver.setCurrent_user_id(current_id);
                        // The id comes from the new object's hashCode(), not from the fetched
                        // conversation. The fetched object is only checked for null.
                        newconver.setConversation_id(newconver.hashCode());
                        conversationIntent.putExtra("conversation_object", newconver);
                        mContext.startActivity(conversationIntent);
                    }
                }
            });
        }
    }

    public void launchAndroidApp(
            final Context context,
            final AppInfo appInfo,
            final OnAPPUpgradeListener upgradeListener,
            final OnAPPLaunchListener launchListener,
            boolean showUpdateDialog) {
        final PackageInfo packageInfo = CommonUtils.getPackageInfo(context, appInfo.getPackage_name());
        int packageVersionCode = 0;
        if (packageInfo != null) {
            packageVersionCode = packageInfo.versionCode;
        }
        // True when the package is absent: getPackageInfo returned null and the version stays 0.
        boolean isAppInstalled = packageVersionCode == 0;
        boolean shouldUpdate = packageVersionCode < appInfo.getVersion_code();
        // handleInstall() is asked only for a missing package. handleUpgrade() is asked only when
        // the installed version is below the server's. A false result from either falls through to
        // the built-in upgrade flow.
        if (isAppInstalled && launchListener != null && launchListener.handleInstall()) {
            // the launch listener takes over the install
        } else if (shouldUpdate && launchListener != null && launchListener.handleUpgrade()) {
            // the launch listener takes over the upgrade
        } else if (upgradeListener != null && (shouldUpdate || isAppInstalled)) {
            AppCenterService appCenterService = new AppCenterService();
            ApiCallback upgradeAppCallback =
                    new ApiCallback(context) {

                        @Override
                        public void failure(MXError mxError) {
                            upgradeListener.onUpdateFail();
                        }

                        @Override
                        public void success(Object obj) {
                            AppUpgradeInfo appUpgradeInfo = (AppUpgradeInfo) obj;
                            // The listener is told about the upgrade info before the local file
                            // check, so it hears about it even when a cached APK is installed
                            // directly.
                            upgradeListener.onGetUpdateInfoSuccess(appUpgradeInfo);
                            // A previously downloaded APK for this exact version is reused, for
                            // example <apps root>/<appId>/7.apk. It is installed without showing
                            // the dialog.
                            String workFullName =
                                    getAndroidAppInstallRoot()
                                            + appInfo.getApp_id()
                                            + File.separator
                                            + appUpgradeInfo.getVersion_code()
                                            + ".apk";
                            File file = new File(workFullName);
                            if (file.exists()) {
                                CommonUtils.installApk(context, workFullName);
                            } else {
                                if (showUpdateDialog) {
                                    showUpgradeDialog(
                                            context, appUpgradeInfo, packageInfo, appInfo, upgradeListener);
                                } else {
                                    downloadUpgradeFile(
                                            context, appUpgradeInfo, packageInfo, upgradeListener);
                                }
                            }
                        }
                    };
            appCenterService.requestUpgradeInfo(appInfo.getUpgrade_info_url(), packageVersionCode, upgradeAppCallback);
        } else {
            if (launchListener != null) {
                launchListener.onStart();
            }
            launchApp(context, appInfo, launchListener);
        }
    }

    private void launchApp(Context context, AppInfo appInfo, OnAPPLaunchListener launchListener) {

        String app_package = appInfo.getPackage_name();
        String android_launcher = appInfo.getAndroid_launcher();
        // Launch proceeds only when the package name and launcher are both set and the package is
        // installed. Otherwise nothing happens.
        if (!TextUtils.isEmpty(app_package) && !TextUtils.isEmpty(android_launcher) && CommonUtils.isAppInstalled(context, app_package)) {

            // A relative launcher such as ".Main" is joined onto the package name to form the full
            // class name.
            if (android_launcher.startsWith(".")) {
                android_launcher = app_package + android_launcher;
            }

            final Context context1 = context;
            final AppInfo appInfo1 = appInfo;
            final Intent intent = new Intent();
            // NEW_TASK lets the launch work when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(app_package, android_launcher));

            // The listener sees the intent before the SSO token extra is added.
            if (launchListener != null) {
                launchListener.handleIntent(intent);
            }

            // With no current account or identity, nothing is launched.
            UserAccount account = AccountManager.getInstance().getCurrentAccount();
            if (account != null && account.getCurrentIdentity() != null) {
                final String ssoToken =
                        AccountManager
                                .getInstance()
                                .getSsoToken(account.getCurrentIdentity().getId(), appInfo.getApp_id());
                // A cached SSO token launches at once. Otherwise a token is requested, and the app
                // launches on success even if the token comes back empty.
                if (!TextUtils.isEmpty(ssoToken)) {
                    intent.putExtra("mx_sso_token", ssoToken);
                    AppCenterService appCenterService = new AppCenterService();
                    appCenterService.recordAppLaunch(context1, appInfo1.getOid());
                    context1.startActivity(intent);
                } else {
                    AppCenterService appCenterService = new AppCenterService();
                    appCenterService.requestSsoToken(
                            appInfo.getApp_id(),
                            new ApiCallback(context1) {

                                @Override
                                public void success(Object obj) {
                                    String ssoTokenValue = (String) obj;
                                    if (!TextUtils.isEmpty(ssoTokenValue)) {
                                        intent.putExtra("mx_sso_token", ssoTokenValue);
                                    }
                                    AppCenterService appCenterService = new AppCenterService();
                                    appCenterService.recordAppLaunch(context1, appInfo1.getOid());
                                    context1.startActivity(intent);
                                }
                            });
                }
            }
        }
    }

    private void showUpgradeDialog(
            final Context context,
            final AppUpgradeInfo appUpgradeInfo,
            final PackageInfo packageInfo,
            final AppInfo appInfo,
            final OnAPPUpgradeListener upgradeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(context.getResources().getString(R.string.mx_system_tip));
        String description = appUpgradeInfo.getDescription();
        // Smart upgrades show the smart package size instead of the full size.
        long appSize =
                appUpgradeInfo.isSmartUpgrade() ? appUpgradeInfo.getSmart_size() : appUpgradeInfo.getSize();
        String strSize = FileUtils.formatSize(appSize);
        String yesOption;
        // This version is read from packageInfo, and is 0 when the package is absent. It decides
        // both the button label and the description wording.
        int localVersionCode = packageInfo != null ? packageInfo.versionCode : 0;
        description =
                handleDescription(
                        context,
                        localVersionCode,
                        description,
                        strSize,
                        appUpgradeInfo.getVersion());
        if (localVersionCode > 0) {

            yesOption = context.getResources().getString(R.string.mx_app_store_app_upgrade_dialog_btn_upgrade);

        } else {

            yesOption = context.getResources().getString(R.string.mx_ok);
        }

        builder.setMessage(description);

        // For a mandatory upgrade, the negative button only dismisses the dialog.
        if (appUpgradeInfo.isMandatoryUpgrade()) {
            builder.setPositiveButton(
                    yesOption,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadUpgradeFile(context, appUpgradeInfo, packageInfo, upgradeListener);
                        }
                    });
            builder.setNegativeButton(
                    R.string.mx_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            final boolean isAppInstalled = CommonUtils.isAppInstalled(context, appInfo.getPackage_name());
            builder.setPositiveButton(
                    yesOption,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadUpgradeFile(context, appUpgradeInfo, packageInfo, upgradeListener);
                        }
                    });
            // For an optional upgrade of an installed app, the negative button launches the
            // current version without a listener.
            if (isAppInstalled) {
                builder.setNegativeButton(
                        context.getResources().getString(R.string.mx_app_store_app_upgrade_dialog_btn_forth_launch),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                launchApp(context, appInfo, null);
                            }
                        });
            } else {
                builder.setNegativeButton(
                        R.string.mx_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        }

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * An empty description is replaced by a default: version text when updating, or an install
     * warning when installing. In every case an update-size or install-size line is appended,
     * depending on whether localVersionCode > 0.
     */
    public static String handleDescription(Context context, int localVersionCode, String description, String strSize, String version) {

        return TextUtils.isEmpty(description) ? (localVersionCode > 0 ? context.getString(R.string.mx_contacts_app_update_descript_default, "" + version) + context.getString(R.string.mx_contacts_app_update_descript_update_file_size, "" + strSize) : context.getString(R.string.mx_app_store_app_install_warning) + context.getString(R.string.mx_contacts_app_update_descript_install_file_size, "" + strSize)) : (localVersionCode > 0 ? description + context.getString(R.string.mx_contacts_app_update_descript_update_file_size, "" + strSize) : description + context.getString(R.string.mx_contacts_app_update_descript_install_file_size, "" + strSize));

    }

    protected void downloadWebUpgradeFile(
            Context context,
            AppUpgradeInfo appUpgradeInfo,
            OnAPPUpgradeListener upgradeListener) {

        String appId = appUpgradeInfo.getApp_id();
        // The zip is named after the currently installed version, for example <appId>/3.zip, and
        // is 0.zip when nothing is installed.
        int versionCode = getAPPVsrsionCode(context, appId);
        String workFullName = AppCenterManager.getWebAppInstallRoot() + appId + File.separator + versionCode + ".zip";
        WebAppUpgradeDownloader downloader = new WebAppUpgradeDownloader(context, appUpgradeInfo, workFullName);
        downloader.start(upgradeListener);
    }

    private void downloadUpgradeFile(
            Context context,
            AppUpgradeInfo appUpgradeInfo,
            PackageInfo packageInfo,
            OnAPPUpgradeListener upgradeListener) {
        // 0 is passed when the package is absent.
        int versionCode = packageInfo != null ? packageInfo.versionCode : 0;
        AppUpgradeDownloader downloader = new AppUpgradeDownloader(context, appUpgradeInfo, versionCode);
        downloader.start(upgradeListener);
    }

    /**
     * Type 3 deletes the whole plugin folder. Type 1 deletes only the downloaded files under the
     * apps root. Other types do nothing.
     */
    public void unInstallApp(Context context, AppInfo appInfo) {

        String wf;

        if (appInfo.getType() == 3) {
            wf = AppCenterManager.getWebAppInstallRoot() + appInfo.getApp_id();
            FileUtils.deleteFile(new File(wf));
        } else if (appInfo.getType() == 1) {
            String path =
                    MXUIEngine
                            .getInstance()
                            .getAppCenterManager()
                            .getAndroidAppInstallRoot()
                            + appInfo.getApp_id();
            FileUtils.deleteFile(new File(path));
        }
    }

    public void displayApps(Context context, String[] appids) {
        UserAccount account = AccountManager.getInstance().getCurrentAccount();
        // Nothing happens, and no refresh is broadcast, without an account, an identity, or a
        // non-empty array.
        if (account != null && account.getCurrentIdentity() != null && appids != null && appids.length > 0) {
            for (int i = 0; i < appids.length; i++) {
                // Null and empty ids are skipped. The refresh broadcast is sent once after the
                // loop.
                if (appids[i] != null && !"".equals(appids[i])) {
                    CommonUtils.displayApp(context, account.getCurrentIdentity().getId(), appids[i]);
                }
            }

            Intent intent = new Intent("com.welbefen.appstore.refresh");
            context.sendBroadcast(intent);
        }
    }

    public void hideApps(Context context, String[] appids) {

        UserAccount account = AccountManager.getInstance().getCurrentAccount();
        if (account != null && account.getCurrentIdentity() != null && appids != null && appids.length > 0) {
            for (int i = 0; i < appids.length; i++) {
                // Null and empty ids are skipped, the same as in displayApps.
                if (appids[i] != null && !"".equals(appids[i])) {
                    CommonUtils.hideApp(context, account.getCurrentIdentity().getId(), appids[i]);
                }
            }
            Intent intent = new Intent("com.welbefen.appstore.refresh");
            context.sendBroadcast(intent);
        }
    }

    public void setAppUnreadCount(Context context, String appID, int count) {
        UserAccount account = AccountManager.getInstance().getCurrentAccount();
        if (account != null && account.getCurrentIdentity() != null) {
            CommonUtils.setAppUnreadCount(context, appID, account.getCurrentIdentity().getId(), count);

            // The app store view is refreshed so the new count shows.
            Intent intent = new Intent("com.welbefen.appstore.refresh");
            context.sendBroadcast(intent);
        }
    }

    public static String getWebPluginLaunchUrl(String appId) {
        return "file://" + AppCenterManager.getWebAppInstallRoot() + appId + File.separator + "www" + File.separator + "index.html";
    }

    public void addApp(Context context) {
        context.startActivity(new Intent(context, AppsAddActivity.class));
    }

    public void setAppView(MXAppCenterView appView) {
        this.appView = appView;
    }

    /**
     * After this call, endEdit does nothing until a view is set again.
     */
    public void clearAppView() {
        appView = null;
    }

    public void endEdit() {
        if (appView != null) {
            appView.endEdit();
        }
    }

    public void switchNetwork(int serverId) {
        if (networkSwitchListener != null) {
            networkSwitchListener.switchNetwork(serverId);
        }
    }
}
