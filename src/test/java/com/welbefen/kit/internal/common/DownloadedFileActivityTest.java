/*
 * Uploads real files from the app's cache directory under different signed-in users, then checks
 * two lists. The first shows only the signed-in user's own uploads. The second shows the files
 * downloaded by opening them from OnlineFileActivity. signInAndUpload swaps the current user and
 * blocks until the upload callback reports success. files() and file() read FilePO items out of
 * whatever adapter a list has, so tests can wait on and inspect the loaded rows.
 */
package com.welbefen.kit.internal.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.FileQueryService;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.FilePO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/** "My circle files" lists the files the user uploaded, not other people's; a circle file opened is downloaded and listed in "downloaded files". */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadedFileActivityTest {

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

    private void signInAndUpload(String login, String fileName) throws Exception {
        // Clearing the account first makes the following signIn replace the previous user, so the
        // file is uploaded as the user named.
        AccountManager.getInstance().clear();
        new AccountService().signIn(login, new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        File f = new File(app.getCacheDir(), fileName);
        FileOutputStream out = new FileOutputStream(f);
        // Each file's content includes its name, so the two uploads differ.
        out.write(("content of " + fileName).getBytes("UTF-8"));
        out.close();
        // success runs once per upload, so a count of 1 marks this upload as done and lets await
        // return.
        final AtomicInteger done = new AtomicInteger();
        new FileQueryService().uploadFile(f.getPath(), new ApiCallback(app) {
            @Override
            public void success(Object obj) {
                done.incrementAndGet();
            }
        });
        KitTestAccess.await(() -> done.get() == 1);
    }

    @Test
    public void listsOwnUploadedFiles() throws Exception {
        signInAndUpload("bob", "bob-plan.txt");
        signInAndUpload("alice", "alice-notes.txt");

        Intent intent = new Intent(app, DownloadedFileActivity.class);
        // Request type 1 selects the user's own uploads; without the extra, as in the second test,
        // the screen lists downloaded files.
        intent.putExtra(DownloadedFileActivity.REQUEST_TYPE_EXTRA, 1);
        DownloadedFileActivity activity = Robolectric.buildActivity(DownloadedFileActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.xlist);
        // alice signed in last, so only her file of the two should appear.
        KitTestAccess.await(() -> files(list.getAdapter()) == 1);
        assertEquals("alice-notes.txt", file(list.getAdapter()).getName());
    }

    @Test
    public void anOpenedFileIsListedAsDownloaded() throws Exception {
        signInAndUpload("bob", "bob-plan.txt");
        signInAndUpload("alice", "alice-notes.txt");

        OnlineFileActivity online = Robolectric.buildActivity(OnlineFileActivity.class).setup().get();
        final ListView files = (ListView) online.findViewById(R.id.xlist);
        KitTestAccess.await(() -> files(files.getAdapter()) == 2);
        // The list holds exactly two files after any headers; if the first is bob's it sits at the
        // header count, otherwise one row later.
        int bobs = file(files.getAdapter()).getName().equals("bob-plan.txt") ? files.getHeaderViewsCount() : files.getHeaderViewsCount() + 1;
        // Tapping the row's action downloads the file and asks to open it, which shows up as an
        // ACTION_VIEW intent.
        files.getAdapter().getView(bobs, null, files).findViewById(R.id.kit_action).performClick();
        KitTestAccess.await(() -> org.robolectric.Shadows.shadowOf(online).peekNextStartedActivity() != null);
        assertEquals(android.content.Intent.ACTION_VIEW, org.robolectric.Shadows.shadowOf(online).getNextStartedActivity().getAction());

        // A fresh screen with no extra lists downloaded files; only bob's file was opened, so only
        // his appears.
        DownloadedFileActivity downloaded = Robolectric.buildActivity(DownloadedFileActivity.class).setup().get();
        final ListView list = (ListView) downloaded.findViewById(R.id.xlist);
        KitTestAccess.await(() -> files(list.getAdapter()) == 1);
        assertEquals("bob-plan.txt", file(list.getAdapter()).getName());
    }

    /**
     * Counts FilePO items only; a null adapter counts as zero, so await can poll before the list
     * has been set up.
     */
    private static int files(ListAdapter a) {
        int n = 0;
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof FilePO) {
                n++;
            }
        }
        return n;
    }

    /**
     * Returns the first FilePO, or null if there is none; unlike files() it needs a non-null
     * adapter, so callers use it only after files() has seen a file.
     */
    private static FilePO file(ListAdapter a) {
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof FilePO) {
                return (FilePO) a.getItem(i);
            }
        }
        return null;
    }
}
