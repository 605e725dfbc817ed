package com.renrirex.commerceonline.gesturepwd.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.dbService.DBService;
import com.renrirex.commerceonline.gesturepwd.dataMgr.GesturePwdDBService;
import com.renrirex.commerceonline.gesturepwd.view.LockPatternUtils;
import com.renrirex.commerceonline.gesturepwd.view.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/** Unlock after returning from the background: five wrong patterns lock the pattern out. */
@RunWith(RobolectricTestRunner.class)
public class UnlockGesturePasswordActivityTest {

    private static void draw(LockPatternView view, int... cells) {
        view.layout(0, 0, 300, 300);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            view.onTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    (cells[i] % 3) * 100 + 50, (cells[i] / 3) * 100 + 50, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t + cells.length, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void fiveWrongPatternsLockTheViewOut() {
        Context app = RuntimeEnvironment.getApplication();
        ConstantData.loadSysConfig(app);
        DBService.checkTmsDB(app);
        Utils.saveUserId(app, "100001");
        GesturePwdDBService.updateGesturePwdInfo("100001", LockPatternUtils.patternToHash(Arrays.asList(
                LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(0, 1), LockPatternView.Cell.of(0, 2),
                LockPatternView.Cell.of(1, 2))));
        ActivityController<UnlockGesturePasswordActivity> screen = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup();
        UnlockGesturePasswordActivity unlock = screen.get();
        LockPatternView view = (LockPatternView) unlock.findViewById(R.id.gesturepwd_unlock_lockview);
        TextView head = (TextView) unlock.findViewById(R.id.gesturepwd_unlock_text);

        draw(view, 3, 4, 5, 8);
        assertEquals("密码错误，还可以再输入4次", head.getText().toString());
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            draw(view, 3, 4, 5, 8);
        }
        assertEquals("密码错误，还可以再输入0次", head.getText().toString());
        assertTrue(view.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse("locked out after five tries", view.isEnabled());
        assertTrue(head.getText().toString().endsWith("秒后重试"));
        screen.destroy();
    }
}
