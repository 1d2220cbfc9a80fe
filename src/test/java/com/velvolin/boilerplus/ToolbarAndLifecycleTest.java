/*
 * Tests of the toolbar screens, the slaves page, and MainActivity's response to screen, process
 * and lifecycle events, each after a login against AppRule's device. Device values set before
 * login appear in the slaves-settings dialog and the slaves list; changes after login need
 * writeRecord and a wait. The lifecycle tests send broadcasts or change the reported process
 * importance, then read MainActivity.FtpAction, expecting 6 while reads are paused and 0 once they
 * run again. The last test calls Utils.checkTime directly under shifted default time zones and
 * restores the zone afterwards.
 */
package com.velvolin.boilerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import devicestub.DeviceStandIn;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ToolbarAndLifecycleTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void slavesSettingsShowTheFourValuesAndOkCloses() {
        // calcPower and maxPower show as whole degrees, 60 °C and 80 °C; with status 0x08 the
        // slave-on-fault row is expected to read yes, and anomaly code 7 shows as 7.
        app.device.calcPower = 60;
        app.device.maxPower = 80;
        app.device.status = 0x08;
        app.device.anomalyCode = 7;
        MainActivity main = app.login(AppRule.ID);
        shadowOf(main).clickMenuItem(R.id.action_slaves);
        // The dialog is added by a fragment transaction, so the looper must run before the tag
        // lookup can find it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_slaves_settings");
        View view = dialog.getView();
        assertEquals("60 °C", AppRule.text(view, R.id.tvPowerSetpointCalcValue));
        assertEquals("80 °C", AppRule.text(view, R.id.tvMaxPowerSetpointValue));
        assertEquals("yes", AppRule.text(view, R.id.tvNumSlaveOnFaultValue));
        assertEquals("7", AppRule.text(view, R.id.tvAnomalyCodeValue));
        view.findViewById(R.id.bDialogOK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("fragment_slaves_settings"));
        // The dialog only shows values: closing it leaves the max power setpoint unmodified.
        assertFalse(MainActivity.MaxPowerSetpoint.isValueModified());
    }

    @Test
    public void helpListsItsRowsAndTheBackArrowClosesIt() {
        MainActivity main = app.login(AppRule.ID);
        shadowOf(main).clickMenuItem(R.id.action_help);
        Intent started = shadowOf(main).getNextStartedActivity();
        // The help screen is built from the intent MainActivity started and set up by hand.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, started).setup().get();
        RecyclerView rows = help.findViewById(R.id.rvHelp);
        assertEquals(24, rows.getAdapter().getItemCount());
        // A RecyclerView creates its row views only on layout, so it is measured and laid out
        // before getChildAt.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertEquals("Off", AppRule.text(rows.getChildAt(0), R.id.tvIconTitle));
        AppRule.clickBack(help);
        assertTrue(help.isFinishing());
    }

    @Test
    public void theSlavesPageListsTheConnectedSlaves() {
        // Slave 2 is expected to show PWR = ERROR, LC1 = CLOSED and Error 12; slave 1, whose last
        // value is 0, shows OK.
        app.device.slaves.add(new DeviceStandIn.Slave(1, 75, 40, 0, 0));
        app.device.slaves.add(new DeviceStandIn.Slave(2, 255, 30, 110, 12));
        MainActivity main = app.login(AppRule.ID);
        RecyclerView rows = main.findViewById(R.id.my_recycler_view);
        assertEquals(View.VISIBLE, rows.getVisibility());
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertEquals(2, rows.getChildCount());
        assertEquals("Slave 2", AppRule.text(rows.getChildAt(1), R.id.tvSlaveNumber));
        assertEquals("PWR = ERROR", AppRule.text(rows.getChildAt(1), R.id.tvSlavePower));
        assertEquals("LC1 = CLOSED", AppRule.text(rows.getChildAt(1), R.id.tvSlaveLc1));
        assertEquals("Error 12", AppRule.text(rows.getChildAt(1), R.id.tvSlaveError));
        assertEquals("OK", AppRule.text(rows.getChildAt(0), R.id.tvSlaveError));

        // With no slaves in the next record, the list turns INVISIBLE rather than GONE and the
        // no-slaves text appears.
        app.device.slaves.clear();
        app.device.writeRecord();
        AppRule.seconds(10);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNoSlaves).getVisibility());
        assertEquals(View.INVISIBLE, rows.getVisibility());
    }

    @Test
    public void screenOffOrBackgroundPausesAndUnlockResumes() {
        app.device.roomTemperature = 215;
        app.login(AppRule.ID);
        Context context = RuntimeEnvironment.getApplication();
        app.device.roomTemperature = 230;
        app.device.writeRecord();

        // Screen off pauses reads. Screen on alone is expected not to resume them, so 215 stays;
        // only the unlock broadcast brings in the 230 written earlier.
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppRule.seconds(10);
        assertEquals(6, MainActivity.FtpAction.getActualValue());
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        AppRule.seconds(10);
        assertEquals(215, MainActivity.RoomTemperature.getActualValue());
        context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        AppRule.seconds(10);
        assertEquals(230, MainActivity.RoomTemperature.getActualValue());

        // A process entry for this app with importance CACHED makes it look backgrounded; changing
        // that same object to FOREGROUND resumes reads.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), Process.myPid(), null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(background));
        AppRule.seconds(1);
        assertEquals(6, MainActivity.FtpAction.getActualValue());
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        AppRule.seconds(1);
        assertEquals(0, MainActivity.FtpAction.getActualValue());
    }

    @Test
    public void aRecreatedHomeLeavesNoTimerOfItsOldViewRunning() {
        // DAY_OF_WEEK runs 1 to 7 and the device counts Sunday as 0, so (DAY_OF_WEEK + 2) % 7 is
        // three days ahead: on a Monday, 2 gives 4, Thursday, and the clock check fails.
        app.device.weekday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 2) % 7;
        MainActivity main = app.login(AppRule.ID);
        main.recreate();
        // The login's warning is cleared, so the toast seen afterwards must come from a read after
        // the recreate.
        ShadowToast.reset();
        AppRule.seconds(11);
        assertEquals(main.getString(R.string.remote_time_error_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backEndsTheAppOnceTheRunningTransferIsOver() {
        MainActivity main = app.login(AppRule.ID);
        // With a transfer marked running, back must not end the process until the task reports
        // finished.
        MainActivity.ftpRunning = true;
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        AppRule.home(main).OnTaskFinished(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The recorded kill is cleared so a later test does not see it.
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void theDeviceClockCheckHoldsForTheCurrentTimeOnEveryWeekday() {
        TimeZone zone = TimeZone.getDefault();
        try {
            for (int day = 0; day < 7; day++) {
                // An offset of whole days, up to 6 days or 518400000 ms, which fits in an int,
                // shifts the date but not the clock, so each pass gets a different weekday at the
                // same hour and minute.
                TimeZone.setDefault(new SimpleTimeZone(day * 24 * 3600 * 1000, "day" + day));
                Calendar now = Calendar.getInstance();
                assertTrue(Utils.checkTime(5, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                        now.get(Calendar.DAY_OF_WEEK) - 1));
            }
        } finally {
            // The default zone is process-wide, so restoring it keeps the shift out of other
            // tests.
            TimeZone.setDefault(zone);
        }
    }
}
