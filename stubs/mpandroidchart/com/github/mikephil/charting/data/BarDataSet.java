/* Plain stand-in for MPAndroidChart's BarDataSet, written for this app (only the members the app calls). */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/** A list of bar entries with a colour (the first of the colours set). */
public class BarDataSet implements IBarDataSet {

    private List<BarEntry> mValues;
    private int[] mColors = {Color.rgb(140, 200, 255)};

    public BarDataSet(List<BarEntry> values, String label) {
        mValues = values != null ? values : new ArrayList<>();
    }

    public void setValues(List<BarEntry> values) {
        mValues = values != null ? values : new ArrayList<>();
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return mValues.get(index);
    }

    public void setColors(int... colors) {
        if (colors != null && colors.length > 0) {
            mColors = colors.clone();
        }
    }

    @Override
    public int getColor() {
        return mColors[0];
    }

    /** Accepted for the app's sake; this stand-in draws no icons. */
    public void setDrawIcons(boolean enabled) {
    }
}
