package cn.brivovia.gamemanager.game.gamedetail.view;

import android.widget.LinearLayout;

import com.b.a.ad;

/**
 * Slides HorizontalSwitchView's leftPage by setting its left margin to each animated integer.
 */
final class MarginUpdateListener implements ad.b_2 {
    final HorizontalSwitchView switchView;

    MarginUpdateListener(HorizontalSwitchView view) {
        this.switchView = view;
    }

    @Override
    public final void onAnimationUpdate(ad animator) {
        int marginLeft = (Integer) animator.j();

        // 更新target view的layoutParams
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) switchView.leftPage.getLayoutParams();
        params.leftMargin = marginLeft;
        switchView.leftPage.setLayoutParams(params);
    }
}
