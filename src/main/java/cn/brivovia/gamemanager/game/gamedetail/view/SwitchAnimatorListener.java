/*
 * Clears HorizontalSwitchView's animating flag when a switch animation ends.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

final class SwitchAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final HorizontalSwitchView switchView;

    SwitchAnimatorListener(HorizontalSwitchView view) {
        this.switchView = view;
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        switchView.animating = false;
    }
}
