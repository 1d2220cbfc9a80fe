/*
 * Tests of the setpoint editors opened from the toolbar's four-row setpoints list: rows 0 to 2
 * open ManOverSetpointActivity for the manual, automatic and override setpoints, and row 3 opens
 * TimerActivity. A touch on the dial or chart changes the value shown, and only confirm hands it
 * back as a result. AppRule.returnResult feeds that result to MainActivity, where it is held as a
 * modified value, apart from the actual one. Back returns the same way but is expected to leave
 * nothing modified.
 */
package com.velvolin.boilerplus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.github.mikephil.charting.charts.BarChart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SetpointsTest {
    @Rule
    public AppRule app = new AppRule();

    /** The setpoints list from the toolbar, its row picked; returns the screen it opened. */
    private <T extends android.app.Activity> T openSetpoints(MainActivity main, int row, Class<T> type) {
        shadowOf(main).clickMenuItem(R.id.action_setpoints);
        assertEquals(4, AppRule.pick(main, row).getListView().getAdapter().getCount());
        return AppRule.startedForResult(main, type);
    }

    /**
     * A down and an up at the same point with no move between act as a tap at (x, y) in the view's
     * own coordinates.
     */
    private static void touch(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void manualSetpointIsAPendingEditOnConfirmAndNothingOnBack() {
        MainActivity main = app.login(AppRule.ID);
        ManOverSetpointActivity dial = openSetpoints(main, 0, ManOverSetpointActivity.class);
        View fixed = dial.findViewById(R.id.ivManSetpointFixed);
        // The dial's top centre is expected to read 17.5 °C.
        touch(fixed, fixed.getWidth() / 2f, 5);
        assertEquals("17.5 °C", AppRule.text(dial, R.id.tvSetpoint));
        // Back still delivers a result to MainActivity, but the manual setpoint must stay
        // unmodified.
        AppRule.clickBack(dial);
        AppRule.returnResult(main, dial);
        assertFalse(MainActivity.ManSetpoint.isValueModified());

        dial = openSetpoints(main, 0, ManOverSetpointActivity.class);
        // The dial is a new activity, so its view is looked up again before the touch.
        touch(fixed = dial.findViewById(R.id.ivManSetpointFixed), fixed.getWidth() / 2f, 5);
        shadowOf(dial).clickMenuItem(R.id.action_confirm);
        AppRule.returnResult(main, dial);
        assertEquals(175, MainActivity.ManSetpoint.getModifiedValue());
        AppRule.seconds(1);
        // A confirmed edit is expected to enable the update button within a second.
        assertTrue(main.findViewById(R.id.ivUpdate).isEnabled());
    }

    @Test
    public void aDialLaidOutShorterThanWideTakesTheAngleFromItsOwnCentre() {
        // The dial is built directly with request 5, not from the list, so its layout can be
        // changed between create and start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManOverSetpointActivity.class).putExtra("request", 5);
        ActivityController<ManOverSetpointActivity> controller = Robolectric.buildActivity(ManOverSetpointActivity.class, intent).create();
        View fixed = controller.get().findViewById(R.id.ivManSetpointFixed);
        // Halving the height before the first layout makes the view shorter than wide; a touch at
        // the right edge, mid-height, must still be measured from the view's centre and give 25.0
        // °C.
        fixed.getLayoutParams().height /= 2;
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        touch(fixed, fixed.getWidth() - 5, fixed.getHeight() / 2f);
        assertEquals("25.0 °C", AppRule.text(controller.get(), R.id.tvSetpoint));
    }

    @Test
    public void autoSetpointsKeepTheirOrder() {
        MainActivity main = app.login(AppRule.ID);
        ManOverSetpointActivity dial = openSetpoints(main, 1, ManOverSetpointActivity.class);
        View fixed = dial.findViewById(R.id.ivManSetpointFixed);
        // In the automatic editor a right-edge touch is expected to show 16.0 °C; a top-centre
        // touch then sets T0 to 17,5 °C.
        touch(fixed, fixed.getWidth() - 5, fixed.getHeight() / 2f);
        assertEquals("16.0 °C", AppRule.text(dial, R.id.tvSetpoint));
        touch(fixed, fixed.getWidth() / 2f, 5);
        assertEquals("T0 =  17,5 °C", AppRule.text(dial, R.id.tvT0));
        shadowOf(dial).clickMenuItem(R.id.action_confirm);
        AppRule.returnResult(main, dial);
        // After confirm T0 is 175 and T1 is 180, so T1 still lies above T0.
        assertEquals(175, MainActivity.T0Setpoint.getModifiedValue());
        assertEquals(180, MainActivity.T1Setpoint.getModifiedValue());
    }

    @Test
    public void overrideSetpointAndDurationAreConfirmedTogether() {
        MainActivity main = app.login(AppRule.ID);
        ManOverSetpointActivity dial = openSetpoints(main, 2, ManOverSetpointActivity.class);
        View fixed = dial.findViewById(R.id.ivManSetpointFixed);
        // A touch at the left edge, mid-height, sets the override setpoint, expected as 100; the
        // seek bar's progress is the duration in hours, 24 shown as 24 h.
        touch(fixed, 5, fixed.getHeight() / 2f);
        ((SeekBar) dial.findViewById(R.id.sbDuration)).setProgress(24);
        assertEquals("24 h", AppRule.text(dial, R.id.tvDuration));
        // One confirm returns setpoint and duration in the same result.
        shadowOf(dial).clickMenuItem(R.id.action_confirm);
        AppRule.returnResult(main, dial);
        assertEquals(100, MainActivity.OvertimeSetpoint.getModifiedValue());
        assertEquals(24, MainActivity.OvertimeDuration.getModifiedValue());
    }

    @Test
    public void weeklyTimerEditsLandInTheModifiedProgramOnConfirmOnly() {
        // Weekday 1 is Monday in the Sunday = 0 numbering; slot 10 starts at level 1.
        app.device.weekProgram[1][10] = 1;
        MainActivity main = app.login(AppRule.ID);
        TimerActivity timer = openSetpoints(main, 3, TimerActivity.class);
        assertEquals("Sunday", AppRule.text(timer, R.id.tvSlave));
        shadowOf(timer).clickMenuItem(R.id.action_next);
        assertEquals("Monday", AppRule.text(timer, R.id.tvSlave));

        BarChart chart = timer.findViewById(R.id.barchart);
        // Left padding plus 10.5 slot widths lands mid-slot 10, which opens a popup list of
        // levels; its row 3 sets that slot to level 3.
        touch(chart, chart.getPaddingLeft() + 10.5f * chart.getSlotWidth(), chart.getHeight() / 2f);
        ListView levels = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup list has no child views until populated, so getChildAt(3) needs this step.
        shadowOf(levels).populateItems();
        levels.performItemClick(levels.getChildAt(3), 3, 3);
        // Copy on Monday, next to Tuesday, paste: day 2 becomes a copy of day 1.
        shadowOf(timer).clickMenuItem(R.id.action_copy);
        shadowOf(timer).clickMenuItem(R.id.action_next);
        shadowOf(timer).clickMenuItem(R.id.action_paste);
        // After zoom the chart is expected to show 48 slots on its x axis.
        shadowOf(timer).clickMenuItem(R.id.action_zoom);
        assertEquals(48f, chart.getVisibleXRange(), 0);
        shadowOf(timer).clickMenuItem(R.id.action_confirm);
        AppRule.returnResult(main, timer);

        // The edit lands only in WeekProgramModified; WeekProgramActual keeps the device's level
        // 1.
        assertEquals(3, MainActivity.WeekProgramModified[1][10]);
        assertArrayEquals(MainActivity.WeekProgramModified[1], MainActivity.WeekProgramModified[2]);
        assertEquals(1, MainActivity.WeekProgramActual[1][10]);

        timer = openSetpoints(main, 3, TimerActivity.class);
        // A paste followed by back must leave the confirmed program unchanged, slot 10 still at 3.
        shadowOf(timer).clickMenuItem(R.id.action_paste);
        AppRule.clickBack(timer);
        AppRule.returnResult(main, timer);
        assertEquals(3, MainActivity.WeekProgramModified[1][10]);
    }
}
