/*
 * Drives two file screens against the kit's test server through KitTestAccess. setUp builds the
 * data every test starts from: alice's group team, a file bob uploads outside it, and alice's
 * plan.txt attached to a message in that group; it then signs alice into the kit on that group.
 * The screens load over the network asynchronously, so each test polls the list through shown()
 * until the expected number of files appears.
 */
package com.welbefen.kit.internal.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.contact.WorkCircleMyFileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The circle file picker filters by group (files posted there) and hands the picked file back; "my files" lists the user's own, a page at a time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CircleFileScreensTest {

    private KitTestAccess kit;
    private Context app;
    private String alice;
    private int groupId;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        kit = new KitTestAccess(app);
        alice = kit.signIn("alice");
        // The group id is needed twice below, as the message's group_id and for signInToKit, so it
        // is read from the create response.
        groupId = ((JSONObject) kit.call("POST", "/api/v1/groups", alice, "name", "team")).getIntValue("id");
        // bob's file goes to the general file store and belongs to no group, so it shows in the
        // unfiltered picker but must drop out once the picker is filtered to team.
        kit.upload("/api/v1/files", kit.signIn("bob"), "bob.txt", new byte[]{1});
        // plan.txt is uploaded here only to get a uri; attaching that uri to a message posted in
        // the group is what ties the file to the group.
        String uri = ((JSONObject) kit.upload("/api/v1/uploads", alice, "plan.txt", new byte[]{1, 2})).getString("uri");
        kit.call("POST", "/api/v1/messages", alice, "body", "the plan", "group_id", String.valueOf(groupId), "attachments", uri);
        kit.signInToKit("alice", groupId);
    }

    @After
    public void tearDown() {
        kit.stop();
    }

    /**
     * Keeps only the FilePO items and skips any other adapter entries. If the screen has not set
     * an adapter yet, it returns an empty list instead of failing, so await can poll it from the
     * start.
     */
    private static ArrayList<FilePO> shown(ListView list) {
        ArrayList<FilePO> l = new ArrayList<FilePO>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof FilePO) {
                l.add((FilePO) list.getAdapter().getItem(i));
            }
        }
        return l;
    }

    @Test
    public void picksAFileOfAGroup() throws Exception {
        NetFileActivity activity = Robolectric.buildActivity(NetFileActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.xlist);
        // Two files show before filtering: bob.txt and plan.txt.
        KitTestAccess.await(() -> shown(list).size() == 2);

        // Tapping the title opens a popup whose content view's first child holds one button per
        // group; the button labelled team is clicked.
        activity.findViewById(R.id.title_name).performClick();
        ViewGroup panel = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView()).getChildAt(0);
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i) instanceof Button && "team".equals(((Button) panel.getChildAt(i)).getText().toString())) {
                panel.getChildAt(i).performClick();
            }
        }
        KitTestAccess.await(() -> shown(list).size() == 1);
        assertEquals("plan.txt", shown(list).get(0).getName());

        // ListView positions count header rows, so the first file sits at the header count; the
        // same index works on getAdapter(), which wraps the headers when there are any.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // The right title button confirms the choice, and the picked files come back as a
        // serializable list under selectedFiles.
        activity.findViewById(R.id.title_right_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<FilePO> picked = (ArrayList<FilePO>) shadowOf(activity).getResultIntent().getSerializableExtra("selectedFiles");
        assertEquals(1, picked.size());
        assertEquals("plan.txt", picked.get(0).getName());
    }

    @Test
    public void myFilesListsTheUsersOwnAPageAtATime() throws Exception {
        // Together with plan.txt from setUp, alice owns 21 files; bob.txt is not hers and must not
        // appear.
        for (int i = 0; i < 20; i++) {
            kit.upload("/api/v1/files", alice, "note" + i + ".txt", new byte[]{1});
        }
        WorkCircleMyFileActivity activity = Robolectric.buildActivity(WorkCircleMyFileActivity.class,
                new Intent(app, WorkCircleMyFileActivity.class)).setup().get();
        final com.welbefen.kit.internal.common.view.XListView list =
                (com.welbefen.kit.internal.common.view.XListView) activity.findViewById(R.id.xlist);
        // The first page stops at 20, with plan.txt, the oldest, at the top.
        KitTestAccess.await(() -> shown(list).size() == 20);
        assertEquals("plan.txt", shown(list).get(0).getName());
        // Loading more adds the one remaining file, note19.txt, the last one uploaded, at index
        // 20.
        list.startLoadMore();
        KitTestAccess.await(() -> shown(list).size() == 21);
        assertEquals("note19.txt", shown(list).get(20).getName());
    }
}
