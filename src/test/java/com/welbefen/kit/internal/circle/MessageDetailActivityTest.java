package com.welbefen.kit.internal.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.AboutActivity;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A web page's native://showThread opens the circle message, loaded from the kit's server with its replies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageDetailActivityTest {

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
    public void nativeShowThreadOpensThePostWithItsReplies() throws Exception {
        String bob = kit.signIn("bob");
        int aliceId = kit.userId(kit.signIn("alice"));
        String groupId = ((JSONObject) kit.call("POST", "/api/v1/groups", bob, "name", "team", "user_ids",
                String.valueOf(aliceId))).getString("id");
        // Posting returns a JSON array. The messageItemPO id of its first entry is the post id,
        // used both in the reply path and as the expected thread id.
        int postId = ((JSONArray) kit.call("POST", "/api/v1/messages", bob, "body", "plan ready", "group_id", groupId))
                .getJSONObject(0).getJSONObject("messageItemPO").getIntValue("id");
        kit.call("POST", "/api/v1/messages/" + postId + "/replies", bob, "body", "see attachment");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        // AboutActivity only provides a context for the WebView. The test requires handleUrl to
        // return true for this link.
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(MXUIEngine.getInstance().getWebManager().handleUrl(new WebView(host),
                "native://showThread?param=" + android.net.Uri.encode("[\"" + postId + "\"]")));
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The post id is checked against thread_id of the MessagePO passed in the intent.
        assertEquals(postId, ((MessagePO) detail.getSerializableExtra("message")).getMessageItemPO().getThread_id());

        final MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        // The body arrives later, so the view is looked up again on each poll and may still be
        // null.
        KitTestAccess.await(() -> {
            TextView body = (TextView) activity.findViewById(R.id.renderer_body);
            return body != null && "plan ready".equals(body.getText().toString());
        });
        // Exactly one child in message_reply matches the single reply bob posted.
        KitTestAccess.await(() -> ((android.view.ViewGroup) activity.findViewById(R.id.message_reply)).getChildCount() == 1);
    }
}
