package com.velvolin.boilerplus;

import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The app's start (see README): the FTP server and the device stand-in come up, the app starts
 * from its launcher, the id given as -Ddevice.id is typed in and login pressed; then what the
 * two pages of MainActivity show is printed. -Ddevice.values names a device values file.
 * Not part of the test run: surefire picks it only when asked for with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void start() {
        String values = System.getProperty("device.values");
        if (values != null) app.device.loadValues(new File(values));
        MainActivity main = app.login(System.getProperty("device.id", AppRule.ID));
        AppRule.seconds(1);

        System.out.println("Home");
        System.out.println("  room temperature: " + AppRule.text(main, R.id.tvRoomTemperatureValue));
        System.out.println("  setpoint:         " + AppRule.text(main, R.id.tvSetpoint).trim());
        System.out.println("  clock:            " + AppRule.text(main, R.id.tvTime));
        System.out.println("  season:           " + main.getResources().getStringArray(R.array.seasons_menu_items)[MainActivity.Season.getActualValue()]);
        System.out.println("  mode:             " + main.getResources().getStringArray(R.array.modes_menu_items)[MainActivity.Mode.getActualValue()]);
        System.out.println("  permission:       " + MainActivity.PermissionMessage);
        System.out.println("  status:           " + MainActivity.SystemStatusMessage.replace("\r\n", " "));
        System.out.println("  " + AppRule.text(main, R.id.tvVersMain));
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  toast:            " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("Slaves");
        RecyclerView slaves = (RecyclerView) main.findViewById(R.id.my_recycler_view);
        if (slaves.getAdapter().getItemCount() == 0 || !slaves.isShown()) {
            System.out.println("  " + AppRule.text(main, R.id.tvNoSlaves));
        }
        slaves.measure(0, 0);
        slaves.layout(0, 0, 1080, 4000);
        for (int i = 0; i < slaves.getChildCount() && slaves.isShown(); i++) {
            StringBuilder row = new StringBuilder(" ");
            for (int id : new int[] {R.id.tvSlaveNumber, R.id.tvSlavePower, R.id.tvSlaveSa, R.id.tvSlaveLc1, R.id.tvSlaveError}) {
                row.append(' ').append(((TextView) slaves.getChildAt(i).findViewById(id)).getText());
            }
            System.out.println(row);
        }
    }
}
