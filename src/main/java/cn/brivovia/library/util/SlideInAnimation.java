/*
 * Slides a view in by animating its top margin from minus the offset up to zero, keeping the given
 * left, right and bottom margins, and calls the optional end listener when the interpolated time
 * reaches exactly 1.
 */
package cn.brivovia.library.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import cn.brivovia.library.uilib.generic.animation.AnimationEndListener;

public final class SlideInAnimation extends Animation {
    final int offset;
    final View target;
    final int mLeft;
    final int mRight;
    final int mBottom;
    final AnimationEndListener callback;

    public SlideInAnimation(int distance, View view, int left, int right, int bottom, AnimationEndListener c) {
        offset = distance;
        target = view;
        mLeft = left;
        mRight = right;
        mBottom = bottom;
        callback = c;
    }

    @Override
    protected final void applyTransformation(float i, Transformation t) {
        // With offset 200 at time 0.25 the top margin is -(int)(200 - 50) = -150, and time 1 gives
        // 0 directly.
        int distance = i == 1 ? 0 : -((int) (((float) this.offset) - (((float) this.offset) * i)));
        UiUtils.setMargins(this.target, this.mLeft, distance, this.mRight, this.mBottom);
        this.target.requestLayout();
        if (i == 1) {
            AnimationEndListener c = this.callback;
            if (c != null) {
                c.onAnimationEnd();
            }
        }
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
