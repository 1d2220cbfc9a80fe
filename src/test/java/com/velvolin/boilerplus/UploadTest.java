/*
 * Tests of uploading edits made on the home page. An edit from a list, a dialog or the status
 * reset becomes a modified value in MainActivity, the update button is expected to be enabled
 * within a second, and AppRule.confirmUpdate sends the configuration to the device. The device
 * fields then hold the uploaded values, and MainActivity takes them as actual and drops the
 * pending edit. Other tests cover an update with no edits, an edit the permission does not allow,
 * and a cancel that discards edits.
 */
package com.velvolin.boilerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void aSeasonPickIsUploadedAndVerified() {
        MainActivity main = app.login(AppRule.ID);
        main.findViewById(R.id.ivSeason).performClick();
        // Picking row 1 selects Summer, yet the list still marks row 2, the device's default
        // season.
        SeasonListActivity list = AppRule.pick(main, 1);
        ListAdapter rows = list.getListView().getAdapter();
        assertEquals(3, rows.getCount());
        assertTrue(((Item) rows.getItem(2)).getCheck());
        assertEquals("Season selected: Summer", ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.Season.isValueModified());

        AppRule.seconds(1);
        assertTrue(main.findViewById(R.id.ivUpdate).isEnabled());
        // After confirmUpdate the device is expected to have season 1 and a config frame of
        // exactly CONFIG_FILE_LENGTH characters, with FtpAction back at 0 and the edit now the
        // actual value.
        AppRule.confirmUpdate(main);

        assertEquals(1, app.device.season);
        assertEquals(Constants.CONFIG_FILE_LENGTH, app.device.lastConfigFrame().length());
        assertEquals(0, MainActivity.FtpAction.getActualValue());
        assertEquals(1, MainActivity.Season.getActualValue());
        assertFalse(MainActivity.Season.isValueModified());
        assertEquals(main.getString(R.string.update_done_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void modeAndClockEditsReachTheDeviceAndVacationNeedsADuration() {
        MainActivity main = app.login(AppRule.ID);
        main.findViewById(R.id.ivMode).performClick();
        // Mode row 1 needs an override duration; without one the pick warns, and the update shows
        // the same message in a dialog instead of uploading.
        AppRule.pick(main, 1);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(main.getString(R.string.overtime_no_duration_toast)));
        AppRule.seconds(1);
        DialogFragment dialog = AppRule.clickForDialog(main, main.findViewById(R.id.ivUpdate), "fragment_dialog");
        assertEquals(main.getString(R.string.overtime_no_duration_toast), LoginAndHomeTest.dialogText(dialog));
        dialog.getView().findViewById(R.id.bDialogOK).performClick();

        dialog = AppRule.clickForDialog(main, main.findViewById(R.id.tvTime), "fragment_dialog");
        TimePicker shown = dialog.getView().findViewById(R.id.tpTime);
        // OK without touching the picker still records the shown hour and minute as edits.
        dialog.getView().findViewById(R.id.bDialogOK).performClick();
        assertEquals(shown.getHour(), MainActivity.Hour.getModifiedValue());
        assertEquals(shown.getMinute(), MainActivity.Minute.getModifiedValue());

        dialog = AppRule.clickForDialog(main, main.findViewById(R.id.tvTime), "fragment_dialog");
        ((TimePicker) dialog.getView().findViewById(R.id.tpTime)).setHour(7);
        ((TimePicker) dialog.getView().findViewById(R.id.tpTime)).setMinute(45);
        ((Spinner) dialog.getView().findViewById(R.id.sWeekday)).setSelection(5);
        // Running pending looper tasks lets the weekday spinner deliver selection 5, Friday with
        // Sunday = 0, before OK reads it.
        AppRule.seconds(0);
        dialog.getView().findViewById(R.id.bDialogOK).performClick();
        // Hour and minute are printed with two digits, 7 and 45 as 07.45.
        assertEquals("Clock set to Friday 07.45", ShadowToast.getTextOfLatestToast());
        assertEquals(7, MainActivity.Hour.getModifiedValue());

        main.findViewById(R.id.ivMode).performClick();
        // Mode 2 needs no duration, so this update goes through and carries the mode and clock
        // edits in one upload.
        AppRule.pick(main, 2);
        AppRule.seconds(1);
        AppRule.confirmUpdate(main);
        assertEquals(2, app.device.mode);
        assertEquals(7, app.device.hour);
        assertEquals(45, app.device.minute);
        assertEquals(5, app.device.weekday);
        assertEquals(7, MainActivity.Hour.getActualValue());
    }

    @Test
    public void updateRefusesWithoutEditsOrWithoutWritePermission() {
        // This access id gives permission 2, which is expected to allow no upload.
        app.device.accessId = "ABCDEF012345";
        MainActivity main = app.login(AppRule.ID);
        DialogFragment dialog = AppRule.clickForDialog(main, main.findViewById(R.id.ivUpdate), "fragment_dialog");
        // With nothing edited, the no-changes message comes before any permission check.
        assertEquals(main.getString(R.string.no_changes_done_msg), LoginAndHomeTest.dialogText(dialog));
        dialog.getView().findViewById(R.id.bDialogOK).performClick();

        main.findViewById(R.id.ivSeason).performClick();
        AppRule.pick(main, 0);
        AppRule.seconds(1);
        dialog = AppRule.clickForDialog(main, main.findViewById(R.id.ivUpdate), "fragment_dialog");
        assertEquals(main.getString(R.string.permission_error_msg), LoginAndHomeTest.dialogText(dialog));
        dialog.getView().findViewById(R.id.bDialogOK).performClick();
        // Ten seconds later no update request is pending and the device still has its default
        // season 2.
        AppRule.seconds(10);
        assertFalse(MainActivity.updatingRequest);
        assertEquals(2, app.device.season);
    }

    @Test
    public void cancelDiscardsThePendingEdits() {
        MainActivity main = app.login(AppRule.ID);
        main.findViewById(R.id.ivSeason).performClick();
        AppRule.pick(main, 0);
        AppRule.seconds(1);
        // Confirming the cancel dialog drops the pending season, and the update button is disabled
        // a second later.
        DialogFragment dialog = AppRule.clickForDialog(main, main.findViewById(R.id.ivCancel), "fragment_dialog");
        dialog.getView().findViewById(R.id.bDialogOK).performClick();
        assertFalse(MainActivity.Season.isValueModified());
        assertEquals(main.getString(R.string.discard_changes_confirmation_toast), ShadowToast.getTextOfLatestToast());
        AppRule.seconds(1);
        assertFalse(main.findViewById(R.id.ivUpdate).isEnabled());
    }

    @Test
    public void aSlaveResetRequestIsUploadedAndClearsTheSlaveAnomaly() {
        // These values are expected to end the status dialog with the reset question and to show
        // its cancel button.
        app.device.anomalyCode = 5;
        app.device.status = 0x01;
        app.device.actionFlags = 0x02;
        app.device.numSlaveAnomaly = 1;
        MainActivity main = app.login(AppRule.ID);
        DialogFragment dialog = AppRule.clickForDialog(main, main.findViewById(R.id.ivSystemStatus), "fragment_dialog");
        assertTrue(LoginAndHomeTest.dialogText(dialog).endsWith(main.getString(R.string.reset_question)));
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.bDialogCancel).getVisibility());
        dialog.getView().findViewById(R.id.bDialogOK).performClick();
        assertEquals(main.getString(R.string.reset_slaves_confirmation_toast), ShadowToast.getTextOfLatestToast());

        // After ten seconds of reads, the reset request is expected to be pending as a modified
        // value of 1.
        AppRule.seconds(10);
        assertEquals(1, MainActivity.SystemResetRequest.getModifiedValue());
        AppRule.confirmUpdate(main);
        // The uploaded frame is expected to carry '1' at index 49; the device's status bit 0 is
        // then cleared, and the app's slave anomaly flag and reset request are both back at 0.
        assertEquals('1', app.device.lastConfigFrame().charAt(49));
        assertEquals(0, app.device.status & 1);
        assertEquals(0, MainActivity.SlaveAnomalyFlag);
        assertEquals(0, MainActivity.SystemResetRequest.getModifiedValue());
    }
}
