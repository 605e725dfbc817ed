package com.velnevik.icolleague2.browserplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;

import com.velnevik.icolleague2.browserplugin.activity.ICBrowserActivity;
import com.velnevik.icolleague2.browserplugin.fragment.ICBrowserFragment;
import com.velnevik.icolleague2.browserplugin.util.EMMBrowserUtil;
import com.velnevik.icolleague2.utils.CacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs on Robolectric's simulated Android with a plain Application, so the activity and WebView
 * are Robolectric shadows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmmBrowserTest {

    private ICBrowserActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // The cache must be initialised with the application before setToken can store anything.
        CacheUtil.getInstance().init(app);
        // This token is the value the token test expects in the page's callback.
        CacheUtil.getInstance().setToken("tok-42");
        ICBrowserActivity activity = Robolectric.buildActivity(ICBrowserActivity.class,
                EMMBrowserUtil.getLightAppIntent(app, "oa", "待办", "http://127.0.0.1:1/oa/index.html"))
                .setup().get();
        // Runs the tasks queued on the main looper during setup before any test looks up the
        // fragment or views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static ICBrowserFragment fragment(ICBrowserActivity activity) {
        // Returns null if no fragment with tag "browser" has been added.
        return (ICBrowserFragment) activity.getSupportFragmentManager().findFragmentByTag("browser");
    }

    /**
     * A light app opens in the EMM browser, and its "emm-services://" call for the token is answered by the
     * data plug-in through the page's callback.
     */
    @Test
    public void pageGetsTokenThroughPlugin() {
        ICBrowserActivity activity = open();
        ICBrowserFragment fragment = fragment(activity);
        WebView webView = fragment.getWebView();
        assertEquals("http://127.0.0.1:1/oa/index.html", shadowOf(webView).getLastLoadedUrl());

        // The URL carries apiname, the success and error callback names, invokeID and an empty
        // param; the client reports it as handled instead of loading it.
        boolean handled = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "emm-services://?apiname=jqGetICToken&oncallback=onToken&errorcallback=onErr&invokeID=7&param=");
        assertTrue(handled);
        // The answer is loaded as a javascript: URL that calls oncallback with invokeID first, so
        // onToken, 7 and tok-42 become onToken('7','tok-42').
        assertEquals("javascript:onToken('7','tok-42')", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * The browser recreated (as on rotation) still switches to another page's fragment.
     */
    @Test
    public void recreatedBrowserSwitchesPage() {
        Application app = RuntimeEnvironment.getApplication();
        CacheUtil.getInstance().init(app);
        ICBrowserActivity activity = Robolectric.buildActivity(ICBrowserActivity.class,
                EMMBrowserUtil.getLightAppIntent(app, "oa", "待办", "http://127.0.0.1:1/oa/index.html"))
                .setup().recreate().get();
        // The fragment is created with no argument.
        ICBrowserFragment next = ICBrowserFragment.newInstance(null);
        activity.switchContent(fragment(activity), next, "next");
        // Lets the queued fragment transaction run, because isAdded is only true after that.
        ShadowLooper.idleMainLooper();
        assertTrue(next.isAdded());
    }

    /**
     * A page can show the hidden top bar of the browser.
     */
    @Test
    public void pageShowsTopBar() {
        ICBrowserActivity activity = open();
        WebView webView = fragment(activity).getWebView();
        // The top bar starts hidden for this light app.
        assertEquals(View.GONE, activity.findViewById(R.id.title).getVisibility());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "emm-services://?apiname=jqSetBrowserTopBarShow&oncallback=ok&errorcallback=err&invokeID=1&param=1");
        // Runs any main-thread work the call queued before visibility is checked again.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title).getVisibility());
    }
    /**
     * A page asks for a photo from the camera: the camera is asked to write it to a file, and the page gets
     * that file's path and picture data.
     */
    @Test
    public void pageGetsPhotoFromCamera() throws Exception {
        ICBrowserActivity activity = open();
        WebView webView = fragment(activity).getWebView();
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "emm-services://?apiname=getPicture&oncallback=onPic&errorcallback=onErr&invokeID=5&param="
                        + java.net.URLEncoder.encode("[{\"sourceType\":1,\"maxNum\":1}]", "UTF-8"));
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The output Uri in the camera intent is the file the page's answer must be built from.
        android.net.Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // the camera app writes the photo where it is asked to
        java.io.FileOutputStream photo = new java.io.FileOutputStream(output.getPath());
        // An 8 by 8 JPEG plays the photo the camera app would save.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, photo);
        photo.close();
        // The result is sent back for the same intent, with no data, because the photo is already
        // in the output file.
        shadowOf(activity).receiveResult(camera.intent, android.app.Activity.RESULT_OK, null);
        String answer = shadowOf(webView).getLastLoadedUrl();
        // Passing the answer as the assertion message shows the loaded URL if the check fails.
        assertTrue(answer, answer.startsWith("javascript:onPic('5',") && answer.contains("base64"));
    }

    /**
     * A page's file download: the file is fetched from the server, saved, its path handed to the page, and
     * an archive opens in the archive viewer, whose entries open with the app for their type.
     */
    @Test
    public void downloadedArchiveOpensInViewer() throws Exception {
        // Starts the server that the upload and the download below talk to.
        com.velnevik.icolleague2.icworkingcircle.WcTestSupport.start();
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
            zip.putNextEntry(new java.util.zip.ZipEntry("说明.txt"));
            zip.write("第一版".getBytes("UTF-8"));
            zip.close();
            // The returned id is the one the download URL ends with.
            String id = com.velnevik.icolleague2.icworkingcircle.WcTestSupport.upload("手册.zip", bytes.toByteArray());
            // nanoTime makes the saved file's name differ on each run.
            String name = "manual" + System.nanoTime() + ".zip";
            ICBrowserActivity activity = open();
            final WebView webView = fragment(activity).getWebView();
            String param = "{\"url\":\"http://127.0.0.1:" + com.velnevik.icolleague2.utils.initdata.ServerConfig.getInstance().httpPort
                    + "/icolleague-web/file/download/" + id + "\",\"fileName\":\"" + name + "\"}";
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                    "emm-services://?apiname=fileDownload&oncallback=onFile&errorcallback=onErr&invokeID=3&param="
                            + java.net.URLEncoder.encode(param, "UTF-8"));
            // Polls for up to 30 seconds until a dialog with a list is showing, which is the
            // archive viewer opened once the download is done.
            assertTrue(com.velnevik.icolleague2.icworkingcircle.WcTestSupport.eventually(new java.util.concurrent.Callable<Boolean>() {
                @Override
                public Boolean call() {
                    android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
                    return d != null && d.isShowing() && d.getListView() != null;
                }
            }));
            // Checks that the page was answered through onFile with invokeID 3.
            assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:onFile('3',"));
            android.widget.ListView entries = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView();
            // The archive holds one entry, so the viewer lists one item.
            assertEquals(1, entries.getAdapter().getCount());
            entries.performItemClick(null, 0, 0);
            // Opening the entry starts a VIEW activity on the extracted file.
            android.content.Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(android.content.Intent.ACTION_VIEW, view.getAction());
            assertTrue(view.getData().getPath().endsWith("/说明.txt"));
            // The file extracted from the archive must hold the text written into it.
            assertEquals("第一版", new String(java.nio.file.Files.readAllBytes(
                    new java.io.File(view.getData().getPath()).toPath()), "UTF-8"));
        } finally {
            // Stopping in finally shuts the server down even when an assertion fails.
            com.velnevik.icolleague2.icworkingcircle.WcTestSupport.stop();
        }
    }
}
