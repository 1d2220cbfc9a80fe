/*
 * Shows a boiler controller's state on the main screen, lets the user stage changes to it, and
 * runs the background FTP exchange with the device. updateActualValues parses one fixed-position
 * status record into the shared MainActivity values, and OnUpdateUI redraws every widget from
 * them. User choices go into each value's modified slot, not its actual one. FtpCountDownTimer
 * ticks once a second for ten seconds and then starts a new timer from onFinish. Each tick
 * re-checks for pending changes, pauses or resumes the FTP stage, and starts an FtpAsyncTask when
 * none is running. OnTaskFinished moves MainActivity.FtpAction on to the next stage once a task
 * ends.
 */
package com.velvolin.boilerplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class MainFragment extends Fragment implements InfoDialogFragment.InfoDialogFragmentListener,
        TimedateDialogFragment.TimedateDialogFragmentListener, FtpAsyncTask.UpdateUIListener, FtpAsyncTask.ComErrorListener,
        FtpAsyncTask.TaskFinishedListener, FtpAsyncTask.UpdateSlavesListener {

    /**
     * Host activity, set in onAttach and cleared in onDetach. onButtonPressed forwards to it only
     * while it is non-null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Counts timer ticks, about one per second, while an FTP task is running. It is reset to zero
     * each time a task is started from the timer.
     */
    private int mFtpTimeoutCounter = 0;

    /**
     * Last task started by startAsyncTask, kept so that the next start can cancel it first.
     */
    FtpAsyncTask ftpTaskBk = null;

    /**
     * Value of MainActivity.isModificationDone from the previous tick. The Update and Cancel
     * buttons are switched only when the two differ.
     */
    private boolean mIsModificationDoneBackup = false;
    /**
     * FTP stage saved when the timer switches FtpAction to the pause value 6, and restored once
     * the app is back in the foreground with the screen on and unlocked.
     */
    private int mFtpStageBk = 0;

    private ImageView ivMainMenu;
    private ImageView ivCancel;
    private ImageView ivUpdate;
    private ImageView ivReadwrite;
    private ImageView ivSystemStatus;
    private ImageView ivRoomTemperature;
    private ImageView ivSeason;
    private ImageView ivMode;
    private LinearLayout llSetpoint;
    private TextView tvSetpoint;
    private TextView tvRoomTemperatureValue;
    private TextView tvTime;
    private TextView tvVersion;

    /**
     * The running ten-second timer. onFinish replaces it with a fresh one, and onDestroyView
     * cancels whichever one is current.
     */
    private FtpCountDownTimer countDown;
    private RotateAnimation mRotateAnimation;
    private Animation mAlphaAnimation;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Static, so it is shared by every MainFragment instance and outlives any single one.
     * OnUpdateSlaves calls it only when it has been set.
     */
    private static OnRefreshSlavesListener mRefreshListener;

    public MainFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments Bundle, so onCreate can read them back even when the
     * system re-creates the fragment.
     */
    public static MainFragment newInstance(String param1, String param2) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Replaces the menu icon's background with a smaller drawable when the system reports low
        // memory. The bitmap set in onCreateView is left as it is.
        ivMainMenu.setBackgroundResource(R.drawable.main_menu_icon_tiny_min);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_main, container, false);

        ivMainMenu = (ImageView) view.findViewById(R.id.ivMainMenu);
        ivMainMenu.setImageBitmap(Utils.secureDecodeResource(getResources(), R.drawable.main_menu_icon_tiny));
        ivRoomTemperature  = (ImageView) view.findViewById(R.id.ivRoomTemperature);
        // The room-temperature icon doubles as a busy spinner. It stays hidden until an FTP task
        // is started, and OnTaskFinished hides it again.
        ivRoomTemperature.setVisibility(View.INVISIBLE);
        // Turns from 360 to 0 degrees about the view's centre, one full turn per second, repeating
        // until clearAnimation is called.
        mRotateAnimation = new RotateAnimation(360, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setDuration(1000);

        mAlphaAnimation = new AlphaAnimation(1, 0.1f); //to change visibility from 1 to 0.1
        mAlphaAnimation.setDuration(500); //0.5 second
        mAlphaAnimation.setInterpolator(new LinearInterpolator());
        mAlphaAnimation.setRepeatCount(Animation.INFINITE);
        // With REVERSE the alpha goes 1 → 0.1 → 1, so one blink lasts one second. It marks the
        // season or mode icon while a change is staged.
        mAlphaAnimation.setRepeatMode(Animation.REVERSE);

        ivSeason = (ImageView) view.findViewById(R.id.ivSeason);
        ivSeason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seasonClickEvent();
            }
        });
        ivMode = (ImageView) view.findViewById(R.id.ivMode);
        ivMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeClickEvent();
            }
        });
        ivCancel = (ImageView) view.findViewById(R.id.ivCancel);
        // Cancel and Update start disabled. The timer's first tick that finds a staged change
        // enables them through enableHome.
        disableView(ivCancel);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelClickEvent();
            }
        });
        ivUpdate = (ImageView) view.findViewById(R.id.ivUpdate);
        disableView(ivUpdate);
        ivUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateClickEvent();
            }
        });
        ivReadwrite = (ImageView) view.findViewById(R.id.ivReadwrite);
        ivReadwrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readwriteClickEvent();
            }
        });
        ivSystemStatus = (ImageView) view.findViewById(R.id.ivSystemStatus);
        ivSystemStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                systemStatusClickEvent();
            }
        });
        tvSetpoint = (TextView) view.findViewById(R.id.tvSetpoint);
        llSetpoint = (LinearLayout) view.findViewById(R.id.llSetpoint);
        llSetpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setpointClickEvent();
            }
        });
        tvRoomTemperatureValue = (TextView) view.findViewById(R.id.tvRoomTemperatureValue);
        tvRoomTemperatureValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomTemperatureClickEvent();
            }
        });
        tvTime = (TextView) view.findViewById(R.id.tvTime);
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeClickEvent();
            }
        });

        tvVersion = (TextView) view.findViewById(R.id.tvVersMain);
        // Fills the version string resource with the build's version name and version code.
        tvVersion.setText(getString(R.string.version_text, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));

        // A read is started at once, with stage 3, only when the account id has exactly 12
        // characters. Any other length shows a restart message and leaves the first read to the
        // timer's onFinish.
        if(LoginActivity.AccountCredentials.getId().length() == 12) {
            MainActivity.FtpAction.setActualValue(3);
            startAsyncTask(MainActivity.FtpAction);
        } else {
            Toast.makeText(getContext(), getString(R.string.error_retry_msg, Constants.DEVICE_ID_NULL_ERROR) + ". " +
                    getString(R.string.restart_app_msg), Toast.LENGTH_LONG).show();
        }

        // Ten seconds with a tick every 1000 ms gives ten ticks before onFinish runs, and onFinish
        // starts the next timer.
        countDown = (FtpCountDownTimer) new FtpCountDownTimer(10000, 1000).start();

        return view;
    }

    /**
     * Parses one status record by fixed character positions, with one separator character between
     * fields, into the shared MainActivity values. The last week-program slice ends at index 412,
     * so the record must be at least 412 characters long. A shorter string throws
     * StringIndexOutOfBoundsException to the caller, except inside the try block below.
     */
    public static void updateActualValues(String data) {

        String subString;
        int intValue;
        String binaryValue;
        String temp;
        int i;

        // Each numeric field is followed by one separator character, so the next field starts one
        // index after the previous end. Hour is 13..14, minute 16..17 and weekday 19.
        intValue = Utils.secureParseInt(data.substring(13, 15));
        MainActivity.Hour.setError(MainActivity.Hour.setActualValue(intValue));
        intValue = Utils.secureParseInt(data.substring(16, 18));
        MainActivity.Minute.setError(MainActivity.Minute.setActualValue(intValue));
        intValue = Utils.secureParseInt(data.substring(19, 20));
        MainActivity.Weekday.setError(MainActivity.Weekday.setActualValue(intValue));
        intValue = Utils.secureParseInt(data.substring(21, 24));
        // Room temperature has three digits in tenths of a degree, so "215" is stored as 215 and
        // shown as 21.5 °C.
        MainActivity.RoomTemperature.setError(MainActivity.RoomTemperature.setActualValue(intValue));
        intValue = Utils.secureParseInt(data.substring(25, 27));
        // Setpoints carry two digits with an offset of 50, in tenths. A raw "20" becomes 70, which
        // showSetpoint prints as 7,0 °C.
        MainActivity.ManSetpoint.setError(MainActivity.ManSetpoint.setActualValue(intValue + 50));
        intValue = Utils.secureParseInt(data.substring(28, 30));
        MainActivity.T0Setpoint.setError(MainActivity.T0Setpoint.setActualValue(intValue + 50));
        intValue = Utils.secureParseInt(data.substring(31, 33));
        MainActivity.T1Setpoint.setError(MainActivity.T1Setpoint.setActualValue(intValue + 50));
        intValue = Utils.secureParseInt(data.substring(34, 36));
        MainActivity.T2Setpoint.setError(MainActivity.T2Setpoint.setActualValue(intValue + 50));
        intValue = Utils.secureParseInt(data.substring(37, 39));
        MainActivity.T3Setpoint.setError(MainActivity.T3Setpoint.setActualValue(intValue + 50));
        intValue = Utils.secureParseInt(data.substring(40, 42));
        MainActivity.OvertimeSetpoint.setError(MainActivity.OvertimeSetpoint.setActualValue(intValue + 50));
        intValue = Utils.secureParseInt(data.substring(43, 45));
        MainActivity.OvertimeDuration.setError(MainActivity.OvertimeDuration.setActualValue(intValue));
        intValue = Utils.secureParseInt(data.substring(46, 47));
        MainActivity.Season.setError(MainActivity.Season.setActualValue(intValue));
        intValue = Utils.secureParseInt(data.substring(48, 49));
        MainActivity.Mode.setError(MainActivity.Mode.setActualValue(intValue));
        intValue = Utils.secureParseInt(data.substring(50, 52));
        MainActivity.CalcPowerSetpoint.setError(MainActivity.CalcPowerSetpoint.setActualValue(intValue));
        intValue = Utils.secureParseInt(data.substring(53, 55));
        MainActivity.MaxPowerSetpoint.setError(MainActivity.MaxPowerSetpoint.setActualValue(intValue));
        // Two hex characters hold the status flags, decoded bit by bit below.
        subString = data.substring(56, 58);

        // Status
        binaryValue = Utils.HexToBin(subString);
        // On a bad hex field the method returns early. The flags, anomaly fields and week program
        // further on then keep their values from the previous record.
        if(binaryValue.equals("ERR")) return;
        // reverse the bit order
        binaryValue = Utils.InvertString(binaryValue);
        if(binaryValue.equals("ERR")) return;

        try {
            // Subtracting 48, the code of '0', turns the characters '0' and '1' into the ints 0
            // and 1. After the reversal, indexes 0, 3 and 4 give the slave-anomaly, flame and
            // summer-cooling flags.
            MainActivity.SlaveAnomalyFlag = binaryValue.charAt(0) - 48;
            MainActivity.FlameOnFlag = binaryValue.charAt(3) - 48;
            MainActivity.SummerCoolingOnFlag = binaryValue.charAt(4) - 48;
            subString = data.substring(59, 60);
            // Action flags
            binaryValue = Utils.HexToBin(subString);
            if(binaryValue.equals("ERR")) return;

            // reverse the bit order
            binaryValue = Utils.InvertString(binaryValue);
            if(binaryValue.equals("ERR")) return;

            // The action flags come from the single hex character at index 59. After reversal,
            // index 1 is the reset-enabled flag that showStatus and systemStatusClickEvent check.
            MainActivity.ResetEnabledFlag = binaryValue.charAt(1) - 48;
        }catch (IndexOutOfBoundsException e) {
            return;
        }
        // These counts and codes come after the flag block, so an early return above also leaves
        // them unchanged.
        intValue = Utils.secureParseInt(data.substring(61, 63));
        MainActivity.AnomalyCode.setError(MainActivity.AnomalyCode.setActualValue(intValue));
        intValue = Utils.secureParseInt(data.substring(64, 65));
        MainActivity.NumSlaveAnomaly.setError(MainActivity.NumSlaveAnomaly.setActualValue(intValue));
        intValue = Utils.secureParseInt(data.substring(66, 67));
        MainActivity.NumSlavesConnected.setError(MainActivity.NumSlavesConnected.setActualValue(intValue));
        intValue = Utils.secureParseInt(data.substring(68, 69));
        MainActivity.SlaveType.setError(MainActivity.SlaveType.setActualValue(intValue));
        for (i=0; i<7; i++)
        {
            // Each day's program is 48 characters, and days start 49 apart (48 plus a separator).
            // Day 0 takes 70..117 and day 6 takes 364..411.
            subString = data.substring(70 + i*49, 70 + (i*49) + 48);
            // The inner loop reads 96 two-character pairs, so binaryValue must hold at least 192
            // bit characters for each day's 48-character slice.
            binaryValue = Utils.HexToBin(subString);
            // error
            if(binaryValue.equals("ERR")) return;
            // change in the main week program matrix
            for (int j=0; j<96; j++) {
                temp = binaryValue.substring(j*2, (j*2)+2);
                // Each pair is parsed in base 2, so every quarter-hour entry is 0..3 and picks
                // T0..T3 in showSetpoint.
                MainActivity.WeekProgramActual[i][j] = Integer.parseInt(temp, 2);
            }
        }
    }

    /**
     * Picks the setpoint that applies now from the actual mode and formats it in tenths of a
     * degree. It stores the text in MainActivity.SetpointMessage, which setpointClickEvent reuses,
     * and shows it in tvSetpoint.
     */
    public void showSetpoint() {

        int quarterIndex, day;

        switch (MainActivity.Mode.getActualValue())
        {
            case 0: // auto

                // index of the current quarter of an hour in the day
                quarterIndex = MainActivity.Hour.getActualValue() * 4 + MainActivity.Minute.getActualValue() / 15;
                // Example: at 13:40, quarterIndex = 13*4 + 40/15 = 52 + 2 = 54. Hours 0..23 give
                // indexes 0..95, the width of each week-program row.
                day = MainActivity.Weekday.getActualValue();

                // An entry outside 0..3 matches no case, and the message keeps its previous text.
                switch (MainActivity.WeekProgramActual[day][quarterIndex])
                {
                    case 0: // T0
                        // A value of 215 prints as " 21,5 °C". The space flag adds a leading blank
                        // for non-negative numbers, and /10 and %10 split off the tenths digit.
                        MainActivity.SetpointMessage = String.format("% 2d,%1d \u00b0C", MainActivity.T0Setpoint.getActualValue() / 10, MainActivity.T0Setpoint.getActualValue() % 10);
                        break;
                    case 1: // T1
                        MainActivity.SetpointMessage = String.format("% 2d,%1d \u00b0C", MainActivity.T1Setpoint.getActualValue() / 10, MainActivity.T1Setpoint.getActualValue() % 10);
                        break;
                    case 2: // T2
                        MainActivity.SetpointMessage = String.format("% 2d,%1d \u00b0C", MainActivity.T2Setpoint.getActualValue() / 10, MainActivity.T2Setpoint.getActualValue() % 10);
                        break;
                    case 3: // T3
                        MainActivity.SetpointMessage = String.format("% 2d,%1d \u00b0C", MainActivity.T3Setpoint.getActualValue() / 10, MainActivity.T3Setpoint.getActualValue() % 10);
                        break;
                }

                break;

            case 1: // vacation

                MainActivity.SetpointMessage = String.format("% 2d,%1d \u00b0C", MainActivity.OvertimeSetpoint.getActualValue() / 10, MainActivity.OvertimeSetpoint.getActualValue() % 10);
                break;

            case 2: // manual

                MainActivity.SetpointMessage = String.format("% 2d,%1d \u00b0C", MainActivity.ManSetpoint.getActualValue() / 10, MainActivity.ManSetpoint.getActualValue() % 10);
                break;
        }

        // A mode outside 0..2 also leaves SetpointMessage unchanged, so the previous text is shown
        // again.
        tvSetpoint.setText(MainActivity.SetpointMessage);
    }

    /**
     * While a mode change is staged, the icon shows the staged value rather than the device's, so
     * the user sees their own choice until it is uploaded or discarded.
     */
    private void showMode() {
        if(!MainActivity.Mode.isValueModified()) {
            switch (MainActivity.Mode.getActualValue()) {
                case 0:
                    ivMode.setImageBitmap(Utils.secureDecodeResource(getResources(), R.drawable.clock2));
                    break;
                case 1:
                    ivMode.setImageBitmap(Utils.secureDecodeResource(getResources(), R.drawable.vacation));
                    break;
                case 2:
                    ivMode.setImageBitmap(Utils.secureDecodeResource(getResources(), R.drawable.hand));
                    break;
            }
        } else {
            // change of the state is not reported immediately
            switch (MainActivity.Mode.getModifiedValue()) {
                case 0:
                    ivMode.setImageBitmap(Utils.secureDecodeResource(getResources(), R.drawable.clock2));
                    break;
                case 1:
                    ivMode.setImageBitmap(Utils.secureDecodeResource(getResources(), R.drawable.vacation));
                    break;
                case 2:
                    ivMode.setImageBitmap(Utils.secureDecodeResource(getResources(), R.drawable.hand));
                    break;
            }
        }
    }

    /**
     * Same rule as showMode: the staged season wins over the reported one until it is uploaded or
     * discarded.
     */
    private void showSeason() {
        if(!MainActivity.Season.isValueModified()) {
            switch (MainActivity.Season.getActualValue()) {
                case 0:
                    ivSeason.setImageBitmap(Utils.secureDecodeResource(getResources(), R.drawable.off));
                    break;
                case 1:
                    ivSeason.setImageBitmap(Utils.secureDecodeResource(getResources(), R.drawable.sun5));
                    break;
                case 2:
                    ivSeason.setImageBitmap(Utils.secureDecodeResource(getResources(), R.drawable.snow));
                    break;
            }
        } else {
            // change of the state is not reported immediately
            switch (MainActivity.Season.getModifiedValue()) {
                case 0:
                    ivSeason.setImageBitmap(Utils.secureDecodeResource(getResources(), R.drawable.off));
                    break;
                case 1:
                    ivSeason.setImageBitmap(Utils.secureDecodeResource(getResources(), R.drawable.sun5));
                    break;
                case 2:
                    ivSeason.setImageBitmap(Utils.secureDecodeResource(getResources(), R.drawable.snow));
                    break;
            }
        }
    }

    /**
     * Maps the permission level to an icon and stores the matching text for readwriteClickEvent.
     * Level 1 is read-write, the only level updateClickEvent allows to upload.
     */
    private void showPermission() {
        switch (MainActivity.Permission.getActualValue()) {
            case 0:
                ivReadwrite.setImageBitmap(Utils.secureDecodeResource(getResources(), R.drawable.permission_none2));
                MainActivity.PermissionMessage = getString(R.string.none_permission_info_msg);
                break;
            case 1:
                ivReadwrite.setImageBitmap(Utils.secureDecodeResource(getResources(), R.drawable.permission_readwrite));
                MainActivity.PermissionMessage = getString(R.string.readwrite_permission_info_msg);
                break;
            case 2:
                ivReadwrite.setImageBitmap(Utils.secureDecodeResource(getResources(), R.drawable.permission_readonly));
                MainActivity.PermissionMessage = getString(R.string.readonly_permission_info_msg);
                break;
            case 3:
                ivReadwrite.setImageBitmap(Utils.secureDecodeResource(getResources(), R.drawable.permission_local));
                MainActivity.PermissionMessage = getString(R.string.local_permission_info_msg);
                break;
        }
    }

    /**
     * A zero anomaly code means no error. The flame flag then only chooses between the idle icon
     * and the burning icon.
     */
    private void showStatus() {
        if(MainActivity.AnomalyCode.getActualValue() == 0) {
            // status without anomaly
            if(MainActivity.FlameOnFlag == 0)
            {   //status without anomaly and with flame off
                ivSystemStatus.setImageBitmap(Utils.secureDecodeResource(getResources(), R.drawable.check_btn5));
                MainActivity.SystemStatusMessage = getString(R.string.status_no_error_info_msg);
            } else {
                ivSystemStatus.setImageBitmap(Utils.secureDecodeResource(getResources(), R.drawable.boiler_on));
                MainActivity.SystemStatusMessage = getString(R.string.status_flame_on_info_msg);
            }
        } else {
            // status with anomaly
            ivSystemStatus.setImageBitmap(Utils.secureDecodeResource(getResources(), R.drawable.system_error));
            // This is the same condition under which systemStatusClickEvent opens the reset
            // question with request 10, so the text and the dialog agree.
            if(MainActivity.SlaveAnomalyFlag == 1 && MainActivity.ResetEnabledFlag == 1)
                MainActivity.SystemStatusMessage = getString(R.string.status_error_info_msg) + "\r\n" + getString(R.string.reset_question);
            else
                MainActivity.SystemStatusMessage = getString(R.string.status_error_info_msg);
        }
    }

    /**
     * Weekday must be a valid index into the weekdays array. Hour and minute print as, for
     * example, " 9.05".
     */
    private void showTime() {
        tvTime.setText(getResources().getStringArray(R.array.weekdays)[MainActivity.Weekday.getActualValue()] +
                String.format(" % 2d.%02d", MainActivity.Hour.getActualValue(), MainActivity.Minute.getActualValue()));
    }

    private void showRoomTemperature() {
        String roomTemperatureMessage = String.format("%2d.%1d \u00b0C", MainActivity.RoomTemperature.getActualValue() / 10,
                MainActivity.RoomTemperature.getActualValue() % 10);
        SpannableString ss = new SpannableString(roomTemperatureMessage);
        // The spans assume a two-digit integer part. For "21.5 °C", characters 2..4 (".5 ") are
        // drawn at half size and 5..6 ("°C") at three quarters.
        ss.setSpan(new RelativeSizeSpan(0.5f),2,5, 0);
        ss.setSpan(new RelativeSizeSpan(0.75f),5,7, 0);
        tvRoomTemperatureValue.setText(ss);
    }

    /**
     * Request code 1 is matched in onActivityResult, which reads the chosen season back from the
     * result.
     */
    private void seasonClickEvent() {
        Intent intent=new Intent(getContext(), SeasonListActivity.class);
        intent.putExtra("request", 1);
        intent.putExtra("init_season", MainActivity.Season.getActualValue());
        startActivityForResult(intent, 1);

    }

    /**
     * Copies each actual value back over its staged one, then copies every week-program row from
     * actual to modified. After this, areParametersModified returns false.
     */
    public static void resetChanges() {
        //set all changed values to the not changed value
        MainActivity.ManSetpoint.resetChange();
        MainActivity.T0Setpoint.resetChange();
        MainActivity.T1Setpoint.resetChange();
        MainActivity.T2Setpoint.resetChange();
        MainActivity.T3Setpoint.resetChange();
        MainActivity.OvertimeSetpoint.resetChange();
        MainActivity.OvertimeDuration.resetChange();
        MainActivity.Season.resetChange();
        MainActivity.Mode.resetChange();
        MainActivity.MaxPowerSetpoint.resetChange();
        MainActivity.SystemResetRequest.resetChange();
        // set all week plans values to the not changed value
        for (int i=0; i<7; i++)
            System.arraycopy(MainActivity.WeekProgramActual[i], 0, MainActivity.WeekProgramModified[i], 0, 96);
    }

    /**
     * Saves the staged values into each backup slot and copies the modified week program into the
     * backup matrix. It is called when an upload is confirmed, before the upload runs.
     */
    public static void backupValues() {
        // set backup value from the modified one
        MainActivity.ManSetpoint.backupValue();
        MainActivity.OvertimeSetpoint.backupValue();
        MainActivity.OvertimeDuration.backupValue();
        MainActivity.T0Setpoint.backupValue();
        MainActivity.T1Setpoint.backupValue();
        MainActivity.T2Setpoint.backupValue();
        MainActivity.T3Setpoint.backupValue();
        MainActivity.Mode.backupValue();
        MainActivity.Season.backupValue();
        MainActivity.AnomalyCode.backupValue();
        MainActivity.RoomTemperature.backupValue();
        MainActivity.SystemResetRequest.backupValue();
        MainActivity.MaxPowerSetpoint.backupValue();
        // backup all week plans values to the modified one
        for (int i=0; i<7; i++)
            System.arraycopy(MainActivity.WeekProgramModified[i], 0, MainActivity.WeekProgramBackup[i], 0, 96);
    }

    /**
     * Reports whether any staged value differs from the device's. It always returns false while
     * the first read has not yet completed.
     */
    private boolean areParametersModified() {
        boolean modifiedFlag = false;

        if(MainActivity.isFirstRead) return false;

        if(MainActivity.ManSetpoint.isValueModified() ||
                MainActivity.T0Setpoint.isValueModified() ||
                MainActivity.T1Setpoint.isValueModified() ||
                MainActivity.T2Setpoint.isValueModified() ||
                MainActivity.T3Setpoint.isValueModified() ||
                MainActivity.OvertimeSetpoint.isValueModified() ||
                MainActivity.OvertimeDuration.isValueModified() ||
                MainActivity.Season.isValueModified() ||
                MainActivity.Mode.isValueModified() ||
                MainActivity.MaxPowerSetpoint.isValueModified() ||
                MainActivity.SystemResetRequest.isValueModified())
        {
            modifiedFlag = true;
        }
        // analyze all week plans
        for (int i=0; i<7; i++) {
            // and all the quarters
            for (int j=0; j<96; j++) {
                // a single modification is enough to report modified values
                if(MainActivity.WeekProgramActual[i][j] != MainActivity.WeekProgramModified[i][j]) {
                    // Setting both indexes past their limits ends both loops at the first
                    // differing quarter, since one difference is enough.
                    i = 7; j = 96; modifiedFlag = true;
                }

            }
        }

        return modifiedFlag;
    }

    /**
     * Request 1 returns a season and request 2 returns a mode. The blink, the icon update and the
     * toast happen only when the choice leaves the value modified.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                int season = data.getExtras().getInt(SeasonListActivity.RESULT_SEASON);
                MainActivity.Season.setModifiedValue(season);
                if(MainActivity.Season.isValueModified()) {
                    ivSeason.startAnimation(mAlphaAnimation);
                    showSeason();
                    Toast.makeText(getContext(), getString(R.string.season_selection_toast) +
                            getResources().getStringArray(R.array.seasons_menu_items)[season], Toast.LENGTH_LONG).show();
                }
            }catch (NullPointerException e) {
                Toast.makeText(getContext(), getString(R.string.error_title), Toast.LENGTH_SHORT).show();
            }
        } else if(requestCode == 2 && resultCode == Activity.RESULT_OK) {
            try {
                int mode = data.getExtras().getInt(SeasonListActivity.RESULT_MODE);
                MainActivity.Mode.setModifiedValue(mode);
                if(MainActivity.Mode.isValueModified()) {
                    ivMode.startAnimation(mAlphaAnimation);
                    showMode();
                    // Vacation mode (1) with a zero overtime duration is accepted here but carries
                    // a warning. updateClickEvent refuses to upload in that same case.
                    if(MainActivity.Mode.getModifiedValue() == 1 &&
                            MainActivity.OvertimeDuration.getModifiedValue() == 0)
                        Toast.makeText(getContext(), getString(R.string.mode_selection_toast) +
                                getResources().getStringArray(R.array.modes_menu_items)[mode] + "\r\n" + getString(R.string.overtime_no_duration_toast), Toast.LENGTH_LONG).show();
                    else Toast.makeText(getContext(), getString(R.string.mode_selection_toast) +
                            getResources().getStringArray(R.array.modes_menu_items)[mode], Toast.LENGTH_LONG).show();
                }
            }catch (NullPointerException e) {
                Toast.makeText(getContext(), getString(R.string.error_title), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Request code 2 goes to the same list activity as the season, with the current mode as the
     * initial choice.
     */
    private void modeClickEvent() {
        Intent intent=new Intent(getContext(), SeasonListActivity.class);
        intent.putExtra("request", 2);
        intent.putExtra("init_mode", MainActivity.Mode.getActualValue());
        startActivityForResult(intent, 2);
    }

    /**
     * Request 4 is handled in onFinishInfoDialog as discard, and only takes effect while no upload
     * is pending.
     */
    private void cancelClickEvent() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        InfoDialogFragment infoDialogFragment = InfoDialogFragment.newInstance(
                getString(R.string.discard_title_info_msg),
                getString(R.string.discard_info_msg),
                View.VISIBLE,
                4);

        infoDialogFragment.setTargetFragment(MainFragment.this, 300);
        infoDialogFragment.show(fm, "fragment_dialog");
    }

    private void updateClickEvent() {

        // possible actions:
        // - show message (saying that no actions have to be performed)
        // - ask for confirmation before actually performing the action
        // - show a message with an error (not enough permissions)

        FragmentManager fm = getActivity().getSupportFragmentManager();
        InfoDialogFragment infoDialogFragment;

        // The flag is refreshed by each timer tick from areParametersModified, so it can lag a
        // change by up to one second.
        if(MainActivity.isModificationDone) {
            if(MainActivity.Permission.getActualValue() == 1) {
                // Vacation mode with a zero duration gets an error dialog with request 0, which
                // onFinishInfoDialog ignores. Otherwise request 3 asks to confirm the upload.
                if(MainActivity.Mode.getModifiedValue() == 1 &&
                        MainActivity.OvertimeDuration.getModifiedValue() == 0) {
                    infoDialogFragment = InfoDialogFragment.newInstance(
                            getString(R.string.error_title),
                            getString(R.string.overtime_no_duration_toast),
                            View.INVISIBLE,
                            0);

                } else {
                    infoDialogFragment = InfoDialogFragment.newInstance(
                            getString(R.string.upload_title_info_msg),
                            getString(R.string.upload_info_msg),
                            View.VISIBLE,
                            3);
                }
            } else {
                infoDialogFragment = InfoDialogFragment.newInstance(
                        getString(R.string.error_title),
                        getString(R.string.permission_error_msg),
                        View.INVISIBLE,
                        0);

            }
        } else {
            infoDialogFragment = InfoDialogFragment.newInstance(
                    getString(R.string.message_title),
                    getString(R.string.no_changes_done_msg),
                    View.INVISIBLE,
                    0);
        }

        // Every dialog reports back through onFinishInfoDialog on this fragment. Only requests 3,
        // 4 and 10 have a case there.
        infoDialogFragment.setTargetFragment(MainFragment.this, 300);
        infoDialogFragment.show(fm, "fragment_dialog");


    }

    /**
     * Shows the text that showPermission stored last, so it is empty until the first UI update.
     */
    private void readwriteClickEvent() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        InfoDialogFragment infoDialogFragment = InfoDialogFragment.newInstance(
                getString(R.string.permission_title_info_msg),
                MainActivity.PermissionMessage,
                View.INVISIBLE,
                0);

        infoDialogFragment.setTargetFragment(MainFragment.this, 300);
        infoDialogFragment.show(fm, "fragment_dialog");
    }

    private void systemStatusClickEvent() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        InfoDialogFragment infoDialogFragment;

        if(MainActivity.AnomalyCode.getActualValue() == 0) {
            infoDialogFragment = InfoDialogFragment.newInstance(
                    getString(R.string.status_title_info_msg),
                    MainActivity.SystemStatusMessage,
                    View.INVISIBLE,
                    0);
            infoDialogFragment.setTargetFragment(MainFragment.this, 300);
            infoDialogFragment.show(fm, "fragment_dialog");
        } else {
            // A reset can only be offered when a slave reports an anomaly and reset is enabled.
            // Request 10 then lets the user confirm a reset.
            if(MainActivity.SlaveAnomalyFlag == 1 && MainActivity.ResetEnabledFlag == 1) {
                infoDialogFragment = InfoDialogFragment.newInstance(
                        getString(R.string.status_title_info_msg),
                        MainActivity.SystemStatusMessage,
                        View.VISIBLE,
                        10);
                infoDialogFragment.setTargetFragment(MainFragment.this, 300);
                infoDialogFragment.show(fm, "fragment_dialog");
            } else {
                infoDialogFragment = InfoDialogFragment.newInstance(
                        getString(R.string.status_title_info_msg),
                        MainActivity.SystemStatusMessage,
                        View.INVISIBLE,
                        0);
                infoDialogFragment.setTargetFragment(MainFragment.this, 300);
                infoDialogFragment.show(fm, "fragment_dialog");
            }
        }

    }

    private void roomTemperatureClickEvent() {
    }

    /**
     * Appends the text that showSetpoint built, so the dialog shows the same value as the screen.
     */
    private void setpointClickEvent() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        InfoDialogFragment infoDialogFragment = InfoDialogFragment.newInstance(
                getString(R.string.setpoint_title_info_msg),
                getString(R.string.setpoint_info_msg) + MainActivity.SetpointMessage,
                View.INVISIBLE,
                0);
        infoDialogFragment.setTargetFragment(MainFragment.this, 300);
        infoDialogFragment.show(fm, "fragment_dialog");
    }

    /**
     * Request 11 is the only code that onFinishTimedateDialog acts on.
     */
    private void timeClickEvent() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        TimedateDialogFragment timedateDialogFragment = TimedateDialogFragment.newInstance(11);
        timedateDialogFragment.setTargetFragment(MainFragment.this, 300);
        timedateDialogFragment.show(fm, "fragment_dialog");
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; otherwise attaching fails with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer's ticks use this view, so its cycle ends with it; a new view starts a new one.
        countDown.cancel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Request 3 marks an upload as pending and snapshots the staged values. Request 4 drops the
     * staged values, but not while an upload is pending. Request 10 stages a system reset.
     */
    @Override
    public void onFinishInfoDialog(int returnInfoFragmentRequest, Boolean confirmation) {

        switch (returnInfoFragmentRequest) {
            case 3: // upload
                if(confirmation) {
                    ivSeason.clearAnimation();
                    ivMode.clearAnimation();
                    if(MainActivity.isModificationDone) {
                        // This flag makes OnTaskFinished move a finished stage-3 task on to stage
                        // 4 instead of going idle.
                        MainActivity.updatingRequest = true;
                        backupValues();
                        Toast.makeText(getContext(), getString(R.string.upload_changes_confirmation_toast), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 4: // discard
                if(confirmation && !MainActivity.updatingRequest) {
                    ivSeason.clearAnimation();
                    ivMode.clearAnimation();
                    if(MainActivity.isModificationDone) {
                        resetChanges();
                        showSeason();
                        showMode();
                        Toast.makeText(getContext(), getString(R.string.discard_changes_confirmation_toast), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 10: // reset question
                if(confirmation) {
                    MainActivity.SystemResetRequest.setModifiedValue(1);
                    if(MainActivity.SystemResetRequest.isValueModified()) {
                        Toast.makeText(getContext(), getString(R.string.reset_slaves_confirmation_toast), Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    private void enableView(View view) {
        view.setEnabled(true);
        view.setAlpha(1);
    }

    private void disableView(View view) {
        view.setEnabled(false);
        view.setAlpha(0.5f);
    }

    /**
     * Disabled buttons are also dimmed to half alpha, so their state is visible at a glance.
     */
    private void enableHome(boolean enable) {
        if(enable) {
            enableView(ivUpdate); enableView(ivCancel);
        } else {
            disableView(ivUpdate); disableView(ivCancel);
        }
    }

    /**
     * Reads the default display's metrics through the window service into a new DisplayMetrics.
     */
    private static DisplayMetrics getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    @Override
    public void onFinishTimedateDialog(int returnInfoFragmentRequest, int hour, int minute, int weekday, Boolean confirmation) {
        if(returnInfoFragmentRequest == 11 && confirmation) {
            MainActivity.Hour.setModifiedValue(hour);
            MainActivity.Minute.setModifiedValue(minute);
            MainActivity.Weekday.setModifiedValue(weekday);
            // The screen and toast change only if at least one of hour, minute or weekday now
            // differs from the device's value.
            if(MainActivity.Hour.isValueModified() ||
                    MainActivity.Minute.isValueModified() ||
                    MainActivity.Weekday.isValueModified())
            {
                showTime();
                Toast.makeText(getContext(), getString(R.string.timedate_selection_toast, hour, minute,
                        getResources().getStringArray(R.array.weekdays)[weekday]), Toast.LENGTH_LONG).show();
            }
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void OnUpdateUI() {

        // Task callbacks can arrive after the fragment has left its activity. Without this guard
        // the views and resources used below would not be available.
        if(!isAdded()) return;

        showRoomTemperature();
        showSetpoint();
        showMode();
        showSeason();
        showTime();
        showPermission();
        showStatus();
    }

    /**
     * Forwards to the static listener so that another screen can refresh its list of slaves.
     */
    @Override
    public void OnUpdateSlaves() {
        if (mRefreshListener != null) mRefreshListener.onRefreshSlaves();
    }

    @Override
    public void OnNotifyMessage(int stringId) {

        if(!isAdded()) return;

        Toast.makeText(getContext(), getString(stringId), Toast.LENGTH_LONG).show();
    }

    @Override
    public void OnComError(int error) {

        if(!isAdded()) return;

        // A remote time error is always toasted. It also counts toward the general
        // communication-error limit below.
        if(error == Constants.REMOTE_TIME_ERROR) {
            Toast.makeText(getContext(), getString(R.string.remote_time_error_toast), Toast.LENGTH_LONG).show(); }

        // The counter is shared through MainActivity. With a limit of N, the toast appears on
        // every (N+1)th error, and the count then starts again from zero.
        if(++MainActivity.ftpErrorCounter > Constants.FTP_MAX_ERRORS) {
            MainActivity.ftpErrorCounter = 0;
            Toast.makeText(getContext(), getString(R.string.comm_error_toast), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void OnTaskFinished(boolean ftpError) {

        // Clearing this lets the next timer tick start another task.
        MainActivity.ftpRunning = false;

        // in 'if' to avoid null pointer exception when leaving application
        if(isAdded()) {
            // After a failed exchange the spinner is left running as a visible sign of the error.
            if (!MainActivity.FtpErrorFlag) {
                ivRoomTemperature.clearAnimation();
                ivRoomTemperature.setVisibility(View.INVISIBLE);
            }
        }
        // Stage transitions: 3 goes to 4 when an upload is pending and to 0 (idle) otherwise. 4
        // goes to 5 once updatingRequest has been cleared, and 5 goes to 0 once isUpdatingDone is
        // set.
        if(MainActivity.FtpAction.getActualValue() == 3) {
            if (MainActivity.updatingRequest) {
                MainActivity.isUpdatingDone = false;
                MainActivity.FtpAction.setActualValue(4);
            } else MainActivity.FtpAction.setActualValue(0);
        } else if(MainActivity.FtpAction.getActualValue() == 4) {
            if (!MainActivity.updatingRequest) {
                MainActivity.FtpAction.setActualValue(5);
            }
        } else if(MainActivity.FtpAction.getActualValue() == 5) {
            if(MainActivity.isUpdatingDone) {
                MainActivity.FtpAction.setActualValue(0);
            }
        }

        // A quit requested while a task ran becomes a real quit here. The next tick then ends the
        // process.
        if(MainActivity.quitPendingRequest) MainActivity.quitRequest = true;
    }

    private void startAsyncTask(FtpStage stage) {

        // Set before the task starts, so that a tick arriving meanwhile does not start a second
        // task.
        MainActivity.ftpRunning = true;

        // Cancels any previous task, then registers this fragment for all four of the task's
        // callbacks before running the new one.
        if(ftpTaskBk != null) ftpTaskBk.cancel(true);
        FtpAsyncTask ftpTask = new FtpAsyncTask();
        ftpTask.setOnUpdateUIListener(this);
        ftpTask.setOnComErrorListener(this);
        ftpTask.setOnTaskFinishedListener(this);
        ftpTask.setOnUpdateSlavesListener(this);
        ftpTaskBk = ftpTask;
        ftpTask.execute(stage);
    }

    public static void setRefreshSlavesListener(OnRefreshSlavesListener listener) {
        mRefreshListener = listener;
    }

    /**
     * Drives the periodic work. onTick handles change detection, pausing and starting tasks, and
     * onFinish checks the time and queues a read before starting the next timer.
     */
    private class FtpCountDownTimer extends CountDownTimer {

        public FtpCountDownTimer(long millsInFuture, long interval) {
            super(millsInFuture, interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Recomputed every second. Clearing the blink only when the flag drops keeps it
            // running while changes are still staged.
            MainActivity.isModificationDone = areParametersModified();
            if(mIsModificationDoneBackup != MainActivity.isModificationDone) {
                if(MainActivity.isModificationDone == false) {
                    ivSeason.clearAnimation();
                    ivMode.clearAnimation();
                }
                enableHome(MainActivity.isModificationDone);
            }
            mIsModificationDoneBackup = MainActivity.isModificationDone;

            // When the app is in the background or the screen is off or locked, the current stage
            // is saved once and replaced by 6. A later tick in the foreground restores it.
            MainActivity.isAppInForeground = MainActivity.isAppRunning(getContext());

            boolean isPaused = false;

            if(!MainActivity.isAppInForeground || !MainActivity.isScreenOnAndUnlocked) {
                if(MainActivity.FtpAction.getActualValue() != 6) {
                    mFtpStageBk = MainActivity.FtpAction.getActualValue();
                    MainActivity.FtpAction.setActualValue(6);
                }
                isPaused = true;
            } else if(MainActivity.FtpAction.getActualValue() == 6) {
                MainActivity.FtpAction.setActualValue(mFtpStageBk);
            }

            if(!isPaused) {
                // Only an idle, non-paused tick with a non-zero stage starts a task. A pending
                // quit instead turns into a quit on this tick.
                if(!MainActivity.ftpRunning) {
                    if(!MainActivity.quitPendingRequest) {
                        if(MainActivity.FtpAction.getActualValue() != 0) {
                            ivRoomTemperature.setVisibility(View.VISIBLE);
                            ivRoomTemperature.startAnimation(mRotateAnimation);
                            mFtpTimeoutCounter = 0;
                            startAsyncTask(MainActivity.FtpAction);
                        }
                    } else MainActivity.quitRequest = true;
                } else {
                    // When a task runs longer than FTP_TASK_TIMEOUT ticks, the running flag and
                    // the stage are cleared so the next onFinish can start a fresh read.
                    mFtpTimeoutCounter++;
                    if(mFtpTimeoutCounter > MyFtpClient.FTP_TASK_TIMEOUT) {
                        if(!MainActivity.quitPendingRequest) {
                            MainActivity.ftpRunning = false;
                            MainActivity.FtpAction.setActualValue(0);
                        } else MainActivity.quitRequest = true;
                    }
                }
            }
            // Ends the whole process, not just this screen, on the tick after a quit became final.
            if(MainActivity.quitRequest) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }

        @Override
        public void onFinish() {
            //check on time sync
            if(!MainActivity.checkTimeAtStartup) {
                // Runs only when the startup time check is off. The time-error toast shows once
                // per stretch of mismatches, and a matching check clears hasTimeError so a later
                // mismatch can toast again.
                if(!Utils.checkTime(5, MainActivity.Hour.getActualValue(), MainActivity.Minute.getActualValue(), MainActivity.Weekday.getActualValue())) {
                    if(!MainActivity.hasTimeError) {
                        Toast.makeText(getContext(), getString(R.string.remote_time_error_toast), Toast.LENGTH_LONG).show();
                        MainActivity.hasTimeError = true;
                    }
                } else MainActivity.hasTimeError = false;
            }

            if(!MainActivity.quitPendingRequest) {
                // Every ten seconds, a read with stage 3 is started if nothing is running and the
                // stage is idle.
                if(!MainActivity.ftpRunning && MainActivity.FtpAction.getActualValue() == 0)
                {
                    MainActivity.FtpAction.setActualValue(3);
                    ivRoomTemperature.setVisibility(View.VISIBLE);
                    ivRoomTemperature.startAnimation(mRotateAnimation);
                    mFtpTimeoutCounter = 0;
                    startAsyncTask(MainActivity.FtpAction);
                }
                // Starting a new timer here keeps the one-second ticks going. Once a quit is
                // pending no timer follows, so the cycle stops.
                countDown = (FtpCountDownTimer) new FtpCountDownTimer(10000, 1000).start();
            }
        }
    }

    /**
     * Implemented by whoever registers through setRefreshSlavesListener. It is called when a task
     * reports that the slave data changed.
     */
    public interface OnRefreshSlavesListener {
        void onRefreshSlaves();
    }
}
