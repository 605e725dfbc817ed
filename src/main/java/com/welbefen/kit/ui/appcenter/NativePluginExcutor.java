/*
 * Reads a native app's launch settings from a per-app properties file and starts the named plugin
 * class by reflection. getAPPConfig turns an app id into an AppConfig holding the launcher class
 * name and optional parameters. launch passes that class name to instantiatePlugin, which builds
 * the object only if it implements MXPlugin. The resulting plugin is then started with the
 * parameters and the caller's data.
 */
package com.welbefen.kit.ui.appcenter;

import android.content.Context;
import android.text.TextUtils;

import com.welbefen.kit.internal.common.bean.appstore.AppConfig;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.plugin.android.MXPlugin;

import java.io.File;
import java.util.Properties;

public class NativePluginExcutor {
    private static NativePluginExcutor instance;

    /**
     * The path is the install root, then file_uid, then android/config.properties, joined with no
     * separator after the root. For example, file_uid "abc" becomes root +
     * "abc/android/config.properties". If the file is absent or loading fails, the exception is
     * printed and an empty AppConfig is returned. type is not read here.
     */
    public static AppConfig getAPPConfig(Context context, String type,
                                         String file_uid) {
        AppConfig config = new AppConfig();
        try {
            String conf_file = AppCenterManager.getWebAppInstallRoot() + file_uid
                    + File.separator + "android" + File.separator
                    + "config.properties";
            if (new File(conf_file).exists()) {
                Properties prop = AppCenterManager.loadConfig(context, conf_file);
                // If the launcher key is missing, the replace below throws and the catch returns
                // the config with no launcher set.
                String launcher = (String) prop.get("launcher");
                launcher = launcher.replace(";", "");
                String launcher_params = (String) prop.get("launcher_params");
                if (launcher_params != null) {
                    launcher_params = launcher_params.replace(";", "");
                }
                config.setLauncher(launcher);
                if (!TextUtils.isEmpty(launcher_params)) {
                    config.setLauncher_params(launcher_params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Creates the single shared instance on first call and returns it on every later call.
     */
    public static NativePluginExcutor getInstance() {
        if (instance == null) {
            instance = new NativePluginExcutor();
        }
        return instance;
    }

    /**
     * Returns null for a null or empty name, a class that cannot be loaded or instantiated, or a
     * class that is not an MXPlugin. Otherwise it builds a new instance through the no-argument
     * constructor.
     */
    private MXPlugin instantiatePlugin(String className) {
        MXPlugin ret = null;
        try {
            Class<?> c = null;
            if ((className != null) && !("".equals(className))) {
                c = Class.forName(className);
            }
            if (c != null && MXPlugin.class.isAssignableFrom(c)) {
                MXPlugin plugin = (MXPlugin) c.newInstance();
                ret = plugin;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Error adding plugin " + className + ".");
        }
        return ret;
    }

    public void launch(Context context, AppInfo app,
                       AppCenterManager.OnAPPLaunchListener launchListener, String data) {
        // The app id serves as the directory name under the install root. When no launcher is
        // configured, instantiatePlugin yields null and nothing is started.
        AppConfig config = getAPPConfig(context, "native", app.getApp_id());
        String launch_class = config.getLauncher();
        String launch_params = config.getLauncher_params();
        MXPlugin plugin = instantiatePlugin(launch_class);
        if (plugin != null) {
            plugin.start(context, launch_params, data);
        }
    }

}
