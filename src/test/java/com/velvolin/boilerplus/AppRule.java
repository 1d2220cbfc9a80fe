package com.velvolin.boilerplus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import devicestub.DeviceStandIn;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Test helper: puts the app's shared static state back as it was at start, runs the device
 * stand-in on the FTP port that MyFtpClient uses, and drives the app as a user would.
 */
public class AppRule extends ExternalResource {
    static final String ID = "0123456789AB";
    private static Map<Field, Object> initialState;

    final TemporaryFolder folder = new TemporaryFolder();
    DeviceStandIn device;

    @Override
    protected void before() throws Throwable {
        folder.create();
        if (initialState == null) {
            initialState = new HashMap<>();
            for (Field field : MainActivity.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    initialState.put(field, copy(field.get(null)));
                }
            }
        }
        for (Map.Entry<Field, Object> entry : initialState.entrySet()) {
            entry.getKey().set(null, copy(entry.getValue()));
        }
        LoginActivity.AccountCredentials.setId("");
        device = new DeviceStandIn(folder.getRoot(), ID, Constants.READWRITE_ID);
    }

    @Override
    protected void after() {
        device.stop();
        folder.delete();
    }

    private static Object copy(Object value) throws ReflectiveOperationException {
        if (value instanceof FtpStage) return new FtpStage(((FtpStage) value).getActualValue());
        if (value instanceof Parameter) {
            Parameter p = (Parameter) value;
            Field min = Parameter.class.getDeclaredField("mMinValue");
            Field max = Parameter.class.getDeclaredField("mMaxValue");
            min.setAccessible(true);
            max.setAccessible(true);
            return new Parameter(p.getActualValue(), p.getBackupValue(), p.getModifiedValue(),
                    min.getInt(p), max.getInt(p), p.isReadwrite());
        }
        if (value instanceof int[][]) {
            int[][] days = ((int[][]) value).clone();
            for (int d = 0; d < days.length; d++) days[d] = days[d].clone();
            return days;
        }
        if (value instanceof SlaveDevice[]) {
            SlaveDevice[] slaves = new SlaveDevice[((SlaveDevice[]) value).length];
            for (int i = 0; i < slaves.length; i++) {
                slaves[i] = new SlaveDevice(0, 0, 0, 0, 0);
                slaves[i].copyFrom(((SlaveDevice[]) value)[i]);
            }
            return slaves;
        }
        return value;
    }

    /** The launcher with the id typed in and login pressed; home's first read has finished. */
    MainActivity login(String id) {
        device.startServer(21);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etDeviceId)).setText(id);
        login.findViewById(R.id.bLogin).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        awaitTask();
        return main;
    }

    /** Waits until no transfer runs, letting its callbacks reach the UI thread. */
    static void awaitTask() {
        long end = System.currentTimeMillis() + 20000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (!MainActivity.ftpRunning) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("transfer still running");
    }

    /** Lets the app's timer run for the given seconds, transfers finishing as they go. */
    static void seconds(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            awaitTask();
        }
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static MainFragment home(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainFragment) return (MainFragment) fragment;
        }
        throw new AssertionError("no home page");
    }

    /** The list that the last click opened, its row picked and its result handed back. */
    static SeasonListActivity pick(android.app.Activity main, int row) {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        SeasonListActivity list = Robolectric.buildActivity(SeasonListActivity.class, request.intent).setup().get();
        ListView rows = list.getListView();
        shadowOf(rows).populateItems();
        rows.performItemClick(rows.getChildAt(row), row, row);
        shadowOf(main).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        return list;
    }

    /** The activity that the last action started for a result, created and laid out. */
    static <T extends android.app.Activity> T startedForResult(android.app.Activity main, Class<T> type) {
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Hands the finished activity's result back to the one that started it. */
    static void returnResult(android.app.Activity main, android.app.Activity finished) {
        shadowOf(main).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** A click on the toolbar's back arrow. */
    static void clickBack(android.app.Activity activity) {
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    /** Update pressed and confirmed; returns once the upload and its verify read are over. */
    static void confirmUpdate(MainActivity main) {
        DialogFragment dialog = clickForDialog(main, main.findViewById(R.id.ivUpdate), "fragment_dialog");
        dialog.getView().findViewById(R.id.bDialogOK).performClick();
        for (int i = 0; i < 60 && (MainActivity.updatingRequest || MainActivity.FtpAction.getActualValue() != 0); i++) {
            seconds(1);
        }
    }

    /** The open dialog with the given tag, after a click on the view that opens it. */
    static DialogFragment clickForDialog(MainActivity main, View view, String tag) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
