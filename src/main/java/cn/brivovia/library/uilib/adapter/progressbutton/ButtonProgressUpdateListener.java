/*
 * Update listener for the progress animator of CircularProgressButton. It copies the animated
 * float into the button's mProgress and redraws. mLastUpdateTime on the button throttles this, and
 * mPauseInvalidate can hold back the redraw.
 */
package cn.brivovia.library.uilib.adapter.progressbutton;

import com.nineoldandroids.animation.ValueAnimator;

final class ButtonProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CircularProgressButton mButton;

    ButtonProgressUpdateListener(CircularProgressButton button) {
        this.mButton = button;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // redraw at most once every 50 ms
        if (System.currentTimeMillis() - mButton.mLastUpdateTime >= 50) {
            // The timestamp is updated even while redraws are paused, so frames that fall inside
            // the window are dropped, not queued.
            mButton.mLastUpdateTime = System.currentTimeMillis();
            mButton.mProgress = (Float) animator.getAnimatedValue();
            // With redraws paused, mProgress still moves forward, and the next invalidate shows
            // the latest value.
            if (!mButton.mPauseInvalidate) {
                mButton.invalidate();
            }
        }
    }
}
