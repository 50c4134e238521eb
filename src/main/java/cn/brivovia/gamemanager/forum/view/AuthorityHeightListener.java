/*
 * Writes each animated integer value into the authority manager view's layout height, so the panel
 * grows or shrinks one frame at a time.
 */
package cn.brivovia.gamemanager.forum.view;

import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;

final class AuthorityHeightListener implements ValueAnimator.AnimatorUpdateListener {

    final PostsHeaderHolder header;

    AuthorityHeightListener(PostsHeaderHolder header) {
        this.header = header;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        Integer height = (Integer) animator.getAnimatedValue();
        // The cast requires the view to sit in a LinearLayout, and setLayoutParams is called again
        // so the changed height causes a new layout pass.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) header.authorityManagerView.getLayoutParams();
        params.height = height;
        header.authorityManagerView.setLayoutParams(params);
    }
}
