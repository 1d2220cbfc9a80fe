/*
 * Shows a read-only dialog of four slave values: a calculated and a maximum setpoint in °C, a
 * yes/no flag and an anomaly code, all built from integers passed to newInstance. newInstance
 * stores every value as a string in the arguments bundle, onCreate reads them back, and
 * onViewCreated writes them into the layout's text views. Only the request code is parsed back to
 * an int, and the OK button returns it to the FinishSlavesSettingsDialogListener. That listener
 * must be set through its setter before a button is pressed. The host activity must implement
 * OnFragmentInteractionListener, or attaching fails.
 */
package com.velvolin.boilerplus;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class SlavesSettingsDialogFragment extends DialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Receives the close result; the click handlers call it with no null check, so it has to be
     * set before the user can press a button.
     */
    private FinishSlavesSettingsDialogListener mFinishListener;
    private TextView tvMaxPowerSetpointValue;

    private String mCalcSetpoint;
    private String mMaxSetpoint;
    private String mFlameOn;
    private String mAnomalyCode;
    /**
     * Passed back unchanged in the finish callback.
     */
    private int mRequest;

    private OnFragmentInteractionListener mListener;

    public void setFinishSlavesSettingsDialogListener(FinishSlavesSettingsDialogListener listener) {
        mFinishListener = listener;
    }

    /**
     * Packs each int as its decimal string, so flameOn 1 becomes "1", which onViewCreated compares
     * to show yes. The dialog style and theme are applied here, before the dialog exists.
     */
    public static SlavesSettingsDialogFragment newInstance(int calcSetpoint, int maxSetpoint, int flameOn, int anomaly_code, int request) {
        SlavesSettingsDialogFragment fragment = new SlavesSettingsDialogFragment();
        Bundle args = new Bundle();
        args.putString("calc_setpoint", String.valueOf(calcSetpoint));
        args.putString("max_setpoint", String.valueOf(maxSetpoint));
        args.putString("flame_on", String.valueOf(flameOn));
        args.putString("anomaly_code", String.valueOf(anomaly_code));
        args.putString("request", String.valueOf(request));
        fragment.setArguments(args);
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_Dialog);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCalcSetpoint = getArguments().getString("calc_setpoint");
            mMaxSetpoint = getArguments().getString("max_setpoint");
            mFlameOn = getArguments().getString("flame_on");
            mAnomalyCode = getArguments().getString("anomaly_code");
            // Integer.parseInt succeeds because newInstance wrote this value with String.valueOf.
            // Fragments must come from newInstance: without arguments the strings stay null, and
            // onViewCreated calls equals on mFlameOn.
            mRequest = Integer.parseInt(getArguments().getString("request"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_slaves_settings, container, false);

        return view;
    }

    /**
     * Forwards the uri to the host only while attached; onDetach clears mListener, so later calls
     * do nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getDialog().setTitle(getString(R.string.slaves_settings_title));

        TextView tvCalcSetpoint = (TextView) view.findViewById(R.id.tvPowerSetpointCalcValue);
        tvCalcSetpoint.setText(mCalcSetpoint + " °C");

        tvMaxPowerSetpointValue = (TextView) view.findViewById(R.id.tvMaxPowerSetpointValue);
        tvMaxPowerSetpointValue.setText(mMaxSetpoint + " °C");

        TextView tvFlameOn = (TextView) view.findViewById(R.id.tvNumSlaveOnFaultValue);
        // Only the exact string "1" reads as yes; any other value, such as "0" or "2", shows no.
        if(mFlameOn.equals("1")) {
            tvFlameOn.setText(getString(R.string.yes_str));
        } else {
            tvFlameOn.setText(getString(R.string.no_str));
        }

        TextView tvAnomalyCode = (TextView) view.findViewById(R.id.tvAnomalyCodeValue);
        tvAnomalyCode.setText(mAnomalyCode);

        Button dialogCancelButton = (Button) view.findViewById(R.id.bDialogCancel);
        // An invisible view takes no clicks, so OK is the only button that closes the dialog; the
        // hidden handler would report the same result as OK.
        dialogCancelButton.setVisibility(View.INVISIBLE);
        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFinishListener.onFinishSlavesSettingsDialog(mRequest, false, 0);
                getDialog().dismiss();
            }
        });

        Button dialogOKButton = (Button) view.findViewById(R.id.bDialogOK);
        dialogOKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the stored request code with update false and value 0, then dismisses.
                mFinishListener.onFinishSlavesSettingsDialog(mRequest, false, 0);
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interaction interface; otherwise attaching throws,
        // and the message names the context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public interface FinishSlavesSettingsDialogListener {
        /**
         * This dialog fills update and value with false and 0 on every path shown here.
         */
        void onFinishSlavesSettingsDialog(int request, Boolean update, int value);
    }
}
