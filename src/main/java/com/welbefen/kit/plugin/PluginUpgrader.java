/*
 * Copies bundled web-app plugins from the APK assets under appstore/plugin/apps into the app store
 * home directory on disk. upgrade stores the AssetManager that the instance methods read. It can
 * delete the existing appstore folder first. It then calls copyPreInstallApp, which compares each
 * bundled app's version_code with a locally reported version and recopies the asset tree of every
 * app that is new or newer. The result is reported once through the listener's onComplete or
 * onFail.
 */
package com.welbefen.kit.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.welbefen.kit.FileUtils;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.ui.appcenter.AppCenterManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class PluginUpgrader {

    /**
     * Shared instance, created on the first getInstance call.
     */
    public static PluginUpgrader instance;

    /**
     * Assigned only in upgrade, and read by copyPreInstallApp and getCurrentVersionCode, so
     * upgrade must run before either of them.
     */
    private AssetManager assetManager;

    // 拷贝资源
    public static void copyAssets(Context context, String name, String root) {
        List<String> files = new ArrayList<String>();
        // getAssetList returns leaf file paths relative to the asset root. Copying each to
        // root/path rebuilds the tree: "a/b" holding "x.html" and "js/y.js" becomes
        // root/a/b/x.html and root/a/b/js/y.js.
        files = getAssetList(context, name);
        for (String assetName : files)
            copyFile(context, assetName, root);
    }

    // 拷贝文件
    private static void copyFile(Context context, String name, String root) {
        AssetManager assets = context.getAssets();
        InputStream in = null;
        OutputStream out = null;
        try {
            String newFileName = root + "/" + name;
            in = assets.open(name);
            File outFile = new File(newFileName);
            /**
             * 创建文件夹
             */
            if (outFile.getParentFile() != null && !outFile.getParentFile().mkdirs()) {

            }
            // The existing file is replaced. If deleting or creating it fails, only this file is
            // skipped and copyAssets goes on with the next one.
            if (outFile.exists()) {
                if (!outFile.delete()) {
                    Log.e("copyAssets", "[copyFile]Can\'t delete existing file");
                    return;
                }
            }
            if (!outFile.createNewFile()) {
                Log.e("copyAssets", "Can\'t create file: " + outFile.getName());
                return;
            }
            Log.i("copyAssets", "Create file: " + newFileName);
            out = new FileOutputStream(outFile);
            // Streams the asset in 1024-byte chunks until read returns -1.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (Exception e) {
            // Any failure for this file is logged only, so callers of copyAssets are not told
            // about it.
            Log.e("copyAssets", e.getMessage());
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("copyAssets", e.getMessage());
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e("copyAssets", e.getMessage());
                }
            }
        }
    }

    /**
     * 将集成的应用复制到本地
     */
    private void copyPreInstallApp(Context context, MXKit.MXKitPrepareResourceListener listener) {

        // Relative asset path of the bundled apps, which is also mirrored below the app store
        // home.
        String appsHomeRelativePath = "appstore" + File.separator + "plugin" + File.separator
                + "apps";

        try {
            // assetManager.list gives the app directory names, and getUpdateApps keeps those that
            // are missing locally or older.
            ArrayList<String> needUpdateApps = getUpdateApps(context, assetManager.list(appsHomeRelativePath));

            for (String package_name : needUpdateApps) {
                /**
                 * 如果本地有自动安装应用，删除旧的再安装 批量将应用配置文件拷贝到应用中心
                 */
                FileUtils.deleteFile(new File(MXKit.getInstance().getKitConfiguration().getAppStoreHome() + "appstore"
                        + File.separator + "plugin" + File.separator + "apps" + File.separator + package_name));
                // The local copy was deleted just above, which matters because copyWebAppResource
                // copies nothing when the target path already exists.
                copyWebAppResource(context, "appstore" + File.separator + "plugin" + File.separator
                        + "apps" + File.separator + package_name);

            }
            // An IOException from listing or reading a plugin.properties stops the loop and calls
            // onFail instead, leaving earlier apps already copied.
            listener.onComplete();
        } catch (IOException e) {
            e.printStackTrace();
            listener.onFail();
        }

    }

    /**
     * Copies only when the target path is absent. An existing directory is left as it is, even if
     * it is incomplete.
     */
    public static void copyWebAppResource(Context context, String assetPath) {

        String appStoreHome = MXKit.getInstance().getKitConfiguration().getAppStoreHome();
        String filePath = appStoreHome + "/" + assetPath;
        File file = new File(filePath);
        if (!file.exists()) {
            copyAssets(context, assetPath, appStoreHome);
        }
    }

    // 获取目录的文件
    private static List<String> getAssetList(Context context, String name) {
        AssetManager manager = context.getAssets();
        List<String> files = new ArrayList<String>();
        String[] list;
        try {
            list = manager.list(name);
            // AssetManager.list returns an empty array for a file, so an entry with no children is
            // treated as a file to copy.
            if (list.length == 0) {
                files.add(name);
            } else {
                for (int i = 0; i < list.length; i++) {
                    List<String> paths = getAssetList(context, name + "/" + list[i]);
                    files.addAll(paths);
                }
            }
        } catch (IOException e) {
            // An IOException ends this branch and returns the paths collected so far.
            e.printStackTrace();
        }
        return files;
    }

    private int getCurrentVersionCode(String rootPath) throws IOException {
        // Reads <app dir>/plugin.properties from the bundled assets. A missing file throws
        // IOException, which aborts the whole update.
        InputStream inputStream = assetManager.open("appstore" + File.separator + "plugin" + File.separator
                + "apps" + File.separator + rootPath + "/plugin.properties");
        Properties property = new Properties();
        try {
            property.load(inputStream);
        } finally {
            inputStream.close();
        }
        String version = (String) property.get("version_code");
        int versionCode = 0;
        if (!TextUtils.isEmpty(version)) {
            // Semicolons are stripped, so "12;" parses as 12. A missing or empty value gives 0.
            // Other non-numeric text throws NumberFormatException, which is not an IOException.
            versionCode = Integer.parseInt(version.replace(";", ""));
        }
        return versionCode;
    }

    public static PluginUpgrader getInstance() {
        if (instance == null) {
            instance = new PluginUpgrader();
        }
        return instance;
    }

    /**
     * 获取需要更新的应用
     */
    private ArrayList<String> getUpdateApps(Context context, String[] appDirs) throws IOException {
        ArrayList<String> updateOpenApps = new ArrayList<String>();
        for (String appDir : appDirs) {
            int currentVersionCode = getCurrentVersionCode(appDir);
            int localVersionCode = AppCenterManager.getAPPVsrsionCode(context, appDir);
            // A local code of 0 counts as not installed. For example, bundled 5 against local 3 is
            // selected, 3 against 3 is skipped, and bundled 0 against local 2 is skipped.
            if (localVersionCode == 0 || currentVersionCode > localVersionCode) {
                updateOpenApps.add(appDir);
            }
        }
        return updateOpenApps;
    }

    /**
     * 升级，强制更新时会删除旧文件，再将asset目录下文件复制过来
     */
    public void upgrade(boolean forceUpdate, Context context, MXKit.MXKitPrepareResourceListener listener) {
        // Must come first, because copyPreInstallApp and getCurrentVersionCode read this field.
        assetManager = context.getAssets();

        String currentAppDir = MXKit.getInstance().getKitConfiguration().getAppStoreHome() + "appstore";
        File currentApps = new File(currentAppDir);
        // Both branches end in copyPreInstallApp. Forcing only adds removal of the whole appstore
        // folder first, so every app then reads as not installed on disk.
        if (forceUpdate || !currentApps.exists()) {
            if (currentApps.exists()) {
                try {
                    Process process = Runtime.getRuntime().exec("rm -rf " + currentAppDir);
                    Log.i("PluginUpgrader", "process:" + process);
                    // Blocks until the shell removal finishes, so copying does not start while
                    // files are still being deleted.
                    process.waitFor();
                } catch (IOException e) {
                    listener.onFail();
                    e.printStackTrace();
                    return;
                } catch (InterruptedException e) {
                    // Restores the interrupt flag before reporting failure.
                    Thread.currentThread().interrupt();
                    listener.onFail();
                    e.printStackTrace();
                    return;
                }
            }
            copyPreInstallApp(context, listener);
        } else {
            copyPreInstallApp(context, listener);
        }

    }

}
