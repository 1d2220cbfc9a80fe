/* Plain stand-in for MPAndroidChart's IBarDataSet, written for this app (only the members the app calls). */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/** A coloured list of bars, as read by the chart for drawing and hit testing. */
public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** The colour of the set's bars. */
    int getColor();
}
