/* Plain stand-in for MPAndroidChart's MPPointF, written for this app (only the members the app calls). */
package com.github.mikephil.charting.utils;

/** A point in pixels. This stand-in keeps no pool: getInstance makes a new one. */
public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) {
        return new MPPointF(x, y);
    }

    /** Nothing to do without a pool; the caller just must not use the point afterwards. */
    public static void recycleInstance(MPPointF point) {
    }

    @Override
    public String toString() {
        return "MPPointF(" + x + ", " + y + ")";
    }
}
