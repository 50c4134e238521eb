package cn.brivovia.gamemanager.game.gamedetail.view;

/**
 * Clears switchView.animating when the animation ends.
 */
final class SwitchAnimatorListener extends com.b.a.b_2 {
    final HorizontalSwitchView switchView;

    SwitchAnimatorListener(HorizontalSwitchView view) {
        this.switchView = view;
    }

    @Override
    public final void onAnimationEnd(com.b.a.a_2 animation) {
        switchView.animating = false;
    }
}
