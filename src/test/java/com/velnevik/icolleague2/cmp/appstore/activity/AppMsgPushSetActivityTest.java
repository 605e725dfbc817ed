/*
 * Checks the per-app push settings screen: the followed apps come from the app store service
 * behind the local test server. Clicking the first row's switch must, once the service confirms,
 * leave that module marked as not receiving messages. A helper reads the receive flag, which may
 * be stored as "true" or "1".
 */
package com.velnevik.icolleague2.cmp.appstore.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.velnevik.icolleague2.cmp.ImTestSupport;
import com.velnevik.icolleague2.cmp.appstore.R;
import com.velnevik.icolleague2.utils.cmp.appstore.ModuleVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Per-app push switch: the followed apps are loaded from the app
 * store service (the app's start registers the app store controller); a row's switch turns the app's messages off once the service confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMsgPushSetActivityTest {

    @Before
    public void up() throws Exception {
        ImTestSupport.start();
        ImTestSupport.login("100001", "pass1234");
    }

    @After
    public void down() throws Exception {
        ImTestSupport.stop();
    }

    private static boolean receives(ModuleVo module) {
        // Both "true" and "1" mean receiving. Any other value, including null, counts as off,
        // because equals on a literal never throws.
        return "true".equals(module.getIsReceiveMsg()) || "1".equals(module.getIsReceiveMsg());
    }

    @Test
    public void switchTurnsTheAppsMessagesOff() throws Exception {
        AppMsgPushSetActivity activity = Robolectric.buildActivity(AppMsgPushSetActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        assertTrue("followed apps loaded", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                // Each poll runs the main looper so the service's answer can reach the adapter.
                // The check waits for at least one followed app.
                return list.getAdapter().getCount() > 0;
            }
        }));
        final ModuleVo first = (ModuleVo) list.getAdapter().getItem(0);
        // The switch is expected to start on, so the click below turns it off instead of on.
        assertTrue(receives(first));

        // A row inflated for position 0 carries the same click handling as the one on screen, so
        // clicking its toggle acts on the first module.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.setting_toggle).performClick();
        assertTrue("switched off", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                // The module is looked up by id instead of position because the list can be
                // reloaded after the change. If the module is absent the poll gives false and
                // keeps waiting.
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    ModuleVo m = (ModuleVo) list.getAdapter().getItem(i);
                    if (m.getId().equals(first.getId())) {
                        return !receives(m);
                    }
                }
                return false;
            }
        }));
    }
}
