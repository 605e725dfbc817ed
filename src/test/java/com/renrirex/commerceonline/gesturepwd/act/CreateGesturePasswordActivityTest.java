/*
 * Robolectric tests of creating a gesture password, plus the intro screen that leads to it. Before
 * each test a new commerce server is started, the app config and database are prepared, and user
 * 100001 is stored. Each test builds the screen and feeds it finger strokes through draw. It then
 * checks what was kept: the local pattern through LockPatternUtils, the hash on the server, and
 * the next activity the screen started.
 */
package com.renrirex.commerceonline.gesturepwd.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.dbService.DBService;
import com.renrirex.commerceonline.gesturepwd.view.LockPatternUtils;
import com.renrirex.commerceonline.gesturepwd.view.LockPatternView;
import com.velnevik.icolleague2.common.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import server.commerce.CommerceServer;

/** Gesture password: drawing a pattern twice keeps it for the user and on the server. */
@RunWith(RobolectricTestRunner.class)
public class CreateGesturePasswordActivityTest {

    /**
     * Side of the square the pattern view is laid out in. Each of the 3x3 cells is 100 px wide, so
     * draw aims at centres 50, 150 and 250.
     */
    private static final int SIZE = 300;

    @Before
    public void setUp() throws Exception {
        // Stop before start, so each test begins with a newly started server and the store state
        // of an earlier test is not carried over.
        CommerceServer.stop();
        CommerceServer.start(8080);
        ConstantData.loadSysConfig(RuntimeEnvironment.getApplication());
        DBService.checkTmsDB(RuntimeEnvironment.getApplication());
        // The same id is used later to look the user up in the server store.
        Utils.saveUserId(RuntimeEnvironment.getApplication(), "100001");
    }

    @After
    public void tearDown() {
        CommerceServer.stop();
    }

    /** Drags a finger over the cells (row*3+column) of a 300x300 pattern view. */
    private static void draw(LockPatternView view, int... cells) {
        // Measuring and laying out give the view fixed 300x300 bounds. The touch coordinates below
        // are computed against these bounds; without them the view would have no size for the
        // touches to land on.
        view.measure(SIZE, SIZE);
        view.layout(0, 0, SIZE, SIZE);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Example: cell 5 gives column 5 % 3 = 2 and row 5 / 3 = 1, so x = 250 and y = 150.
            float x = (cells[i] % 3) * 100 + 50;
            float y = (cells[i] / 3) * 100 + 50;
            // DOWN on the first cell and MOVE on the rest make one continuous stroke. All events
            // share down time t, and their event times rise by 1 ms.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.onTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
        }
        // UP ends the stroke, and only its timing matters here.
        view.onTouchEvent(MotionEvent.obtain(t, t + cells.length, MotionEvent.ACTION_UP, 0, 0, 0));
        // Advancing the main looper 1.5 s runs whatever the screen posted with a delay after the
        // stroke, so the next draw starts from that state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /**
     * Builds the Cell list from the same row*3+column numbering as draw. For example, 5 becomes
     * Cell.of(5 / 3, 5 % 3) = Cell.of(1, 2).
     */
    private static List<LockPatternView.Cell> cells(int... idx) {
        LockPatternView.Cell[] c = new LockPatternView.Cell[idx.length];
        for (int i = 0; i < idx.length; i++) {
            c[i] = LockPatternView.Cell.of(idx[i] / 3, idx[i] % 3);
        }
        return Arrays.asList(c);
    }

    @Test
    public void patternDrawnTwiceIsSavedAndHomeOpens() throws Exception {
        // setup() takes the activity through create, start and resume, so its layout and lock view
        // exist.
        CreateGesturePasswordActivity activity = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
        LockPatternView view = (LockPatternView) activity.findViewById(R.id.gesturepwd_create_lockview);

        // The same five-cell stroke is drawn twice, as the first entry and then its repeat.
        draw(view, 0, 1, 2, 5, 8);
        draw(view, 0, 1, 2, 5, 8);

        Intent next = null;
        // Polls up to 200 times, each time sleeping 50 ms and advancing the main looper 100 ms,
        // until the screen has started an activity.
        for (int i = 0; i < 200 && next == null; i++) {
            try {
                Thread.sleep(50); // network answers come on worker threads
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("home opens after saving", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        LockPatternUtils utils = ExitApplication.getInstance(activity).getLockPatternUtils();
        assertTrue(utils.checkPattern(cells(0, 1, 2, 5, 8)));
        // A four-cell prefix of the saved pattern must fail, so the check compares the whole
        // stroke.
        assertFalse(utils.checkPattern(cells(0, 1, 2, 5)));
        // The server must hold exactly the hash patternToHash gives for the drawn cells.
        assertEquals(LockPatternUtils.patternToHash(cells(0, 1, 2, 5, 8)),
                CommerceServer.store().user("100001").get("gesturePassword").getAsString());
    }

    @Test
    public void shortOrDifferentSecondPatternIsNotSaved() {
        CreateGesturePasswordActivity activity = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
        LockPatternView view = (LockPatternView) activity.findViewById(R.id.gesturepwd_create_lockview);

        // Three strokes: three cells, then four, then a different four. No two strokes match, so
        // whichever is taken as the first entry, nothing may be saved.
        draw(view, 0, 1, 2);
        draw(view, 0, 1, 2, 5);
        draw(view, 3, 4, 5, 8);

        assertFalse(ExitApplication.getInstance(activity).getLockPatternUtils().savedPatternExists());
        // The screen stays open, because nothing was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void introScreenLeadsToTheCreationScreen() {
        GuideGesturePasswordActivity guide = Robolectric.buildActivity(GuideGesturePasswordActivity.class).setup().get();
        // The guide button must start the creation screen and finish the guide itself.
        guide.findViewById(R.id.gesturepwd_guide_btn).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(CreateGesturePasswordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
