/*
 * Finishes a visibility change of the fragment's upgrade-all button. When an animation ends and
 * the button's current visibility differs from the fragment's buttonVisibility, it applies that
 * visibility and starts the fragment's hideAnimation on the button.
 */
package cn.brivovia.gamemanager.download.fragment;

import android.view.animation.Animation;

/**
     * 动画结束后切换按钮的可见性
     */
    final class ToggleVisibilityAnimationListener implements Animation.AnimationListener {

        ToggleVisibilityAnimationListener(MyGamesUpgradeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onAnimationStart(Animation animation) { }

        @Override
        public final void onAnimationEnd(Animation animation) {
            // Once the visibility matches, further end callbacks do nothing, so repeated calls
            // neither reapply the visibility nor restart an animation.
            if (fragment.buttonVisibility != fragment.upgradeAllButton.getVisibility()) {
                fragment.upgradeAllButton.setVisibility(fragment.buttonVisibility);
                fragment.upgradeAllButton.startAnimation(fragment.hideAnimation);
            }
        }

        @Override
        public final void onAnimationRepeat(Animation animation) { }

        final MyGamesUpgradeFragment fragment;
    }
