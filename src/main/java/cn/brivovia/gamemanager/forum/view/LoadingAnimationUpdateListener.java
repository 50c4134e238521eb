/*
 * Drives LoadingIndicatorView's expand animation. On each frame it blends the view's size, corner
 * and alpha fields from the circle values toward the rounded-rect targets, then asks the view to
 * redraw.
 */
package cn.brivovia.gamemanager.forum.view;

import com.nineoldandroids.animation.ValueAnimator;

final class LoadingAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final LoadingIndicatorView view;

    LoadingAnimationUpdateListener(LoadingIndicatorView view) {
        this.view = view;
    }

    /**
     * <p>Notifies the occurrence of another frame of the animation.</p>
     *
     * @param animation The animation which was updated.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // Linear blend by the animated fraction, e.g. at 0.5 the width is one circle radius plus
        // half of rectTargetWidth; at 1 it equals rectTargetWidth.
        view.rectWidth = (1.0f - value) * view.circleRadius * 2.0f
                + value * view.rectTargetWidth;
        view.rectHeight = (1.0f - value) * view.circleRadius * 2.0f
                + value * view.rectTargetHeight;
        view.rectRadius = (1.0f - value) * view.circleRadius
                + value * view.rectTargetRadius;

        // Both alphas rise from their starting values to fully opaque 255 at the end, and they are
        // pushed into the paints before invalidate so the next draw uses them.
        view.circleAlpha = (int) ( (1.0f - value) * view.circleTargetAlpha
                + value * 255.0f);
        view.textAlpha = (int) ( (1.0f - value) * view.textTargetAlpha
                + value * 255.0f);
        view.circlePaint.setAlpha(view.circleAlpha);
        view.textPaint.setAlpha(view.textAlpha);

        view.invalidate();

        // The hidden callback fires only on a frame whose fraction is exactly 1.0.
        if (1.0 == value && view.hiddenListener != null) {
            view.hiddenListener.onLoadingHidden();
        }
    }
}
