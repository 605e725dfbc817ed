/*
 * Tests the work-circle feed, MXCircleActivity, against the kit's test server. Covered are its
 * title bar and group menu, post detail, composing a post, newest-first order, and a right group
 * menu after restarts, slow answers and joining, quitting or creating groups. Groups and posts are
 * seeded with kit.call under another user's token, and the kit signs in through signInToKit, the
 * entry screen or AccountService. openFeed builds the entry before the feed, menu opens the group
 * menu, groupList opens the group list, and shown, posts and firstPost inspect views and adapters.
 */
package com.welbefen.kit.ui.circle;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;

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
    public void theFeedHasItsTitleBarAPostOpensItsDetailAndANewPostShowsOnTop() throws Exception {
        String bob = kit.signIn("bob");
        int aliceId = kit.userId(kit.signIn("alice"));
        // The other user creates the group with the signed-in user as member; the id comes back as
        // a string and is parsed for signInToKit.
        String groupId = ((com.alibaba.fastjson.JSONObject) kit.call("POST", "/api/v1/groups", bob, "name", "team",
                "user_ids", String.valueOf(aliceId))).getString("id");
        kit.call("POST", "/api/v1/messages", bob, "message_type", "text", "body", "hello team", "group_id", groupId);
        // signInToKit is given the group id, so the feed opens on a kit already in that group.
        kit.signInToKit("alice", Integer.parseInt(groupId));
        ActivityController<com.welbefen.kit.ui.chat.MXChatActivity> entry = Robolectric
                .buildActivity(com.welbefen.kit.ui.chat.MXChatActivity.class).setup();

        ActivityController<MXCircleActivity> c = Robolectric.buildActivity(MXCircleActivity.class).setup();
        android.view.View header = c.get().findViewById(R.id.view_header);
        assertEquals(app.getString(R.string.mx_work_circle_group_all),
                ((android.widget.TextView) header.findViewById(R.id.title_name)).getText().toString());
        header.findViewById(R.id.title_name).performClick(); // the group menu: the user's groups and 新建群组
        // The menu lives in a popup held by the shared circle manager, so its content view is
        // fetched from there, and the popup is dismissed again before the header is used further.
        android.view.View menu = com.welbefen.kit.MXUIEngine.getInstance().getCircleManager().getCirclePopCenter().getContentView();
        org.junit.Assert.assertTrue(shown(menu, "team") && shown(menu, "新建群组"));
        com.welbefen.kit.MXUIEngine.getInstance().getCircleManager().getCirclePopCenter().dismiss();
        // The right button starts the composer for a result; the request intent is kept both to
        // build the composer and to hand its result back.
        header.findViewById(R.id.title_right_button).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult compose =
                org.robolectric.Shadows.shadowOf(c.get()).getNextStartedActivityForResult();
        assertEquals(com.welbefen.kit.internal.circle.NewMessageTextActivity.class.getName(),
                compose.intent.getComponent().getClassName());

        final ListView list = (ListView) c.get().findViewById(R.id.xlist);
        // The adapter mixes posts with other items, so posts counts only MessagePO entries; the
        // wait ends at one post.
        KitTestAccess.await(() -> posts(list.getAdapter()) == 1);
        // Only post rows are clicked; with a single post, exactly one detail start is queued.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof MessagePO) {
                list.getAdapter().getView(i, null, list).performClick();
            }
        }
        android.content.Intent detail = org.robolectric.Shadows.shadowOf(c.get()).getNextStartedActivity();
        assertEquals(com.welbefen.kit.internal.circle.MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("hello team", ((MessagePO) detail.getSerializableExtra("message")).getMessageItemPO().getBody().getPlain());

        // what 发布 posts comes back to the feed, on top
        final com.welbefen.kit.internal.circle.NewMessageTextActivity composer = Robolectric
                .buildActivity(com.welbefen.kit.internal.circle.NewMessageTextActivity.class, compose.intent).setup().get();
        // The composer fills in its target group asynchronously, so the wait makes sure the post
        // goes to the team group.
        KitTestAccess.await(() -> "team".equals(((android.widget.TextView) composer.findViewById(R.id.sendto)).getText().toString()));
        ((android.widget.EditText) composer.findViewById(R.id.text)).setText("second post");
        composer.findViewById(R.id.title_right_button).performClick();
        // Sending is asynchronous; the composer finishing means its result code and intent are
        // set.
        KitTestAccess.await(composer::isFinishing);
        // The composer's own result is handed to the feed, and the count below is checked at once
        // with no wait, so the new post must come from this result.
        org.robolectric.Shadows.shadowOf(c.get()).receiveResult(compose.intent,
                org.robolectric.Shadows.shadowOf(composer).getResultCode(), org.robolectric.Shadows.shadowOf(composer).getResultIntent());
        assertEquals(2, posts(list.getAdapter()));
        assertEquals("second post", firstPost(list.getAdapter()).getMessageItemPO().getBody().getPlain());
        c.pause().stop().destroy();
        entry.pause().stop().destroy();
    }

    @Test
    public void feedShowsColleaguesPostsNewestFirst() throws Exception {
        String bob = kit.signIn("bob");
        int aliceId = kit.userId(kit.signIn("alice"));
        String groupId = ((com.alibaba.fastjson.JSONObject) kit.call("POST", "/api/v1/groups", bob, "name", "team",
                "user_ids", String.valueOf(aliceId))).getString("id");
        // Two posts in order, so the feed must list the second one first.
        kit.call("POST", "/api/v1/messages", bob, "message_type", "text", "body", "first post", "group_id", groupId);
        kit.call("POST", "/api/v1/messages", bob, "message_type", "text", "body", "second post", "group_id", groupId);
        kit.signInToKit("alice", Integer.parseInt(groupId));

        ActivityController<MXCircleActivity> c = Robolectric.buildActivity(MXCircleActivity.class).setup();
        final ListView list = (ListView) c.get().findViewById(R.id.xlist);
        // Posts arrive after the feed loads from the server, so the test waits until both are in
        // the adapter.
        KitTestAccess.await(() -> posts(list.getAdapter()) == 2);

        MessagePO newest = firstPost(list.getAdapter());
        assertEquals("second post", newest.getMessageItemPO().getBody().getPlain());
        assertEquals("bob", newest.getSenderPO().getName());
        c.pause().stop().destroy();
    }

    /** The kit's entry (which makes the feed's title bar), then the feed. */
    private static ActivityController<MXCircleActivity> openFeed() {
        // The entry screen's controller is not kept; the feed built next relies on what its setup
        // left behind.
        Robolectric.buildActivity(com.welbefen.kit.ui.chat.MXChatActivity.class).setup();
        return Robolectric.buildActivity(MXCircleActivity.class).setup();
    }

    /** The feed's group menu, opened from its title. */
    private static android.view.View menu(ActivityController<MXCircleActivity> c) {
        // Each call clicks the title again and reads the popup's content view afresh, so polling
        // menu reflects the current groups.
        c.get().findViewById(R.id.view_header).findViewById(R.id.title_name).performClick();
        return com.welbefen.kit.MXUIEngine.getInstance().getCircleManager().getCirclePopCenter().getContentView();
    }

    /**
     * Creates a group as the token's user with one other member and returns the numeric id that
     * the server reports under id.
     */
    private int group(String token, String name, int member) throws Exception {
        return ((com.alibaba.fastjson.JSONObject) kit.call("POST", "/api/v1/groups", token, "name", name,
                "user_ids", String.valueOf(member))).getIntValue("id");
    }

    @Test
    public void theFeedOpensAfterTheAppRestartsWithAKeptSession() throws Exception {
        int aliceId = kit.userId(kit.signIn("user")); // the kit's login name setting, as no app user signed in
        group(kit.signIn("bob"), "team", aliceId);
        Robolectric.buildActivity(com.welbefen.kit.ui.chat.MXChatActivity.class).setup(); // signs the kit in
        KitTestAccess.await(() -> !com.welbefen.kit.AccountManager.getInstance().getGroupMap().isEmpty());

        // After KitTestAccess.newProcess, the entry screen is built again, and the group map must
        // fill once more before the menu is checked.
        KitTestAccess.newProcess();
        Robolectric.buildActivity(com.welbefen.kit.ui.chat.MXChatActivity.class).setup(); // the kept session
        KitTestAccess.await(() -> !com.welbefen.kit.AccountManager.getInstance().getGroupMap().isEmpty());
        org.junit.Assert.assertTrue(shown(menu(Robolectric.buildActivity(MXCircleActivity.class).setup()), "team"));
    }

    @Test
    public void theFeedOpenedOnceTheRestartedListCanBeUsedHasItsMenuWhileTheServerIsSlow() throws Exception {
        int aliceId = kit.userId(kit.signIn("user")); // the kit's login name setting, as no app user signed in
        group(kit.signIn("bob"), "team", aliceId);
        Robolectric.buildActivity(com.welbefen.kit.ui.chat.MXChatActivity.class).setup(); // signs the kit in
        KitTestAccess.await(() -> !com.welbefen.kit.AccountManager.getInstance().getGroupMap().isEmpty());

        KitTestAccess.newProcess();
        // The latch is counted down inside the synchronized block, so slow.await returns only once
        // the thread holds kit.server's lock for its two-second sleep.
        java.util.concurrent.CountDownLatch slow = new java.util.concurrent.CountDownLatch(1);
        new Thread(() -> { // the server answers nothing for 2 s
            synchronized (kit.server) {
                slow.countDown();
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    // the wait ends
                }
            }
        }).start();
        slow.await();
        Robolectric.buildActivity(com.welbefen.kit.ui.chat.MXChatActivity.class).setup(); // the kept session
        // Polls every dialog the shadow recorded; one that has been dismissed no longer counts as
        // showing.
        KitTestAccess.await(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .noneMatch(android.app.Dialog::isShowing)); // the list can be used
        org.junit.Assert.assertTrue(shown(menu(Robolectric.buildActivity(MXCircleActivity.class).setup()), "team"));
    }

    @Test
    public void theMenusGroupListOpensAndTheFeedOpensAfterAQuitThere() throws Exception {
        String bob = kit.signIn("bob");
        int aliceId = kit.userId(kit.signIn("alice"));
        final int team = group(bob, "team", aliceId);
        kit.signInToKit("alice", team);
        ActivityController<MXCircleActivity> c = openFeed();
        android.view.View menu = menu(c);
        org.junit.Assert.assertTrue(shown(menu, app.getString(R.string.mx_group_list)));
        // The menu's group list entry starts GroupActivity; that intent is built into the live
        // screen below.
        menu.findViewById(R.id.view_group_list).performClick();
        android.content.Intent list = org.robolectric.Shadows.shadowOf(c.get()).getNextStartedActivity();
        assertEquals(com.welbefen.kit.internal.common.GroupActivity.class.getName(), list.getComponent().getClassName());

        final ListView groups = (ListView) Robolectric.buildActivity(com.welbefen.kit.internal.common.GroupActivity.class, list)
                .setup().get().findViewById(R.id.list);
        KitTestAccess.await(() -> groups.getAdapter().getCount() == 1);
        groups.getAdapter().getView(0, null, groups).findViewById(R.id.kit_action).performClick(); // 退出
        // The member list drops to one member once the quit reaches the server.
        KitTestAccess.await(() -> ((com.alibaba.fastjson.JSONObject) kit.call("GET", "/api/v1/groups/" + team + "/members", bob))
                .getJSONArray("users").size() == 1);
        // the server drops the member before it answers; the kit takes the group out of the user's groups on the answer
        KitTestAccess.await(() -> "加入".equals(((android.widget.TextView) groups.getAdapter().getView(0, null, groups)
                .findViewById(R.id.kit_action)).getText().toString()));
        // A newly opened feed's menu no longer lists the quit group.
        org.junit.Assert.assertFalse(shown(menu(Robolectric.buildActivity(MXCircleActivity.class).setup()), "team"));
    }

    @Test
    public void aGroupMadeWithNewGroupIsInTheMenuAtOnce() throws Exception {
        int bobId = kit.userId(kit.signIn("bob"));
        kit.signIn("alice");
        new com.welbefen.kit.AccountService().signIn("alice", new com.welbefen.kit.ApiCallback(app));
        KitTestAccess.await(() -> com.welbefen.kit.AccountManager.getInstance().getCurrentUser() != null);
        final ActivityController<MXCircleActivity> c = openFeed();
        // The menu's new-group button starts a picker for a result, answered below.
        menu(c).findViewById(R.id.new_workcircle_btn).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker =
                org.robolectric.Shadows.shadowOf(c.get()).getNextStartedActivityForResult();

        com.welbefen.kit.internal.common.bean.WBPersonPO bob = new com.welbefen.kit.internal.common.bean.WBPersonPO();
        bob.setId(bobId);
        // The picked members travel as an ArrayList of people under multiChoicePersonResult, with
        // the group name under newGroupNameResult.
        java.util.ArrayList<com.welbefen.kit.internal.common.bean.WBPersonPO> picked = new java.util.ArrayList<>();
        picked.add(bob);
        org.robolectric.Shadows.shadowOf(c.get()).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new android.content.Intent()
                .putExtra("newGroupNameResult", "dev").putExtra("multiChoicePersonResult", picked)); // as the picker answers
        // menu(c) reopens the popup on each poll until the new group shows.
        KitTestAccess.await(() -> shown(menu(c), "dev"));
    }

    @Test
    public void aGroupJoinedAfterTheKitSignedInIsInTheMenuOnceTheUserIsRefreshed() throws Exception {
        String bob = kit.signIn("bob");
        int aliceId = kit.userId(kit.signIn("alice"));
        kit.signInToKit("alice", group(bob, "team", aliceId));
        final ActivityController<MXCircleActivity> c = openFeed();
        // This group is made after the kit signed in, so the open feed has not yet loaded it.
        group(bob, "dev", aliceId);

        c.get().findViewById(R.id.view_header).findViewById(R.id.title_right_button).performClick(); // 发布 refreshes the user
        // Building the composer from the feed's request intent runs its setup before the menu is
        // polled.
        Robolectric.buildActivity(com.welbefen.kit.internal.circle.NewMessageTextActivity.class,
                org.robolectric.Shadows.shadowOf(c.get()).getNextStartedActivityForResult().intent).setup();
        KitTestAccess.await(() -> shown(menu(c), "dev"));
    }

    /** The feed's 群组列表 (from its menu) with the groups loaded. */
    private static ListView groupList(ActivityController<MXCircleActivity> c) throws Exception {
        menu(c).findViewById(R.id.view_group_list).performClick();
        final ListView groups = (ListView) Robolectric.buildActivity(com.welbefen.kit.internal.common.GroupActivity.class,
                org.robolectric.Shadows.shadowOf(c.get()).getNextStartedActivity()).setup().get().findViewById(R.id.list);
        // Waits for the single seeded group to load; the returned list backs the join and quit
        // taps.
        KitTestAccess.await(() -> groups.getAdapter().getCount() == 1);
        return groups;
    }

    @Test
    public void aGroupJoinedInTheGroupListIsInTheOpenFeedsMenuAtOnce() throws Exception {
        String bob = kit.signIn("bob");
        // The group's only member is its creator, so the signed-in user is outside it and the row
        // offers to join.
        kit.signInToKit("alice", group(bob, "dev", kit.userId(bob)));
        final ActivityController<MXCircleActivity> c = openFeed();
        ListView groups = groupList(c);
        groups.getAdapter().getView(0, null, groups).findViewById(R.id.kit_action).performClick(); // 加入
        // The feed stays open; its menu must show the group after the join with no rebuild.
        KitTestAccess.await(() -> shown(menu(c), "dev"));
    }

    @Test
    public void aGroupQuitInTheGroupListLeavesTheOpenFeedWithItsPosts() throws Exception {
        String bob = kit.signIn("bob");
        int team = group(bob, "team", kit.userId(kit.signIn("alice")));
        kit.call("POST", "/api/v1/messages", bob, "message_type", "text", "body", "hello team", "group_id", String.valueOf(team));
        kit.signInToKit("alice", team);
        final ActivityController<MXCircleActivity> c = openFeed();
        final ListView list = (ListView) c.get().findViewById(R.id.xlist);
        KitTestAccess.await(() -> posts(list.getAdapter()) == 1);
        ListView groups = groupList(c);
        groups.getAdapter().getView(0, null, groups).findViewById(R.id.kit_action).performClick(); // 退出
        // Quitting the only group empties the open feed's posts to zero, and its menu drops the
        // group.
        KitTestAccess.await(() -> posts(list.getAdapter()) == 0);
        org.junit.Assert.assertFalse(shown(menu(c), "team"));
    }

    /**
     * Searches the view tree depth first for a TextView with exactly this text that is shown;
     * isShown also needs every ancestor visible and attached, so a hidden menu item does not
     * count.
     */
    private static boolean shown(android.view.View v, String text) {
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shown(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString()) && v.isShown();
    }

    /**
     * Counts only MessagePO items, so other rows in the adapter are skipped; an empty adapter
     * gives 0.
     */
    private static int posts(ListAdapter a) {
        int n = 0;
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof MessagePO) {
                n++;
            }
        }
        return n;
    }

    /**
     * Returns the first MessagePO in adapter order, the newest since the feed lists newest first,
     * or null when the adapter has none.
     */
    private static MessagePO firstPost(ListAdapter a) {
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof MessagePO) {
                return (MessagePO) a.getItem(i);
            }
        }
        return null;
    }
}
