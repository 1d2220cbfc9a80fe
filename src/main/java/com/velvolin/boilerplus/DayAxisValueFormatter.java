package com.velvolin.boilerplus;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Labels the x axis of the day program: slot index i (a quarter hour) becomes the time of day it
 * starts at, so 0 is "00:00" and 37 is "09:15".
 */
public class DayAxisValueFormatter implements IAxisValueFormatter {

    private BarLineChartBase<?> chart;

    public DayAxisValueFormatter(BarLineChartBase<?> chart) {
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int slot = (int) value;
        return String.format("%02d:%02d", slot / 4, (slot % 4) * 15);
    }
}
