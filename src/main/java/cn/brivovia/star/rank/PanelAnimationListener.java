/*
 * Animator listener bound to one FlowStatusPanelView that rewinds the panel's flower frame
 * animations when the animator ends or is cancelled, so the flowers return to their first frame
 * either way. Start and repeat events do nothing.
 */
package cn.brivovia.star.rank;

final class PanelAnimationListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final FlowStatusPanelView panel;

    PanelAnimationListener(FlowStatusPanelView flowStatusPanelView) {
        this.panel = flowStatusPanelView;
    }

    @Override
    public final void onAnimationStart(com.nineoldandroids.animation.Animator animator) {

    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        this.panel.stopAnimations();
    }

    @Override
    public final void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
        this.panel.stopAnimations();
    }

    @Override
    public final void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

    }
}
