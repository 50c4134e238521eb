/*
 * Animator listener that hides its view when the animation ends or is cancelled, so the view is
 * gone either way; start and repeat events are ignored.
 */
package cn.brivovia.im.biz.chat;

import android.view.View;

final class HideViewAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final ChatPanel owner;
    final View view;

    HideViewAnimatorListener(ChatPanel chatPanel, View view) {
        this.owner = chatPanel;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        this.view.setVisibility(View.GONE);
    }

    /**
     * Cancelling also hides the view, so an interrupted animation does not leave it shown.
     */
    @Override
    public final void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
        this.view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
    }
}
