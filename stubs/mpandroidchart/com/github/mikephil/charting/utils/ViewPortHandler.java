/* Plain stand-in for MPAndroidChart's ViewPortHandler, written for this app (only the members the app calls). */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** Holds the rectangle the bars are drawn in, in view pixels. */
public class ViewPortHandler {

    private final RectF mContentRect = new RectF();
    public void setContentRect(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, right, bottom);
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }
}
