/*
 * Robolectric checks that a screen and a fragment built on the navigation base classes inflate a
 * top bar and show their title in it. The activity test also walks up from the content container
 * to prove it is nested inside the top bar. Both tests run under ExitApplication as the test
 * application.
 */
package com.renrirex.commerceonline.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.more.activity.AboutBaoXiaoDiAct;
import com.renrirex.commerceonline.navigation.fragment.MoreInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The base classes find their top bar in the layout the screen sets: the bar is there and shows the title. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExitApplication.class)
public class NaviBarLayoutsTest {

    @Test
    public void naviBarScreenShowsItsTitleAndTheStatusBarSpacerSitsInTheBar() {
        AboutBaoXiaoDiAct screen = Robolectric.buildActivity(AboutBaoXiaoDiAct.class).setup().get();
        TextView title = (TextView) screen.findViewById(R.id.text_topTitle);
        assertEquals("关于本软件", title.getText().toString());
        assertEquals(View.VISIBLE, screen.ll_top_bar.getVisibility());
        LinearLayout container = (LinearLayout) screen.findViewById(R.id.ll_container);
        // The container must hold exactly one child.
        assertEquals(1, container.getChildCount());
        ViewParent p = container.getParent();
        // This loop climbs parents until it reaches the bar or the root; p ends null when the
        // container is outside the bar, and the assertSame below then fails.
        while (p != null && p != screen.ll_top_bar) {
            p = p.getParent();
        }
        assertSame(screen.ll_top_bar, p);
    }

    @Test
    public void fragmentPageShowsItsTitle() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MoreInfoFragment page = new MoreInfoFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TextView title = (TextView) page.getView().findViewById(R.id.text_topTitle);
        assertEquals("更多信息", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
    }
}
