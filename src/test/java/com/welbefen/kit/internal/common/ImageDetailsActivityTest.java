/*
 * Builds a chat in which alice has received two pictures from bob, and opens ConversationActivity
 * on it. Tapping the second picture yields the ImageDetailsActivity intent that every test starts
 * from. The tests then drive that viewer: where it opens, swiping back, and how the request for
 * the original picture is kept per picture. The title's position/total text is the observable
 * state the assertions read.
 */
package com.welbefen.kit.internal.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.im.ConversationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** Tapping a received picture in a chat opens the viewer on that picture among the chat's pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageDetailsActivityTest {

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
    public void opensOnTheTappedPicture() throws Exception {
        ImageDetailsActivity details = Robolectric.buildActivity(ImageDetailsActivity.class, openSecondPicture()).setup().get();
        // The title reads position/total, so the second of two pictures shows 2/2.
        assertEquals("2/2", ((TextView) details.findViewById(R.id.title_name)).getText().toString());
    }

    /** A finger drawn across the picture from left to right shows the picture before it. */
    @Test
    public void swipeShowsTheOtherPicture() throws Exception {
        ImageDetailsActivity details = Robolectric.buildActivity(ImageDetailsActivity.class, openSecondPicture()).setup().get();
        android.view.View pager = details.findViewById(R.id.view_pager);
        // All four events share the down time t and are spaced 20 ms apart, one gesture from down
        // to up.
        long t = android.os.SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // The finger goes from 10% to 90% of the pager's width at half its height, dragging left
        // to right, which brings in the picture before the current one.
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, pager.getWidth() * 0.1f, y, 0));
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, pager.getWidth() * 0.5f, y, 0));
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_MOVE, pager.getWidth() * 0.9f, y, 0));
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, pager.getWidth() * 0.9f, y, 0));
        // Idling the main looper lets the pager finish settling on the new page before the title
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("1/2", ((TextView) details.findViewById(R.id.title_name)).getText().toString());
    }

    /** After the original of one picture is asked for, the next picture still offers its own. */
    @Test
    public void offersTheOriginalAgainOnTheNextPicture() throws Exception {
        ImageDetailsActivity details = Robolectric.buildActivity(ImageDetailsActivity.class, openSecondPicture()).setup().get();
        // The original is requested on the second picture; the first picture must not inherit that
        // request, so after moving there its button container is visible again.
        details.findViewById(R.id.load_org_btn).performClick();
        ((android.support.v4.view.ViewPager) details.findViewById(R.id.view_pager)).setCurrentItem(0);
        assertEquals("1/2", ((TextView) details.findViewById(R.id.title_name)).getText().toString());
        assertEquals(android.view.View.VISIBLE, details.findViewById(R.id.load_org_btn_container).getVisibility());
    }

    /** The viewer's intent as a chat with two received pictures opens it on the second. */
    private Intent openSecondPicture() throws Exception {
        String bob = kit.signIn("bob");
        int aliceId = kit.userId(kit.signIn("alice"));
        // bob opens a conversation with alice, and the id it returns addresses the two image
        // messages he then sends.
        final int cid = ((JSONObject) kit.call("POST", "/api/v1/conversations", bob, "user_ids", String.valueOf(aliceId)))
                .getIntValue("conversation_id");
        kit.upload("/api/v1/conversations/" + cid + "/messages", bob, "first.jpg", new byte[]{1, 2, 3}, "message_type", "image");
        kit.upload("/api/v1/conversations/" + cid + "/messages", bob, "second.jpg", new byte[]{4, 5, 6}, "message_type", "image");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
        // Fetching conversations fills the local ConversationStore; the wait ends once both
        // messages are stored for alice in this conversation.
        new ReadReceiptRequest().fetchConversations(new ApiCallback(app));
        KitTestAccess.await(() -> ConversationStore.getInstance(app).queryLatestMessages(cid, aliceId, 10).size() == 2);

        Intent intent = new Intent(app, ConversationActivity.class);
        // The chat screen is given the stored conversation as alice sees it.
        intent.putExtra("conversation_object", ConversationStore.getInstance(app).findConversationById(cid, aliceId));
        ActivityController<ConversationActivity> c = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        final ListView list = (ListView) c.get().findViewById(R.id.listview);
        // The chat list fills asynchronously, so the test waits until second.jpg has a row before
        // tapping it.
        KitTestAccess.await(() -> row(list, "second.jpg") >= 0);
        int second = row(list, "second.jpg");
        list.getAdapter().getView(second, null, list).findViewById(R.id.kit_image).performClick();
        // Idling runs whatever the click posted to the main thread, after which the viewer's
        // intent has been recorded as started.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent viewer = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(ImageDetailsActivity.class.getName(), viewer.getComponent().getClassName());
        // The chat screen is paused, stopped and destroyed; callers need only the returned intent,
        // and they build the viewer from it.
        c.pause().stop().destroy();
        return viewer;
    }

    /**
     * Returns the adapter position of the message with the given name, or -1 while there is none;
     * items that are not ConversationMessage are skipped.
     */
    private static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ConversationMessage && name.equals(((ConversationMessage) item).getName())) {
                return i;
            }
        }
        return -1;
    }
}
