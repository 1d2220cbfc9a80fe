/* Plain stand-in for MPAndroidChart's YAxis, written for this app (only the members the app calls). */
package com.github.mikephil.charting.components;

/** A vertical axis on the left or right; its range always includes 0. */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private final AxisDependency mDependency;
    private boolean mDrawTopYLabelEntry = true;
    private float mSpaceTop = 10f;

    public YAxis(AxisDependency dependency) {
        mDependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return mDependency;
    }

    public void setDrawTopYLabelEntry(boolean enabled) {
        mDrawTopYLabelEntry = enabled;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return mDrawTopYLabelEntry;
    }

    /** Extra room above the highest value, in percent of the range (unless the maximum is fixed). */
    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    /** Accepted for the app's sake; labels are always drawn just inside the bar area. */
    public void setPosition(YAxisLabelPosition position) {
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float min = Math.min(0f, dataMin);
        float max = Math.max(0f, dataMax);
        super.calculate(min, max + (max - min) * mSpaceTop / 100f);
    }
}
