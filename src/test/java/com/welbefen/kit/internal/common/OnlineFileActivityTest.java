/*
 * Drives the online files screen with Robolectric against the kit's test server, which is reached
 * through a KitTestAccess built fresh in setUp and stopped in tearDown. The first test has bob
 * upload a file while alice runs the screen, then waits until that file appears in the list both
 * as a FilePO item and as a row title. The second test seeds a group with 21 message attachments,
 * switches the screen to that group through the title popup and pages once with load more. The
 * third test cancels the camera and checks that no progress dialog follows. The names and file
 * helpers scan an adapter for FilePO entries and skip items of any other type.
 */
package com.welbefen.kit.internal.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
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

/** The online files screen lists the files on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OnlineFileActivityTest {

    /**
     * A new one is made for each test in setUp and stopped in tearDown, and the tests use it to
     * seed data on the server.
     */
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

    @Test
    public void listsTheServersFiles() throws Exception {
        // Bob uploads the file while alice is the one who opens the screen, so the check covers a
        // file the viewer did not upload herself.
        kit.upload("/api/v1/files", kit.signIn("bob"), "report.pdf", new byte[]{1, 2, 3});
        new AccountService().signIn("alice", new ApiCallback(app));
        // Sign-in reports back through a callback, so await polls until the current user is set;
        // the activity is built only after that.
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        OnlineFileActivity activity = Robolectric.buildActivity(OnlineFileActivity.class,
                new Intent(app, OnlineFileActivity.class)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.xlist);
        // The adapter can be null, or hold no FilePO rows, until the server answers. In both cases
        // file returns -1, so this wait lasts until the first file row exists.
        KitTestAccess.await(() -> file(list.getAdapter()) >= 0);
        int at = file(list.getAdapter());
        assertEquals("report.pdf", ((FilePO) list.getAdapter().getItem(at)).getName());
        // Calling getView with a null convertView builds a fresh row, so this checks that
        // kit_title is bound to the name and not only that the data item is right.
        assertEquals("report.pdf", ((TextView) list.getAdapter().getView(at, null, list).findViewById(R.id.kit_title))
                .getText().toString());
    }

    @Test
    public void aGroupsNextPageHoldsThatGroupsFiles() throws Exception {
        String alice = kit.signIn("alice");
        // The group's id is read from the JSON the server returns and is later passed both to the
        // message and to signInToKit.
        int groupId = ((com.alibaba.fastjson.JSONObject) kit.call("POST", "/api/v1/groups", alice, "name", "team")).getIntValue("id");
        StringBuilder uris = new StringBuilder();
        // Uploads plan0.txt to plan20.txt and joins their uris with commas, with no comma before
        // the first. The later check therefore expects 21 names, with plan20.txt at index 20.
        for (int i = 0; i < 21; i++) {
            uris.append(i == 0 ? "" : ",").append(((com.alibaba.fastjson.JSONObject) kit.upload("/api/v1/uploads", alice,
                    "plan" + i + ".txt", new byte[]{1})).getString("uri"));
        }
        // A single message in the group carries all 21 attachments. These attachments are the
        // files the group's view is expected to list.
        kit.call("POST", "/api/v1/messages", alice, "body", "plans", "group_id", String.valueOf(groupId), "attachments", uris.toString());
        kit.signInToKit("alice", groupId);

        final OnlineFileActivity activity = Robolectric.buildActivity(OnlineFileActivity.class,
                new Intent(app, OnlineFileActivity.class)).setup().get();
        final com.welbefen.kit.internal.common.view.XListView list =
                (com.welbefen.kit.internal.common.view.XListView) activity.findViewById(R.id.xlist);
        // Hiding firstloading marks the end of the first load. Opening the title popup before that
        // could race with the first page.
        KitTestAccess.await(() -> activity.findViewById(R.id.firstloading).getVisibility() == android.view.View.GONE);
        activity.findViewById(R.id.middle_title).performClick();
        // The popup's content view is a ViewGroup whose first child is the panel that holds one
        // TextView per choice.
        android.view.ViewGroup panel = (android.view.ViewGroup) ((android.view.ViewGroup) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView()).getChildAt(0);
        for (int i = 0; i < panel.getChildCount(); i++) {
            // Clicks every entry whose text is "team". The loop keeps going after a match.
            if ("team".equals(((TextView) panel.getChildAt(i)).getText().toString())) {
                panel.getChildAt(i).performClick();
            }
        }
        // Waits until the title shows "team", which confirms the switch before asking for more.
        KitTestAccess.await(() -> "team".equals(((TextView) activity.findViewById(R.id.title_name)).getText().toString()));
        // Asks the XListView for its next page. The test then expects the group's whole set of 21
        // names.
        list.startLoadMore();
        KitTestAccess.await(() -> names(list.getAdapter()).size() == 21);
        assertEquals("plan20.txt", names(list.getAdapter()).get(20));
    }

    /** Leaving the camera without a picture uploads nothing. */
    @Test
    public void aCancelledCaptureUploadsNothing() throws Exception {
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        OnlineFileActivity activity = Robolectric.buildActivity(OnlineFileActivity.class,
                new Intent(app, OnlineFileActivity.class)).setup().get();
        // The title's right button opens a dialog. The first child of its option panel is the one
        // the test clicks, expecting it to start the capture for a result.
        activity.findViewById(R.id.title_right_button).performClick();
        android.view.ViewGroup panel = (android.view.ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .getWindow().getDecorView().findViewById(android.R.id.content);
        ((android.view.ViewGroup) panel.getChildAt(0)).getChildAt(0).performClick();
        // Sends RESULT_CANCELED with null data back to the activity for the intent it started,
        // which is how the screen sees the user leave without a picture.
        org.robolectric.Shadows.shadowOf(activity).receiveResult(org.robolectric.Shadows.shadowOf(activity)
                .getNextStartedActivityForResult().intent, android.app.Activity.RESULT_CANCELED, null);
        // A ProgressDialog as the latest dialog would mean an upload began, so this must be false.
        assertEquals(false, org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
    }

    /**
     * Collects the names of FilePO items in adapter order. Because other item types are skipped, a
     * list index can differ from the adapter position.
     */
    private static java.util.List<String> names(ListAdapter a) {
        java.util.List<String> l = new java.util.ArrayList<String>();
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof FilePO) {
                l.add(((FilePO) a.getItem(i)).getName());
            }
        }
        return l;
    }

    /**
     * Returns the first adapter position holding a FilePO, or -1. A null adapter also gives -1,
     * because the loop condition checks for null before getCount.
     */
    private static int file(ListAdapter a) {
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof FilePO) {
                return i;
            }
        }
        return -1;
    }
}
