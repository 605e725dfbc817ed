/*
 * Checks that the all-apps screen fills its list from the app store service behind the local test
 * server. Each test starts that server and logs the phone user in before it runs, and stops the
 * server afterwards. The test polls until the list has rows, then checks the row count and the app
 * names shown.
 */
package com.velnevik.icolleague2.cmp.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.ImTestSupport;
import com.velnevik.icolleague2.cmp.appstore.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * All apps: the list is loaded from the app store service and shows each light
 * app by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AllAppActivityTest {

    @Before
    public void up() throws Exception {
        // The server must be running and the user logged in before the activity is built, since
        // the screen loads its list as soon as it is set up.
        ImTestSupport.start();
        ImTestSupport.login("100001", "pass1234");
    }

    @After
    public void down() throws Exception {
        ImTestSupport.stop();
    }

    @Test
    public void appsAreListedByName() throws Exception {
        AllAppActivity activity = Robolectric.buildActivity(AllAppActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.all_app_listview);
        // Each poll runs the tasks queued on the main looper, so the load's callbacks can set the
        // adapter. The poll succeeds only once an adapter exists with at least one row.
        assertTrue("apps loaded", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        }));
        // The service is expected to offer exactly three apps.
        assertEquals(3, list.getAdapter().getCount());
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as the convert view inflates a new row for each position, so the name
            // read is the one the adapter binds for that item. The names are joined with commas,
            // and that string is the assertion message, so a failure shows every name.
            View row = list.getAdapter().getView(i, null, list);
            names.append(((TextView) row.findViewById(R.id.item_allapp_name)).getText()).append(',');
        }
        assertTrue(names.toString(), names.toString().contains("公告"));
        assertTrue(names.toString(), names.toString().contains("报价计算"));
    }
}
