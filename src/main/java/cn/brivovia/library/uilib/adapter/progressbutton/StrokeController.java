package cn.brivovia.library.uilib.adapter.progressbutton;

import android.graphics.drawable.GradientDrawable;

/**
 * Keeps the stroke width and color of a GradientDrawable background.
 */
public final class StrokeController {
    int mStrokeWidth;
    int mStrokeColor;

    GradientDrawable mBackground;

    /**
     * stroke controller
     *
     * @param drawable - GradientDrawable
     */
    public StrokeController(GradientDrawable drawable) {
        mBackground = drawable;
    }

    /**
     * Sets stroke color on GradientDrawable
     *
     * @param color stroke color
     */
    public final void setStrokeColor(int color) {
        mStrokeColor = color;
        // The stroke is rebuilt with the stored mStrokeWidth, so that field must be set before
        // this call.
        mBackground.setStroke(mStrokeWidth, color);
    }
}
