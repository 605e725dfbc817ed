/*
 * Checks the topic detail screen against the kit's test server. bob posts twice under the topic
 * launch and once with no topic, and looks up the topic's id by name. The kit then signs in as
 * alice and opens TopicsDetailActivity on that id. The first test waits for the message screen to
 * hold exactly the two tagged posts, newest first, and checks the passed-in name in the title. The
 * second switches to the files tab and expects only the file attached to a tagged post, not a file
 * uploaded on its own.
 */
package com.welbefen.kit.internal.circle;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.view.DetailMessageScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A topic's page lists only the posts tagged with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TopicsDetailActivityTest {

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
    public void listsThePostsOfTheTopic() throws Exception {
        String bob = kit.signIn("bob");
        kit.call("POST", "/api/v1/messages", bob, "body", "kick-off", "topics", "launch");
        // Untagged post; the count of 2 later shows it is left out.
        kit.call("POST", "/api/v1/messages", bob, "body", "lunch menu");
        kit.call("POST", "/api/v1/messages", bob, "body", "launch date moved", "topics", "launch");
        // The first result of the search is taken; only one topic exists here.
        int topicId = ((JSONArray) kit.call("GET", "/api/v1/topics?q=launch", bob)).getJSONObject(0).getIntValue("id");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        Intent intent = new Intent(app, TopicsDetailActivity.class);
        intent.putExtra(TopicsDetailActivity.TOPIC_ID_KEY, topicId);
        // The title shows this name exactly as passed, with its # marks.
        intent.putExtra(TopicsDetailActivity.TOPIC_NAME_KEY, "#launch#");
        TopicsDetailActivity activity = Robolectric.buildActivity(TopicsDetailActivity.class, intent).setup().get();
        assertEquals("#launch#", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        final DetailMessageScreen screen = (DetailMessageScreen)
                ((LinearLayout) activity.findViewById(R.id.contact_detail_content)).getChildAt(0);
        KitTestAccess.await(() -> screen.getMessages().size() == 2);
        // The later post comes first, so the list is newest first.
        assertEquals("launch date moved", screen.getMessages().get(0).getMessageItemPO().getBody().getPlain());
        assertEquals("kick-off", screen.getMessages().get(1).getMessageItemPO().getBody().getPlain());
    }

    @Test
    public void theFilesTabListsTheFilesPostedUnderTheTopic() throws Exception {
        String bob = kit.signIn("bob");
        // Uploaded to /files and attached to no post, so it must not show under the topic.
        kit.upload("/api/v1/files", bob, "other.txt", new byte[]{1});
        // /uploads returns a uri, and that uri is what the post carries as its attachment.
        String uri = ((com.alibaba.fastjson.JSONObject) kit.upload("/api/v1/uploads", bob, "specs.pdf", new byte[]{1, 2})).getString("uri");
        kit.call("POST", "/api/v1/messages", bob, "body", "kick-off", "topics", "launch", "attachments", uri);
        int topicId = ((JSONArray) kit.call("GET", "/api/v1/topics?q=launch", bob)).getJSONObject(0).getIntValue("id");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        // No TOPIC_NAME_KEY here; only the id decides which files are listed.
        Intent intent = new Intent(app, TopicsDetailActivity.class).putExtra(TopicsDetailActivity.TOPIC_ID_KEY, topicId);
        TopicsDetailActivity activity = Robolectric.buildActivity(TopicsDetailActivity.class, intent).setup().get();
        // The middle label switches tabs and replaces the content container's first child with the
        // file list.
        activity.findViewById(R.id.middle_switch_label).performClick();
        final com.welbefen.kit.internal.common.view.DetailFileListScreen files = (com.welbefen.kit.internal.common.view.DetailFileListScreen)
                ((LinearLayout) activity.findViewById(R.id.contact_detail_content)).getChildAt(0);
        KitTestAccess.await(() -> files.getFiles().size() == 1);
        assertEquals("specs.pdf", files.getFiles().get(0).getName());
    }
}
