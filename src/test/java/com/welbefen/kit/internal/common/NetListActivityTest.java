/*
 * Signs alice in and switches NetListActivity between its two tabs, checking the row count the
 * server's answer produces on each.
 */
package com.welbefen.kit.internal.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The network list shows the user's own network first; its second tab asks the server for the external ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetListActivityTest {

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
    public void listsOwnThenExternalNetworks() throws Exception {
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);

        final NetListActivity activity = Robolectric.buildActivity(NetListActivity.class,
                new Intent(app, NetListActivity.class)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        // The adapter is only set after the first load, so this first wait checks it for null;
        // later waits can rely on it.
        KitTestAccess.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // alice's own network is the single row on the first tab, under the title asserted here.
        assertEquals("本单位", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.kit_title))
                .getText().toString());

        // The middle tab asks the server for external networks; alice has none, so the list
        // empties.
        activity.findViewById(R.id.middle_switch_label).performClick();
        KitTestAccess.await(() -> list.getAdapter().getCount() == 0);
        // Going back to the first tab brings back the single own-network row.
        activity.findViewById(R.id.first_switch_label).performClick();
        KitTestAccess.await(() -> list.getAdapter().getCount() == 1);
    }
}
