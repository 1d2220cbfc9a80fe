/* Plain stand-in for MPAndroidChart's XAxis, written for this app (only the members the app calls). */
package com.github.mikephil.charting.components;

/** The horizontal axis; this stand-in always draws its labels below the bars. */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    /** Accepted for the app's sake; labels are always drawn below the bars. */
    public void setPosition(XAxisPosition position) {
    }
}
