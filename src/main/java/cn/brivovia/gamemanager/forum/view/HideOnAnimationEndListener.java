package cn.brivovia.gamemanager.forum.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画结束时隐藏的监听器
 */
final class HideOnAnimationEndListener implements Animation.AnimationListener {

    /**
     * Uses the view's package-private imageView field, so this class must stay in the same
     * package.
     */
    final LoadingIndicatorView view;

    HideOnAnimationEndListener(LoadingIndicatorView view) {
        this.view = view;
    }

    /**
     * Notifies the start of the animation.
     *
     * @param animation The started animation.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
        // 暂不处理
    }

    /**
     * Notifies the end of the animation. This callback is not invoked
     * for animations with repeat count set to INFINITE.
     *
     * @param animation The animation which reached its end.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the logo also stops taking layout space after the
        // fade-out.
        view.imageView.setVisibility(View.GONE);
    }

    /**
     * Notifies the repetition of the animation.
     *
     * @param animation The animation which was repeated.
     */
    @Override
    public final void onAnimationRepeat(Animation animation) {
        // 暂不处理
    }
}
