/* Plain stand-in for MPAndroidChart's IAxisValueFormatter, written for this app (only the members the app calls). */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns an axis value into its label text. */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
