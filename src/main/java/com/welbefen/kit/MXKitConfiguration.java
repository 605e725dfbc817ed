/*
 * Holds the kit settings: server and push hosts, grant type, storage paths, contact and mail
 * feature flags, and a debug flag. Instances come only from the nested Builder. Its setters record
 * choices, and build() then fills every unset field with a default derived from the app package or
 * external storage, creates the image engine folder, and copies the builder's fields into a new
 * configuration. Buffer size, timeouts, redirect support and the mail attachment path are fixed
 * statics shared by all instances, and the camera and SD card roots are read once when the class
 * loads.
 */
package com.welbefen.kit;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class MXKitConfiguration {

    /**
     * Fixed at 8192 and returned by getBuffsize; no builder option changes it.
     */
    private static final int buffSize = 8192;

    /**
     * This and soTimeout are both 30000 and are returned by getConntimeout and getSotimeout;
     * neither can be configured.
     */
    private static final int connTimeout = 30000;

    private static final int soTimeout = 30000;

    private static final String cameraRoot;

    private static final String sdCardRoot;

    private static final boolean supportRedirect = true;

    /**
     * A constant path returned by getMailattservlet; it is not combined with serverHost anywhere
     * in this class.
     */
    private static final String mailAttServlet = "/minyou/mails/attachments/";

    // 数据服务器地址
    private String serverHost = null;

    // 消息推送服务器地址
    private String pushHost = null;

    // 认证方式
    private String grantType = null;

    private String appRomCache = null;

    private String cacheRoot = null;

    private String imageEnginePath = null;

    // 下载文件存储根路径
    private String downloadFileRoot = null;

    // 下载APK文件存储根路径
    private String downloadApkRoot = null;

    // 邮件下载路径
    private String mailDownloadRoot = null;

    // APP异常错误日志存储路径
    private String crashLogRoot = null;

    /**
     * Returned by getAppStoreHome; by default this is sdCardFolder followed by a slash.
     */
    private String appcenterRoot = null;

    private String sdCardFolder = null;

    // 是否包含普通联系人
    private boolean contactOcu = true;

    // 是否包含企业联系人
    private boolean contactCompany = true;

    // 邮件客户端 集成
    private boolean mxMail = false;

    // 加密的手机号，用户注册时候传
    private String encryptCellphone = null;

    // 是否为调试模式
    private boolean DEBUG = false;

    static {
        // Runs once, when the class is first loaded. cameraRoot becomes the public DCIM folder
        // plus the separator and "CAMERA". sdCardRoot is the external storage root, which is the
        // base for the default sdCardFolder and for sdCardCacheFolder.
        cameraRoot = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + "CAMERA";
        sdCardRoot = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
    }

    /**
     * Private, so every instance passes through Builder.build, which fills the defaults before
     * this copy runs.
     */
    private MXKitConfiguration(Builder builder) {
        this.serverHost = builder.serverHost;
        this.pushHost = builder.pushHost;
        this.grantType = builder.grantType;
        this.appRomCache = builder.appRomCache;
        this.cacheRoot = builder.cacheRoot;
        this.imageEnginePath = builder.imageEnginePath;
        this.downloadFileRoot = builder.downloadFileRoot;
        this.downloadApkRoot = builder.downloadApkRoot;
        this.mailDownloadRoot = builder.mailDownloadRoot;
        this.crashLogRoot = builder.crashLogRoot;
        this.contactOcu = builder.contactOcu;
        this.contactCompany = builder.contactCompany;
        this.mxMail = builder.mxMail;
        this.encryptCellphone = builder.encryptCellphone;
        this.DEBUG = builder.DEBUG;
        this.appcenterRoot = builder.appcenterRoot;
        this.sdCardFolder = builder.sdCardFolder;
    }

    public String getAppRomCache() {
        return appRomCache;
    }

    public String getAppStoreHome() {
        return appcenterRoot;
    }

    public int getBuffsize() {
        return buffSize;
    }

    public String getCacheRoot() {
        return cacheRoot;
    }

    public String getCameraroot() {
        return cameraRoot;
    }

    public int getConntimeout() {
        return connTimeout;
    }

    public String getCrashLogRoot() {
        return crashLogRoot;
    }

    public String getDownloadApkRoot() {
        return downloadApkRoot;
    }

    public String getDownloadFileRoot() {
        return downloadFileRoot;
    }

    public String getEncryptCellphone() {
        return encryptCellphone;
    }

    public String getGrantType() {
        return grantType;
    }

    public String getImageEnginePath() {
        return imageEnginePath;
    }

    public String getMailDownloadRoot() {
        return mailDownloadRoot;
    }

    public String getMailattservlet() {
        return mailAttServlet;
    }

    public String getPushHost() {
        return pushHost;
    }

    public String getSdCardFolder() {
        return sdCardFolder;
    }

    public String getServerHost() {
        return serverHost;
    }

    public int getSotimeout() {
        return soTimeout;
    }

    public boolean isContactCompany() {
        return contactCompany;
    }

    public boolean isContactOcu() {
        return contactOcu;
    }

    public boolean isDebug() {
        return DEBUG;
    }

    public boolean isMxMail() {
        return mxMail;
    }

    /**
     * Always true; no builder option changes it.
     */
    public boolean isSupportredirect() {
        return supportRedirect;
    }

    public static class Builder {

        // 数据服务器地址
        private String serverHost = null;

        // 消息推送服务器地址
        private String pushHost = null;

        // 认证方式
        private String grantType = null;

        /**
         * Used only to read the package name for the default appRomCache.
         */
        private Context context = null;

        private String appRomCache = null;

        private String sdCardFolder = null;

        private String cacheRoot = null;

        private String imageEnginePath = null;

        // 下载（邮件下载除外）文件存储根路径
        private String downloadFileRoot = null;

        // 下载APK文件存储根路径
        private String downloadApkRoot = null;

        // 邮件下载路径
        private String mailDownloadRoot = null;

        // APP 异常错误日志存储路径
        private String crashLogRoot = null;

        // 应用中心存储根路径
        private String appcenterRoot = null;

        // 加密的手机号，用户注册时候传
        private String encryptCellphone = null;

        // 联系人插件
        private boolean contactOcu = true;

        // 联系人插件
        private boolean contactCompany = true;

        // 是否支持邮件
        private boolean mxMail = false;

        // 是否为调试模式
        private boolean DEBUG = false;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Order matters: sdCardFolder is filled first, then cacheRoot, then imageEnginePath. With
         * sdCardRoot "/sd" this gives "/sd/welbefen", "/sd/welbefen/cache" and
         * "/sd/welbefen/cache/image_engine".
         */
        private void initEmptyFieldsWithDefaultValues() {
            // If grantType is never set, it defaults to "password".
            if (grantType == null) {
                grantType = "password";
            }

            // App ROM 根路径
            if (appRomCache == null) {
                // For a package named p, this gives "/data/data/p".
                appRomCache = new StringBuilder().append("/data/data/")
                        .append(context.getPackageName()).toString();
            }

            // SD卡 根路径
            if (sdCardFolder == null) {
                // The builder has no setters for cacheRoot, imageEnginePath or the download, mail,
                // crash and app center roots, so all of them are derived from this folder; calling
                // sdCardCacheFolder moves all of them together.
                sdCardFolder = sdCardRoot + "/welbefen";
            }

            // 数据缓存根路径
            if (cacheRoot == null) {
                cacheRoot = sdCardFolder + "/cache";
            }

            // 图片引擎缓存路径
            if (imageEnginePath == null) {
                imageEnginePath = cacheRoot + "/image_engine";
            }

            // 下载文件根路径
            if (downloadFileRoot == null) {
                // The download, install, mail, crash and app center roots end with "/", while
                // cacheRoot and imageEnginePath do not. Code that appends file names must allow
                // for this difference.
                downloadFileRoot = sdCardFolder + "/download/";
            }

            // APK 下载文件根路径
            if (downloadApkRoot == null) {
                downloadApkRoot = sdCardFolder + "/install/";
            }

            // 邮件下载根路径
            if (mailDownloadRoot == null) {
                mailDownloadRoot = sdCardFolder + "/mail_download/";
            }

            // 异常错误日志根路径
            if (crashLogRoot == null) {
                crashLogRoot = sdCardFolder + "/crash_log/";
            }

            // 应用中心根路径
            if (appcenterRoot == null) {
                appcenterRoot = sdCardFolder + "/";
            }

            // Only the image engine folder is created here; the other paths are just strings. Any
            // exception is logged and swallowed, so build() still returns a configuration.
            try {
                File imageEnginePathTest = new File(imageEnginePath);
                if (!imageEnginePathTest.exists()
                        || !imageEnginePathTest.isDirectory()) {
                    imageEnginePathTest.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("MXKit", e.getMessage());
            }
        }


        public MXKitConfiguration build() {
            // Defaults must be filled before the constructor copies the fields. Values set through
            // the setters are kept, because each default applies only to a field that is still
            // null.
            initEmptyFieldsWithDefaultValues();
            return new MXKitConfiguration(this);
        }

        public Builder contactCompany(boolean contactCompany) {
            this.contactCompany = contactCompany;
            return this;
        }

        public Builder contactOcu(boolean contactOcu) {
            this.contactOcu = contactOcu;
            return this;
        }

        public Builder debug(boolean DEBUG) {
            this.DEBUG = DEBUG;
            return this;
        }

        /**
         * 传入加密的手机号码
         */
        public Builder encryptCellphone(String encryptCellphone) {
            this.encryptCellphone = encryptCellphone;
            return this;
        }

        public Builder grantType(String grantType) {
            this.grantType = grantType;
            return this;
        }

        /**
         * Neither host has a default, so both stay null unless this method is called.
         */
        public Builder hostOptions(String newServerHost, String newPushHost) {
            this.serverHost = newServerHost;
            this.pushHost = newPushHost;
            return this;
        }


        public Builder mxMail(boolean mxMail) {
            this.mxMail = mxMail;
            return this;
        }

        /**
         * The name is appended directly to sdCardRoot with no separator. With root "/sd", "/myapp"
         * gives "/sd/myapp", but "myapp" gives "/sdmyapp".
         */
        public Builder sdCardCacheFolder(String sdCardCacheFolderName) {
            this.sdCardFolder = sdCardRoot + sdCardCacheFolderName;
            return this;
        }
    }
}
