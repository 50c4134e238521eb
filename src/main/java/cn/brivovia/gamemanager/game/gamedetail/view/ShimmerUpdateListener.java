/*
 * Drives ShimmerView on each frame of its repeating 0-to-1 animator. It slides the highlight band
 * along and eases progress from startProgress to targetProgress over one cycle. It then notifies
 * and invalidates the view so that dispatchDraw repaints.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import com.nineoldandroids.animation.ValueAnimator;

final class ShimmerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ShimmerView shimmerView;

    ShimmerUpdateListener(ShimmerView view) {
        this.shimmerView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float currentFraction = (Float) animation.getAnimatedValue();

        if (shimmerView.viewWidth == 0) {
            shimmerView.viewWidth = shimmerView.getMeasuredWidth();
        }
        if (shimmerView.scrollStep == 0) {
            // Derived once the width is known: a 300 px view moves the band 2 px per update.
            shimmerView.scrollStep = 1.0f * shimmerView.viewWidth / 150f;
        }

        // Skips frames whose fraction is unchanged, and frames before the view is measured.
        if (Math.abs(currentFraction - shimmerView.lastFraction) <= 0.001f || shimmerView.viewWidth <= 0) {
            return;
        }

        shimmerView.lastFraction = currentFraction;

        shimmerView.shineOffset += shimmerView.scrollStep;
        // Wraps the band so it re-enters from the left. With width 300 and band 120, an offset of
        // 301 becomes (421 % 420) - 120 = -119.
        shimmerView.shineOffset = (shimmerView.shineOffset + shimmerView.shineWidth) % (shimmerView.viewWidth + shimmerView.shineWidth) - shimmerView.shineWidth;

        // When not looping, the animator stops only after the band has just wrapped and progress
        // has reached its target; the band is then parked off the left edge.
        if (!shimmerView.keepLooping && shimmerView.shineOffset + shimmerView.shineWidth <= shimmerView.scrollStep && shimmerView.progress == shimmerView.targetProgress) {
            shimmerView.animator.cancel();
            shimmerView.shineOffset = -shimmerView.shineWidth;
        }

        if (shimmerView.resetPending) {
            shimmerView.startFraction = currentFraction;
            shimmerView.startProgress = shimmerView.progress;
        }

        // Elapsed part of a cycle since the transition began, wrapping across a repeat: a start of
        // 0.8 and a current value of 0.3 give 1 - 0.5 = 0.5.
        float stepProgress = currentFraction >= shimmerView.startFraction ? currentFraction - shimmerView.startFraction : 1 - (shimmerView.startFraction - currentFraction);
        if (stepProgress > 1) {
            stepProgress = 1;
        }

        // A drop means a full cycle has passed, so the fill is pinned at its target until the next
        // setProgress.
        if (!shimmerView.resetPending && stepProgress - shimmerView.lastStepProgress < 0) {
            stepProgress = 1;
        }

        if (shimmerView.resetPending) {
            shimmerView.resetPending = false;
        }

        shimmerView.lastStepProgress = stepProgress;

        // With the linear interpolator, start 0.2, target 0.6 and step 0.5 give 0.4.
        shimmerView.progress = shimmerView.startProgress + (shimmerView.targetProgress - shimmerView.startProgress) * shimmerView.interpolator.getInterpolation(stepProgress);

        shimmerView.onProgressChanged(shimmerView.progress);
        shimmerView.invalidate();
    }
}
