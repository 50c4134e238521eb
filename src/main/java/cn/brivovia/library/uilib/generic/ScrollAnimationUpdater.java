/*
 * On each frame, maps an animator's fraction from (fromX, fromY) toward (toX, toY) through
 * TabLayout.interpolate and reports the resulting point to the scroll callback.
 */
package cn.brivovia.library.uilib.generic;

import android.animation.ValueAnimator;

final class ScrollAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
        final TabLayout.ScrollCallback scrollCallback;
        final int fromX;
        final int toX;
        final int fromY;
        final int toY;

        ScrollAnimationUpdater(TabLayout.ScrollCallback scrollCallback, int fromX, int toX, int fromY, int toY) {
            this.scrollCallback = scrollCallback;
            this.fromX = fromX;
            this.toX = toX;
            this.fromY = fromY;
            this.toY = toY;
        }

        @Override
		public final void onAnimationUpdate(ValueAnimator animator) {
            // getAnimatedFraction already has the animator's interpolator applied.
            float progress = animator.getAnimatedFraction();
            scrollCallback.onScrollChanged(TabLayout.interpolate(fromX, toX, progress), TabLayout.interpolate(fromY, toY, progress));
        }
    }
