/* Plain stand-in for MPAndroidChart's Entry, written for this app (only the members the app calls). */
package com.github.mikephil.charting.data;

/** One value of a data set: an x position and a y value. */
public class Entry {

    private final float mX;
    private final float mY;

    public Entry(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
