/*
 * Runs the name-search screen against a fresh KitTestAccess: bob and carol are signed in on the
 * server side, and the app signs in as alice. The first test types a partial name and clicks the
 * title button, which must give a single hit. Tapping that hit must start the detail screen with
 * the hit's id, and input holding a quote and dashes must be refused with a toast. The second test
 * checks that a new search empties the list at once. Each test builds its harness in setUp and
 * stops it in tearDown.
 */
package com.welbefen.kit.internal.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Finding colleagues by name on the kit's server; a found one opens their detail. Illegal input is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactQueryByNameActivityTest {

    /**
     * Built in setUp and stopped in tearDown; signIn, userId and call go through it.
     */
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
    public void findsColleaguesByNameAndOpensTheirDetail() throws Exception {
        // signIn returns a token, and userId maps it to bob's id, which both the found row and the
        // detail intent must carry.
        final int bobId = kit.userId(kit.signIn("bob"));
        kit.signIn("carol");
        // The app signs in through its own account service, so the search runs as alice. That
        // sign-in finishes asynchronously, so the test waits for the account manager to hold a
        // user before it opens the screen.
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        ContactQueryByNameActivity activity = Robolectric.buildActivity(ContactQueryByNameActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.searchName)).setText("bo");
        activity.findViewById(R.id.title_right_button).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.contact_list);
        // Results arrive asynchronously. "bo" matches bob but not carol, so the wait is for
        // exactly one row.
        KitTestAccess.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        ContactPeople found = (ContactPeople) list.getAdapter().getItem(0);
        assertEquals(bobId, found.getPerson_id());

        // Going through performItemClick at position 0 runs the list's item click listener, which
        // must start the detail screen.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default makes a missing extra fail the assertion instead of matching an id.
        assertEquals(bobId, next.getIntExtra("person_id", -1));

        ((EditText) activity.findViewById(R.id.searchName)).setText("bob'; --");
        activity.findViewById(R.id.title_right_button).performClick();
        // There is no wait here, so the refusal toast must already be shown when the click
        // returns.
        assertEquals("请输入要查询的姓名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewSearchClearsTheShownRows() throws Exception {
        kit.signIn("bob");
        kit.signIn("carol");
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        ContactQueryByNameActivity activity = Robolectric.buildActivity(ContactQueryByNameActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.searchName)).setText("bo");
        activity.findViewById(R.id.title_right_button).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.contact_list);
        KitTestAccess.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        ((EditText) activity.findViewById(R.id.searchName)).setText("carol");
        activity.findViewById(R.id.title_right_button).performClick();
        // Read straight after the click with no wait: the earlier single row must be gone before
        // any result for carol can arrive.
        assertEquals(0, list.getCount());
    }
}
