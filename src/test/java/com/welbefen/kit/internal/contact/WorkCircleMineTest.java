/*
 * Seeds the server with one post by alice and two by bob, bookmarks bob's first-listed post for
 * alice, then signs the app in as alice and opens the "me" screen. Clicking its two rows starts
 * the own-posts and favourites screens. Each screen is built from the intent the "me" screen
 * started and must list exactly one post with the expected text. A helper fetches the message list
 * view that both screens hold as the first child of the same container.
 */
package com.welbefen.kit.internal.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.LinearLayout;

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

/** From the "me" screen: "my posts" lists what the user posted; "my favourites" lists the posts the user bookmarked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WorkCircleMineTest {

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

    /**
     * Both activities are expected to hold a DetailMessageScreen at child 0 of
     * contact_detail_content. The cast throws ClassCastException if another view is there.
     */
    private static DetailMessageScreen screen(android.app.Activity activity) {
        return (DetailMessageScreen) ((LinearLayout) activity.findViewById(R.id.contact_detail_content)).getChildAt(0);
    }

    @Test
    public void listsOwnPostsAndFavourites() throws Exception {
        String bob = kit.signIn("bob");
        String alice = kit.signIn("alice");
        kit.call("POST", "/api/v1/messages", alice, "body", "my note");
        kit.call("POST", "/api/v1/messages", bob, "body", "bob news");
        kit.call("POST", "/api/v1/messages", bob, "body", "bob tips");
        // Bob's user feed as bob sees it. Entry 0 is the one bookmarked, and the favourites check
        // expects it to be "bob tips", the later of his two posts.
        int tips = ((JSONArray) kit.call("GET", "/api/v1/messages?type=user&source_id=" + kit.userId(bob), bob))
                .getJSONObject(0).getJSONObject("messageItemPO").getIntValue("id");
        // The bookmark is made on the server as alice before the app signs in, so the favourites
        // screen must load it from the server.
        kit.call("POST", "/api/v1/messages/" + tips + "/bookmark", alice);
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        // both open from the "me" screen's rows
        android.app.Activity me = Robolectric.buildActivity(com.welbefen.kit.internal.common.SystemMeActivity.class).setup().get();
        me.findViewById(R.id.my_circle_message).performClick();
        // Building from the intent the row click started keeps the extras exactly as the "me"
        // screen sends them.
        WorkCircleMyMessageActivity mine = Robolectric.buildActivity(WorkCircleMyMessageActivity.class,
                shadowOf(me).getNextStartedActivity()).setup().get();
        final DetailMessageScreen posts = screen(mine);
        // Only alice's own note may appear, not bob's two posts.
        KitTestAccess.await(() -> posts.getMessages() != null && posts.getMessages().size() == 1);
        assertEquals("my note", posts.getMessages().get(0).getMessageItemPO().getBody().getPlain());

        me.findViewById(R.id.my_fav).performClick();
        WorkCircleMyFavActivity fav = Robolectric.buildActivity(WorkCircleMyFavActivity.class,
                shadowOf(me).getNextStartedActivity()).setup().get();
        final DetailMessageScreen favourites = screen(fav);
        KitTestAccess.await(() -> favourites.getMessages() != null && favourites.getMessages().size() == 1);
        // Must be the bookmarked post, which also confirms the feed order relied on when picking
        // it.
        assertEquals("bob tips", favourites.getMessages().get(0).getMessageItemPO().getBody().getPlain());
    }
}
