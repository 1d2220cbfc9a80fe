package com.velvolin.boilerplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Shows one slave_row per DataObject, in the order of the list.
 */
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.DataObjectHolder> {
    private ArrayList<DataObject> mDataset;

    static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tvNumber;
        TextView tvPower;
        TextView tvSa;
        TextView tvLc1;
        TextView tvError;

        DataObjectHolder(View itemView) {
            super(itemView);
            tvNumber = (TextView) itemView.findViewById(R.id.tvSlaveNumber);
            tvPower = (TextView) itemView.findViewById(R.id.tvSlavePower);
            tvSa = (TextView) itemView.findViewById(R.id.tvSlaveSa);
            tvLc1 = (TextView) itemView.findViewById(R.id.tvSlaveLc1);
            tvError = (TextView) itemView.findViewById(R.id.tvSlaveError);
        }
    }

    public MyRecyclerViewAdapter(ArrayList<DataObject> myDataset) {
        mDataset = myDataset;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataObjectHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.slave_row, parent, false));
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        DataObject row = mDataset.get(position);
        holder.tvNumber.setText(row.getNumber());
        holder.tvPower.setText(row.getPower());
        holder.tvSa.setText(row.getSa());
        holder.tvLc1.setText(row.getLc1());
        holder.tvError.setText(row.getError());
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
