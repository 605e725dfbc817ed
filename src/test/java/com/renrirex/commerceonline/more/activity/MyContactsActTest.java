/*
 * Clicks MyContactsAct's ll_xzbgml row twice against a local CommerceServer. The first click must
 * show the success toast and leave exactly one non-empty .zip in FileManage's contacts directory.
 * The second click must report that the newest package is already present. setUp marks external
 * storage as mounted before the screen is built, and waitForToast polls for one exact toast text.
 */
package com.renrirex.commerceonline.more.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.FileManage;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.dbService.DBService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import server.commerce.CommerceServer;

/** Contacts data package: the newest package is downloaded once; asked again, it is already there. */
@RunWith(RobolectricTestRunner.class)
public class MyContactsActTest {

    @Before
    public void setUp() throws Exception {
        CommerceServer.stop();
        CommerceServer.start(8080);
        Context app = RuntimeEnvironment.getApplication();
        ConstantData.loadSysConfig(app);
        DBService.checkTmsDB(app);
        Utils.saveUserId(app, "100001");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        CommerceServer.stop();
    }

    private static void waitForToast(String text) throws Exception {
        // The comparison is against the exact expected text, so an earlier toast, such as the
        // first click's success, does not end the second wait. After 200 rounds it returns
        // quietly, and the caller's assertEquals then reports what was actually shown.
        for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50); // the query and the download run on worker threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void packageDownloadedOnceThenNoNeed() throws Exception {
        MyContactsAct screen = Robolectric.buildActivity(MyContactsAct.class).setup().get();

        screen.findViewById(R.id.ll_xzbgml).performClick();
        waitForToast("下载成功");
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        // Filtering on .zip ignores any other files in the directory. listFiles returns null if
        // the directory does not exist, which would fail here with an exception rather than a
        // count mismatch.
        File[] files = new File(FileManage.getContactsFileDir()).listFiles((d, n) -> n.endsWith(".zip"));
        assertEquals(1, files.length);
        assertTrue(files[0].length() > 0);

        screen.findViewById(R.id.ll_xzbgml).performClick();
        waitForToast("存在最新示例名录数据包，无需下载");
        assertEquals("存在最新示例名录数据包，无需下载", ShadowToast.getTextOfLatestToast());
    }
}
