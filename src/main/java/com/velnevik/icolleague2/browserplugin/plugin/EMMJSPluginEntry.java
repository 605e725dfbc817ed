/*
 * Maps service names to a plugin class name, and creates one shared instance of that class lazily
 * by reflection, caching it after the first successful creation.
 */
package com.velnevik.icolleague2.browserplugin.plugin;

import com.velnevik.icolleague2.browserplugin.EMMBrowserInterface;
import com.velnevik.icolleague2.browserplugin.EMMWebView;

public class EMMJSPluginEntry {
    public String[] service;

    public String pluginClass = "";

    public EMMJSPlugin plugin = null;

    public EMMJSPluginEntry(String[] service, String pluginClass) {
        this.service = service;
        this.pluginClass = pluginClass;
    }

    /**
     * Later calls return the cached plugin even when given other arguments, so it stays bound to
     * the first host and web view. A failure leaves plugin null, returns null, and is tried again
     * on the next call.
     */
    public EMMJSPlugin createPlugin(EMMBrowserInterface emmbi, EMMWebView wv) {
        if (plugin != null) {
            return plugin;
        }
        try {

            Class c = getClassByName(this.pluginClass);
            if (isEMMPlugin(c)) {
                // The class needs a public no-argument constructor; any failure is caught below.
                this.plugin = (EMMJSPlugin) c.newInstance();
                plugin.initialize(emmbi, wv);
                return plugin;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Error adding plugin " + pluginClass + ".");
        }
        return null;
    }

    private Class getClassByName(final String clazz) throws ClassNotFoundException {
        Class c = null;
        if (clazz != null && !"".equals(clazz)) {
            c = Class.forName(clazz);
        }
        return c;
    }

    private boolean isEMMPlugin(Class c) {
        if (c != null) {
            return EMMJSPlugin.class.isAssignableFrom(c);
        }
        return false;
    }
}
