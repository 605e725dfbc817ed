/*
 * Checks the two-step life of a native plug-in app in the app center. The first grid tap asks in a
 * dialog to fetch the package, the positive button downloads and installs it, and a second tap
 * starts its launcher. nativePackage builds the zip that the test server serves: plugin.properties
 * holds the type and version code, and android/config.properties holds the launcher class. The
 * test waits on the version and type recorded by AppCenterManager to know the install finished
 * before it taps again.
 */
package com.welbefen.kit.ui.appcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.AppCenterService;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.internal.qr.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A plug-in app of the app center: the first tap offers its package, which is downloaded and installed; the next tap launches it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PluginAppTest {

    private KitTestAccess kit;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        kit = new KitTestAccess(app);
    }

    @After
    public void tearDown() {
        kit.stop();
    }

    /**
     * Each entry is written as key=value lines ending in a semicolon; for versionCode 2 the first
     * entry reads type=native; then version_code=2;, and launcher_params is left empty.
     */
    private static byte[] nativePackage(int versionCode, String launcher) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("plugin.properties"));
        zip.write(("type=native;\nversion_code=" + versionCode + ";\n").getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("android/config.properties"));
        zip.write(("launcher=" + launcher + ";\nlauncher_params=;\n").getBytes("UTF-8"));
        // Closing the ZipOutputStream finishes the last entry and writes the archive's central
        // directory, so the bytes must be taken only after close.
        zip.close();
        return bytes.toByteArray();
    }

    @Test
    public void aNativePluginIsInstalledOnFirstTapAndLaunchedOnTheNext() throws Exception {
        kit.server.addApp("scan", "扫一扫", 3, null);
        // The package's version 2 matches the version_code written inside the zip; after install,
        // the await on getAPPVsrsionCode waits for that same 2.
        kit.server.addAppPackage("scan", 2, nativePackage(2, "com.welbefen.kit.plugin.android.scan.Scan"));
        kit.call("POST", "/api/v1/apps/scan/install", kit.signIn("alice"));
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        final int me = AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId();
        new AppCenterService().requestApps(MXInterface.APPSTORE_APPS_MINE, me, -1, new ApiCallback(app));
        KitTestAccess.await(() -> ConversationStore.getInstance(app).queryApps(me).size() == 1);

        ActivityController<MXAppCenterActivity> c = Robolectric.buildActivity(MXAppCenterActivity.class).setup();
        final GridView grid = (GridView) c.get().findViewById(R.id.gridview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The dialog appears after an asynchronous step, so the test waits for it before pressing
        // its positive button.
        KitTestAccess.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The install finishes off the main flow; the recorded version reaching 2 is the sign that
        // it is done.
        KitTestAccess.await(() -> AppCenterManager.getAPPVsrsionCode(app, "scan") == 2);
        assertEquals("native", AppCenterManager.getAPPType(app, "scan"));

        // The second tap comes with the package installed, and the launcher named in the zip leads
        // to CaptureActivity being started.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent started = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
        c.pause().stop().destroy();
    }
}
