/*
 * Toggles an ExpandableView on click by animating its content frame's scaleY. Visible content
 * shrinks from 1 to 0 with a CollapseAnimationListener; any other content grows from 0 to 1 with
 * an ExpandAnimationListener. Each animation lasts the view's animDuration.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public final class ExpandableClickListener implements View.OnClickListener {

    final ExpandableView expandable;

    public ExpandableClickListener(ExpandableView expandable) {
        this.expandable = expandable;
    }

    @Override
    public final void onClick(View v) {
        // Clicks are dropped while the view is disabled or an animation is running, because the
        // listeners set animating at start and clear it at end.
        if (expandable.enabled && !expandable.animating) {
            // Visibility, not the expanded flag, chooses the direction, so INVISIBLE content
            // counts as collapsed.
            if (expandable.contentLayout.getVisibility() == View.VISIBLE) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(expandable.contentLayout, "scaleY", 1.0F, 0.0F);
                anim.setDuration(expandable.animDuration);
                anim.addListener(new CollapseAnimationListener(expandable, expandable.contentLayout));
                anim.start();
            } else {
                ObjectAnimator anim = ObjectAnimator.ofFloat(expandable.contentLayout, "scaleY", 0.0F, 1.0F);
                anim.setDuration(expandable.animDuration);
                anim.addListener(new ExpandAnimationListener(expandable, expandable.contentLayout));
                anim.start();
            }

        }
    }
}
