/*
 * Shows a dialog with a title, a body text, an OK button and a cancel button whose visibility the
 * caller chooses, and reports which button was pressed to its target fragment. newInstance packs
 * the arguments into a Bundle, and onViewCreated reads them back. Each button calls
 * onFinishInfoDialog with the stored request code, true for OK and false for cancel, and then
 * dismisses the dialog. The target fragment must be set and must implement
 * InfoDialogFragmentListener, or the click handlers throw.
 */
package com.velvolin.boilerplus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class InfoDialogFragment extends DialogFragment {
    /**
     * Starts at 0 and stays 0 if the request argument cannot be parsed; it is sent back unchanged
     * so the listener can tell which dialog answered.
     */
    private int request = 0;

    public interface InfoDialogFragmentListener {
        void onFinishInfoDialog(int request, Boolean confirmed);
    }

    /**
     * Both ints are stored as strings and parsed back in onViewCreated. cancel_button is a View
     * visibility value: View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public static InfoDialogFragment newInstance(String title, String body, int cancel_button, int request) {
        InfoDialogFragment frag = new InfoDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("body", body);
        args.putString("cancel_button", String.valueOf(cancel_button));
        args.putString("request", String.valueOf(request));
        frag.setArguments(args);
        // The style is set before the dialog is created, so the AppTheme_Dialog theme applies when
        // it is built.
        frag.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_Dialog);
        return frag;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog, container);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The default values apply when a key is missing or maps to null.
        String title = getArguments().getString("title", "Info");
        getDialog().setTitle(title);
        String body = getArguments().getString("body", "Item not found");
        ((TextView) view.findViewById(R.id.tvDialog)).setText(body);
        // For example, request 7 is stored as "7" and parses back to 7; an unparsable string
        // prints the exception and leaves request as it was.
        String requestString = getArguments().getString("request", "0");
        try {
            this.request = Integer.parseInt(requestString);
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
        }
        // A missing or unparsable value leaves the cancel button invisible.
        String display = getArguments().getString("cancel_button", String.valueOf(View.INVISIBLE));
        int visibility = View.INVISIBLE;
        try {
            visibility = Integer.parseInt(display);
        } catch (NumberFormatException e2) {
            System.out.println("Could not parse " + e2);
        }
        Button cancel = (Button) view.findViewById(R.id.bDialogCancel);
        cancel.setVisibility(visibility);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((InfoDialogFragmentListener) InfoDialogFragment.this.getTargetFragment()).onFinishInfoDialog(InfoDialogFragment.this.request, false);
                // The listener gets the answer before the dialog is dismissed.
                InfoDialogFragment.this.getDialog().dismiss();
            }
        });
        ((Button) view.findViewById(R.id.bDialogOK)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((InfoDialogFragmentListener) InfoDialogFragment.this.getTargetFragment()).onFinishInfoDialog(InfoDialogFragment.this.request, true);
                // OK reports true with the same request code that cancel would report with false.
                InfoDialogFragment.this.getDialog().dismiss();
            }
        });
    }
}
