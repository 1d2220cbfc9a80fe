/*
 * Binds the help rows built by HelpActivity into a RecyclerView. onCreateViewHolder inflates
 * help_card_view_row, HelpViewHolder looks up its three views once, and onBindViewHolder fills
 * them from the list entry at each position, decoding the icon through Utils.secureDecodeResource
 * and choosing its background by position.
 */
package com.velvolin.boilerplus;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.HelpViewHolder> {
    private ArrayList<HelpDataObject> mHelpDataSet;

    /**
     * Keeping the three views here spares a findViewById call on every bind.
     */
    class HelpViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvIconDescription;
        public TextView tvIconTitle;

        public HelpViewHolder(View itemView) {
            super(itemView);
            this.ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            this.tvIconTitle = (TextView) itemView.findViewById(R.id.tvIconTitle);
            this.tvIconDescription = (TextView) itemView.findViewById(R.id.tvIconDescription);
        }
    }

    public HelpAdapter(ArrayList<HelpDataObject> mHelpDataSet) {
        this.mHelpDataSet = mHelpDataSet;
    }

    public HelpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false gives the row the parent's layout params without attaching it, because
        // RecyclerView attaches rows itself.
        return new HelpViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.help_card_view_row, parent, false));
    }

    /**
     * Both branches set a background because rows are recycled; otherwise a row would keep the
     * previous item's colour. Positions from 14 on match the order built in HelpActivity.
     */
    public void onBindViewHolder(HelpViewHolder holder, int position) {
        // The bitmap is decoded again on each bind; scrolling back to row 3, for example, decodes
        // its resource anew.
        holder.ivIcon.setImageBitmap(Utils.secureDecodeResource(holder.itemView.getContext().getResources(), this.mHelpDataSet.get(position).getIcon()));
        if (position >= 14) {
            holder.ivIcon.setBackgroundResource(R.color.items_color);
        } else {
            holder.ivIcon.setBackgroundColor(Color.WHITE);
        }
        holder.tvIconTitle.setText(this.mHelpDataSet.get(position).getTitle());
        holder.tvIconDescription.setText(this.mHelpDataSet.get(position).getDescription());
    }

    public int getItemCount() {
        // The count comes from the shared list each time it is asked, so the list must not change
        // size unless the adapter is notified.
        return this.mHelpDataSet.size();
    }
}
