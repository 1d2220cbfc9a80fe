/*
 * Labels Y-axis values as "T" plus the value cast to int, which drops the fraction, so 3.7 becomes
 * "T3" and 12.0 becomes "T12".
 */
package com.velvolin.boilerplus;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class YAxisValueFormatter implements IAxisValueFormatter {


    private BarLineChartBase<?> chart;

    public YAxisValueFormatter() {
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return String.format("T%1d", (int) value);
    }


}
