/*
 * Drives a platform page's JavaScript bridge without loading a page: the activity is built, its
 * inner AndroidInterface gets an init JSON string, and the main looper is drained. The test then
 * reads the top title and the right button's visibility and text. Tapping that button must make
 * the page's WebView load a javascript: call built from the JSON.
 */
package com.renrirex.commerceonline.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.customerInfo.activity.VipElectricActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A platform page sets its nav bar through the JS bridge's init: title and a right button that calls the page back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExitApplication.class)
public class PageNavBarTest {

    @Test
    public void pageInitSetsTheTitleAndAButtonThatCallsThePage() {
        VipElectricActivity page = Robolectric.buildActivity(VipElectricActivity.class).setup().get();
        // The other field holds a second JSON object as an escaped string; its jsMethod value,
        // filter, is what the tap later turns into javascript:filter().
        page.new AndroidInterface().init("{\"title\":\"家电行业\",\"isShowRightBtn\":\"true\",\"btnType\":\"string\","
                + "\"btnName\":\"筛选\",\"other\":\"{\\\"jsMethod\\\":\\\"filter\\\"}\"}");
        // Idling runs anything init posted to the main thread, so the views below show the state
        // after init.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("家电行业", ((TextView) page.findViewById(R.id.text_topTitle)).getText().toString());
        TextView right = page.findViewById(R.id.btn_right);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("筛选", right.getText().toString());
        // The tap's effect is read from the WebView's shadow, which records the last URL passed to
        // it.
        right.performClick();
        WebView web = page.findViewById(com.velnevik.email.R.id.webview);
        assertEquals("javascript:filter()", shadowOf(web).getLastLoadedUrl());
    }
}
