package com.welbefen.kit.internal.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import org.robolectric.annotation.Config;

/** A topic typed on the topic screen of a post is added to the post on the server and handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageTopicChangeActivityTest {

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
    public void addsATypedTopicToThePost() throws Exception {
        String alice = kit.signIn("alice");
        // Posting returns a JSON array. Its first entry is re-parsed with fastjson into the
        // MessagePO type that the screen takes under message_key.
        JSONObject post = ((JSONArray) kit.call("POST", "/api/v1/messages", alice, "body", "plan ready")).getJSONObject(0);
        MessagePO message = JSON.parseObject(post.toJSONString(), MessagePO.class);
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        Intent intent = new Intent(app, MessageTopicChangeActivity.class);
        intent.putExtra("current_page_type", 0);
        intent.putExtra("message_key", message);
        final MessageTopicChangeActivity activity = Robolectric.buildActivity(MessageTopicChangeActivity.class, intent)
                .setup().get();
        ((EditText) activity.findViewById(R.id.searchName)).setText("budget");
        // new_btn submits the name typed in searchName. The screen finishes later, not during the
        // click, so await polls isFinishing.
        activity.findViewById(R.id.new_btn).performClick();
        KitTestAccess.await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        MessagePO back = (MessagePO) shadowOf(activity).getResultIntent().getSerializableExtra("message");
        assertEquals("budget", back.getThreadVO().getTopics().get(0).getName());
        // The thread is fetched by the id in the post's threadVO with alice's session, then parsed
        // the same way so its topics can be compared.
        MessagePO onServer = JSON.parseObject(kit.call("GET", "/api/v1/threads/" + message.getThreadVO().getId(), alice)
                .toString(), MessagePO.class);
        assertEquals("budget", onServer.getThreadVO().getTopics().get(0).getName());
    }
}
