package com.welbefen.kit.internal.contact;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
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

/** "My posts" lists what the user posted; "my favourites" lists the posts the user bookmarked. */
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
        int tips = ((JSONArray) kit.call("GET", "/api/v1/messages?type=user&source_id=" + kit.userId(bob), bob))
                .getJSONObject(0).getJSONObject("messageItemPO").getIntValue("id");
        kit.call("POST", "/api/v1/messages/" + tips + "/bookmark", alice);
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        WorkCircleMyMessageActivity mine = Robolectric.buildActivity(WorkCircleMyMessageActivity.class,
                new Intent(app, WorkCircleMyMessageActivity.class)).setup().get();
        final DetailMessageScreen posts = screen(mine);
        KitTestAccess.await(() -> posts.getMessages() != null && posts.getMessages().size() == 1);
        assertEquals("my note", posts.getMessages().get(0).getMessageItemPO().getBody().getPlain());

        WorkCircleMyFavActivity fav = Robolectric.buildActivity(WorkCircleMyFavActivity.class,
                new Intent(app, WorkCircleMyFavActivity.class)).setup().get();
        final DetailMessageScreen favourites = screen(fav);
        KitTestAccess.await(() -> favourites.getMessages() != null && favourites.getMessages().size() == 1);
        assertEquals("bob tips", favourites.getMessages().get(0).getMessageItemPO().getBody().getPlain());
    }
}
