package com.velnevik.icolleague2.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.velnevik.icolleague2.fragment.BusinessToolsFragment;
import com.velnevik.icolleague2.fragment.IndexFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Home: the main screen opens on the home tab, and the tab bar switches pages. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    @Test
    public void homeTabFirstThenTabBarSwitchesPages() {
        Context app = RuntimeEnvironment.getApplication();
        ConstantData.loadSysConfig(app);
        Utils.saveUserId(app, "100001");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment home = main.getSupportFragmentManager().findFragmentByTag("tab_index");
        assertTrue(home instanceof IndexFragment);
        assertNotNull(main.findViewById(R.id.gv_shouye));

        main.findViewById(R.id.rb_tab_business).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment tools = main.getSupportFragmentManager().findFragmentByTag("tab_business");
        assertTrue(tools instanceof BusinessToolsFragment);
        assertFalse(tools.isHidden());
        assertTrue(home.isHidden());
        screen.destroy();
    }
}
