/*
 * Drives the public-account screens under Robolectric as user 100001, with the server support
 * started before each test and stopped after it. Each test builds an activity and then idles the
 * main looper inside ImTestSupport.eventually until a view reaches the expected state, because the
 * data arrives off the main thread. The intent that the shadow records as started is passed to the
 * next buildActivity call, so the tests follow the path list → card → chat or history one screen
 * at a time. Following pn2 and switching off pn1's messages change state on the server, and later
 * steps in the same test read that state back.
 */
package com.velnevik.icolleague2.cmp.mycontacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.velnevik.icolleague2.cmp.ImTestSupport;
import com.velnevik.icolleague2.cmp.message.activity.ChatActivity;
import com.velnevik.icolleague2.cmp.message.activity.OfficeAccountChatInfoActivity;
import com.velnevik.icolleague2.cmp.message.activity.OfficeAccountHistoryMsgListActivity;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.mycontacts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Public accounts to follow:
 * the list shows the accounts the user does not follow; the chosen account's card follows it, the
 * account's chat is kept and its chat window opens, and the account leaves the not-followed list;
 * a followed account's receive switch turns its messages off on the server; the account's history
 * lists the messages the server keeps for it, each row with its title, summary and time.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeAccountFollowTest {

    /**
     * Runs before every test, so every screen built below runs as the logged-in user 100001.
     */
    @Before
    public void up() throws Exception {
        ImTestSupport.start();
        ImTestSupport.login("100001", "pass1234");
    }

    /**
     * Undoes start after every test, so the next test begins with its own start and login.
     */
    @After
    public void down() throws Exception {
        ImTestSupport.stop();
    }

    /**
     * Finds the not-followed list and idles the main looper until the adapter exists and has at
     * least one row. The result of eventually is ignored here, so a list that never fills still
     * returns, and callers check the count themselves.
     */
    private static ListView loaded(final OfficeAccountUnAttentionActivity activity) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.contact_listview);
        ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        return list;
    }

    @Test
    public void followedAccountOpensItsChat() throws Exception {
        OfficeAccountUnAttentionActivity activity = Robolectric.buildActivity(OfficeAccountUnAttentionActivity.class).setup().get();
        ListView list = loaded(activity);
        // pn1 is followed by everyone: only pn2 is offered
        assertEquals(1, list.getAdapter().getCount());
        // Clicks row 0 with position 0 and id 0. Under Robolectric the card is not really started:
        // its intent is only recorded, and getNextStartedActivity reads it back.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfficeAccountChatInfoActivity.class.getName(), card.getComponent().getClassName());

        // Builds the card from the captured intent, so the card gets exactly the extras that the
        // list put into it.
        final OfficeAccountChatInfoActivity info = Robolectric.buildActivity(OfficeAccountChatInfoActivity.class, card).setup().get();
        // the button shows before the account has loaded, and follows only after (the ring is set then)
        final android.view.View ring = info.findViewById(com.velnevik.icolleague2.message.R.id.public_account_receive_msg_iv);
        assertTrue("account loaded", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return ring.getBackground() != null;
        }));
        assertTrue(info.findViewById(com.velnevik.icolleague2.message.R.id.public_account_attention_btn).isShown());
        info.findViewById(com.velnevik.icolleague2.message.R.id.public_account_attention_btn).performClick();
        // A lambda cannot assign a local variable, so each poll stores the started intent here for
        // the asserts after the loop.
        final AtomicReference<Intent> chat = new AtomicReference<Intent>();
        assertTrue("chat opened", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            chat.set(shadowOf(info).getNextStartedActivity());
            return chat.get() != null;
        }));
        assertEquals(ChatActivity.class.getName(), chat.get().getComponent().getClassName());
        assertEquals("pn2", chat.get().getStringExtra("chatId"));
        // Following must also store a chat room for pn2 in the local chat database, not just open
        // the window.
        assertNotNull(ChatDBUtil.getInstance().queryChatRoomById("pn2"));

        // A fixed wait is used instead of loaded, because loaded waits for a non-empty list and
        // the expected count here is zero. The wait has three steps: advance the looper 500 ms,
        // sleep 500 ms for work on other threads, then idle the looper once more.
        OfficeAccountUnAttentionActivity again = Robolectric.buildActivity(OfficeAccountUnAttentionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        ListView after = (ListView) again.findViewById(R.id.contact_listview);
        // Assumes the adapter is set by now; if it were still null, this line would throw instead
        // of failing the assert.
        assertEquals(0, after.getAdapter().getCount());
    }

    @Test
    public void receiveSwitchTurnsTheAccountsMessagesOff() throws Exception {
        // the card of a followed account, opened by its id (as ChatActivity's account button)
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OfficeAccountChatInfoActivity.class);
        // Only the "id" extra is set; no other extra is put on this intent.
        intent.putExtra("id", "pn1");
        final OfficeAccountChatInfoActivity info = Robolectric.buildActivity(OfficeAccountChatInfoActivity.class, intent).setup().get();
        final android.view.View ring = info.findViewById(com.velnevik.icolleague2.message.R.id.public_account_receive_msg_iv);
        // Each getDrawable call returns a new Drawable instance, so the drawables are compared by
        // ConstantState, which instances of the same resource share.
        final android.graphics.drawable.Drawable.ConstantState on = info.getResources()
                .getDrawable(com.velnevik.icolleague2.message.R.drawable.push_ring_on).getConstantState();
        assertTrue("account loaded, messages on", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return ring.getBackground() != null && on.equals(ring.getBackground().getConstantState());
        }));
        // The wait after this click checks only that the background is no longer the "on"
        // drawable. The exact "off" drawable is checked after reopening.
        ring.performClick();
        assertTrue("messages off", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !on.equals(ring.getBackground().getConstantState());
        }));

        // the server keeps it: the card opened again shows the ring off
        final OfficeAccountChatInfoActivity again = Robolectric.buildActivity(OfficeAccountChatInfoActivity.class, intent).setup().get();
        // A new card built from the same intent has no state from the first one, so it can show
        // "off" only if the server reports it.
        final android.view.View ring2 = again.findViewById(com.velnevik.icolleague2.message.R.id.public_account_receive_msg_iv);
        // The "off" state comes from the first card's resources. Drawable identity depends on the
        // resource, not the activity, so it compares equally with the second card.
        final android.graphics.drawable.Drawable.ConstantState off = info.getResources()
                .getDrawable(com.velnevik.icolleague2.message.R.drawable.push_ring_off).getConstantState();
        assertTrue("off after reopening", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return ring2.getBackground() != null && off.equals(ring2.getBackground().getConstantState());
        }));
    }

    @Test
    public void historyShowsTheAccountsPastMessages() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OfficeAccountChatInfoActivity.class);
        intent.putExtra("id", "pn1");
        final OfficeAccountChatInfoActivity info = Robolectric.buildActivity(OfficeAccountChatInfoActivity.class, intent).setup().get();
        final android.view.View ring = info.findViewById(com.velnevik.icolleague2.message.R.id.public_account_receive_msg_iv);
        assertTrue("account loaded", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return ring.getBackground() != null;
        }));
        // Clicked only after the account has loaded. The history intent is then read right away,
        // without polling.
        info.findViewById(com.velnevik.icolleague2.message.R.id.public_account_history_layout).performClick();
        Intent history = shadowOf(info).getNextStartedActivity();
        assertEquals(OfficeAccountHistoryMsgListActivity.class.getName(), history.getComponent().getClassName());

        OfficeAccountHistoryMsgListActivity screen = Robolectric.buildActivity(OfficeAccountHistoryMsgListActivity.class, history).setup().get();
        // The view with this id is a PullToRefreshListView wrapper; the ListView that holds the
        // rows is its refreshable view.
        final ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                screen.findViewById(com.velnevik.icolleague2.message.R.id.listView)).getRefreshableView();
        // pn1's two messages kept by the server, below the list's header and above its footer
        assertTrue("history listed", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // Only message rows are counted. For example, with one header and one footer, an
            // adapter count of 4 gives 4 − 1 − 1 = 2.
            return list.getAdapter() != null
                    && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2;
        }));
        // a row shows its message's title, summary and time
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The row above was taken at index getHeaderViewsCount(), so it is the first message after
        // the headers.
        assertEquals("年终总结会通知", text(row, com.velnevik.icolleague2.message.R.id.public_account_history_title_tv));
        assertEquals("周五下午三点，大会议室", text(row, com.velnevik.icolleague2.message.R.id.public_account_history_content_tv));
        // The expected text is formatted in the JVM's default time zone and locale, so it follows
        // the machine running the test instead of being a fixed string.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(1765850400000L)),
                text(row, com.velnevik.icolleague2.message.R.id.public_account_history_time_tv));
    }

    /**
     * Throws if the id is missing from the row or does not name a TextView.
     */
    private static String text(android.view.View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void historyOpenedOfflineEndsItsRefresh() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // With no active network info, the ConnectivityManager shadow reports no network, and this
        // is set before the history screen is built.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Intent intent = new Intent(app, OfficeAccountHistoryMsgListActivity.class);
        intent.putExtra("id", "pn1");
        OfficeAccountHistoryMsgListActivity screen = Robolectric.buildActivity(OfficeAccountHistoryMsgListActivity.class, intent).setup().get();
        // One idle is enough here: the toast and the refresh state are checked right after it,
        // without polling.
        shadowOf(Looper.getMainLooper()).idle();
        com.handmark.pulltorefresh.library.PullToRefreshListView list = (com.handmark.pulltorefresh.library.PullToRefreshListView)
                screen.findViewById(com.velnevik.icolleague2.message.R.id.listView);
        assertEquals("请检查网络", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // a pull can start the next try
        assertTrue(!list.isRefreshing());
    }
}
