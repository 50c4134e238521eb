// Stand-in for the tween library's com.tween.anim.ValueTween: a value animation between two ints,
// handed on to android.animation.ValueAnimator.
package com.tween.anim;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

public class ValueTween {
    /** Told on each frame of the tween. */
    public interface UpdateListener {
        void onAnimationUpdate(ValueTween tween);
    }

    private final ValueAnimator animator;
    /** Progress of the current frame, from 0 to 1. */
    public float fraction;

    private ValueTween(ValueAnimator animator) {
        this.animator = animator;
    }

    public static ValueTween ofInt(int from, int to) {
        return new ValueTween(ValueAnimator.ofInt(from, to));
    }

    public ValueTween setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public ValueTween setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
        return this;
    }

    public ValueTween addUpdateListener(final UpdateListener listener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                fraction = a.getAnimatedFraction();
                listener.onAnimationUpdate(ValueTween.this);
            }
        });
        return this;
    }

    /** The value of the current frame. */
    public Object currentValue() {
        return animator.getAnimatedValue();
    }

    public boolean isRunning() {
        return animator.isRunning();
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }
}
