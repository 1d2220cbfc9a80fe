/* Plain stand-in for MPAndroidChart's BarChart, written for this app (only the members the app calls). */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;

/** A bar chart: one rectangle per entry in its data set's colour, from 0 up to its y. */
public class BarChart extends BarLineChartBase<BarData> {

    private final RectF mBar = new RectF();

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets outputRect to the pixel bounds of the entry's bar (on the left axis). */
    public void getBarBounds(BarEntry e, RectF outputRect) {
        float half = (mData == null ? 1f : mData.getBarWidth()) * getSlotWidth() / 2f;
        float px = getPixelForX(e.getX());
        // Bars here are always placed on the left axis, even for a data set on the right axis; the
        // library's getBarBounds uses the axis dependency of the entry's own data set.
        outputRect.set(px - half, getPixelForY(Math.max(e.getY(), 0f), YAxis.AxisDependency.LEFT),
                px + half, getPixelForY(Math.min(e.getY(), 0f), YAxis.AxisDependency.LEFT));
    }

    /** The pixel position of the entry's value: its slot centre at height y. */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        return MPPointF.getInstance(getPixelForX(e.getX()), getPixelForY(e.getY(), axis));
    }

    @Override
    protected void drawData(Canvas canvas) {
        canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        mPaint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (e.getX() >= getLowestVisibleX() && e.getX() <= getHighestVisibleX()) {
                    getBarBounds(e, mBar);
                    // The library gives a value of 0 no visible height, but this stub raises every
                    // bar to at least 1 dp tall.
                    mBar.top = Math.min(mBar.top, mBar.bottom - dp(1f)); // level 0: a thin line
                    mPaint.setColor(set.getColor());
                    canvas.drawRect(mBar, mPaint);
                }
            }
        }
        canvas.restore();
        if (!mData.isDrawValuesEnabled()) {
            return;
        }
        setText(mData.getValueTextSize(), mData.getValueTextColor(), mData.getValueTypeface(),
                Paint.Align.CENTER);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (e.getX() >= getLowestVisibleX() && e.getX() <= getHighestVisibleX()) {
                    String text = mData.getValueFormatter().getFormattedValue(e.getY(), e, s,
                            mViewPortHandler);
                    getBarBounds(e, mBar);
                    float y = mDrawValueAboveBar ? mBar.top - dp(4f) : mBar.top + dp(4f) + mPaint.getTextSize();
                    canvas.drawText(String.valueOf(text), mBar.centerX(), y, mPaint);
                }
            }
        }
    }

    /** The entry whose slot (x - 0.5 to x + 0.5) is under pixel x, if it is visible. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || getSlotWidth() <= 0f || x < mViewPortHandler.contentLeft()
                || x > mViewPortHandler.contentRight()) {
            return null;
        }
        float value = getXForPixel(x);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (Math.abs(e.getX() - value) <= 0.5f && e.getX() <= getHighestVisibleX()) {
                    return new Highlight(e.getX(), getPixelForX(e.getX()),
                            getPixelForY(e.getY(), YAxis.AxisDependency.LEFT), s);
                }
            }
        }
        return null;
    }

    @Override
    public Entry getEntryForHighlight(Highlight h) {
        IBarDataSet set = mData == null ? null : mData.getDataSetByIndex(h.getDataSetIndex());
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == h.getX()) {
                return set.getEntryForIndex(i);
            }
        }
        return null;
    }
}
