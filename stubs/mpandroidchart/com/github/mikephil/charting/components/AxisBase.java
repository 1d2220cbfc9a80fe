/* Plain stand-in for MPAndroidChart's AxisBase, written for this app (only the members the app calls). */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** Range and label settings shared by the x and y axes. */
public abstract class AxisBase extends ComponentBase {

    private float mGranularity = 0f;
    private int mLabelCount = 6;
    private boolean mForceLabels;
    private IAxisValueFormatter mValueFormatter;
    private float mAxisMinimum;
    private float mAxisMaximum = 1f;
    private boolean mCustomMinimum;
    private boolean mCustomMaximum;

    /** Smallest step between two labels. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public float getGranularity() {
        return mGranularity;
    }

    /** Accepted for the app's sake; this stand-in draws no grid lines. */
    public void setDrawGridLines(boolean enabled) {
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** With force, exactly count labels are spread evenly from minimum to maximum. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, count);
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** The formatter set, or a plain one that prints whole values without decimals. */
    public IAxisValueFormatter getValueFormatter() {
        if (mValueFormatter == null) {
            return (value, axis) -> value == Math.rint(value)
                    ? String.valueOf((long) value) : String.valueOf(value);
        }
        return mValueFormatter;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
        mCustomMinimum = true;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
        mCustomMaximum = true;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    /** Sets the range from the data, except for ends fixed with setAxisMinimum/Maximum. */
    public void calculate(float dataMin, float dataMax) {
        if (!mCustomMinimum) {
            mAxisMinimum = dataMin;
        }
        if (!mCustomMaximum) {
            mAxisMaximum = dataMax;
        }
    }

    /** Maximum minus minimum, never zero or negative. */
    public float getRange() {
        float range = mAxisMaximum - mAxisMinimum;
        return range > 0 ? range : 1f;
    }
}
