/*
 * Listens to the repeating arc animator of CircularProgressDrawable and acts only on repeats.
 * Every 600 ms cycle flips the drawable between its shrinking and growing phases. Each time it
 * enters the reverse phase, the rotation offset moves on by 60 degrees.
 */
package cn.brivovia.library.uilib.adapter.progressbutton;

import com.nineoldandroids.animation.Animator;

final class ArcAnimatorListener implements Animator.AnimatorListener {
    final CircularProgressDrawable mDrawable;

    ArcAnimatorListener(CircularProgressDrawable d) {
        mDrawable = d;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        CircularProgressDrawable drawable = this.mDrawable;
        // This flip switches draw between the two arc formulas.
        drawable.mReverse = !(drawable).mReverse;

        if (drawable.mReverse) {
            // The offset changes once every two repeats and wraps modulo 360: 0, 60, 120, 180,
            // 240, 300, then back to 0.
            drawable.mRotationOffset = (drawable.mRotationOffset + 60f) % 360;
        }
    }
}
