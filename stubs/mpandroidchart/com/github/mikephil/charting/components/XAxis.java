/* Plain stand-in for MPAndroidChart's XAxis, written for this app (only the members the app calls). */
package com.github.mikephil.charting.components;

/** The horizontal axis; this stand-in always draws its labels below the bars. */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
