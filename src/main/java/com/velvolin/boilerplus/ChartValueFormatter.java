package com.velvolin.boilerplus;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Labels a bar with its level, so a bar of value 2 reads "T2".
 */
public class ChartValueFormatter implements IValueFormatter {

    private BarLineChartBase<?> chart;

    public ChartValueFormatter(BarLineChartBase<?> chart) {
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return String.format("T%1d", (int) value);
    }
}
