package cn.brivovia.library.uilib.generic;

import android.animation.ValueAnimator;

final class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final TabLayout tabLayout;
        ScrollUpdateListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
		public final void onAnimationUpdate(ValueAnimator animator) {
            // The animator must yield Integer values; only the x offset moves, and y stays 0.
            tabLayout.scrollTo((Integer) animator.getAnimatedValue(), 0);
        }
    }
