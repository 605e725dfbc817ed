/*
 * Sends emm-services URLs from web content to native plugins. The constructor registers entries
 * that map API names to plugin class names. conversionLink parses the URL's query pairs into an
 * EMMJSMethod and looks up the entry by apiname. It then has the entry build its plugin on first
 * use, with the host and web view, and calls execute. getPlugin offers the same lazy lookup to
 * other callers, and several API names can share one entry object.
 */
package com.velnevik.icolleague2.browserplugin;

import com.velnevik.icolleague2.browserplugin.entity.EMMJSMethod;
import com.velnevik.icolleague2.browserplugin.plugin.ClosePlugin;
import com.velnevik.icolleague2.browserplugin.plugin.EMMDataPlugin;
import com.velnevik.icolleague2.browserplugin.plugin.EMMJSPlugin;
import com.velnevik.icolleague2.browserplugin.plugin.EMMJSPluginEntry;
import com.velnevik.icolleague2.browserplugin.plugin.FileDownloadPlugin;
import com.velnevik.icolleague2.browserplugin.plugin.GetPicturePlugin;
import com.velnevik.icolleague2.browserplugin.plugin.ViewPicturePlugin;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class EMMJSPluginManager {

    private static final String TAG = "EMMJSPluginManager";

    private EMMBrowserInterface ctx;
    private EMMWebView mWebView;

    /**
     * Keyed by service name, so one entry can sit under several keys; a later addService with the
     * same name replaces the earlier mapping.
     */
    private final HashMap<String, EMMJSPluginEntry> entries = new HashMap<String, EMMJSPluginEntry>();

    public EMMJSPluginManager(EMMBrowserInterface ctx, EMMWebView mWebView) {
        this.ctx = ctx;
        this.mWebView = mWebView;

        loadPlugin();
    }

    private void loadPlugin() {
        addService(new EMMJSPluginEntry(new String[]{"close"}, ClosePlugin.class.getName()));
        addService(new EMMJSPluginEntry(new String[]{"viewPicture"}, ViewPicturePlugin.class.getName()));
        addService(new EMMJSPluginEntry(new String[]{"getPicture"}, GetPicturePlugin.class.getName()));
        addService(new EMMJSPluginEntry(new String[]{"fileDownload"}, FileDownloadPlugin.class.getName()));

        // Every name in this list maps to this single entry object.
        addService(new EMMJSPluginEntry(new String[]{"jqGetUserInfo", "jqGetICToken", "jqSetBrowserTopBarCloseShow",
                "jqSetBrowserTopBarShow", "jqSetBrowserTopBarBackShow", "stopPlayVoice", "playVoice", "stopVoice",
                "startVoice", "skin"}, EMMDataPlugin.class.getName()));
    }

    /**
     * 将获取的Url转换为具体调用插件的访求
     */
    public boolean conversionLink(String url) {
        // Any other URL returns false so the caller handles it normally, while an emm-services URL
        // always returns true, even when parsing fails or no plugin matches.
        if (url.startsWith("emm-services")) {
            String apiName;
            String oncallback;
            String errorcallback;
            String invokeID;
            String param;

            try {
                int start = url.indexOf("://?") + 4;
                String content = url.substring(start, url.length());
                String[] messages = content.split("&");

                Map<String, String> map = new HashMap<>();
                for (String message : messages) {
                    // Splitting on every '=' keeps only the text between the first and second '='
                    // as the value, and a pair with no '=' maps its key to an empty string.
                    String[] kv = message.split("=");
                    if (kv.length == 1) {
                        map.put(kv[0], "");
                    } else {
                        // Only values are URL-decoded as UTF-8, not keys; a malformed escape
                        // throws and ends in the catch below.
                        String value = kv[1] == null ? "" : URLDecoder.decode(kv[1], "UTF-8");
                        map.put(kv[0], value);
                    }
                }

                // A key absent from the query leaves its field null in the method object.
                apiName = map.get("apiname");
                oncallback = map.get("oncallback");
                errorcallback = map.get("errorcallback");
                invokeID = map.get("invokeID");
                param = map.get("param");

                EMMJSMethod method = new EMMJSMethod(apiName, oncallback, errorcallback, param, invokeID);
                // An unknown or missing apiname finds no entry, and the call is dropped without
                // any callback.
                EMMJSPluginEntry entry = entries.get(apiName);
                if (entry != null) {
                    // execute reads entry.plugin right after createPlugin, so createPlugin must
                    // store the plugin on the entry.
                    if (entry.plugin == null) {
                        entry.createPlugin(ctx, mWebView);
                    }
                    entry.plugin.execute(method);
                }
            } catch (Exception e) {
                // Errors from parsing or from the plugin are swallowed here, and the URL still
                // counts as handled.
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * Registers the entry under each of its service names.
     */
    public void addService(EMMJSPluginEntry entry) {
        for (String serviceName : entry.service) {
            entries.put(serviceName, entry);
        }
    }

    public void setCookie(String url) {
        if (mWebView != null) {
            mWebView.getEMMSettings().setCookie(url);
        }
    }

    /**
     * Returns null for unknown names, otherwise the stored plugin or, if none exists yet, what
     * createPlugin returns.
     */
    public EMMJSPlugin getPlugin(String name) {
        EMMJSPluginEntry entry = entries.get(name);
        if (entry == null) {
            return null;
        }
        EMMJSPlugin plugin = entry.plugin;
        if (plugin == null) {
            plugin = entry.createPlugin(ctx, mWebView);
        }
        return plugin;
    }

    public EMMBrowserInterface getCtx() {
        return ctx;
    }
}
