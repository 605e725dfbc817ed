package com.welbefen.kit.ui.circle;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The work-circle feed shows the posts colleagues made on the kit's server, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MXCircleActivityTest {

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
    public void feedShowsColleaguesPostsNewestFirst() throws Exception {
        String bob = kit.signIn("bob");
        int aliceId = kit.userId(kit.signIn("alice"));
        String groupId = ((com.alibaba.fastjson.JSONObject) kit.call("POST", "/api/v1/groups", bob, "name", "team",
                "user_ids", String.valueOf(aliceId))).getString("id");
        kit.call("POST", "/api/v1/messages", bob, "message_type", "text", "body", "first post", "group_id", groupId);
        kit.call("POST", "/api/v1/messages", bob, "message_type", "text", "body", "second post", "group_id", groupId);
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        ActivityController<MXCircleActivity> c = Robolectric.buildActivity(MXCircleActivity.class).setup();
        final ListView list = (ListView) c.get().findViewById(R.id.xlist);
        KitTestAccess.await(() -> posts(list.getAdapter()) == 2);

        MessagePO newest = firstPost(list.getAdapter());
        assertEquals("second post", newest.getMessageItemPO().getBody().getPlain());
        assertEquals("bob", newest.getSenderPO().getName());
        c.pause().stop().destroy();
    }

    private static int posts(ListAdapter a) {
        int n = 0;
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof MessagePO) {
                n++;
            }
        }
        return n;
    }

    private static MessagePO firstPost(ListAdapter a) {
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof MessagePO) {
                return (MessagePO) a.getItem(i);
            }
        }
        return null;
    }
}
