/*
 * Groups the string and int constants shared across the kit into nested holder classes: broadcast
 * action names, Intent extra keys, app type codes, plugin folder and plugin type names, and the
 * folder names used for app downloads. Every member is a static final literal, so Java inlines
 * these values into the code that uses them, and changing one needs that code recompiled.
 */
package com.welbefen.kit;

/**
 * 存放一些常用常量
 */
public class MXConstants {

    /**
     * 广播类型
     */
    static public final class BroadcastAction {
        // 外部推送消息
        public static final String MXKIT_OUTSIDE_PUSH_MESSAGE = "com.welbefen.kit.outside.push.message";

        // APPStore刷新
        public static final String MXKIT_APPSTORE_REFRESH = "com.welbefen.appstore.refresh";

        // APPStore是否需要重新加载刷新
        public static final String MXKIT_APPSTORE_REFRESH_ISNEED_RELOAD = "com.welbefen.appstore.refresh.isNeedReoload";

        // 取消dispatch通知
        public static final String MXKIT_REVOKE_DISPATCH_UNSEEN = "com.welbefen.kit.dispatch.unread";

        /**
         * Unlike the other actions here, this value uses the conversation namespace rather than
         * the kit or appstore one.
         */
        public static final String MXKIT_AUTO_ENTER_CHAT = "com.welbefen.conversation.autoenter";
    }

    /**
     * Intent Key
     */
    static public class IntentKey {

        /**
         * The value is the bare "chat_id", so any other extra with that name in the same Intent
         * would collide with it.
         */
        public static final String SHOW_CURRENT_CHAT_ID = "chat_id";

        /**
         * The constant's name mentions a work circle, but the key it stores is the plain
         * "group_id".
         */
        public static final String SHOW_CURRENT_GROUP_WORK_CIRCLE = "group_id";

        // 推送的消息
        public static final String MXKIT_OUTSIDE_PUSH_MESSAGE_KEY = "outside_push_message_key";

        /**
         * The four web launch keys use their own constant names as their values.
         */
        public static final String MXKIT_WEB_LAUNCH_URL = "MXKIT_WEB_LAUNCH_URL";

        public static final String MXKIT_WEB_LAUNCH_TITLE = "MXKIT_WEB_LAUNCH_TITLE";

        public static final String MXKIT_WEB_LAUNCH_EXT_PARAMS = "MXKIT_WEB_LAUNCH_EXT_PARAMS";

        public static final String MXKIT_WEB_LAUNCH_PLUGIN_CONFIG = "MXKIT_WEB_LAUNCH_PLUGIN_CONFIG";

        public static final String INTENT_TAB_MENU_INFO = "INTENT_TAB_MENU_INFO";

        /**
         * The stored key "MXKIT_WEB_SHARE_GRAPH" differs from the constant's name.
         */
        public static final String MXKIT_SHARE_GRAPH = "MXKIT_WEB_SHARE_GRAPH";
    }

    /**
     * APP 类型
     */
    static public final class APPType {

        // native
        public static final int MXKIT_APP_TYPE_ANDROID = 1;

        // Remote Web
        public static final int MXKIT_APP_TYPE_REMOTE_WEB = 2;

        // Plugin（含html5插件和native插件）
        public static final int MXKIT_APP_TYPE_PLUGIN = 3;

    }

    /**
     * These folder names pair with the PluginType values below: "www" goes with "html5" and
     * "android" goes with "native".
     */
    public static final class PluginFolder {

        // Local Web 插件文件夹名称
        public static final String MXKIT_APPSTORE_PLUGIN_FOLDER_LOCAL_WEB = "www";

        // Native 插件文件夹名称
        public static final String MXKIT_APPSTORE_PLUGIN_FOLDER_NATIVE = "android";

    }

    public static final class PluginType {

        // Local Web 插件类型
        public static final String MXKIT_APPSTORE_PLUGIN_TYPE_LOCAL_WEB = "html5";

        // Native 插件类型
        public static final String MXKIT_APPSTORE_PLUGIN_TYPE_NATIVE = "native";

    }

    /**
     * APP 下载文件路径
     */
    static public final class APP {

        // 应用中心的下载主目录
        public static final String MXKIT_APPCENTER_FOLDER_NAME = "appstore";

        // 应用中心的下载插件目录
        public static final String MXKIT_APPCENTER_PLUGIN_FOLDER_NAME = "plugin";

        // 应用中心的下载临时目录
        public static final String MXKIT_APPCENTER_DOWNLOAD_TEMP_FOLDER_NAME = "tmp";

    }
}
