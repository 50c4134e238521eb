/*
 * On each frame of a switch animation, slides HorizontalSwitchView's left page by writing the
 * animator's current value into its left margin.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;

final class MarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final HorizontalSwitchView switchView;

    MarginUpdateListener(HorizontalSwitchView view) {
        this.switchView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Integer values, and leftPage must have LinearLayout params, or
        // the casts fail.
        int marginLeft = (Integer) animator.getAnimatedValue();

        // 更新target view的layoutParams
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) switchView.leftPage.getLayoutParams();
        params.leftMargin = marginLeft;
        // Setting the params again makes the view lay out with the new margin.
        switchView.leftPage.setLayoutParams(params);
    }
}
