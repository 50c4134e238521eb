/*
 * Update listener that SmoothProgressTextView passes to SmoothValueAnimator. It writes each
 * animated value into the view's text, no more than once every 50 ms.
 */
package cn.brivovia.library.uilib.adapter.progressbutton;

import com.nineoldandroids.animation.ValueAnimator;

final class SmoothTextUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SmoothProgressTextView mView;

    SmoothTextUpdateListener(SmoothProgressTextView smoothProgressTextView) {
        mView = smoothProgressTextView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // lastUpdateTime is shared with the view, so a call to setProgress also restarts this 50
        // ms window.
        if (System.currentTimeMillis() - mView.lastUpdateTime >= 50) {
            mView.lastUpdateTime = System.currentTimeMillis();
            Float obj = (Float) animator.getAnimatedValue();
            mView.showText(obj);
        }
    }

}
