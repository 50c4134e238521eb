/*
 * Slides a view out by animating its top margin from zero toward minus the distance; at
 * interpolated time 1 it skips the last margin, sets the view GONE and calls the optional end
 * listener.
 */
package cn.brivovia.library.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import cn.brivovia.library.uilib.generic.animation.AnimationEndListener;

public final class SlideOutAnimation extends Animation {
    final int distance;
    final View target;
    final int mLeft;
    final int mRight;
    final int mBottom;
    final AnimationEndListener mAnimationEndListener;

    public SlideOutAnimation(View view, AnimationEndListener listener, int dist, int left, int right, int bottom) {
        target = view;
        mAnimationEndListener = listener;
        distance = dist;
        mLeft = left;
        mRight = right;
        mBottom = bottom;
    }

    @Override
    protected final void applyTransformation(float i, Transformation t) {
        if (i == 1) {
            target.setVisibility(View.GONE);
            if (mAnimationEndListener != null) {
                mAnimationEndListener.onAnimationEnd();
            }
            return;
        }
        // With distance 200 at time 0.25 the top margin becomes -(int)50 = -50, and the view keeps
        // moving up as time grows.
        UiUtils.setMargins(target, mLeft, -((int) (((float) distance) * i)), mRight, mBottom);
        target.requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }


}
