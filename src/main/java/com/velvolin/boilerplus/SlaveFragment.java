/*
 * Lists the connected slave units in a RecyclerView. It registers itself as MainFragment's refresh
 * listener when its view is created. On each refresh, if MainActivity.refreshSlavesFlag is set, it
 * rebuilds one text row per slave from MainActivity.Slaves. It then swaps the adapter in, or shows
 * the "no slaves" text when the list is empty. The host activity must implement
 * OnListFragmentInteractionListener, or attaching fails.
 */
package com.velvolin.boilerplus;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SlaveFragment extends Fragment implements MainFragment.OnRefreshSlavesListener {

    private static final String ARG_SLAVE_COUNT = "slave-count";
    private static String LOG_TAG = "SlaveFragment";
    private int mSlaveCount = 10;
    private OnListFragmentInteractionListener mListener;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private TextView tvNoSlaves;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SlaveFragment() {
        //Empty constructor
    }

    @SuppressWarnings("unused")
    public static SlaveFragment newInstance(int slaveCount) {
        SlaveFragment fragment = new SlaveFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SLAVE_COUNT, slaveCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slave, container, false);
        // Registration happens on each view creation, so a recreated view replaces the earlier
        // listener in MainFragment.
        MainFragment.setRefreshSlavesListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);

        // specify an adapter
        mAdapter = new MyRecyclerViewAdapter(getDataSet());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setVisibility(View.INVISIBLE);

        tvNoSlaves = (TextView) view.findViewById(R.id.tvNoSlaves);
        return view;
    }

    @Override
    public void onRefreshSlaves() {
        // Nothing changes unless MainActivity has set the flag, and this method does not clear it.
        if (MainActivity.refreshSlavesFlag) {
            ArrayList<DataObject> list = getDataSet();
            if(!list.isEmpty()) {
                tvNoSlaves.setVisibility(View.INVISIBLE);
                MyRecyclerViewAdapter customAdapter = new MyRecyclerViewAdapter(list);
                // Each refresh builds a new adapter from scratch; clearing the old one first
                // detaches it before the new one is attached.
                mRecyclerView.setAdapter(null);
                mRecyclerView.setAdapter(customAdapter);
                mRecyclerView.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.INVISIBLE);
                tvNoSlaves.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without this interface makes attach throw a RuntimeException naming the context.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Uri uri);
    }

    private ArrayList<DataObject> getDataSet() {
        ArrayList <DataObject> allSlaves = new ArrayList<DataObject>();
        // The row count is the smaller of MAX_SLAVE_NUMBER and the reported count. A report of 3
        // gives three rows, a report of 15 is capped at 10, and 0 gives an empty list.
        for (int i=0; i<SlaveDevice.MAX_SLAVE_NUMBER && i< MainActivity.NumSlavesConnected.getActualValue(); ++i) {         // don't list more slaves than the number received
            String item;
            String pwrText;
            String saText;
            String lc1Text;
            String errorText;
            // Power 255 is shown as "PWR = ERROR"; other values go through the formatted string
            // resource.
            if (MainActivity.Slaves[i].getPower() == SlaveDevice.SLAVE_PWR_ERROR)       //ERROR
                pwrText = "PWR = ERROR";
            else
                pwrText = getString(R.string.pwr_slave_item, MainActivity.Slaves[i].getPower());
            if (MainActivity.Slaves[i].getSa() == SlaveDevice.SLAVE_SA_ERROR)           //SA ERROR
                saText = "SA = ERROR";
            else
                saText = getString(R.string.sa_slave_item, MainActivity.Slaves[i].getSa());
            // LC1 is checked against open, closed and the error marker in turn, so for example 0
            // shows "LC1 = OPEN" and 55 falls through to the numeric format.
            if (MainActivity.Slaves[i].getLc1() == SlaveDevice.SLAVE_LC1_OPEN)          //LC1 OPEN
                lc1Text = "LC1 = OPEN";
            else if (MainActivity.Slaves[i].getLc1() == SlaveDevice.SLAVE_LC1_CLOSED)   //LC1 CLOSED
                lc1Text = "LC1 = CLOSED";
            else if (MainActivity.Slaves[i].getLc1() == SlaveDevice.SLAVE_LC1_ERROR)    //LC1 ERROR
                lc1Text = "LC1 = ERROR";
            else
                lc1Text = getString(R.string.lc1_slave_item, MainActivity.Slaves[i].getLc1());
            if (MainActivity.Slaves[i].hasError()) {
                errorText = getString(R.string.error_text, MainActivity.Slaves[i].getError());
            }
            else
                errorText = getString(R.string.text_OK);
            item = getString(R.string.number_slave_item, MainActivity.Slaves[i].getNumberId());
            // Index i always equals the current list size here, so each row is appended in slave
            // order.
            allSlaves.add(i, new DataObject(item, pwrText, saText, lc1Text, errorText));
        }
        return allSlaves;
    }

}
