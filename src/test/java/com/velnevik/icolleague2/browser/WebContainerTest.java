/*
 * Robolectric tests of WebActivity, a Cordova-based web screen. open() builds it with a title and
 * an address, and appView reaches its CordovaWebView by reflection. The tests fetch plug-ins by
 * name from that view and call execute directly, collecting each answer in an Answers object.
 * Tests that need server replies start WcTestSupport around their body, stop it in finally, and
 * poll with WcTestSupport.eventually for answers that come from background threads. Others open
 * the more-menu popup and click items by position (0 share to colleague, 1 share to circle, 2
 * collect, 3 copy link), then check the started intents, clipboard, files or overlay text.
 */
package com.velnevik.icolleague2.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.velnevik.icolleague2.browser.activity.WebActivity;
import com.velnevik.icolleague2.browser.plugins.AliPayPlugin;
import com.velnevik.icolleague2.browser.plugins.DataPlugin;
import com.velnevik.icolleague2.utils.CacheUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebContainerTest {

    /** Collects what a plug-in answers. */
    static class Answers extends CallbackContext {
        /**
         * Filled in call order, so results.get(0) is a plug-in's first answer.
         */
        final List<PluginResult> results = new ArrayList<PluginResult>();

        Answers(CordovaWebView webView) {
            // Fixed callback id "test"; each test makes a fresh Answers per call, so ids never
            // need to differ.
            super("test", webView);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            results.add(pluginResult);
        }
    }

    private WebActivity open() {
        // The cache is set up with the application before the activity is built.
        CacheUtil.getInstance().init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("OA_NAME", "合同查询");
        intent.putExtra("OA_URL", "http://127.0.0.1:1/index.html");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // the title bar is sized 100 ms after start
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        return activity;
    }

    private static CordovaWebView appView(WebActivity activity) throws Exception {
        // appView is declared on CordovaActivity, the superclass, so the field is looked up there
        // and made accessible to read it from the subclass instance.
        Field f = org.apache.cordova.CordovaActivity.class.getDeclaredField("appView");
        f.setAccessible(true);
        return (CordovaWebView) f.get(activity);
    }

    /**
     * The web container opens with the page's title, and its config.xml gives pages the DataPlugin:
     * a value a page saves is read back by the next page.
     */
    @Test
    public void pageSavesAndReadsDataThroughPlugin() throws Exception {
        WebActivity activity = open();
        assertEquals("合同查询", ((TextView) activity.findViewById(R.id.header_bar_tv_title)).getText().toString());
        CordovaWebView webView = appView(activity);
        // Plug-ins are found by the name the config.xml gives them.
        CordovaPlugin plugin = webView.pluginManager.getPlugin("DataPlugin");
        assertTrue(plugin instanceof DataPlugin);

        Answers saved = new Answers(webView);
        // Action names are spelled as the plug-in expects; arguments are a JSON array string
        // holding key then value.
        assertTrue(plugin.execute("savadata", "[\"draft\",\"第3版\"]", saved));
        Answers read = new Answers(webView);
        assertTrue(plugin.execute("getdata", "[\"draft\"]", read));
        // The first answer to getdata carries the value saved under the same key.
        assertEquals("第3版", read.results.get(0).getStrMessage());
    }

    /**
     * A page's request goes through RequestPlugin to the xmas gateway; when the session has ended (code
     * 4003) the plug-in signs on again, repeats the request and hands the page the decrypted answer.
     */
    @Test
    public void pageRequestReachesXmasGatewayAfterNewSignOn() throws Exception {
        // Started before the activity, so the gateway is already listening when the plug-in sends
        // its request.
        com.velnevik.icolleague2.icworkingcircle.WcTestSupport.start();
        try {
            WebActivity activity = open();
            CordovaWebView webView = appView(activity);
            CordovaPlugin plugin = webView.pluginManager.getPlugin("RequestPlugin");
            // The final assertion checks that this seeded session value has been replaced.
            CacheUtil.getInstance().setSession("ended");
            final Answers answers = new Answers(webView);
            // The first argument gives the target address and progress=false; the second carries
            // the gateway API path and its parameters as a JSON string.
            org.json.JSONObject target = new org.json.JSONObject().put("url", "http://127.0.0.1:"
                    + com.velnevik.icolleague2.utils.initdata.ServerConfig.getInstance().httpPort
                    + "/icolleague-web/thirdparty/xmasApi").put("progress", false);
            org.json.JSONObject params = new org.json.JSONObject().put("apiUri", "/rtzjty/authenticate_v1")
                    .put("apiPara", "{\"userName\":\"100001\",\"password\":\"pass1234\",\"sharedSecret\":\"482913\"}");
            // execute returning true only means the action was accepted; the answer arrives later
            // from another thread.
            assertTrue(plugin.execute("request", new org.json.JSONArray().put(target).put(params), answers));
            assertTrue(com.velnevik.icolleague2.icworkingcircle.WcTestSupport.eventually(
                    new java.util.concurrent.Callable<Boolean>() {
                        @Override
                        public Boolean call() {
                            return !answers.results.isEmpty();
                        }
                    }));
            // getStatus returns an int, so it is compared with the enum's ordinal.
            assertEquals(PluginResult.Status.OK.ordinal(), answers.results.get(0).getStatus());
            assertTrue(answers.results.get(0).getStrMessage(),
                    answers.results.get(0).getStrMessage().contains("\"result\":\"success\""));
            // The new sign-on stored a session other than the seeded one.
            assertTrue(!"ended".equals(CacheUtil.getInstance().getSession()));
        } finally {
            com.velnevik.icolleague2.icworkingcircle.WcTestSupport.stop();
        }
    }

    /**
     * A page uploads a file through RequestPlugin's xmas request and gets its id; downloading it by that id
     * saves it in the app's file folder and opens it.
     */
    @Test
    public void pageUploadsAndDownloadsFileThroughXmasGateway() throws Exception {
        com.velnevik.icolleague2.icworkingcircle.WcTestSupport.start();
        try {
            WebActivity activity = open();
            CordovaWebView webView = appView(activity);
            CordovaPlugin plugin = webView.pluginManager.getPlugin("RequestPlugin");
            String gateway = "http://127.0.0.1:" + com.velnevik.icolleague2.utils.initdata.ServerConfig.getInstance().httpPort
                    + "/icolleague-web/thirdparty/xmasApi";
            // A file with a non-ASCII name and content, written to the activity's cache folder.
            java.io.File local = new java.io.File(activity.getCacheDir(), "周报.txt");
            java.nio.file.Files.write(local.toPath(), "本周完成".getBytes("UTF-8"));
            final Answers uploaded = new Answers(webView);
            // Arguments: target and progress, an object naming the folder, then an array of local
            // paths to upload.
            plugin.execute("upload", new org.json.JSONArray().put(new org.json.JSONObject().put("url", gateway).put("progress", false))
                    .put(new org.json.JSONObject().put("folder", "weekly")).put(new org.json.JSONArray().put(local.getPath())), uploaded);
            assertTrue(com.velnevik.icolleague2.icworkingcircle.WcTestSupport.eventually(new java.util.concurrent.Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !uploaded.results.isEmpty();
                }
            }));
            // The gateway answers the upload with data[0].attachId, which the download then names.
            String id = new org.json.JSONObject(uploaded.results.get(0).getStrMessage()).getJSONArray("data")
                    .getJSONObject(0).getString("attachId");

            // nanoTime makes the name unique, so a file left by an earlier run can't satisfy the
            // assertions.
            final String name = "weekly" + System.nanoTime() + ".txt";
            plugin.execute("download", new org.json.JSONArray().put(new org.json.JSONObject().put("url", gateway).put("progress", false))
                    .put(new org.json.JSONObject().put("attUrl", "/file/download/" + id).put("attName", name)), new Answers(webView));
            final org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(activity);
            final Intent[] opened = new Intent[1];
            assertTrue(com.velnevik.icolleague2.icworkingcircle.WcTestSupport.eventually(new java.util.concurrent.Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // getNextStartedActivity removes the intent it returns, so the first one found
                    // is kept rather than polled again into null.
                    opened[0] = opened[0] != null ? opened[0] : shadow.getNextStartedActivity();
                    return opened[0] != null;
                }
            }));
            assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
            assertTrue(opened[0].getData().getPath().endsWith("/" + name));
            // The opened file holds exactly the uploaded text.
            assertEquals("本周完成", new String(java.nio.file.Files.readAllBytes(
                    new java.io.File(opened[0].getData().getPath()).toPath()), "UTF-8"));
        } finally {
            com.velnevik.icolleague2.icworkingcircle.WcTestSupport.stop();
        }
    }

    /**
     * A page records a voice clip from the microphone (startVoice / stopVoice answer its file) and plays it
     * back (playVoice): the clip holds the recorded samples and they reach the speaker.
     */
    @Test
    public void pageRecordsAndPlaysVoice() throws Exception {
        WebActivity activity = open();
        CordovaWebView webView = appView(activity);
        CordovaPlugin plugin = webView.pluginManager.getPlugin("DataPlugin");
        // A fake microphone that fills every requested span with the sample 1234 and sleeps 5 ms
        // per read, so recording runs at a paced rate instead of spinning.
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                java.util.Arrays.fill(data, offset, offset + size, (short) 1234);
                android.os.SystemClock.sleep(5);
                return size;
            }
        });
        final java.io.ByteArrayOutputStream played = new java.io.ByteArrayOutputStream();
        // Collects every byte written to any AudioTrack. The writes come from the playback thread
        // while the test reads, hence the lock on played.
        org.robolectric.shadows.ShadowAudioTrack.addAudioDataListener(new org.robolectric.shadows.ShadowAudioTrack.OnAudioDataWrittenListener() {
            @Override
            public void onAudioDataWritten(android.media.AudioTrack track, byte[] data, android.media.AudioFormat format) {
                synchronized (played) {
                    played.write(data, 0, data.length);
                }
            }
        });
        plugin.execute("startVoice", "[]", new Answers(webView));
        // Records for about 300 ms before stopping.
        Thread.sleep(300);
        Answers stopped = new Answers(webView);
        plugin.execute("stopVoice", "[]", stopped);
        // Gives the stop answer time to arrive before results.get(0) is read.
        Thread.sleep(100);
        String path = new org.json.JSONObject(stopped.results.get(0).getStrMessage()).getString("filepath");
        byte[] clip = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
        assertTrue(clip.length >= 2);
        // The first two bytes are read as a little-endian 16-bit sample: 1234 is 0x04D2, so
        // clip[0] is 0xD2 (210 after masking) and clip[1] is 4, and 210 + (4 << 8) = 1234. The
        // clip therefore starts with raw samples and no header.
        assertEquals(1234, (clip[0] & 0xff) | (clip[1] << 8));

        plugin.execute("playVoice", "[{\"filepath\":\"" + path + "\"}]", new Answers(webView));
        // Polls for up to 5 s until as many bytes have been played as the clip holds.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            synchronized (played) {
                if (played.size() >= clip.length) {
                    break;
                }
            }
            Thread.sleep(20);
        }
        synchronized (played) {
            // Equal length and content show that the whole clip was played, in order, with nothing
            // added.
            assertEquals(clip.length, played.size());
            assertTrue(java.util.Arrays.equals(clip, played.toByteArray()));
        }
    }

    /**
     * Page navigation through the plug-ins: a page opens another page in a new web screen (PagePlugin) and
     * its back button closes its screen (BackPlugin).
     */
    @Test
    public void pageOpensPageAndGoesBack() throws Exception {
        WebActivity activity = open();
        CordovaWebView webView = appView(activity);
        // The page address is the only argument; the plug-in starts a new WebActivity.
        webView.pluginManager.getPlugin("PagePlugin").execute("openpage", "[\"http://127.0.0.1:1/detail.html\"]",
                new Answers(webView));
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // The address travels in OA_URL, the same extra open() uses.
        assertEquals("http://127.0.0.1:1/detail.html", next.getStringExtra("OA_URL"));
        webView.pluginManager.getPlugin("BackPlugin").execute("back", "[]", new Answers(webView));
        // BackPlugin finishes the activity it belongs to.
        assertTrue(activity.isFinishing());
    }

    /**
     * "Collect" on the page's more-menu keeps the page in the user's collection on the server.
     */
    @Test
    public void moreMenuCollectsPage() throws Exception {
        com.velnevik.icolleague2.icworkingcircle.WcTestSupport.start();
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(app, WebActivity.class);
            intent.putExtra("OA_NAME", "新品发布");
            intent.putExtra("OA_URL", "http://127.0.0.1:1/news/7.html");
            intent.putExtra("OA_FORCE_SHOW_TITLE", true);
            // The menu items come from ParseXmlFile, and the positions clicked below depend on
            // their order there.
            intent.putExtra("moreItemMenus", new com.velnevik.icolleague2.utils.initdata.ParseXmlFile().getMoreMenuOperateItmeBean());
            WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            activity.findViewById(R.id.header_bar_btn_more).performClick();
            ((android.widget.ListView) org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.listview)).performItemClick(null, 2, 2);
            // The server's collection list is read with the current session as auth_token, and
            // polled until it names the page.
            final java.net.URL list = new java.net.URL("http://127.0.0.1:"
                    + com.velnevik.icolleague2.utils.initdata.ServerConfig.getInstance().httpPort + "/icolleague-web/collections/list-v1");
            assertTrue(com.velnevik.icolleague2.icworkingcircle.WcTestSupport.eventually(new java.util.concurrent.Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    java.net.HttpURLConnection c = (java.net.HttpURLConnection) list.openConnection();
                    c.setRequestProperty("auth_token", CacheUtil.getInstance().getSession());
                    String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
                    return body.contains("7.html");
                }
            }));
        } finally {
            com.velnevik.icolleague2.icworkingcircle.WcTestSupport.stop();
        }
    }

    /**
     * Payment is a stand-in that never pays: the page gets an error, never the paid result.
     */
    @Test
    public void payIsAnsweredUnpaid() throws Exception {
        WebActivity activity = open();
        CordovaWebView webView = appView(activity);
        CordovaPlugin plugin = webView.pluginManager.getPlugin("AliPayPlugin");
        assertTrue(plugin instanceof AliPayPlugin);
        final Answers answers = new Answers(webView);
        // The only argument is an object carrying the order string.
        plugin.execute("jqAlipay", new org.json.JSONArray("[{\"order\":\"order=1\"}]"), answers);
        long end = System.currentTimeMillis() + 5000;
        // Polls without idling the looper, waiting for an answer from the plug-in's thread for up
        // to 5 s.
        while (answers.results.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Yields null when nothing came back, so a timeout fails as an assertion rather than an
        // index error.
        assertNotNull(answers.results.isEmpty() ? null : answers.results.get(0));
        assertEquals(PluginResult.Status.ERROR.ordinal(), answers.results.get(0).getStatus());
    }

    /**
     * The page's more-menu: "copy link" puts the page address on the clipboard, "share to circle" opens the
     * circle's share screen with the page.
     */
    @Test
    public void moreMenuCopiesAndSharesPage() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        CacheUtil.getInstance().init(app);
        // Registers the circle controller so the share item has a screen to open.
        com.velnevik.icolleague2.utils.context.ICContext.getInstance().setAndroidContext(app).setIMWCollerController(
                com.velnevik.icolleague2.icworkingcircle.controller.impl.ICWorkingCircleController.getInstance());
        Intent intent = new Intent(app, WebActivity.class);
        intent.putExtra("OA_NAME", "新品发布");
        intent.putExtra("OA_URL", "http://127.0.0.1:1/news/7.html");
        intent.putExtra("OA_FORCE_SHOW_TITLE", true);
        intent.putExtra("moreItemMenus", new com.velnevik.icolleague2.utils.initdata.ParseXmlFile().getMoreMenuOperateItmeBean());
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        activity.findViewById(R.id.header_bar_btn_more).performClick();
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
        android.widget.ListView items = (android.widget.ListView) menu.getContentView().findViewById(R.id.listview);
        // Position 3 is "copy link".
        items.performItemClick(null, 3, 3);
        android.content.ClipboardManager clipboard =
                (android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1:1/news/7.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Opens the menu again and fetches the latest popup before choosing the next item.
        activity.findViewById(R.id.header_bar_btn_more).performClick();
        menu = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
        ((android.widget.ListView) menu.getContentView().findViewById(R.id.listview)).performItemClick(null, 1, 1);
        // Position 1 is "share to circle"; its intent carries the page address and the share type.
        Intent share = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.velnevik.icolleague2.icworkingcircle.activity.WCCreateShareToWcActivity.class.getName(),
                share.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/news/7.html", share.getStringExtra("url"));
        assertEquals("webShare", share.getStringExtra("type"));
    }

    /**
     * A page shared in a chat opens from its share row with the title bar and more-menu, whose "share to colleague"
     * hands the contact chooser a web share carrying the page's address, which the chat's share row opens.
     */
    @Test
    public void moreMenuSharesPageToColleague() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        CacheUtil.getInstance().init(app);
        // Registers the contacts and app-store controllers that the share row and the
        // share-to-colleague path use.
        com.velnevik.icolleague2.utils.context.ICContext.getInstance().setAndroidContext(app).setMyContactsController(
                com.velnevik.icolleague2.cmp.mycontacts.controller.impl.ICMyContactsController.getInstance())
                .setAppStoreController(com.velnevik.icolleague2.cmp.appstore.controller.impl.ICAppStoreController.getInstance());
        // A plain activity hosts the chat's share row.
        android.app.Activity chat = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.velnevik.icolleague2.cmp.message.view.MessageShareView row = new com.velnevik.icolleague2.cmp.message.view.MessageShareView(chat);
        // The row is given a web-share message whose data holds the page title and address.
        row.setContent("{\"type\":\"webShare\",\"data\":{\"type\":\"officeAccount\",\"title\":\"新品发布\","
                + "\"url\":\"http://127.0.0.1:1/news/7.html\"}}");
        // Clicking the row's first child starts the web screen, which is then built from that
        // intent.
        row.getChildAt(0).performClick();
        Intent intent = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        // Opened from a share row, the screen shows its more button without OA_FORCE_SHOW_TITLE
        // being set by the test.
        assertTrue(activity.findViewById(R.id.header_bar_btn_more).isShown());
        activity.findViewById(R.id.header_bar_btn_more).performClick();
        ((android.widget.ListView) org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // Position 0 hands the contact chooser a JSON "content" extra describing the web share.
        Intent transmit = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        org.json.JSONObject share = new org.json.JSONObject(transmit.getStringExtra("content"));
        assertEquals("webShare", share.getString("type"));
        assertEquals("officeAccount", share.getJSONObject("data").getString("type"));
        assertEquals("http://127.0.0.1:1/news/7.html", share.getJSONObject("data").getString("url"));
    }

    /**
     * A page the web fragments fail to load: the loading overlay says so in place of its loading text.
     */
    @Test
    public void fragmentShowsFailedLoad() throws Exception {
        CacheUtil.getInstance().init(RuntimeEnvironment.getApplication());
        // Both fragment classes go through the same steps and must show the same failure text.
        for (android.support.v4.app.Fragment fragment : new android.support.v4.app.Fragment[]{
                new com.velnevik.icolleague2.browser.fragment.CordovaFragment(),
                new com.velnevik.icolleague2.browser.fragment.CordovaFragment2()}) {
            android.os.Bundle args = new android.os.Bundle();
            args.putString("OA_URL", "http://127.0.0.1:1/index.html");
            fragment.setArguments(args);
            // Each fragment gets a new host activity; commitNow adds it at once, so getView is
            // ready on the next line.
            Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get()
                    .getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            android.webkit.WebView webView = (android.webkit.WebView) fragment.getView().findViewById(101);
            // No page really loads, so the WebViewClient the fragment installed is fetched from
            // the shadow and its callbacks are called directly.
            android.webkit.WebViewClient client = org.robolectric.Shadows.shadowOf(webView).getWebViewClient();
            // The page-start callback runs first so the overlay is in its loading state before the
            // error replaces its text.
            client.onPageStarted(webView, "http://127.0.0.1:1/index.html", null);
            client.onReceivedError(webView, android.webkit.WebViewClient.ERROR_CONNECT, "refused", "http://127.0.0.1:1/index.html");
            assertEquals("加载失败", ((TextView) fragment.getView().findViewById(R.id.browser_progress_tv)).getText().toString());
        }
    }
}
