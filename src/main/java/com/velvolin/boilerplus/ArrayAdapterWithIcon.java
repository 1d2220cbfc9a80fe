package com.velvolin.boilerplus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * List rows of icon, name and check mark, one per Item.
 */
public class ArrayAdapterWithIcon extends ArrayAdapter<Item> {

    public ArrayAdapterWithIcon(Context context, List<Item> items) {
        super(context, R.layout.list_item_icon, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.list_item_icon, parent, false);
        }
        Item item = getItem(position);
        ((ImageView) row.findViewById(R.id.ivItemIcon)).setImageDrawable(item.getIcon());
        ((TextView) row.findViewById(R.id.tvItemName)).setText(item.getName());
        ((CheckBox) row.findViewById(R.id.cbItemCheck)).setChecked(item.getCheck());
        return row;
    }
}
