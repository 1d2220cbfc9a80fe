/*
 * Robolectric tests of login and the home page, each run against the device that AppRule provides:
 * a test sets fields on app.device, logs in, then reads views and MainActivity's static state.
 * Device changes made after login reach the app only after writeRecord rewrites the record and
 * AppRule.seconds advances the looper far enough for a periodic read. Some tests set
 * MainActivity's static fields directly, such as the error counter, ftpRunning and FtpAction, to
 * start from a known state.
 */
package com.velvolin.boilerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LoginAndHomeTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void loginReadsTheDeviceAndHomeShowsItsValues() {
        // Device values are in tenths of a degree, so 215 shows as 21.5 °C. Slot 37 of weekday 3
        // holds level 2 and t2 is 205, so at the device clock of Wednesday 9.20 the setpoint is
        // expected from t2, shown with a comma and a leading space as 20,5 °C.
        app.device.hour = 9;
        app.device.minute = 20;
        app.device.weekday = 3;
        app.device.roomTemperature = 215;
        app.device.weekProgram[3][37] = 2;
        app.device.t2 = 205;
        MainActivity main = app.login(AppRule.ID);

        assertEquals(AppRule.ID, LoginActivity.AccountCredentials.getId());
        assertEquals("21.5 °C", AppRule.text(main, R.id.tvRoomTemperatureValue));
        assertEquals(" 20,5 °C", AppRule.text(main, R.id.tvSetpoint));
        assertEquals("Wednesday  9.20", AppRule.text(main, R.id.tvTime));
        assertEquals("Version 1.2 (881)", AppRule.text(main, R.id.tvVersMain));

        // Rewriting the record alone changes nothing on screen; ten seconds must pass before a
        // read brings in 230, shown as 23.0 °C.
        app.device.roomTemperature = 230;
        app.device.writeRecord();
        AppRule.seconds(10);
        assertEquals("23.0 °C", AppRule.text(main, R.id.tvRoomTemperatureValue));
    }

    @Test
    public void aShortIdShowsTheErrorAndReadsNothing() {
        // A five-character id is refused before any transfer: no FTP task runs and the first read
        // stays pending.
        app.login("12345");
        AppRule.seconds(1);
        assertFalse(MainActivity.ftpRunning);
        assertTrue(MainActivity.isFirstRead);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error 21, please retry. Restart"));
    }

    @Test
    public void eachAccessIdGivesItsPermissionAndEachModeItsSetpoint() {
        app.device.manSetpoint = 185;
        app.device.overSetpoint = 120;
        app.device.mode = 1;
        MainActivity main = app.login(AppRule.ID);
        // The default access id gives permission 1, and mode 1 shows the override setpoint, 120 as
        // 12,0 °C.
        assertEquals(1, MainActivity.Permission.getActualValue());
        assertEquals(" 12,0 °C", AppRule.text(main, R.id.tvSetpoint));

        // LOCAL_ID gives permission 3 with the local message, and mode 2 switches the shown
        // setpoint to the manual one, 185.
        app.device.accessId = Constants.LOCAL_ID;
        app.device.mode = 2;
        app.device.writeRecord();
        AppRule.seconds(10);
        assertEquals(3, MainActivity.Permission.getActualValue());
        assertEquals(main.getString(R.string.local_permission_info_msg), MainActivity.PermissionMessage);
        assertEquals(" 18,5 °C", AppRule.text(main, R.id.tvSetpoint));

        // Any other twelve-character access id is expected to give permission 2.
        app.device.accessId = "ABCDEF012345";
        app.device.writeRecord();
        AppRule.seconds(10);
        assertEquals(2, MainActivity.Permission.getActualValue());
    }

    @Test
    public void infoDialogsShowSetpointPermissionAndStatus() {
        app.device.status = 0x08;
        MainActivity main = app.login(AppRule.ID);

        // Each info icon opens a dialog under the same tag; each is closed with OK before the next
        // opens, so only one is under that tag at a time.
        DialogFragment dialog = AppRule.clickForDialog(main, main.findViewById(R.id.llSetpoint), "fragment_dialog");
        assertEquals("Setpoint in use:  16,0 °C", dialogText(dialog));
        dialog.getView().findViewById(R.id.bDialogOK).performClick();

        dialog = AppRule.clickForDialog(main, main.findViewById(R.id.ivReadwrite), "fragment_dialog");
        assertEquals(main.getString(R.string.readwrite_permission_info_msg), dialogText(dialog));
        dialog.getView().findViewById(R.id.bDialogOK).performClick();

        dialog = AppRule.clickForDialog(main, main.findViewById(R.id.ivSystemStatus), "fragment_dialog");
        assertEquals(main.getString(R.string.status_flame_on_info_msg), dialogText(dialog));
    }

    /**
     * Reads the message of a shown info dialog; UploadTest reuses it, so it is static and
     * package-visible.
     */
    static String dialogText(DialogFragment dialog) {
        return ((TextView) dialog.getView().findViewById(R.id.tvDialog)).getText().toString();
    }

    @Test
    public void failedReadsAreCountedAndChangeNoValue() throws Exception {
        app.device.roomTemperature = 215;
        MainActivity main = app.login(AppRule.ID);
        // Zeroed after login so the count below starts at zero, whatever the login's own reads
        // left.
        MainActivity.ftpErrorCounter = 0;

        app.device.roomTemperature = 230;
        // Only the first 300 characters of the new record are written, so this read fails: the
        // flag is set and exactly one failure is counted.
        Files.writeString(app.device.recordFile().toPath(), app.device.record().substring(0, 300));
        AppRule.seconds(10);
        assertTrue(MainActivity.FtpErrorFlag);
        assertEquals(1, MainActivity.ftpErrorCounter);

        // With the server stopped and the counter preset to 30, the failed reads over ten seconds
        // are expected to bring the counter back to 0 with the comm-error toast, while the room
        // temperature keeps the last good value, 215.
        app.device.stop();
        MainActivity.ftpErrorCounter = 30;
        AppRule.seconds(10);
        assertEquals(0, MainActivity.ftpErrorCounter);
        assertEquals(main.getString(R.string.comm_error_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(215, MainActivity.RoomTemperature.getActualValue());
        assertEquals("21.5 °C", AppRule.text(main, R.id.tvRoomTemperatureValue));
    }

    @Test
    public void aDeviceClockTenMinutesOffWarnsAtTheFirstRead() {
        // Hour, minute and weekday all come from the shifted Calendar, so they stay consistent
        // across midnight; DAY_OF_WEEK - 1 maps Sunday to 0.
        Calendar tenMinutesAgo = Calendar.getInstance();
        tenMinutesAgo.add(Calendar.MINUTE, -10);
        app.device.hour = tenMinutesAgo.get(Calendar.HOUR_OF_DAY);
        app.device.minute = tenMinutesAgo.get(Calendar.MINUTE);
        app.device.weekday = tenMinutesAgo.get(Calendar.DAY_OF_WEEK) - 1;
        MainActivity main = app.login(AppRule.ID);
        assertEquals(main.getString(R.string.remote_time_error_toast), ShadowToast.getTextOfLatestToast());
        // The flag is expected to be cleared once the first read's clock check has run.
        assertFalse(MainActivity.checkTimeAtStartup);
    }

    @Test
    public void theFileInfoCallClosesTheSessionItReplaces() {
        app.device.startServer(21);
        MyFtpClient client = new MyFtpClient();
        // one more call than the server's ten logins: each call must end the session before it
        for (int i = 0; i < 11; i++) {
            // 213 is the FTP file-status reply code, so the prefix check fails on any call whose
            // login is refused.
            assertTrue(client.getftpFileInfo(app.device.deviceFolder(), "R" + AppRule.ID + ".txt").startsWith("213"));
        }
        client.ftpDisconnect();
    }

    @Test
    public void aTaskPastItsTimeoutIsDroppedAndTheStageGoesIdle() {
        app.login(AppRule.ID);
        // Marks a transfer as running with action 3 without starting one, so no task will ever
        // finish it.
        MainActivity.ftpRunning = true;
        MainActivity.FtpAction.setActualValue(3);
        // Two seconds past FTP_TASK_TIMEOUT leaves room for the timeout to fire, clearing
        // ftpRunning and setting the action back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(MyFtpClient.FTP_TASK_TIMEOUT + 2));
        assertFalse(MainActivity.ftpRunning);
        assertEquals(0, MainActivity.FtpAction.getActualValue());
    }
}
