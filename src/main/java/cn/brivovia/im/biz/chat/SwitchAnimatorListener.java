/*
 * Listener on the closing half of ExtendMenuController's bar switch. When the slide-down ends, it
 * hides the closing view and shows the opening one, just before the opening view slides back up.
 */
package cn.brivovia.im.biz.chat;

import android.view.View;

final class SwitchAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final ExtendMenuController owner;
    final View closePanelV;
    final View openPanelV;

    SwitchAnimatorListener(ExtendMenuController extendMenuController, View view, View view2) {
        this.owner = extendMenuController;
        this.closePanelV = view;
        this.openPanelV = view2;
    }

    @Override
    public final void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        this.closePanelV.setVisibility(View.GONE);
        this.openPanelV.setVisibility(View.VISIBLE);
    }

    /**
     * On cancel no visibility is swapped, so both views keep whatever state they had.
     */
    @Override
    public final void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
    }
}
