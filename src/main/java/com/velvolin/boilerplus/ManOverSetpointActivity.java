/*
 * Lets the user pick temperature setpoints on a circular dial and hands them back to the calling
 * activity as intent extras. The "request" extra picks one of three modes. 5 edits a single
 * setpoint, 7 edits a setpoint plus a duration taken from a seek bar, and 6 edits four ordered
 * setpoints T0 to T3, chosen through a popup menu. Temperatures are integers in tenths of a
 * degree. A touch on the dial image becomes an angle, then a setpoint rounded to a multiple of 5,
 * and the thumb image is rotated to match. The toolbar back arrow returns zeros with a false
 * confirm flag, the confirm action returns the chosen values with a true flag, and both report
 * RESULT_OK.
 */
package com.velvolin.boilerplus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ManOverSetpointActivity extends AppCompatActivity {

    /**
     * Dial angles are screen degrees, clockwise from the positive x axis because screen y grows
     * downward. The usable arc starts at 120, wraps past 360 and ends at 60, a 300-degree sweep;
     * angles strictly between 60 and 120 are the dead gap at the bottom.
     */
    private static final int START_DEGREES = 120;
    private static final int END_DEGREES = 60;
    private static final int SELECTION_DEGREES = 300;

    /**
     * Keys of the result extras. Since back and confirm both return RESULT_OK, the caller must
     * read the confirm flag to tell a confirmed choice from a cancel.
     */
    public static String RESULT_MAN_SETPOINT = "man_setpoint";
    public static String RESULT_OVER_SETPOINT = "over_setpoint";
    public static String RESULT_OVER_DURATION = "over_duration";

    public static String RESULT_AUTO_T0 = "auto_T0";
    public static String RESULT_AUTO_T1 = "auto_T1";
    public static String RESULT_AUTO_T2 = "auto_T2";
    public static String RESULT_AUTO_T3 = "auto_T3";

    public static String RESULT_CONFIRM_MAN_SETPOINT = "confirm_man_setpoint";
    public static String RESULT_CONFIRM_OVER_SETTINGS = "confirm_over_settings" ;
    public static String RESULT_CONFIRM_AUTO_SETTINGS = "confirm_auto_settings";

    private Toolbar toolbar;
    private TextView tvTitle;
    private TextView tvSetpoint;
    private TextView tvSetpointTitle;
    private TextView tvDurationTitle;
    private TextView tvDuration;
    private LinearLayout llSetpoints;
    private LinearLayout llDuration;
    private TextView tvT0, tvT1, tvT2, tvT3;
    private ProgressBar pbT0, pbT1, pbT2, pbT3 ;
    private ImageView ivManSetpointFixed;
    private ImageView ivManSetpointThumb;
    private SeekBar sbDuration;
    /**
     * Measured once after the first layout; they bound the touch area and give the dial centre.
     * Both stay zero until then.
     */
    private int imageHeight, imageWidth;
    /**
     * 300 degrees over 250 steps of a tenth, so setpoints from 50 up to about 300 span the whole
     * arc.
     */
    private double degreesPerTemp;
    /**
     * Entry i is 120 + 1.2 * i, which is the angle where setpoint 50 + i begins, e.g. i = 125
     * gives 270.
     */
    private double[] degreesTemp = new double[251];   // array containing degrees start for each temperature value
    /**
     * Used by modes 5 and 7. The array below holds T0 to T3 for mode 6, and setpoint_id is the
     * index being edited; it starts at 0, matching the initial T0 title.
     */
    private int selectedSetpoint;
    private int[] selectedSetpointAuto = new int[4];
    private int selectedDuration;
    private int setpoint_id;
    /**
     * 5, 6 and 7 select the mode; any other value leaves the layout as inflated, and both exits
     * then return an intent with no extras.
     */
    private int request = 0;

    private myTouchListener mTouchListen;
    private mySeekBarChangeListener mChangeListen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_man_setting);

        // get request
        Intent parentIntent = getIntent();
        // Default 0 matches no mode.
        request = parentIntent.getIntExtra("request",0);

        // Initialize toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.app_bar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Return to parent activity
                Intent resultIntent = new Intent();
                // Cancel path: every value in the current mode is reported as 0 with a false
                // confirm flag, so the caller can ignore it.
                if (request == 5) {
                    resultIntent.putExtra(RESULT_MAN_SETPOINT,0);
                    resultIntent.putExtra(RESULT_CONFIRM_MAN_SETPOINT,false);
                }
                else if (request == 7) {
                    resultIntent.putExtra(RESULT_OVER_SETPOINT,0);
                    resultIntent.putExtra(RESULT_OVER_DURATION,0);
                    resultIntent.putExtra(RESULT_CONFIRM_OVER_SETTINGS,false);
                }
                else if (request == 6) {
                    resultIntent.putExtra(RESULT_AUTO_T0,0);
                    resultIntent.putExtra(RESULT_AUTO_T1,0);
                    resultIntent.putExtra(RESULT_AUTO_T2,0);
                    resultIntent.putExtra(RESULT_AUTO_T3,0);
                    resultIntent.putExtra(RESULT_CONFIRM_AUTO_SETTINGS,false);
                }
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSetpoint = (TextView) findViewById(R.id.tvSetpoint);
        tvSetpointTitle = (TextView) findViewById(R.id.tvTimeTitle);
        ivManSetpointThumb = (ImageView) findViewById(R.id.ivManSetpointThumb);
        ivManSetpointFixed = (ImageView) findViewById(R.id.ivManSetpointFixed);
        // Sizes are only known after layout, so they are captured from the first global layout
        // pass.
        ivManSetpointFixed.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imageHeight = ivManSetpointFixed.getHeight();
                imageWidth = ivManSetpointFixed.getWidth();
                // Removing the listener keeps the first measured size; later layout passes do not
                // update it.
                ivManSetpointFixed.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Initialize the degrees temperatures matrix
        degreesPerTemp = 1.2;
        // Fills all 251 bracket starts, from 120 at i = 0 up to 420 at i = 250.
        for (int i=0; i < 251; i++) {
            degreesTemp[i] = START_DEGREES + degreesPerTemp * i;
        }

        // Installs onTouch listener
        mTouchListen = new myTouchListener();
        mChangeListen = new mySeekBarChangeListener();
        // Touch coordinates are relative to the fixed dial image, which is what the centre and
        // bounds checks assume. The seek bar listener is attached only in mode 7.
        ivManSetpointFixed.setOnTouchListener(mTouchListen);

        // Initialize second layout
        tvDurationTitle = (TextView) findViewById(R.id.tvDurationTitle);
        tvDuration = (TextView) findViewById(R.id.tvDuration);
        sbDuration = (SeekBar) findViewById(R.id.sbDuration);
        llDuration = (LinearLayout) findViewById(R.id.llDuration);
        llSetpoints = (LinearLayout) findViewById(R.id.llSetpoints);
        tvT0 = (TextView) findViewById(R.id.tvT0);
        tvT1 = (TextView) findViewById(R.id.tvT1);
        tvT2 = (TextView) findViewById(R.id.tvT2);
        tvT3 = (TextView) findViewById(R.id.tvT3);
        pbT0 = (ProgressBar) findViewById(R.id.pbT0);
        pbT1 = (ProgressBar) findViewById(R.id.pbT1);
        pbT2 = (ProgressBar) findViewById(R.id.pbT2);
        pbT3 = (ProgressBar) findViewById(R.id.pbT3);

        // Initialize the correct option
        if (request == 5) {
            tvTitle.setText(getString(R.string.man_mode_settings_title));
            llDuration.setVisibility(View.INVISIBLE);
            llSetpoints.setVisibility(View.INVISIBLE);
            tvSetpointTitle.setText(getString(R.string.setpoints_set_title));

            selectedSetpoint = getIntent().getIntExtra("init_man_setpoint",200);
            // Rotation 0 stands for setpoint 50 at the arc start, e.g. 200 gives (200 - 50) * 1.2
            // = 180, the same rotation the touch handler produces from an angle of 300.
            ivManSetpointThumb.setRotation(((selectedSetpoint-50)*(float)degreesPerTemp));
            tvSetpoint.setText(formatSetpointString(selectedSetpoint));
        }
        else if (request == 7)  {
            tvTitle.setText(getString(R.string.over_mode_settings_title));
            sbDuration.setOnSeekBarChangeListener(mChangeListen);
            llDuration.setVisibility(View.VISIBLE);
            llSetpoints.setVisibility(View.INVISIBLE);

            tvSetpointTitle.setText(getString(R.string.setpoints_set_title));
            selectedSetpoint = getIntent().getIntExtra("init_over_setpoint",200);
            int duration = getIntent().getIntExtra("init_over_duration",0);
            ivManSetpointThumb.setRotation(((selectedSetpoint-50)*(float)degreesPerTemp));
            tvSetpoint.setText(formatSetpointString(selectedSetpoint));

            tvDurationTitle.setText(getString(R.string.over_duration_set_title));
            // Starts the seek bar and label at the duration passed in; selectedDuration is set as
            // well so confirming without touching the bar returns it.
            sbDuration.setProgress(duration);
            tvDuration.setText(getString(R.string.over_duration, duration));
            selectedDuration = duration;
        }
        else if (request == 6)  {
            tvTitle.setText(getString(R.string.auto_mode_settings_title));
            llDuration.setVisibility(View.INVISIBLE);
            llSetpoints.setVisibility(View.VISIBLE);

            tvSetpointTitle.setText(getString(R.string.setpoints_set_title) + "T0");
            selectedSetpointAuto[0] = getIntent().getIntExtra("init_t0",160);
            selectedSetpointAuto[1] = getIntent().getIntExtra("init_t1",200);
            selectedSetpointAuto[2] = getIntent().getIntExtra("init_t2",210);
            selectedSetpointAuto[3] = getIntent().getIntExtra("init_t3",220);
            ivManSetpointThumb.setRotation(((selectedSetpointAuto[0]-50)*(float)degreesPerTemp));
            tvSetpoint.setText(formatSetpointString(selectedSetpointAuto[0]));

            // Fills all four rows so every setpoint is shown before the user edits one.
            for (int i=0; i<4; i++)
                updateProgressBar(i);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_bar_menu, menu);
        // The setpoint picker is only meaningful in mode 6, so it is hidden otherwise.
        if (request == 6)
            menu.findItem(R.id.action_setpoints).setVisible(true);
        else
            menu.findItem(R.id.action_setpoints).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_setpoints) {
            // The popup is anchored to the action bar view of the same item.
            View menuItemView = findViewById(R.id.action_setpoints);
            Context wrapper = new ContextThemeWrapper(this, R.style.PopupMenu);
            PopupMenu popup = new PopupMenu(wrapper, menuItemView);
            popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    // The item's order is used directly as the index into the four-element array,
                    // so popup items must have orders 0 to 3; the title, thumb and value then
                    // switch to that setpoint.
                    setpoint_id = item.getOrder();
                    tvSetpointTitle.setText(getString(R.string.setpoints_set_title) + "T" + String.valueOf(setpoint_id));
                    ivManSetpointThumb.setRotation(((selectedSetpointAuto[setpoint_id] - 50) * (float) degreesPerTemp));
                    tvSetpoint.setText(formatSetpointString(selectedSetpointAuto[setpoint_id]));
                    return true;
                }
            });
            // Reflection forces the popup to show item icons.
            setForceShowIcon(popup);
            popup.show();
            return true;
        }
        else if (id == R.id.action_confirm) {
            // Confirm path: returns the current selection for the active mode with a true confirm
            // flag and closes.
            Intent resultIntent = new Intent();
            if (request == 5) {
                resultIntent.putExtra(RESULT_MAN_SETPOINT,selectedSetpoint);
                resultIntent.putExtra(RESULT_CONFIRM_MAN_SETPOINT,true);
            }
            else if (request == 7) {
                resultIntent.putExtra(RESULT_OVER_SETPOINT,selectedSetpoint);
                resultIntent.putExtra(RESULT_OVER_DURATION,selectedDuration);
                resultIntent.putExtra(RESULT_CONFIRM_OVER_SETTINGS,true);
            }
            else if (request == 6) {
                resultIntent.putExtra(RESULT_AUTO_T0,selectedSetpointAuto[0]);
                resultIntent.putExtra(RESULT_AUTO_T1,selectedSetpointAuto[1]);
                resultIntent.putExtra(RESULT_AUTO_T2,selectedSetpointAuto[2]);
                resultIntent.putExtra(RESULT_AUTO_T3,selectedSetpointAuto[3]);
                resultIntent.putExtra(RESULT_CONFIRM_AUTO_SETTINGS,true);
            }
            setResult(RESULT_OK, resultIntent);
            finish();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows one auto setpoint as whole,tenth with a comma, e.g. 215 as 21,5 °C, and sets its bar
     * to the whole degrees, 21. Indices outside 0 to 3 do nothing.
     */
    private void updateProgressBar(int progressId) {

        switch (progressId) {
            case 0:
                tvT0.setText(String.format("T0 = % 2d,%01d " + (char) 0x00B0 + "C", selectedSetpointAuto[0] / 10, selectedSetpointAuto[0] % 10));
                pbT0.setProgress(selectedSetpointAuto[progressId] / 10);

                break;
            case 1:
                tvT1.setText(String.format("T1 = % 2d,%01d " + (char) 0x00B0 + "C", selectedSetpointAuto[1] / 10, selectedSetpointAuto[1] % 10));
                pbT1.setProgress(selectedSetpointAuto[progressId] / 10);
                break;
            case 2:
                tvT2.setText(String.format("T2 = % 2d,%01d " + (char) 0x00B0 + "C", selectedSetpointAuto[2] / 10, selectedSetpointAuto[2] % 10));
                pbT2.setProgress(selectedSetpointAuto[progressId] / 10);
                break;
            case 3:
                tvT3.setText(String.format("T3 = % 2d,%01d " + (char) 0x00B0 + "C", selectedSetpointAuto[3] / 10, selectedSetpointAuto[3] % 10));
                pbT3.setProgress(selectedSetpointAuto[progressId] / 10);
                break;
        }
    }

    /**
     * Tells whether value t may be stored at index tx while keeping T0 <= T1 <= T2 <= T3. It
     * compares only with the neighbours, equal values pass, and an unknown index returns false.
     * Example: with T1 = 200, trying T2 = 195 fails.
     */
    private boolean checkSetpoint(int tx,int t) {
        switch (tx) {
            case 3:
                if (t<selectedSetpointAuto[2]) {
                    return false;
                }
                break;
            case 2:
                if (t > selectedSetpointAuto[3] || t < selectedSetpointAuto[1]) {
                    return false;
                }
                break;
            case 1:
                if (t > selectedSetpointAuto[2] || t < selectedSetpointAuto[0]) {
                    return false;
                }
                break;
            case 0:
                if (t > selectedSetpointAuto[1]) {
                    return false;
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Turns presses and drags on the dial into a setpoint and thumb rotation. Mode 6 writes the
     * selected T index, and the other modes write selectedSetpoint.
     */
    protected class myTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            myTouchListener.SetpointItem setpointItem;
            float deg;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Touches outside the measured image are ignored, which also drops a drag once
                    // it leaves the image.
                    if ((event.getX() < 0) || (event.getX() > imageWidth) || (event.getY() < 0) || (event.getY() > imageHeight))
                        break;
                    setpointItem = getSetpointFromPosition(event.getX(), event.getY());
                    // Not selected means the touch fell in the dead gap. In mode 6 a value that
                    // would break the ordering is ignored, so the thumb and value stay put.
                    if (setpointItem.getSelected()) {
                        if (request == 6) {
                            if (checkSetpoint(setpoint_id, setpointItem.getSetpoint())) {
                                // The thumb follows the finger's exact angle while the stored
                                // value is rounded, e.g. an angle of 271 rotates to 151 but stores
                                // 175, whose own rotation is 150.
                                deg = ((float) setpointItem.getDegree() - (float) START_DEGREES);
                                ivManSetpointThumb.setRotation(deg);
                                selectedSetpointAuto[setpoint_id] = setpointItem.getSetpoint();
                                tvSetpoint.setText(formatSetpointString(selectedSetpointAuto[setpoint_id]));
                                updateProgressBar(setpoint_id);
                            }
                        }
                        else {
                            deg = ((float) setpointItem.getDegree() - (float) START_DEGREES);
                            ivManSetpointThumb.setRotation(deg);
                            selectedSetpoint = setpointItem.getSetpoint();
                            tvSetpoint.setText(formatSetpointString(selectedSetpoint));
                        }
                    }
                    break;

                // Same handling as a press, so dragging updates the value continuously.
                case MotionEvent.ACTION_MOVE:
                    if ((event.getX() < 0) || (event.getX() > imageWidth) || (event.getY() < 0) || (event.getY() > imageHeight))
                        break;
                    setpointItem = getSetpointFromPosition(event.getX(), event.getY());
                    if (setpointItem.getSelected()) {
                        if (request == 6) {
                            if (checkSetpoint(setpoint_id, setpointItem.getSetpoint())) {
                                deg = ((float) setpointItem.getDegree() - (float) START_DEGREES);
                                ivManSetpointThumb.setRotation(deg);
                                selectedSetpointAuto[setpoint_id] = setpointItem.getSetpoint();
                                tvSetpoint.setText(formatSetpointString(selectedSetpointAuto[setpoint_id]));
                                updateProgressBar(setpoint_id);
                            }
                        }
                        else {
                            deg = ((float) setpointItem.getDegree() - (float) START_DEGREES);
                            ivManSetpointThumb.setRotation(deg);
                            selectedSetpoint = setpointItem.getSetpoint();
                            tvSetpoint.setText(formatSetpointString(selectedSetpoint));
                        }
                    }

                    break;
            }

            // Consuming every event keeps the move stream coming to this view after the press.
            return true;
        }

        /**
         * Maps a point to a dial angle and setpoint. The angle is taken around the image centre,
         * unwrapped onto 120 to 420, and then looked up in degreesTemp.
         */
        private SetpointItem getSetpointFromPosition(double xPos, double yPos) {

            SetpointItem setpointItem = new SetpointItem();
            double degrees;
            int imageCenterX = imageWidth / 2;
            int imageCenterY = imageHeight / 2;

            // With y downward, a point straight above the centre gives -90, which becomes 270.
            degrees = Math.toDegrees(Math.atan2(yPos - imageCenterY, xPos - imageCenterX));
            if (degrees < 0)
                degrees += 360;

            // check if value is outside selection
            if ((degrees > END_DEGREES) && (degrees < START_DEGREES)) {
                setpointItem.setSelected(false);
                return setpointItem;
            }
            else {
                // Angles up to 60 are the end of the arc past 360, so adding 360 keeps the arc
                // continuous from 120 to 420.
                if (degrees <= END_DEGREES)
                    degrees += 360;
                setpointItem.setDegree(degrees);
            }

            // find in which bracket lies the selected angle
            for (int i= 1; i < SELECTION_DEGREES; i++) {
                if (degrees < degreesTemp[i]) {
                    setpointItem.setSetpoint((50 + i) - 1);
                    setpointItem.setSelected(true);
                    return setpointItem;
                }
            }
            return setpointItem;
        }

        /**
         * Result of one lookup: the rounded setpoint, whether the touch was on the arc, and the
         * unwrapped angle used for the rotation.
         */
        private class SetpointItem {
            private int setpoint = 0;
            private boolean isSelected = false;
            private double degree = 0.0;

            protected SetpointItem() {}

            protected int getSetpoint() {
                return setpoint;
            }

            // rounds the value to the nearest multiple of 5
            protected void setSetpoint(int temp) {
                // Examples: 172 becomes 170, 173 and 177 become 175, and 178 becomes 180.
                int decimal = temp % 10;
                if (decimal < 3)
                    setpoint = temp - decimal;
                else if (decimal > 7)
                    setpoint = temp + (10 - decimal);
                else
                    setpoint = ((temp/10) * 10) + 5;
            }

            protected boolean getSelected() {
                return isSelected;
            }

            protected void setSelected(boolean selected) {
                isSelected = selected;
            }

            protected double getDegree() {
                return degree;
            }

            protected void setDegree(double temp) {
                degree = temp;
            }

        }

    }

    /**
     * Used only in mode 7: the raw progress is the duration, stored and echoed into its label on
     * every change.
     */
    protected class mySeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar ss, int progress, boolean b) {
            selectedDuration = progress;
            tvDuration.setText(getString(R.string.over_duration, selectedDuration));

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar ss) {

        }
    }

    // formats a value in tenths of a degree, with smaller decimal and unit parts
    private SpannableString formatSetpointString(int setpoint) {

        // Example: 215 becomes "21.5 °C". The spans assume a two-character whole part, which %2d
        // gives for values from 1.0 to 99.9, so characters 2 to 4 (".5 ") are halved and 5 to 6
        // ("°C") shrunk. This uses a dot, while the T rows use a comma.
        String unita = String.format("%2d.%1d " + (char)0x00B0 + "C", setpoint / 10, setpoint % 10);
        SpannableString modifiedText = new SpannableString(unita);
        modifiedText.setSpan(new RelativeSizeSpan(0.5f), 2, 5, 0); // smaller decimal part
        modifiedText.setSpan(new RelativeSizeSpan(0.75f), 5, 7, 0); // smaller unit
        return modifiedText;
    }

    /**
     * Reads the popup's private field named mPopup and calls its public setForceShowIcon(true). If
     * no such field exists nothing changes.
     */
    public static void setForceShowIcon(PopupMenu popupMenu) {
        try {
            // Get private mPopup member variable and try
            // to set mForceShowIcon to true
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    // Looks up the runtime class of the helper by name, the same class getClass()
                    // returns, to find the method.
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon",
                            boolean.class
                    );
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            // Any failure, such as a missing method or denied access, is printed and swallowed,
            // and the popup then shows without forced icons.
            e.printStackTrace();
        }
    }

}
