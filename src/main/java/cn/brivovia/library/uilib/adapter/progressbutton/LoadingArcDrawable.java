/*
 * Draws a filled pie wedge that starts at -90°, the top of the circle, and spans mSweepAngle. From
 * construction, a Handler runs ArcTickRunnable every mFrameDelay ms for mSegments frames and
 * redraws the drawable each time. The ticker itself does not change mSweepAngle, so each frame
 * shows whatever the field holds.
 */
package cn.brivovia.library.uilib.adapter.progressbutton;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;

final class LoadingArcDrawable extends Drawable {
    private final int mSegments = 7;
    private int mSize;
    private int mStrokeWidth;
    private int mColor;
    private int mTotalDuration = 300;
    private float mStartAngle;
    private Paint mPaint;
    private RectF mBounds;
    /*package*/ int mFrameDelay = mTotalDuration / mSegments;
    float mSweepAngle;
    int mRemainingFrames = mSegments;

    /**
     * new Handler() binds to the Looper of the constructing thread, so the drawable must be
     * created on a thread that has one, such as the main thread.
     */
    Handler mHandler = new Handler();
    Runnable mTicker = new ArcTickRunnable(this);

    public LoadingArcDrawable(int size, int strokeWidth, int color) {
        this.mSize = size;
        this.mStrokeWidth = strokeWidth;
        this.mColor = color;

        mStartAngle = -90f;
        mSweepAngle = 360f;

        mFrameDelay = mTotalDuration / mSegments;
        // The first tick fires about 42 ms after construction.
        mHandler.postDelayed(mTicker, mFrameDelay);
    }

    @Override
    public final void draw(Canvas canvas) {
        // The rectangle is built once from mSize, not from getBounds(), and is moved right by half
        // the size. A size of 40 gives left 20, top 0, right 60, bottom 40.
        if (mBounds == null) {
            float horizontalOffset = mSize / 2f;
            mBounds = new RectF(horizontalOffset, 0, horizontalOffset + mSize, mSize);
        }
        RectF bounds = this.mBounds;
        float startAngle = this.mStartAngle;
        float sweepAngle = this.mSweepAngle;

        // The paint is created on the first draw with the colour passed to the constructor.
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(mStrokeWidth);
            mPaint.setColor(mColor);
        }
        // With useCenter true and FILL style, this draws a wedge joined to the centre, not an open
        // arc.
        canvas.drawArc(bounds, startAngle, sweepAngle, true, mPaint);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Alpha and colour-filter requests are ignored, and the paint keeps mColor.
     */
    @Override
    public final void setAlpha(int i) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
