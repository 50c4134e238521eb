/*
 * Runs one float animation at a time: linear, lasting 3000 ms, with the caller's update listener
 * attached. animate always cancels the previous run first. cancel detaches every listener and
 * drops the animator, so calling it again does nothing.
 */
package cn.brivovia.library.uilib.adapter.progressbutton;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ValueAnimator;

public final class SmoothValueAnimator {
    ValueAnimator mAnimator;
    private int mDuration = 3000;
    private Interpolator mInterpolator;

    public SmoothValueAnimator() {
        mInterpolator = new LinearInterpolator();
    }

    public final void animate(float start, float end, ValueAnimator.AnimatorUpdateListener listener) {
        // Cancelling first ensures an old listener never writes after a new animation starts.
        cancel();
        mAnimator = ValueAnimator.ofFloat(start, end);
        mAnimator.setDuration(mDuration);
        mAnimator.setInterpolator(mInterpolator);
        mAnimator.addUpdateListener(listener);
        mAnimator.start();
    }

    public final void cancel() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Listeners are removed after cancel, so the old listener receives no more values from
            // this animator.
            mAnimator.removeAllUpdateListeners();
            mAnimator.removeAllListeners();
            mAnimator = null;
        }
    }
}
