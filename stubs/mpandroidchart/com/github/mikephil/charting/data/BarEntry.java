/* Plain stand-in for MPAndroidChart's BarEntry, written for this app (only the members the app calls). */
package com.github.mikephil.charting.data;

/** One bar: x is its slot, y its height. */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
