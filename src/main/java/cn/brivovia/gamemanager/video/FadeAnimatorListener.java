package cn.brivovia.gamemanager.video;

import com.nineoldandroids.animation.Animator;

import android.view.View;

/**
 * One listener per phase: phase 0 shows the header as its animation starts, any phase above 0
 * hides it as its animation ends, and negative phases do nothing. Cancel and repeat leave
 * visibility as is.
 */
final class FadeAnimatorListener implements Animator.AnimatorListener {
    final VideoActivity activity;
    final int phase;

    FadeAnimatorListener(VideoActivity activity, int phase) {
        this.activity = activity;
        this.phase = phase;
    }

    /**
     * Makes the header view VISIBLE when the animation of phase 0 starts.
     *
     * @param animator
     *            The started animation.
     */
    @Override
    public void onAnimationStart(Animator animator) {
        if (null != activity.headerView && 0 == phase) {
            activity.headerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the header view GONE when an animation of a later phase ends.
     *
     * @param animator
     *            The ended animation.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        if (activity.headerView != null && phase > 0) {
            activity.headerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
