/*
 * Drives the settings screens through clicks. The notification switch is read back with
 * SysSetTimeSet_Processing.getXTTZFlg before and after two taps. The gesture row must start
 * CreateGesturePasswordActivity. The do-not-disturb row's started intent is fed into SetMDRTimeAct
 * to check which items its wheels open at.
 */
package com.renrirex.commerceonline.xtsz.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.gesturepwd.act.CreateGesturePasswordActivity;
import com.renrirex.commerceonline.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** System settings: the notification switch flips the kept setting; the gesture row resets the gesture. */
@RunWith(RobolectricTestRunner.class)
public class SystemSetActivityTest {

    @Test
    public void switchFlipsTheKeptSettingAndGestureRowOpensCreation() {
        SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        // The starting value is read rather than assumed, so the test holds whatever was kept; one
        // tap must invert it and a second must restore it.
        boolean before = SysSetTimeSet_Processing.getXTTZFlg(settings);

        settings.findViewById(R.id.rb_xttz).performClick();
        assertEquals(!before, SysSetTimeSet_Processing.getXTTZFlg(settings));
        settings.findViewById(R.id.rb_xttz).performClick();
        assertEquals(before, SysSetTimeSet_Processing.getXTTZFlg(settings));

        settings.findViewById(R.id.ll_ssmm).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so it is read once right
        // after the click.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(CreateGesturePasswordActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void doNotDisturbPickerOpensAtTheKeptTimes() {
        SystemSettings_background_synchronization sync =
                Robolectric.buildActivity(SystemSettings_background_synchronization.class).setup().get();
        sync.findViewById(R.id.ll_mdrms).performClick();
        // The intent the sync screen started is passed unchanged, so any extras it carries reach
        // the picker as in the app.
        SetMDRTimeAct picker = Robolectric.buildActivity(SetMDRTimeAct.class, shadowOf(sync).getNextStartedActivity()).setup().get();
        // The two time wheels must open at items 21 and 7, the kept times the screen reads at
        // start.
        assertEquals(21, ((WheelView) picker.findViewById(R.id.wv_time2)).getCurrentItem());
        assertEquals(7, ((WheelView) picker.findViewById(R.id.wv_time3)).getCurrentItem());
    }
}
