package cn.brivovia.star.rank;

/**
 * When the panel animation ends or is cancelled, the flower frame animations are stopped and
 * reset.
 */
final class PanelAnimationListener implements com.b.a.a_2.a_3 {
    final FlowStatusPanelView panel;

    PanelAnimationListener(FlowStatusPanelView flowStatusPanelView) {
        this.panel = flowStatusPanelView;
    }

    @Override
    public final void onAnimationStart(com.b.a.a_2 animator) {

    }

    @Override
    public final void onAnimationEnd(com.b.a.a_2 animator) {
        this.panel.stopAnimations();
    }

    @Override
    public final void onAnimationCancel(com.b.a.a_2 animator) {
        this.panel.stopAnimations();
    }

    @Override
    public final void onAnimationRepeat(com.b.a.a_2 animator) {

    }
}
