/*
 * Asks for a time of day and a weekday in a dialog and hands the choice to the target fragment.
 * newInstance stores the request code as a string, and onViewCreated parses it and sets up a
 * 24-hour TimePicker and a weekday spinner, registering this fragment as the listener of both.
 * Those callbacks keep selectedHour, selectedMinute and selectedWeekday current. OK sends the
 * three values with confirm true, and cancel sends zeros with confirm false. Both buttons cast the
 * target fragment to TimedateDialogFragmentListener, so it must implement that interface.
 */
package com.velvolin.boilerplus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

public class TimedateDialogFragment extends DialogFragment  implements TimePicker.OnTimeChangedListener, AdapterView.OnItemSelectedListener {

    private TimePicker tpTime;
    private Spinner sWeekday;

    /**
     * Stays 0 when the argument is missing or cannot be parsed.
     */
    private int request = 0;

    /**
     * These start from what the picker shows and then change through the listeners below.
     */
    private int selectedHour = 0;
    private int selectedMinute = 0;
    private int selectedWeekday = 0;

    public static String RESULT_CONFIRM_CLOCK_SETTINGS = "confirm_clock_settings";
    public static String RESULT_HOUR = "hour";
    public static String RESULT_MINUTE = "minute";
    public static String RESULT_WEEKDAY = "weekday";

    public interface TimedateDialogFragmentListener {
        void onFinishTimedateDialog(int request, int hour, int minute, int weekday, Boolean confirm);
    }

    public static TimedateDialogFragment newInstance(int request) {
        TimedateDialogFragment frag = new TimedateDialogFragment();
        Bundle args = new Bundle();
        args.putString("request", String.valueOf(request));
        frag.setArguments(args);
        frag.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_Dialog);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_timedate, container);

        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().setTitle(getString(R.string.clock_settings_title));

        // The default "0" covers a missing key. A value that is present but not a number is caught
        // below and logged, and request keeps its current value.
        String req = getArguments().getString("request", "0");

        try {
            request = Integer.parseInt(req);
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
        }

        tpTime = (TimePicker) view.findViewById(R.id.tpTime);
        tpTime.setIs24HourView(true);
        tpTime.setOnTimeChangedListener(this);
        // getCurrentHour returns 0–23, the same range as the hourOfDay values onTimeChanged
        // delivers, so the seeded and updated hours agree.
        selectedHour = tpTime.getCurrentHour();
        selectedMinute = tpTime.getCurrentMinute();

        sWeekday = (Spinner) view.findViewById(R.id.sWeekday);
        // Spinner entries come from the weekdays array; the selected position, not the label, is
        // what becomes selectedWeekday.
        ArrayAdapter<CharSequence> weekdaysAdapter = ArrayAdapter.createFromResource(this.getContext(),
                R.array.weekdays, R.layout.spinner_item);
        weekdaysAdapter.setDropDownViewResource(R.layout.spinner_item);
        sWeekday.setAdapter(weekdaysAdapter);
        sWeekday.setOnItemSelectedListener(this);

        Button dialogCancelButton = (Button) view.findViewById(R.id.bDialogCancel);
        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the target fragment receives the dialog result
                ((TimedateDialogFragmentListener) getTargetFragment())
                        .onFinishTimedateDialog(request, 0, 0, 0, false);
                // The cancel path sends 0, 0, 0 with confirm false. Midnight and position 0 are
                // also valid choices, so the listener must decide by confirm rather than by the
                // values.
                getDialog().dismiss();
            }
        });

        Button dialogOKButton = (Button) view.findViewById(R.id.bDialogOK);
        dialogOKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TimedateDialogFragmentListener) getTargetFragment())
                        .onFinishTimedateDialog(request, selectedHour, selectedMinute, selectedWeekday, true);
                // Sends the last values seen by the picker and spinner listeners; for example,
                // 6:30 with the third weekday selected gives hour 6, minute 30 and weekday 2.
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minuteOfHour) {
        selectedHour = hourOfDay;
        selectedMinute = minuteOfHour;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // pos is zero-based, so the first entry of the weekdays array maps to 0.
        selectedWeekday = pos;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
