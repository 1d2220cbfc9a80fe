/* Plain stand-in for MPAndroidChart's BarLineChartBase, written for this app (only the members the app calls). */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Axes, visible x window, axis labels and taps. Each x value owns a slot one unit wide centred
 * on it; the window shows getVisibleXRange() slots from the lowest x across the content width
 * (view width minus padding). Y labels are drawn over the bars. A tap (ACTION_DOWN, then
 * ACTION_UP) reports the entry in the slot under the finger; the y of the tap is not checked.
 */
public abstract class BarLineChartBase<T extends BarData> extends View {

    protected T mData;
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Legend mLegend = new Legend();
    protected final Description mDescription = new Description();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected OnChartValueSelectedListener mListener;
    protected boolean mDrawValueAboveBar = true;
    /** Largest number of visible x slots; 0 means all. */
    private float mVisibleRange;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    // Accepted for the app's sake; this stand-in has no shadows, pinch zoom, grid or borders.
    public void setDrawBarShadow(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    /** No animation here: the chart is simply redrawn. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data; the visible range is kept. */
    public void clear() {
        mData = null;
        invalidate();
    }

    /** Recomputes the data and y axis ranges, then redraws. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
            mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
            mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        }
        invalidate();
    }

    /** Shows all x values again. */
    public void fitScreen() {
        mVisibleRange = 0f;
        invalidate();
    }

    /** Shows at most this many x slots, starting at the lowest x. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleRange = maxXRange;
        invalidate();
    }

    /** Number of x slots shown across the content width. */
    public float getVisibleXRange() {
        float all = mData == null ? 1f : mData.getXMax() - mData.getXMin() + 1f;
        return mVisibleRange <= 0f || mVisibleRange > all ? all : mVisibleRange;
    }

    public float getLowestVisibleX() {
        return mData == null ? 0f : mData.getXMin();
    }

    public float getHighestVisibleX() {
        return getLowestVisibleX() + getVisibleXRange() - 1f;
    }

    /** Content rectangle: the view minus padding, the x label band and half a y label on top. */
    protected void calculateOffsets() {
        float top = getPaddingTop() + (mAxisLeft.isEnabled() ? dp(mAxisLeft.getTextSize()) / 2f : 0f);
        float bottom = getHeight() - getPaddingBottom()
                - (mXAxis.isEnabled() ? dp(mXAxis.getTextSize() + 8f) : 0f);
        mViewPortHandler.setContentRect(getPaddingLeft(), top,
                Math.max(getPaddingLeft(), getWidth() - getPaddingRight()), Math.max(top, bottom));
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Width of one x slot in pixels. */
    public float getSlotWidth() {
        calculateOffsets();
        return mViewPortHandler.contentWidth() / getVisibleXRange();
    }

    /** Pixel x of the centre of the slot of x. */
    public float getPixelForX(float x) {
        return mViewPortHandler.contentLeft() + (x - getLowestVisibleX() + 0.5f) * getSlotWidth();
    }

    /** The x value under pixel px (slot centres are whole numbers). */
    public float getXForPixel(float px) {
        float slot = getSlotWidth();
        return getLowestVisibleX() - 0.5f + (slot > 0f ? (px - mViewPortHandler.contentLeft()) / slot : 0f);
    }

    public float getPixelForY(float y, YAxis.AxisDependency dependency) {
        calculateOffsets();
        YAxis axis = dependency == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
        float fraction = (y - axis.getAxisMinimum()) / axis.getRange();
        return mViewPortHandler.contentBottom() - fraction * mViewPortHandler.contentHeight();
    }

    /** Draws the bars and their values. */
    protected abstract void drawData(Canvas canvas);

    protected void setText(float sizeDp, int color, Typeface typeface, Paint.Align align) {
        mPaint.setTextSize(dp(sizeDp));
        mPaint.setColor(color);
        mPaint.setTypeface(typeface);
        mPaint.setTextAlign(align);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        calculateOffsets();
        if (mData == null) {
            setText(12f, 0xFF444444, null, Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        drawData(canvas);
        if (mXAxis.isEnabled()) {
            // every step-th slot gets a label, step from label count and granularity
            int step = (int) Math.ceil(getVisibleXRange() / mXAxis.getLabelCount());
            step = Math.max(1, Math.max(step, (int) Math.ceil(mXAxis.getGranularity())));
            setText(mXAxis.getTextSize(), Color.BLACK, mXAxis.getTypeface(), Paint.Align.CENTER);
            float baseline = mViewPortHandler.contentBottom() + dp(4f) - mPaint.ascent();
            for (float x = getLowestVisibleX(); x <= getHighestVisibleX(); x += step) {
                String label = mXAxis.getValueFormatter().getFormattedValue(x, mXAxis);
                canvas.drawText(String.valueOf(label), getPixelForX(x), baseline, mPaint);
            }
        }
        drawYLabels(canvas, mAxisLeft, mViewPortHandler.contentLeft() + dp(2f), Paint.Align.LEFT);
        drawYLabels(canvas, mAxisRight, mViewPortHandler.contentRight() - dp(2f), Paint.Align.RIGHT);
    }

    /** Labels from the axis minimum to its maximum, labelCount of them when forced. */
    private void drawYLabels(Canvas canvas, YAxis axis, float px, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        int count = axis.getLabelCount();
        float step = axis.getRange() / (count - 1);
        if (!axis.isForceLabelsEnabled() && step < axis.getGranularity()) {
            step = axis.getGranularity();
            count = (int) Math.floor(axis.getRange() / step + 1e-4f) + 1;
        }
        if (!axis.isDrawTopYLabelEntryEnabled()) {
            count--;
        }
        setText(axis.getTextSize(), Color.BLACK, axis.getTypeface(), align);
        for (int i = 0; i < count; i++) {
            float value = axis.getAxisMinimum() + i * step;
            String label = axis.getValueFormatter().getFormattedValue(value, axis);
            float py = getPixelForY(value, axis.getAxisDependency()) + mPaint.getTextSize() / 3f;
            canvas.drawText(String.valueOf(label), px, py, mPaint);
        }
    }

    /** The highlight for the entry in the slot under pixel (x, y), or null when there is none. */
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** The entry a highlight points at, or null. */
    public abstract Entry getEntryForHighlight(Highlight highlight);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP && mListener != null) {
            Highlight h = mData == null ? null : getHighlightByTouchPoint(event.getX(), event.getY());
            Entry e = h == null ? null : getEntryForHighlight(h);
            if (e == null) {
                mListener.onNothingSelected();
            } else {
                mListener.onValueSelected(e, h);
            }
        }
        return action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                || super.onTouchEvent(event);
    }
}
