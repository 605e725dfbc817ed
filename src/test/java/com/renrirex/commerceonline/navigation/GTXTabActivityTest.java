/*
 * Builds GTXTabActivity with the config, database and user id prepared. It then clicks tab_ywgj,
 * tab_zhq and tab_txl in turn and checks that the static TabHost moves from tab1 to tab2, tab3 and
 * tab4.
 */
package com.renrirex.commerceonline.navigation;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TabHost;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.dbService.DBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The oldest home shell opens with its tabs, and its tab buttons switch them. */
@RunWith(RobolectricTestRunner.class)
public class GTXTabActivityTest {

    @Test
    public void tabButtonsSwitchTheTabs() {
        Context app = RuntimeEnvironment.getApplication();
        ConstantData.loadSysConfig(app);
        DBService.checkTmsDB(app);
        Utils.saveUserId(app, "100001");

        ActivityController<GTXTabActivity> shell = Robolectric.buildActivity(GTXTabActivity.class).setup();
        // tabHost is a static field, so it is read only after setup() has filled it, and the shell
        // is destroyed at the end of the test.
        TabHost tabs = GTXTabActivity.tabHost;
        // tab1 is the selected tab when the shell opens, before any button has been clicked.
        assertEquals("tab1", tabs.getCurrentTabTag());

        shell.get().findViewById(R.id.tab_ywgj).performClick();
        assertEquals("tab2", tabs.getCurrentTabTag());

        shell.get().findViewById(R.id.tab_zhq).performClick();
        assertEquals("tab3", tabs.getCurrentTabTag());
        shell.get().findViewById(R.id.tab_txl).performClick();
        assertEquals("tab4", tabs.getCurrentTabTag());
        shell.destroy();
    }
}
