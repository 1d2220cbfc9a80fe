/* Plain stand-in for MPAndroidChart's Highlight, written for this app (only the members the app calls). */
package com.github.mikephil.charting.highlight;

/** A selected entry: its x, its pixel position on the chart and the index of its data set. */
public class Highlight {

    private final float mX;
    private final float mXPx;
    private final float mYPx;
    private final int mDataSetIndex;

    public Highlight(float x, float xPx, float yPx, int dataSetIndex) {
        mX = x;
        mXPx = xPx;
        mYPx = yPx;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() {
        return mX;
    }

    /** Pixel x of the bar's centre, relative to the chart view. */
    public float getXPx() {
        return mXPx;
    }

    /** Pixel y of the bar's value (its top for positive values), relative to the chart view. */
    public float getYPx() {
        return mYPx;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
