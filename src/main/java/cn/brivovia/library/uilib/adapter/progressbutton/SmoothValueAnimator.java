package cn.brivovia.library.uilib.adapter.progressbutton;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.b.a.a_2;
import com.b.a.ad;

/**
 * Runs a linear 3000 ms animation between two floats. Only one animation exists at a time.
 */
public final class SmoothValueAnimator {
    ad mAnimator;
    private int mDuration = 3000;
    private Interpolator mInterpolator;

    public SmoothValueAnimator() {
        mInterpolator = new LinearInterpolator();
    }

    public final void animate(float start, float end, ad.b_2 listener) {
        // Any previous animation is cancelled first, so two listeners never drive the same view.
        cancel();
        mAnimator = ad.b(start, end);
        mAnimator.c(mDuration);
        mAnimator.a(mInterpolator);
        mAnimator.a(listener);
        mAnimator.a();
    }

    /**
     * Does nothing when no animation exists. Afterwards, animate() always builds a new animator.
     */
    public final void cancel() {
        if (mAnimator != null) {
            mAnimator.b();
            if (mAnimator.k != null) {
                mAnimator.k.clear();
                mAnimator.k = null;
            }
            a_2 animator = mAnimator;
            if (animator.a != null) {
                animator.a.clear();
                animator.a = null;
            }
            mAnimator = null;
        }
    }
}
