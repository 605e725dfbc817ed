/*
 * Checks that voting on the message detail screen reaches the kit's test server. bob creates a
 * group with alice and posts a two-option poll in it that is still open. The kit signs in as
 * alice. MessageDetailActivity is opened with only the poll's thread id set. The test waits for
 * one radio button per option, picks the second and votes. It then polls the thread as bob until
 * one voter is counted, and checks that the count sits on the second option and not the first.
 */
package com.welbefen.kit.internal.circle;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.circle.MessageItemPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A poll on the message detail screen: the option picked is voted for on the kit's server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PollVoteTest {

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
    public void votesForThePickedOption() throws Exception {
        final String bob = kit.signIn("bob");
        int aliceId = kit.userId(kit.signIn("alice"));
        // The id is read as a string because it is sent back as a form field.
        String groupId = ((JSONObject) kit.call("POST", "/api/v1/groups", bob, "name", "team", "user_ids",
                String.valueOf(aliceId))).getString("id");
        // options is a JSON array string sent as one field. The end date lies ahead, so the poll
        // still takes votes. The server answers with an array, and the poll's id is the
        // messageItemPO id of the first element.
        final int pollId = ((JSONArray) kit.call("POST", "/api/v1/messages", bob, "message_type", "poll", "body", "lunch?",
                "group_id", groupId, "options", "[\"noodles\",\"rice\"]", "end_date", "2099-01-01 00:00:00"))
                .getJSONObject(0).getJSONObject("messageItemPO").getIntValue("id");
        new AccountService().signIn("alice", new ApiCallback(app));
        // Sign-in is asynchronous; the detail screen needs a current user.
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        MessagePO message = new MessagePO();
        MessageItemPO item = new MessageItemPO();
        // Only thread_id is set, so the detail screen has to load the poll's body and options from
        // the server.
        item.setThread_id(pollId);
        message.setMessageItemPO(item);
        Intent intent = new Intent(app, MessageDetailActivity.class);
        intent.putExtra("message", message);
        final MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        KitTestAccess.await(() -> {
            RadioGroup group = (RadioGroup) activity.findViewById(R.id.vote_radio_group);
            // The group may not exist, or may still be empty, until the thread has loaded, hence
            // the null check.
            return group != null && group.getChildCount() == 2;
        });
        RadioGroup options = (RadioGroup) activity.findViewById(R.id.vote_radio_group);
        ((RadioButton) options.getChildAt(1)).setChecked(true);
        activity.findViewById(R.id.vote_button).performClick();

        KitTestAccess.await(() -> ((JSONObject) kit.call("GET", "/api/v1/threads/" + pollId, bob)).getJSONObject("messageItemPO")
                .getJSONObject("voteVO").getIntValue("users_voted") == 1);
        JSONObject vote = ((JSONObject) kit.call("GET", "/api/v1/threads/" + pollId, bob)).getJSONObject("messageItemPO")
                .getJSONObject("voteVO");
        // The server lists options in creation order, so index 1 holds the vote and index 0 holds
        // none.
        assertEquals(1, vote.getJSONArray("options").getJSONObject(1).getIntValue("users_count"));
        assertEquals(0, vote.getJSONArray("options").getJSONObject(0).getIntValue("users_count"));
    }
}
