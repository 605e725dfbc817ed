/*
 * Robolectric test that CircleTopicsListActivity shows topics from the kit's server and that
 * tapping one opens TopicsDetailActivity. Bob creates the topic by posting a message with topics
 * set to launch through KitTestAccess.call. Alice then signs in through AccountService, and the
 * test waits until AccountManager has a current user before it builds the activity. The list fills
 * in later, so the topic helper finds the first TopicAttachmentPO row and await polls until there
 * is one.
 */
package com.welbefen.kit.internal.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.circle.TopicAttachmentPO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The circle's topics come from the kit's server (made by posts); a topic opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CircleTopicsListActivityTest {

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
    public void listsTopicsAndOpensOne() throws Exception {
        String bob = kit.signIn("bob");
        // Posting with topics=launch is the only setup of topic data. The list is expected to show
        // a topic with that name.
        kit.call("POST", "/api/v1/messages", bob, "body", "kick-off", "topics", "launch");
        // Sign-in completes later, so the next line polls for a current user before the activity
        // is built.
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        CircleTopicsListActivity activity = Robolectric.buildActivity(CircleTopicsListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        KitTestAccess.await(() -> topic(list.getAdapter()) >= 0);
        int pos = topic(list.getAdapter());
        TopicAttachmentPO topic = (TopicAttachmentPO) list.getAdapter().getItem(pos);
        assertEquals("launch", topic.getName());

        // The click should start the detail screen with the topic's id in topic_id. The default of
        // -1 makes a missing extra fail the check.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(topic.getId(), next.getIntExtra("topic_id", -1));
    }

    /**
     * Returns the position of the first TopicAttachmentPO, or -1. A null adapter counts as not
     * loaded yet instead of throwing.
     */
    private static int topic(ListAdapter a) {
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof TopicAttachmentPO) {
                return i;
            }
        }
        return -1;
    }
}
