/* Plain stand-in for MPAndroidChart's Highlight, written for this app (only the members the app calls). */
package com.github.mikephil.charting.highlight;

/** A selected entry: its values, its pixel position on the chart and the index of its data set. */
public class Highlight {

    private final float mX;
    private final float mY;
    private final float mXPx;
    private final float mYPx;
    private final int mDataSetIndex;

    public Highlight(float x, float y, float xPx, float yPx, int dataSetIndex) {
        mX = x;
        mY = y;
        mXPx = xPx;
        mYPx = yPx;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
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

    @Override
    public String toString() {
        return "Highlight(x=" + mX + ", y=" + mY + ", xPx=" + mXPx + ", yPx=" + mYPx
                + ", dataSetIndex=" + mDataSetIndex + ")";
    }
}
