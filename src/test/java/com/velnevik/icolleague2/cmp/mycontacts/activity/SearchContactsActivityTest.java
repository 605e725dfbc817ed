/*
 * Tests the contacts search screen against the test server, logged in as 100001. The colleague's
 * name is read from the server's own user record and typed into the search field. The result list
 * is then polled through the main looper until a SearchBean for 100002 appears. The last test adds
 * its own NetWorkObserver callback for both search request classes. It can then wait until both
 * answers have reached the screen before it clears the field and checks the list.
 */
package com.velnevik.icolleague2.cmp.mycontacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.velnevik.icolleague2.cmp.ImTestSupport;
import com.velnevik.icolleague2.cmp.mycontacts.R;
import com.velnevik.icolleague2.cmp.mycontacts.bean.SearchBean;
import com.velnevik.icolleague2.cmp.mycontacts.service.request.SearchAllContactsRequst;
import com.velnevik.icolleague2.cmp.mycontacts.service.request.SearchContactsRequst;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import server.im.ImServer;

/**
 * Contacts search: a typed name finds the colleague in the company
 * directory; tapping the result opens the contact's card.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchContactsActivityTest {

    @Before
    public void up() throws Exception {
        ImTestSupport.start();
        ImTestSupport.login("100001", "pass1234");
    }

    @After
    public void down() throws Exception {
        ImTestSupport.stop();
    }

    @Test
    public void foundColleagueOpensTheCard() throws Exception {
        // The name is read from the server's data rather than written into the test, so the search
        // matches whatever that record holds.
        String name = ImServer.commerce().user("100002").get("name").getAsString();
        // as ContactFragment's search field
        final SearchContactsActivity activity = Robolectric.buildActivity(SearchContactsActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_et)).setText(name);
        final ListView list = (ListView) activity.findViewById(R.id.contact_listview);
        // A one-element array, because the lambda has to set it. It stays −1 until a matching row
        // is found.
        final int[] row = {-1};
        assertTrue("colleague found", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // The null check on the adapter is repeated each pass, because the adapter may not be
            // set yet while the answer is still on its way.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                // Items that are not a SearchBean are skipped. The first SearchBean whose userId
                // is 100002 gives the row index.
                if (item instanceof SearchBean && "100002".equals(((SearchBean) item).userId)) {
                    row[0] = i;
                    return true;
                }
            }
            return false;
        }));
        // The found index is passed as both the position and the id of the click.
        list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0], row[0]);
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsDetailActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("100002", card.getStringExtra("userid"));
    }

    /** The field cleared after a typed name was found: the list empties. */
    @Test
    public void clearedFieldEmptiesTheList() throws Exception {
        String name = ImServer.commerce().user("100002").get("name").getAsString();
        final SearchContactsActivity activity = Robolectric.buildActivity(SearchContactsActivity.class).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.search_et);
        input.setText(name);
        final ListView list = (ListView) activity.findViewById(R.id.contact_listview);
        assertTrue("colleague found", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return list.getAdapter() != null && list.getAdapter().getCount() > 0;
        }));
        input.setText("");
        // Checked right after setText with no looper idle, so clearing the field must empty the
        // list as part of the text change itself.
        assertEquals(0, list.getAdapter().getCount());
    }

    /** The field cleared while the directory search for a typed name is under way: its answer shows nothing. */
    @Test
    public void answerForANameClearedMeanwhileIsNotShown() throws Exception {
        String name = ImServer.commerce().user("100002").get("name").getAsString();
        final SearchContactsActivity activity = Robolectric.buildActivity(SearchContactsActivity.class).setup().get();
        // One latch per search request. The callback picks a latch by the tag of the answered
        // request.
        final CountDownLatch common = new CountDownLatch(1);
        final CountDownLatch directory = new CountDownLatch(1);
        // told after the screen, so each latch opens once the screen's answer is on its looper
        NetWorkCallback answered = new NetWorkCallback() {
            @Override
            public void success(String result, Response response, Object... params) {
                ("SearchContactsRequst".equals(response.request().tag()) ? common : directory).countDown();
            }

            @Override
            public void fail(int code, String message, Object... params) {
            }
        };
        NetWorkObserver.getInstance().addObserver(answered, SearchContactsRequst.class);
        NetWorkObserver.getInstance().addObserver(answered, SearchAllContactsRequst.class);
        EditText input = (EditText) activity.findViewById(R.id.search_et);
        input.setText(name);
        // The order matters. First wait for the common answer, then idle so the screen handles it,
        // then wait for the directory answer, and only then clear the field.
        assertTrue(common.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(directory.await(10, TimeUnit.SECONDS));
        input.setText("");
        // Idles after clearing, so any answer still queued on the looper is handled while the
        // field is empty.
        shadowOf(Looper.getMainLooper()).idle();
        // The same callback is removed from both request classes, so it does not stay registered
        // with the singleton observer after this test.
        NetWorkObserver.getInstance().removeObserver(answered, SearchContactsRequst.class);
        NetWorkObserver.getInstance().removeObserver(answered, SearchAllContactsRequst.class);
        ListView list = (ListView) activity.findViewById(R.id.contact_listview);
        // A list with no adapter passes too; the only requirement is that no rows show.
        assertTrue(list.getAdapter() == null || list.getAdapter().getCount() == 0);
    }
}
