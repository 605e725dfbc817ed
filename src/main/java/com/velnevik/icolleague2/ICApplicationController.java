/*
 * Runs the app-wide startup once a Context is available. onCreate stores the context, then sets up
 * the cache, device info and logging, and uses an environment token to pick the test or production
 * server config. It then parses the assets config, connects the message network, starts the
 * message manager service, sets up the image loader and notifications, and finally the crash
 * handler. The stored context is read later by initCrashHandler and resetSendFailMessages, so
 * onCreate must run before either of them.
 */
package com.velnevik.icolleague2;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.velnevik.icolleague2.cmp.message.notification.MessageNotificationManager;
import com.velnevik.icolleague2.cmp.message.service.core.MessageBizControl;
import com.velnevik.icolleague2.cmp.message.service.core.MessageSendFailChecker;
import com.velnevik.icolleague2.cmp.message.service.core.NetWork;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DeviceUtils;
import com.velnevik.icolleague2.utils.initdata.ConfigServerUtil;
import com.velnevik.icolleague2.utils.initdata.ParseXmlFile;
import com.velnevik.icolleague2.utils.log.CrashHandler;
import com.velnevik.icolleague2.utils.log.LogConfig;
import com.velnevik.icolleague2.utils.log.LogSwitch;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ICApplicationController {

    /**
     * Created lazily by getInstance; the synchronized accessor keeps two threads from each
     * building their own instance.
     */
    private static ICApplicationController instance;
    /**
     * Null until onCreate sets it.
     */
    private Context context;

    /**
     * Private so that instances come only from getInstance.
     */
    private ICApplicationController() {
    }

    public synchronized static ICApplicationController getInstance() {
        if (instance == null) {
            instance = new ICApplicationController();
        }
        return instance;
    }

    /**
     * The steps run in this order on the calling thread; ConstantData.IS_TEST is set in the same
     * branch that loads the server file, so the flag and the loaded config always match.
     */
    public void onCreate(Context context) {
        this.context = context;
        initCache(context);
        initDeviceInfo(context);
        //日志配置
        saveLogConfig(context);
        // A true token selects server_test.xml and sets the test flag; anything else selects
        // server.xml and clears it.
        if (Utils.getEnivromentToken(context)) {
            ConstantData.IS_TEST = true;
            saveServerConfigTest(context);
        } else {
            ConstantData.IS_TEST = false;
            saveServerConfig(context);
        }
        //配置中心的配置文件
        saveAssetsConfig(context);
        //消息中心启动
        startNoticeService(context);
        //图片加载器
        initImageLoader(context);
        initNotify(context);

        //收集崩溃日志
        initCrashHandler();
    }

    /**
     * 初始化CrashHandler。
     */
    private void initCrashHandler() {
        CrashHandler.getInstance().init(context);
    }

    /**
     * 解析配置文件。
     *
     * @param context 上下文。
     */
    private void saveAssetsConfig(Context context) {
        ParseXmlFile parseXmlFile = new ParseXmlFile();
        parseXmlFile.parseXml(context);
    }

    /**
     * 端口及IP地址配置
     */
    private void saveServerConfig(Context context) {
        try {
            // A server.xml in the app's private files directory takes precedence over the copy
            // bundled in assets.
            File configFile = new File(context.getFilesDir(), "server.xml");
            if (configFile.exists()) {
                ConfigServerUtil.getInst(new FileInputStream(configFile));
            } else {
                ConfigServerUtil
                        .getInst(context.getResources().getAssets().open("server.xml"));
            }
        } catch (IOException e) {
            Log.e("icolleague2.TAG", "找不到assets/目录下的config.xml或者fileendings.xml配置文件", e);
            e.printStackTrace();
        }
    }

    /**
     * 端口及IP地址配置（测试环境）
     */
    private void saveServerConfigTest(Context context) {
        try {
            // Same lookup as the production method: the private files directory first, then
            // assets.
            File configFile = new File(context.getFilesDir(), "server_test.xml");
            if (configFile.exists()) {
                ConfigServerUtil.getInst(new FileInputStream(configFile));
            } else {
                ConfigServerUtil
                        .getInst(context.getResources().getAssets().open("server_test.xml"));
            }
        } catch (IOException e) {
            Log.e("icolleague2.TAG", "找不到assets/目录下的config.xml或者fileendings.xml配置文件", e);
            e.printStackTrace();
        }
    }

    private void saveLogConfig(Context context) {
        LogConfig config = new LogConfig();
        // The log directory sits under the external storage root, named after the package; a
        // package a.b gives <external root>/a.b/log/.
        config.setContext(context)
                .setLogSwitch(LogSwitch.OPEN)
                .setLogPath(Environment.getExternalStorageDirectory() + "/" + context.getPackageName() + "/log/");
        LogUtil.getInstance().init(config);
    }

    private void startNoticeService(Context context) {
        // A failed connect is printed and swallowed, so the message manager service below is still
        // started without a connection.
        try {
            if (!NetWork.getInstance().isConnected()) {
                NetWork.getInstance().connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MessageBizControl.getInstance()
                .getUiControlBizServiceContext()
                .getMessageManagerService()
                .startMessageManagerService(context);
    }

    /**
     * Undoes startNoticeService: disconnects the network first, then stops the message manager
     * service.
     */
    private void stopNoticeService(Context context) {
        NetWork.getInstance().disConnect();
        MessageBizControl.getInstance()
                .getUiControlBizServiceContext()
                .getMessageManagerService()
                .stopMessageManagerService(context);
    }

    private void resetSendFailMessages() {
        // The reset runs only when a user id is cached and that user's database already exists;
        // user id 42 looks for 42_message_cmp_sqlite.db, and a user without one is skipped.
        String userId = CacheUtil.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            String databaseName = userId + "_message_cmp_sqlite.db";
            if (context.getDatabasePath(databaseName).exists()) {
                MessageSendFailChecker.getInstance().resetSendFailMessages();
            }
        }
    }

    private void initCache(Context context) {
        CacheUtil.getInstance().init(context);
    }

    /**
     * 初始化设备信息
     */
    private void initDeviceInfo(Context context) {
        DeviceUtils.init(context);
    }

    /**
     * 初始化第三方缓存框架
     */
    private void initImageLoader(Context context) {
        //第三方缓存图片框架
        // 获取本地缓存的目录
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, context.getPackageName() + "/cache");
        //创建配置ImageLoader
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true);
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY is 5, so the loader threads run at priority 3, below normal UI work.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        //设置线程池的上线
        config.threadPoolSize(3);
        // Keeps only one decoded size per image in the memory cache instead of one per requested
        // view size.
        config.denyCacheImageMultipleSizesInMemory();
        // LIFO makes the most recently requested image load first, which favours views that just
        // came on screen.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.defaultDisplayImageOptions(options.build());
        // UnlimitedDiskCache puts no size cap on the cache directory.
        config.diskCache(new UnlimitedDiskCache(cacheDir));//自定义缓存路径
        ImageLoader.getInstance().init(config.build());
    }

    private void initNotify(Context context) {
        MessageNotificationManager.getInstance().init(context);
    }
}
