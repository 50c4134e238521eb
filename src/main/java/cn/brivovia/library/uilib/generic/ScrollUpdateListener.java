package cn.brivovia.library.uilib.generic;

import com.tween.anim.ValueTween;

final class ScrollUpdateListener implements ValueTween.UpdateListener {
        final TabLayout tabLayout;
        ScrollUpdateListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
		public final void onAnimationUpdate(ValueTween animator) {
            // The tween must yield Integer values; only the x offset moves, and y stays 0.
            tabLayout.scrollTo((Integer) animator.currentValue(), 0);
        }
    }
