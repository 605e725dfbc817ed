/*
 * Starts screens that the rest of the app does not navigate to and checks that they still render.
 * The first test opens IndexAct against a local CommerceServer and waits for the user name and for
 * the tv_ywqr_count value loaded from the server. The second hosts each listed fragment class,
 * found by name, in a bare Activity. It collects every failure and asserts once at the end.
 */
package com.renrirex.commerceonline.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.dbService.DBService;
import com.renrirex.commerceonline.navigation.activity.IndexAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The older home page and the bottom-tab shell's pages, which nothing starts, still open with their layouts when started. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeShellsTest {

    @Test
    public void olderHomePageOpensWithTheUserAndTheConfirmationCount() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConstantData.loadSysConfig(app);
        DBService.checkTmsDB(app);
        Utils.saveUserId(app, "100001");
        Utils.saveUserName(app, "张伟");
        Utils.saveSeg_no("00101"); // the user's unit, as the login's user info keeps it

        // The server is started inside this test and stopped in the finally block, so port 8080 is
        // released even when an assertion fails.
        server.commerce.CommerceServer.stop();
        server.commerce.CommerceServer.start(8080);
        try {
            ActivityController<IndexAct> index = Robolectric.buildActivity(IndexAct.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("张伟", ((TextView) index.get().findViewById(R.id.tv_username)).getText().toString());
            // the business-confirmation count comes from the server (a string in the count table)
            TextView count = (TextView) index.get().findViewById(R.id.tv_ywqr_count);
            // Polls until the count text is non-empty, for at most 200 rounds of 50 ms. idle()
            // runs only the tasks already due, unlike the idleFor calls in the other tests.
            for (int i = 0; i < 200 && count.getText().length() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("3", count.getText().toString());
            index.destroy();
        } finally {
            server.commerce.CommerceServer.stop();
        }
    }

    @Test
    public void pagesOfTheBottomTabShellOpenWithTheirLayouts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConstantData.loadSysConfig(app);
        DBService.checkTmsDB(app);
        Utils.saveUserId(app, "100001");
        String[] pages = {"HomePageFragment", "CustomerFragment", "ContractQueryFragment", "MyInfoFragment",
                "WisdomCircleFragment", "GTX_BusinessToolsFragment"};
        java.util.List<String> broken = new java.util.ArrayList<String>();
        for (String name : pages) {
            try {
                android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
                // Class.forName with newInstance needs each fragment to have a public no-argument
                // constructor. A missing class or a failing constructor is recorded by the catch
                // below.
                android.app.Fragment page = (android.app.Fragment) Class.forName(
                        "com.renrirex.commerceonline.navigation.fragment." + name).newInstance();
                // commitNow adds the fragment synchronously, so its view, if it has one, exists by
                // the check that follows.
                host.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
                shadowOf(Looper.getMainLooper()).idle();
                if (page.getView() == null) {
                    broken.add(name + ": no layout");
                }
            } catch (Throwable e) {
                // Catching Throwable records errors as well as exceptions for one page, and the
                // loop goes on with the remaining pages.
                broken.add(name + ": " + e);
            }
        }
        // The list's text becomes the failure message, so a failure names every broken page at
        // once.
        org.junit.Assert.assertTrue(broken.toString(), broken.isEmpty());
    }
}
