/*
 * Indeterminate circular spinner drawn as one stroked arc. Two repeating nineoldandroids
 * ObjectAnimators drive the "angle" and "arc" properties through the getters and setters below.
 * angle turns the whole arc once every 2 s. arc grows a sweep offset to 300 over 600 ms.
 * ArcAnimatorListener flips mReverse on each arc repeat, so draw alternates between a shrinking
 * and a growing arc while mRotationOffset keeps shifting it. start and stop run both animators
 * together, guarded by mRunning.
 */
package cn.brivovia.library.uilib.adapter.progressbutton;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

final class CircularProgressDrawable extends Drawable implements Animatable {

    private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    private static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    /**
     * Stays empty until the first onBoundsChange, so nothing shows before bounds are set.
     */
    private final RectF mArcBounds = new RectF();
    private Paint mPaint;
    private float mStrokeWidth;

    /**
     * 角度动画
     */
    private ObjectAnimator mAngleAnimator;
    /**
     * 圆弧动画
     */
    private ObjectAnimator mArcAnimator;
    private boolean mRunning;
    /**
     * Written by the angle animator. mSweepOffset is written by the arc animator, and the two
     * package fields below are written by ArcAnimatorListener.
     */
    private float mBaseAngle;
    /*package*/ float mRotationOffset;
    /*package*/ boolean mReverse;
    private float mSweepOffset;

    public CircularProgressDrawable(int color, float strokeWidth) {
        mStrokeWidth = strokeWidth;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setColor(color);

        // With a single value, the animator runs from the getter's current value to 360 at a
        // constant rate, one turn per 2000 ms, forever.
        ObjectAnimator angleAnimator = ObjectAnimator.ofFloat(this, "angle", new float[]{360.0F});
        angleAnimator.setInterpolator(LINEAR_INTERPOLATOR);
        angleAnimator.setDuration(2000L);
        angleAnimator.setRepeatMode(ValueAnimator.RESTART);
        angleAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // The offset runs to 300 over 600 ms and slows near the end. Each restart fires
        // onAnimationRepeat on the listener added below.
        ObjectAnimator arcAnimator = ObjectAnimator.ofFloat(this, "arc", new float[]{300.0F});
        arcAnimator.setInterpolator(DECELERATE_INTERPOLATOR);
        arcAnimator.setDuration(600L);
        arcAnimator.setRepeatMode(ValueAnimator.RESTART);
        arcAnimator.setRepeatCount(ValueAnimator.INFINITE);
        arcAnimator.addListener(new ArcAnimatorListener(this));

        this.mAngleAnimator = angleAnimator;
        this.mArcAnimator = arcAnimator;
    }

    @Override
    public final void draw(Canvas canvas) {
        // Worked trace with a base angle of 0 and no rotation offset. In the forward phase, an
        // offset of 0 gives start 0 and sweep 330, and an offset of 300 gives start 300 and sweep
        // 30, so the tail catches up. In the reverse phase the sweep grows from 30 to 330 while
        // the start stays at 0.
        float startAngle = mBaseAngle - mRotationOffset;
        float sweepAngle;
        float sweepOffset = mSweepOffset;
        if (!mReverse) {
            startAngle += sweepOffset;
            sweepAngle = 360f - sweepOffset - 30f;
        } else {
            sweepAngle = 30f + sweepOffset;
        }

        canvas.drawArc(mArcBounds, startAngle, sweepAngle, false, mPaint);
    }

    // The animators' "angle" and "arc". Package-private, so the animators find them through
    // getDeclaredMethod and make them accessible; a public method of this package-private class
    // may not be invoked from the animators' package on the JVM.
    final float getAngle() {
        return mBaseAngle;
    }

    /**
     * Called by the animator on every frame. invalidateSelf asks the host to redraw with the new
     * angle.
     */
    final void setAngle(float angle) {
        mBaseAngle = angle;
        invalidateSelf();
    }

    final float getArc() {
        return mSweepOffset;
    }

    /**
     * Called by the arc animator on every frame and triggers a redraw just as setAngle does.
     */
    final void setArc(float arc) {
        mSweepOffset = arc;
        invalidateSelf();
    }

    @Override
    public final void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public final int getOpacity() {
        // Translucent because only an anti-aliased stroke is painted and the rest of the bounds
        // stay clear.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The stroke is centred on the path, so the oval is inset by half the stroke width plus
        // 0.5. For example, bounds 0–100 with a 4 px stroke give an oval from 2.5 to 97.5.
        this.mArcBounds.left = bounds.left + mStrokeWidth / 2f + .5f;
        this.mArcBounds.right = bounds.right - mStrokeWidth / 2f - .5f;
        this.mArcBounds.top = bounds.top + mStrokeWidth / 2f + .5f;
        this.mArcBounds.bottom = bounds.bottom - mStrokeWidth / 2f - .5f;
    }

    @Override
    public final void start() {
        // Repeated calls do nothing, which keeps the animators from being started twice.
        if (isRunning()) {
            return;
        }

        mRunning = true;
        mAngleAnimator.start();
        mArcAnimator.start();

        invalidateSelf();
    }

    @Override
    public final void stop() {
        if (!isRunning()) {
            return;
        }

        mRunning = false;
        // mReverse and mRotationOffset are not reset, so the next start carries on from their
        // current values.
        mAngleAnimator.cancel();
        mArcAnimator.cancel();

        invalidateSelf();
    }

    @Override
    public final boolean isRunning() {
        return mRunning;
    }

}
